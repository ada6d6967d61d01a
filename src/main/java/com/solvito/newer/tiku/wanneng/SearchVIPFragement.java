package com.solvito.newer.tiku.wanneng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.live.vod.AllLiveFragment;
import com.solvito.tiku.live.vod.AllLiveVodInfo;
import com.solvito.tiku.live.vod.LiveCourseDetailActivity;
import com.solvito.tiku.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 万能库搜索的“VIP课程”页：按关键词与科目搜 VIP 学院的课程，点一门看课程详情；
 * 回到搜索页时 notfiyData() 重新搜一次（购买状态可能变了）
 */
public class SearchVIPFragement extends BaseFragment {
	private static final int SUCCESS = 0x111;
	private static final int FAILED = 0x222;
	private MyPullToRefreshListView mListView;
	private CourseAdapter mAdapter;
	private List<AllLiveVodInfo> mCourseList = new ArrayList<AllLiveVodInfo>();
	private String mKeyWord;
	private String mSubjectId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_all_live_vod, null);
		mListView = (MyPullToRefreshListView) view.findViewById(R.id.list);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new CourseAdapter();
		mListView.setAdapter(mAdapter);
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), LiveCourseDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("AllLiveVodInfo", (AllLiveVodInfo) parent.getItemAtPosition(position));
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void searchVIP(String keyWord, String subjectId) {
		mKeyWord = keyWord.trim();
		mSubjectId = subjectId;
		showHideLoading(true);
		Utils.executeTask(new SearchRunnable(mKeyWord, mSubjectId));
	}

	/** 有过搜索时重新搜一次 */
	public void notfiyData() {
		if (mKeyWord != null && isAdded()) {
			Utils.executeTask(new SearchRunnable(mKeyWord, mSubjectId));
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isAdded()) {
				return;
			}
			if (msg.what == SUCCESS) {
				mCourseList = (List<AllLiveVodInfo>) msg.obj;
				mAdapter.notifyDataSetChanged();
				if (mCourseList.size() == 0) {
					showHideEmpty(true, "未搜索到相关课程哦~", null);
				} else {
					showContentView(true);
				}
			} else {
				showHideEmpty(true, "搜索失败", null);
			}
		}
	};

	class CourseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mCourseList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCourseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.new_item_text, null);
			}
			AllLiveVodInfo info = mCourseList.get(position);
			((TextView) convertView.findViewById(R.id.comm_name)).setText(info.getCourseName() + "  "
					+ info.getBeginCourseDateStr());
			return convertView;
		}
	}

	class SearchRunnable implements Runnable {
		private String keyWord;
		private String subjectId;

		public SearchRunnable(String keyWord, String subjectId) {
			this.keyWord = keyWord;
			this.subjectId = subjectId;
		}

		@Override
		public void run() {
			try {
				String url = Utils.getURL(String.format(ExamApplication.getInstance().getString(R.string.url_search_vip),
						keyWord, subjectId));
				JSONObject jsonObject = new JSONObject(new HttpDownload(url).getContent());
				if (jsonObject.optInt("MsgCode") != 1) {
					mHandler.sendEmptyMessage(FAILED);
					return;
				}
				List<AllLiveVodInfo> list = AllLiveFragment.parseCourses(jsonObject.getJSONArray("CourseList"));
				mHandler.obtainMessage(SUCCESS, list).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(FAILED);
			}
		}
	}
}
