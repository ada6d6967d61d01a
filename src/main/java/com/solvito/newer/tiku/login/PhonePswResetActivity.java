package com.solvito.newer.tiku.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 找回密码第二步：验证码校验通过后（手机号与 MobileContext 已存下），设置新密码，再回到登录页
 */
public class PhonePswResetActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditPassword;
	private EditText mEditPasswordAgain;
	private ColorButton mBtnReset;
	private MyDialog mMyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTag(5);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_phone_psw_reset);
		setTitle("重置密码");
		setHeadLine(View.GONE);
		mEditPassword = (EditText) getContentView().findViewById(R.id.Edit_password);
		mEditPasswordAgain = (EditText) getContentView().findViewById(R.id.Edit_password_again);
		mBtnReset = (ColorButton) getContentView().findViewById(R.id.btn_Regist);
		mBtnReset.setOnClickListener(this);
		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("正在提交");
	}

	@Override
	public void onClick(View v) {
		String password = mEditPassword.getText().toString().trim();
		if (password.length() < 6 || password.length() > 20) {
			MyToast.show(this, "密码必需由6-20位英文字母.数字或特殊符号组成", Toast.LENGTH_SHORT);
			return;
		}
		if (!password.equals(mEditPasswordAgain.getText().toString().trim())) {
			MyToast.show(this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
			return;
		}
		mMyDialog.show();
		Utils.executeTask(new ResetPasswordRunnable(password));
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMyDialog.dismiss();
			if (msg.what == 1) {
				MyToast.show(PhonePswResetActivity.this, "密码已重置，请重新登录", Toast.LENGTH_SHORT);
				Intent intent = new Intent(PhonePswResetActivity.this, LoginPhoneActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (msg.obj != null && !"".equals(msg.obj.toString())) {
				MyToast.show(PhonePswResetActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
			} else {
				MyToast.show(PhonePswResetActivity.this, "提交数据异常！", Toast.LENGTH_SHORT);
			}
		}
	};

	class ResetPasswordRunnable implements Runnable {
		private String password;

		public ResetPasswordRunnable(String password) {
			this.password = password;
		}

		@Override
		public void run() {
			List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> MobileMap = new HashMap<String, String>();
			MobileMap.put("key", "Mobile");
			MobileMap.put("value", ExamApplication.getRegMobile());
			HashMap<String, String> MobileContextMap = new HashMap<String, String>();
			MobileContextMap.put("key", "MobileContext");
			MobileContextMap.put("value", ExamApplication.getMobileContext());
			HashMap<String, String> PasswordMap = new HashMap<String, String>();
			PasswordMap.put("key", "Password");
			PasswordMap.put("value", password);
			maPlist.add(MobileMap);
			maPlist.add(MobileContextMap);
			maPlist.add(PasswordMap);
			try {
				String result = HttpUtil.post(getString(R.string.url_phone_psw_reset), maPlist);
				JSONObject jsonObject = new JSONObject(result);
				Message msg = new Message();
				msg.what = jsonObject.optInt("MsgCode");
				msg.obj = jsonObject.optString("Msg");
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(-1);
			}
		}
	}
}
