/*
 * Collects a star rating and comment text for one paper question and posts them to the server.
 * onCreate binds the views and reads the "paperid" and "realid" extras. The submit button goes
 * through TouristManager.onClick, whose callback rejects empty text and otherwise calls
 * SuggestSumit. SuggestSumit shows a dialog and runs SubggestSubmitRunnable in the background.
 * That runnable posts the data and reports back through HandlerSuggest as Success, which sets
 * RESULT_OK and finishes, or as Failed, which shows a toast.
 */
package com.solvito.newer.tiku.test_activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.tools.TouristManager;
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
 * 评分与评论提交界面
 *
 */
public class CCParseActivity extends BaseActivity {

	public PaperXiaoTiInfo mPaperXiaoTiInfo;
	private CheckedTextView mPopCheckLeft;
	private TextView mSuggestSubmit;
	private RatingBar mRatingBar;
	private TextView mRatingScore;
	private TextView mRatingDip;
	private EditText mEtCommentContent;
	private MyDialog mMyDialog;
	private boolean isOnCreate;
	private String mPaperId;
	private String mPaperRealQuestionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTag(2);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.view_pop_comment);
		hideTitleView();
		mMyDialog = new MyDialog(this, R.style.dialog);
		mPopCheckLeft = (CheckedTextView) findViewById(R.id.pop_back);
		mSuggestSubmit = (TextView) findViewById(R.id.pop_submit);
		mRatingBar = (RatingBar) findViewById(R.id.rating_last);
		mRatingScore = (TextView) findViewById(R.id.rating_score);
		mRatingDip = (TextView) findViewById(R.id.rating_dip);
		mEtCommentContent = (EditText) findViewById(R.id.et_comment_content);
		popBtnListener();

		// Read as strings; if absent they stay null until the runnable turns them into text.
		mPaperId = getIntent().getStringExtra("paperid");
		mPaperRealQuestionId = getIntent().getStringExtra("realid");
	}

	private void popBtnListener() {
		mPopCheckLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mSuggestSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-text check and the submit run only inside this callback, after
				// TouristManager lets the click through.
				TouristManager.onClick(CCParseActivity.this, 1,
						5, true,
						"登录/注册即可发表评价。", new TouristManager.ClickListener() {
							@Override
							public void onClick() {
								// Only exact empty text is rejected; whitespace alone passes.
								if(mEtCommentContent.getText().toString().equals("")){
									MyToast.show(CCParseActivity.this, "请输入评论内容", Toast.LENGTH_LONG);
								}else{
									SuggestSumit();
								}
							}
						});
				
			}
		});
		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				String rattingTip = "";
				// The tip uses the integer part, so 3.5 stars gives case 3; a rating of 0 shares
				// the tip of 1.
				int ratting = (int) rating;
				switch (ratting) {
					case 1 :
						rattingTip = "很差";
						break;
					case 2 :
						rattingTip = "较差";
						break;
					case 3 :
						rattingTip = "还行";
						break;
					case 4 :
						rattingTip = "推荐";
						break;
					case 5 :
						rattingTip = "力荐";
						break;
					case 0 :
						rattingTip = "很差";
						break;
					default :
						break;
				}
				// The score keeps the float, for example 3.5 shows as "3.5分".
				String rattingScore  = rating + "\u5206";
				mRatingScore.setText(rattingScore);
				mRatingDip.setText(rattingTip);
			}
		});
	}

	/**
	 * Shows the dialog before starting the task; every result message from the task dismisses it.
	 */
	protected void SuggestSumit() {
		mMyDialog.setTextTip("正在提交评论");
		mMyDialog.show();
		Utils.executeTask(new SubggestSubmitRunnable());

	}

	class SubggestSubmitRunnable implements Runnable {

		@Override
		public void run() {
			// Each field is a map with "key" and "value", added in the order UserId, PaperId,
			// QuestionId, StarLevel, MsgContent.
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> UserIdMap = new HashMap<String, String>();
			UserIdMap.put("key", "UserId");
			UserIdMap.put("value", ExamApplication.getAccountInfo().userId + "");
			list.add(UserIdMap);
			HashMap<String, String> PaperIdMap = new HashMap<String, String>();
			PaperIdMap.put("key", "PaperId");
			PaperIdMap.put("value", mPaperId + "");
			list.add(PaperIdMap);
			HashMap<String, String> QuestionIdMap = new HashMap<String, String>();
			QuestionIdMap.put("key", "QuestionId");
			QuestionIdMap.put("value", mPaperRealQuestionId + "");
			list.add(QuestionIdMap);
			HashMap<String, String> StarLevelMap = new HashMap<String, String>();
			StarLevelMap.put("key", "StarLevel");
			// Truncated to a whole star, so 3.5 is sent as "3".
			StarLevelMap.put("value", (int) (mRatingBar.getRating()) + "");
			list.add(StarLevelMap);
			HashMap<String, String> MsgContentMap = new HashMap<String, String>();
			MsgContentMap.put("key", "MsgContent");
			MsgContentMap.put("value", mEtCommentContent.getText().toString());
			list.add(MsgContentMap);
			try {
				String strRusult = HttpUtil.post(
						getString(R.string.url_video_review), list);
				JSONObject jsonObject = new JSONObject(strRusult);
				// Only MsgCode 1 counts as success; any other code sends Failed with the server's
				// "Msg", or empty text if that key is absent.
				if (jsonObject.getInt("MsgCode") == 1) {
					HandlerSuggest.sendEmptyMessage(Success);

				} else {
					Message msg = new Message();
					msg.what = Failed;
					msg.obj = jsonObject.optString("Msg");
					HandlerSuggest.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Network or parse errors also become Failed, with the exception text as the toast
				// message.
				Message msg = new Message();
				msg.what = Failed;
				msg.obj = e.toString();
				HandlerSuggest.sendMessage(msg);
			}

		}

	}

	/**
	 * Distinct what codes shared by the runnable and HandlerSuggest.
	 */
	private final int Success = 0x11;
	private final int Failed = 0x22;

	@SuppressLint("HandlerLeak")
	private Handler HandlerSuggest = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case Success :
					mMyDialog.dismiss();
					MyToast.show(CCParseActivity.this, "评论提交成功", Toast.LENGTH_LONG);
					setResult(RESULT_OK);
					finish();
					break;
				case Failed :
					mMyDialog.dismiss();
					// Every Failed message sent by the runnable sets obj, so toString has a value
					// here.
					MyToast.show(CCParseActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG);
					break;

				default :
					break;

			}

		}
	};

}
