/*
 * Verifies a phone number for the account: the user asks the server to text a code, the code may
 * be filled in automatically from the newest SMS, and then the number and code are posted to the
 * server for checking. Network work runs on background tasks, which post the server's MsgCode and
 * Msg as a Message to mHandler (code request) or mPhoneRegistHandler (code check). Those handlers
 * update the screen on the main thread. One timer thread, started in onCreate, counts down while
 * mStartContDown is false. StartCountdownVerCode and resetVerCodeBtn flip that shared state.
 * onDestroy stops the timer loop and unregisters the SMS observer registered in onCreate.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PhoneBindingActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditPhone;
	private EditText mEditVerCode;
	private ImageView mImageDelPhone;
	private ColorButton mBtnRegist;
	private ColorTextView mBtnVerCode;
	/**
	 * Underline views under the two input fields, recolored by onChangeFouceListener when focus
	 * moves.
	 */
	private ColorTextView mLine1;
	private ColorTextView mLine2;
	//计时线程运行标志，页面销毁时置为false
	private boolean mTimer = true;
	/**
	 * Reused for both an invalid number and a wrong-code reply, so its tip and content are set
	 * again before each show.
	 */
	private RegistErroDialog mRegistErroDialog;
	private MyDialog mMyDialog;
	/**
	 * Shown when the code request reports that the number is already registered.
	 */
	private PhoneRegistdeDialog mPhoneRegistdeDialog;
	/**
	 * Registered on the SMS provider in onCreate and unregistered in onDestroy.
	 */
	private SmsObserver smsObserver;
	
	/**
	 * Passed to SmsObserver so that its onChange callbacks are delivered on the looper this
	 * handler was created on.
	 */
	public  Handler smsHandler = new Handler() {

	};
	/**
	 * Local code for a code request that threw. A server MsgCode of the same value would also show
	 * the generic message.
	 */
	private final int ExceptionCode = 17;
	/**
	 * Receives the result of a code request: what is the server MsgCode and obj is its Msg text.
	 * Every case except 1 calls resetVerCodeBtn, so a failed request ends the countdown and lets
	 * the user ask again at once. Case 1 leaves the countdown running.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -12001:
				// 账号已注册
				resetVerCodeBtn();
				mPhoneRegistdeDialog.show();
				break;
			case 1:
				break;
			case ExceptionCode:
				resetVerCodeBtn();
				MyToast.show(PhoneBindingActivity.this, "数据异常！", Toast.LENGTH_SHORT);
				break;
			default:
				resetVerCodeBtn();
				// obj is never null here, because optString gives an empty string for a missing
				// Msg and the empty exception message is handled above.
				MyToast.show(PhoneBindingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
				break;
			}
		}

	};
	
	/**
	 * True while no countdown is running. It is read by the timer thread and by RefreshRegistBtn.
	 */
	private boolean mStartContDown = true;
	/**
	 * Seconds left before the code button can be used again.
	 */
	private int mContDown = 60;
	/**
	 * Receives the result of the code check. Each branch first dismisses the progress dialog that
	 * onClickRegist showed.
	 */
	private Handler mPhoneRegistHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			case -200:
				mMyDialog.dismiss();
				MyToast.show(PhoneBindingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
				break;
			case -1:
				mMyDialog.dismiss();
				MyToast.show(PhoneBindingActivity.this, "注册异常！", Toast.LENGTH_SHORT);
				break;
			case 1:
				mMyDialog.dismiss();
				// The launching intent must carry extras. When RegistUserInfo is true the
				// bound-success screen opens; otherwise the user-info screen opens with
				// BindingPhoe set.
				boolean bRegistUserInfo = getIntent().getExtras().getBoolean("RegistUserInfo");
				if(bRegistUserInfo){
					IntentUtil.startPhoneBindingSuccessActivity(PhoneBindingActivity.this);
				}else{
				Intent intent = new Intent(PhoneBindingActivity.this,RegistUserInfoActivity.class);
				intent.putExtra("BindingPhoe", true);
				startActivity(intent);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				}
				
				break;
			// 验证码错误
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
			default:
				mMyDialog.dismiss();
				MyToast.show(PhoneBindingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
				break;
			}
		}

	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTag(5);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_phone_binding);
		findViewById();
		initView();
		// The timer thread starts once per activity and idles until a countdown begins.
		timerSechedule();
		eiditInputListener();
		smsObserver = new SmsObserver(this, smsHandler);
		//获取手机短信的内容
		getContentResolver().registerContentObserver(Uri.parse("content://sms"),
				true, smsObserver);
		onChangeFouceListener();
	}
	/**
	 * 输入框获得焦点时改变下划线颜色
	 */
	private void onChangeFouceListener() {
		mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mLine1.setBackResource(R.attr.new_wenzi_cheng);
				}else{
					mLine1.setBackResource(R.attr.new_wenzi_qian);
				}
				
			}
		});
		mEditVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mLine2.setBackResource(R.attr.new_wenzi_cheng);
				}else{
					mLine2.setBackResource(R.attr.new_wenzi_qian);
				}
			}
		});
	}
	/**
	 * Runs on each SMS provider change. It reads the body of the newest message dated within the
	 * last ten minutes (now minus 600000 ms) and copies the first six-digit run into the code
	 * field. For example, "code 482913 valid" gives 482913; a longer run such as 1234567 gives
	 * 123456. Setting the text fires the watcher, which refreshes the buttons.
	 */
	public  void getSmsFromPhone() {  
        ContentResolver cr = getContentResolver();  
        String[] projection = new String[] { "body" };  
       final long currentTimeMillis = System.currentTimeMillis() - 10*60*1000;
        String where =" date >  " + currentTimeMillis;  
        Cursor cur = cr.query(Uri.parse("content://sms"), projection, where, null, "date desc");  
        // With no cursor the method returns without touching the field.
        if (null == cur){
            return;  
        } 
        // Only the first row is read, which is the newest because of the date desc order.
        if (cur.moveToNext()) {  
            String body = cur.getString(cur.getColumnIndex("body"));  
            //从最新短信内容中提取6位数字验证码
            Pattern pattern = Pattern.compile("\\d{6}");  
            Matcher matcher = pattern.matcher(body);  
            if (matcher.find()) {  
               String res = matcher.group();
               mEditVerCode.setText(res);
            }  
        }  
        cur.close();
	}
	/**
	 * Views are looked up in the content view that BaseActivity holds, not through the activity's
	 * own findViewById.
	 */
	private void findViewById() {
		mEditPhone = (EditText) getContentView().findViewById(R.id.Edit_phone);
		mEditVerCode = (EditText) getContentView().findViewById(R.id.Edit_verification_code);
		mImageDelPhone = (ImageView) getContentView().findViewById(R.id.image_delete_phone);
		mBtnRegist = (ColorButton) getContentView().findViewById(R.id.btn_Regist);
		mBtnVerCode = (ColorTextView) getContentView().findViewById(R.id.btn_verification_code);
		mLine1 = (ColorTextView) getContentView().findViewById(R.id.line1);
		mLine2 = (ColorTextView) getContentView().findViewById(R.id.line2);
		setHeadLine(8);
	}


	/**
	 * The three dialogs are built once here and reused for the activity's lifetime.
	 */
	private void initView() {
		mImageDelPhone.setOnClickListener(this);
		mBtnRegist.setOnClickListener(this);
		mBtnVerCode.setOnClickListener(this);
		mRegistErroDialog = new RegistErroDialog(this, R.style.dialog);
		mPhoneRegistdeDialog = new PhoneRegistdeDialog(this, R.style.dialog);
		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("正在提交信息");
		setTitle("手机号验证");
	}

	/**
	 * Both watchers call RefreshRegistBtn on every edit, so the button states always follow the
	 * current input.
	 */
	private void eiditInputListener() {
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
		// The timer loop sees this after its current one-second sleep and exits.
		mTimer = false;
		getContentResolver().unregisterContentObserver(smsObserver);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Regist:
			onClickRegist();
			break;
		case R.id.image_delete_phone:
			// Clearing the field fires the watcher, which disables both buttons.
			mEditPhone.setText("");
			break;
		case R.id.btn_verification_code:
			onClickBtnVerCode();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 手机和验证码框都有输入就将按钮设为可点击状态
	private void RefreshRegistBtn() {
		// Whitespace-only input counts as empty because of trim.
		if (!mEditPhone.getText().toString().trim().equals("") && !mEditVerCode.getText().toString().trim().equals("")) {
			mBtnRegist.setEnabled(true);
			mBtnRegist.setBackgroundResource(R.attr.login_new_selector_button_orange);
		} else {
			mBtnRegist.setEnabled(false);
			mBtnRegist.setBackgroundResource(R.attr.login_btn_disable);
		}
		// The code button is enabled only when a number is present and no countdown is running, so
		// typing during a countdown does not enable it again.
		if(!mEditPhone.getText().toString().trim().equals("") && mStartContDown){
			mBtnVerCode.setEnabled(true);
			mBtnVerCode.setColorResource(R.attr.new_wenzi_cheng);
		}else{
			mBtnVerCode.setEnabled(false);
			mBtnVerCode.setColorResource(R.attr.new_wenzi_qian);
		}
	}

	/**
	 * Ends any countdown: the timer thread stops decrementing once mStartContDown is true. The
	 * button is enabled even if the phone field is empty, until the next edit refreshes it.
	 */
	private void resetVerCodeBtn() {
		mContDown = 60;
		mStartContDown = true;
		mBtnVerCode.setEnabled(true);
		mBtnVerCode.setText("重新获取");
		mBtnVerCode.setColorResource(R.attr.new_wenzi_cheng);
	}

	/**
	 * Validates the number with Utils.isPhone. On success it starts the countdown before sending
	 * the request, so the button is disabled immediately and a second tap cannot send a second
	 * request.
	 */
	private void onClickBtnVerCode() {
		String strMobile = mEditPhone.getText().toString().trim();
		if(!Utils.isPhone(strMobile)){
			 mRegistErroDialog.setTextContent("你输入的是一个无效的手机号");
		     mRegistErroDialog.setTextTip("手机号码错误");
		     mRegistErroDialog.show();
		}else{
			StartCountdownVerCode();
			Runnable task = new Runnable() {
				@Override
				public void run() {
					// The URL is url_phone_vercode formatted with the trimmed number, read from
					// the field on the background thread.
					String strUrl = getMobileUrl();
					try {
						HttpDownload httpDownload = new HttpDownload(strUrl);
						String content = httpDownload.getContent();
						JSONObject jsonObject = new JSONObject(content);
						Message msg = new Message();
						// A missing MsgCode gives 0, which falls to the default case and shows
						// Msg.
						msg.what = jsonObject.optInt("MsgCode");
						msg.obj = jsonObject.optString("Msg");
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(ExceptionCode);
					}
				}

				private String getMobileUrl() {
					String url = String.format(getString(R.string.url_phone_vercode), mEditPhone.getText().toString().trim());
					return url;
				}
			};
			Utils.executeTask(task);

		}
	}
	
	/**
     *    获取验证码开始倒计时
     */
	protected void StartCountdownVerCode() {
		mBtnVerCode.setEnabled(false);
		mBtnVerCode.setColorResource(R.attr.new_wenzi_qian);
		mContDown = 60;
		mStartContDown =false;
		
	}
	/**
     * 计时器在子线程
     */
    private void timerSechedule(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mTimer){
                   Utils.sleep(1000);
                    if(!mStartContDown){
                        mContDown --;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	mBtnVerCode.setText("("+mContDown+")"+"重新获取");
                                if(mContDown <= 0){
                                    mStartContDown =true;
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
	 * Rejects an invalid number with the error dialog. Otherwise it shows the progress dialog and
	 * runs postRegistRunnable on a background task.
	 */
	private void onClickRegist() {
		String strMobile = mEditPhone.getText().toString().trim();
		if(!Utils.isPhone(strMobile)){
			 mRegistErroDialog.setTextContent("你输入的是一个无效的手机号");
		     mRegistErroDialog.setTextTip("手机号码错误");
		     mRegistErroDialog.show();
		}else{
			mMyDialog.show();
			 Runnable task = new postRegistRunnable();
			 Utils.executeTask(task);
		}
	}
	/**
	 * Posts Mobile and VerCode as a list of key/value maps to url_vercode_check. On MsgCode 1 it
	 * stores MobileContext and Mobile in ExamApplication and logs an analytics event before
	 * messaging the handler, so the stored values are set before the next screen opens. Any
	 * exception is reported as -1.
	 */
	class postRegistRunnable implements Runnable {

        @Override
        public void run() {
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> MobileMap = new HashMap<String, String>();
            MobileMap.put("key", "Mobile");
            MobileMap.put("value", "" + mEditPhone.getText().toString().trim());
            HashMap<String, String> VerCodeMap = new HashMap<String, String>();
            VerCodeMap.put("key", "VerCode");
            VerCodeMap.put("value", "" + mEditVerCode.getText().toString().trim());
            maPlist.add(MobileMap);
            maPlist.add(VerCodeMap);
            try {
                String result = HttpUtil.post(getString(R.string.url_vercode_check), maPlist);
                JSONObject jsonObject = new JSONObject(result);
                Message msg = new Message();
				if (jsonObject.optInt("MsgCode")==1){
					ExamApplication.setMobileContext(jsonObject.optString("MobileContext"));
					ExamApplication.setRegMobile(jsonObject.optString("Mobile"));
					MobclickAgent.onEvent(ExamApplication.getInstance(),"Regist_PhoneBinding_Sucesss");
				}
				msg.obj = jsonObject.optString("Msg");
                // what is the server MsgCode, and obj is its Msg text, or an empty string if Msg
                // is missing.
                msg.what = jsonObject.optInt("MsgCode");
                mPhoneRegistHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                mPhoneRegistHandler.sendEmptyMessage(-1);
            }
        }
    }
	/*
	 * 注册失败的自定义Dialog框内容
	 */
	class RegistErroDialog extends Dialog implements android.view.View.OnClickListener  {
		private TextView textTip;
		private TextView textContent;
		private TextView btnPositive;

		/**
		 * The title feature is requested before setContentView, as Dialog requires. Outside
		 * touches do not close it; the positive button does.
		 */
		public RegistErroDialog(Context context, int theme) {
			super(context, theme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.view_regist_erro_dialog);
			setCanceledOnTouchOutside(false);
			findViewById();
		}
		/**
		 * Shadows the Dialog method name but calls the Dialog's findViewById, so it resolves ids
		 * inside this dialog's layout.
		 */
		private void findViewById() {
			textTip = (TextView)findViewById(R.id.text_tip);
			textContent = (TextView)findViewById(R.id.text_Content);
			btnPositive = (TextView)findViewById(R.id.btn_positive);
			btnPositive.setOnClickListener(this);
		}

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

			default:
				break;
			}
			
		}

	}
	/*
	 * 手机号码已注册的自定义Dialog框
	 */
	class PhoneRegistdeDialog extends Dialog implements android.view.View.OnClickListener {
				private TextView btnPositive;
				private TextView btnCancel;

				/**
				 * Built the same way as RegistErroDialog, with a cancel button as well as a
				 * positive button.
				 */
				public PhoneRegistdeDialog(Context context, int theme) {
					super(context, theme);
					requestWindowFeature(Window.FEATURE_NO_TITLE);
					setContentView(R.layout.view_phone_registed_dialog);
					setCanceledOnTouchOutside(false);
					findViewById();
				}

				private void findViewById() {
					btnPositive = (TextView)findViewById(R.id.btn_positive);
					btnCancel = (TextView)findViewById(R.id.btn_cancel);
					btnPositive.setOnClickListener(this);
					btnCancel.setOnClickListener(this);
				}


				@Override
				public void onClick(View v) {

					switch (v.getId()) {
					// Cancel closes the dialog and opens phone login. Positive only closes it, so
					// the user can enter another number.
					case R.id.btn_cancel:
						dismiss();
						IntentUtil.startLoginPhoneActivity(PhoneBindingActivity.this);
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
	 * onChange runs on smsHandler's looper whenever the SMS provider reports a change, including
	 * changes that are not new messages. Each change re-runs the extraction.
	 */
	class SmsObserver extends ContentObserver {  
        public SmsObserver( Context context, Handler handler) {  
            super(handler);  
        }  
        @Override  
        public void onChange(boolean selfChange) {  
            super.onChange(selfChange);   
          
            getSmsFromPhone();          //读取短信  
        }  
    }                                

}
