/*
 * Shows the signed-in user's own questions in a paged pull-to-refresh list. GetAllQuizRunnable
 * downloads one page off the main thread, parserQuizList turns the JSON into PersonalQuizInfo
 * items, and mQuizHandler applies the result on the main thread. Page 1 replaces the list and
 * later pages append to it. Scrolling to the bottom calls refreshLoadMoreList, which advances
 * mPageIndex, and a failed load-more moves it back. The buy button opens a payment screen, and a
 * successful result clears the toll flag on matching items.
 */
package com.solvito.newer.tiku.participate_in;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PersonalQuizInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.tiku.view.SubjectListView;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalQuizActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private LayoutInflater mInflater;
	private SubjectListView mListView;
	private List<PersonalQuizInfo> mQuizList;
	private LinearLayout mEmptyLayout;
	private MyPersonalQuizAdapter mAdapter;
	/**
	 * One past the last visible row position, counting the rows before and after the items;
	 * onScroll sets it and onScrollStateChanged reads it.
	 */
	private int mLastItem;
	private int mFirstItem;
	private Context mContext;
	private View mFootView;
	private TextView mEmptyDip;
	/**
	 * The 1-based page to request. refreshLoadMoreList increments it, NextFailed decrements it,
	 * and parserQuizList overwrites it with the server's PageIndex on the background thread.
	 */
	private int mPageIndex = 1;
	private int mCondition = 0;
	/**
	 * Page count reported by the server; more pages are requested only while mPageIndex is below
	 * it.
	 */
	private int mPageTotalCount = 0;
	/**
	 * Stops a second load-more from starting while one is still in flight; the handler clears it
	 * on both the success and the failure of a next page.
	 */
	private boolean mLoadingMore = false;

	/**
	 * Message codes for mQuizHandler: the Current pair is used when page 1 was requested, the Next
	 * pair for later pages.
	 */
	private final int CurrentSuccess = 0x00000011;
	private final int CurrentFailed = 0x00000022;
	private final int NextSuccess = 0x00000033;
	private final int NextFailed = 0x00000044;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentLayout(R.layout.new_activity_quiz_list);
		findViewById();
		initView();
		initListener();
		initData();
	}

	/**
	 * mPageIndex starts at 1, so this shows the refresh indicator and fetches the first page.
	 */
	private void initData() {
		mListView.pullRefreshGoing();
		Utils.executeTask(new GetAllQuizRunnable());
	}

	private void findViewById() {
		mListView = (SubjectListView) findViewById(R.id.personal_quiz_list);
		mEmptyLayout = (LinearLayout) findViewById(R.id.personal_empty);
		mFootView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		mEmptyDip = (TextView) findViewById(R.id.EmptyDip);
		mEmptyDip.setText("暂无提问");
	}

	private void initView() {
		setTitle(R.string.personal_my_quiz);
		mQuizList = new ArrayList<PersonalQuizInfo>();
		mInflater = this.getLayoutInflater();
		mListView.setOnScrollListener(this);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		mListView.addFooterView(mFootView);
		mAdapter = new MyPersonalQuizAdapter();
		mQuizList = new ArrayList<PersonalQuizInfo>();
		mListView.setAdapter(mAdapter);
	}

	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of mQuizList indexes, so item i is at position i +
				// 1. With 10 items, position 11 is the footer and returns here.
				if (position > mQuizList.size()) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(mContext,
						PersonalQuizDetailActivity.class);
				intent.putExtra("AskId", mQuizList.get(position - 1).askId);
				intent.putExtra("UserId", mQuizList.get(position - 1).userId);
				intent.putExtra("Nick", mQuizList.get(position - 1).nick);
				intent.putExtra("askState",mQuizList.get(position - 1).askState);
				startActivity(intent);
				PersonalQuizActivity.this.overridePendingTransition(R.anim.animation_right_in,R.anim.animation);

			}
		});
	}

	/**
	 * Sets the guard and advances the page before the task starts, so the runnable builds its URL
	 * and message codes for the next page.
	 */
	private void refreshLoadMoreList() {
		mLoadingMore = true;
		mPageIndex++;
		mFootView.setVisibility(View.VISIBLE);
		Utils.executeTask(new GetAllQuizRunnable());
	}

	/**
	 * The item whose buy button was pressed last; onActivityResult compares other items against
	 * its ExamSiteId and SubjectId.
	 */
	protected PersonalQuizInfo currentPersonalQuizInfo;

	/**
	 * Returns null for an empty body or any JSONException. It also returns null when MsgCode is
	 * not "1", because the list is only created inside that branch. An empty Asks array gives an
	 * empty list, and on success the paging fields are updated as a side effect.
	 */
	public List<PersonalQuizInfo> parserQuizList(String returnData) {
		List<PersonalQuizInfo> pastExamInfoList = null;
		if (TextUtils.isEmpty(returnData)) {
			pastExamInfoList = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(returnData);
				if ("1".equals(jsonObject.optString("MsgCode"))) {
					JSONObject jsonObjectPage = jsonObject
							.getJSONObject("Pager");
					mPageIndex = jsonObjectPage.optInt("PageIndex");
					mPageTotalCount = jsonObjectPage.optInt("PageCount");
					JSONArray jsonArray = jsonObject.getJSONArray("Asks");
					pastExamInfoList = new ArrayList<PersonalQuizInfo>();
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject jsonobj = jsonArray.getJSONObject(i);
						PersonalQuizInfo quizInfo = new PersonalQuizInfo();
						quizInfo.nick = jsonobj.optString("NickName");
						quizInfo.askId = jsonobj.optInt("AskId");
						quizInfo.questionId = jsonobj.optString("QuestionId");
						quizInfo.userId = jsonobj.optInt("UserId");
						quizInfo.faceUrl = jsonobj.optString("Portrait");
						quizInfo.rewardScore = jsonobj.optInt("RewardScore");
						quizInfo.userScore = jsonobj.optInt("UserScore");
						quizInfo.userExpValueFormat = jsonobj
								.optString("UserExpValueFormat");
						quizInfo.askContent = jsonobj.optString("AskContent");
						quizInfo.askState = jsonobj.optInt("AskState");
						quizInfo.replyCount = jsonobj.optInt("ReplyCount");
						quizInfo.createDate = jsonobj.optString("CreateDate");
						quizInfo.createDateFormat = jsonobj
								.optString("CreateDateFormat");
						// ImageList is optional: when it is absent, optJSONArray gives null and
						// the item gets no images.
						JSONArray imageArray = jsonobj.optJSONArray("ImageList");
						List<String> imageList = new ArrayList<String>();
						int lens = imageArray != null ? imageArray.length() : 0;
						for (int j = 0; j < lens; j++) {
							String imageobj = imageArray.optString(j);
							imageList.add(imageobj);
						}
						quizInfo.imageList.addAll(imageList);
						// getJSONObject throws if ChapterInfo is missing, and the catch then
						// discards the whole page rather than just that item.
						JSONObject JSONObjectChapterInfo= jsonobj.getJSONObject("ChapterInfo");
						quizInfo.IsToll = JSONObjectChapterInfo.optInt("IsToll");
						quizInfo.ExamSiteId = JSONObjectChapterInfo.optInt("ExamSiteId");
						quizInfo.SubjectId = JSONObjectChapterInfo.optInt("SubjectId");
						pastExamInfoList.add(quizInfo);
					}
				}
			} catch (JSONException e) {
				pastExamInfoList = null;
			}
		}
		return pastExamInfoList;
	}

	class GetAllQuizRunnable implements Runnable {

		public GetAllQuizRunnable() {
		}

		/**
		 * Fills the URL template with the account's user id and the current page index.
		 */
		private String getQuizListURL() {
			String url = String.format(
					getString(R.string.url_get_myquiz_list),
					ExamApplication.getAccountInfo().userId, mPageIndex);
			return url;
		}

		@Override
		public void run() {
			String url = getQuizListURL();
			// The failure code is chosen before the download, from the page index at that moment.
			int failedWhat = mPageIndex == 1 ? CurrentFailed : NextFailed;
			try {
				HttpDownload download = new HttpDownload(url);
				List<PersonalQuizInfo> QuizListCurrent = parserQuizList(download
						.getContent());
				Message msg = new Message();
				// The success code is chosen after parsing, so it uses whatever PageIndex the
				// server sent back.
				if (mPageIndex == 1) {
					msg.what = CurrentSuccess;
				} else {
					msg.what = NextSuccess;
				}
				// Null from the parser covers an empty body, a MsgCode other than "1" and
				// malformed JSON, and all three are reported as failures.
				if (QuizListCurrent != null) {
					msg.obj = QuizListCurrent;
					mQuizHandler.sendMessage(msg);
				} else {
					mQuizHandler.sendEmptyMessage(failedWhat);
				}
			} catch (Exception e) {
				mQuizHandler.sendEmptyMessage(failedWhat);
				e.printStackTrace();
			}
		}

	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The header row plus the footer make the adapter two rows longer than mQuizList. For
		// example, with 10 items the last row is 12, and 12 - 2 == 10 means the footer is visible.
		// State 0 is SCROLL_STATE_IDLE, so loading starts only once scrolling has stopped.
		if (mLastItem - 2 == mQuizList.size() && scrollState == 0) {
			if (mPageIndex < mPageTotalCount && !mLoadingMore) {
				refreshLoadMoreList();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mLastItem = firstVisibleItem + visibleItemCount;
		mFirstItem = firstVisibleItem;
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on the
	 * main thread's looper. Every list and view update from the background task goes through it.
	 */
	private Handler mQuizHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CurrentSuccess:
				mListView.onRefreshComplete();
				// A page-1 result replaces everything, so a refresh does not duplicate items.
				mQuizList.clear();
				mQuizList.addAll((List<PersonalQuizInfo>) msg.obj);
				mAdapter.notifyDataSetChanged();
				// The empty layout is shown here but never hidden again by this handler.
				if (mQuizList.size() == 0) {
					mEmptyLayout.setVisibility(View.VISIBLE);
				}
				break;
			case NextSuccess:
				mLoadingMore = false;
				mFootView.setVisibility(View.GONE);
				mQuizList.addAll((List<PersonalQuizInfo>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;
			case CurrentFailed:
				mListView.onRefreshComplete();
				mEmptyLayout.setVisibility(View.VISIBLE);
				MyToast.show(mContext, "数据加载失败", 1);
				break;
			case NextFailed:
				mLoadingMore = false;
				mFootView.setVisibility(View.GONE);
				// Undoes the increment from refreshLoadMoreList, so the next load-more asks for
				// the same page again.
				mPageIndex--;
				MyToast.show(mContext, "数据加载失败", 1);
				break;
			default:
				break;
			}
		}
	};

	class MyPersonalQuizAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mQuizList.size();
		}

		@Override
		public Object getItem(int position) {
			return mQuizList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through ViewHolder, so every branch below sets visibility both
			// ways to clear leftover state from the previous item.
			final PersonalQuizInfo personalQuizInfo = mQuizList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.view_personal_quiz_item, null);
				holder = new ViewHolder();
				holder.mTime = (TextView) convertView
						.findViewById(R.id.tv_personal_quiz_time);
				holder.mContent = (TextView) convertView
						.findViewById(R.id.tv_personal_quiz_content);
				holder.mIsDone = (TextView) convertView
						.findViewById(R.id.tv_personal_quiz_isdone);
				holder.mResponseNum = (TextView) convertView
						.findViewById(R.id.tv_personal_quiz_response_num);
				holder.mDividerLine = (TextView) convertView
						.findViewById(R.id.tv_personal_quiz_line);
				holder.mLayout = (RelativeLayout) convertView
						.findViewById(R.id.personal_quiz_item);
				holder.mContentImage = (ImageView) convertView
						.findViewById(R.id.tv_personal_quiz_content_image);
				holder.mLinBuyService = (LinearLayout) convertView
						.findViewById(R.id.lin_buy_service);
				holder.mBtnBuyService = (Button) convertView
						.findViewById(R.id.btn_buy_service);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mResponseNum.setText(mQuizList.get(position).replyCount
					+ " 个回答");
			holder.mTime.setText(mQuizList.get(position).createDateFormat);
			// Content that is empty after trimming hides the text view, so whitespace-only
			// questions show no text line.
			if ("".equals(mQuizList.get(position).askContent.trim())) {
				holder.mContent.setVisibility(View.GONE);
			} else {
				holder.mContent.setVisibility(View.VISIBLE);
				holder.mContent.setText(mQuizList.get(position).askContent);
			}
			if (1 == mQuizList.get(position).askState) {
				holder.mIsDone.setText("已解决");
			} else {
				holder.mIsDone.setText("待解决");
			}
			// Only the first image is shown, and the preview click opens that same URL. An empty
			// first URL skips loading.
			if (personalQuizInfo.imageList == null
					|| personalQuizInfo.imageList.size() == 0) {
				holder.mContentImage.setVisibility(View.GONE);
			} else {
				holder.mContentImage.setVisibility(View.VISIBLE);
				if (!"".equals(mQuizList.get(position).imageList.get(0))) {
					ExamApplication.getInstance();
					ExamApplication.imageLoader.displayImage(personalQuizInfo.imageList.get(0), holder.mContentImage,
									Utils.options);
				}
			}
			// Any nonzero IsToll shows the buy panel.
			if(personalQuizInfo.IsToll==0){
				holder.mLinBuyService.setVisibility(View.GONE);
			}else{
				holder.mLinBuyService.setVisibility(View.VISIBLE);
			}
			holder.mContentImage.setClickable(true);
			// Listeners are set again on every bind so they capture this row's position and item,
			// not the item the recycled view showed before.
			holder.mContentImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("previewURL",
							mQuizList.get(position).imageList.get(0));
					IntentUtil.startPreviewPictureActivity(
							PersonalQuizActivity.this, bundle);
				}
			});
			
			holder.mBtnBuyService.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonalQuizActivity.this,SecurePayInfo2Activity.class);
					currentPersonalQuizInfo = personalQuizInfo;
					intent.putExtra("ExamSiteId", personalQuizInfo.ExamSiteId);
					intent.putExtra("subjectId", personalQuizInfo.SubjectId);
					// Request code 273 is matched in onActivityResult.
					startActivityForResult(intent,273);
					PersonalQuizActivity.this.overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				}
			});
			
			return convertView;
		}

	};
	 @Override
	        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	                super.onActivityResult(requestCode, resultCode, data);
	                // After a successful purchase, every item with the same ExamSiteId and
	                // SubjectId as the purchased one has IsToll cleared, which hides the buy panel
	                // on all of those rows.
	                if( requestCode==273&&resultCode==RESULT_OK){
	                	for(int i=0;i<mQuizList.size();i++){
	                		if(mQuizList.get(i).ExamSiteId == currentPersonalQuizInfo.ExamSiteId 
	                				&& mQuizList.get(i).SubjectId==currentPersonalQuizInfo.SubjectId){
	                			mQuizList.get(i).IsToll = 0;
	                			mAdapter.notifyDataSetChanged();
	                		}
	                	}
	                }
	        }
	/**
	 * Holds each row's child views, looked up once when the row is inflated and reused through the
	 * view tag when the row is recycled.
	 */
	class ViewHolder {
		TextView mTime;

		TextView mContent;

		TextView mIsDone;

		TextView mResponseNum;

		TextView mDividerLine;

		RelativeLayout mLayout;

		ImageView mContentImage;
		
		LinearLayout mLinBuyService;
		
		Button mBtnBuyService;
	}
}
