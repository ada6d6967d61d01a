package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import org.json.JSONObject;

/**
 * 试题纠错：把对一道题(extra QuestionId)的意见作为意见反馈提交(url_Community_add_Feedback)
 */
public class PaperFeedBackActivity extends BaseActivity {
	private static final int SUCCESS = 1, FAILED = 2;
	private EditText mEtContent;
	private MyDialog mMyDialog;
	private String mQuestionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_paper_feedback);
		setTitle("试题纠错");
		mQuestionId = getIntent().getStringExtra("QuestionId");
		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip("正在提交");
		mEtContent = (EditText) getContentView().findViewById(R.id.et_feedback_content);
		Button btnSubmit = (Button) getContentView().findViewById(R.id.btn_feedback_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		final String text = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			MyToast.show(this, "请填写纠错内容", Toast.LENGTH_SHORT);
			return;
		}
		mMyDialog.show();
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				String content = Utils.PostFeedBackInfo("试题纠错(QuestionId " + mQuestionId + ")：" + text, "", "",
						"", getString(R.string.url_Community_add_Feedback));
				try {
					if (new JSONObject(content).optInt("MsgCode") == 1) {
						mHandler.sendEmptyMessage(SUCCESS);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(FAILED);
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMyDialog.dismiss();
			if (msg.what == SUCCESS) {
				MyToast.show(PaperFeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT);
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
			} else {
				MyToast.show(PaperFeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT);
			}
		}
	};
}
