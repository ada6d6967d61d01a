/*
 * Shows two lists of high-frequency practice sections, the "高频考点" list and the "高频错题" list, each
 * with a buy state, an expiry date and per-section progress. On creation the fragment replays any
 * cached JSON for the current user and subject, shows a loading dialog, and starts two Runnables
 * that download fresh JSON. Both the cache and the download paths parse rows into
 * HighFrequencyInfo and post them to mHandler, which installs a HightFrequencyListAdapter and
 * refreshes the buy buttons. Tapping a row shows a toast, opens a CancelDialog, or opens
 * DisplayAnalysisActivity. Results from the analysis and payment screens come back through
 * onActivityResult to reload or unlock a list.
 */
package com.solvito.newer.tiku.test_fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.HighFrequencyInfo;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each field ending in Test has a counterpart ending in Erro; the first of each pair drives the
 * real-exam list (rows of type 0) and the second the error list (rows of type 1).
 */
public class HighFrequencyJieXiFragment extends Fragment implements
		View.OnClickListener {

	private Activity mActivity;
	private View mainView;
	private LayoutInflater mInflater;
	private ListView mHightFrequencyTestList;
	private ListView mHightFrequencyErroList;
	private RelativeLayout mHightFrequencyTestRe;
	private RelativeLayout mHightFrequencyErroRe;
	private TextView mFrequencyTestDip;
	private TextView mTipOutdata;
	private TextView mFrequencyErroDip;
	private TextView mTipErroOutdata;
	private ColorImageView mBtnTestBuy;
	private ColorImageView mBtnErroBuy;
	/**
	 * These stay null until the first non-empty Success message, which is why onResume and
	 * onActivityResult check for null before notifying.
	 */
	private HightFrequencyListAdapter mFrequencyTestAdapter;
	private HightFrequencyListAdapter mFrequencyErroAdapter;
	/**
	 * Created once in initData; the handler refills them in place and wraps them in a new adapter
	 * on every successful message.
	 */
	private List<HighFrequencyInfo> mFrequencyTestList;
	private List<HighFrequencyInfo> mFrequencyErroList;
	/**
	 * Holds the dialog most recently opened from a row click; CancelDialog.onClick dismisses
	 * through this field.
	 */
	private CancelDialog mCancelDialog;
	private MyDialog mMyDialog;

	/**
	 * Set only from the downloaded FreqPrice; a price of zero or less forces the matching buy
	 * state to 1.
	 */
	private Double mFreqPriceTest;
	private Double mFreqPriceErro;

	/**
	 * Raw JSON read from preferences in initData; an empty string means nothing was cached for
	 * this user and subject.
	 */
	private String mValueHighFrequencyTest;
	private String mValueHighFrequencyErro;
	private MySharedPreferences mMySharedPreferences;

	/**
	 * Expiry text shown after "有效日期：" when the test state is 1; it is overwritten by ExpireDate
	 * from the cache or the download.
	 */
	private String mHighFrequencyTestData = "2014.10.1";

	/**
	 * Buy state taken from BuyState. refreshTest and the adapter handle the values 0, 1 and -1,
	 * and any other value leaves the views as they were. It starts at 0, so the list looks
	 * unbought until data arrives.
	 */
	private int mHighFrequencyTest;
	private String mHighFrequencyErroData = "2014.10.10";

	private int mHighFrequencyErro;

	private TextView mTestLineFirst;

	private TextView mErroLineFirst;
	/**
	 * Read from the "MyBuy" intent extra. When true, the purchased-list URLs are used, the cache
	 * is neither read nor written, and a bought list keeps its buy button and expiry tip visible.
	 */
	private boolean mMyBuy = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 在Activity被建立的时候创造的
		mActivity = this.getActivity();
		// Views must be found before initView attaches listeners to the buy buttons. initView must
		// run before initData, because initData reads mMySharedPreferences, which initView
		// creates.
		findViewById();
		initView();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.mInflater = inflater;
		// Inflated without a parent. findViewById searches the returned view, so onActivityCreated
		// must not run before this method.
		mainView = inflater.inflate(R.layout.activity_hight_frequency,
				null);
		return mainView;
	}

	/**
	 * Loads cached data first and then starts both downloads. Without a cache, the lists appear
	 * only when the network messages arrive.
	 */
	private void initData() {
		mMyDialog = new MyDialog(mActivity, R.style.dialog, true);
		mMyDialog.setTextTip("正在加载数据");

		mFrequencyTestList = new ArrayList<HighFrequencyInfo>();
		mFrequencyErroList = new ArrayList<HighFrequencyInfo>();

		mMyBuy = mActivity.getIntent().getBooleanExtra("MyBuy", false);

		// The cache key joins userId, subjectId and a suffix with "#$$#". For example, userId 12
		// and subjectId 3 give "12#$$#3#$$#HighFrequencyActivity_Test", so each account and
		// subject gets its own entry.
		if (!mMyBuy) {
			mValueHighFrequencyTest = mMySharedPreferences.getValue(
					ExamApplication.getAccountInfo().userId + "#$$#"
							+ ExamApplication.getAccountInfo().subjectId
							+ "#$$#" + "HighFrequencyActivity_Test", "");

			mValueHighFrequencyErro = mMySharedPreferences.getValue(
					ExamApplication.getAccountInfo().userId + "#$$#"
							+ ExamApplication.getAccountInfo().subjectId
							+ "#$$#" + "HighFrequencyActivity_Erro", "");
			// Cached rows are posted to the handler at once. The later network message rebuilds
			// the list and adapter and so replaces them.
			if (!mValueHighFrequencyTest.equals(""))
				showTestCache(mValueHighFrequencyTest);
			if (!mValueHighFrequencyErro.equals(""))
				showErroCache(mValueHighFrequencyErro);
		}

		// Only the Success_Test and Failed messages dismiss this dialog; Success_Erro leaves it
		// showing.
		mMyDialog.show();

		// The two downloads are submitted separately, so their messages may reach the handler in
		// either order.
		Utils.executeTask(new HighFrequencyTestRunnable());

		Utils.executeTask(new HighFrequencyErroRunnable());

	}

	/**
	 * Parses a cached error-list response in the same shape the error download uses. It does not
	 * apply the FreqPrice override, and it tags each row with HighFrequencyType 1 so the adapter
	 * reads mHighFrequencyErro.
	 */
	private void showErroCache(String cache) {
		try {
			JSONObject jsonObject = new JSONObject(cache);
			// Any MsgCode other than 1 posts nothing and leaves the current state untouched.
			if (jsonObject.optInt("MsgCode") == 1) {
				mHighFrequencyErroData = jsonObject.optString("ExpireDate");
				mHighFrequencyErro = jsonObject.optInt("BuyState");
				// getJSONArray throws when the key is missing; the catch below only prints the
				// trace, so no message is posted.
				JSONArray jsonArray = jsonObject.getJSONArray("FreqErrorList");
				List<HighFrequencyInfo> frequencyErroList = new ArrayList<HighFrequencyInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HighFrequencyInfo highFrequencyInfo = new HighFrequencyInfo();
					JSONObject ErrorListObject = jsonArray.getJSONObject(i);
					highFrequencyInfo.FrequencyName = ErrorListObject
							.optString("ErrorName");
					highFrequencyInfo.TotalNumber = ErrorListObject
							.optInt("ErrorCount");
					highFrequencyInfo.UserTotalCount = ErrorListObject
							.optInt("UserTotalCount");
					highFrequencyInfo.Type = ErrorListObject
							.optInt("ErrorType");
					highFrequencyInfo.HighFrequencyType = 1;
					frequencyErroList.add(highFrequencyInfo);
				}
				Message msg = new Message();
				msg.obj = frequencyErroList;
				msg.what = Success_Erro;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a cached real-exam response from FreqRealList and tags its rows with type 0. A parse
	 * failure posts Failed, which dismisses the loading dialog.
	 */
	private void showTestCache(String cache) {
		try {
			JSONObject jsonObject = new JSONObject(cache);
			if (jsonObject.optInt("MsgCode") == 1) {
				mHighFrequencyTestData = jsonObject.optString("ExpireDate");
				mHighFrequencyTest = jsonObject.optInt("BuyState");
				JSONArray jsonArray = jsonObject.getJSONArray("FreqRealList");
				List<HighFrequencyInfo> frequencyErroList = new ArrayList<HighFrequencyInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HighFrequencyInfo highFrequencyInfo = new HighFrequencyInfo();
					JSONObject ErrorListObject = jsonArray.getJSONObject(i);
					highFrequencyInfo.FrequencyName = ErrorListObject
							.optString("FrequencyName");
					highFrequencyInfo.TotalNumber = ErrorListObject
							.optInt("TotalCount");
					highFrequencyInfo.UserTotalCount = ErrorListObject
							.optInt("UserTotalCount");
					highFrequencyInfo.Type = ErrorListObject
							.optInt("ExamFrequency");
					highFrequencyInfo.HighFrequencyType = 0;
					frequencyErroList.add(highFrequencyInfo);
				}
				Message msg = new Message();
				msg.obj = frequencyErroList;
				msg.what = Success_Test;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Failed);
		}
	}

	/**
	 * Every view comes from mainView, so onCreateView must already have run; the ids must exist in
	 * activity_hight_frequency or the later calls fail on null.
	 */
	private void findViewById() {
		mHightFrequencyTestRe = (RelativeLayout) mainView
				.findViewById(R.id.hight_frequency_test_re);
		mHightFrequencyErroRe = (RelativeLayout) mainView
				.findViewById(R.id.hight_frequency_erro_re);

		mFrequencyTestDip = (TextView) mainView
				.findViewById(R.id.frequency_test_dip);
		mTipOutdata = (TextView) mainView.findViewById(R.id.tip_outdata);
		mFrequencyErroDip = (TextView) mainView
				.findViewById(R.id.frequency_erro_dip);
		mTipErroOutdata = (TextView) mainView
				.findViewById(R.id.tip_erro_outdata);
		mBtnTestBuy = (ColorImageView) mainView.findViewById(R.id.btn_test_buy);
		mBtnErroBuy = (ColorImageView) mainView.findViewById(R.id.btn_erro_buy);
		mHightFrequencyTestList = (ListView) mainView
				.findViewById(R.id.hight_frequency_test_list);
		mHightFrequencyErroList = (ListView) mainView
				.findViewById(R.id.hight_frequency_erro_list);

		mTestLineFirst = (TextView) mainView.findViewById(R.id.test_line_first);

		mErroLineFirst = (TextView) mainView.findViewById(R.id.erro_line_first);

	}

	@Override
	public void onResume() {
		// Re-applies the buy state and redraws the rows on each return to the screen, for example
		// after the payment or analysis screen closes.
		refreshModle();
		if (null != mFrequencyTestAdapter) {
			mFrequencyTestAdapter.notifyDataSetChanged();
		}
		if (null != mFrequencyErroAdapter) {
			mFrequencyErroAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	private void refreshModle() {
		refreshError();
		refreshTest();
	}

	private void initView() {
		mMySharedPreferences = MySharedPreferences
				.getMySharedPreferences(mActivity);

		// Both buy buttons route to onClick below, which tells them apart by view id.
		mBtnTestBuy.setOnClickListener(this);
		mBtnErroBuy.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_test_buy:
			// TouristManager receives a callback, and only that callback opens the payment screen.
			// Request code 273 and ExamSiteId 80001 are the values onActivityResult checks to
			// unlock the test list.
			TouristManager.onClick(getActivity(), 1, 10, new TouristManager.ClickListener() {
				@Override
				public void onClick() {
					MobclickAgent.onEvent(mActivity,
							"V2_5_HighFrequency_testbuy");
					Intent buyIntent = new Intent(mActivity,
							SecurePayInfo2Activity.class);
					buyIntent.putExtra("ExamSiteId", 80001);
					buyIntent.putExtra("type", "high");
					mActivity.startActivityForResult(buyIntent, 273);
					mActivity.overridePendingTransition(R.anim.animation_right_in,
							R.anim.animation);
				}
			});

			break;
		case R.id.btn_erro_buy:
			// Same flow as above, but with ExamSiteId 80002, which onActivityResult maps to the
			// error list.
			TouristManager.onClick(getActivity(), 1, 10, new TouristManager.ClickListener() {
				@Override
				public void onClick() {
					MobclickAgent.onEvent(mActivity,
							"V2_5_HighFrequency_errobuy");
					Intent buyIntent2 = new Intent(mActivity,
							SecurePayInfo2Activity.class);
					buyIntent2.putExtra("ExamSiteId", 80002);
					buyIntent2.putExtra("type", "high");
					mActivity.startActivityForResult(buyIntent2, 273);
					mActivity.overridePendingTransition(R.anim.animation_right_in,
							R.anim.animation);
				}
			});

			break;

		default:
			break;
		}

	}

	/**
	 * Maps the error buy state onto the tip and button. State 0 hides the tip and shows the buy
	 * image. State 1 shows "有效日期：" plus the expiry and the renew image, but when not opened as
	 * MyBuy both the button and the tip are hidden. State -1 shows the tip without changing its
	 * text.
	 */
	private void refreshError() {

		if (mHighFrequencyErro == 0) {
			mTipErroOutdata.setVisibility(View.GONE);
			mBtnErroBuy.setImageRes(R.attr.new_buy);
		} else if (mHighFrequencyErro == 1) {
			mTipErroOutdata.setVisibility(View.VISIBLE);
			mTipErroOutdata.setText("有效日期：" + mHighFrequencyErroData);

			if (!mMyBuy) {
				mBtnErroBuy.setVisibility(View.GONE);
				mTipErroOutdata.setVisibility(View.GONE);
			}

			mBtnErroBuy.setImageRes(R.attr.new_renew);
		} else if (mHighFrequencyErro == -1) {

			mTipErroOutdata.setVisibility(View.VISIBLE);
			mBtnErroBuy.setImageRes(R.attr.new_renew);

		}

	}

	/**
	 * Mirror of refreshError for the real-exam list, driven by mHighFrequencyTest and
	 * mHighFrequencyTestData.
	 */
	private void refreshTest() {
		if (mHighFrequencyTest == 0) {
			mTipOutdata.setVisibility(View.GONE);
			mBtnTestBuy.setImageRes(R.attr.new_buy);
		} else if (mHighFrequencyTest == 1) {
			mTipOutdata.setVisibility(View.VISIBLE);
			mTipOutdata.setText("有效日期：" + mHighFrequencyTestData);
			if (!mMyBuy) {
				mBtnTestBuy.setVisibility(View.GONE);
				mTipOutdata.setVisibility(View.GONE);
			}
			mBtnTestBuy.setImageRes(R.attr.new_renew);
		} else if (mHighFrequencyTest == -1) {
			mTipOutdata.setVisibility(View.VISIBLE);
			mBtnTestBuy.setImageRes(R.attr.new_renew);
		}

	}

	/**
	 * Message codes shared by the cache parsers, the Runnables and mHandler.
	 */
	private final int Success_Test = 1;
	private final int Success_Erro = 2;
	private final int Failed = 3;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the payment result. The "all" extra defaults to true. While it is true, only the
		// list matching ExamSiteId is unlocked, and a missing id (-1) matches neither list. When
		// it is false, both lists are set to state 1.
		if (requestCode == 273
				&& resultCode == Activity.RESULT_OK) {
			if (data.getBooleanExtra("all", true)) {
				int id = data.getIntExtra("ExamSiteId", -1);

				if (id == 80001) {
					mHighFrequencyTest = 1;
					refreshTest();
					if (null != mFrequencyTestAdapter) {
						mFrequencyTestAdapter.notifyDataSetChanged();
					}

				} else if (id == 80002) {
					mHighFrequencyErro = 1;
					refreshError();
					if (null != mFrequencyErroAdapter) {
						mFrequencyErroAdapter.notifyDataSetChanged();
					}
				}

			} else {
				mHighFrequencyTest = 1;
				mHighFrequencyErro = 1;
				refreshTest();
				refreshError();
				if (null != mFrequencyErroAdapter) {
					mFrequencyErroAdapter.notifyDataSetChanged();
				}

				if (null != mFrequencyTestAdapter) {
					mFrequencyTestAdapter.notifyDataSetChanged();
				}
			}

		} else if (requestCode == 546
				&& resultCode == Activity.RESULT_OK) {
			int userId = ExamApplication.getAccountInfo().userId;
			Utils.executeTask(new HighFrequencyTestRunnable());
			Utils.executeTask(new HighFrequencyErroRunnable());
		}
	}

	/**
	 * Views are changed only here, on the looper of the thread that constructed the fragment. The
	 * Runnables and cache parsers just send messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A non-empty list replaces the rows, builds a new adapter, shows the section and
			// reapplies the buy state. A null or empty list hides the whole section and keeps the
			// old rows.
			case Success_Test:
				mMyDialog.dismiss();
				@SuppressWarnings("unchecked")
				List<HighFrequencyInfo> highFrequencyInfoListTest = (List<HighFrequencyInfo>) msg.obj;
				if (null != highFrequencyInfoListTest
						&& highFrequencyInfoListTest.size() != 0) {
					mFrequencyTestList.clear();
					mFrequencyTestList.addAll(highFrequencyInfoListTest);
					mFrequencyTestAdapter = new HightFrequencyListAdapter(
							mFrequencyTestList);
					mHightFrequencyTestList.setAdapter(mFrequencyTestAdapter);
					mHightFrequencyTestRe.setVisibility(View.VISIBLE);
					refreshTest();
				} else {
					mHightFrequencyTestRe.setVisibility(View.GONE);
				}
				break;
			case Success_Erro:
				// Unlike the test case, the backing list is cleared before the size check, so an
				// empty result also empties the error rows while hiding the section.
				mFrequencyErroList.clear();
				@SuppressWarnings("unchecked")
				List<HighFrequencyInfo> highFrequencyInfoList = (List<HighFrequencyInfo>) msg.obj;
				if (null != highFrequencyInfoList
						&& highFrequencyInfoList.size() != 0) {

					mFrequencyErroList.addAll(highFrequencyInfoList);
					mFrequencyErroAdapter = new HightFrequencyListAdapter(
							mFrequencyErroList);
					mHightFrequencyErroList.setAdapter(mFrequencyErroAdapter);
					mHightFrequencyErroRe.setVisibility(View.VISIBLE);
					refreshError();
				} else {
					mHightFrequencyErroRe.setVisibility(View.GONE);
				}
				break;
			case Failed:
				mMyDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Downloads the real-exam list, stores its buy state and expiry in the fragment fields, caches
	 * the raw response, and posts the parsed rows as Success_Test. Any exception or a MsgCode
	 * other than 1 posts Failed.
	 */
	class HighFrequencyTestRunnable implements Runnable {

		@Override
		public void run() {
			// getString inside getFrequencyTestUrl needs an attached fragment, so a detached
			// fragment skips the request entirely and posts nothing.
			if (isAdded()) {
				String url = getFrequencyTestUrl();
				try {
					HttpDownload httpDownload = new HttpDownload(url);
					String content = httpDownload.getContent();
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.optInt("MsgCode") == 1) {

						mHighFrequencyTestData = jsonObject
								.optString("ExpireDate");
						mHighFrequencyTest = jsonObject.optInt("BuyState");
						// optDouble yields NaN for a missing FreqPrice, and NaN <= 0 is false, so
						// BuyState is kept. A price of 0 with BuyState 0 becomes state 1, which
						// the adapter and refreshTest treat as unlocked.
						mFreqPriceTest = jsonObject.optDouble("FreqPrice");
						if (mFreqPriceTest <= 0) {
							mHighFrequencyTest = 1;
						}
						JSONArray jsonArray = jsonObject
								.getJSONArray("FreqRealList");
						List<HighFrequencyInfo> frequencyErroList = new ArrayList<HighFrequencyInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							HighFrequencyInfo highFrequencyInfo = new HighFrequencyInfo();
							JSONObject ErrorListObject = jsonArray
									.getJSONObject(i);
							highFrequencyInfo.FrequencyName = ErrorListObject
									.optString("FrequencyName");
							highFrequencyInfo.TotalNumber = ErrorListObject
									.optInt("TotalCount");
							highFrequencyInfo.UserTotalCount = ErrorListObject
									.optInt("UserTotalCount");
							highFrequencyInfo.Type = ErrorListObject
									.optInt("ExamFrequency");
							highFrequencyInfo.HighFrequencyType = 0;
							frequencyErroList.add(highFrequencyInfo);
						}

						// The unparsed response is saved under the same key initData reads, so
						// showTestCache can replay it on the next visit.
						if (!mMyBuy) {
							mMySharedPreferences.setValue(
									ExamApplication.getAccountInfo().userId
											+ "#$$#"
											+ ExamApplication.getAccountInfo().subjectId
											+ "#$$#"
											+ "HighFrequencyActivity_Test",
									content);
						}

						Message msg = new Message();
						msg.obj = frequencyErroList;
						msg.what = Success_Test;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(Failed);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(Failed);
				}
			}

		}

		/**
		 * Chooses the template by mMyBuy and fills its two format arguments with userId and
		 * subjectId, in that order.
		 */
		private String getFrequencyTestUrl() {
			String url;
			if (!mMyBuy) {
				url = String
						.format(getString(R.string.url_hight_frequencyjiexi_real_list),
								ExamApplication.getAccountInfo().userId,
								ExamApplication.getAccountInfo().subjectId);
			} else {
				url = String
						.format(getString(R.string.url_hight_frequency_real_anaysis_buy_list),
								ExamApplication.getAccountInfo().userId,
								ExamApplication.getAccountInfo().subjectId);
			}
			return url;
		}

	}

	/**
	 * Error-list counterpart of HighFrequencyTestRunnable: reads FreqErrorList, writes the Erro
	 * fields and cache key, and posts Success_Erro or Failed.
	 */
	class HighFrequencyErroRunnable implements Runnable {

		@Override
		public void run() {
			if (isAdded()) {

				String url = getFrequencyErroUrl();
				try {
					HttpDownload httpDownload = new HttpDownload(url);
					String content = httpDownload.getContent();
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.optInt("MsgCode") == 1) {
						mHighFrequencyErroData = jsonObject
								.optString("ExpireDate");
						mHighFrequencyErro = jsonObject.optInt("BuyState");
						// Same price rule as the test download: a price of zero or less sets
						// mHighFrequencyErro to 1, while a missing price keeps BuyState.
						mFreqPriceErro = jsonObject.optDouble("FreqPrice");
						if (mFreqPriceErro <= 0) {
							mHighFrequencyErro = 1;
						}
						JSONArray jsonArray = jsonObject
								.getJSONArray("FreqErrorList");
						List<HighFrequencyInfo> frequencyErroList = new ArrayList<HighFrequencyInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							HighFrequencyInfo highFrequencyInfo = new HighFrequencyInfo();
							JSONObject ErrorListObject = jsonArray
									.getJSONObject(i);
							highFrequencyInfo.FrequencyName = ErrorListObject
									.optString("ErrorName");
							highFrequencyInfo.TotalNumber = ErrorListObject
									.optInt("ErrorCount");
							highFrequencyInfo.UserTotalCount = ErrorListObject
									.optInt("UserTotalCount");
							highFrequencyInfo.Type = ErrorListObject
									.optInt("ErrorType");
							highFrequencyInfo.HighFrequencyType = 1;
							frequencyErroList.add(highFrequencyInfo);
						}

						if (!mMyBuy) {
							mMySharedPreferences
									.setValue(ExamApplication
											.getAccountInfo().userId
											+ "#$$#"
											+ ExamApplication.getAccountInfo().subjectId
											+ "#$$#"
											+ "HighFrequencyActivity_Erro",
											content);
						}
						Message msg = new Message();
						msg.obj = frequencyErroList;
						msg.what = Success_Erro;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(Failed);
					}

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(Failed);
				}
			}

		}

		/**
		 * Same template choice as getFrequencyTestUrl, using the error-list strings.
		 */
		private String getFrequencyErroUrl() {
			String url;
			if (!mMyBuy) {
				url = String
						.format(getString(R.string.url_hight_frequencyjiexi_erro_list),
								ExamApplication.getAccountInfo().userId,
								ExamApplication.getAccountInfo().subjectId);
			} else {
				url = String
						.format(getString(R.string.url_hight_frequency_erro_anaysis_buy_list),
								ExamApplication.getAccountInfo().userId,
								ExamApplication.getAccountInfo().subjectId);
			}
			return url;
		}
	}

	/**
	 * Shared by both lists. Each row's HighFrequencyType selects which buy-state field controls
	 * its colors and click behavior.
	 */
	class HightFrequencyListAdapter extends BaseAdapter {
		private List<HighFrequencyInfo> frequencyList;

		public void setFrequencyList(List<HighFrequencyInfo> frequencyList) {
			this.frequencyList = frequencyList;
		}

		public HightFrequencyListAdapter(List<HighFrequencyInfo> frequencyList) {
			this.frequencyList = frequencyList;
		}

		@Override
		public int getCount() {
			return frequencyList.size();
		}

		@Override
		public Object getItem(int position) {
			return frequencyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Standard view-holder reuse: inflate and look up children once, store the holder as
			// the tag, and fetch it from recycled views.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.adapter_highfrequency_item, null);

				viewHolder.tvName = (ColorTextView) convertView
						.findViewById(R.id.caption);
				viewHolder.tvPractice = (ColorTextView) convertView
						.findViewById(R.id.btn_practice);
				viewHolder.tvQuantity = (ColorTextView) convertView
						.findViewById(R.id.quantity);
				viewHolder.prNumberPrgoress = (ProgressBar) convertView
						.findViewById(R.id.progress);
				viewHolder.rlayout = (RelativeLayout) convertView
						.findViewById(R.id.fram_control);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			showBg(viewHolder);
			final HighFrequencyInfo highFrequencyInfo = (HighFrequencyInfo) frequencyList
					.get(position);

			final int userTotalQuestions = highFrequencyInfo.UserTotalCount;
			final int totalQuestions = highFrequencyInfo.TotalNumber;
			// getString needs an attached fragment, so the quantity text is only set while added.
			if (isAdded()) {
				String strQuantity = String
						.format(getString(R.string.tv_quantity),
								userTotalQuestions, totalQuestions);
				viewHolder.tvQuantity.setText(strQuantity);
			}
			viewHolder.tvName.setText(highFrequencyInfo.FrequencyName);
			// The progress is a percentage with integer division. For example, 7 done of 20 gives
			// 700 / 20 = 35. A total of 0 divides by 1 instead of 0, so 0 done shows 0.
			viewHolder.prNumberPrgoress.setProgress(userTotalQuestions * 100
					/ Math.max(totalQuestions, 1));
			// States 0 and -1 both draw the light text and the disabled button; only state 1 draws
			// the darker text and the normal button.
			if (highFrequencyInfo.HighFrequencyType == 0) {
				if (mHighFrequencyTest == 0) {
					viewHolder.tvName
							.setColorResource(R.attr.new_wenzi_qian);
					viewHolder.tvQuantity
							.setColorResource(R.attr.new_wenzi_qian);
					if (isAdded()) {
						viewHolder.tvPractice
								.setDrawRight(R.attr.new_btn_analytical_disable);
					}
				} else if (mHighFrequencyTest == 1) {
					viewHolder.tvName
							.setColorResource(R.attr.new_wenzi_shen);
					viewHolder.tvQuantity
							.setColorResource(R.attr.new_wenzi_zhong);
					if (isAdded()) {
						viewHolder.tvPractice
								.setDrawRight(R.attr.new_btn_analytical_normal);
					}
				} else if (mHighFrequencyTest == -1) {
					viewHolder.tvName
							.setColorResource(R.attr.new_wenzi_qian);
					viewHolder.tvQuantity
							.setColorResource(R.attr.new_wenzi_qian);
					if (isAdded()) {
						viewHolder.tvPractice
								.setDrawRight(R.attr.new_btn_analytical_disable);
					}
				}
			} else if (highFrequencyInfo.HighFrequencyType == 1) {
				if (mHighFrequencyErro == 0) {
					viewHolder.tvName
							.setColorResource(R.attr.new_wenzi_qian);
					viewHolder.tvQuantity
							.setColorResource(R.attr.new_wenzi_qian);
					if (isAdded()) {
						viewHolder.tvPractice
								.setDrawRight(R.attr.new_btn_analytical_disable);
					}
				} else if (mHighFrequencyErro == 1) {
					viewHolder.tvName
							.setColorResource(R.attr.new_wenzi_shen);
					viewHolder.tvQuantity
							.setColorResource(R.attr.new_wenzi_zhong);
					if (isAdded()) {
						viewHolder.tvPractice
								.setDrawRight(R.attr.new_btn_analytical_normal);
					}
				} else if (mHighFrequencyErro == -1) {
					viewHolder.tvName
							.setColorResource(R.attr.new_wenzi_qian);
					viewHolder.tvQuantity
							.setColorResource(R.attr.new_wenzi_qian);
					if (isAdded()) {
						viewHolder.tvPractice
								.setDrawRight(R.attr.new_btn_analytical_disable);
					}
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (highFrequencyInfo.HighFrequencyType == 0) {
						// The shared tree list is rebuilt from every row in this adapter, each
						// marked bought and at level 1. This happens before the purchase check, so
						// even a refused click replaces ExamApplication.treeElementList.
						ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
						for (int i = 0; i < frequencyList.size(); i++) {
							TreeElementInfo arg01 = new TreeElementInfo();
							arg01.setBuyState(1);
							arg01.setLevel(1);
							arg01.setPosition(i);
							arg01.setHasChild(false);
							arg01.setLastSibling(false);
							arg01.setChildList(null);
							arg01.setTotalQuestions(frequencyList.get(i).TotalNumber);
							arg01.setUserTotalQuestions(frequencyList.get(i).UserTotalCount);
							arg01.setExamSiteId(frequencyList.get(i).Type);
							arg01.setExamSiteName("高频考点");
							ExamApplication.treeElementList0.add(arg01);
						}
						ExamApplication.treeElementList = ExamApplication.treeElementList0;

						// A row opens only when the list is in state 1 and has questions. A zero
						// total takes priority over the not-bought toast.
						if (mHighFrequencyTest != 1
								|| highFrequencyInfo.TotalNumber == 0) {
							if (highFrequencyInfo.TotalNumber == 0) {
								MyToast.show(mActivity, "高频考点,总题数为0,暂不能出题~",
										Toast.LENGTH_LONG);
							} else {
								MyToast.show(mActivity, "亲,未购买~",
										Toast.LENGTH_LONG);
							}
							return;
						}
						int totalQuestions = highFrequencyInfo.TotalNumber;
						int userTotalQuestions = highFrequencyInfo.UserTotalCount;
						// Remaining = total minus done. For example, 40 total and 40 done gives 0
						// and the finished dialog; 40 and 30 gives 10, which is 15 or less, so a
						// dialog reports 10 left; 40 and 10 gives 30, which opens the analysis
						// screen directly.
						if (totalQuestions - userTotalQuestions == 0) {
							mCancelDialog = new CancelDialog(true, 0,
									highFrequencyInfo, 28);
							mCancelDialog.show();
						} else if (totalQuestions - userTotalQuestions <= 15) {
							mCancelDialog = new CancelDialog(false,
									totalQuestions - userTotalQuestions,
									highFrequencyInfo, 28);
							mCancelDialog.show();
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("SubjectID", ""
									+ ExamApplication.getAccountInfo().subjectId);
							bundle.putString("DisplayTitle", "高频考点");
							bundle.putString("ParseMark", "");
							bundle.putInt("HighFrequencyType",
									highFrequencyInfo.Type);
							bundle.putInt("ExamType", 28);
							bundle.putInt("IsReset", 0);
							bundle.putBoolean("AnalysisModle", true);
							// These globals tell the analysis screen how many questions remain and
							// how many the section has in total.
							ExamApplication.shengYuTiShu = totalQuestions
									- userTotalQuestions;
							ExamApplication.oldShengYuTiShu = totalQuestions;
							ExamApplication.currentId0 = highFrequencyInfo.Type;

							ExamApplication.currentId = highFrequencyInfo.Type;
							ExamApplication.tag = 0;
							Intent intent = new Intent(mActivity,
									DisplayAnalysisActivity.class);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, 546);
							mActivity.overridePendingTransition(R.anim.animation_right_in,
									R.anim.animation);
						}
					} else if (highFrequencyInfo.HighFrequencyType == 1) {
						// Same flow as the type-0 branch, but with the error title, exam type 27
						// and mHighFrequencyErro.
						ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
						for (int i = 0; i < frequencyList.size(); i++) {
							TreeElementInfo arg01 = new TreeElementInfo();
							arg01.setBuyState(1);
							arg01.setLevel(1);
							arg01.setPosition(i);
							arg01.setHasChild(false);
							arg01.setLastSibling(false);
							arg01.setChildList(null);
							arg01.setTotalQuestions(frequencyList.get(i).TotalNumber);
							arg01.setUserTotalQuestions(frequencyList.get(i).UserTotalCount);
							arg01.setExamSiteId(frequencyList.get(i).Type);
							arg01.setExamSiteName("高频错题");
							ExamApplication.treeElementList0.add(arg01);
						}
						ExamApplication.treeElementList = ExamApplication.treeElementList0;

						if (mHighFrequencyErro != 1
								|| highFrequencyInfo.TotalNumber == 0) {
							if (highFrequencyInfo.TotalNumber == 0) {
								MyToast.show(mActivity, "高频错题,总题数为0,暂不能出题~",
										Toast.LENGTH_LONG);
							} else {
								MyToast.show(mActivity, "亲,未购买~",
										Toast.LENGTH_LONG);
							}
							return;
						}
						int totalQuestions = highFrequencyInfo.TotalNumber;
						int userTotalQuestions = highFrequencyInfo.UserTotalCount;
						if (totalQuestions - userTotalQuestions == 0) {
							mCancelDialog = new CancelDialog(true, 0,
									highFrequencyInfo, 27);
							mCancelDialog.show();
						} else if (totalQuestions - userTotalQuestions <= 15) {
							mCancelDialog = new CancelDialog(false,
									totalQuestions - userTotalQuestions,
									highFrequencyInfo, 27);
							mCancelDialog.show();
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("SubjectID", ""
									+ ExamApplication.getAccountInfo().subjectId);
							bundle.putString("DisplayTitle", "高频错题");
							bundle.putString("ParseMark", "");
							bundle.putInt("HighFrequencyType",
									highFrequencyInfo.Type);
							bundle.putInt("ExamType", 27);
							bundle.putInt("IsReset", 0);
							bundle.putBoolean("AnalysisModle", true);
							ExamApplication.shengYuTiShu = totalQuestions
									- userTotalQuestions;
							ExamApplication.oldShengYuTiShu = totalQuestions;
							ExamApplication.currentId0 = highFrequencyInfo.Type;

							ExamApplication.currentId = highFrequencyInfo.Type;
							ExamApplication.tag = 0;
							Intent intent = new Intent(mActivity,
									DisplayAnalysisActivity.class);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, 546);
							mActivity.overridePendingTransition(R.anim.animation_right_in,
									R.anim.animation);
						}

					}

				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so a recycled row skips findViewById.
		 */
		class ViewHolder {
			ColorTextView tvName;
			ColorTextView tvPractice;
			ColorTextView tvQuantity;
			ProgressBar prNumberPrgoress;
			RelativeLayout rlayout;
		}

		private void showBg(ViewHolder viewHolder) {
		}
	}

	/**
	 * Confirmation shown before entering a section with 15 or fewer questions left. The positive
	 * button reopens the analysis screen with the same bundle layout the adapter uses.
	 */
	class CancelDialog extends Dialog implements android.view.View.OnClickListener {
		TextView tvNegative;
		TextView tvPositive;
		boolean bOver = false;
		int number = 0;
		int highfrequencyTest;
		HighFrequencyInfo highFrequencyInfo;

		/**
		 * When tag is true the section is finished and the button restarts it. Otherwise number is
		 * the count of remaining questions shown in the message. highfrequencyTest carries the
		 * exam type (28 or 27) given by the adapter.
		 */
		public CancelDialog(boolean tag, int number,
				HighFrequencyInfo frequencyInfo, int highfrequencyTest) {
			super(mActivity, R.style.upgrade_dialog);
			// A window feature must be requested before setContentView adds content, so this call
			// has to stay ahead of it.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			this.highfrequencyTest = highfrequencyTest;
			bOver = tag;
			this.number = number;
			this.highFrequencyInfo = frequencyInfo;
			this.setContentView(R.layout.new_view_dialog);

			TextView tv_Title = (TextView) findViewById(R.id.tv_message);
			TextView btn_cacel = (TextView) findViewById(R.id.btn_negative);
			TextView btn_ok = (TextView) findViewById(R.id.btn_positive);

			if (tag) {
				tv_Title.setText("恭喜您：本部分已经做完，\n距离成功又进了一步！");
				btn_cacel.setText("取消");
				btn_ok.setText("再刷一次");
			} else {
				// Html.fromHtml lets the remaining count be drawn in its own color inside the
				// message.
				tv_Title.setText(Html.fromHtml("提醒您：还剩  <font color='#ff8800'>"
						+ number + " </font>道题<br>马上达到终点，加油！"));
				btn_cacel.setText("取消");
				btn_ok.setText("继续做题");
			}

			this.setCanceledOnTouchOutside(false);
			// Runs after setContentView so the button ids resolve inside this dialog's layout.
			findViewById();
		}

		private void findViewById() {
			tvNegative = (TextView) this.findViewById(R.id.btn_negative);
			tvPositive = (TextView) this.findViewById(R.id.btn_positive);

			tvNegative.setOnClickListener(this);
			tvPositive.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_negative:
				mCancelDialog.dismiss();
				break;
			case R.id.btn_positive:
				mCancelDialog.dismiss();
				// A finished section restarts with IsReset 1 and the full total as remaining.
				// Otherwise IsReset is 0 and remaining is total minus done.
				if (bOver) {
					Bundle bundle = new Bundle();
					bundle.putString("SubjectID", ""
							+ ExamApplication.getAccountInfo().subjectId);
					// 28 is the value the adapter passes for type-0 rows; any other value gets the
					// error-list title.
					if (highfrequencyTest == 28) {
						bundle.putString("DisplayTitle", "高频考点");
					} else {
						bundle.putString("DisplayTitle", "高频错题");
					}
					bundle.putString("ParseMark", "");
					bundle.putInt("HighFrequencyType", highFrequencyInfo.Type);
					bundle.putInt("ExamType", highfrequencyTest);
					bundle.putInt("IsReset", 1);
					bundle.putBoolean("AnalysisModle", true);
					ExamApplication.shengYuTiShu = highFrequencyInfo.TotalNumber;
					ExamApplication.oldShengYuTiShu = highFrequencyInfo.TotalNumber;
					ExamApplication.currentId0 = highFrequencyInfo.Type;

					ExamApplication.currentId = highFrequencyInfo.Type;
					ExamApplication.tag = 0;
					Intent intent = new Intent(mActivity,
							DisplayAnalysisActivity.class);
					intent.putExtras(bundle);
					mActivity.startActivityForResult(intent, 546);
					mActivity.overridePendingTransition(R.anim.animation_right_in,
							R.anim.animation);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("SubjectID", ""
							+ ExamApplication.getAccountInfo().subjectId);
					if (highfrequencyTest == 28) {
						bundle.putString("DisplayTitle", "高频考点");
					} else {
						bundle.putString("DisplayTitle", "高频错题");
					}
					bundle.putString("ParseMark", "");
					bundle.putInt("HighFrequencyType", highFrequencyInfo.Type);
					bundle.putInt("ExamType", highfrequencyTest);
					bundle.putInt("IsReset", 0);
					bundle.putBoolean("AnalysisModle", true);
					ExamApplication.shengYuTiShu = highFrequencyInfo.TotalNumber
							- highFrequencyInfo.UserTotalCount;
					ExamApplication.oldShengYuTiShu = highFrequencyInfo.TotalNumber;
					ExamApplication.currentId0 = highFrequencyInfo.Type;

					ExamApplication.currentId = highFrequencyInfo.Type;

					ExamApplication.tag = 0;
					Intent intent = new Intent(mActivity,
							DisplayAnalysisActivity.class);
					intent.putExtras(bundle);
					mActivity.startActivityForResult(intent, 546);
					mActivity.overridePendingTransition(R.anim.animation_right_in,
							R.anim.animation);
				}
				break;

			default:
				break;
			}
		}
	}

}
