/*
 * Shows a satisfaction form with five rated choices, a feedback box and a contact box, and sends
 * the result to a feedback service. Setup runs in onActivityCreated, after onCreateView has
 * inflated mainView, because every lookup reads from that view. Network work runs off the UI
 * thread: QQGroupRunnable goes through Utils.executeTask, submit uses a plain Thread, and
 * SuggestionRunnable does its work in run. Each reports back only by posting SUCCESS, FALSE or
 * QQSUCESS to mHandler, which then touches the views. The QQ group number is cached in shared
 * preferences under "QQ_Group", so the label can be filled before a fresh value arrives.
 */
package com.solvito.newer.tiku.test_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.test_activity.SuggestionActivity;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSuggestionFragment extends Fragment {
	private View mainView;
	private EditText mEtYijian, mEtLianxi;
	private TextView mTextQQ;
	private RadioGroup rg;
	private RadioButton rb1, rb2, rb3, rb4, rb5;
	private MyDialog mMyDialog;
	private int score;
	private String feedback = "";
	/**
	 * Message codes read by mHandler; the values only need to differ from one another.
	 */
	static final int FALSE = 0x22;
	static final int SUCCESS = 0x11;
	static final int QQSUCESS = 0x33;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: views must be found before initView wires listeners onto them, and the
		// dialog built in initView is the one submit shows and mHandler dismisses.
		findViewById();
		initView();
		initData();
		addEditextListener();
	}

	private void addEditextListener() {
		mEtYijian.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The check only shows a toast once the text reaches 500 characters; it does not
				// shorten the text.
				if (s.length() >= 500) {
					MyToast.show(getActivity(), "最多500字", 1000);
				}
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.new_fragment_manyidu, null);
		return mainView;

	}

	private void findViewById() {
		mTextQQ = (TextView) mainView.findViewById(R.id.text_QQ);
		rb1 = (RadioButton) mainView.findViewById(R.id.rb1);
		rb2 = (RadioButton) mainView.findViewById(R.id.rb2);
		rb3 = (RadioButton) mainView.findViewById(R.id.rb3);
		rb4 = (RadioButton) mainView.findViewById(R.id.rb4);
		rb5 = (RadioButton) mainView.findViewById(R.id.rb5);
		mEtYijian = (EditText) mainView.findViewById(R.id.et_yijian);
		mEtLianxi = (EditText) mainView.findViewById(R.id.et_lianxi);
		rg = (RadioGroup) mainView.findViewById(R.id.rg);
		// Tapping this row toggles both text boxes through tuCao.
		mainView.findViewById(R.id.ll_tucao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tuCao(v);
			}
		});

	}

	private void initView() {
		mMyDialog = new MyDialog(getActivity(), R.style.dialog, true);
		mMyDialog.setTextTip("正在提交...");
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only the fifth choice forces the text boxes visible; any other choice leaves
                // them as they were.
                switch (checkedId) {

                    case R.id.rb5:

                        mEtYijian.setVisibility(View.VISIBLE);

                        mEtLianxi.setVisibility(View.VISIBLE);

                        break;

                }

            }

        });
		// Shows the cached group number at once; with the empty default the label keeps its layout
		// text.
		String strQQGroup = MySharedPreferences.getMySharedPreferences(
				getActivity()).getValue("QQ_Group", "");
		if (!strQQGroup.equals("")) {
			mTextQQ.setText("QQ交流群：" + strQQGroup);
		}
	}

	private void initData() {
		Utils.executeTask(new QQGroupRunnable());
	}

	class QQGroupRunnable implements Runnable {
		public QQGroupRunnable() {
		};

		@Override
		public void run() {
			String Md5 = Utils.buildSecureCode("GetArticleList");
			// Skips the request once the fragment is detached, because getQQURL calls getString,
			// which needs an attached host.
			if (UserSuggestionFragment.this.isAdded()) {
				String url = getQQURL(Md5);

				try {
					HttpDownload download = new HttpDownload(url);
					JSONObject jsonObject = new JSONObject(download.getContent())
							.getJSONObject("GetFeedBackContactResult");
					// Only an S value of "1" posts the number; any other value, or a thrown
					// exception, posts nothing and leaves the label unchanged.
					if (jsonObject.optString("S").equals("1")) {

						Message msg = new Message();
						msg.what = QQSUCESS;
						msg.obj = jsonObject.optString("QQ");
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String getQQURL(String md5) {
		// The template is filled with the subject parent first, and the secure code is appended
		// after formatting rather than substituted into it.
		String url = String.format(
				getString(R.string.url_feed_backcontact),
				VersionConfig.getSubjectParent())
				+ md5;
		return url;
	}

	/**
	 * Flips both boxes together; a box that is INVISIBLE rather than GONE counts as shown and is
	 * hidden.
	 */
	public void tuCao(View view) {

		if (mEtYijian.getVisibility() == View.GONE) {
			mEtYijian.setVisibility(View.VISIBLE);
			mEtLianxi.setVisibility(View.VISIBLE);
		} else {
			mEtYijian.setVisibility(View.GONE);
			mEtLianxi.setVisibility(View.GONE);
		}
	}

	public void submit() {
		// The progress dialog stays up until mHandler receives SUCCESS or FALSE.
		mMyDialog.show();
		MobclickAgent.onEvent(getActivity(), "SettingFeedBack");
		// Starts at 10, so with no choice checked the score matches the first choice; the chain
		// maps rb1 to rb5 to 10, 5, 1, -5 and -10, so checking rb3 sends "1".
		score = 10;
		if (rb1.isChecked()) {
			score = 10;
		} else if (rb2.isChecked()) {
			score = 5;
		} else if (rb3.isChecked()) {
			score = 1;
		} else if (rb4.isChecked()) {
			score = -5;
		} else if (rb5.isChecked()) {
			score = -10;
		}
		new Thread() {
			public void run() {
				String content;
				try {
					// The text fields are read on the worker thread, score is sent as its decimal
					// string, and the second argument is always empty.
					content = Utils.PostFeedBackInfo(mEtYijian.getText()
							.toString(), "", score + "", mEtLianxi.getText()
							.toString(), UserSuggestionFragment.this.getResources()
							.getString(R.string.url_Community_add_Feedback));
					JSONObject jsonObject = new JSONObject(content);
					// MsgCode 1 means success; any other code, or a body that is not JSON with a
					// MsgCode, posts FALSE.
					if (jsonObject.getInt("MsgCode") == 1) {
						mHandler.sendEmptyMessage(SUCCESS);
					} else {
						mHandler.sendEmptyMessage(FALSE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(FALSE);
				}

			};
		}.start();
	}

	/**
	 * Built on the thread that creates the fragment, so its messages run on the main thread, where
	 * the views may be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				// Dismiss comes before the activity check so the dialog closes even after the
				// fragment loses its host.
				mMyDialog.dismiss();
				if (getActivity() == null) {
					break;
				}
				MyToast.show(getActivity(), "反馈成功", Toast.LENGTH_SHORT);
				// red is false when the feedback box is blank or holds only spaces; the cast below
				// requires the host to be SuggestionActivity.
				boolean red = true;
				if (mEtYijian.getText().toString().trim().equals("")) {
					red = false;
				}
				((SuggestionActivity) getActivity()).loadData(red);
				break;
			case FALSE:
				mMyDialog.dismiss();
				if (getActivity() == null) {
					break;
				}
				MyToast.show(getActivity(), "提交失败", Toast.LENGTH_SHORT);
				break;
			case QQSUCESS:
				if (getActivity() == null) {
					break;
				}
				String strQQ = msg.obj.toString();

				// Saving the number lets initView show it on the next open, before the request
				// returns.
				MySharedPreferences.getMySharedPreferences(getActivity())
						.setValue("QQ_Group", strQQ);
				mTextQQ.setText("QQ交流群：" + strQQ);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts the feedback text as the request body to a URL built from the subject and user ids,
	 * and reports through the same SUCCESS and FALSE codes that submit uses.
	 */
	class SuggestionRunnable implements Runnable {
		String mFeedBack;
		int mUserId, mSubjectId;

		public SuggestionRunnable(String feedBack, int subjectId, int userId) {
			this.mFeedBack = feedBack;
			this.mUserId = userId;
			this.mSubjectId = subjectId;
		}

		private String getExerciseURL(String md5) {
			// Subject id, then user id, fill the template; the secure code is appended afterwards.
			String url = String.format(getString(R.string.url_feedback),
					mSubjectId, mUserId)
					+ md5;
			return url;
		}

		@Override
		public void run() {
			String Md5 = Utils.buildSecureCode("Feedback");
			String url = getExerciseURL(Md5);
			try {
				String jsonForScore = HttpUtil.postGetString(url, mFeedBack,
						"UTF-8");
				JSONObject jsonObject = new JSONObject(jsonForScore);
				jsonObject = jsonObject.getJSONObject("FeedbackResult");
				if (jsonObject.getString("S").equals("1")) {
					mHandler.sendEmptyMessage(SUCCESS);

				} else {
					mHandler.sendEmptyMessage(FALSE);
				}
			} catch (Exception e) {
				// Any failure, whether network or parsing, still posts FALSE, so the handler
				// always gets a result.
				mHandler.sendEmptyMessage(FALSE);
				e.printStackTrace();

			}
		}

	}

}
