package com.solvito.tiku.live.vod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的课程里的搜索（全屏对话框）：按课程名在已购课程（url_Webcast_WebcastUserCourseList 的每一页）里查找，
 * 点一门课进入它的课程列表，过期的课程只提示。
 */
public class LiveVodSearchDialog extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private EditText et_search;
	private ListView mListView;
	private TextView tv_empty;
	private List<MyLiveInfo> mResultList = new ArrayList<MyLiveInfo>();
	private SearchAdapter mAdapter;

	public LiveVodSearchDialog(Activity activity) {
		super(activity, R.style.upgrade_dialog);
		mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_live_vod_search);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		et_search = (EditText) findViewById(R.id.et_search);
		mListView = (ListView) findViewById(R.id.list);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		mAdapter = new SearchAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyLiveInfo myLiveInfo = mResultList.get(position);
				if (myLiveInfo.getState() == 4) {
					MyToast.show(mActivity, "课程已过期", 1000);
				} else {
					Intent intent = new Intent(mActivity, ClassCourseListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MyLiveInfo", myLiveInfo);
					if (myLiveInfo.getState() == 3) {
						bundle.putInt("currentTag", 1);
					} else {
						bundle.putInt("currentTag", 0);
					}
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
					dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_search:
			String keyWord = et_search.getText().toString().trim();
			if ("".equals(keyWord)) {
				MyToast.show(mActivity, "请填写搜索关键词", 1000);
			} else {
				Utils.executeTask(new SearchRunnable(keyWord));
			}
			break;
		}
	}

	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mResultList.size();
		}

		@Override
		public Object getItem(int position) {
			return mResultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_live_vod_search_item, null);
			}
			MyLiveInfo myLiveInfo = mResultList.get(position);
			((TextView) convertView.findViewById(R.id.my_live_vod_name)).setText(myLiveInfo.getCurseName());
			((TextView) convertView.findViewById(R.id.my_live_vod_date)).setText(myLiveInfo.getDataTime());
			return convertView;
		}
	}

	class SearchRunnable implements Runnable {
		String keyWord;

		public SearchRunnable(String keyWord) {
			this.keyWord = keyWord;
		}

		@Override
		public void run() {
			final List<MyLiveInfo> resultList = new ArrayList<MyLiveInfo>();
			boolean failed = false;
			int page = 1;
			int pageCount = 1;
			try {
				while (page <= pageCount) {
					String url = String.format(mActivity.getString(R.string.url_Webcast_WebcastUserCourseList), page);
					JSONObject jsonObject = new JSONObject(new HttpDownload(url).getContent());
					if (jsonObject.optInt("MsgCode") != 1) {
						failed = true;
						break;
					}
					JSONArray jsonArray = jsonObject.getJSONArray("WebcastOwnCourseList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectMyLive = jsonArray.getJSONObject(i);
						String courseName = jsonObjectMyLive.optString("CourseName");
						if (courseName.contains(keyWord)) {
							MyLiveInfo myLiveInfo = new MyLiveInfo();
							myLiveInfo.setCurseName(courseName);
							myLiveInfo.setCourseId(jsonObjectMyLive.optString("WebcastCourseId"));
							myLiveInfo.setDataTime(jsonObjectMyLive.optString("AvaliableDateStr"));
							myLiveInfo.setState(jsonObjectMyLive.optInt("CourseState"));
							myLiveInfo.setCourseQuantityStr(jsonObjectMyLive.optString("CourseQuantityStr"));
							myLiveInfo.HeadMasterId = jsonObjectMyLive.optInt("HeadMasterId");
							myLiveInfo.OrderNo = jsonObjectMyLive.optString("OrderNo");
							myLiveInfo.HasExpress = jsonObjectMyLive.optBoolean("HasExpress");
							myLiveInfo.setShowPractice(jsonObjectMyLive.optInt("IsDashujuDisplay"));
							resultList.add(myLiveInfo);
						}
					}
					pageCount = jsonObject.getJSONObject("Pager").optInt("PageCount");
					page++;
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			final boolean searchFailed = failed;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (searchFailed) {
						MyToast.show(mActivity, "加载数据失败", 1000);
						return;
					}
					mResultList.clear();
					mResultList.addAll(resultList);
					mAdapter.notifyDataSetChanged();
					if (mResultList.size() == 0) {
						tv_empty.setVisibility(View.VISIBLE);
					} else {
						tv_empty.setVisibility(View.GONE);
					}
				}
			});
		}
	}
}
