/*
 * Shows the signed-in user's answers to other users' questions as a paged list, loading one page
 * at a time from the server and appending pages as the user scrolls to the bottom.
 * GetAllResponseRunnable is handed to Utils.executeTask, downloads the page named by mPageIndext,
 * parses it with parserQuizList and posts the result to mResponseHandler, which updates mListTotal
 * and the adapter. Page 1 replaces the list and later pages are appended. mPageIndext and
 * mPageTotalCount are shared by the runnable, the parser, the handler and the scroll listener, and
 * the parser overwrites both from the server's Pager object. Tapping a row opens its question
 * detail, and a buy button starts a purchase whose successful result clears the paid flag on
 * matching rows.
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

public class PersonalResponseActivity extends BaseActivity implements 
                            AbsListView.OnScrollListener {

    private Context mContext;
    
    /**
     * Backing data for the adapter; it is changed in mResponseHandler and onActivityResult, and
     * its size drives both the click bounds check and the load-more trigger.
     */
    private List<PersonalQuizInfo> mListTotal;
    private LayoutInflater mInflater;
    private SubjectListView mListView;
    private MyPersonalResponseAdapter mAdapter;
    
    private View mFootView;// 底部加载更多View
    /**
     * Index one past the last visible row (first visible plus visible count), updated on every
     * scroll and compared with the data size in onScrollStateChanged.
     */
    private int mLastItem;
    private int mFirstItem;
    private LinearLayout mEmptyLayout;
    
    /**
     * One-based page number used to build the request URL; incremented before a load-more,
     * restored on failure, and overwritten by the PageIndex the server returns.
     */
    private int mPageIndext = 1;
    /**
     * Set while a next-page request is in flight so repeated idle scroll events at the bottom do
     * not start a second request.
     */
    private boolean mLoadingMore = false;
    private int mCondition = 0;
    
    private TextView mEmptyDip;
    /**
     * Stays 0 until a page has parsed, so no load-more can start before the first page arrives.
     */
    private int mPageTotalCount = 0;
    

    /**
     * Message codes for mResponseHandler: first-page success or failure, and next-page success or
     * failure.
     */
    private final int CurrentSuccess = 0x11;
    private final int CurrentFailed = 0x22;
    private final int NextSuccess = 0x33;
    private final int NextFailed = 0x44;
    
    /**
     * The row whose buy button was tapped last, remembered so onActivityResult knows which exam
     * site and subject were paid for.
     */
    protected PersonalQuizInfo currentPersonalQuizInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The order below matters: initView uses mListView found by findViewById, and initData
        // starts the fetch only once the adapter exists for the handler to notify.
        setContentLayout(R.layout.new_activity_quiz_list);
        findViewById();
        initView();
        initListener();
        initData();
        
    }
    
    private void initData() {
        // Puts the list into its refreshing state; the handler ends it with onRefreshComplete once
        // page 1 succeeds or fails.
        mListView.pullRefreshGoing();
        Utils.executeTask(new GetAllResponseRunnable());
        
    }

    private void findViewById() {
        mListView = (SubjectListView) findViewById(R.id.personal_quiz_list);
        mFootView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        mEmptyLayout = (LinearLayout) findViewById(R.id.personal_empty);
        mListView.setOnScrollListener(this);
        mEmptyDip = (TextView) findViewById(R.id.EmptyDip);
        mEmptyDip.setText("暂无回答");
    }
    
    private void initView(){
        setTitle(R.string.personal_my_response);
        mListTotal = new ArrayList<PersonalQuizInfo>();
        mInflater = getLayoutInflater();
        // The footer is added before setAdapter because ListView on older Android releases accepts
        // footers only before an adapter is set.
        mListView.addFooterView(mFootView);
        
        mAdapter = new MyPersonalResponseAdapter();
        mListTotal = new ArrayList<PersonalQuizInfo>();
        mListView.setAdapter(mAdapter);
        
    }
    
    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Position 0 is a row ahead of the data and position size+1 is the load-more
                // footer, so only 1..size map to items. With 3 items, positions 0 and 4 are
                // ignored and position 2 opens item 1.
                if (position < 1 || position > mListTotal.size()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, PersonalQuizDetailActivity.class);
                intent.putExtra("AskId", mListTotal.get(position - 1).askId);
                intent.putExtra("UserId", mListTotal.get(position - 1).userId);
                intent.putExtra("Nick", mListTotal.get(position - 1).nick);
                startActivity(intent);
                PersonalResponseActivity.this.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
            }

            
        });
        
    }
    
    class GetAllResponseRunnable implements Runnable
    {
        
        public GetAllResponseRunnable()
        {

        }
        
        /**
         * Fills the URL template with the signed-in user's id and the current page number, so
         * mPageIndext must already hold the page to fetch when run starts.
         */
        private String getQuizListURL() {
            String url = String.format(getString(R.string.url_get_myresponse_list), ExamApplication.getAccountInfo().userId, mPageIndext);
            return url;
        }

        @Override
        public void run()
        {
            Message msg ;
            String url = getQuizListURL();
            // The failure code is chosen before the download because a successful parse rewrites
            // mPageIndext from the server's answer.
            final int failedWhat = mPageIndext == 1 ? CurrentFailed : NextFailed;
            try {
                HttpDownload download = new HttpDownload(url);
                List<PersonalQuizInfo> listCurrent = parserQuizList(download.getContent());
                msg = new Message();
                if (mPageIndext == 1) {
                    msg.what = CurrentSuccess;
                } else {
                    msg.what = NextSuccess;
                }
                
                // A null list means an empty body, a MsgCode other than "1", or malformed JSON,
                // and is reported the same way as an exception.
                if (listCurrent != null) {
                    msg.obj = listCurrent;
                    mResponseHandler.sendMessage(msg);
                } else {
                    mResponseHandler.sendEmptyMessage(failedWhat);
                }
                
            } catch (Exception e) {
                mResponseHandler.sendEmptyMessage(failedWhat);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Created with the no-argument Handler constructor, so messages run on the thread that built
     * the activity, which is where every list and view change happens.
     */
    private Handler mResponseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case CurrentSuccess:
                mListView.onRefreshComplete();
                // Page 1 replaces whatever is already shown rather than appending to it.
                mListTotal.clear();
                mListTotal.addAll((List<PersonalQuizInfo>) msg.obj);
                mAdapter.notifyDataSetChanged();
                // The empty-state layout appears when the first page has no answers or fails to
                // load.
                if (mListTotal.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case CurrentFailed:
                mListView.onRefreshComplete();
                mEmptyLayout.setVisibility(View.VISIBLE);
                MyToast.show(mContext, "数据加载失败", 1);
                break;
            case NextSuccess:
                // Clearing the flag and hiding the footer lets the next idle scroll at the bottom
                // request another page.
                mLoadingMore = false;
                mFootView.setVisibility(View.GONE);
                mListTotal.addAll((List<PersonalQuizInfo>) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
            case NextFailed:
                mLoadingMore = false;
                mFootView.setVisibility(View.GONE);
                // Steps the page number back so the next scroll to the bottom asks for the same
                // page again instead of skipping it.
                mPageIndext--;
                MyToast.show(mContext, "数据加载失败", 1);
                break;
            default:
                break;
            }
        }

    };
    
    /**
     * Increments the page before starting the request because the runnable reads mPageIndext to
     * build the URL and pick the next-page message codes.
     */
    private void refreshLoadMoreList(){
        mLoadingMore = true;
        mPageIndext ++;
        mFootView.setVisibility(View.VISIBLE);
        Utils.executeTask(new GetAllResponseRunnable());
    }
    
    /**
     * Turns the server's JSON into list items, returning null for an empty body, a MsgCode other
     * than "1", or any JSONException. Pager, Asks and each item's QuestionSource, MyReply and
     * ChapterInfo are read with getJSONObject and so must exist, while missing scalar fields fall
     * back to opt defaults (0 or "").
     */
    public List<PersonalQuizInfo> parserQuizList(String returnData) throws JSONException{
        if (TextUtils.isEmpty(returnData)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(returnData);
            String nResult = jsonObject.optString("MsgCode");
            if (!"1".equals(nResult)) {
                return null;
            }
            JSONObject jsonObjectPage = jsonObject.getJSONObject("Pager");
            // As a side effect, the server's page index and page count replace the shared paging
            // state used by onScrollStateChanged.
            mPageIndext = jsonObjectPage.optInt("PageIndex");
            mPageTotalCount = jsonObjectPage.optInt("PageCount");
            
            JSONArray jsonArray = jsonObject.getJSONArray("Asks");
            List<PersonalQuizInfo> pastExamInfoList = new ArrayList<PersonalQuizInfo>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonobj = (JSONObject) jsonArray.getJSONObject(i);
                PersonalQuizInfo quizInfo = new PersonalQuizInfo();
               
                quizInfo.nick = jsonobj.optString("NickName");
                quizInfo.askId = jsonobj.optInt("AskId");
                quizInfo.questionId = jsonobj.optString("QuestionId");
                quizInfo.userId = jsonobj.optInt("UserId");
                quizInfo.replyCount = jsonobj.optInt("ReplyCount");
                quizInfo.faceUrl = jsonobj.optString("Portrait");
                quizInfo.rewardScore = jsonobj.optInt("RewardScore");
                quizInfo.userExpValueFormat = jsonobj.optString("UserExpValueFormat");
                quizInfo.askState = jsonobj.optInt("AskState");
                quizInfo.askContent = jsonobj.optString("AskContent");
                quizInfo.createDateFormat = jsonobj.optString("CreateDateFormat");
                JSONArray imageArray = jsonobj.optJSONArray("ImageList");
                List<String> imageList = new ArrayList<String>();
                // A missing ImageList yields length 0, so the item gets no images instead of
                // failing.
                int lens = imageArray != null ? imageArray.length() : 0;
                for(int j = 0; j< lens; j++){
                    String imageobj = (String) imageArray.optString(j);
                    imageList.add(imageobj);
                }
                quizInfo.imageList.addAll(imageList);
                JSONObject mySourceObj = jsonobj.getJSONObject("QuestionSource");
                quizInfo.mSourceInfo.subjectId = mySourceObj.optInt("SubjectId");
                quizInfo.mSourceInfo.paperId = mySourceObj.optInt("PaperId");
                quizInfo.mSourceInfo.questionId = mySourceObj.optString("QuestionId");
                quizInfo.mSourceInfo.orderNumber = mySourceObj.optInt("OrderNumber");
                quizInfo.mSourceInfo.subjectName = mySourceObj.optString("SubjectName");
                quizInfo.mSourceInfo.paperName = mySourceObj.optString("PaperName");
                JSONObject myReplyObj = jsonobj.getJSONObject("MyReply");
                quizInfo.mReplyInfo.replyId = myReplyObj.optInt("ReplyId");
                quizInfo.mReplyInfo.userId = myReplyObj.optInt("UserId");
                quizInfo.mReplyInfo.nick = myReplyObj.optString("NickName");
                quizInfo.mReplyInfo.faceUrl = myReplyObj.optString("Portrait");
                quizInfo.mReplyInfo.userExpValueFormat = myReplyObj.optString("UserExpValueFormat");
                quizInfo.mReplyInfo.isAccept = myReplyObj.optInt("IsAccept");
                quizInfo.mReplyInfo.replyContent = myReplyObj.optString("ReplyContent");
                quizInfo.mReplyInfo.replyDialogCount = myReplyObj.optInt("ReplyDialogCount");
                quizInfo.mReplyInfo.createDateFormat = myReplyObj.optString("CreateDateFormat");
                JSONArray imageArrayS = myReplyObj.optJSONArray("ImageList");
                List<String> imageListS = new ArrayList<String>();
                 lens = imageArrayS != null ? imageArrayS.length() : 0;
                for(int k = 0; k< lens; k++){
                    String imageobj = (String) imageArrayS.optString(k);
                    imageListS.add(imageobj);
                }
                quizInfo.mReplyInfo.imageList.addAll(imageListS);
                
                JSONObject JsonObjectChapterInfo = jsonobj.getJSONObject("ChapterInfo");
                // IsToll decides whether the row shows the buy-service button; onActivityResult
                // sets it to 0 after a successful purchase.
                quizInfo.IsToll = JsonObjectChapterInfo.optInt("IsToll");
                quizInfo.ExamSiteId = JsonObjectChapterInfo.optInt("ExamSiteId");
                quizInfo.SubjectId = JsonObjectChapterInfo.optInt("SubjectId");
                pastExamInfoList.add(quizInfo);
            }

            return pastExamInfoList;
        } catch (JSONException e) {
            return null;
        }
    }
    
    /**
     * Adapter over mListTotal that reuses row views through a ViewHolder stored in the view tag.
     */
    class MyPersonalResponseAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return mListTotal.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the item; the click handler reads mListTotal
            // directly instead of calling getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PersonalQuizInfo info = mListTotal.get(position);
            ViewHolder holder;
            // A fresh row is inflated and its child views cached once; recycled rows reuse the
            // holder, so every field below is set again each time to overwrite the previous item's
            // values.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.view_personal_response_item, null);
                holder = new ViewHolder();
                holder.mTime = (TextView) convertView.findViewById(R.id.tv_personal_response_time);
                holder.mContent = (TextView) convertView.findViewById(R.id.tv_personal_response_content);
                holder.mSource = (TextView) convertView.findViewById(R.id.tv_personal_response_source);
                holder.mFace = (ImageView) convertView.findViewById(R.id.tv_personal_response_face);
                holder.mNick = (TextView) convertView.findViewById(R.id.tv_personal_response_nick);
                holder.mTotalNum = (TextView) convertView.findViewById(R.id.tv_personal_response_number);
                holder.mMyContent = (TextView) convertView.findViewById(R.id.tv_personal_response_my_content);
                holder.mMyTime = (TextView) convertView.findViewById(R.id.tv_personal_response_my_time);
                holder.mContentImage = (ImageView) convertView.findViewById(R.id.tv_personal_response_content_image);
                holder.mLinBuyService = (LinearLayout)convertView.findViewById(R.id.lin_buy_service);
                holder.mBtnBuyService = (Button)convertView.findViewById(R.id.btn_buy_service);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            
            holder.mTime.setText(mListTotal.get(position).createDateFormat);
            // Question text that is blank after trimming hides the content view entirely.
            if (!mListTotal.get(position).askContent.trim().equals("")) {
                holder.mContent.setText(mListTotal.get(position).askContent);
                holder.mContent.setVisibility(View.VISIBLE);
            } else {
                holder.mContent.setVisibility(View.GONE);
            }
            // Builds the source label from paper name and question number, e.g. paper "Paper A"
            // with orderNumber 3 gives "Paper A第3题".
            holder.mSource.setText(mListTotal.get(position).mSourceInfo.paperName + "第" + mListTotal.get(position).mSourceInfo.orderNumber + "题");
            
            ExamApplication.getInstance();
            ExamApplication.imageLoader.displayImage(mListTotal.get(position).faceUrl, 
                    holder.mFace, Utils.optionshead);
            
            holder.mNick.setText(mListTotal.get(position).nick);
            holder.mTotalNum.setText("" + mListTotal.get(position).replyCount);
            holder.mMyContent.setText(mListTotal.get(position).mReplyInfo.replyContent);
            holder.mMyTime.setText(mListTotal.get(position).mReplyInfo.createDateFormat);
            // Only the first image of the question is shown as a thumbnail; rows without images
            // hide the image view.
            if (mListTotal.get(position).imageList != null && mListTotal.get(position).imageList.size() != 0) {
                if (!"".equals(mListTotal.get(position).imageList.get(0))) {
                    ExamApplication.getInstance();
                    ExamApplication.imageLoader.displayImage(mListTotal.get(position).imageList.get(0), 
                            holder.mContentImage, Utils.options);
                }
                holder.mContentImage.setVisibility(View.VISIBLE);
            } else {
                holder.mContentImage.setVisibility(View.GONE);
            }
            holder.mContentImage.setClickable(true);
            // Opens a preview of the same first image URL that the thumbnail shows.
            holder.mContentImage.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("previewURL", mListTotal.get(position).imageList.get(0));
                    IntentUtil.startPreviewPictureActivity(PersonalResponseActivity.this, bundle);
                }
            });
            // The buy row is visible for any nonzero IsToll, not just 1.
            if (info.IsToll == 0) {
                holder.mLinBuyService.setVisibility(View.GONE);
            } else {
                holder.mLinBuyService.setVisibility(View.VISIBLE);
            }
            holder.mBtnBuyService.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalResponseActivity.this,
                            SecurePayInfo2Activity.class);
                    // Recorded before starting the purchase screen so the result handler can match
                    // rows; request code 273 is the one checked in onActivityResult.
                    currentPersonalQuizInfo = info;
                    intent.putExtra("ExamSiteId", info.ExamSiteId);
                    intent.putExtra("subjectId", info.SubjectId);
                    startActivityForResult(intent, 273);
                    overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                }
            });
            return convertView;
        }
        
        
    }
    
    
    
    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHolder{
        
        TextView mTime;//提问时间
        TextView mContent;//提问内容
        TextView mSource;//回答来源
        ImageView mContentImage;//提问图片内容
        
        ImageView mFace;
        TextView mNick;
        TextView mTotalNum;//总回复数
        
        TextView mMyContent;//回复内容
        TextView mMyTime;//回复时间
        LinearLayout mLinBuyService;
        Button mBtnBuyService;
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The list holds one leading row, the data and the footer, so reaching the bottom means
        // mLastItem equals size plus 2. With 10 answers, first visible 5 and 7 visible rows gives
        // 12, and 12 minus 2 equals 10, so a load is considered once scrolling stops.
        if(mLastItem - 2 == mListTotal.size() && scrollState == SCROLL_STATE_IDLE ){
            // Loads only when no request is running and the server reported more pages than the
            // current one; with page 2 of 2 nothing happens.
            if(!mLoadingMore && mPageIndext < mPageTotalCount){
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
     * After a successful purchase, every row with the same exam site and subject as the tapped row
     * is marked as not needing payment, so one purchase can hide the buy button on several
     * answers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 273 && resultCode == RESULT_OK) {
            for (int i = 0; i < mListTotal.size(); i++) {
                if (mListTotal.get(i).ExamSiteId == currentPersonalQuizInfo.ExamSiteId
                        && mListTotal.get(i).SubjectId == currentPersonalQuizInfo.SubjectId) {
                    mListTotal.get(i).IsToll = 0;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
