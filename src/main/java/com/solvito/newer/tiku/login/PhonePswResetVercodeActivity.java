/*
 * Collects a phone number and an SMS verification code, asks a server to send the code, and posts
 * the number and code together for checking. Network calls run on background tasks and report back
 * through two main-thread Handlers, one for the send request and one for the check. A single
 * long-lived worker thread drives a 60-second resend countdown, and it shares the mStartContDown
 * and mContDown fields with the click handlers. A ContentObserver on the SMS provider fills the
 * code field from recent messages. When the check succeeds, the returned mobile context is stored
 * globally before the next screen is opened.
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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PhonePswResetVercodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays live only while this
     * activity exists.
     */
    private SmsObserver smsObserver;
    private EditText mEditPhone;
    private MyDialog mMyDialog;
    private EditText mEditVerCode; // 验证码
    private ImageView mImageDelPhone;  // 删除手机号
    private ColorButton mBtnRegist;
    private ColorTextView mBtnVerCode;
    private ColorTextView mLine1;
    private ColorTextView mLine2;
    private RegistErroDialog mRegistErroDialog;
    /**
     * Loop condition for the countdown thread; onDestroy clears it so the thread ends after its
     * current one-second sleep.
     */
    private boolean mTimer = true;
    private PhoneRegistdeDialog mPhoneRegistdeDialog; // 手机号已被注册
    /**
     * Has no message handling of its own; it is created on the main thread, so it only makes
     * SmsObserver.onChange, and therefore getSmsFromPhone, run on the UI thread.
     */
    public Handler smsHandler = new Handler() {
    };

    /**
     * what value used when the send-code request throws before any server reply is parsed.
     */
    private final int ExceptionCode = 17;
    /**
     * Receives the server's MsgCode as what and its Msg as obj from the send-code task in
     * onClickBtnVerCode.
     */
    private Handler mHandler = new Handler()//发送验证码的handler
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success keeps the countdown running, so the button stays disabled until the
                // timer thread re-enables it.
                case 1:

                    break;
                case ExceptionCode:
                    resetVerCodeBtn();
                    MyToast.show(PhonePswResetVercodeActivity.this, "数据异常！", Toast.LENGTH_SHORT);
                    break;
                // Any other server code unlocks the button at once so the user can retry, and
                // shows the server's own message.
                default:
                    resetVerCodeBtn();
                    MyToast.show(PhonePswResetVercodeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(5);
        super.onCreate(savedInstanceState);

        // findViewById must run before initView and the listeners, because those steps dereference
        // the view fields it assigns.
        setContentLayout(R.layout.new_activity_phone_psw_reset_vercode);
        findViewById();
        initView();
        timerSechedule();
        eiditInputListener();
        smsObserver = new SmsObserver(this, smsHandler);
        // The second argument, true, also reports changes under child URIs of the SMS provider,
        // such as individual messages.
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    private void onChangeFouceListener() {
        mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLine1.setBackResource(R.attr.new_wenzi_cheng);
                } else {
                    mLine1.setBackResource(R.attr.new_wenzi_qian);
                }
            }
        });
        mEditVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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


    //判断是否有短信验证码；
    public void getSmsFromPhone() {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{"body"};
        // Only messages newer than ten minutes count: 10 * 60 * 1000 = 600000 ms subtracted from
        // the current time.
        String where = " date >  "
                + (System.currentTimeMillis() - 10 * 60 * 1000);
        Cursor cur = cr.query(Uri.parse("content://sms"), projection, where, null, "date desc");
        if (null == cur)
            return;
        // Because of the "date desc" order, only the newest matching message is read; an empty
        // result leaves the field untouched.
        if (cur.moveToNext()) {
            String body = cur.getString(cur.getColumnIndex("body"));
            // 取最新短信中的6位数字验证码
            Pattern pattern = Pattern.compile("\\d{6}");
            Matcher matcher = pattern.matcher(body);
            // find takes the first run of six digits, so "code 1234567" yields "123456"; a body
            // with no such run changes nothing.
            if (matcher.find()) {
                String res = matcher.group();
                mEditVerCode.setText(res);
            }
        }
        // Not reached when the query returns null, which returns earlier.
        cur.close();
    }

    private void findViewById() {
        mEditPhone = (EditText) getContentView().findViewById(R.id.Edit_phone);
        mEditVerCode = (EditText) getContentView().findViewById(R.id.Edit_verification_code);
        mImageDelPhone = (ImageView) getContentView().findViewById(R.id.image_delete_phone);
        mBtnRegist = (ColorButton) getContentView().findViewById(R.id.btn_Regist);
        mBtnVerCode = (ColorTextView) getContentView().findViewById(R.id.btn_verification_code);
        mLine1 = (ColorTextView) getContentView().findViewById(R.id.line1);
        mLine2 = (ColorTextView) getContentView().findViewById(R.id.line2);
        // setHeadLine and setContentLayout come from BaseActivity.
        setHeadLine(8);
    }


    private void initView() {
        mBtnRegist.setOnClickListener(this);
        mBtnVerCode.setOnClickListener(this);
        // Each dialog is built once and reused; callers change its text before every show.
        mRegistErroDialog = new RegistErroDialog(this, R.style.dialog);
        mPhoneRegistdeDialog = new PhoneRegistdeDialog(this, R.style.dialog);
        mMyDialog = new MyDialog(this, R.style.dialog);
        mMyDialog.setTextTip("正在提交信息");
        setTitle("填写手机号");
    }

    private void eiditInputListener() {

        // Both watchers re-evaluate the two buttons on every keystroke, so their enabled state
        // follows the field contents.
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RefreshRegistBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RefreshRegistBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer = false;
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Regist:
                onClickRegist();
                break;
            case R.id.image_delete_phone:
                mEditPhone.setText("");
                break;

            case R.id.btn_verification_code: // 验证码点击事件
                onClickBtnVerCode();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The submit button is enabled only when both trimmed fields are non-empty. The code button is
     * enabled only when the phone field is non-empty and no countdown is running (mStartContDown
     * true). For example, typing a number during a countdown leaves the code button disabled.
     */
    private void RefreshRegistBtn() {
        if (mEditPhone.getText().toString().trim().equals("") || mEditVerCode.getText().toString().trim().equals("")) {
            mBtnRegist.setEnabled(false);
            mBtnRegist.setBackgroundResource(R.attr.login_btn_disable);
        } else {
            mBtnRegist.setEnabled(true);
            mBtnRegist.setBackgroundResource(R.attr.login_new_selector_button_orange);
        }
        if (mEditPhone.getText().toString().trim().equals("") || !mStartContDown) {
            mBtnVerCode.setEnabled(false);
            mBtnVerCode.setColorResource(R.attr.new_wenzi_qian);
        } else {
            mBtnVerCode.setEnabled(true);
            mBtnVerCode.setColorResource(R.attr.new_wenzi_cheng);
        }
    }

    /**
     * true means no countdown is running; false makes the timer thread decrement mContDown each
     * second.
     */
    private boolean mStartContDown = true;
    private int mContDown = 60;

    /**
     * Used when the send-code request fails, so the user need not wait out the 60 seconds.
     */
    private void resetVerCodeBtn() {
        mContDown = 60;
        mStartContDown = true;
        mBtnVerCode.setEnabled(true);
        mBtnVerCode.setText("重新获取");
        mBtnVerCode.setColorResource(R.attr.new_wenzi_cheng);
    }

    private void onClickBtnVerCode() {
        String strMobile = mEditPhone.getText().toString().trim();
        // An invalid number only shows the error dialog; no countdown starts and no request is
        // sent.
        if (!Utils.isPhone(strMobile)) {
            mRegistErroDialog.setTextContent("你输入的是一个无效的手机号");
            mRegistErroDialog.setTextTip("手机号码错误");
            mRegistErroDialog.show();
        } else {
            // The countdown starts before the request, so repeated taps cannot send a second
            // request while the first is pending.
            StartCountdownVerCode(); // 启动计时器方法

            Utils.executeTask(new Runnable() {
                @Override
                public void run() {
                    String strUrl = getMobileUrl();
                    try {
                        HttpDownload httpDownload = new HttpDownload(strUrl);
                        String content = httpDownload.getContent();
                        // A reply that is not JSON throws here and ends in the ExceptionCode
                        // branch; missing keys give 0 and "" through optInt and optString.
                        JSONObject jsonObject = new JSONObject(content);

                        Message msg = new Message();
                        msg.what = jsonObject.optInt("MsgCode");
                        msg.obj = jsonObject.optString("Msg");
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(ExceptionCode);
                    }

                }

                private String getMobileUrl() {
                    // The phone number is read again at request time and substituted into the URL
                    // template from resources.
                    String url = String.format(getString(R.string.url_phone_forget_psw_vercode), mEditPhone.getText().toString().trim());
                    return url;
                }
            });
        }
    }

    protected void StartCountdownVerCode() {
        mBtnVerCode.setEnabled(false);
        mBtnVerCode.setColorResource(R.attr.new_wenzi_qian);

        // Resetting to 60 here matters, since the timer thread stops decrementing at 0 without
        // restoring the value.
        mContDown = 60;
        mStartContDown = false;
    }

    // 开始计时器功能
    private void timerSechedule() {
        // A single thread runs for the whole activity lifetime and only counts while
        // mStartContDown is false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mTimer) {
                    Utils.sleep(1000);
                    if (mStartContDown == false) {
                        // The decrement happens on the worker thread; the UI runnable reads the
                        // value when it runs on the main thread.
                        mContDown--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Starting from 60, the first tick shows "(59)重新获取"; after 60
                                // ticks it shows 0 and the branch below restores the plain label
                                // and the enabled state.
                                mBtnVerCode.setText("(" + mContDown + ")重新获取");
                                if (mContDown <= 0) {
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


    private void onClickRegist() {
        String strMobile = mEditPhone.getText().toString().trim();
        if (!Utils.isPhone(strMobile)) {
            mRegistErroDialog.setTextContent("你输入的是一个无效的手机号");
            mRegistErroDialog.setTextTip("手机号码错误");
            mRegistErroDialog.show();

        } else {
            // The progress dialog stays up until mPhoneRegistHandler dismisses it, which every
            // branch of that handler does.
            mMyDialog.show();
            Utils.executeTask(new postRegistRunnable());
        }
    }

    class PhoneRegistdeDialog extends Dialog implements View.OnClickListener {
        private TextView btnCancel;
        private TextView btnPositive;

        public PhoneRegistdeDialog(Context context, int theme) {
            super(context, theme);
            // Window features must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_phone_registed_dialog); // 布局文件
            // Taps outside the dialog do not close it; only its buttons dismiss it.
            setCanceledOnTouchOutside(false);
            findViewById();

        }

        private void findViewById() {
            btnPositive = (TextView) findViewById(R.id.btn_positive);
            btnCancel = (TextView) findViewById(R.id.btn_cancel);
            btnPositive.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The cancel button also shows a toast before closing; the positive button only
                // closes.
                case R.id.btn_cancel:
                    dismiss();
                    MyToast.show(PhonePswResetVercodeActivity.this, "马上登录", Toast.LENGTH_SHORT);
                    break;
                case R.id.btn_positive:
                    dismiss();
                    break;
            }
        }
    }

    class RegistErroDialog extends Dialog implements View.OnClickListener {
        private TextView textTip;
        private TextView textContent;
        private TextView btnPositive;

        public RegistErroDialog(Context context, int theme) {
            super(context, theme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_regist_erro_dialog); // 布局文件
            setCanceledOnTouchOutside(false);
            findViewById();

        }

        private void findViewById() {
            textTip = (TextView) findViewById(R.id.text_tip);
            textContent = (TextView) findViewById(R.id.text_Content);
            btnPositive = (TextView) findViewById(R.id.btn_positive);
            btnPositive.setOnClickListener(this);
        }

        /**
         * The tip and content setters let one instance show different errors; set both before
         * show.
         */
        public void setTextTip(String strTip) {
            textTip.setText(strTip);
        }

        public void setTextContent(String strContent) {
            textContent.setText(strContent);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_positive:
                    dismiss();
                    break;
            }
        }
    }


    /**
     * Receives the check result, with MsgCode as what and Msg as obj, from postRegistRunnable.
     */
    private Handler mPhoneRegistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For -200 and 0, the server's message is shown as a toast and the user stays on
                // this screen.
                case -200:
                case 0:
                    mMyDialog.dismiss();
                    MyToast.show(PhonePswResetVercodeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;

                case 1:
                    // 校验成功，进入下一个界面
                    mMyDialog.dismiss();
                    // By this point postRegistRunnable has already stored the mobile context and
                    // number, so the next screen can read them.
                    IntentUtil.startPhonePswResetActivity(PhonePswResetVercodeActivity.this);

                    break;
                // The three codes -11001, -11002 and -11003 share one path: the server's text
                // appears in the error dialog under a fixed title.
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
                // Sent only by the catch block below; its message has no obj, so this branch uses
                // a fixed text rather than msg.obj.
                case -1: //  提交数据异常
                    mMyDialog.dismiss();
                    MyToast.show(PhonePswResetVercodeActivity.this, "提交数据异常！", Toast.LENGTH_SHORT);
                    break;
                default:
                    mMyDialog.dismiss();
                    MyToast.show(PhonePswResetVercodeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * 提交数据的线程
     */
    class postRegistRunnable implements Runnable {

        @Override
        public void run() {
            // HttpUtil.post receives the form fields as a list of maps, each holding one "key" and
            // one "value" entry.
            List<HashMap<String, String>> maPlist = new ArrayList();
            HashMap<String, String> MobileMap = new HashMap(); // 手机号
            MobileMap.put("key", "Mobile");
            // Concatenating with "" turns the trimmed field text into a plain String.
            MobileMap.put("value", "" + mEditPhone.getText().toString().trim());

            HashMap<String, String> VerCodeMap = new HashMap(); // 验证码
            VerCodeMap.put("key", "VerCode");
            VerCodeMap.put("value", "" + mEditVerCode.getText().toString().trim());

            // 列表增加键值对
            maPlist.add(MobileMap);
            maPlist.add(VerCodeMap);
            try {
                String result = HttpUtil.post(getString(R.string.url_vercode_check), maPlist);
                JSONObject jsonObject = new JSONObject(result);
                Message msg = new Message();

                // 校验成功时保存全局的手机号上下文
                if (jsonObject.optInt("MsgCode") == 1) {
                    ExamApplication.setMobileContext(jsonObject.optString("MobileContext"));
                    ExamApplication.setRegMobile(jsonObject.optString("Mobile"));
                }

                msg.obj = jsonObject.optString("Msg");
                msg.what = jsonObject.optInt("MsgCode");
                mPhoneRegistHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // Network errors and non-JSON replies both end here and are shown as the -1 case.
                mPhoneRegistHandler.sendEmptyMessage(-1);

            }
        }
    }

    /**
     * The Context parameter is not used; the Handler passed to super decides which thread onChange
     * runs on.
     */
    class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any change to the SMS provider triggers a fresh query, so a code that arrives while
            // this screen is open fills in without user action.
            getSmsFromPhone();

        }

    }

}
