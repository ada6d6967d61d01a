/*
 * Shows paged course search results in a pull-to-refresh list. searchVIP stores the keyword and
 * subject, resets to page 1 and runs a SearchCouserRunnable, which downloads and parses one JSON
 * page and posts the result to mHandler. The handler replaces the list for a fresh search or
 * appends to it for a pull-up page, then sets the pull modes from IsLastPage. The runnable and the
 * UI share mPageIndex and IsLastPage, and each successful response overwrites both. Tapping a row
 * either blocks an unbought paid course or opens CCPlayChapterActivity with a one-item
 * DownloadInfo list built from that row.
 */
package com.solvito.newer.tiku.wanneng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.CCPlayChapterActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCourseFragement extends BaseFragment {


    /**
     * The last searched keyword and subject, kept so that pull-up paging and the retry click can
     * repeat the same query.
     */
    private String keyWord;
    private String subjectID;
    private MyPullToRefreshListView mPullToRefreshListView;
    /**
     * Backing list for the adapter. It is created in intData, so any code that reads it must run
     * after onCreateView.
     */
    private List<TreeElementInfo> mTreeElementInfos;
    private SearchCourseAdapter mSearchCourseAdapter;
    //是否是分页的最后一页
    private boolean IsLastPage = false;

    /**
     * One-based page number. It is reset to 1 by searchVIP, raised by pull-up, and then replaced
     * by the server's PageIndex after each successful load.
     */
    private int mPageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The order of these calls matters. initView must find the list before intData attaches
        // the adapter to it, and the refresh listener needs the same list view.
        View view = inflater.inflate(R.layout.new_fragment_all_live_vod, null);
        setContentView(view);
        initView(view);
        intData();
        onRefreshScrollViewListener();
        // The inflated layout reaches the screen through setContentView on BaseFragment, and the
        // view that is returned comes from the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void intData() {
        mTreeElementInfos = new ArrayList<TreeElementInfo>();

        mSearchCourseAdapter = new SearchCourseAdapter();
        mPullToRefreshListView.setAdapter(mSearchCourseAdapter);
    }


    /**
     * Only the list view is looked up here. Loading, empty and content states are switched through
     * BaseFragment helpers.
     */
    private void initView(View view) {
        mPullToRefreshListView = (MyPullToRefreshListView) view.findViewById(R.id.list);

    }

    /**
     * 搜索
     */
    public void searchVIP(String keyWordCach, String subjectIDCach) {
        keyWord = keyWordCach;
        subjectID = subjectIDCach;
        // A new search always starts at page 1 with isPullNext false, so its result replaces
        // whatever the list held before rather than being appended.
        mPageIndex = 1;
        showHideLoading(true);
        SearchCouserRunnable mGetCouserRunnable = new SearchCouserRunnable(keyWordCach, subjectIDCach, mPageIndex, false);
        Utils.executeTask(mGetCouserRunnable);
    }

    /**
     * Message codes sent from SearchCouserRunnable to mHandler. Success replaces the list,
     * Success_Next appends to it, and Failed covers both a non-1 status and any exception.
     */
    final private int Success = 0x111;
    final private int Failed = 0x222;
    final private int Success_Next = 0x333;


    /**
     * Created without a Looper argument, so it binds to the looper of the thread that creates the
     * fragment. List and adapter changes therefore run there instead of in the runnable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showHideLoading(false);
            switch (msg.what) {
                case Success:
                    mPullToRefreshListView.onRefreshComplete();
                    List<TreeElementInfo> list = (List<TreeElementInfo>) msg.obj;
                    // A null or empty first page shows the empty view with a message and leaves
                    // the previous items in the list untouched.
                    if (list != null && list.size() > 0) {
                        mTreeElementInfos.clear();
                        mTreeElementInfos.addAll(list);
                        mSearchCourseAdapter.notifyDataSetChanged();
                        showContentView(true);
                    } else {
                        showHideEmpty(true, "未搜索到相关课程哦~", null);
                    }
                    // PULL_FROM_START turns off pull-up loading once the server reports the last
                    // page, while BOTH keeps it on. For example, IsLastPage false after page 1
                    // lets the user pull up for page 2.
                    if (IsLastPage) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    mSearchCourseAdapter.notifyDataSetChanged();

                    break;
                case Failed:
                    // With nothing on screen, a retry view is shown instead of a toast. Its click
                    // repeats the query with the current mPageIndex as a replacing load, not an
                    // append.
                    if (mTreeElementInfos == null || mTreeElementInfos.size() == 0) {
                        showHideEmpty(true, "",new OnFragmentClick(){

                            @Override
                            public void onClick() {
                                showHideLoading(true);
                                Utils.executeTask(new SearchCouserRunnable(keyWord,subjectID, mPageIndex, false));
                            }
                        });
                    }else {
                        MyToast.show(getActivity(), "加载数据失败", 100);
                    }

                    mPullToRefreshListView.onRefreshComplete();
                    break;
                case Success_Next:
                    mPullToRefreshListView.onRefreshComplete();
                    List<TreeElementInfo> listNext = (List<TreeElementInfo>) msg.obj;
                    // Appends without checking for null or emptiness, because the runnable always
                    // sends a list object, even an empty one.
                    mTreeElementInfos.addAll(listNext);
                    mSearchCourseAdapter.notifyDataSetChanged();
                    if (IsLastPage) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void onRefreshScrollViewListener() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ColorListView> refreshView) {
                // Pull-down does not reload anything. It only ends the refresh animation after 200
                // ms.
                mPullToRefreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 200);
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ColorListView> refreshView) {
                // 加载更多
                if (!IsLastPage) {
                    // Once IsLastPage is true, pulling up starts no request at all.
                    mPageIndex = mPageIndex + 1;
                    SearchCouserRunnable mGetCouserRunnable = new SearchCouserRunnable(keyWord, subjectID, mPageIndex, true);
                    Utils.executeTask(mGetCouserRunnable);
                }
            }
        });

    }

    /**
     * Holds the row's views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView caption;
        TextView user_learning_msg;
        TextView user_learning_number;
        TextView tv_no_buy;
        TextView btn_practice;
    }


    class SearchCourseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTreeElementInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mTreeElementInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contenView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (contenView == null) {
                viewHolder = new ViewHolder();
                contenView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_search_chapter, null);
                viewHolder.caption = (TextView) contenView.findViewById(R.id.caption);
                viewHolder.user_learning_msg = (TextView) contenView.findViewById(R.id.user_learning_msg);
                viewHolder.user_learning_number = (TextView) contenView.findViewById(R.id.user_learning_number);
                viewHolder.btn_practice = (TextView) contenView.findViewById(R.id.btn_practice);
                viewHolder.tv_no_buy = (TextView) contenView.findViewById(R.id.tv_no_buy);
                contenView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) contenView.getTag();
            }
            final TreeElementInfo treeElementInfo = mTreeElementInfos.get(position);
            viewHolder.caption.setText(Html.fromHtml(treeElementInfo.getExamSiteName()));
            // Both durations use integer division by 60. For example, 150 learned and 300 total
            // are shown as "2/5分".
            viewHolder.user_learning_msg.setText(treeElementInfo.getUserTotalQuestions() / 60 + "/" + treeElementInfo.getTotalQuestions() / 60 + "分");
            viewHolder.user_learning_number.setText(treeElementInfo.getLearncount() + "人在学");
            // A priced course whose buy state is not 1 shows the not-bought label in place of the
            // practice button. Price 0 always shows the button.
            if (treeElementInfo.getRealCoursePrice() > 0 && treeElementInfo.getBuyState() != 1) {
                viewHolder.btn_practice.setVisibility(View.GONE);
                viewHolder.tv_no_buy.setVisibility(View.VISIBLE);
            }else {
                viewHolder.btn_practice.setVisibility(View.VISIBLE);
                viewHolder.tv_no_buy.setVisibility(View.GONE);
            }

            contenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click check tests buyState == 0, while the label above tests != 1. A
                    // priced row with any other buy state value therefore passes this check and
                    // opens the player.
                    if (treeElementInfo.getRealCoursePrice() > 0 && treeElementInfo.getBuyState() == 0) {
                        Toast.makeText(getActivity(), "请去首页购买对应章节！", 1000).show();
                    }else {

                        ArrayList<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();

                        DownloadInfo download = new DownloadInfo(
                                treeElementInfo.getVideoId(),
                                treeElementInfo.getChapterCourseId(),
                                treeElementInfo.getLectureId(),
                                treeElementInfo.getLectureURL(),
                                treeElementInfo.getExamSiteName(),
                                treeElementInfo.getExamSiteId(),
                                treeElementInfo.getExamParentId(), ExamApplication.getSubjectID());
                        download.setChapterSiteId(treeElementInfo.getChapterSiteId());
                        // This setter replaces the exam site id passed to the constructor (parsed
                        // from ChapterCourseSiteId) with the chapter exam site id (parsed from
                        // ExamSiteId).
                        download.setExamSiteId(treeElementInfo.getChapterExamSiteId());
                        download.setChapterSiteName(treeElementInfo.getChapterSiteName());
                        download.setExamSiteNameArr(treeElementInfo.getExamSiteNameArr());
                        download.setIsBuyChapter(treeElementInfo.getIsBuyChapter());
                        download.setChapterBuyId(treeElementInfo.getChapterBuyId());
                        downloadInfoList.add(download);

                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                CCPlayChapterActivity.class);
                        treeElementInfo.getChapterCourseId();
                        intent.putParcelableArrayListExtra("CCDownloadInfoList",
                                (ArrayList<DownloadInfo>) downloadInfoList);
                        // The chosen chapter course id and exam site id are stored in static
                        // fields on ExamApplication, alongside the intent extras.
                        ExamApplication.positionChapter = treeElementInfo.getChapterCourseId();
                        getActivity().startActivity(intent);
                        ExamApplication.examidchapter = treeElementInfo
                                .getExamSiteId();
                        // Applies a slide-in animation to the activity that was just started.
                        getActivity().overridePendingTransition(
                                R.anim.animation_right_in, R.anim.animation);
                    }
                }
            });

            return contenView;
        }

    }


    /**
     * Carries its own copy of the query and page number, so a later searchVIP does not change a
     * request that is already running.
     */
    class SearchCouserRunnable implements Runnable {
        String keyWord;
        int pageNumber;
        boolean isPullNext;
        String SubjectId;

        public SearchCouserRunnable(String keyWord, String SubjectId, int pageNumber, boolean isPullNext) {
            this.pageNumber = pageNumber;
            this.isPullNext = isPullNext;
            this.SubjectId = SubjectId;
            // All spaces are removed from the keyword before it is put into the URL. For example,
            // "a b c" becomes "abc".
            this.keyWord = keyWord.replaceAll(" ", "");
        }

        @Override
        public void run() {
            // getString and the handler work need the fragment to be attached. A detached fragment
            // makes the task do nothing, so no message is posted.
            if (isAdded()) {
                // The URL format resource takes the keyword, the subject id and the page number,
                // in that order.
                String chapterURL = Utils.getURL(String.format(getString(R.string.url_SearchChapterVedio), keyWord.trim(), SubjectId, pageNumber));
                try {
                    HttpDownload httpDownload = new HttpDownload(chapterURL);
                    String content = httpDownload.getContent();
                    Log.v("AllLiveFragment", "content :: " + content);
                    JSONObject js = new JSONObject(content);
                    int S = js.optInt("S"); // 状态 1-成功
                    // Only status 1 counts as success. Any other value, or a missing S (which
                    // optInt reads as 0), is reported as Failed.
                    if (S == 1) {
                        JSONArray jsonArray = js.optJSONArray("CourseSiteList");
                        List<TreeElementInfo> treeElementInfos = new ArrayList<TreeElementInfo>();
                        // A missing CourseSiteList makes jsonArray null, and the resulting
                        // exception ends up in the Failed branch below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            TreeElementInfo treeElementInfo = new TreeElementInfo();
                            treeElementInfo.setChapterCourseId(jsonObject.optInt("ChapterCourseId"));
                            treeElementInfo.setExamSiteName(jsonObject.optString("CourseSiteName"));
                            treeElementInfo.setChapterExamSiteId(jsonObject.optInt("ExamSiteId"));
                            treeElementInfo.setExamSiteId(jsonObject.optInt("ChapterCourseSiteId"));
                            treeElementInfo.setVideoId(jsonObject.optString("VideoId"));
                            treeElementInfo.setChapterCourseId(jsonObject.optInt("ChapterCourseId"));
                            treeElementInfo.setLectureId(jsonObject.optInt("ChapterLectureId"));
                            treeElementInfo.setLectureURL(jsonObject.optString("LectureURL"));
                            treeElementInfo.setExamParentId(jsonObject.optInt("ChapterCourseParentSiteId"));
                            // Each row starts with an empty name array, which is passed on
                            // unchanged to DownloadInfo on click.
                            treeElementInfo.setExamSiteNameArr(new ArrayList<String>());
                            treeElementInfo.setIsBuyChapter(jsonObject.optInt("IsBuyChapter"));
                            treeElementInfo.setChapterBuyId(jsonObject.optInt("ChapterSiteId"));
                            // DurationLen and LearnDurationLen are stored in the question-count
                            // fields, and the adapter divides them by 60.
                            treeElementInfo.setTotalQuestions(jsonObject.optInt("DurationLen"));
                            treeElementInfo.setLearncount(jsonObject.optString("LearnUserCount"));
                            treeElementInfo.setUserTotalQuestions(jsonObject.optInt("LearnDurationLen"));
                            treeElementInfo.setBuyState(jsonObject.optInt("BuyState"));
                            treeElementInfo.setRealCoursePrice(jsonObject.optInt("RealCoursePrice"));
                            treeElementInfos.add(treeElementInfo);
                        }

                        // These shared fields are written here, off the handler's thread, before
                        // the message is sent. The handler reads IsLastPage when it sets the pull
                        // mode.
                        IsLastPage = js.optBoolean("IsLastPage");
                        mPageIndex = js.optInt("PageIndex");
                        Message msg = new Message();
                        // isPullNext decides whether the handler appends (Success_Next) or
                        // replaces (Success) the list.
                        if (isPullNext) {
                            msg.what = Success_Next;
                        } else {
                            msg.what = Success;
                        }
                        msg.obj = treeElementInfos;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(Failed);
                    }

                } catch (Exception e) {
                    // Network, parsing and null errors all collapse into the single Failed
                    // message. The stack trace goes only to the log.
                    mHandler.sendEmptyMessage(Failed);
                    e.printStackTrace();
                }
            }

        }
    }

}
