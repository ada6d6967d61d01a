package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.GiftPanelInfo;
import com.solvito.tiku.json.GiftPanelParse;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.TributeView;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜考神：祈福消息列表与祈福面板（TributeView）。贡品列表取自礼物板（url_LiveCourseGift），
 * 祈福成功后 TributeView 调 AddCliffordMsg 把消息加进列表。
 */
public class TestGodActivity extends BaseFragmentActivity {
	private ListView mListView;
	private TributeView mTributeView;
	private List<String> mCliffordMsgList;
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_test_god);
		setTitle("拜考神");
		mListView = (ListView) findViewById(R.id.list_clifford_msg);
		mTributeView = (TributeView) findViewById(R.id.tribute_view);
		mCliffordMsgList = new ArrayList<String>();
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mCliffordMsgList);
		mListView.setAdapter(mAdapter);
		Utils.executeTask(new GiftPanelInfoRunnable());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTributeView.refrshYuanbao();
	}

	/** 祈福成功的消息 */
	public void AddCliffordMsg(String msg) {
		mCliffordMsgList.add(0, msg);
		mAdapter.notifyDataSetChanged();
	}

	class GiftPanelInfoRunnable implements Runnable {
		@Override
		public void run() {
			try {
				HttpDownload downloader = new HttpDownload(getString(R.string.url_LiveCourseGift));
				final List<GiftPanelInfo> giftPanelInfos = GiftPanelParse.parser(downloader.getContent());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTributeView.initData(giftPanelInfos, getSupportFragmentManager());
						mTributeView.setTributeVisible();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTributeView.setTributeGone();
	}
}
