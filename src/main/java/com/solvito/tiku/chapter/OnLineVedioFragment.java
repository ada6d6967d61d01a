/*
 * Shows a pull-to-load list of name and time entries fetched page by page over HTTP.
 * onActivityCreated sets up the list and adapter and starts the first fetch through
 * Utils.executeTask, and each pull-up from the list end starts another. Each fetch builds a URL
 * from currentPage, downloads and parses the JSON into OnLine items, records the server's page
 * count, then on the UI thread appends the items and either advances the page or turns pulling
 * off. mList is shared by the adapter and the fetch callbacks.
 */
package com.solvito.tiku.chapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnLineVedioFragment extends Fragment{

	private View mainView;
	private MyPullToRefreshListView mMyListView;
	private List<OnLine> mList;
	private MyAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Page number put into the next request URL. It starts at 1 and rises by one after each
	 * successful load until it equals totalCount.
	 */
	private int currentPage = 1;
	/**
	 * Stays -1 until a response has been parsed, then holds "PageCount" from the response's
	 * "Pager" object.
	 */
	private int totalCount = -1;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// mList must exist before the adapter is attached, because getCount reads its size.
		mList = new ArrayList<OnLine>();
		// Creates the adapter, so it must run before setAdapter. It reads mainView, which
		// onCreateView has already set.
		findviewById();
		mMyListView.setAdapter(adapter);
        Utils.executeTask(new StandardReportRunnable());
		mMyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ColorListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ColorListView> refreshView) {
				
				// Loads the page in currentPage and appends it to the rows already shown.
				Utils.executeTask(new StandardReportRunnable());
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_online, null);
		// Kept so the adapter can inflate rows later.
		this.inflater = inflater;
		return mainView;
	}

	private void findviewById() {
		mMyListView = (MyPullToRefreshListView) mainView.findViewById(R.id.list); 
		// Only the pull-up gesture at the list end triggers loading.
		mMyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new MyAdapter();
	}
	
	private void onReLoading() {
		Utils.executeTask(new StandardReportRunnable());
	}

	class OnLine {
		String mStrName;
		String mStrTime;
	}
	
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row finds its TextViews once and stores them in the tag, so recycled rows skip
			// the lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_online, null);
				
				viewHolder.mTvName = (TextView) convertView.findViewById(R.id.item_online_name);
				viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.item_online_time);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.mTvName.setText(mList.get(position).mStrName);
			viewHolder.mTvTime.setText(mList.get(position).mStrTime);
			
			return convertView;
		}
	}
	
	class ViewHolder {
		TextView  mTvName;
		TextView  mTvTime;
	}
	
	/**
	 * Runs on the worker thread and writes totalCount there. If a JSONException occurs partway,
	 * the items parsed before it are still returned and totalCount keeps its old value.
	 */
	public List<OnLine> parser(String json) {
		List<OnLine> listCache = new ArrayList<OnLine>();
		try {
			JSONArray jsonArray = new JSONObject(json).getJSONArray("UploadInfoList");
			for (int i = 0; i < jsonArray.length(); i++) {
				OnLine online = new OnLine();
				JSONObject item = jsonArray.getJSONObject(i);
				
				online.mStrName = item.getString("CourseSiteName");
				online.mStrTime = item.getString("UploadDateStr");
				listCache.add(online);
			}
			totalCount = new JSONObject(json).getJSONObject("Pager").getInt("PageCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listCache;
	}
	
	class StandardReportRunnable implements Runnable {
		@Override
		public void run() {
			// Reads currentPage before this load's UI update has changed it.
			final String url = getStandardReportURL();
			try {
			    HttpDownload downloader = new HttpDownload(url);
			    String content = downloader.getContent();
			    final List<OnLine> listCache = parser(content);
			    
			    getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With totalCount 3, the loads of pages 1 and 2 raise currentPage to 2 and
						// then 3. The third load sees 3 == 3 and disables pulling, so no further
						// request can start.
						if (currentPage == totalCount) {
							mMyListView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							currentPage++; 
						}
						
						mList.addAll(listCache);
						adapter.notifyDataSetChanged();
						// Stops the pull indicator whether or not any items arrived.
						mMyListView.onRefreshComplete();
						if (mList.size() == 0) {
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// The post puts the UI work on the main thread. currentPage is unchanged, so the
				// next pull requests the same page again.
				mMyListView.post(new Runnable() {
					@Override
					public void run() {
						mMyListView.onRefreshComplete();
						MyToast.show(mMyListView.getContext(), "加载数据失败", 100);
					}
				});
			}
		}

		private String getStandardReportURL() {
			String url = String.format(getString(R.string.url_chapter_online), currentPage, "1");
			return url;
		}
	}
}
