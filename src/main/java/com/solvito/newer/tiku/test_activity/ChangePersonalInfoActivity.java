package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.AccountInfo;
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
 * 修改昵称（type "nick"）或密码（type "password"），PersonalInfoActivity 打开。
 * 提交到服务器，成功后记入 AccountInfo 并 RESULT_OK；被拒时提示服务器的说明
 */
public class ChangePersonalInfoActivity extends BaseActivity {
	private EditText mEtContent;
	private boolean isNick;
	private MyDialog mMyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_change_personalinfo);
		mEtContent = (EditText) findViewById(R.id.et_content);
		isNick = "nick".equals(getIntent().getStringExtra("type"));
		if (isNick) {
			setTitle("修改昵称");
			mEtContent.setHint("请输入昵称");
			mEtContent.setText(ExamApplication.getAccountInfo().nickName);
		} else {
			setTitle("修改密码");
			mEtContent.setHint("请输入新密码");
			mEtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip("正在保存");
		getbtn_right().setText("保存");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		final String content = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			MyToast.show(this, isNick ? "昵称不能为空" : "密码不能为空", 0);
			return;
		}
		Utils.hideSoftInputFromWindow(this);
		mMyDialog.show();
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				String msg = "修改失败";
				JSONObject jobj = null;
				try {
					List<HashMap<String, String>> listPost = new ArrayList<HashMap<String, String>>();
					listPost.add(Utils.param("UserId", "" + ExamApplication.getAccountInfo().userId));
					listPost.add(Utils.param(isNick ? "NickName" : "Password", content));
					jobj = new JSONObject(HttpUtil.post(getString(isNick ? R.string.url_change_nickname
							: R.string.url_change_password), listPost));
					msg = jobj.optString("Msg", msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean saved = jobj != null && jobj.optInt("MsgCode") == 1;
				final String password = jobj == null ? null : jobj.optString("Password");
				final String toast = msg;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMyDialog.dismiss();
						MyToast.show(ChangePersonalInfoActivity.this, toast, 0);
						if (!saved) {
							return;
						}
						AccountInfo accountInfo = ExamApplication.getAccountInfo();
						if (isNick) {
							accountInfo.nickName = content;
						} else {
							accountInfo.password = password;
						}
						ExamApplication.setAccountInfo(accountInfo);
						ExamApplication.setAccountInfoCach();
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
					}
				});
			}
		});
	}
}
