/*
 * Shows one mock-exam contest. A worker task fetches the contest and an optional course by
 * mExamFightID, fills mMoKaoSignUpInfo and signals the UI thread through mHandler. On success the
 * views are filled, the paper is cached in the background, and timeRunnable re-checks the sign-up
 * button every second against BeginDate. The button's label doubles as its state: onClick reads it
 * to choose between signing up, opening the countdown screen and opening the paper. Sign-up is
 * posted off the UI thread and then either confirmed locally or rolled back to the sign-up label.
 */
package com.solvito.newer.tiku.test_fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.MokaoCountDownActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.MoKaoSignUpInfo;
import com.solvito.tiku.live.vod.AllLiveVodInfo;
import com.solvito.tiku.live.vod.LiveCourseDetailActivity;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Suppressed because the fragment takes its IDs through a constructor with arguments and keeps
 * them in fields, not in an arguments bundle.
 */
@SuppressLint("ValidFragment")
public class MoKaoingFragment extends BaseFragment implements View.OnClickListener {

	private ColorTextView tv_sign_up, tv_mokao_title, tv_mokao_time,
			tv_mokao_number, tv_mokao_info_context, tv_mokao_analysis_buy,
			tv_mokao_analysis_context,tv_mokao_Prize_context,
			tv_mokao_Prize_dip;
	private LinearLayout lin_mokao_analysis,lin_Prize;

	/**
	 * mExamFightID keys the fetch URL and the local paper cache; mExamFightPaperID is stored with
	 * the cache as its paper state, and -1 turns the paper download off.
	 */
	private int mExamFightID, mExamFightPaperID;

	/**
	 * Written by the worker threads and read on the UI thread only after the Sucess message has
	 * been handled.
	 */
	private MoKaoSignUpInfo mMoKaoSignUpInfo = new MoKaoSignUpInfo();
	/**
	 * Cleared in onDestroy so that timeRunnable stops scheduling itself.
	 */
	private boolean isRunning = true;

	/**
	 * Stays null when the response has no CourseModel, and is then passed as null to the course
	 * detail screen.
	 */
	private AllLiveVodInfo mAllLiveVodInfo;

	/**
	 * What codes for mHandler, sent by ExamFightRunable once the fetch is done.
	 */
	private final int Sucess = 0X111, Failed = 0X222;

	public MoKaoingFragment(int examFightID, int ExamFightPaperID) {
		super();
		this.mExamFightID = examFightID;
		this.mExamFightPaperID = ExamFightPaperID;
	}

	@Override
	public void onFirstUserVisible() {
		// The loading state stays until mHandler gets either message; both branches hide it.
		showHideLoading(true);
		Utils.executeTask(new ExamFightRunable());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_mokaoing_fragment, null);
		// The inflated layout goes to the base class, and the view returned below comes from
		// super.onCreateView, not from inflate.
		setContentView(view);
		initView(view);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initView(View view) {
		tv_sign_up = (ColorTextView) view.findViewById(R.id.tv_sign_up);
		tv_mokao_title = (ColorTextView) view.findViewById(R.id.tv_mokao_title);
		tv_mokao_time = (ColorTextView) view.findViewById(R.id.tv_mokao_time);
		tv_mokao_number = (ColorTextView) view
				.findViewById(R.id.tv_mokao_number);
		tv_mokao_info_context = (ColorTextView) view
				.findViewById(R.id.tv_mokao_info_context);
		tv_mokao_analysis_buy = (ColorTextView) view
				.findViewById(R.id.tv_mokao_analysis_buy);
		tv_mokao_analysis_context = (ColorTextView) view
				.findViewById(R.id.tv_mokao_analysis_context);
		tv_mokao_Prize_context =  (ColorTextView) view
				.findViewById(R.id.tv_mokao_Prize_context);
		tv_mokao_Prize_dip = (ColorTextView) view
				.findViewById(R.id.tv_mokao_Prize_dip);

		lin_mokao_analysis = (LinearLayout) view
				.findViewById(R.id.lin_mokao_analysis);
		lin_Prize = (LinearLayout) view
				.findViewById(R.id.lin_Prize);
		tv_mokao_analysis_buy.setOnClickListener(this);
		tv_sign_up.setOnClickListener(this);
	}

	/**
	 * optString returns an empty string for any missing key, so a partial CourseModel still gives
	 * a full object with blank fields.
	 */
	private AllLiveVodInfo parseJsonAllLiveVod(JSONObject JSONObjectAllLive) {
		AllLiveVodInfo allLiveVodInfo = new AllLiveVodInfo();
		allLiveVodInfo.setBeginCourseDateStr(JSONObjectAllLive
				.optString("BeginCourseDateStr"));
		allLiveVodInfo.setBuyInfo(JSONObjectAllLive.optString("BuyInfo"));
		allLiveVodInfo.setCourseName(JSONObjectAllLive.optString("CourseName"));
		allLiveVodInfo
				.setCoursePrice(JSONObjectAllLive.optString("CoursePrice"));
		allLiveVodInfo.setCourseQuantityStr(JSONObjectAllLive
				.optString("CourseQuantityStr"));
		allLiveVodInfo.setEndCourseDateStr(JSONObjectAllLive
				.optString("EndCourseDateStr"));
		allLiveVodInfo.setEndSaleDateStr(JSONObjectAllLive
				.optString("EndSaleDateStr"));
		allLiveVodInfo.setSaleInfo(JSONObjectAllLive.optString("SaleInfo"));
		allLiveVodInfo.setWebcastCourseId(JSONObjectAllLive
				.optString("WebcastCourseId"));
		allLiveVodInfo
				.setBuyInfoColor(JSONObjectAllLive.optString("BuyInfoColor"));
		allLiveVodInfo.setEndSaleDateStrColor(JSONObjectAllLive
				.optString("EndSaleDateStrColor"));
		return allLiveVodInfo;
	}

	private void refreshView() {
		tv_mokao_title.setText(mMoKaoSignUpInfo.ExamName);
		tv_mokao_time.setText(mMoKaoSignUpInfo.ExamTimeTip);
		// Joining with "" turns the int into text; passing a bare int to setText would be read as
		// a string resource ID.
		tv_mokao_number.setText("" + mMoKaoSignUpInfo.TotalEntryCount);

		tv_mokao_info_context.setText(Html
				.fromHtml(mMoKaoSignUpInfo.ExamRemark));
		tv_mokao_analysis_context.setText(Html
				.fromHtml(mMoKaoSignUpInfo.AnalysisRemark));
		tv_mokao_Prize_context.setText(Html
				.fromHtml(mMoKaoSignUpInfo.RemarkContent1));
		tv_mokao_Prize_dip.setText(mMoKaoSignUpInfo.RemarkTitle1);
		

		// Sections are only hidden here, never shown again, so a nonzero flag keeps the visibility
		// the layout set.
		if (mMoKaoSignUpInfo.HasRemark1 == 0)
			lin_Prize.setVisibility(View.GONE);
		
		if (mMoKaoSignUpInfo.HasVipCourse == 0)
			lin_mokao_analysis.setVisibility(View.GONE);

		refreshSignUpState();
	}

	/**
	 * Times are in seconds, and now is currentTimeMillis()/1000. Example: BeginDate = now+300
	 * gives 300 < 600 and elapsed -300 < 1800, so the label is "进入考场". now+900 gives "报名成功".
	 * now-2000 fails the 1800 limit and gives the wait message. The flags come from
	 * ExamApplication, not from mMoKaoSignUpInfo.HadEntry.
	 */
	private void refreshSignUpState() {
		Log.v("timeConutDown", "mMoKaoSignUpInfo.BeginDate :: "
				+ mMoKaoSignUpInfo.BeginDate);

		Log.v("timeConutDown", "System.currentTimeMillis() / 1000 :: "
				+ System.currentTimeMillis() / 1000);

		Log.v("timeConutDown",
				"timeConutDown :: "
						+ (mMoKaoSignUpInfo.BeginDate - System
								.currentTimeMillis() / 1000));

		/**
		 * 是否提交试卷
		 */
		if (ExamApplication.HadSubmitPager
				&& System.currentTimeMillis() / 1000
						- mMoKaoSignUpInfo.BeginDate < 1800) {
			// Taken when a paper was submitted and fewer than 1800 s have passed since BeginDate.
			// This includes any time before the start, where the difference is negative.
			tv_sign_up.setText("试卷提交成功~");
			tv_sign_up.setColorResource(R.attr.new_wenzi_cheng);
			tv_sign_up.setBackResource(R.attr.new_wenzi_bai);
		}
		/**
		 * 是否报名
		 */
		else if (ExamApplication.HadEntry) {
			/**
			 * 距离开考不足10分钟，且开考未超过30分钟
			 */
			if ((mMoKaoSignUpInfo.BeginDate - System.currentTimeMillis() / 1000) < 10 * 60
					&& System.currentTimeMillis() / 1000
							- mMoKaoSignUpInfo.BeginDate < 1800) {
				// onClick checks this exact text, so changing the label here also changes what a
				// click does.
				tv_sign_up.setText("进入考场");
				tv_sign_up.setColorResource(R.attr.new_wenzi_bai);
				tv_sign_up.setBackResource(R.attr.new_wenzi_cheng);
			}
			/**
			 * 距离考试时间10分钟以上
			 */
			else if ((mMoKaoSignUpInfo.BeginDate - System.currentTimeMillis() / 1000) >= 10 * 60) {
				tv_sign_up.setText("报名成功");
				tv_sign_up.setColorResource(R.attr.new_wenzi_cheng);
				tv_sign_up.setBackResource(R.attr.new_wenzi_bai);
			}
			/**
			 * 已过进入考场的时间
			 */
			else {
				// An entered user more than 1800 s past the start can no longer enter.
				tv_sign_up.setText("请耐心等待下次模考~");
				tv_sign_up.setColorResource(R.attr.new_wenzi_qian);
				tv_sign_up.setBackResource(R.attr.new_wenzi_bai);
			}
		}
		/**
		 * 未报名且考试已开始
		 */
		else if ((mMoKaoSignUpInfo.BeginDate - System.currentTimeMillis() / 1000) <= 0
				|| System.currentTimeMillis() / 1000
						- mMoKaoSignUpInfo.BeginDate > 1800) {
			// Only reached when the user has not entered and the contest has started. Before the
			// start this method leaves the label as it is.
			tv_sign_up.setText("请耐心等待下次模考~");
			tv_sign_up.setColorResource(R.attr.new_wenzi_qian);
			tv_sign_up.setBackResource(R.attr.new_wenzi_bai);
		}
	}

	@Override
	public void onDestroy() {
		Log.v("Destroy", "Destroy");
		// Removes any pending tick before isRunning is cleared, so no further refresh runs after
		// destruction.
		mHandler.removeCallbacks(timeRunnable);
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_sign_up:
			// The label is the only state this branch checks. Once the start time has passed the
			// paper opens at once; before it, the countdown screen opens with the contest times.
			if (tv_sign_up.getText().toString().equals("进入考场")) {
				if (System.currentTimeMillis() / 1000
						- mMoKaoSignUpInfo.BeginDate > 0) {

					Bundle bundle = new Bundle();
					bundle.putInt("SubjectID", ExamApplication.getSubjectID());
					bundle.putString("DisplayTitle", "模考大赛");
					bundle.putInt("PaperId", mMoKaoSignUpInfo.PaperId);
					bundle.putInt("ExamType", 37);
					bundle.putString("ParseMark", "PaperResult");
					IntentUtil.startDisplayPapersAcitvity(getActivity(),
							bundle);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							MokaoCountDownActivity.class);
					intent.putExtra("ExamFightID",
							mMoKaoSignUpInfo.ExamFightID);
					intent.putExtra("PaperId", mMoKaoSignUpInfo.PaperId);
					intent.putExtra("BeginDate", mMoKaoSignUpInfo.BeginDate);
					intent.putExtra("EndDate", mMoKaoSignUpInfo.EndDate);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.animation_right_in, R.anim.animation);
				}
				// Both paths close the host activity after launching the next screen.
				getActivity().finish();
			} else if (tv_sign_up.getText().toString().equals("我要报名")) {
				// The callback runs only if TouristManager invokes it; the request is not sent
				// otherwise.
				TouristManager.onClick(getActivity(), 1,
						10,
						new TouristManager.ClickListener() {

							@Override
							public void onClick() {
								// The label shows success before the server replies;
								// signUpFailedRunnable puts back "我要报名" if the post fails.
								tv_sign_up.setText("报名成功");
								tv_sign_up.setColorResource(R.attr.new_wenzi_cheng);
								tv_sign_up.setBackResource(R.attr.new_wenzi_bai);
								Utils.executeTask(new ExamFightIdRunnable());
							}
						});
			}
			break;

		case R.id.tv_mokao_analysis_buy:
			Intent intent = new Intent();
			intent.setClass(getActivity(), LiveCourseDetailActivity.class);
			Bundle bundle = new Bundle();
			// Put in the extras even when it is null, which happens when the response had no
			// CourseModel.
			bundle.putSerializable("AllLiveVodInfo", mAllLiveVodInfo);
			intent.putExtras(bundle);
			startActivity(intent);

			getActivity().overridePendingTransition(R.anim.animation_right_in,
					R.anim.animation);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on the thread that created the fragment and receives the result of ExamFightRunable.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Sucess:
				showHideLoading(false);
				showContentView(true);
				refreshView();
				// The paper download runs only after a successful fetch, because it needs PaperId
				// and BeginDate to be filled.
				DownloadMoKaoPapers();
				// Starts the timeRunnable chain, which then reschedules itself every second while
				// isRunning is true.
				mHandler.postAtTime(timeRunnable, 1000);
				break;

			case Failed:
				showHideLoading(false);
				break;
			}
		}
	};

	/**
	 * Runs on a worker thread via Utils.executeTask. It only writes fields and sends a message;
	 * all view work waits for mHandler.
	 */
	class ExamFightRunable implements Runnable {

		@Override
		public void run() {
			// Skips the request when the fragment is not attached, since getString needs a
			// context. No message is sent then, so loading stays visible.
			if (!isAdded())
				return;
			String ExamFightUrl = String.format(
					getString(R.string.url_MKExamFight),
					ExamApplication.getAccountInfo().userId, mExamFightID);
			Log.v("ExamFight", "ExamFightUrl = " + ExamFightUrl);
			try {
				HttpDownload httpDownload = new HttpDownload(ExamFightUrl);
				String strContent = httpDownload.getContent();
				Log.v("ExamFight", "strContent = " + strContent);
				JSONObject jsonObject = new JSONObject(strContent);
				// Any S other than 1 counts as failure. A missing MkExamFight object makes the
				// field reads below throw, and the catch also reports that as Failed.
				if (jsonObject.optInt("S") == 1) {
					if (!jsonObject.isNull("CourseModel")) {
						mAllLiveVodInfo = parseJsonAllLiveVod(jsonObject
								.optJSONObject("CourseModel"));
					}
					mMoKaoSignUpInfo.HadEntry = jsonObject
							.optBoolean("HadEntry");
					JSONObject MkExamFightJson = jsonObject
							.optJSONObject("MkExamFight");
					mMoKaoSignUpInfo.AnalysisRemark = MkExamFightJson
							.optString("AnalysisRemark");
					mMoKaoSignUpInfo.BeginDate = MkExamFightJson
							.optLong("BeginDate");
					mMoKaoSignUpInfo.EndDate = MkExamFightJson
							.optLong("EndDate");
					mMoKaoSignUpInfo.ExamFightID = MkExamFightJson
							.optInt("ExamFightID");
					mMoKaoSignUpInfo.ExamName = MkExamFightJson
							.optString("ExamName");
					mMoKaoSignUpInfo.ExamRemark = MkExamFightJson
							.optString("ExamRemark");
					mMoKaoSignUpInfo.ExamTimeTip = MkExamFightJson
							.optString("ExamTimeTip");
					mMoKaoSignUpInfo.HasRemark1 = MkExamFightJson
							.optInt("HasRemark1");
					mMoKaoSignUpInfo.HasVipCourse = MkExamFightJson
							.optInt("HasVipCourse");
					mMoKaoSignUpInfo.PaperId = MkExamFightJson
							.optInt("PaperId");
					mMoKaoSignUpInfo.RemarkContent1 = MkExamFightJson
							.optString("RemarkContent1");
					mMoKaoSignUpInfo.RemarkTitle1 = MkExamFightJson
							.optString("RemarkTitle1");
					mMoKaoSignUpInfo.TotalEntryCount = MkExamFightJson
							.optInt("TotalEntryCount");

					// Sent only after every field is set, so refreshView never sees a half-filled
					// object.
					mHandler.sendEmptyMessage(Sucess);
				} else {
					mHandler.sendEmptyMessage(Failed);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(Failed);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Re-checks the button once per second so that its label moves across the 10-minute and
	 * 30-minute limits without user action.
	 */
	private Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			refreshSignUpState();
			if (isRunning)
				mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Restores the sign-up label set optimistically in onClick, then lets refreshSignUpState
	 * override it if the contest has already started.
	 */
	private Runnable signUpFailedRunnable = new Runnable() {

		@Override
		public void run() {
			if (!isAdded())
				return;
			tv_sign_up.setText("我要报名");
			tv_sign_up.setColorResource(R.attr.new_wenzi_bai);
			tv_sign_up.setBackResource(R.attr.new_wenzi_cheng);
			refreshSignUpState();
		}
	};

	/**
	 * Posts the sign-up on a worker thread as a single key/value pair, examFightId.
	 */
	class ExamFightIdRunnable implements Runnable {

		@Override
		public void run() {
			if (!isAdded())
				return;
			// The activity is taken before the network call so the result can still reach the UI
			// thread after a slow request.
			final Activity activity = getActivity();
			List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> ExamFightMap = new HashMap<String, String>();
			ExamFightMap.put("key", "examFightId");
			ExamFightMap.put("value", mMoKaoSignUpInfo.ExamFightID + "");
			maPlist.add(ExamFightMap);
			try {
				String result = HttpUtil.post(
						getString(R.string.url_EntryExamFight), maPlist);
				if (new JSONObject(result).optInt("S") == 1) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The global entry flag is set and the paper download started before
							// the isAdded check, so both happen even if the fragment has detached.
							ExamApplication.HadEntry = true;
							DownloadMoKaoPapers();
							if (!isAdded())
								return;
							MyToast.show(getActivity(), "恭喜，报名成功~", 1000);
							// Shows one more than the fetched count locally; the count is not
							// fetched again.
							tv_mokao_number.setText(""
									+ (mMoKaoSignUpInfo.TotalEntryCount + 1));
							refreshSignUpState();
						}
					});
				} else {
					// A reply with S other than 1, or an exception, both restore the sign-up
					// label.
					activity.runOnUiThread(signUpFailedRunnable);
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.runOnUiThread(signUpFailedRunnable);
			}
		}
	}

	/**
	 * Called after the first fetch and again after a successful sign-up. The cache check below
	 * keeps the second call from downloading again when the paper is already stored.
	 */
	private void DownloadMoKaoPapers() {
		Utils.executeTask(new Runnable() {

			@Override
			public void run() {
				// Waits one second on the worker thread before checking that the fragment is still
				// attached.
				Utils.sleep(1000);
				if (!isAdded())
					return;
				// The code built here is appended after the formatted URL, not passed as a format
				// argument.
				String Md5 = Utils.buildSecureCode("GetArticleList");
				String url = String.format(
						getString(R.string.url_past_MoKaoGame),
						ExamApplication.getSubjectID(),
						ExamApplication.getAccountInfo().userId,
						mMoKaoSignUpInfo.PaperId)
						+ Md5;
				Log.v("DownloadMoKaoPapers", "url = " + url);
				try {
					/**
					 * 已报名且有试卷ID时，若本地未缓存当前试卷则下载
					 */
					Log.v("DownloadMoKaoPapers",
							"PaperId = " + mMoKaoSignUpInfo.PaperId
									+ ",mExamFightPaperID = "
									+ mExamFightPaperID
									+ ",ExamApplication.HadEntry = "
									+ ExamApplication.HadEntry);

					// Downloads only for an entered user and a real paper ID. It fetches when the
					// stored paper state for this contest differs from mExamFightPaperID or the
					// cached text is empty.
					if (ExamApplication.HadEntry
							&& mExamFightPaperID != -1) {
						Log.v("DownloadMoKaoPapers",
								"ExamApplication.getMonitorPaperState = "
										+ ExamApplication
												.getMonitorPaperState(mExamFightID
														+ ""));
						if (ExamApplication
								.getMonitorPaperState(mExamFightID + "") != mExamFightPaperID
								|| ExamApplication.getMokaoPapersCach(
										mExamFightID + "").equals("")) {
							HttpDownload downloader = new HttpDownload(url);
							String jsonContent = downloader.getContent();
							Log.v("DownloadMoKaoPapers", "jsonContent = "
									+ jsonContent);
							// The state and the JSON are stored only when PaperResult.S is "1";
							// any other reply leaves the cache unchanged and lets a later call try
							// again.
							if ("1".equals(new JSONObject(jsonContent)
									.optJSONObject("PaperResult").optString(
											"S"))) {
								ExamApplication.setMonitorPaperState(
										mExamFightID + "",
										mExamFightPaperID);
								ExamApplication.setMokaoPapersCach(
										mExamFightID + "", jsonContent);
								Log.v("DownloadMoKaoPapers", "SUCESS = "
										+ ExamApplication
												.getMokaoPapersCach(mExamFightID
														+ ""));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

}
