/*
 * Shows a paged list of past exam papers for one subject. It first fills the list from a cached
 * page-one JSON string in shared preferences, and a PastExamRunnable always fetches page one
 * again. Each fetch parses the response with the GWY parser or the default parser, stores the page
 * metadata in mPageModelInfo and posts SUECESS or FAILED to mHandler. mHandler then updates the
 * rows, the footer, the empty text and the network-error view. When scrolling stops at the end of
 * the list and more pages exist, the next page is requested. onResume reads the static
 * PastExamState to update the counts of the paper last tapped, then resets it to -1.
 */
package com.solvito.newer.tiku.test_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.tools.TouristManager.ClickListener;
import com.solvito.tiku.adapter.PastExamAdapter;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.info.PastExamInfo;
import com.solvito.tiku.json.PastExamInfoGwyParser;
import com.solvito.tiku.json.PastExamInfoParser;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.LogUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.SubjectListView;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PastExamActivity extends BaseActivity implements OnScrollListener, OnClickListener{

    /**
     * Read and reset in onResume. 0 marks the tapped paper as unfinished, 1 adds one to its finish
     * count, and any other value leaves it unchanged.
     */
    public static int PastExamState;
	
    /**
     * Values of Message.what that the worker posts to mHandler.
     */
    private final int SUECESS = 273;
	private final int FAILED = 546;
	
	private SubjectListView mListView;
	private PastExamInfo mPastExamInfo;
	private Button mReLoading;
	/**
	 * This is the same list instance given to the adapter in initData; showCache and mHandler
	 * append to it.
	 */
	private List<PastExamInfo> mPastExaminfoList;//记录mPastExamInfoList集合
	private PastExamAdapter mPastExamAdapter;
	private View mFootView,mIncludeNetwork;
	/**
	 * Metadata of the most recently parsed page. It is written by showCache and by
	 * PastExamRunnable.run, then read by mHandler and onScrollStateChanged to decide whether
	 * another page exists.
	 */
	private PageModelInfo mPageModelInfo;
	private int mSubjectID,mUserID;
	private MySharedPreferences mMySharedPreferences;
	private String value = "";
	private int mLastItem;
	private int mFirstItem;
	private TextView tv_empty;
	/**
	 * The order matters: views must be found before initView wires them. initMemeber resets
	 * PastExamState before the first onResume reads it. initData runs last because it attaches the
	 * adapter and starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_past_exam);
		findViewById();
		initView();
		listListenter();
		initMemeber();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String packageName = Utils.getPackageName();
		if("wannengku".equalsIgnoreCase(packageName)){
			setNotifyTag(0);
		}
		// mPastExamInfo is the paper picked in the item click callback, so this updates the row
		// that was opened from this list.
		if(PastExamState==0){
			mPastExamInfo.setUnFinishCount(1);
			mPastExamAdapter.notifyDataSetChanged();
		}else if(PastExamState==1){
			int finishCount = mPastExamInfo.getFinishCount();
			finishCount++;
			mPastExamInfo.setUnFinishCount(0);
			mPastExamInfo.setFinishCount(finishCount);
			mPastExamAdapter.notifyDataSetChanged();
		}
		// The reset stops a later resume from applying the same change twice.
		PastExamState = -1;
	}

	private void findViewById(){
		mListView= (SubjectListView) findViewById(R.id.detail_list);
		mFootView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		mIncludeNetwork = findViewById(R.id.include_network);
		mReLoading = (Button) findViewById(R.id.reLoading);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(mPastExamAdapter != null){
			mPastExamAdapter.notifyDataSetChanged();
		}
	}
	private void initView(){
		if(getIntent().getExtras() != null){
			setTitle(getIntent().getExtras().getString("DisplayTitle"));
		} else {
			setTitle("真题模考");
		}
		mListView.addFooterView(mFootView);
		mListView.setOnScrollListener(this);
		mReLoading.setOnClickListener(this);
	}
	
	private void listListenter(){
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// List positions are one ahead of mPastExaminfoList indexes. A position past the
				// data, for example 11 with 10 papers (10 >= 10), is ignored.
				if(position-1 >= mPastExaminfoList.size()){
					return;
				}
				boolean isLimit = false;
				// The limit flag is set once the tourist exercise count has reached the total
				// allowed, and it is passed on to TouristManager.onClick.
				if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
					isLimit = true;
				}
				TouristManager.onClick(PastExamActivity.this, 1, 5, isLimit, new ClickListener() {
					
					@Override
					public void onClick() {
						mPastExamInfo = mPastExaminfoList.get(position-1);
						Bundle bundle = new Bundle();
						bundle.putInt("SubjectID", mSubjectID);
						bundle.putInt("PaperId", mPastExamInfo.getPaperId());
						bundle.putString("DisplayTitle", getString(R.string.tip_past_exam_title));
						bundle.putInt("ExamType", 2);
						bundle.putString("ParseMark", "PaperResult");

                        // Subject 1 always opens the analysis screen. Other subjects open the
                        // paper screen when papers are marked loaded, and the analysis screen
                        // otherwise. In the analysis branches, putString replaces the int stored
                        // earlier under SubjectID, so that screen receives the id as a string.
                        if (Utils.getCurrentSubjectId() == 1) {//文本解析
                            bundle.putBoolean("AnalysisModle",true);
                            bundle.putString("SubjectID","" + mSubjectID);
                            bundle.putString("PaperID","" + mPastExamInfo.getPaperId());
                            IntentUtil.startDisplayAnalysisActivity(PastExamActivity.this, bundle);
                        } else if(VersionConfig.getPapersLoadedState()){//加载试卷
                            IntentUtil.startDisplayPapersAcitvity(PastExamActivity.this, bundle);
                        }  else {//文本解析
                            bundle.putBoolean("AnalysisModle",true);
                            bundle.putString("SubjectID","" + mSubjectID);
                            bundle.putString("PaperID","" + mPastExamInfo.getPaperId());
                            IntentUtil.startDisplayAnalysisActivity(PastExamActivity.this, bundle);
                        }
					}
				});
				
			}
		});
	}
	
	private void initMemeber(){
		PastExamState = -1;
	}
	private void initData(){
		mMySharedPreferences = MySharedPreferences.getMySharedPreferences(this);
		mPastExaminfoList = new ArrayList<PastExamInfo>();
		mPastExamAdapter = new PastExamAdapter(this, mPastExaminfoList);
		mListView.setAdapter(mPastExamAdapter);
		mSubjectID = getIntent().getExtras().getInt("SubjectID");
		mUserID = ExamApplication.getAccountInfo().userId;
		// The cache key combines the account's userId and subjectId. It must match the key that
		// PastExamRunnable writes for page 1.
		value = mMySharedPreferences.getValue(ExamApplication.getAccountInfo().userId+"#$$#"+ExamApplication.getAccountInfo().subjectId+"#$$#PastExamActivity", "");
		// With no cache, the pull-refresh indicator is shown while page 1 loads. With a cache, the
		// cached rows appear at once and page 1 is still fetched, replacing them when it arrives.
		if("".equals(value)){
			mListView.pullRefreshGoing();
			Utils.executeTask(new PastExamRunnable(1,mSubjectID,mUserID));
		}else {
			showCache(value);
			Utils.executeTask(new PastExamRunnable(1,mSubjectID,mUserID));
		}
		
		String packageName = Utils.getPackageName();
		if("wannengku".equalsIgnoreCase(packageName)){
			getbtn_right().setVisibility(View.VISIBLE);
			getbtn_right().setDrawRight(R.attr.new_wanneng_notice);
			getbtn_right().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					TouristManager.onClick(PastExamActivity.this, 1, 0, false, new ClickListener() {
						
						@Override
						public void onClick() {
							TouristManager.onClick(PastExamActivity.this, 4, 0, false, new ClickListener() {
								
								@Override
								public void onClick() {

									MobclickAgent.onEvent(PastExamActivity.this, "V3_PersonalCenterNotify");
									Intent in = new Intent(PastExamActivity.this,NotificationMessageActivity.class);
									in.putExtra("Flag", "0");
									startActivityForResult(in,1638);
									overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
								
								}
							});

						}
					});
				}
			});

		}
	}
	/**
	 * Uses the same parser choice as PastExamRunnable.run. It also sets mPageModelInfo, so
	 * scrolling can request the page after the cached one before the fresh result arrives.
	 */
	private void showCache(String value) {
		PastExamInfoParser pastExamInfoParser = new PastExamInfoParser();
        PastExamInfoGwyParser pastExamInfoGwyParser = new PastExamInfoGwyParser();
		HashMap<String,Object> hashMap;
		if(VersionConfig.getSelectGWY()){
            hashMap = pastExamInfoGwyParser.parser(value);
        } else {
            hashMap = pastExamInfoParser.parser(value);
        }
		Message msg =new Message();
		if(hashMap!=null){
			List<PastExamInfo> pastExamList=(List<PastExamInfo>)hashMap.get("pastExamInfoList");
			mPageModelInfo=(PageModelInfo) hashMap.get("pageModelInfo");
			if(pastExamList!=null){
				mPastExaminfoList.addAll(pastExamList);
				mPastExamAdapter.setPastExamInfoList(mPastExaminfoList);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reLoading:
			onReLoadding();
			break;
		}
		
	}

	private void onReLoadding() {
		mListView.pullRefreshGoing();
		mIncludeNetwork.setVisibility(View.GONE);
		Utils.executeTask(new PastExamRunnable(1,mSubjectID,mUserID));
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is one past the last visible position. For example, first visible 30 with 11 rows
		// visible gives 41.
		mLastItem = firstVisibleItem + visibleItemCount ;
		mFirstItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(mPageModelInfo!=null){
			// More pages exist while currentPage*pageSize < total: page 2, size 20, total 55 gives
			// 40 < 55. The second test holds when the last visible position equals the number of
			// papers, for example 41-1 == 40 with 40 papers.
			if(mPageModelInfo.getCurrentPageIndex()*mPageModelInfo.getPageSize()<mPageModelInfo.getTotalSum() && mLastItem-1==mPastExaminfoList.size()){
				if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
					 // The footer is added again here because mHandler removes it after every
					 // load.
					 mListView.addFooterView(mFootView);
					 mPastExamAdapter.notifyDataSetChanged();
					refreshLoadMoreList();
				}
			}
		}
	}
	private void refreshLoadMoreList() {
		mFootView.setVisibility(View.VISIBLE);
		Utils.executeTask(new PastExamRunnable(mPageModelInfo.getCurrentPageIndex()+1,mSubjectID,mUserID));
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUECESS:
				// A page-1 result replaces the whole list, which drops any cached rows; later
				// pages append. mPageModelInfo was set by the same run before the message was
				// sent.
				if(mPageModelInfo.getCurrentPageIndex() == 1){
					mPastExaminfoList.clear();
				}
				mIncludeNetwork.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				mFootView.setVisibility(View.GONE);
				mListView.removeFooterView(mFootView);
				List<PastExamInfo> list = (List<PastExamInfo>) msg.obj;
				mPastExaminfoList.addAll(list);
				mPastExamAdapter.setPastExamInfoList(mPastExaminfoList);
				
				// The empty text is shown only after a successful load that leaves no rows.
				if( mPastExaminfoList == null || mPastExaminfoList.size() == 0){
					tv_empty.setVisibility(View.VISIBLE);
				} else {
					tv_empty.setVisibility(View.GONE);
				}
				break;
			case FAILED:
				// The network-error view appears only when there is nothing to show; rows already
				// loaded stay visible.
				if(mPastExaminfoList == null || mPastExaminfoList.size() == 0){
					mIncludeNetwork.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
				}
				mListView.onRefreshComplete();
				mListView.removeFooterView(mFootView);
				mFootView.setVisibility(View.GONE);
				break;
			}
		}
		
	};
	
	
	/**
	 * Loads one page for the given subject and user, then reports to mHandler with the parsed list
	 * or a failure.
	 */
	class PastExamRunnable implements Runnable{
		int subjectID, pageNumber, userID;

		public PastExamRunnable(int pageNumber,int subjectID,int userID){
			this.pageNumber = pageNumber;
			this.subjectID = subjectID;
			this.userID = userID;
		}
        @Override
        public void run() {
            // The GWY flag is checked before the Shiye flag, both here and in
            // getPastExamInfoListURL. The chosen method name feeds the secure code that ends the
            // URL.
            String method = "";
            if(VersionConfig.getSelectGWY()){
                method = "GetGwyPaper";
            } else if(VersionConfig.getSelectShiyeDW()){
                method = "GetPaperInfo";
            } else {
                method = "GetRealList";
            }
            String secureCode = Utils.buildSecureCode(method);
            String url = getPastExamInfoListURL(secureCode);
            try {
            	HttpDownload downloader = new HttpDownload(url);
            	PastExamInfoParser pastExamInfoParser = new PastExamInfoParser();
                PastExamInfoGwyParser pastExamInfoGwyParser = new PastExamInfoGwyParser();
        		HashMap<String,Object> hashMap;
        		String inputConected = downloader.getContent();
                if(VersionConfig.getSelectGWY()){
                    hashMap = pastExamInfoGwyParser.parser(inputConected);
                } else {
                    hashMap = pastExamInfoParser.parser(inputConected);
                }
        		LogUtil.print("PastExamContent",inputConected);
        		Message msg = new Message();
            	// A null map or a missing list both count as failure.
            	if(hashMap ==null){
            		msg.what = FAILED;
	    			mHandler.sendMessage(msg);
            	}else{
            		List<PastExamInfo> pastExamList=(List<PastExamInfo>)hashMap.get("pastExamInfoList");
            		mPageModelInfo=(PageModelInfo) hashMap.get("pageModelInfo");
            		if(pastExamList==null){
            			msg.what = FAILED;
            			mHandler.sendMessage(msg);
            		}else{
            			// Only page 1 is cached, under the same key that initData reads.
            			if(pageNumber == 1){
            				mMySharedPreferences.setValue(ExamApplication.getAccountInfo().userId+"#$$#"+ExamApplication.getAccountInfo().subjectId+"#$$#PastExamActivity", inputConected);
            			}
            			msg.what = SUECESS;
            			msg.obj =pastExamList;
            			mHandler.sendMessage(msg);
            		}
            	}
            	
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the download or the parse becomes FAILED, so mHandler still
				// ends the refresh and hides the footer.
				mHandler.sendEmptyMessage(FAILED);
			}
        }

        /**
         * Each variant fills its own format string with a different argument order. The GWY URL
         * also takes the province id and passes the account's userId as well as userID. The md5
         * code is appended after formatting.
         */
        private String getPastExamInfoListURL(String md5){
            String url = "";
            if(VersionConfig.getSelectGWY()){
                url = String.format(getString(R.string.url_getGWYPapers),subjectID, ExamApplication.getProvinceID(),ExamApplication.getAccountInfo().userId,pageNumber,userID) + md5;
            } else if(VersionConfig.getSelectShiyeDW()){
                url = String.format(getString(R.string.url_getPapers_shiye),subjectID,userID,pageNumber,100) + md5;
            } else {
                url = String.format(getString(R.string.url_getPapers),subjectID,userID,pageNumber) + md5;
            }
            return url;
        }

	}
	
}
