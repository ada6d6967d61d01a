/*
 * Shows a paged list of one teacher's past course sections with their ratings, loaded from a web
 * service. initData checks connectivity, builds the list and adapter, reads TeacherId from the
 * launching intent, shows a loading dialog and runs TeacherEvaluationRunnable as a background
 * task. The runnable parses the JSON into TeacherEvlauationInfo beans, writes the paging state
 * into the shared mPageModelInfo and posts the result to mHandler. On the UI thread, mHandler
 * replaces or appends rows and enables pull-up only while fewer than TotalSum items are loaded.
 * Pull-down reloads from a fresh paging state, pull-up asks for the next page, and tapping a row
 * opens SectionEvaluationListActivity for that section.
 */
package com.solvito.tiku.live.vod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherEvaluationListActivity extends BaseActivity implements View.OnClickListener{

	private Button reLoading;
	private View include_network;
	private MyDialog mMyDialog;
	private MyPullToRefreshListView mPullToRefreshListView;
	private TextView tv_live_no;
	private List<TeacherEvlauationInfo> mTeacherEvlauationInfoList;
	private TeacherEvaluationAdapter mAdapter;
	private PageModelInfo mPageModelInfo;
	private String TeacherId;
	/**
	 * Message codes that TeacherEvaluationRunnable posts to mHandler: Success replaces the list
	 * with the page, Success_Next appends it, and Failed reports an error.
	 */
	private final int Success = 0x111;
	private final int Failed = 0x222;
	private final int Success_Next = 0x333;
	private final int Failed_Next = 0x444;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_teacher_evaluation_list);
		// The views must be looked up first, because initView and initData use reLoading,
		// include_network and the list.
		findViewById();
		initView();
		initData();
		onRefreshScrollViewListener();
	}
	/**
	 * 刷新事件
	 */
	private void onRefreshScrollViewListener() {

		// 是这个列表支持上拉下拉刷新
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ColorListView> refreshView) {
						// 下拉刷新
						mPageModelInfo = new PageModelInfo();
						// A fresh PageModelInfo drops the paging state of earlier loads; the
						// runnable asks for getCurrentPageIndex() + 1 and, with isPullNext false,
						// its result replaces the list.
						Utils.executeTask(new TeacherEvaluationRunnable(TeacherId, mPageModelInfo, false));
					}

					// Pull-up reuses mPageModelInfo, whose current index was set by the last
					// response, so the request asks for the page after it and the result is
					// appended.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ColorListView> refreshView) {
						// 上拉加载下一页
						Utils.executeTask(new TeacherEvaluationRunnable(TeacherId, mPageModelInfo, true));
					}

				});
	}

	/**
	 * 初始化View
	 */
	private void findViewById()
	{
		mPullToRefreshListView = (MyPullToRefreshListView) findViewById(R.id.list);
		tv_live_no = (TextView)findViewById(R.id.tv_live_no);
		include_network = findViewById(R.id.include_network);
		reLoading = (Button)findViewById(R.id.reLoading);
		setTitle("历史课程评价");
	}
	/**
	 * 初始化事件
	 */
	private void initView() {
		reLoading.setOnClickListener(this);
	}
	
	/**
	 * 网络请求数据
	 */
	private void initData() {
		// When offline, only the network panel is shown and nothing else is set up; the reLoading
		// button calls initData again to retry.
		if (!Utils.isNetConnected(TeacherEvaluationListActivity.this)) {
			include_network.setVisibility(View.VISIBLE);
		} else {
			include_network.setVisibility(View.GONE);
			// The list and adapter are rebuilt on each online init, so a retry starts from an
			// empty list.
			mTeacherEvlauationInfoList = new ArrayList<TeacherEvlauationInfo>();
			mAdapter = new TeacherEvaluationAdapter();
			mPullToRefreshListView.setAdapter(mAdapter);
			// TeacherId must be passed as an intent extra; it is captured by every request
			// runnable.
			TeacherId = getIntent().getExtras().getString("TeacherId");
			mMyDialog = new MyDialog(TeacherEvaluationListActivity.this,
					R.style.dialog);
			mMyDialog.setTextTip("正在加载数据");
			mMyDialog.show();
			mPageModelInfo =  new PageModelInfo();
			Utils.executeTask(new TeacherEvaluationRunnable(TeacherId,mPageModelInfo,false));
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.reLoading:
			initData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread;
	 * every change to mTeacherEvlauationInfoList happens here, followed by notifyDataSetChanged.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Success:
				mMyDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				List<TeacherEvlauationInfo> list = (List<TeacherEvlauationInfo>)msg.obj;
				// A null or empty first page leaves the current rows in place and shows the
				// tv_live_no notice.
				if (list != null && list.size() > 0) {
					mTeacherEvlauationInfoList.clear();
					mTeacherEvlauationInfoList.addAll(list);
					tv_live_no.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
				} else {
					tv_live_no.setVisibility(View.VISIBLE);
				}
				// Pull-up stays enabled only while items remain: for example, 20 loaded of
				// TotalSum 45 gives BOTH, and 45 of 45 leaves only pull-down.
				if (mTeacherEvlauationInfoList.size() >= mPageModelInfo.getTotalSum()) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case Success_Next:
				mPullToRefreshListView.onRefreshComplete();
				List<TeacherEvlauationInfo> listNext = (List<TeacherEvlauationInfo>)msg.obj;
				// The next page is appended as is, with no duplicate check against rows already
				// shown.
				mTeacherEvlauationInfoList.addAll(listNext);
				if (mTeacherEvlauationInfoList.size() >= mPageModelInfo.getTotalSum()) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mAdapter.notifyDataSetChanged();
				break;
			// The same branch handles failures of first loads, refreshes and next pages; the
			// dialog is dismissed and the pull indicator is reset either way.
			case Failed:
				mMyDialog.dismiss();
				MyToast.show(TeacherEvaluationListActivity.this, "加载数据失败", 100);
				mPullToRefreshListView.onRefreshComplete();
				break;
			}
		}
	};
	
	/**
	 * 网络请求
	 */
	class TeacherEvaluationRunnable implements Runnable {

		/**
		 * Captured when the task is built, so each request keeps the teacher id, paging object and
		 * mode it was started with.
		 */
		String TeacherId;
		PageModelInfo pageModelInfo;
		boolean isPullNext;

		public TeacherEvaluationRunnable(String TeacherId, PageModelInfo pageModelInfo, boolean isPullNext) {
			this.TeacherId = TeacherId;
			this.pageModelInfo = pageModelInfo;
			this.isPullNext =  isPullNext;
		}
		@Override
		public void run() {
			// The string resource is a format template filled with the teacher id and a 1-based
			// page number, for example current index 2 gives page 3.
			String httpUrl = String.format(
					getString(R.string.url_WebcastGetTeacher_EvaluationList),
					this.TeacherId, this.pageModelInfo.getCurrentPageIndex() + 1);
			// Any failure, whether network, JSON parsing, or a missing SectionEvaluationList array
			// (which makes jsonarray null and throws on length()), ends as a Failed message.
			try {
				HttpDownload httpDownload = new HttpDownload(httpUrl);
				String content = httpDownload.getContent();
				JSONObject jsonObject = new JSONObject(content);
				// Only MsgCode 1 is treated as success; any other code is reported as Failed.
				if (jsonObject.optInt("MsgCode") == 1) {
					//数据分析
					List<TeacherEvlauationInfo> teacherEvlauationInfoList = new ArrayList<TeacherEvlauationInfo>();
					JSONArray jsonarray = jsonObject.optJSONArray("SectionEvaluationList");
					for (int i = 0; i < jsonarray.length(); i++) {
						TeacherEvlauationInfo teacherEvlauationInfo = new TeacherEvlauationInfo();
						JSONObject JSONObjectTeacherInfo = jsonarray.getJSONObject(i);
						teacherEvlauationInfo.EvaluationNum = JSONObjectTeacherInfo.optString("EvaluationNum");
						teacherEvlauationInfo.EvaluationVal = JSONObjectTeacherInfo.optString("EvaluationVal");
						teacherEvlauationInfo.SectionId = JSONObjectTeacherInfo.optString("SectionId");
						teacherEvlauationInfo.SectionName = JSONObjectTeacherInfo.optString("SectionName");
						teacherEvlauationInfo.SectionTimeStr = JSONObjectTeacherInfo.optString("SectionTimeStr");
						// The optLong result is stored in the float StarNum field used by the
						// RatingBar; a missing key gives 0.
						teacherEvlauationInfo.StarNum = JSONObjectTeacherInfo.optLong("StarNum");
						teacherEvlauationInfo.TeacherId = JSONObjectTeacherInfo.optString("TeacherId");
						teacherEvlauationInfoList.add(teacherEvlauationInfo);
					}
					
					JSONObject pageJsonObject =  jsonObject.optJSONObject("Pager");
					// The paging state is written to the activity's mPageModelInfo field rather
					// than this.pageModelInfo; both refer to the same object unless a pull-down
					// replaced the field while this request ran.
					mPageModelInfo.setCurrentPageIndex(pageJsonObject.optInt("PageIndex"));
					mPageModelInfo.setTotalSum(pageJsonObject.optInt("TotalSum"));
					mPageModelInfo.setPageCount(pageJsonObject.optInt("PageCount"));
					//数据发送
					Message msg = new Message();
					// isPullNext decides whether the handler appends the page or replaces the
					// list.
					if (isPullNext) {
						msg.what = Success_Next;
					} else {
						msg.what = Success;
					}
					msg.obj = teacherEvlauationInfoList;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(Failed);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(Failed);
				e.printStackTrace();
			}
		}
	}
	/**
	 * 老师评价Bean
	 */
	static class TeacherEvlauationInfo  {
		/**
		 * NickName and Content are not filled by this activity's parser.
		 */
		String NickName; // 评价人（一节课的评价，CommentVodFragment）
		String Content; // 评价内容（同上）
		String EvaluationNum; // 评价人数
		String EvaluationVal; // 评分值积
		String SectionId; // 课程Id
		String SectionName;// 课程名称
		String SectionTimeStr;// 课程时间
		float StarNum;// 星级评价
		String TeacherId;// 老师Id

	}
	/**
	 * 列表适配器
	 */
	class TeacherEvaluationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter reads the activity's list directly, so its count is correct only because
			// the list changes on the UI thread before notifyDataSetChanged.
			return mTeacherEvlauationInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTeacherEvlauationInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// A row view is inflated only when none is recycled, and its child views are cached in
			// a ViewHolder tag so that reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						TeacherEvaluationListActivity.this).inflate(
						R.layout.new_adpter_teacher_evaluation_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.CourseName = (TextView) convertView
						.findViewById(R.id.CourseName);
				viewHolder.rating_course_teacher = (RatingBar) convertView
						.findViewById(R.id.rating_course_teacher);
				viewHolder.StarValue = (TextView) convertView
						.findViewById(R.id.StarValue);
				viewHolder.EvaluationNum = (ColorTextView) convertView
						.findViewById(R.id.EvaluationNum);
				viewHolder.TeacherIntro = (TextView) convertView
						.findViewById(R.id.TeacherIntro);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final TeacherEvlauationInfo teacherEvlauationInfo = mTeacherEvlauationInfoList
					.get(position);
			viewHolder.CourseName.setText(teacherEvlauationInfo.SectionName);
			viewHolder.rating_course_teacher
					.setRating(teacherEvlauationInfo.StarNum);// 星
			viewHolder.StarValue.setText(teacherEvlauationInfo.EvaluationVal);
			// An EvaluationNum of "0" shows the no-rating text in the muted colour; any other
			// value is shown as a count followed by 人 in the highlight colour.
			if (!teacherEvlauationInfo.EvaluationNum.equals("0")) {
				viewHolder.EvaluationNum.setColorResource(R.attr.new_wenzi_cheng);
				viewHolder.EvaluationNum.setText(teacherEvlauationInfo.EvaluationNum+ "人");
			} else {
				viewHolder.EvaluationNum.setColorResource(R.attr.new_wenzi_zhong);
				viewHolder.EvaluationNum.setText("暂无评分");
			}
			viewHolder.TeacherIntro.setText(teacherEvlauationInfo.SectionTimeStr);
			// The click listener is set on every bind because a recycled row would otherwise open
			// the section of the item it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(TeacherEvaluationListActivity.this,SectionEvaluationListActivity.class);
					Bundle bundle = new Bundle();
					// The section id goes under the key "Sectionid", spelled with a lowercase i.
					bundle.putString("Sectionid", teacherEvlauationInfo.SectionId);
					bundle.putString("TeacherId", teacherEvlauationInfo.TeacherId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		TextView CourseName;// 课程名称
		RatingBar rating_course_teacher;// 星级评价
		TextView StarValue;// 评分
		ColorTextView EvaluationNum;// 评价人数
		TextView TeacherIntro; // 时间
		RelativeLayout re_main;
	}

}
