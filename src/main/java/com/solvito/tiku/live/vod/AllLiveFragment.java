package com.solvito.tiku.live.vod;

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
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.newer.tiku.view.CircleImageView;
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

/**
 * VIP学院的“全部”页：后台的全部课程（url_Webcast_WebcastCourseList，分页，行同“我的”页），
 * 点一门课看它的详情（LiveCourseDetailActivity：未买的去购买，已有的“立即学习”进课程）；
 * notfysetData() 在回到本页时重新加载第一页（购买状态可能变了）。
 */
public class AllLiveFragment extends BaseFragment {
	private final int Success = 0x111;
	private final int Failed = 0x222;
	private final int Success_Next = 0x333;
	private MyPullToRefreshListView mPullToRefreshListView;
	private List<AllLiveVodInfo> mAllLiveList = new ArrayList<AllLiveVodInfo>();
	private AllLiveAdapter mAdapter = new AllLiveAdapter();
	private int mPageIndex = 0;

	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isAdded()) {
				return;
			}
			mPullToRefreshListView.onRefreshComplete();
			if (msg.what == Failed) {
				if (mAllLiveList.size() == 0) {
					showHideEmpty(true, "", new OnFragmentClick() {

						@Override
						public void onClick() {
							notfysetData();
						}
					});
				} else {
					MyToast.show(getActivity(), "加载数据失败", 100);
				}
				return;
			}
			if (msg.what == Success) {
				mAllLiveList.clear();
			}
			mAllLiveList.addAll((List<AllLiveVodInfo>) msg.obj);
			mPageIndex = msg.arg1;
			mAdapter.notifyDataSetChanged();
			if (mAllLiveList.size() >= msg.arg2) {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (mAllLiveList.size() == 0) {
				showHideEmpty(true, "暂无课程", null);
			} else {
				showContentView(true);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_all_live_vod, null);
		mPullToRefreshListView = (MyPullToRefreshListView) view.findViewById(R.id.list);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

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
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ColorListView> refreshView) {
				notfysetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ColorListView> refreshView) {
				Utils.executeTask(new AllLiveRunnable(mPageIndex + 1, true));
			}
		});
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onFirstUserVisible() {
		notfysetData();
	}

	/** 重新加载第一页 */
	public void notfysetData() {
		if (mPullToRefreshListView == null) {
			return;
		}
		if (mAllLiveList.size() == 0) {
			showHideLoading(true);
		}
		Utils.executeTask(new AllLiveRunnable(1, false));
	}

	class ViewHolder {
		TextView LiveVodDate, LiveVodName;
		View[] lin_teacher_msg = new View[3];
		TextView[] tv_teacher_msg = new TextView[3];
		CircleImageView[] Im__teacher_msg = new CircleImageView[3];
	}

	class AllLiveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAllLiveList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllLiveList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (contentView == null) {
				contentView = LayoutInflater.from(getActivity()).inflate(R.layout.new_adpter_my_live_item, null);
				viewHolder = new ViewHolder();
				viewHolder.LiveVodDate = (TextView) contentView.findViewById(R.id.my_live_vod_date);
				viewHolder.LiveVodName = (TextView) contentView.findViewById(R.id.my_live_vod_name);
				int[] lins = {R.id.lin_teacher_msg1, R.id.lin_teacher_msg2, R.id.lin_teacher_msg3};
				int[] names = {R.id.tv_teacher_msg1, R.id.tv_teacher_msg2, R.id.tv_teacher_msg3};
				int[] heads = {R.id.Im__teacher_msg1, R.id.Im__teacher_msg2, R.id.Im__teacher_msg3};
				for (int i = 0; i < 3; i++) {
					viewHolder.lin_teacher_msg[i] = contentView.findViewById(lins[i]);
					viewHolder.tv_teacher_msg[i] = (TextView) contentView.findViewById(names[i]);
					viewHolder.Im__teacher_msg[i] = (CircleImageView) contentView.findViewById(heads[i]);
				}
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			AllLiveVodInfo allLiveVodInfo = mAllLiveList.get(position);
			viewHolder.LiveVodName.setText(allLiveVodInfo.getCourseName());
			// 课程时间同详情页
			viewHolder.LiveVodDate.setText(allLiveVodInfo.getBeginCourseDateStr() + " - "
					+ allLiveVodInfo.getEndCourseDateStr() + " (" + allLiveVodInfo.getCourseQuantityStr() + ")");
			// 至多三位老师
			List<TeacheMsgInfo> teachers = allLiveVodInfo.getTeacheMsgInfoList();
			for (int i = 0; i < 3; i++) {
				if (i < teachers.size()) {
					viewHolder.lin_teacher_msg[i].setVisibility(View.VISIBLE);
					viewHolder.tv_teacher_msg[i].setText(teachers.get(i).getTeacherName());
					ExamApplication.imageLoader.displayImage(teachers.get(i).getTeacherUrl(), viewHolder.Im__teacher_msg[i]);
				} else {
					viewHolder.lin_teacher_msg[i].setVisibility(View.GONE);
				}
			}
			return contentView;
		}
	}

	class AllLiveRunnable implements Runnable {
		String url;
		boolean isPullNext;

		public AllLiveRunnable(int page, boolean isPullNext) {
			this.url = String.format(getString(R.string.url_Webcast_WebcastCourseList), page);
			this.isPullNext = isPullNext;
		}

		@Override
		public void run() {
			try {
				JSONObject jsonObject = new JSONObject(new HttpDownload(url).getContent());
				if (jsonObject.optInt("MsgCode") != 1) {
					mHandler.sendEmptyMessage(Failed);
					return;
				}
				List<AllLiveVodInfo> list = parseCourses(jsonObject.getJSONArray("CourseList"));
				JSONObject pager = jsonObject.getJSONObject("Pager");
				mHandler.obtainMessage(isPullNext ? Success_Next : Success, pager.optInt("PageIndex"),
						pager.optInt("TotalSum"), list).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(Failed);
			}
		}
	}

	/** 课程列表（CourseList）的每门课：全部课程页与搜索页（SearchLiveFragement、SearchVIPFragement）共用 */
	public static List<AllLiveVodInfo> parseCourses(JSONArray jsonArray) throws JSONException {
		List<AllLiveVodInfo> list = new ArrayList<AllLiveVodInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject course = jsonArray.getJSONObject(i);
			AllLiveVodInfo info = new AllLiveVodInfo();
			info.setWebcastCourseId(course.optString("WebcastCourseId"));
			info.setCourseName(course.optString("CourseName"));
			info.setCoursePrice(course.optString("CoursePrice"));
			info.setBeginCourseDateStr(course.optString("BeginCourseDateStr"));
			info.setEndCourseDateStr(course.optString("EndCourseDateStr"));
			info.setEndSaleDateStr(course.optString("EndSaleDateStr"));
			info.setCourseQuantityStr(course.optString("CourseQuantityStr"));
			info.setBuyInfo(course.optString("BuyInfo"));
			info.setSaleInfo(course.optString("SaleInfo"));
			info.setBuyInfoColor(course.optString("BuyInfoColor"));
			info.setEndSaleDateStrColor(course.optString("EndSaleDateStrColor"));
			info.setBuyState(course.optInt("BuyState"));
			info.setIsBuy(course.optInt("IsBuy"));
			JSONArray teacherArray = course.optJSONArray("WebcastTeacherList");
			List<TeacheMsgInfo> teachers = new ArrayList<TeacheMsgInfo>();
			for (int j = 0; teacherArray != null && j < teacherArray.length(); j++) {
				TeacheMsgInfo teacheMsgInfo = new TeacheMsgInfo();
				teacheMsgInfo.setTeacherName(teacherArray.getJSONObject(j).optString("TeacherName"));
				teacheMsgInfo.setTeacherUrl(teacherArray.getJSONObject(j).optString("TeacherUrl"));
				teachers.add(teacheMsgInfo);
			}
			info.setTeacheMsgInfoList(teachers);
			list.add(info);
		}
		return list;
	}
}
