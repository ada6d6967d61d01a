/*
 * Shows the signed-in user's reviews as a paged list, fetching pages on background tasks and
 * applying the results on the UI thread. onCreate binds the views and adds the footer and adapter,
 * then starts a page-1 fetch. Each runnable parses the JSON reply into PersonalEvaluatInfo objects
 * and posts them to mPersonalEvaluHandler, which replaces the rows on a refresh and appends them
 * on a load-more. When a scroll stops at the footer, mPageIndext is incremented and the next page
 * is requested, and a failed request rolls it back. Tapping a row opens CCPlayCommentActivity, and
 * the buy button opens a payment screen whose OK result marks the matching rows as free.
 */
package com.solvito.newer.tiku.participate_in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.tiku.activity.CCPlayCommentActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.info.PersonalEvaluatInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.tiku.view.SubjectListView;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalEvaluationActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private Context mContext;
	private MyPersonalEvaluationAdapter mAdapter;
	private List<PersonalEvaluatInfo> mPersonalEvaluatInfoList;
	/**
	 * mLastItem is one past the last visible adapter position, counting header and footer rows.
	 * mFirstItem is stored but not read in this class.
	 */
	private int mFirstItem, mLastItem;
	private SubjectListView mSubjectListView;
	private TextView mEmptyDip;
	private View mFootView;
	private LayoutInflater mInflater;
	/**
	 * The page number is 1-based and is read by the background runnables when they build their
	 * URL. refreshLoadMoreList raises it before a load, and NextFailed lowers it again.
	 */
	private int mPageIndext = 1;
	/**
	 * Filled from PageCount only by the first-page runnable. While it is 0, the check mPageIndext
	 * < mPageTotalCount is false, so no load-more can start before the first reply arrives.
	 */
	private int mPageTotalCount = 0;
	/**
	 * Blocks a second load-more while one is running. It is set in refreshLoadMoreList and cleared
	 * by both next-page outcomes.
	 */
	private boolean mIsLoadingMore = false;

	/** 当前购买服务对应的评价 */
	private PersonalEvaluatInfo currentPersonalQuizInfo;

	// 刷新列表
	private final int CurrentSuccess = 0x11;
	private final int CurrentFailed = 0x22;

	// 加载下一页
	private final int NextSuccess = 0x33;
	private final int NextFailed = 0x44;

	/** 无数据时显示的布局 */
	private LinearLayout mEmptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// 绑定设置内容布局文件
		setContentLayout(R.layout.new_activity_quiz_list);

		findViewById();
		initView();
		initListener();
		initData();
	}

	// 处理信息
	private Handler mPersonalEvaluHandler = new Handler() {
		// The handler is created with no looper argument during activity construction on the main
		// thread, so these cases run on the UI thread. That is the only place the backing list is
		// changed for fetch results.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CurrentSuccess:
				mSubjectListView.onRefreshComplete();
				// Clearing before adding makes a refresh replace all rows, including rows appended
				// by earlier load-more pages.
				mPersonalEvaluatInfoList.clear();
				mPersonalEvaluatInfoList.addAll((List<PersonalEvaluatInfo>) msg.obj);
				mAdapter.notifyDataSetChanged();

				if (mPersonalEvaluatInfoList.size() == 0) {
					mEmptyLayout.setVisibility(View.VISIBLE);
				} else {
					mEmptyLayout.setVisibility(View.GONE);
				}
				break;

			case CurrentFailed:
				mSubjectListView.onRefreshComplete();
				// On failure the empty layout is shown whatever rows are already in the list.
				mEmptyLayout.setVisibility(View.VISIBLE);
				MyToast.show(PersonalEvaluationActivity.this, "数据加载失败", Toast.LENGTH_LONG);
				break;

			case NextSuccess:
				mIsLoadingMore = false;
				mFootView.setVisibility(View.GONE);
				// Appends to the rows already loaded, so earlier pages stay on screen.
				mPersonalEvaluatInfoList.addAll((List<PersonalEvaluatInfo>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;

			case NextFailed:
				mIsLoadingMore = false;
				// Undoes the increment from refreshLoadMoreList, so the next idle scroll at the
				// bottom asks for the same page again.
				mPageIndext--;
				mFootView.setVisibility(View.GONE);
				MyToast.show(PersonalEvaluationActivity.this, "数据加载失败", Toast.LENGTH_LONG);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * No-argument overload that binds the view fields. It must run before initView and
	 * initListener, which use mSubjectListView.
	 */
	private void findViewById() {
		mSubjectListView = (SubjectListView) findViewById(R.id.personal_quiz_list);

		mEmptyLayout = (LinearLayout) findViewById(R.id.personal_empty);
		mEmptyDip = (TextView) findViewById(R.id.EmptyDip);
		mEmptyDip.setText("暂无评价");
	}

	private void initView() {
		mSubjectListView.setOnScrollListener(this);
		// The footer is added before setAdapter, as older ListView versions require. It stays in
		// the list for good, and only its visibility is toggled.
		mFootView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		mSubjectListView.addFooterView(mFootView);
		setTitle(R.string.personal_my_evaluation);

		mInflater = getLayoutInflater();
		mPersonalEvaluatInfoList = new ArrayList<PersonalEvaluatInfo>();
		mAdapter = new MyPersonalEvaluationAdapter();
		mSubjectListView.setAdapter(mAdapter);
	}

	private void initListener() {
		mSubjectListView.setFocusable(true);
		mSubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Data rows start at position 1, so position 1 maps to index 0. The footer sits at
				// position size + 1 and fails the bounds check, as does any click past the data.
				if (view == mFootView || position - 1 >= mPersonalEvaluatInfoList.size()) {
					return;
				}

				// 从这里进入视频页
				Intent intent = new Intent();
				intent.setClass(PersonalEvaluationActivity.this, CCPlayCommentActivity.class);

				// Only the question id, video id and paper id are passed to the video screen.
				PaperXiaoTiInfo paperXiaoTiInfo = new PaperXiaoTiInfo();
				PersonalEvaluatInfo personalEvaluatInfo = mPersonalEvaluatInfoList.get(position - 1);
				paperXiaoTiInfo.setRealQuestionId(personalEvaluatInfo.getQuestionId());
				paperXiaoTiInfo.setVid(personalEvaluatInfo.getVId());
				paperXiaoTiInfo.setPaperId(personalEvaluatInfo.getPaperId());

				Bundle bundle = new Bundle();
				bundle.putSerializable("PaperXiaoTiInfo", paperXiaoTiInfo);
				intent.putExtras(bundle);
				startActivity(intent);

				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
	}

	private void initData() {
		// Shows the pull-refresh state first. The task then fetches page 1, since mPageIndext is
		// still at its initial value.
		mSubjectListView.pullRefreshGoing();
		Utils.executeTask(new PersonalEvaluationRunnable());
	}

	/*** 个人评价列表适配器 */
	class MyPersonalEvaluationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPersonalEvaluatInfoList.size();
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
			// Uses the view holder pattern, so findViewById runs only when a row view is first
			// inflated and not on recycle.
			final PersonalEvaluatInfo info = mPersonalEvaluatInfoList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_personal_evaluation_item, null);
				holder = new ViewHolder();
				holder.mTime = (TextView) convertView.findViewById(R.id.tv_personal_evaluation_time);
				holder.mContent = (TextView) convertView.findViewById(R.id.tv_personal_evaluation_content);
				holder.mScore = (RatingBar) convertView.findViewById(R.id.tv_personal_evaluation_score);
				holder.mSource = (TextView) convertView.findViewById(R.id.tv_personal_evaluation_source);
				holder.subjectName = (TextView) convertView.findViewById(R.id.tv_subject_name);
				holder.mLinBuyService = (LinearLayout) convertView.findViewById(R.id.lin_buy_service);
				holder.mBtnBuyService = (Button) convertView.findViewById(R.id.btn_buy_service);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mTime.setText(info.getCreateDateFormat());
			holder.mContent.setText(info.getMsgContent());
			holder.mScore.setRating(info.getStarLevel());
			holder.mScore.setFocusable(false);
			holder.mSource.setText(info.getPaperName() + " 第" + info.getOrderNumber() + "题");
			holder.subjectName.setText(info.getSubjectName());
			// An IsToll of 0 hides the buy row, and any other value shows it. onActivityResult
			// sets the value to 0 after a purchase.
			if (info.getIsToll() == 0) {
				holder.mLinBuyService.setVisibility(View.GONE);
			} else {
				holder.mLinBuyService.setVisibility(View.VISIBLE);
			}

			// A new listener is set on every bind, so a recycled row's button always refers to the
			// info it now shows.
			holder.mBtnBuyService.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonalEvaluationActivity.this, SecurePayInfo2Activity.class);
					// Stored before launching so that onActivityResult knows which exam site and
					// subject were paid for.
					currentPersonalQuizInfo = info;
					intent.putExtra("ExamSiteId", info.getExamSiteId());
					intent.putExtra("subjectId", info.getSubjectId());
					startActivityForResult(intent, 0x111);
					overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		TextView mTime;
		TextView mContent;
		RatingBar mScore;
		TextView mSource;
		TextView subjectName;
		LinearLayout mLinBuyService;
		Button mBtnBuyService;
	}

	/*** 获取个人评价列表 */
	class PersonalEvaluationRunnable implements Runnable {

		@Override
		public void run() {
			String url = getPersonnalEvaluation();// 生成URL
			try {
				HttpDownload httpDownload = new HttpDownload(url);
				String strResult = httpDownload.getContent();
				JSONObject jsonObject = new JSONObject(strResult);
				List<PersonalEvaluatInfo> personalEvaluatInfoList = new ArrayList<PersonalEvaluatInfo>();
				// Only MsgCode 1 counts as success, and any other code posts CurrentFailed. A
				// missing UserReviewList or ChapterInfo, or a non-numeric StarLevel, throws inside
				// the loop, and the catch fails the whole page.
				if (jsonObject.optInt("MsgCode") == 1) {
					JSONArray jsonArray = jsonObject.getJSONArray("UserReviewList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonUserReview = jsonArray.getJSONObject(i);
						PersonalEvaluatInfo personalEvaluatInfo = new PersonalEvaluatInfo();
						personalEvaluatInfo.setCreateDateFormat(jsonUserReview.optString("CreateDateFormat"));
						personalEvaluatInfo.setMsgContent(jsonUserReview.optString("MsgContent"));
						personalEvaluatInfo.setOrderNumber(jsonUserReview.optInt("OrderNumber"));
						personalEvaluatInfo.setPaperId(jsonUserReview.optInt("PaperId"));
						personalEvaluatInfo.setPaperName(jsonUserReview.optString("PaperName"));
						personalEvaluatInfo.setQuestionId(jsonUserReview.optString("QuestionId"));
						personalEvaluatInfo.setStarLevel(Float.parseFloat(jsonUserReview.optString("StarLevel")));
						personalEvaluatInfo.setSubjectName(jsonUserReview.optString("SubjectName"));
						personalEvaluatInfo.setVId(jsonUserReview.optString("VId"));
						personalEvaluatInfo.setVideoCommentId(jsonUserReview.optInt("VideoCommentId"));
						JSONObject JsonObjectChapterInfo = jsonUserReview.getJSONObject("ChapterInfo");

						personalEvaluatInfo.setIsToll(JsonObjectChapterInfo.optInt("IsToll"));
						personalEvaluatInfo.setExamSiteId(JsonObjectChapterInfo.optInt("ExamSiteId"));
						personalEvaluatInfo.setSubjectId(JsonObjectChapterInfo.optInt("SubjectId"));

						personalEvaluatInfoList.add(personalEvaluatInfo);
					}
					// The total page count is recorded here only, so the load-more limit comes
					// from the first page's reply.
					mPageTotalCount = jsonObject.optInt("PageCount");
					Message msg = new Message();
					msg.what = CurrentSuccess;
					msg.obj = personalEvaluatInfoList;
					// The list is handed to the handler through msg.obj, and this thread keeps no
					// reference to it.
					mPersonalEvaluHandler.sendMessage(msg);
				} else {
					mPersonalEvaluHandler.sendEmptyMessage(CurrentFailed);
				}
			} catch (Exception e) {
				mPersonalEvaluHandler.sendEmptyMessage(CurrentFailed);
				e.printStackTrace();
			}
		}

		/**
		 * Formats the URL resource with the user id and the current page. Because it runs inside
		 * run(), it uses whatever mPageIndext holds when the task executes.
		 */
		private String getPersonnalEvaluation() {
			String url = String.format(getString(R.string.url_user_evaluation),
					ExamApplication.getAccountInfo().userId, mPageIndext);
			return url;
		}
	}

	/*** 加载下一页个人评价 */
	class LoadMoreRunnalbe implements Runnable {
		@Override
		public void run() {
			// Same parsing as the first-page runnable, but results are appended through
			// NextSuccess and PageCount is not reread.
			String url = getPersonnalEvaluation();// 生成URL
			try {
				HttpDownload httpDownload = new HttpDownload(url);
				String strResult = httpDownload.getContent();
				JSONObject jsonObject = new JSONObject(strResult);
				List<PersonalEvaluatInfo> personalEvaluatInfoList = new ArrayList<PersonalEvaluatInfo>();
				if (jsonObject.optInt("MsgCode") == 1) {
					JSONArray jsonArray = jsonObject.getJSONArray("UserReviewList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonUserReview = jsonArray.getJSONObject(i);
						PersonalEvaluatInfo personalEvaluatInfo = new PersonalEvaluatInfo();
						personalEvaluatInfo.setCreateDateFormat(jsonUserReview.optString("CreateDateFormat"));
						personalEvaluatInfo.setMsgContent(jsonUserReview.optString("MsgContent"));
						personalEvaluatInfo.setOrderNumber(jsonUserReview.optInt("OrderNumber"));
						personalEvaluatInfo.setPaperId(jsonUserReview.optInt("PaperId"));
						personalEvaluatInfo.setPaperName(jsonUserReview.optString("PaperName"));
						personalEvaluatInfo.setQuestionId(jsonUserReview.optString("QuestionId"));
						personalEvaluatInfo.setStarLevel(Float.parseFloat(jsonUserReview.optString("StarLevel")));
						personalEvaluatInfo.setSubjectName(jsonUserReview.optString("SubjectName"));
						personalEvaluatInfo.setVId(jsonUserReview.optString("VId"));
						personalEvaluatInfo.setVideoCommentId(jsonUserReview.optInt("VideoCommentId"));
						JSONObject JsonObjectChapterInfo = jsonUserReview.getJSONObject("ChapterInfo");

						personalEvaluatInfo.setIsToll(JsonObjectChapterInfo.optInt("IsToll"));
						personalEvaluatInfo.setExamSiteId(JsonObjectChapterInfo.optInt("ExamSiteId"));
						personalEvaluatInfo.setSubjectId(JsonObjectChapterInfo.optInt("SubjectId"));

						personalEvaluatInfoList.add(personalEvaluatInfo);
					}
					Message msg = new Message();
					msg.what = NextSuccess;
					msg.obj = personalEvaluatInfoList;
					mPersonalEvaluHandler.sendMessage(msg);
				} else {
					// A non-success code reports NextFailed, so the page index is rolled back.
					mPersonalEvaluHandler.sendEmptyMessage(NextFailed);
				}
			} catch (Exception e) {
				mPersonalEvaluHandler.sendEmptyMessage(NextFailed);
				e.printStackTrace();
			}
		}

		private String getPersonnalEvaluation() {
			String url = String.format(getString(R.string.url_user_evaluation),
					ExamApplication.getAccountInfo().userId, mPageIndext);
			return url;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Example: first visible 3 with 5 rows visible gives mLastItem 8.
		mLastItem = firstVisibleItem + visibleItemCount;
		mFirstItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 reviews the header is at position 0 and the footer at 11, so when the footer is
		// visible mLastItem is 12 and 12 - 2 equals 10. A load is only considered once the scroll
		// comes to rest.
		if (mLastItem - 2 == mPersonalEvaluatInfoList.size()) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// With 3 pages, loads run from index 1 and from index 2, and at 3 no further load
				// starts.
				if (mPageIndext < mPageTotalCount && !mIsLoadingMore) {
					refreshLoadMoreList();
				}
			}
		}
	}

	private void refreshLoadMoreList() {
		// The flag and page are set before the task starts, so its URL uses the new page and
		// another scroll stop cannot start a duplicate load.
		mIsLoadingMore = true;
		mPageIndext++;
		mFootView.setVisibility(View.VISIBLE);
		Utils.executeTask(new LoadMoreRunnalbe());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x111 is the request code used by the buy button.
		if (requestCode == 0x111 && resultCode == Activity.RESULT_OK) {
			for (int i = 0; i < mPersonalEvaluatInfoList.size(); i++) {
				// Every row with the same exam site and subject as the bought item is set to 0,
				// not only the tapped one, which hides each one's buy row on the next bind.
				if (mPersonalEvaluatInfoList.get(i).getExamSiteId() == currentPersonalQuizInfo.getExamSiteId()
						&& mPersonalEvaluatInfoList.get(i).getSubjectId() == currentPersonalQuizInfo.getSubjectId()) {
					//这里前台的显示变成 免费解答
					mPersonalEvaluatInfoList.get(i).setIsToll(0);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}


}
