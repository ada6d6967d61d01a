/*
 * Runs the phone-number sign-up screen: the user enters a phone number, password and SMS
 * verification code, asks the server for a code, then submits the registration. Network work runs
 * in Runnables handed to Utils.executeTask, and the results come back as Messages to one of two
 * Handlers: mHandler for the code request and mPhoneRegistHandler for registration. These Handlers
 * drive the dialogs, toasts and screen changes on the UI thread. A thread started in onCreate
 * ticks once a second and runs the resend countdown through the shared fields mStartContDown and
 * mContDown until onDestroy clears mTimer. A ContentObserver on the SMS provider copies a
 * six-digit code from a recent message into the code field.
 */
package com.solvito.newer.tiku.login;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.util.DeviceUuidFactory;
import com.solvito.newer.tiku.util.UmengEvent;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener   {

    /**
     * Keeps the countdown thread's loop running; onDestroy sets it to false, so the thread ends
     * after its current one-second sleep instead of outliving the screen.
     */
    private boolean mTimer = true;	

    private EditText mEditPhone;
    private EditText mEditPassword;
    private EditText mEditVerCode;

    private ImageView mImageDelPhone;
    private ColorImageView mImagePsdShow;

    private TextView mTextRegAgreement;

    private ColorButton mBtnRegist;
    private ColorTextView mBtnVerCode;

    private MyDialog mMyDialog;
    /**
     * The three dialogs are built once in initView and reused; the error dialog's texts are set
     * before each show.
     */
    private PhoneRegistdeDialog mPhoneRegistdeDialog;
    private RegistErroDialog mRegistErroDialog;

    private ColorTextView mLine1;
    private ColorTextView mLine2;
    private ColorTextView mLine3;

    /**
     * Read from the launching Intent, with -1 when absent. Both values go to the analytics call
     * after a successful registration and are forwarded to RegistUserInfoActivity.
     */
    private int statisticsType1;
    private int statisticsType2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(5);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_regist);
        // The lookups must come first, because initView, the text watchers and the countdown
        // thread's UI updates all use the fields set here.
        findViewById();
        initView();
        // Starts the one-second ticker now; it stays idle until StartCountdownVerCode clears
        // mStartContDown.
        timerSechedule();
        eiditInputListener();

        // Because smsHandler was created on the main thread, onChange runs there, so
        // getSmsFromPhone can write into the EditText directly. The second argument, true, also
        // reports changes under child URIs of the SMS provider.
        smsObserver = new SmsObserver(this, smsHandler);
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);

        // Records an analytics event only when the application already reports a logged-in
        // session.
        if (ExamApplication.getLogined()){
            MobclickAgent.onEvent(ExamApplication.getInstance(),"Tourist_Regist");
        }

    }

    /**
     * Colours each field's underline by focus: the matching mLine view gets the new_wenzi_cheng
     * attribute while its field has focus, and new_wenzi_qian after focus leaves.
     */
    private void onChangeFouceListener(){

        mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mLine1.setBackResource(R.attr.new_wenzi_cheng);
                }else{
                    mLine1.setBackResource(R.attr.new_wenzi_qian);
                }
            }
        });

        mEditPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mLine2.setBackResource(R.attr.new_wenzi_cheng);
                }else{
                    mLine2.setBackResource(R.attr.new_wenzi_qian);
                }
            }
        });

        mEditVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mLine3.setBackResource(R.attr.new_wenzi_cheng);
                }else{
                    mLine3.setBackResource(R.attr.new_wenzi_qian);
                }
            }
        });
    }

    //监控短信获取验证码
    public Handler smsHandler = new Handler() {
    };
    /**
     * Created in onCreate and unregistered in onDestroy; the same instance must be passed to
     * unregisterContentObserver for the registration to be removed.
     */
    private SmsObserver smsObserver;

    /**
     * Ignores what changed and re-reads the newest SMS on each notification. Several notifications
     * for one message simply write the same code again.
     */
    class SmsObserver extends ContentObserver {

        public SmsObserver(Context context, Handler handler) {
            super(handler);

        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSmsFromPhone();
        }
    }

    /**
     * Queries only the body column of messages whose date is later than now minus 600,000 ms (10 ×
     * 60 × 1000, ten minutes), sorted newest first, and reads only the first row. The first run of
     * six digits becomes the code: a body containing 4839201 yields 483920, and a body with no
     * six-digit run leaves the field as it was. Setting the text fires the code field's
     * TextWatcher, which updates the buttons.
     */
    public void getSmsFromPhone() {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[] { "body" };
        String where = " date >  "
                + (System.currentTimeMillis() - 10 * 60 * 1000);
        Cursor cur = cr.query(Uri.parse("content://sms"), projection, where,
                null, "date desc");
        // A null cursor means there is nothing to read or close.
        if (null == cur)
            return;
        if (cur.moveToNext()) {
            String body = cur.getString(cur.getColumnIndex("body"));
            Pattern pattern = Pattern.compile("\\d{6}");
            Matcher matcher = pattern.matcher(body);
            if (matcher.find()) {
                String res = matcher.group();
                mEditVerCode.setText(res);
            }
        }
        // Reached whether or not a row or a match was found, so the cursor is released in both
        // cases.
        cur.close();
    }

    /**
     * Looks up each widget inside getContentView(). This private no-argument method only shares
     * its name with Activity.findViewById(int).
     */
    private void findViewById(){
        mEditPhone = (EditText) getContentView().findViewById(R.id.Edit_phone);
        mEditPassword = (EditText) getContentView().findViewById(R.id.Edit_password);
        mEditVerCode = (EditText) getContentView().findViewById(R.id.Edit_verification_code);

        mImageDelPhone = (ImageView) getContentView().findViewById(R.id.image_delete_phone);
        mImagePsdShow = (ColorImageView) getContentView().findViewById(R.id.image_password_show);

        mTextRegAgreement = (TextView) getContentView().findViewById(R.id.text_regiset_agreement);

        mBtnRegist = (ColorButton) getContentView().findViewById(R.id.btn_Regist);
        mBtnVerCode = (ColorTextView) getContentView().findViewById(R.id.btn_verification_code);

        mLine1 = (ColorTextView) getContentView().findViewById(R.id.line1);
        mLine2 = (ColorTextView) getContentView().findViewById(R.id.line2);
        mLine3 = (ColorTextView) getContentView().findViewById(R.id.line3);
    }

    /**
     * Wires the click listeners, chooses the agreement label by package name and creates the
     * dialogs. It also reads the statistics extras, which fall back to -1 when the launcher did
     * not supply them.
     */
    private void initView(){

        mImageDelPhone.setOnClickListener(this);
        mImagePsdShow.setOnClickListener(this);
        mTextRegAgreement.setOnClickListener(this);

        if ("wantiku".equals(Utils.getPackageName())){
            mTextRegAgreement.setText("《万题库服务协议》");
        }else{
            mTextRegAgreement.setText("《万能库服务协议》");
        }

        mBtnRegist.setOnClickListener(this);
        mBtnVerCode.setOnClickListener(this);

        mRegistErroDialog = new RegistErroDialog(this, R.style.dialog);
        mPhoneRegistdeDialog = new PhoneRegistdeDialog(this, R.style.dialog);
        mMyDialog = new MyDialog(this, R.style.dialog);
        mMyDialog.setTextTip("正在提交注册");

        setTitle("新用户注册");

        setHeadLine(8);

        statisticsType1 = getIntent().getIntExtra("statisticsType1",-1);
        statisticsType2 = getIntent().getIntExtra("statisticsType2",-1);
    }

    /**
     * Any edit to any of the three fields re-runs RefreshRegistBtn, so the button states follow
     * the current text. Only onTextChanged does work.
     */
    private void eiditInputListener(){
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                RefreshRegistBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                RefreshRegistBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                RefreshRegistBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop; the thread notices on its next wake-up.
        mTimer = false;

        // Removes the observer, so later SMS changes no longer call getSmsFromPhone on this
        // screen.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the five views given this listener in initView; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btn_Regist:
                //注册请求
                onClickRegist();
                break;
            // The identity check works because both transformation methods come from the singleton
            // getInstance() calls. Switching to HideReturnsTransformationMethod shows the password
            // as plain text, and switching back masks it again. Either way, the cursor is placed
            // after the trimmed text and the eye icon is swapped to match.
            case R.id.image_password_show:
                //密码显示和隐藏
                if (mEditPassword.getTransformationMethod() == PasswordTransformationMethod
                        .getInstance()) {
                    mEditPassword
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    mEditPassword.setSelection(mEditPassword.getText().toString().trim().length());
                    mImagePsdShow.setImageRes(R.attr.new_password_show);
                } else {
                    mEditPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    mEditPassword.setSelection(mEditPassword.getText().toString().trim().length());
                    mImagePsdShow.setImageRes(R.attr.new_password_unshow);
                }
                break;
            case R.id.image_delete_phone:
                // Clearing the text fires the phone watcher, which disables both the register and
                // code buttons.
                mEditPhone.setText("");
                break;
            case R.id.btn_verification_code:
                //验证码
                onClickBtnVerCode();

                break;
            case R.id.text_regiset_agreement:
                // Opens the web view with Type "Manual" and an agreement Url chosen by the same
                // package-name test as the label in initView.
                Bundle bundle = new Bundle();
                bundle.putString("Type", "Manual");
                if ("wantiku".equals(Utils.getPackageName())) {
                    bundle.putString("Url",
                            "http://www.exam-portal.example/app/xieyi.html");
                } else {
                    bundle.putString("Url",
                            "http://www.exam-portal.example/app/wannengxieyi.html");
                }
                IntentUtil.startWebViewActivity(this, bundle);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The register button is enabled only when all three trimmed fields are non-empty. The code
     * button is enabled only when the phone field is non-empty and no countdown is running. For
     * example, typing a phone number during a countdown leaves the code button disabled until the
     * countdown ends or resetVerCodeBtn runs.
     */
    private void RefreshRegistBtn(){
        if (mEditPhone.getText().toString().trim().equals("")
                || mEditPassword.getText().toString().trim().equals("")
                || mEditVerCode.getText().toString().trim().equals("")){
            mBtnRegist.setEnabled(false);
            mBtnRegist.setBackgroundResource(R.attr.login_btn_disable);
        }else{
            mBtnRegist.setEnabled(true);
            mBtnRegist.setBackgroundResource(R.attr.login_new_selector_button_orange);
        }
        if (mEditPhone.getText().toString().trim().equals("") || !mStartContDown){
            mBtnVerCode.setEnabled(false);
            mBtnVerCode.setColorResource(R.attr.new_wenzi_qian);
        }else{
            mBtnVerCode.setEnabled(true);
            mBtnVerCode.setColorResource(R.attr.new_wenzi_cheng);
        }
    }

    /**
     * Local code sent by the code-request task when the request or JSON parsing throws. It differs
     * from mHandler's other case labels, 1 and -12001.
     */
    private final int ExceptionCode = 17;
    /**
     * Handles replies to the code request: msg.what carries the server's MsgCode and msg.obj its
     * Msg text. On 1 the countdown keeps running. Every other code ends it through
     * resetVerCodeBtn, so the user can request again at once.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -12001:
                    resetVerCodeBtn();
                    mPhoneRegistdeDialog.show();
                    break;
                // Success: the countdown started at the click keeps going.
                case 1:

                    break;
                case ExceptionCode:
                    MyToast.show(RegistActivity.this, "数据异常！", Toast.LENGTH_SHORT);
                    resetVerCodeBtn();
                    break;
                default:
                    resetVerCodeBtn();
                    MyToast.show(RegistActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Ends any countdown by setting mStartContDown to true, which makes the ticker skip its
     * decrement. It also rewinds mContDown to 60 and re-enables the button with the retry label.
     */
    private void resetVerCodeBtn() {
        mStartContDown = true;
        mContDown = 60;
        mStartContDown = true;
        mBtnVerCode.setEnabled(true);
        mBtnVerCode.setText("重新获取");
        mBtnVerCode.setColorResource(R.attr.new_wenzi_cheng);
    }

    /**
     * Checks the phone number with Utils.isPhone before any request. An invalid number only shows
     * the error dialog with a phone-number message.
     */
    private void onClickBtnVerCode() {

        final String strMobile = mEditPhone.getText().toString().trim();
        if (!Utils.isPhone(strMobile)){
            mRegistErroDialog.setTextContent("你输入的是一个无效的手机号");
            mRegistErroDialog.setTextTip("手机号码错误");
            mRegistErroDialog.show();
            return;
        }else{
            // The countdown starts before the request is sent, so the button is disabled
            // immediately and further taps cannot send again while it runs.
            StartCountdownVerCode();

            Utils.executeTask(new Runnable() {

                @Override
                public void run() {
                    String strUrl = getMobileUrl();
                    try {
                        HttpDownload httpDownload = new HttpDownload(strUrl);
                        String content = httpDownload.getContent();
                        JSONObject jsonObject = new JSONObject(content);
                        Message msg = new Message();
                        // optInt gives 0 when MsgCode is missing, which lands in mHandler's
                        // default branch. A network or parse exception sends ExceptionCode
                        // instead.
                        msg.what = jsonObject.optInt("MsgCode");
                        msg.obj = jsonObject.optString("Msg");
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(ExceptionCode);
                    }
                }

                private String getMobileUrl() {
                    // Fills the url_phone_vercode resource with the phone number read from the
                    // field when the task runs, not the strMobile captured at the click.
                    String url = String.format(getString(R.string.url_phone_vercode), mEditPhone.getText().toString().trim());
                    return url;
                }
            });
        }
    }

    /**
     * Only sets the state: the ticker thread starts decrementing on its next wake-up, after seeing
     * mStartContDown false and mContDown at 60.
     */
    protected void StartCountdownVerCode() {
        mBtnVerCode.setEnabled(false);
        mBtnVerCode.setColorResource(R.attr.new_wenzi_qian);
        mContDown = 60;
        mStartContDown = false;
    }

    /**
     * True means no countdown is running and false means one is active, as the ticker and
     * RefreshRegistBtn read it.
     */
    private boolean mStartContDown = true;
    /**
     * Seconds left before the code can be requested again; the ticker decrements it once per tick
     * only while mStartContDown is false.
     */
    private int mContDown = 60;
    /**
     * Each pass sleeps about a second. Only while a countdown is active, it decrements mContDown
     * on this thread and posts the label update to the UI thread. Starting from 60, the first tick
     * shows (59), and the 60th tick reaches 0, which sets mStartContDown back to true and restores
     * the button. Both this thread and the UI thread read and write mStartContDown and mContDown.
     */
    private void timerSechedule(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mTimer) {
                    Utils.sleep(1000);
                    if (!mStartContDown){
                        mContDown --;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The label uses mContDown as it is when the posted Runnable runs
                                // on the UI thread.
                                mBtnVerCode.setText("("+mContDown+")"+"重新获取");
                                if (mContDown <= 0){
                                    mStartContDown = true;
                                    mBtnVerCode.setEnabled(true);
                                    mBtnVerCode.setText("重新获取");
                                    mBtnVerCode.setColorResource(R.attr.new_wenzi_cheng);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Checks the input on the UI thread before any network work. Only a valid phone number with a
     * password of acceptable length reaches the server.
     */
    private void onClickRegist() {

        final String strMobile = mEditPhone.getText().toString().trim();
        String strPassword = mEditPassword.getText().toString().trim();
        if (!Utils.isPhone(strMobile)){
            mRegistErroDialog.setTextContent("你输入的是一个无效的手机号");
            mRegistErroDialog.setTextTip("手机号码错误");
            mRegistErroDialog.show();
            return;
        }else if(strPassword.length() < 6 || strPassword.length() > 20){
            mRegistErroDialog.setTextContent("密码必需由6-20位英文字母.数字或特殊符号组成");
            mRegistErroDialog.setTextTip("密码错误");
            mRegistErroDialog.show();
            return;
        }else{
            // The progress dialog stays up until mPhoneRegistHandler handles the reply from
            // postRegistRunnable.
            mMyDialog.show();
            Utils.executeTask(new postRegistRunnable());
        }
    }

    /**
     * 0x111 (273) and 0x222 (546) are local codes for the user-info update step. They differ from
     * every server MsgCode listed in the same switch.
     */
    private final int UpdateUserInfoSuccess = 0x111;
    private final int UpdateUserInfoFailed = 0x222;

    /**
     * Handles registration replies, with the server's MsgCode in msg.what and its Msg text in
     * msg.obj. It also handles the two local update codes, which it can send to itself.
     */
    private Handler mPhoneRegistHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // If the user was already logged in, finishes the login and user-info screens held
                // in ExamApplication, then this one. Otherwise the RegistUserInfo extra decides
                // the next step: false opens RegistUserInfoActivity with the statistics values,
                // and true jumps straight to the completion branch.
                case 1://注册成功
                    if (ExamApplication.getLogined()){//已登录时关闭登录相关页面
                        if (ExamApplication.LoginPhoneActivity != null){
                            ((LoginPhoneActivity)ExamApplication.LoginPhoneActivity).finish();
                        }
                        if (ExamApplication.RegistUserInfoActivity != null){
                            ((RegistUserInfoActivity)ExamApplication.RegistUserInfoActivity).finish();
                        }
                        RegistActivity.this.finish();

                    }else{

                        boolean bRegistUserInfo = getIntent().getExtras().getBoolean("RegistUserInfo");
                        if (!bRegistUserInfo){
                            mMyDialog.dismiss();
                            Intent intent = new Intent(RegistActivity.this,RegistUserInfoActivity.class);
                            intent.putExtra("statisticsType1",statisticsType1);
                            intent.putExtra("statisticsType2",statisticsType2);
                            RegistActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
                        }else{
                            // Reuses the UpdateUserInfoSuccess branch of this same Handler instead
                            // of opening the user-info screen.
                            mPhoneRegistHandler.sendEmptyMessage(UpdateUserInfoSuccess);
                        }
                    }
                    break;
                // Logged in with an account whose isRegist is false: clears all activities and
                // opens the main screen. Logged in with a registered account: closes only the
                // login-related screens. Not logged in: opens the main screen and marks the
                // session as logged in.
                case UpdateUserInfoSuccess:
                    if (ExamApplication.getLogined()){
                        if (!ExamApplication.getAccountInfo().isRegist){
                            Utils.destoryAllActivitiys();
                            IntentUtil.startMainActivity(RegistActivity.this);
                        }else{
                            if (ExamApplication.LoginPhoneActivity != null){
                                ((LoginPhoneActivity)ExamApplication.LoginPhoneActivity).finish();
                            }
                            if (ExamApplication.RegistUserInfoActivity != null){
                                ((RegistUserInfoActivity)ExamApplication.RegistUserInfoActivity).finish();
                            }
                            RegistActivity.this.finish();
                        }
                    }else{

                        IntentUtil.startMainActivity(RegistActivity.this);
                        ExamApplication.setLogined(true);
                    }
                    mMyDialog.dismiss();
                    break;
                case UpdateUserInfoFailed:
                    mMyDialog.dismiss();
                    break;
                // Shows the server's Msg text. Code 0 also arrives when the reply had no MsgCode,
                // because optInt defaults to 0.
                case -200:
                case 0:
                    mMyDialog.dismiss();
                    MyToast.show(RegistActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
                case -12001:
                    mMyDialog.dismiss();
                    mPhoneRegistdeDialog.show();
                    break;
                // postRegistRunnable has already stored the returned account and token for this
                // code before this branch opens RegistPhoneExist.
                case -12002:
                    //注册过用户
                    mMyDialog.dismiss();
                    Intent intent = new Intent(RegistActivity.this,RegistPhoneExist.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
                    break;
                // The three codes -11001, -11002 and -11003 are handled the same way: the server's
                // Msg appears in the error dialog with a verification-code tip.
                case -11001:
                    mMyDialog.dismiss();
                    mRegistErroDialog.setTextContent(msg.obj.toString());
                    mRegistErroDialog.setTextTip("验证码错误");
                    mRegistErroDialog.show();
                    break;
                case -11002:
                    mMyDialog.dismiss();
                    mRegistErroDialog.setTextContent(msg.obj.toString());
                    mRegistErroDialog.setTextTip("验证码错误");
                    mRegistErroDialog.show();
                    break;
                case -11003:
                    mMyDialog.dismiss();
                    mRegistErroDialog.setTextContent(msg.obj.toString());
                    mRegistErroDialog.setTextTip("验证码错误");
                    mRegistErroDialog.show();
                    break;
                // Sent by postRegistRunnable when the request or JSON parsing throws, so a generic
                // message is shown instead of server text.
                case -1:
                    mMyDialog.dismiss();
                    MyToast.show(RegistActivity.this, "注册异常！", Toast.LENGTH_SHORT);
                    break;
                default:
                    mMyDialog.dismiss();
                    MyToast.show(RegistActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Dialog whose cancel button dismisses it and opens the phone login screen, while the positive
     * button only dismisses it. It has no title and ignores touches outside.
     */
    class PhoneRegistdeDialog extends Dialog implements View.OnClickListener{

        private TextView btnPositive;
        private TextView btnCancel;

        public PhoneRegistdeDialog(Context context, int theme) {
            super(context, theme);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_phone_registed_dialog);
            this.setCanceledOnTouchOutside(false);
            findViewById();
        }

        /**
         * Inside this inner class, the calls with an id resolve to Dialog.findViewById(int) rather
         * than the Activity's, so the buttons come from this dialog's own layout set in the
         * constructor.
         */
        private void findViewById(){
            btnPositive = (TextView) findViewById(R.id.btn_positive);
            btnCancel = (TextView) findViewById(R.id.btn_cancel);

            btnPositive.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    IntentUtil.startLoginPhoneActivity(RegistActivity.this);
                    break;

                case R.id.btn_positive:
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reusable error dialog. Callers set the tip and content text, then call show; its single
     * button only dismisses it.
     */
    class RegistErroDialog extends Dialog implements View.OnClickListener{

        private TextView btnPositive;
        private TextView textTip;
        private TextView textContent;

        public RegistErroDialog(Context context, int theme) {
            super(context, theme);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_regist_erro_dialog);
            this.setCanceledOnTouchOutside(false);
            findViewById();
        }

        private void findViewById(){
            textTip = (TextView) findViewById(R.id.text_tip);
            textContent = (TextView) findViewById(R.id.text_Content);
            btnPositive = (TextView) findViewById(R.id.btn_positive);

            btnPositive.setOnClickListener(this);
        }

        public void setTextTip(String strTip){
            textTip.setText(strTip);
        }

        public void setTextContent(String strContent){
            textContent.setText(strContent);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_positive:
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sends the user's profile selections to url_user_msg_ok and reports UpdateUserInfoSuccess
     * when MsgCode is 1. Any other code, or an exception, reports UpdateUserInfoFailed.
     */
    class postUserMsgRunnable implements Runnable{

        public postUserMsgRunnable(){
        }

        @Override
        public void run() {

            Message msg=new Message();
            List<ExamSubject> menuInfoList = null;
            String examSubjects = "";//更新UserMsg的考试科目信息
            menuInfoList = StaticMemberUtils.geSlidingMenuExamList();
            if (menuInfoList != null){
                // Joins the subject ids with commas and no trailing comma: subjects with ids 3, 7
                // and 12 give "3,7,12". A null list leaves examSubjects empty.
                for (int i = 0; i < menuInfoList.size(); i++) {
                    ExamSubject slidingMenuEaxmListInfo = StaticMemberUtils.geSlidingMenuExamList().get(i);
                    examSubjects = examSubjects+slidingMenuEaxmListInfo.getSubjectID();
                    if (i != StaticMemberUtils.geSlidingMenuExamList().size()-1) {
                        examSubjects = examSubjects+",";

                    }
                }
            }
            int EnterAreaId = ExamApplication.getProvinceID();
            int CityID = ExamApplication.getCityID();

            // Each parameter is a map holding a "key" entry and a "value" entry, and the list is
            // passed to HttpUtil.post in the order the entries are added below.
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String,String>>();
            HashMap<String, String> UserIDMap = new HashMap<String, String>();
            UserIDMap.put("key", "UserId");
            UserIDMap.put("value", ""+ExamApplication.getAccountInfo().userId);				
            HashMap<String, String> EnterAreaIdMap = new HashMap<String, String>();
            EnterAreaIdMap.put("key", "EnterAreaId");
            EnterAreaIdMap.put("value", EnterAreaId+"");
            HashMap<String, String> CityIDMap = new HashMap<String, String>();
            CityIDMap.put("key", "CityID");
            CityIDMap.put("value", CityID+"");
            HashMap<String, String> ExamSubjectsMap = new HashMap<String, String>();
            ExamSubjectsMap.put("key", "ExamSubjects");
            ExamSubjectsMap.put("value", examSubjects+"");
            HashMap<String, String> ExamSubjectLevelMap = new HashMap<String, String>();
            ExamSubjectLevelMap.put("key", "SubjectLevel");
            ExamSubjectLevelMap.put("value", ""+ConfigExam.subject_exam_level);

            maPlist.add(CityIDMap);
            maPlist.add(EnterAreaIdMap);
            maPlist.add(ExamSubjectsMap);
            maPlist.add(UserIDMap);
            maPlist.add(ExamSubjectLevelMap);
            try{
                String result = HttpUtil.post(getString(R.string.url_user_msg_ok),
                        maPlist);
                JSONObject jsonObject=new JSONObject(result);

                if (jsonObject.getInt("MsgCode")==1){
                    mPhoneRegistHandler.sendEmptyMessage(UpdateUserInfoSuccess);
                }else{
                    mPhoneRegistHandler.sendEmptyMessage(UpdateUserInfoFailed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mPhoneRegistHandler.sendEmptyMessage(UpdateUserInfoFailed);

            }

        }

    }

    /**
     * Posts the phone number, password and code to the RegV3 registration URL. On MsgCode 1 or
     * -12002 it saves the returned account into ExamApplication. In every non-exception case it
     * forwards MsgCode and Msg to mPhoneRegistHandler.
     */
    class postRegistRunnable implements Runnable{

        @Override
        public void run() {

            Message msg=new Message();
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String,String>>();
            HashMap<String, String> UserIDMap = new HashMap<String, String>();
            UserIDMap.put("key", "UserName");
            UserIDMap.put("value", ""+RegistActivity.this.mEditPhone.getText().toString().trim());			
            HashMap<String, String> PasswordMap = new HashMap<String, String>();
            PasswordMap.put("key", "Password");
            PasswordMap.put("value", ""+RegistActivity.this.mEditPassword.getText().toString().trim());
            HashMap<String, String> VerCodeMap = new HashMap<String, String>();
            VerCodeMap.put("key", "VerCode");
            VerCodeMap.put("value", ""+RegistActivity.this.mEditVerCode.getText().toString().trim());	
            HashMap<String, String> IsOAuthMap = new HashMap<String, String>();
            IsOAuthMap.put("key", "IsOAuth");
            // IsOAuth and InfoType are sent with fixed values, "0" and an empty string.
            IsOAuthMap.put("value", "0");
            HashMap<String, String> InfoTypeMap = new HashMap<String, String>();
            InfoTypeMap.put("key", "InfoType");
            InfoTypeMap.put("value", "");

            maPlist.add(UserIDMap);
            maPlist.add(PasswordMap);
            maPlist.add(VerCodeMap);
            maPlist.add(IsOAuthMap);
            maPlist.add(InfoTypeMap);
            try{

                // The device UUID is filled into the URL only when a session is logged in;
                // otherwise the placeholder is filled with an empty string.
                String DeviceUuid = DeviceUuidFactory.getDeviceUuid().toString();
                String strRegv3 = "";
                if (ExamApplication.getLogined()) {
                    strRegv3 = String.format(getString(R.string.url_Login_RegV3), DeviceUuid);
                }else{
                    strRegv3 = String.format(getString(R.string.url_Login_RegV3), "");
                }

                String result = HttpUtil.post(strRegv3,maPlist);
                JSONObject jsonObject = new JSONObject(result);
                // Both codes carry account data here, so -12002 also stores the UserID, UserName
                // and Password from the reply before the Handler opens RegistPhoneExist.
                if (jsonObject.optInt("MsgCode") == 1
                        || jsonObject.optInt("MsgCode") == -12002) {

                    int userId = jsonObject.optInt("UserID");
                    String userName = jsonObject.optString("UserName");
                    String password = jsonObject.optString("Password");


                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.userId = userId;
                    accountInfo.userName = userName;
                    accountInfo.password = password;
                    // Marks the stored account as registered and not a tourist; the
                    // UpdateUserInfoSuccess branch reads isRegist.
                    accountInfo.isRegist = true;
                    accountInfo.isTourist = false;
                    ExamApplication.setIsLogoutTourist(false);

                    // The current subject is carried into the new account only for a session that
                    // was already logged in.
                    if (ExamApplication.getLogined()) {
                        accountInfo.subjectId = ExamApplication.getSubjectID();
                    }

                    String Token = jsonObject.optString("Token");//唯一标识
                    ExamApplication.setToken(Token);
                    ExamApplication.setAccountInfo(accountInfo);
                    String MobileContext = jsonObject.optString("MobileContext");//手机号码
                    ExamApplication.setMobileContext(MobileContext);
                    String Portrait = jsonObject.optString("Portrait");//头像地址
                    ExamApplication.setPortrait(Portrait);
                    String RegMobile = jsonObject.optString("RegMobile");
                    ExamApplication.setRegMobile(RegMobile);


                    //友盟统计
                    UmengEvent.onEnent(statisticsType1, statisticsType2, 1);
                    MobclickAgent.onEvent(ExamApplication.getInstance(),"Regist_Sucesss");
                }else{
                    MobclickAgent.onEvent(ExamApplication.getInstance(),"Tourist_Regist_Erro");
                }
                // The Message is sent for every parsed reply, whether or not account data was
                // saved, so each MsgCode reaches its branch in mPhoneRegistHandler.
                msg.obj = jsonObject.optString("Msg");
                msg.what = jsonObject.optInt("MsgCode");
                mPhoneRegistHandler.sendMessage(msg);

            }
            catch (Exception e) {
                e.printStackTrace();
                // Network and JSON failures become code -1, which the Handler turns into a generic
                // toast.
                mPhoneRegistHandler.sendEmptyMessage(-1);
            }

        }

    }


}
