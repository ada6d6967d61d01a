package com.solvito.newer.tiku.test_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 钱包页的“我的购买”（WalletAcitivty）：服务器上已支付的订单（名称、时间、金额），行与充值记录相同
 */
public class MyShoppingFragment extends BaseFragment {
	private final List<Map<String, String>> mOrders = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.new_fragment_rechargelist, null);
		mAdapter = new SimpleAdapter(getActivity(), mOrders, R.layout.item_recharge_list,
				new String[] { "OrderName", "CreateDateStr", "PaymentAmount" },
				new int[] { R.id.money_type, R.id.time, R.id.money });
		listView.setAdapter(mAdapter);
		setContentView(listView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showHideLoading(true);
		Utils.executeTask(new ShoppingListRunnable());
	}

	class ShoppingListRunnable implements Runnable {
		@Override
		public void run() {
			try {
				String url = String.format(getString(R.string.url_my_shopping),
						ExamApplication.getAccountInfo().userId + "");
				JSONObject jbody = new JSONObject(new HttpDownload(url).getContent());
				JSONArray jsonOrders = jbody.getJSONArray("OrderList");
				final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
				for (int i = 0; i < jsonOrders.length(); i++) {
					JSONObject jOrder = jsonOrders.getJSONObject(i);
					Map<String, String> order = new HashMap<String, String>();
					order.put("OrderName", jOrder.getString("OrderName"));
					order.put("CreateDateStr", jOrder.getString("CreateDateStr"));
					order.put("PaymentAmount", new DecimalFormat("0.00").format(jOrder.getDouble("PaymentAmount")));
					orders.add(order);
				}
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (orders.isEmpty()) {
							showHideEmpty(true, "暂无购买记录", null);
							return;
						}
						mOrders.addAll(orders);
						mAdapter.notifyDataSetChanged();
						showContentView(true);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showHideEmpty(true, "获取购买记录失败", new OnFragmentClick() {
							@Override
							public void onClick() {
								Utils.executeTask(new ShoppingListRunnable());
							}
						});
					}
				});
			}
		}
	}
}
