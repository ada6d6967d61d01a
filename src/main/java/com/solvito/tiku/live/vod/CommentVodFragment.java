package com.solvito.tiku.live.vod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.live.vod.TeacherEvaluationListActivity.TeacherEvlauationInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放播放页的“评价”页：这节课（页面 extras 的 Sectionid）在后台的评价，分页；行与 Bean 同老师的历史课程评价
 * （new_adpter_teacher_evaluation_list_item、TeacherEvlauationInfo）：评价内容、星级与评分、评价人、时间。
 * SectionEvaluationListActivity 整页显示它；章节视频的评价页（PingjiaFragment）换一个地址（evaluationUrl）用它。
 */
public class CommentVodFragment extends BaseFragment {
	private final int Success = 0x111;
	private final int Failed = 0x222;
	private final int Success_Next = 0x333;
	private MyPullToRefreshListView mPullToRefreshListView;
	private List<TeacherEvlauationInfo> mEvaluationList = new ArrayList<TeacherEvlauationInfo>();
	private EvaluationAdapter mAdapter = new EvaluationAdapter();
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
				if (mEvaluationList.size() == 0) {
					showHideEmpty(true, "", new OnFragmentClick() {

						@Override
						public void onClick() {
							reload();
						}
					});
				} else {
					MyToast.show(getActivity(), "加载数据失败", 100);
				}
				return;
			}
			if (msg.what == Success) {
				mEvaluationList.clear();
			}
			mEvaluationList.addAll((List<TeacherEvlauationInfo>) msg.obj);
			mPageIndex = msg.arg1;
			mAdapter.notifyDataSetChanged();
			if (mEvaluationList.size() >= msg.arg2) {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (mEvaluationList.size() == 0) {
				showHideEmpty(true, "暂无评价", null);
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
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ColorListView> refreshView) {
				reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ColorListView> refreshView) {
				Utils.executeTask(new EvaluationRunnable(evaluationUrl(mPageIndex + 1), true));
			}
		});
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onFirstUserVisible() {
		reload();
	}

	/** 评价第 page 页（从1起）的地址：这节课的评价 */
	protected String evaluationUrl(int page) {
		return String.format(getString(R.string.url_section_evaluation_list),
				getActivity().getIntent().getStringExtra("Sectionid"), page);
	}

	/** 从第一页重新加载（页面建立之后） */
	protected void reload() {
		if (mPullToRefreshListView == null) {
			return;
		}
		if (mEvaluationList.size() == 0) {
			showHideLoading(true);
		}
		Utils.executeTask(new EvaluationRunnable(evaluationUrl(1), false));
	}

	class EvaluationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mEvaluationList.size();
		}

		@Override
		public Object getItem(int position) {
			return mEvaluationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.new_adpter_teacher_evaluation_list_item, null);
			}
			TeacherEvlauationInfo info = mEvaluationList.get(position);
			((TextView) convertView.findViewById(R.id.CourseName)).setText(info.Content);
			((RatingBar) convertView.findViewById(R.id.rating_course_teacher)).setRating(info.StarNum);
			((TextView) convertView.findViewById(R.id.StarValue)).setText(info.EvaluationVal + "分");
			((TextView) convertView.findViewById(R.id.EvaluationNum)).setText(info.NickName);
			((TextView) convertView.findViewById(R.id.TeacherIntro)).setText(info.SectionTimeStr);
			return convertView;
		}
	}

	class EvaluationRunnable implements Runnable {
		String url;
		boolean isPullNext;

		public EvaluationRunnable(String url, boolean isPullNext) {
			this.url = url;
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
				List<TeacherEvlauationInfo> list = new ArrayList<TeacherEvlauationInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("SectionEvaluationList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject evaluation = jsonArray.getJSONObject(i);
					TeacherEvlauationInfo info = new TeacherEvlauationInfo();
					info.NickName = evaluation.optString("NickName");
					info.Content = evaluation.optString("Content");
					info.StarNum = evaluation.optLong("StarNum");
					info.EvaluationVal = evaluation.optString("EvaluationVal");
					info.SectionTimeStr = evaluation.optString("SectionTimeStr");
					list.add(info);
				}
				JSONObject pager = jsonObject.getJSONObject("Pager");
				mHandler.obtainMessage(isPullNext ? Success_Next : Success, pager.optInt("PageIndex"),
						pager.optInt("TotalSum"), list).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(Failed);
			}
		}
	}
}
