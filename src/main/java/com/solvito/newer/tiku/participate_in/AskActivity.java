package com.solvito.newer.tiku.participate_in;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.PaperXiaoTiInfo;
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
 * 对一道题的提问(extras PaperXiaoTiInfo, ExamType, number)：显示这道题和提问人数，提交提问(url_ask_question)。
 * 提交成功后把新的提问人数作为 "number" 交回解析页(请求码 2457)，提问列在"我的提问"里
 */
public class AskActivity extends BaseActivity {
	private static final int SUCCESS = 1, FAILED = 2;

	private PaperXiaoTiInfo mPaperXiaoTiInfo;
	private EditText mEtContent;
	private MyDialog mMyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_ask);
		setTitle("我要提问");
		Bundle bundle = getIntent().getExtras();
		mPaperXiaoTiInfo = (PaperXiaoTiInfo) bundle.getSerializable("PaperXiaoTiInfo");
		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip("正在提交");

		TextView tvQuestion = (TextView) getContentView().findViewById(R.id.tv_ask_question);
		TextView tvNumber = (TextView) getContentView().findViewById(R.id.tv_ask_number);
		if (mPaperXiaoTiInfo != null && mPaperXiaoTiInfo.getFormatContent() != null) {
			tvQuestion.setText(Html.fromHtml(mPaperXiaoTiInfo.getFormatContent()));
		}
		tvNumber.setText(bundle.getInt("number") + "人提问");
		mEtContent = (EditText) getContentView().findViewById(R.id.et_ask_content);
		getContentView().findViewById(R.id.btn_ask_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		final String text = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			MyToast.show(this, "请输入提问内容", Toast.LENGTH_SHORT);
			return;
		}
		mMyDialog.show();
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
				params.add(Utils.param("UserId", "" + ExamApplication.getAccountInfo().userId));
				params.add(Utils.param("SubjectId", "" + ExamApplication.getSubjectID()));
				params.add(Utils.param("QuestionId", mPaperXiaoTiInfo.getRealQuestionId()));
				params.add(Utils.param("AskContent", text));
				try {
					JSONObject jsonObject = new JSONObject(HttpUtil.post(getString(R.string.url_ask_question), params));
					if (jsonObject.optInt("MsgCode") == 1) {
						mHandler.obtainMessage(SUCCESS, jsonObject.optInt("AskCount"), 0).sendToTarget();
					} else {
						mHandler.obtainMessage(FAILED, jsonObject.optString("Msg")).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(FAILED, "提交失败").sendToTarget();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMyDialog.dismiss();
			if (msg.what == SUCCESS) {
				MyToast.show(AskActivity.this, "提问成功", Toast.LENGTH_SHORT);
				Intent intent = new Intent();
				intent.putExtra("number", msg.arg1);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
			} else {
				MyToast.show(AskActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
			}
		}
	};
}
