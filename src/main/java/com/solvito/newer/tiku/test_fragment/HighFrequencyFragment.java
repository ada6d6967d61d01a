/*
 * Shows two lists of practice topics, a test list and an error list, each with its own purchase
 * state, expiry tip and buy button. After onCreateView inflates the layout, onActivityCreated
 * looks up views, sets up preferences and loads data. Loading first replays any cached JSON for
 * the current user and subject, then fetches both lists over HTTP through two runnables. Parsed
 * lists and failures reach the UI as messages to mHandler, which fills the list views and
 * refreshes the buy controls. Row taps open a paper screen or a dialog, and results return through
 * onActivityResult, which updates states or refetches.
 */
package com.solvito.newer.tiku.test_fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.DialogUtils;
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
 * Fragment that is also the click listener for both buy buttons. Its state fields are written by
 * the cache parsers and fetch runnables and read by refreshTest, refreshError and the adapters, so
 * a state change only shows after a refresh or notifyDataSetChanged.
 */
public class HighFrequencyFragment extends Fragment implements View.OnClickListener {
	private View mainView;
	private LayoutInflater mInflater;
	private MyDialog mMyDialog;
	private TextView mFrequencyTestDip;
	private TextView mFrequencyErroDip;
	private TextView mTipOutdata;
	private TextView mTipErroOutdata;
	private ColorImageView mBtnTestBuy;
	private ColorImageView mBtnErroBuy;
	private ListView mHightFrequencyTestList;
	private ListView mHightFrequencyErroList;
	private RelativeLayout mHightFrequencyTestRe;
	private RelativeLayout mHightFrequencyErroRe;
	private TextView mTestLineFirst;
	private TextView mErroLineFirst;
	private HightFrequencyListAdapter mFrequencyTestAdapter;
	private HightFrequencyListAdapter mFrequencyErroAdapter;
	private List<HighFrequencyInfo> mFrequencyTestList;
	private List<HighFrequencyInfo> mFrequencyErroList;
	/**
	 * Price from the error response; a value of 0 or less forces mHighFrequencyErro to 1 in the
	 * fetch runnable.
	 */
	private Double mFreqPriceErro;
	private Double mFreqPriceTest;
	private MySharedPreferences mMySharedPreferences;
	private Activity mActivity;
	/**
	 * Expiry text that refreshTest shows in tip_outdata when the test state is 1; ExpireDate from
	 * the cache or the network overwrites it.
	 */
	private String mHighFrequencyTestData="2015.10.1";
	/**
	 * Test purchase state, 0 until a response is parsed; refreshTest and the adapter branch on 0,
	 * 1 and -1, and any other value leaves the controls unchanged.
	 */
	private int mHighFrequencyTest;
	private String mHighFrequencyErroData="2015.10.10";
	private int mHighFrequencyErro;
	/**
	 * Raw cached JSON read in initData; an empty string means nothing was cached for this user and
	 * subject.
	 */
	private String mValueHighFrequencyTest;
	private String mValueHighFrequencyErro;
	/**
	 * Read from the hosting activity's intent. When true, the cache is neither read nor written,
	 * the buy-list URLs are used, and refresh keeps the buy button visible for state 1.
	 */
	private boolean mMyBuy = false;
	/**
	 * Message codes posted to mHandler by the cache parsers and fetch runnables.
	 */
	private final int Success_Test = 1, Success_Erro = 2, Failed = 3;

	/**
	 * Runs after onCreateView, so mainView is set. initView must come before initData because
	 * initData reads mMySharedPreferences.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		findViewById();
		initView();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so the adapter can inflate row layouts later.
		mInflater = inflater;
		mainView = inflater.inflate(R.layout.activity_hight_frequency, null);
		return mainView;
	}

	private void initData() {
		// Loading dialog shown at the end of initData; mHandler dismisses it on Success_Test or
		// Failed.
		mMyDialog = new MyDialog(mActivity, R.style.dialog, true);
		mMyDialog.setTextTip("正在加载数据");
		mFrequencyTestList = new ArrayList<HighFrequencyInfo>();
		mFrequencyErroList = new ArrayList<HighFrequencyInfo>();
		// getIntent() is the activity's intent, so the same flag holds for every fragment in that
		// activity.
		mMyBuy=this.mActivity.getIntent().getBooleanExtra("MyBuy", false);
		Log.v("HighFrquecyFragment", "mMyBuy = "+mMyBuy);
		if (!mMyBuy) {
			// Key is userId, then subjectId, then a suffix, joined with "#$$#". The fetch
			// runnables write the same keys, so each user and subject has its own cache.
			mValueHighFrequencyTest = mMySharedPreferences.getValue(
					ExamApplication.getAccountInfo().userId + "#$$#"
							+ ExamApplication.getAccountInfo().subjectId
							+ "#$$#HighFrequencyActivity_Test", "");
			mValueHighFrequencyErro = mMySharedPreferences.getValue(
					ExamApplication.getAccountInfo().userId + "#$$#"
							+ ExamApplication.getAccountInfo().subjectId
							+ "#$$#HighFrequencyActivity_Erro", "");
			// A cached response is posted to mHandler first, so the list appears before the
			// network answers; a later successful fetch replaces it.
			if(!mValueHighFrequencyTest.equals(""))
			{
				showTestCache(mValueHighFrequencyTest);
			}
			if (!mValueHighFrequencyErro.equals("")) {
				showErroCache(mValueHighFrequencyErro);
			}
		}
		// Both fetches are started after the dialog is shown. Each posts its own message, so they
		// can finish in either order.
		mMyDialog.show();
		Utils.executeTask(new HighFrequencyTestRunnable());
		Utils.executeTask(new HighFrequencyErroRunnable());
	}

	/**
	 * Parses a cached error response the same way as HighFrequencyErroRunnable, without the price
	 * check. A MsgCode other than 1 posts nothing, and a parse exception is only printed.
	 */
	private void showErroCache(String cache) {
		try {
			JSONObject jsonObject = new JSONObject(cache);
			if (jsonObject.optInt("MsgCode") == 1) {
				mHighFrequencyErroData = jsonObject.optString("ExpireDate");
				mHighFrequencyErro=jsonObject.optInt("BuyState");
				JSONArray jsonArray=jsonObject.getJSONArray("FreqErrorList");
				HighFrequencyInfo highFrequencyInfo = null;
				List<HighFrequencyInfo> frequencyErroList = new ArrayList<HighFrequencyInfo>();
				for(int i=0;i<jsonArray.length();i++){
					highFrequencyInfo = new HighFrequencyInfo();
					JSONObject ErrorListObject=jsonArray.getJSONObject(i);
					highFrequencyInfo.FrequencyName=ErrorListObject.optString("ErrorName");
					highFrequencyInfo.TotalNumber=ErrorListObject.optInt("ErrorCount");
					highFrequencyInfo.UserTotalCount=ErrorListObject.optInt("UserTotalCount");
					highFrequencyInfo.Type=ErrorListObject.optInt("ErrorType");//标签
					highFrequencyInfo.HighFrequencyType = 1;//高频类型
					frequencyErroList.add(highFrequencyInfo);
				}
				// Going through mHandler lets cached and fetched lists share one UI path.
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
	 * Test counterpart of showErroCache. It reads FreqRealList, FrequencyName, TotalCount and
	 * ExamFrequency and tags rows with type 0; on an exception it posts Failed, which dismisses
	 * the loading dialog.
	 */
	private void showTestCache(String cache) {
		try {
			JSONObject jsonObject = new JSONObject(cache);
			if (jsonObject.optInt("MsgCode") == 1) {
				mHighFrequencyTestData = jsonObject.optString("ExpireDate");
				mHighFrequencyTest=jsonObject.optInt("BuyState");
				JSONArray jsonArray=jsonObject.getJSONArray("FreqRealList");
				HighFrequencyInfo highFrequencyInfo = null;
				List<HighFrequencyInfo> frequencyErroList = new ArrayList<HighFrequencyInfo>();
				for(int i=0;i<jsonArray.length();i++){
					highFrequencyInfo = new HighFrequencyInfo();
					JSONObject ErrorListObject=jsonArray.getJSONObject(i);
					highFrequencyInfo.FrequencyName=ErrorListObject.optString("FrequencyName");
					highFrequencyInfo.TotalNumber=ErrorListObject.optInt("TotalCount");
					highFrequencyInfo.UserTotalCount=ErrorListObject.optInt("UserTotalCount");
					highFrequencyInfo.Type=ErrorListObject.optInt("ExamFrequency");//标签
					highFrequencyInfo.HighFrequencyType = 0;//高频类型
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
	 * Needs mainView from onCreateView; calling it earlier would dereference a null view.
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
		mTipErroOutdata = (TextView) mainView.findViewById(R.id.tip_erro_outdata);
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
		// Re-applies button and tip state, then redraws rows, since row colours read the same
		// state fields. The adapters stay null until the first successful message, hence the
		// checks.
		refreshModle();
		if (mFrequencyTestAdapter != null) {
			mFrequencyTestAdapter.notifyDataSetChanged();
		}
		if (mFrequencyErroAdapter != null) {
			mFrequencyErroAdapter.notifyDataSetChanged();
		}
		// Starts the analytics session for the activity; onPause ends it.
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Error section first, then test; the two are independent, so the order does not change the
	 * result.
	 */
	private void refreshModle() {
		refreshError();
		refreshTest();
	}

	private void initView() {
		// Must be set before initData, which reads the cache through it.
		mMySharedPreferences = MySharedPreferences.getMySharedPreferences(mActivity);
		mBtnTestBuy.setOnClickListener(this);
		mBtnErroBuy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// TouristManager.onClick decides whether the listener runs. When it runs, it logs an event
		// and opens the pay screen with request code 273. onActivityResult then checks the
		// returned ExamSiteId against 80001 and 80002.
		switch (v.getId()) {
		case R.id.btn_test_buy:
			TouristManager.onClick(getActivity(), 1, 10, new TouristManager.ClickListener() {
				@Override
				public void onClick(){
					MobclickAgent.onEvent(mActivity, "V2_5_HighFrequency_testbuy");
					Intent it = new Intent(mActivity, SecurePayInfo2Activity.class);
					it.putExtra("ExamSiteId", 80001);// 高频考点-1 高频错题-2
					it.putExtra("type", "high");
					mActivity.startActivityForResult(it, 273);
					mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				}
			});
			break;
		case R.id.btn_erro_buy:
			TouristManager.onClick(getActivity(), 1, 10, new TouristManager.ClickListener() {
				@Override
				public void onClick(){
					MobclickAgent.onEvent(mActivity, "V2_5_HighFrequency_errobuy");
					Intent it = new Intent(mActivity, SecurePayInfo2Activity.class);
					it.putExtra("ExamSiteId", 80002);
					it.putExtra("type", "high");
					mActivity.startActivityForResult(it, 273);
					mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				}
			});
			break;
		}
	}

	/**
	 * 错题相关
	 */
	private void refreshError() {
		//1: 已购买 ,0未购买或过期
		if(mHighFrequencyErro==0){
			// State 0 hides the expiry tip and shows the buy image.
			mTipErroOutdata.setVisibility(View.GONE);
			mBtnErroBuy.setImageRes(R.attr.new_buy);
		}else{
			// State 1 shows the expiry text. Outside MyBuy mode it then hides both the button and
			// the tip, so only in MyBuy mode does the renew button stay visible.
			if(mHighFrequencyErro==1){
				mTipErroOutdata.setVisibility(View.VISIBLE);
				mTipErroOutdata.setText("有效日期："+mHighFrequencyErroData);
				if (!mMyBuy) {
					mBtnErroBuy.setVisibility(View.GONE);
					mTipErroOutdata.setVisibility(View.GONE);
				}
				mBtnErroBuy.setImageRes(R.attr.new_renew);
			}else if(mHighFrequencyErro==-1){
				// State -1 shows the tip with whatever text it already has and offers renewal.
				mTipErroOutdata.setVisibility(View.VISIBLE);
				mBtnErroBuy.setImageRes(R.attr.new_renew);
			}	
		}
	}

	/**
	 * 真题相关
	 */
	private void refreshTest() {
		//1: 已购买 ,0未购买或过期
		if(mHighFrequencyTest==0){
			// Mirrors refreshError for the test section, driven by mHighFrequencyTest and
			// mHighFrequencyTestData.
			mTipOutdata.setVisibility(View.GONE);
			mBtnTestBuy.setImageRes(R.attr.new_buy);
		}else{
			if(mHighFrequencyTest==1){
				mTipOutdata.setVisibility(View.VISIBLE);
				mTipOutdata.setText("有效日期："+mHighFrequencyTestData);
				if (!mMyBuy) {
					mBtnTestBuy.setVisibility(View.GONE);
					mTipOutdata.setVisibility(View.GONE);
				}
				mBtnTestBuy.setImageRes(R.attr.new_renew);
			}else if(mHighFrequencyTest==-1){
				mTipOutdata.setVisibility(View.VISIBLE);
				mBtnTestBuy.setImageRes(R.attr.new_renew);
			}	
		}
	}
	
	/**
	 * Fetches the test list, updates the test state, caches the raw body outside MyBuy mode and
	 * posts the parsed rows. Every outcome posts exactly one of Success_Test or Failed, except
	 * when the fragment is not attached, where nothing is posted.
	 */
	class HighFrequencyTestRunnable implements Runnable {
		@Override
		public void run() {
			// getString in getFrequencyTestUrl throws if the fragment is detached, so the fetch is
			// skipped then.
			if (isAdded()) {
				String url = getFrequencyTestUrl();
				try {
					HttpDownload httpDownload = new HttpDownload(url);
					String content = httpDownload.getContent();
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.optInt("MsgCode") == 1) {
						mHighFrequencyTestData = jsonObject
								.optString("ExpireDate");
						mHighFrequencyTest=jsonObject.optInt("BuyState");
						// optDouble returns NaN for a missing key, and NaN <= 0 is false. So a
						// missing price keeps BuyState, while a price of 0 sets the state to 1.
						mFreqPriceTest= jsonObject.optDouble("FreqPrice");
						if(mFreqPriceTest<=0){
							mHighFrequencyTest=1;
						}
						JSONArray jsonArray = jsonObject.getJSONArray("FreqRealList");
						HighFrequencyInfo highFrequencyInfo = null;
						List<HighFrequencyInfo> frequencyErroList = new ArrayList<HighFrequencyInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							highFrequencyInfo = new HighFrequencyInfo();
							JSONObject ErrorListObject = jsonArray.getJSONObject(i);
							highFrequencyInfo.FrequencyName = ErrorListObject.optString("FrequencyName");
							highFrequencyInfo.TotalNumber =ErrorListObject.optInt("TotalCount");
							highFrequencyInfo.UserTotalCount =ErrorListObject.optInt("UserTotalCount");
							//考点ID,以此来切换考点
							highFrequencyInfo.Type = ErrorListObject.optInt("ExamFrequency");
							highFrequencyInfo.HighFrequencyType = 0;
							frequencyErroList.add(highFrequencyInfo);
						}
						// The whole response body is stored, not the parsed list, so showTestCache
						// can re-parse it with the same keys next time.
						if (!mMyBuy) {
							mMySharedPreferences.setValue(
									ExamApplication.getAccountInfo().userId
											+ "#$$#"
											+ ExamApplication.getAccountInfo().subjectId
											+ "#$$#HighFrequencyActivity_Test",
									content);
						}
						Message msg = new Message();
						msg.obj = frequencyErroList;
						msg.what = Success_Test;
						mHandler.sendMessage(msg);
					} else {
						// A MsgCode other than 1 is treated like a network or parse error: the
						// dialog is dismissed and the list is left as it was.
						mHandler.sendEmptyMessage(Failed);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(Failed);
				}
			}
		}

		/**
		 * Fills the URL resource with userId and subjectId, choosing the buy-list resource in
		 * MyBuy mode.
		 */
		private String getFrequencyTestUrl() {
			String url;
			if (mMyBuy) {
				url = String
						.format(getString(R.string.url_hight_frequency_real_buy_list),
								ExamApplication.getAccountInfo().userId,
								ExamApplication.getAccountInfo().subjectId);
			} else {
				url = String
						.format(getString(R.string.url_hight_frequency_real_list),
								ExamApplication.getAccountInfo().userId,
								ExamApplication.getAccountInfo().subjectId);
			}
			return url;
		}
	}

	/**
	 * Error-list twin of HighFrequencyTestRunnable. It reads FreqErrorList with ErrorName,
	 * ErrorCount and ErrorType, tags rows with type 1, and writes the error state, price and cache
	 * key.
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
						mHighFrequencyErro=jsonObject.optInt("BuyState");
						mFreqPriceErro= jsonObject.optDouble("FreqPrice");
						if(mFreqPriceErro<=0){
							mHighFrequencyErro=1;
						}
						JSONArray jsonArray = jsonObject
								.getJSONArray("FreqErrorList");
						HighFrequencyInfo highFrequencyInfo = null;
						List<HighFrequencyInfo> frequencyErroList = new ArrayList<HighFrequencyInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							highFrequencyInfo = new HighFrequencyInfo();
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
							mMySharedPreferences.setValue(
									ExamApplication.getAccountInfo().userId
											+ "#$$#"
											+ ExamApplication.getAccountInfo().subjectId
											+ "#$$#HighFrequencyActivity_Erro",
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
		 * Same choice as getFrequencyTestUrl, using the error-list URL resources.
		 */
		private String getFrequencyErroUrl() {
			String url;
			if (mMyBuy) {
				url = String
						.format(getString(R.string.url_hight_frequency_erro_buy_list),
								ExamApplication.getAccountInfo().userId,
								ExamApplication.getAccountInfo().subjectId);
			} else {
				url = String
						.format(getString(R.string.url_hight_frequency_erro_list),
								ExamApplication.getAccountInfo().userId,
								ExamApplication.getAccountInfo().subjectId);
			}
			return url;
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so
	 * handleMessage touches views on that thread whatever thread posted the message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// An empty or null list hides the whole test section instead of showing an empty list.
			case Success_Test:
				mMyDialog.dismiss();
				List<HighFrequencyInfo> highFrequencyInfoListTest = (List<HighFrequencyInfo>) msg.obj;
				if (highFrequencyInfoListTest == null||highFrequencyInfoListTest.size()==0) {
					mHightFrequencyTestRe.setVisibility(View.GONE);
				} else {
					// The list the adapter holds is this field, so it is refilled in place; a new
					// adapter is still set each time.
					mFrequencyTestList.clear();
					mFrequencyTestList.addAll(highFrequencyInfoListTest);
					mFrequencyTestAdapter = new HightFrequencyListAdapter(mFrequencyTestList);
					mHightFrequencyTestList.setAdapter(mFrequencyTestAdapter);
					mHightFrequencyTestRe.setVisibility(View.VISIBLE);
					refreshTest();
				}
				break;
			case Success_Erro:
				// Cleared before the check, so an empty response also empties the retained error
				// list while hiding its section.
				mFrequencyErroList.clear();
				List<HighFrequencyInfo> highFrequencyInfoList = (List<HighFrequencyInfo>) msg.obj;
				if (highFrequencyInfoList == null||highFrequencyInfoList.size()==0) {
					mHightFrequencyErroRe.setVisibility(View.GONE);
				} else {
					mFrequencyErroList.addAll(highFrequencyInfoList);
					mFrequencyErroAdapter = new HightFrequencyListAdapter(mFrequencyErroList);
					mHightFrequencyErroList.setAdapter(mFrequencyErroAdapter);
					mHightFrequencyErroRe.setVisibility(View.VISIBLE);
					refreshError();
				}
				break;
			// Only dismisses the dialog; lists and states already shown stay as they were.
			case Failed:
				mMyDialog.dismiss();
				break;
			}
		};
	};

	/**
	 * Row adapter shared by both lists. Each row's HighFrequencyType decides which fragment state
	 * field colours it and which exam flow its practice button starts.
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
			// Holds the fragment's list by reference, so handler changes show after
			// notifyDataSetChanged.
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
			ViewHolder viewHolder = null;
			// Recycled rows reuse the holder stored in the tag, so the views are looked up once
			// per inflated row.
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
				viewHolder.rlayout=(RelativeLayout) convertView.findViewById(R.id.fram_control);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			showBg(viewHolder);
			final HighFrequencyInfo highFrequencyInfo = frequencyList.get(position);
			final int userTotalQuestions = highFrequencyInfo.UserTotalCount;
			final int totalQuestions = highFrequencyInfo.TotalNumber;
			String strQuantity = null;
			// getString needs an attached fragment; when detached, the quantity text keeps its old
			// value.
			if (isAdded()) {
				strQuantity = String.format(getString(R.string.tv_quantity),
						userTotalQuestions,
						totalQuestions);
				viewHolder.tvQuantity.setText(strQuantity);
			}
			viewHolder.tvName.setText(highFrequencyInfo.FrequencyName);
			// Percent done as an integer. For example, 7 of 20 gives 700 / 20 = 35, and a total of
			// 0 divides by 1, giving 0 when nothing is done.
			viewHolder.prNumberPrgoress.setProgress(userTotalQuestions * 100
					/ Math.max(totalQuestions, 1));
			// States 0 and -1 show light text and a disabled button; state 1 shows darker text and
			// a normal button.
			if (highFrequencyInfo.HighFrequencyType == 0) {
				if (mHighFrequencyTest == 0) {
					//未购买或过期
					viewHolder.tvName.setColorResource(R.attr.new_wenzi_qian);
					viewHolder.tvQuantity.setColorResource(R.attr.new_wenzi_qian);
					if (isAdded()) {
						viewHolder.tvPractice.setDrawRight(R.attr.new_btn_practice_disable);
					}
				} else if(mHighFrequencyTest == 1){
					//购买未过期
					viewHolder.tvName.setColorResource(R.attr.new_wenzi_shen);
					viewHolder.tvQuantity.setColorResource(R.attr.new_wenzi_zhong);
					if (isAdded()) {
						viewHolder.tvPractice.setDrawRight(R.attr.new_btn_practice_normal);
					}
				}else if(mHighFrequencyTest == -1){
					//未购买或过期
					viewHolder.tvName.setColorResource(R.attr.new_wenzi_qian);
					viewHolder.tvQuantity.setColorResource(R.attr.new_wenzi_qian);
					if (isAdded()) {
						viewHolder.tvPractice.setDrawRight(R.attr.new_btn_practice_disable);
					}
				}
			} else if (highFrequencyInfo.HighFrequencyType == 1) {
				if (mHighFrequencyErro == 0) {
					//未购买或过期
					viewHolder.tvName.setColorResource(R.attr.new_wenzi_qian);
					viewHolder.tvQuantity.setColorResource(R.attr.new_wenzi_qian);
					if (isAdded()) {
						viewHolder.tvPractice.setDrawRight(R.attr.new_btn_practice_disable);
					}
				} else if(mHighFrequencyErro == 1){
					//购买未过期
					viewHolder.tvName.setColorResource(R.attr.new_wenzi_shen);
					viewHolder.tvQuantity.setColorResource(R.attr.new_wenzi_zhong);
					if (isAdded()) {
						viewHolder.tvPractice.setDrawRight(R.attr.new_btn_practice_normal);
					}
				}else if(mHighFrequencyErro == -1){
					//未购买或过期
					viewHolder.tvName.setColorResource(R.attr.new_wenzi_qian);
					viewHolder.tvQuantity.setColorResource(R.attr.new_wenzi_qian);
					if (isAdded()) {
						viewHolder.tvPractice.setDrawRight(R.attr.new_btn_practice_disable);
					}
				}	
			}
			// A new listener is set on every bind, so a recycled row always acts on its current
			// item.
			viewHolder.tvPractice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (highFrequencyInfo.HighFrequencyType == 0) {
						// Rebuilds the shared tree list from every row in this list, with
						// positions 0 to n-1 and each row's Type as the site id. treeElementList
						// then points to this same list, so other screens can switch topics.
						ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
						for (int i = 0; i < frequencyList.size(); i++) {
							TreeElementInfo treeElement = new TreeElementInfo();
							treeElement.setBuyState(1);
							treeElement.setLevel(1);
							treeElement.setPosition(i);
							treeElement.setHasChild(false);
							treeElement.setLastSibling(false);
							treeElement.setChildList(null);
							treeElement.setTotalQuestions(frequencyList.get(i).TotalNumber);
							treeElement.setUserTotalQuestions(frequencyList.get(i).UserTotalCount);
							treeElement.setExamSiteId(frequencyList.get(i).Type);//考点ID,以此来切换考点
							treeElement.setExamSiteName("高频考点");
							ExamApplication.treeElementList0.add(treeElement);
						}
						ExamApplication.treeElementList=ExamApplication.treeElementList0;
						// Only state 1 with a non-zero total can practise. For remaining = total -
						// done, 0 offers a restart dialog, 1 to 15 a reminder, and more opens the
						// paper directly. For example, 40 - 10 = 30 opens it directly, and 30 - 20
						// = 10 shows the reminder with 10.
						if (mHighFrequencyTest == 1&&highFrequencyInfo.TotalNumber!=0) {//已购买及未过期
							final int TotalQuestions = highFrequencyInfo.TotalNumber;
							final int UserTotalQuestions = highFrequencyInfo.UserTotalCount;
							if (totalQuestions-userTotalQuestions == 0) {
								showCancelDialog(true,0, highFrequencyInfo,25);
							} else if(totalQuestions-userTotalQuestions <= 15){
								showCancelDialog(false,totalQuestions-userTotalQuestions, highFrequencyInfo,25);
							}else{
								Bundle bundle = new Bundle();
								bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
								bundle.putString("DisplayTitle", "高频考点");
								bundle.putString("ParseMark", "");
								bundle.putInt("HighFrequencyType", highFrequencyInfo.Type);
								bundle.putInt("ExamType", 25);
								bundle.putInt("IsReset", 0);
								// Remaining and total counts, plus the current topic id, are
								// shared with the paper screen through static fields. The request
								// code 546 success makes onActivityResult refetch both lists.
								ExamApplication.shengYuTiShu = totalQuestions-userTotalQuestions;
								ExamApplication.oldShengYuTiShu = totalQuestions;
								ExamApplication.currentId0=highFrequencyInfo.Type;
								ExamApplication.currentId=highFrequencyInfo.Type;
								ExamApplication.tag=0;
								Intent intent = new Intent(mActivity,
										DisplayPapersActivity.class);
								intent.putExtras(bundle);
								mActivity.startActivityForResult(intent, 546);
								mActivity.overridePendingTransition(
										R.anim.animation_right_in,
										R.anim.animation);
							}
						} else if (highFrequencyInfo.TotalNumber == 0) {
							MyToast.show(mActivity, "高频考点"+",总题数为0,暂不能出题~", 1);
						} else {
							MyToast.show(mActivity, "亲"+",未购买~", 1);
						}
					} else if (highFrequencyInfo.HighFrequencyType == 1) {
						// Same flow for error rows, with the error title, ExamType 24 and
						// mHighFrequencyErro in place of the test values.
						ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
						for (int i = 0; i < frequencyList.size(); i++) {
							TreeElementInfo treeElement = new TreeElementInfo();
							treeElement.setBuyState(1);
							treeElement.setLevel(1);
							treeElement.setPosition(i);
							treeElement.setHasChild(false);
							treeElement.setLastSibling(false);
							treeElement.setChildList(null);
							treeElement.setTotalQuestions(frequencyList.get(i).TotalNumber);
							treeElement.setUserTotalQuestions(frequencyList.get(i).UserTotalCount);
							treeElement.setExamSiteId(frequencyList.get(i).Type);//考点ID,以此来切换考点
							treeElement.setExamSiteName("高频错题");
							ExamApplication.treeElementList0.add(treeElement);
						}
						ExamApplication.treeElementList=ExamApplication.treeElementList0;
						if (mHighFrequencyErro == 1&&highFrequencyInfo.TotalNumber!=0) {//已购买及未过期
							final int TotalQuestions = highFrequencyInfo.TotalNumber;
							final int UserTotalQuestions = highFrequencyInfo.UserTotalCount;
							if (totalQuestions-userTotalQuestions == 0) {
								showCancelDialog(true,0, highFrequencyInfo,24);
							} else if(totalQuestions-userTotalQuestions <= 15){
								showCancelDialog(false,totalQuestions-userTotalQuestions, highFrequencyInfo,24);
							}else{
								Bundle bundle = new Bundle();
								bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
								bundle.putString("DisplayTitle", "高频错题");
								bundle.putString("ParseMark", "");
								bundle.putInt("HighFrequencyType", highFrequencyInfo.Type);
								bundle.putInt("ExamType", 24);
								bundle.putInt("IsReset", 0);
								ExamApplication.shengYuTiShu = totalQuestions-userTotalQuestions;
								ExamApplication.oldShengYuTiShu = totalQuestions;
								ExamApplication.currentId0=highFrequencyInfo.Type;
								ExamApplication.currentId=highFrequencyInfo.Type;
								ExamApplication.tag=0;
								Intent intent = new Intent(mActivity,
										DisplayPapersActivity.class);
								intent.putExtras(bundle);
								mActivity.startActivityForResult(intent, 546);
								mActivity.overridePendingTransition(
										R.anim.animation_right_in,
										R.anim.animation);
							}
						} else if (highFrequencyInfo.TotalNumber == 0) {
							MyToast.show(mActivity, "高频错题"+",总题数为0,暂不能出题~", 1);
						} else {
							MyToast.show(mActivity, "亲"+",未购买~", 1);
						}
					}
				}
			});
			return convertView;
		}
		
		private void showBg(ViewHolder viewHolder) {
		}
		
		/**
		 * Caches a row's child views so getView does not search for them on every bind.
		 */
		class ViewHolder {
			RelativeLayout rlayout;
			ColorTextView tvName;
			ColorTextView tvPractice;
			ColorTextView tvQuantity;
			ProgressBar prNumberPrgoress;
		}
	}

	/**
	 * Request code 273 is the pay screen, and 546 is the paper screen opened from a row or the
	 * dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK is a static constant on Activity, read here through the instance.
		if (requestCode == 273 && this.mActivity.RESULT_OK == resultCode) {
			// A missing "all" extra counts as true, so only the result's ExamSiteId decides which
			// section becomes purchased; an unknown id changes nothing.
			if (data.getBooleanExtra("all", true)) {
				int id = data.getIntExtra("ExamSiteId",-1);
				if (id == 80001) {
					mHighFrequencyTest = 1;
					refreshTest();
					if (mFrequencyTestAdapter != null) {
						mFrequencyTestAdapter.notifyDataSetChanged();
					}
					return;
				}else if(id==80002){
					mHighFrequencyErro = 1;
					refreshError();
					if (mFrequencyErroAdapter != null) {
						mFrequencyErroAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// When "all" is false, both sections are marked purchased and redrawn.
				mHighFrequencyTest = 1;
				mHighFrequencyErro = 1;
				refreshTest();
				refreshError();
				if (mFrequencyErroAdapter != null) {
					mFrequencyErroAdapter.notifyDataSetChanged();
				}
				if (mFrequencyTestAdapter != null) {
					mFrequencyTestAdapter.notifyDataSetChanged();
				}
			}
		}
		
		// After practice, both lists are fetched again so counts and progress reflect the answered
		// questions.
		if(requestCode==546&&this.mActivity.RESULT_OK==resultCode){
			int subjectId=ExamApplication.getAccountInfo().subjectId;
			int userId=ExamApplication.getAccountInfo().userId;
			Utils.executeTask(new HighFrequencyTestRunnable());
			Utils.executeTask(new HighFrequencyErroRunnable());
		}
	}
	/*
	 * 提示Dialog
	 */
	public void showCancelDialog(final boolean tag,final int number,
			final HighFrequencyInfo treeElement, final int highfrequencyTest) {
		// Builds a two-button dialog, with the title and right label chosen by tag.
		// highfrequencyTest is the ExamType passed on; 25 gives the test title and anything else
		// the error title.
		String strTitle = null;
		String right = null;
		if (tag) {
			strTitle = "恭喜您：本部分已经做完，\n距离成功又进了一步！";
			right = "再刷一次";
		} else {
			// HTML markup with the remaining count in colour; the title text is passed to
			// DialogUtils with the markup in it.
			strTitle = "提醒您：还剩  <font color='#ff8800'>"
					+ (number)
					+ " </font>道题<br>"
					+ "马上达到终点，加油！";
			right = "继续做题";
		}
		new DialogUtils(mActivity, 2, strTitle, new String[] { "取消", right },
				false, new OnDialogListener() {
					@Override
					public void onLeftButton() {
						// The left button only closes the dialog through the default handling.
						super.onLeftButton();
					}
					@Override
					public void onRightButton() {
						super.onRightButton();
						// Finished topic: restart with IsReset 1 and the full total as remaining,
						// so a topic with 12 questions restarts with 12.
						if (tag) {
							Bundle bundle = new Bundle();
							bundle.putInt("SubjectID",
									ExamApplication.getAccountInfo().subjectId);
							if(highfrequencyTest==25){
								bundle.putString("DisplayTitle", "高频考点");
							}else{
								bundle.putString("DisplayTitle", "高频错题");
							}
							bundle.putString("ParseMark", "");
							bundle.putInt("HighFrequencyType", treeElement.Type);
							bundle.putInt("ExamType", highfrequencyTest);
							bundle.putInt("IsReset", 1);// 1：重新开始 0：继续做题
							// Remaining and old counts are both the total, because a restart
							// counts every question again.
							ExamApplication.shengYuTiShu = treeElement.TotalNumber;
							ExamApplication.oldShengYuTiShu = treeElement.TotalNumber;
							ExamApplication.currentId0=treeElement.Type;
							ExamApplication.currentId=treeElement.Type;
							ExamApplication.tag=0;
							Intent intent = new Intent(mActivity,
									DisplayPapersActivity.class);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, 546);
							mActivity.overridePendingTransition(
									R.anim.animation_right_in,
									R.anim.animation);
						} else {
							// Unfinished topic: continue with IsReset 0 from where the user
							// stopped.
							Bundle bundle = new Bundle();
							bundle.putInt("SubjectID",
									ExamApplication.getAccountInfo().subjectId);
							if(highfrequencyTest==25){
								bundle.putString("DisplayTitle", "高频考点");
							}else{
								bundle.putString("DisplayTitle", "高频错题");
							}
							bundle.putString("ParseMark", "");
							bundle.putInt("HighFrequencyType", treeElement.Type);
							bundle.putInt("ExamType", highfrequencyTest);
							bundle.putInt("IsReset", 0);// 1：重新开始 0：继续做题
							// Remaining is total minus done, the same number shown in the dialog
							// title.
							ExamApplication.shengYuTiShu = treeElement.TotalNumber
									- treeElement.UserTotalCount;
							ExamApplication.oldShengYuTiShu = treeElement.TotalNumber;
							ExamApplication.currentId0=treeElement.Type;
							ExamApplication.currentId=treeElement.Type;
							ExamApplication.tag=0;
							Intent intent = new Intent(mActivity,
									DisplayPapersActivity.class);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, 546);
							mActivity.overridePendingTransition(
									R.anim.animation_right_in,
									R.anim.animation);
						}
					}
				});
	}
}
