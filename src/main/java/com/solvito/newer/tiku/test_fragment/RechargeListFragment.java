/*
 * Shows the user's recharge records in a ListView, using BaseFragment for the loading, content and
 * empty states. initView creates an empty mLists, binds RechargeListAdapter to it, shows loading
 * and runs RechargeListRunnable in the background. The runnable downloads JSON and appends rows to
 * mLists only when MsgCode is "1". It then switches to the UI thread to show the content, or an
 * empty-state message when no rows came back. On any exception it shows an error state whose click
 * handler shows loading again and reruns the same runnable.
 */
package com.solvito.newer.tiku.test_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.ReacharListInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeListFragment extends BaseFragment {
	private View mMainView;
	private List<ReacharListInfo> mLists;
	private ListView mRechargeList;
	private RechargeListAdapter mRechargeListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.new_fragment_rechargelist, null);
		// The inflated layout goes to BaseFragment through setContentView, and the view actually
		// returned comes from the superclass.
		setContentView(mMainView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/*
	 * 充值记录页面
	 */
	private void initView() {
		mRechargeListAdapter = new RechargeListAdapter();
		// Created before the task starts because getCount reads mLists directly and would fail on
		// null during the first layout pass.
		mLists = new ArrayList<ReacharListInfo>();
		mRechargeList = (ListView) mMainView.findViewById(R.id.recharge_list);
		mRechargeList.setAdapter(mRechargeListAdapter);
		showHideLoading(true);
		Utils.executeTask(new RechargeListRunnable());
	}

	class RechargeListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity())
						.inflate(R.layout.item_recharge_list, null);
				viewHolder.money = (ColorTextView) convertView
						.findViewById(R.id.money);
				viewHolder.moneyType = (ColorTextView) convertView
						.findViewById(R.id.money_type);
				viewHolder.moneyTime = (ColorTextView) convertView
						.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ReacharListInfo reacharListInfo = mLists.get(position);
			// PaymentAmount arrives as a string and is shown with two decimals, e.g. "12.5"
			// becomes "12.50". A non-numeric value throws NumberFormatException here in getView.
			viewHolder.money.setText(new DecimalFormat("0.00")
					.format(Double.parseDouble(reacharListInfo.PaymentAmount)));
			viewHolder.moneyType.setText(reacharListInfo.OrderName);
			viewHolder.moneyTime.setText(reacharListInfo.CreateDate);
			return convertView;
		}

		class ViewHolder {
			ColorTextView money;
			ColorTextView moneyType;
			ColorTextView moneyTime;
		}
	}

	class RechargeListRunnable implements Runnable {
		public RechargeListRunnable() {
		}

		@Override
		public void run() {
			String url = getURL();
			try {
				HttpDownload download = new HttpDownload(url);
				String result = download.getContent();
				JSONObject jbody = new JSONObject(result);

				// optString yields "" for a missing key, so the comparison cannot hit null. Any
				// code other than "1" skips parsing and leads to the empty state.
				if (jbody.optString("MsgCode").equals("1")) {
					JSONArray jsonYuanbaoArray = jbody
							.getJSONArray("YuanBaoList");
					// getJSONArray throws rather than returning null when the key is missing, so
					// that case ends in the catch branch.
					if (jsonYuanbaoArray != null) {
						for (int j = 0; j < jsonYuanbaoArray.length(); j++) {
							ReacharListInfo reacharListInfo = new ReacharListInfo();
							JSONObject jResultObject = jsonYuanbaoArray
									.getJSONObject(j);
							reacharListInfo.OrderName = jResultObject
									.getString("OrderName");
							reacharListInfo.PaymentAmount = jResultObject
									.getString("PaymentAmount");
							reacharListInfo.CreateDate = jResultObject
									.getString("CreateDateStr");
							// Rows are added on the worker thread. The adapter is notified only
							// afterwards, from the UI thread.
							mLists.add(reacharListInfo);
						}
					}
				}
				// getActivity is null once the fragment has detached, and then the result is
				// dropped without touching the UI.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (mLists != null && mLists.size() != 0) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showContentView(true);
							mRechargeListAdapter.notifyDataSetChanged();
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Reached both when MsgCode is not "1" and when the list came back
							// empty.
							showHideEmpty(true, "暂无充值记录", null);
						}
					});

				}
			} catch (Exception e) {
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showHideEmpty(true, "获取充值列表失败",
								new OnFragmentClick() {

									@Override
									public void onClick() {
										// Retry shows loading again and starts a fresh fetch
										// through the same path.
										showHideLoading(true);
										Utils.executeTask(new RechargeListRunnable());
									}
								});
					}
				});

			}
		}

		private String getURL() {
			// The URL is a fixed string resource with no parameters.
			String url = getString(R.string.url_yuanbao_list);
			return url;
		}
	}

}
