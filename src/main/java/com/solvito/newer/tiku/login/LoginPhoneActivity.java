/*
 * Phone-number login screen: it checks the typed credentials, sends them to the login URL on a
 * background task and sends the user on according to the server's reply. A click on the login
 * button runs Login(), which shows mMyDialog and starts LoginRunable. LoginRunable posts the
 * server's MsgCode to mHandler. On code 1, mHandler starts UpdateUserInfo, whose status list is
 * routed through mUpdateUserInfoHandler to the main screen or to a follow-up phone-binding,
 * user-info or phone-info screen. The worker threads and the two handlers share mMyDialog and the
 * two update flags, which the workers set and the handlers read into bundles. A QQ profile request
 * can also post its response to mHandler.
 */
package com.solvito.newer.tiku.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.util.UmengEvent;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.json.QQLoginParser;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.SoftKeyboardStateHelper;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both Handlers are anonymous inner classes that keep a reference to the activity; the lint
 * annotation only silences the warning about that.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mUpdateUserInfoHandler, next to its 1 and -1. UpdateUserInfo sends 51 when
     * the status list has -10001, 17 when it has -10002 or -10004 but not -10001, and 34 when only
     * -10003 is present.
     */
    private static final int PhoneInfoUpdate = 34;
    private static final int RegistUserInfo = 17;
    private static final int RegistPhoneUnPerfect = 51;
    private EditText mEditUserName;
    private EditText mEditPassword;
    private TextView mRegistPhone;
    private TextView mResetPassword;
    private ColorButton mBtnLogin;
    private LoginErroDialog mLoginErroDialog;
    private MyDialog mMyDialog;
    private ImageView mImagePasswordShow;
    private ImageView mLoginQQ;
    private ImageView mLoginBaidu;
    private ImageView mLoginRenRen;
    private ImageView mLoginSina;

    /**
     * Static, so it outlives one instance; every onCreate replaces it with a new QQAuth.
     * updateUserInfo reads it to check the session and get the token.
     */
    public static QQAuth mQQAuth;
    private Tencent mTencent;
    private UserInfo mInfo;
    private LinearLayout lin_welecom;
    /**
     * Holds the result of QQLoginParser.parse for a QQ profile reply; here only its null check
     * decides whether the progress dialog is shown.
     */
    private String[] string;
    private ColorTextView mLine1, mLine2;
    private TextView tv_welecom_log, login_cooperation;
    /**
     * 手机号码绑定更新标识
     */
    private boolean mBphoneUpdate = true;
    /**
     * 用户信息更新标识
     */
    private boolean mBRegistUserInfo = true;

    /**
     * mHandler switches on msg.what, which can also be a raw server MsgCode. A reply whose MsgCode
     * equals 1092 or 1365 would be taken as a failure or a QQ payload instead of reaching the
     * default branch.
     */
    private final int LOGIN_FAILED = 1092;
    private final int QQ_LOGIN_SUCCESS = 1365;
    /**
     * Read from the launching intent, -1 when the extra is absent. They are passed on to
     * RegistActivity and reported through UmengEvent after a successful login.
     */
    private int statisticsType1, statisticsType2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(5);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_login_phone);
        // Order matters: findViewById fills the view fields that initView and eiditInputListener
        // use right after, so either call made first would hit null fields.
        findViewById();
        initView();
        eiditInputListener();
        // 调用QQ登陆授权
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // Counts an analytics event when the application already reports a logged-in (tourist)
        // state on arrival.
        if (ExamApplication.getLogined()) {// 游客登录数据统计
            MobclickAgent.onEvent(ExamApplication.getInstance(), "Tourist_login");
        }
        // Publishes this instance in a static application field; onDestroy sets it back to null so
        // the finished activity is not kept alive.
        ExamApplication.LoginPhoneActivity = this;
        setHeadLine(8);
        addKeyBoardListener();
    }

    /**
     * When the soft keyboard opens, the welcome text is hidden and the title reads "欢迎登录"; when it
     * closes, the text returns and the title is cleared, giving the form room while typing.
     */
    private void addKeyBoardListener() {
        //实例化键盘状态监听工具类
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.re_main));
        //添加键盘监听的监听器
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                Log.e("onLayoutChange", "onSoftKeyboardOpened");
                tv_welecom_log.setVisibility(View.GONE);
                setTitle("欢迎登录");
            }

            @Override
            public void onSoftKeyboardClosed() {
                Log.e("onLayoutChange", "onSoftKeyboardClosed");
                tv_welecom_log.setVisibility(View.VISIBLE);
                setTitle("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so no code reaching the static field finds an activity
        // that is being torn down.
        ExamApplication.LoginPhoneActivity = null;
        super.onDestroy();
    }

    /**
     * Swaps the underline colour of each field as focus enters or leaves: mLine1 follows the
     * username field and mLine2 the password field.
     */
    private void onChangeFouceListener() {
        mEditUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLine1.setBackResource(R.attr.new_wenzi_cheng);
                } else {
                    mLine1.setBackResource(R.attr.new_wenzi_qian);
                }
            }
        });
        mEditPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLine2.setBackResource(R.attr.new_wenzi_cheng);
                } else {
                    mLine2.setBackResource(R.attr.new_wenzi_qian);
                }
            }
        });
    }

    /**
     * 初始化界面上的控件
     */
    private void findViewById() {
        // All lookups go through getContentView(), the layout set by setContentLayout in onCreate,
        // whereas re_main below is looked up on the activity itself.
        mEditUserName = (EditText) getContentView().findViewById(R.id.Edit_UserName);
        mEditPassword = (EditText) getContentView().findViewById(R.id.Edit_password);
        mBtnLogin = (ColorButton) getContentView().findViewById(R.id.btn_login);
        mRegistPhone = (TextView) getContentView().findViewById(R.id.regist_phone);
        mResetPassword = (TextView) getContentView().findViewById(R.id.reset_password);
        mImagePasswordShow = (ImageView) getContentView().findViewById(R.id.image_password_show);
        mLoginQQ = (ImageView) getContentView().findViewById(R.id.login_qq);
        mLoginBaidu = (ImageView) getContentView().findViewById(R.id.login_baidu);
        mLoginRenRen = (ImageView) getContentView().findViewById(R.id.login_renren);
        mLoginSina = (ImageView) getContentView().findViewById(R.id.login_sina);
        mLine1 = (ColorTextView) getContentView().findViewById(R.id.line1);
        mLine2 = (ColorTextView) getContentView().findViewById(R.id.line2);
        login_cooperation = (TextView) getContentView().findViewById(R.id.login_cooperation);
        tv_welecom_log = (TextView) getContentView().findViewById(R.id.tv_welecom_log);
        lin_welecom = (LinearLayout) getContentView().findViewById(R.id.lin_welecom);
        // Any touch on the root view hides the keyboard. Returning false leaves the event
        // unconsumed, so the normal touch handling still runs.
        findViewById(R.id.re_main).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftWindow();
                return false;
            }
        });
    }

    private void initView() {
        mRegistPhone.setOnClickListener(this);
        mResetPassword.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mLoginBaidu.setOnClickListener(this);
        mLoginRenRen.setOnClickListener(this);
        mLoginSina.setOnClickListener(this);
        mImagePasswordShow.setOnClickListener(this);
        login_cooperation.setOnClickListener(this);
        // Both dialogs are built once and reused. mMyDialog is the progress dialog that Login
        // shows and that the two handlers dismiss.
        mLoginErroDialog = new LoginErroDialog(this, R.style.dialog);
        mMyDialog = new MyDialog(this, R.style.dialog);
        // Pre-fills the username with the registered mobile and falls back to the stored account's
        // userName when that is null or empty. The cursor is put at the end of the text.
        if (ExamApplication.getAccountInfo() != null) {
            String userName = ExamApplication.getRegMobile();
            if (userName == null || userName.equals("")) {
                userName = ExamApplication.getAccountInfo().userName;
            }
            mEditUserName.setText(userName);
            mEditUserName.setSelection(userName.length());
        }
        statisticsType1 = getIntent().getIntExtra("statisticsType1", -1);
        statisticsType2 = getIntent().getIntExtra("statisticsType2", -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This icon clears the username field, not the password. RefreshLoginBtn shows it only
            // while the username is non-blank.
            case R.id.image_password_show:
                mEditUserName.setText("");
                break;
            case R.id.login_cooperation:
                // A new bottom dialog is built on every tap. Its buttons only close it.
                CooperativeDialog cooperativeDialog = new CooperativeDialog(this);
                cooperativeDialog.show();
                break;
            case R.id.btn_login:
                Login();
                break;
            case R.id.regist_phone:
                // Opens registration with HintPassword, RegistUserInfo and touristUser all false,
                // passing on the statistics values received at launch.
                Intent intent = new Intent(this, RegistActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("HintPassword", false);
                bundle.putBoolean("RegistUserInfo", false);
                intent.putExtras(bundle);
                intent.putExtra("statisticsType1", statisticsType1);
                intent.putExtra("statisticsType2", statisticsType2);
                intent.putExtra("touristUser", false);
                startActivity(intent);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                break;
            case R.id.reset_password:
                IntentUtil.startPhonePswResetVercodeActivity(this);
                break;
        }
    }

    /**
     * One constant for each of the four third-party login icons.
     */
    enum LoginType {
        Baidu, Sina, QQ, Renren
    }


    /**
     * 获取QQ用户的信息
     */
    private void updateUserInfo() {
        // Does nothing unless a QQ session is valid; no message is posted in that case.
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    // Moves the response onto mHandler so that the dialog work in the
                    // QQ_LOGIN_SUCCESS branch runs on the handler's thread.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = QQ_LOGIN_SUCCESS;
                    mHandler.sendMessage(msg);
                }


                @Override
                public void onCancel() {
                }
            };
            // A new UserInfo is built from the current QQ token on each call and kept in mInfo.
            mInfo = new UserInfo(this, mQQAuth.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * 处理登录结果及QQ用户信息的通知
     */
    private Handler mHandler = new Handler() {
        // Dispatch: 1 means the login succeeded and starts the profile check; LOGIN_FAILED and -1
        // close the dialog with a toast; QQ_LOGIN_SUCCESS parses a QQ profile. Any other value is
        // a server MsgCode, whose Msg text is shown. For example, a reply {MsgCode:0, Msg:"x"}
        // arrives as what 0 and goes to default, which toasts "x".
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The progress dialog stays open here; mUpdateUserInfoHandler dismisses it
                    // once the status check answers.
                    Utils.executeTask(new UpdateUserInfo());
                    break;
                case LOGIN_FAILED:
                    mMyDialog.dismiss();
                    // Connectivity is checked only after the failure, to choose between the
                    // no-network message and the generic login-failed message.
                    if (!Utils.isNetConnected(LoginPhoneActivity.this)) {
                        MyToast.show(LoginPhoneActivity.this, R.string.no_net_work_message, Toast.LENGTH_SHORT);
                    } else {
                        MyToast.show(LoginPhoneActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT);
                    }
                    break;
                case -1:
                    mMyDialog.dismiss();
                    MyToast.show(LoginPhoneActivity.this, "登录异常!", Toast.LENGTH_SHORT);
                    break;
                case QQ_LOGIN_SUCCESS:
                    // The cast assumes the SDK's onComplete object is a JSONObject.
                    JSONObject response = (JSONObject) msg.obj;
                    string = QQLoginParser.parse(response);
                    try {
                        // When parsing succeeds, this only updates and shows the progress dialog;
                        // a null result leaves the screen unchanged.
                        if (string != null) {
                            mMyDialog.setTextTip("正在登录");
                            mMyDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    mMyDialog.dismiss();
                    // LoginRunable always fills obj with optString, which yields "" rather than
                    // null for a missing "Msg", so toString() here gets a string.
                    MyToast.show(LoginPhoneActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Meant for callers on any thread: it only posts LOGIN_FAILED, and mHandler does the dialog
     * and toast work.
     */
    public void sendFailMsg() {
        Message msg = new Message();
        msg.what = LOGIN_FAILED;
        mHandler.sendMessage(msg);
    }

    /**
     * 登陆
     */
    private void Login() {
        // The trimmed length must be 6 to 20 inclusive. "12345" (5) shows the error dialog and
        // sends nothing, while "  abcdef  " trims to 6 and passes. The username is not checked
        // here, because the button is enabled only when both fields are non-blank.
        int passWordLength = mEditPassword.getText().toString().trim().length();
        if (passWordLength > 20 || passWordLength < 6) {
            mLoginErroDialog.setTextContent("密码必需由6-20位英文字母.数字或特殊符号组成");
            mLoginErroDialog.setTextTip("密码错误");
            mLoginErroDialog.show();
            return;
        }
        // Shown before the task starts so that the dismiss calls in the handlers always find an
        // open dialog.
        mMyDialog.show();
        mMyDialog.setTextTip("正在登录");
        Utils.executeTask(new LoginRunable());
    }

    /**
     * 监听输入框的输入状态
     */
    private void eiditInputListener() {
        // Both watchers call RefreshLoginBtn on every edit, so the button state follows both
        // fields.
        mEditUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RefreshLoginBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RefreshLoginBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新登录按钮的状态
     */
    protected void RefreshLoginBtn() {
        // Whitespace counts as empty: a password of "   " trims to "" and keeps the button
        // disabled with the disabled background.
        if (mEditUserName.getText().toString().trim().equals("")
                || mEditPassword.getText().toString().trim().equals("")) {
            mBtnLogin.setEnabled(false);
            mBtnLogin.setBackgroundResource(R.attr.login_btn_disable);
        } else {
            mBtnLogin.setEnabled(true);
            mBtnLogin.setBackgroundResource(R.attr.login_new_selector_button_orange);
        }
        if (!mEditUserName.getText().toString().trim().equals("")) {
            mImagePasswordShow.setVisibility(View.VISIBLE);
        } else {
            mImagePasswordShow.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the worker from Utils.executeTask and reports back only through mHandler messages.
     */
    class LoginRunable implements Runnable {

        public void run() {

            String url = getLoginUrl();
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                // 响应中含有密码和Token，不输出内容
                Log.v("Login", "content received");
                // A body that is not a JSON object throws here, and the catch turns it into what
                // -1 ("登录异常!").
                JSONObject jsonObject = new JSONObject(content);
                Message msg = new Message();
                // On MsgCode 1 the account, token and profile fields are stored in ExamApplication
                // before the message is posted. UpdateUserInfo, started by the handler on what 1,
                // reads getAccountInfo().userId, so this order is required.
                if (jsonObject.optInt("MsgCode") == 1) {

                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.userId = jsonObject.optInt("UserID");
                    accountInfo.userName = jsonObject.optString("UserName");
                    accountInfo.password = jsonObject.optString("Password");
                    // Marks the account as a normal logged-in user, neither freshly registered nor
                    // a tourist.
                    accountInfo.isRegist = false;
                    accountInfo.isTourist = false;
                    ExamApplication.setIsLogoutTourist(false);
                    ExamApplication.setToken(jsonObject.optString("Token"));
                    ExamApplication.setAccountInfo(accountInfo);
                    ExamApplication.setMobileContext(jsonObject.optString("MobileContext"));
                    ExamApplication.setPortrait(jsonObject.optString("Portrait"));
                    ExamApplication.setRegMobile(jsonObject.optString("RegMobile"));
                    VersionConfig.setPageName(jsonObject.optInt("SubjectParentId"));
                    UmengEvent.onEnent(statisticsType1, statisticsType2, 0);
                    MobclickAgent.onEvent(ExamApplication.getInstance(), "login_Sucesss");
                    // When the custom exam state is on, the subject parent id from VersionConfig
                    // replaces the application's current subject.
                    if (VersionConfig.getCustomExamState()) {
                        ExamApplication.subjectParentId = VersionConfig.FakesubjectParentId(ExamApplication.getInstance());
                        ExamApplication.setSubjectID(ExamApplication.subjectParentId);
                    }
                }
                // The raw MsgCode becomes msg.what: 1 reaches case 1, and other codes reach the
                // default toast. optInt gives 0 when "MsgCode" is missing, so such a reply also
                // lands in default.
                msg.what = jsonObject.optInt("MsgCode");
                msg.obj = jsonObject.optString("Msg");
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // Network, parse or storage failures all end here as what -1.
                mHandler.sendEmptyMessage(-1);
            }
        }

        /**
         * The trimmed username is URL-encoded as UTF-8 (for example "a b" becomes "a+b") and the
         * trimmed password is hashed with Utils.md5EncryptStr. They fill the url_login_phone
         * format in that order.
         */
        private String getLoginUrl() {
            String userPassword, UserName;
            userPassword = mEditPassword.getText().toString().trim();
            UserName = mEditUserName.getText().toString().trim();
            try {
                // "UTF-8" is a charset every Java platform must support, so the catch leaves the
                // raw name in place only in theory.
                UserName = URLEncoder.encode(UserName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            userPassword = Utils.md5EncryptStr(userPassword, false);

            String url = String.format(getString(R.string.url_login_phone), UserName, userPassword);
            return url;
        }

    }

    /**
     * Casts each completed response to JSONObject and hands it to doComplete, an empty hook for
     * subclasses to override. Errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }

    }

    /**
     * Runs after a successful login and asks the server which profile steps the account still
     * lacks, based on the userId stored by LoginRunable.
     */
    class UpdateUserInfo implements Runnable {

        public void run() {


            String url = getUpdateUserUrl();
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String strContent = httpDownload.getContent();

                JSONObject jsonObject = new JSONObject(strContent);
                Log.v("infoId", "strContent = " + strContent);

                if (jsonObject.optInt("MsgCode") == 1) {
                    // A missing "NickName" makes getString throw; the inner catch keeps that from
                    // stopping the status-list handling below.
                    try {
                        AccountInfo accountInfo = ExamApplication.getAccountInfo();
                        accountInfo.nickName = jsonObject.getString("NickName");
                        ExamApplication.setAccountInfo(accountInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A missing "StatusList" throws; the outer catch then posts -1 to mHandler,
                    // which shows the same "登录异常!" toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("StatusList");
                    List<Integer> list = new ArrayList<Integer>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getInt(i));
                    }
                    /*list中元素-10001代表手机号码绑定*/
                    if (list.contains(-10001) || list.contains(-10002) || list.contains(-10003) || list.contains(-10004)) {
                        // Exactly one message is sent, with -10001 first, then -10002 or -10004,
                        // then -10003. For example, [-10003, -10002] sends RegistUserInfo, sets
                        // mBRegistUserInfo to false and leaves mBphoneUpdate true.
                        if (list.contains(-10001)) {
                            mUpdateUserInfoHandler.sendEmptyMessage(RegistPhoneUnPerfect);
                        } else {
                            if (list.contains(-10004) || list.contains(-10002)) {
                                mUpdateUserInfoHandler.sendEmptyMessage(RegistUserInfo);
                            } else {
                                if (list.contains(-10003)) {
                                    mUpdateUserInfoHandler.sendEmptyMessage(PhoneInfoUpdate);
                                }
                            }

                        }
                        // The flags only move from true to false and are never reset here. The
                        // handler reads them when it builds the bundle for the next screen.
                        if (list.contains(-10001)) {
                            mBphoneUpdate = false;
                        }
                        if (list.contains(-10004) || list.contains(-10002)) {
                            mBRegistUserInfo = false;
                        }

                    } else {
                        // An empty list or one with none of the four codes means the profile is
                        // complete, so login finishes through case 1.
                        mUpdateUserInfoHandler.sendEmptyMessage(1);
                    }
                } else {
                    // A MsgCode other than 1 from the status request goes to the same -1 handling
                    // as an exception.
                    mUpdateUserInfoHandler.sendEmptyMessage(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(-1);
            }
        }


        private String getUpdateUserUrl() {
            // Depends on the AccountInfo that LoginRunable stored before posting what 1; without
            // it getAccountInfo() would not hold this user.
            String userUrl = String.format(getString(R.string.url_phone_perfect), ExamApplication.getAccountInfo().userId);
            return userUrl;
        }

    }

    private Handler mUpdateUserInfoHandler = new Handler() {
        // Each branch first dismisses the progress dialog that Login showed, then either shows a
        // toast or opens the next screen.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    mMyDialog.dismiss();
                    MyToast.show(LoginPhoneActivity.this, "登录异常!", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    mMyDialog.dismiss();
                    // Already logged in: every tracked activity is destroyed before the main
                    // screen starts. Otherwise the logged-in flag is set and only this screen is
                    // finished.
                    if (ExamApplication.getLogined()) {//true 已经登录
                        finish();
                        Utils.destoryAllActivitiys();
                        IntentUtil.startMainActivity(LoginPhoneActivity.this);

                    } else {
                        ExamApplication.setLogined(true);
                        finish();
                        IntentUtil.startMainActivity(LoginPhoneActivity.this);
                    }
                    break;
                case PhoneInfoUpdate:
                    mMyDialog.dismiss();
                    Bundle InfoUpdateBundle = new Bundle();
                    // PhoneInfoUpdate is sent only when -10001, -10002 and -10004 are all absent,
                    // so both flags are still true unless an earlier status check in this activity
                    // cleared them.
                    InfoUpdateBundle.putBoolean("phoneUpdate", mBphoneUpdate);
                    InfoUpdateBundle.putBoolean("RegistUserInfo", mBRegistUserInfo);
                    IntentUtil.startPhoneInforUpdateAcivity(LoginPhoneActivity.this, InfoUpdateBundle);
                    break;
                case RegistPhoneUnPerfect:
                    mMyDialog.dismiss();
                    Intent PhoneUnPerfectIntent = new Intent(LoginPhoneActivity.this, PhoneBindingActivity.class);
                    Bundle bundlepPre = new Bundle();

                    // Unlike the register button, this passes 0 for both statistics values, not
                    // the ones received at launch.
                    bundlepPre.putBoolean("RegistUserInfo", mBRegistUserInfo);
                    bundlepPre.putBoolean("HintPassword", false);
                    PhoneUnPerfectIntent.putExtras(bundlepPre);
                    PhoneUnPerfectIntent.putExtra("touristUser", false);
                    PhoneUnPerfectIntent.putExtra("statisticsType1", 0);
                    PhoneUnPerfectIntent.putExtra("statisticsType2", 0);
                    startActivity(PhoneUnPerfectIntent);
                    overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                    break;
                case RegistUserInfo:
                    mMyDialog.dismiss();
                    Bundle bundle = new Bundle();
                    // HintPassword is true on this path, unlike the false used for registration
                    // and phone binding.
                    bundle.putBoolean("HintPassword", true);
                    bundle.putBoolean("phoneUpdate", mBphoneUpdate);
                    IntentUtil.startRegistUserInfoActivity(LoginPhoneActivity.this, bundle);
                    break;
                default:
                    mMyDialog.dismiss();
                    MyToast.show(LoginPhoneActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * One-button error dialog. A touch outside does not close it; only its positive button does.
     */
    class LoginErroDialog extends Dialog implements View.OnClickListener {

        private TextView btnPositive, textTip, textContent;

        public LoginErroDialog(Context context, int theme) {
            super(context, theme);
            // Android requires the window feature to be requested before setContentView, so these
            // two calls cannot swap.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_regist_erro_dialog);
            setCanceledOnTouchOutside(false);
            findViewById();
        }

        private void findViewById() {
            textTip = (TextView) findViewById(R.id.text_tip);
            textContent = (TextView) findViewById(R.id.text_Content);
            btnPositive = (TextView) findViewById(R.id.btn_positive);
            btnPositive.setOnClickListener(this);
        }

        public void setTextTip(String strTip) {
            textTip.setText(strTip);
        }

        public void setTextContent(String strContent) {
            textContent.setText(strContent);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_positive:
                    this.dismiss();
                    break;
            }
        }

    }

    /**
     * Full-width dialog anchored to the bottom of the screen, with four provider icons; a tap on
     * any of them only closes it.
     */
    class CooperativeDialog extends Dialog implements View.OnClickListener {
        Context context;

        public CooperativeDialog(Context context) {
            super(context, R.style.dialog);
            this.context = context;
            // 1 is the value of Window.FEATURE_NO_TITLE, the constant LoginErroDialog uses by
            // name.
            requestWindowFeature(1);
            setContentView(R.layout.new_view_cooperative_dialog);
            findViewById();
            initSearchDialog();
        }

        private void findViewById() {
            findViewById(R.id.new_login_baidu).setOnClickListener(this);
            findViewById(R.id.new_login_qq).setOnClickListener(this);
            findViewById(R.id.new_login_renren).setOnClickListener(this);
            findViewById(R.id.new_login_sina).setOnClickListener(this);
        }

        private void initSearchDialog() {
            setCanceledOnTouchOutside(true);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // Sets the dialog to the full display width, read from the default display.
            layoutParams.width = wm.getDefaultDisplay().getWidth();
            layoutParams.alpha = 1.0f;// 设置透明度
            getWindow().setAttributes(layoutParams);
            // Dims the activity behind the dialog; a touch outside closes it, as set above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.new_login_qq:
                    dismiss();
                    break;
                case R.id.new_login_sina:
                    dismiss();
                    break;
                case R.id.new_login_renren:
                    dismiss();
                    break;
                case R.id.new_login_baidu:
                    dismiss();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Tencent SDK so that the result of an auth screen it started
        // reaches its listener.
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    private void hideSoftWindow() {
        // Uses the root view's window token, which is enough to hide the keyboard whichever field
        // has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(R.id.re_main).getWindowToken(),0); //隐藏键盘
    }
}
