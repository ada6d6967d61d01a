package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

/**
 * 修改昵称（type "nick"）或密码（type "password"），PersonalInfoActivity 打开。
 * 昵称记入 AccountInfo 后 RESULT_OK；修改密码没有接口，不改
 */
public class ChangePersonalInfoActivity extends BaseActivity
{
	private EditText mEtContent;
	private boolean isNick;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_change_personalinfo);
		mEtContent = (EditText) findViewById(R.id.et_content);
		isNick = "nick".equals(getIntent().getStringExtra("type"));
		if (isNick)
		{
			setTitle("修改昵称");
			mEtContent.setHint("请输入昵称");
			mEtContent.setText(ExamApplication.getAccountInfo().nickName);
		}
		else
		{
			setTitle("修改密码");
			mEtContent.setHint("请输入新密码");
			mEtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		getbtn_right().setText("保存");
		getbtn_right().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				save();
			}
		});
	}

	private void save()
	{
		String content = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content))
		{
			MyToast.show(this, isNick ? "昵称不能为空" : "密码不能为空", 0);
			return;
		}
		if (!isNick)
		{
			MyToast.show(this, "暂不支持修改密码", 0);
			return;
		}
		AccountInfo accountInfo = ExamApplication.getAccountInfo();
		accountInfo.nickName = content;
		ExamApplication.setAccountInfo(accountInfo);
		Utils.hideSoftInputFromWindow(this);
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
}
