/*
 * Builds a study screen with a sliding-up panel, a three-page pager of child fragments switched by
 * tab buttons, a paged banner, a tappable score bar and a looping ad banner that advances on its
 * own. Setup runs in lifecycle order: onCreateView and initView look up the views, then
 * onActivityCreated calls initData to wire listeners and child fragments and executeControl to
 * build the banner. The host activity supplies banner content and panel height through setList,
 * scores through the score setters, and starts ad loading through requestAd. Ad Runnables report
 * to mHandlerAd, which replaces mAdLists and calls refresh to rebuild the loop pager, its dots and
 * the auto-scroll chain driven by mHandler. mAdLists and mCurrentItem are shared by the close
 * button, the loop adapter and the page listener, so any removal from the list must be followed by
 * refresh or by hiding the header.
 */
package com.solvito.newer.tiku.test_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.BannerAdapter;
import com.solvito.newer.tiku.chapter_fragment.ChapterExerciseFragment;
import com.solvito.newer.tiku.chapter_fragment.ChapterHandoutFragment;
import com.solvito.newer.tiku.chapter_fragment.ChapterVedioFragment;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.DataReportActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.util.BaseUtils;
import com.solvito.newer.tiku.util.PixelsUtil;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AdInfo;
import com.solvito.tiku.info.AdIntentType;
import com.solvito.tiku.info.SlidingMenuContentInfo;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.PreUserManger;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.loopviewpager.EnableChildSlideFrameLayout;
import com.solvito.tiku.view.loopviewpager.LoopPagerAdapterWrapper;
import com.solvito.tiku.view.loopviewpager.LoopViewPager;
import com.solvito.tiku.view.loopviewpager.ViewPagerModify;
import com.solvito.wantiku.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sothree.slidinguppanel.MotionEventInfo;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the loop pager's PageTransformer in initView, but transformPage is empty, so pages
 * are drawn without any transform.
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener, ViewPagerModify.PageTransformer {
    private ViewPager mBannerPager;
    private LayoutInflater inflater;
    private ImageView mClose;
    private ColorImageView mIvPoint;
    private ColorImageView mIvPoint2;
    private LinearLayout mLinearPoints;
    private BannerAdapter pagerAdapter;
    private View mainView;
    private SlidingUpPanelLayout mLayout;
    private RelativeLayout re_estimate_score;
    private TextView tv_estimate_score;
    private TextView tv_total_score;
    /**
     * Panel height in pixels computed by setList. It stays 0 until setList runs, so initView may
     * set a 0 panel height first.
     */
    private int maxheight;
    private HomeActivity mainActity;
    private ColorButton mBtnTodayLive;
    private ColorButton mBtnNearLive;
    private ColorButton mBtnExercise;
    private ColorTextView mTvTodayLive;
    private ColorTextView mTvNearLive;
    private ColorTextView mLineExercise;
    private ColorImageView new_chapter_hot_icon;
    private RelativeLayout mExerciseLayout;
    private ViewPager mViewPager;
    /**
     * Index of the selected content page: 0 video, 1 handout, 2 exercise. setMode and
     * setScrollableView read it to style the tabs and choose the panel's scroll target.
     */
    private int currentTag = 0;
    /**
     * Backing list for MyPagerAdapter. Its order must match the tab indices used in onClick and
     * onPageSelected.
     */
    private ArrayList<Fragment> list = null;
    private ChapterVedioFragment framgent_tuhao;
    private ChapterHandoutFragment framgent_zuixin;
    private ChapterExerciseFragment fragment_exercise;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Message codes for mHandlerAd. Adsuccess rebuilds the ad banner and AdFail hides it.
     * AdsuccessDel is not handled by any case there.
     */
    private final int Adsuccess = 0x111;
    private final int AdFail = 0x112;
    private final int AdsuccessDel = 0x222;
    /**
     * Raw Y values for the score-bar touch handler: oldY is the finger's position at ACTION_DOWN,
     * oldMoveY is its position at the last move event.
     */
    private int oldY = 0;
    private int oldMoveY = 0;
    private int mTotalScore;
    private int mEstimateScore;
    private LinearLayout ll_dots;
    private LinearLayout lin_Sliding;
    private EnableChildSlideFrameLayout homeHeaderView;
    /**
     * Ads currently shown. The background Runnables never change it directly: mHandlerAd replaces
     * its contents, and the close button removes entries on the UI thread.
     */
    private ArrayList<AdInfo> mAdLists = new ArrayList<AdInfo>();
    /**
     * Id of the last ad closed by the user. It is read later by DelAdTagRunnable, so it must be
     * set before that task is queued.
     */
    private int mAdId;
    private int mMiddleBannerWidth;
    private int mMiddleBannerHeight;
    private LoopViewPager loopViewPager;
    private LoopViewPagerAdapter mLoopViewPagerAdapter;
    private float mMinBannerScale = 0.95f;

    @Override
    public void transformPage(View view, float position) {

    }

    /**
     * Index of the ad dot last selected in onPageSelected. The close button uses it to decide
     * which ad to remove, and refresh uses it to restore the position.
     */
    private int mCurrentItem = 0;
    /**
     * Message id for one auto-advance step of the loop pager. A step happens every 3000 ms while
     * the chain is running.
     */
    private static final int VIEWPAGER_AUTO_SLIDE = 1001;
    private static final int VIEWPAGER_AUTO_SLIDE_DELAY_TIME = 3000;

    /**
     * Drives auto-scroll as a self-repeating chain: each handled message advances the loop pager
     * by one real item and posts the next message. With a single ad it returns without posting
     * again, which ends the chain.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case VIEWPAGER_AUTO_SLIDE:
                    if (loopViewPager == null || mAdLists == null || mAdLists.size() == 1)
                        return;
                    try {
                        // If advancing throws, the catch skips the re-post below, so the chain
                        // stops until startAutoScroll is called again.
                        loopViewPager.setCurrentRealItem(loopViewPager.getCurrentRealItem() + 1);
                        mHandler.sendEmptyMessageDelayed(VIEWPAGER_AUTO_SLIDE, VIEWPAGER_AUTO_SLIDE_DELAY_TIME);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };


    /**
     * Passing a null token removes every pending message and Runnable on mHandler, which stops the
     * auto-scroll chain.
     */
    private void releaseAutoScroll() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Schedules one auto-advance step. The handler keeps posting further steps from there.
     */
    private void startAutoScroll() {
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(VIEWPAGER_AUTO_SLIDE, VIEWPAGER_AUTO_SLIDE_DELAY_TIME);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is always a HomeActivity. The panel callbacks and ad clicks
        // call HomeActivity methods through this reference.
        mainActity = (HomeActivity) getActivity();
        // Runs after onCreateView, so every view looked up in initView already exists.
        // executeControl then needs mBannerPager and the stored inflater.
        initData();
        executeControl();
    }

    private void initData() {
        list = new ArrayList<Fragment>();
        // Tells the host activity when the panel is fully expanded or collapsed. The other panel
        // states are ignored.
        mLayout
                .setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {

                    }

                    @Override
                    public void onPanelHidden(View panel) {

                    }

                    @Override
                    public void onPanelExpanded(View panel) {
                        mainActity.showChapterDown(true);
                    }

                    @Override
                    public void onPanelCollapsed(View panel) {
                        mainActity.showChapterDown(false);
                    }

                    @Override
                    public void onPanelAnchored(View panel) {

                    }
                });
        mBtnExercise.setOnClickListener(this);
        mBtnTodayLive.setOnClickListener(this);
        mBtnNearLive.setOnClickListener(this);
        // Each child fragment receives the sliding panel so that it can work with the panel's
        // scrolling. They are added to list in tab order.
        framgent_tuhao = new ChapterVedioFragment(mLayout);
        framgent_zuixin = new ChapterHandoutFragment(mLayout);
        fragment_exercise = new ChapterExerciseFragment(mLayout);
        list.add(framgent_tuhao);
        list.add(framgent_zuixin);
        list.add(fragment_exercise);
        mViewPager.setCurrentItem(currentTag);
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        // A limit of 3 keeps all three pages alive, so their mMyListView references stay valid
        // when they are handed to the panel as scrollable views.
        mViewPager.setOffscreenPageLimit(3);
        mBannerPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            // Keeps the tab styling and the panel's scroll target in step with swipes. It also
            // runs after a tab click, because setCurrentItem to a different page fires this
            // listener.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    MobclickAgent.onEvent(getActivity(), "V3_study_Slide_vedio");
                    currentTag = 0;
                    setMode();
                    mLayout.setScrollableView(framgent_tuhao.mMyListView);
                } else if (position == 1) {
                    currentTag = 1;
                    setMode();
                    mLayout.setScrollableView(framgent_zuixin.mMyListView);
                    MobclickAgent.onEvent(getActivity(), "V3_study_Slide_handout");
                } else if (position == 2) {
                    currentTag = 2;
                    setMode();
                    // The exercise page sets up the panel's scrolling through its own
                    // setMenuScroll instead of handing over a list view here.
                    fragment_exercise.setMenuScroll();
                    MobclickAgent.onEvent(getActivity(), "V3_study_Slide_exercise");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Re-points the panel at the current page's list after 500 ms, giving the child fragment time
     * to build its list first. Posting a Runnable does not pass through mHandlerAd.handleMessage.
     * Only tags 0 and 1 are handled, so the exercise page keeps whatever it last set.
     */
    public void setScrollableView() {
        mHandlerAd.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLayout != null) {
                    if (currentTag == 0) {
                        mLayout.setScrollableView(framgent_tuhao.mMyListView);
                    } else if (currentTag == 1) {
                        mLayout.setScrollableView(framgent_zuixin.mMyListView);
                    }
                }
            }
        }, 500);
    }

    private void executeControl() {
        // Built with listMockInfoList as it stands now. If setList ran earlier, that is the list
        // it supplied. Otherwise it is the empty initial list.
        pagerAdapter = new BannerAdapter(inflater, mainActity, listMockInfoList);
        ViewGroup.LayoutParams layoutParams = mBannerPager.getLayoutParams();
        // Banner height is half the screen width minus 10dp. For example, a 1080 px wide screen at
        // density 3 gives 540 - 30 = 510 px.
        layoutParams.height = (BaseUtils.getScreenWidth() / 2 - PixelsUtil
                .dip2px(mainActity, 10));
        mBannerPager.setLayoutParams(layoutParams);
        mBannerPager.setAdapter(pagerAdapter);
        // The two-dot indicator is shown only when there are more than 8 entries. setList applies
        // the same threshold.
        if (listMockInfoList.size() > 8) {
            mLinearPoints.setVisibility(View.VISIBLE);

        } else if (listMockInfoList.size() <= 8) {
            mLinearPoints.setVisibility(View.GONE);
        }
        mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The two-dot indicator only separates the first page from every later page: position
            // 0 highlights the first dot, any other position highlights the second.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mIvPoint.setImageRes(R.attr.new_indicator);
                    mIvPoint2.setImageRes(R.attr.new_indicator_normal);
                } else {
                    mIvPoint2.setImageRes(R.attr.new_indicator);
                    mIvPoint.setImageRes(R.attr.new_indicator_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params in the root XML do not take effect until the
        // view is attached by the fragment manager.
        mainView = inflater.inflate(R.layout.new_fragment_study, null);
        mLayout = (SlidingUpPanelLayout) mainView
                .findViewById(R.id.sliding_layout);
        lin_Sliding = (LinearLayout) mainView.findViewById(R.id.lin_Sliding);
        re_estimate_score = (RelativeLayout) mainView.findViewById(R.id.re_estimate_score);
        mLinearPoints = (LinearLayout) mainView.findViewById(R.id.ll_switch_points);
        mIvPoint = (ColorImageView) mainView.findViewById(R.id.iv_point);
        mIvPoint2 = (ColorImageView) mainView.findViewById(R.id.iv_point_gray);
        tv_estimate_score = (TextView) mainView.findViewById(R.id.tv_estimate_score);
        tv_total_score = (TextView) mainView.findViewById(R.id.tv_total_score);
        // Both scores are read from stored preferences, keyed by the current subject id as a
        // string. The score setters further down write back to the same keys.
        mTotalScore = PreUserManger.getPreUserManger().getSubjectScore(String.valueOf(ExamApplication.getSubjectID()));
        mEstimateScore = PreUserManger.getPreUserManger().getMyPredictScore(String.valueOf(ExamApplication.getSubjectID()));
        mClose = (ImageView) mainView.findViewById(R.id.close);
        // Removes the ad that is shown now. With one ad left, the header is hidden; with more,
        // refresh rebuilds the pager without it. Both outer branches run the same steps. The
        // removed ad's id is kept in mAdId for the delete request queued at the end.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentItem == 0) {
                    if (mAdLists.size() == 1) {
                        mAdId = mAdLists.get(0).adId;
                        mAdLists.remove(0);
                        homeHeaderView.setVisibility(View.GONE);
                    } else {
                        mAdId = mAdLists.get(mCurrentItem).adId;
                        mAdLists.remove(mCurrentItem);
                        refresh();
                    }
                } else {
                    if (mAdLists.size() == 1) {
                        mAdId = mAdLists.get(0).adId;
                        mAdLists.remove(0);
                        homeHeaderView.setVisibility(View.GONE);
                    } else {
                        mAdId = mAdLists.get(mCurrentItem).adId;
                        mAdLists.remove(mCurrentItem);
                        refresh();
                    }
                }
                Utils.executeTask(new DelAdTagRunnable());
            }
        });
        // A negative stored estimate is shown as "?" rather than as a number.
        if (mEstimateScore < 0) {
            tv_estimate_score.setText("?");
        } else {
            tv_estimate_score.setText(mEstimateScore + "");
        }
        tv_total_score.setText("/" + mTotalScore + "分");
        // Kept for executeControl and setList, which build BannerAdapter after this method has
        // returned.
        this.inflater = inflater;
        initView();
        return mainView;
    }

    /**
     * 初始化view和控件
     **/
    private void initView() {
        mExerciseLayout = (RelativeLayout) mainView.findViewById(R.id.rl_exercise);
        mExerciseLayout.setVisibility(View.VISIBLE);
        mBannerPager = (ViewPager) mainView.findViewById(R.id.viewPager);
        mBtnTodayLive = (ColorButton) mainView.findViewById(R.id.btn_first);
        mBtnNearLive = (ColorButton) mainView.findViewById(R.id.btn_second);
        mBtnExercise = (ColorButton) mainView.findViewById(R.id.btn_third);
        mTvTodayLive = (ColorTextView) mainView.findViewById(R.id.tv_first);
        new_chapter_hot_icon = (ColorImageView) mainView.findViewById(R.id.new_chapter_hot_icon);
        mTvNearLive = (ColorTextView) mainView.findViewById(R.id.tv_second);
        mLineExercise = (ColorTextView) mainView.findViewById(R.id.tv_third);
        mViewPager = (ViewPager) mainView.findViewById(R.id.pager);

        // maxheight is still 0 here unless setList already ran. setList sets the panel height
        // again when it does run.
        mLayout.setPanelHeight(maxheight);// you can use different height here
        mBtnTodayLive.setText("章节课");
        mBtnNearLive.setText("讲义");
        mBtnExercise.setText("练习");

        // Turns the score bar into both a drag handle for the panel and a button. Each event is
        // forwarded as a MotionEventInfo, and the handler returns true so the bar receives the
        // whole gesture.
        re_estimate_score.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                final int action = MotionEventCompat.getActionMasked(ev);
                Log.v("Scroll", "action :: " + action + ",lin_Sliding.getTop() :: " + lin_Sliding.getTop() + "," + lin_Sliding.getBottom());
                MotionEventInfo motionEventInfo = new MotionEventInfo();
                motionEventInfo.action = action;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        oldY = (int) ev.getRawY();
                        oldMoveY = (int) ev.getRawY();
                        // ACTION_DOWN tells the panel that the touch starts at a fixed x of 360
                        // and at the bottom edge of lin_Sliding, rather than at the finger's own
                        // coordinates.
                        motionEventInfo.ChildUnderX = 360;
                        motionEventInfo.ChildUnderY = lin_Sliding.getBottom();
                        mLayout.processMoveListener(motionEventInfo);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final int newY = (int) ev.getRawY();
                        // Only the direction of each move is passed on, as a fixed step: -10 when
                        // the finger moved up since the last event, +10 otherwise. For example,
                        // 600 then 590 gives dy = -10.
                        if (oldMoveY - newY > 0) {
                            motionEventInfo.dy = -10;
                        } else {
                            motionEventInfo.dy = 10;
                        }
                        Log.v("processMoveListener", "oldMoveY - newY :: " + (oldMoveY - newY));
                        oldMoveY = newY;
                        // Moves are forwarded only once the finger is more than 2 px away from
                        // where it went down, so a tiny jitter does not move the panel.
                        if (Math.abs(newY - oldY) > 2) {
                            if (mLayout != null) {
                                mLayout.processMoveListener(motionEventInfo);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        int newYCANCEL = (int) ev.getRawY();
                        // Treated as a tap when the finger ends less than 10 px from where it went
                        // down. For example, down at 500 and up at 506 opens the report with both
                        // scores. This applies to ACTION_CANCEL as well as ACTION_UP.
                        if (Math.abs(newYCANCEL - oldY) < 10) {
                            MobclickAgent.onEvent(getActivity(), "estimate_score");
                            Intent intent = new Intent(getActivity(), DataReportActivity.class);

                            intent.putExtra("estimateScore", mEstimateScore);
                            intent.putExtra("totalScore", mTotalScore);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                        }
                        break;
                }
                return true;
            }
        });

        ll_dots = (LinearLayout) mainView.findViewById(R.id.home_dot_ll);
        homeHeaderView = (EnableChildSlideFrameLayout) mainView.findViewById(R.id.root);
        // Looping starts enabled. refresh later disables it when there is only one ad.
        homeHeaderView.setDisableLoop(false);
        loopViewPager = (LoopViewPager) mainView.findViewById(R.id.pager_container);

        loopViewPager.setPageTransformer(false, this);
        loopViewPager.setOnPageChangeListener(onPageChangeListener);
        loopViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Syncs the dot row with the loop pager and pauses auto-scroll while the user drags.
     * mCurrentItem changes only when the position matches an existing dot, so with one ad, where
     * no dots are made, it is never updated.
     */
    ViewPagerModify.OnPageChangeListener onPageChangeListener = new ViewPagerModify.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (ll_dots != null) {
                int childCount = ll_dots.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (position == i) {
                        mCurrentItem = i;
                        ll_dots.getChildAt(position).setBackgroundResource(
                                R.drawable.new_icon_dot_selected);
                    } else {
                        ll_dots.getChildAt(i).setBackgroundResource(
                                R.drawable.new_icon_dot_normal);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Once scrolling settles, a new auto-advance step is queued.
                    startAutoScroll();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                case ViewPager.SCROLL_STATE_SETTLING:
                    // Dragging or settling cancels all pending steps. The fall-through into
                    // default has no effect.
                    releaseAutoScroll();
                default:
                    break;
            }
        }
    };

    /**
     * Tab clicks set currentTag and move the pager. If the page changes, onPageSelected then
     * restyles the tabs again and sets the panel's scroll target.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                MobclickAgent.onEvent(getActivity(), "V3_study_click_vadio");
                currentTag = 0;
                setMode();
                mViewPager.setCurrentItem(currentTag);
                break;
            case R.id.btn_second:
                MobclickAgent.onEvent(getActivity(), "V3_study_click_handout");
                currentTag = 1;
                setMode();
                mViewPager.setCurrentItem(currentTag);
                break;
            case R.id.btn_third:
                MobclickAgent.onEvent(getActivity(), "V3_study_click_exercise");
                currentTag = 2;
                setMode();
                mViewPager.setCurrentItem(currentTag);
                break;
        }
    }

    /**
     * 设置字体变色
     **/
    void setMode() {
        if (currentTag == 0) {
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_cheng);
            mTvTodayLive.setBackResource(R.attr.new_wenzi_cheng);
            mTvNearLive.setBackResource(R.attr.new_fenge_line);
            mBtnExercise.setTextColorResource(R.attr.new_wenzi_shen);
            mLineExercise.setBackResource(R.attr.new_fenge_line);
        } else if (currentTag == 1) {

            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
            mTvTodayLive.setBackResource(R.attr.new_fenge_line);
            mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
            mBtnExercise.setTextColorResource(R.attr.new_wenzi_shen);
            mLineExercise.setBackResource(R.attr.new_fenge_line);
        } else if (currentTag == 2) {
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
            mTvTodayLive.setBackResource(R.attr.new_fenge_line);
            mTvNearLive.setBackResource(R.attr.new_fenge_line);
            mBtnExercise.setTextColorResource(R.attr.new_wenzi_cheng);
            mLineExercise.setBackResource(R.attr.new_wenzi_cheng);
        }
    }

    /**
     * Banner content supplied by setList. It starts empty, so executeControl hides the indicator
     * when setList has not yet run.
     */
    private List<SlidingMenuContentInfo> listMockInfoList = new ArrayList<SlidingMenuContentInfo>();

    /**
     * May run before or after the views exist. A non-null pagerAdapter means executeControl has
     * run, so only then is the banner rebuilt with the new list and its indicator reset to the
     * first page.
     */
    public void setList(List<SlidingMenuContentInfo> listMockInfoList, int height, Activity mainActity) {
        if (pagerAdapter != null) {
            pagerAdapter = new BannerAdapter(inflater, mainActity, listMockInfoList);
            mBannerPager.setAdapter(pagerAdapter);
            mIvPoint.setImageRes(R.attr.new_indicator);
            mIvPoint2.setImageRes(R.attr.new_indicator_normal);
        }

        this.listMockInfoList = listMockInfoList;
        // tag holds a View visibility constant for mLinearPoints: 0 is View.VISIBLE and 8 is
        // View.GONE.
        int tag = 8;
        int disHight = 0;
        // The score bar is shown, and its 90dp subtracted from the panel height, only when
        // VersionConfig reports papers as loaded.
        if (!VersionConfig.getPapersLoadedState()) {
            re_estimate_score.setVisibility(View.GONE);
            disHight = 0;
        } else {
            re_estimate_score.setVisibility(View.VISIBLE);
            disHight = 90;
        }
        // Panel height is the given height minus the banner (half the screen width), minus 20dp
        // for the indicator when there are more than 8 entries, minus the score bar. For example,
        // with height 1800, width 1080, density 3, 10 entries and the bar shown: 1800 - 540 - 60 -
        // 270 = 930 px.
        if (listMockInfoList.size() > 8) {
            maxheight = height - (BaseUtils.getScreenWidth() / 2) - PixelsUtil.dip2px(mainActity, 20)
                    - (PixelsUtil.dip2px(mainActity, disHight));
            tag = 0;
        } else if (listMockInfoList.size() <= 8) {
            maxheight = height - (BaseUtils.getScreenWidth() / 2) - (PixelsUtil.dip2px(mainActity, disHight));
            tag = 8;
        }
        // The null checks let this run before onCreateView, in which case only the computed values
        // are kept.
        if (mLayout != null) {
            mLayout.setPanelHeight(maxheight);
        }
        if (mLinearPoints != null) {
            mLinearPoints.setVisibility(tag);
        }
        // Asks the existing child fragments to reload their content for the new data. These
        // fragments exist only after initData.
        if (framgent_tuhao != null && framgent_zuixin != null) {

            Log.v("refreshLoad", "switchLoad -- ");
            framgent_tuhao.switchLoad();
            framgent_zuixin.switchLoad();
        }
        if (fragment_exercise != null) {
            fragment_exercise.switchLoad();
        }
    }

    /**
     * Resets the selected ad to the first one, then queues the ad-list fetch. The result arrives
     * later through mHandlerAd.
     */
    public void requestAd() {
        mCurrentItem = 0;
        Utils.executeTask(new GetAdListRunnable());
    }

    /**
     * Passes the request on to whichever child fragments have been created.
     */
    public void saveStatus() {
        if (framgent_tuhao != null) {
            framgent_tuhao.saveStatus();
        }
        if (framgent_zuixin != null) {
            framgent_zuixin.saveStatus();
        }
        if (fragment_exercise != null) {
            fragment_exercise.saveStatus();
        }
    }

    /**
     * Clears the support Fragment's private mChildFragmentManager through reflection, so a new
     * child manager is created the next time the fragment is attached. If the field is missing or
     * cannot be set, the error is rethrown as a RuntimeException and crashes detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The same icon view serves as the "new" badge and the promotion badge. Whichever setter is
     * called last decides what it shows.
     */
    public void setNewIcon() {
        new_chapter_hot_icon.setImageRes(R.attr.new_chapter_hot_icon);
        new_chapter_hot_icon.setVisibility(View.VISIBLE);

    }

    public void setSalsePromote() {
        new_chapter_hot_icon.setImageRes(R.attr.new_sales_promotion_icon);
        new_chapter_hot_icon.setVisibility(View.VISIBLE);
    }

    public void setSalseNewGone() {
        // INVISIBLE rather than GONE, so the tab row keeps the same layout when the badge is
        // hidden.
        new_chapter_hot_icon.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates the score bar and saves the value under the current subject id. A negative value is
     * shown as "?", as in onCreateView.
     */
    public void setMyPredictScore(int myPredictScore) {
        mEstimateScore = myPredictScore;
        if (mEstimateScore < 0) {
            tv_estimate_score.setText("?");
        } else {
            tv_estimate_score.setText(mEstimateScore + "");
        }
        PreUserManger.getPreUserManger().setMyPredictScore("" + ExamApplication.getSubjectID(), myPredictScore);
    }

    /**
     * Updates the total shown after the slash and saves it under the current subject id, the same
     * key that onCreateView reads.
     */
    public void setSubjectScore(int subjectScore) {

        mTotalScore = subjectScore;
        tv_total_score.setText("/" + mTotalScore + "分");
        String subjectID = String.valueOf(ExamApplication.getSubjectID());
        PreUserManger.getPreUserManger().setSubjectScore(subjectID, subjectScore);
    }

    /**
     * Pages come straight from list. FragmentPagerAdapter calls getItem only for pages not already
     * held by the child fragment manager, so list must hold the fragments before the adapter is
     * set.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return list.get(index);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * Receives ad results posted by the Runnables and handles them on this handler's looper. Any
     * ArrayList payload replaces mAdLists first, including the empty list sent with AdFail. A
     * message with no payload leaves mAdLists as it was.
     */
    private Handler mHandlerAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ArrayList) {
                mAdLists.clear();
                mAdLists.addAll((ArrayList<AdInfo>) msg.obj);
            }
            switch (msg.what) {
                case Adsuccess:
                    // refresh needs an attached activity for screen metrics and new views, so a
                    // result that arrives after detach is dropped here.
                    if (getActivity() != null) {
                        refresh();
                    }
                    break;
                case AdFail:
                    if (homeHeaderView != null) {
                        homeHeaderView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //获取广告列表 集合
    class GetAdListRunnable implements Runnable {
        /**
         * Fetches the ad list, keeps the entries whose IsDel is 0, and reports through mHandlerAd.
         * An empty or all-deleted list is sent as AdFail with an empty list, which clears
         * mAdLists. A non-1 MsgCode or any exception sends AdFail with no list, which only hides
         * the header.
         */
        public GetAdListRunnable() {
        }

        @Override
        public void run() {
            // getString needs the fragment to be attached. A detached fragment therefore skips the
            // request and posts nothing.
            if (isAdded()) {
                String url = getString(R.string.url_ad_list);
                try {
                    Thread.sleep(100);
                    HttpDownload download = new HttpDownload(url);
                    String content = download.getContent();
                    JSONObject jobj = new JSONObject(content);
                    int msgCode = jobj.getInt("MsgCode");
                    if (msgCode == 1) {
                        JSONArray jsonArray = jobj.getJSONArray("AdList");
                        ArrayList<AdInfo> adList = new ArrayList<AdInfo>();
                        if (jsonArray != null && jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AdInfo info = new AdInfo();
                                JSONObject obj = jsonArray.getJSONObject(i);
                                info.adId = obj.optInt("ADId");
                                info.adTitle = obj.optString("ADTitle");
                                info.isDel = obj.optInt("IsDel");
                                info.adUrl = obj.optString("Url");
                                info.adIntentType = obj.optInt("ADType");
                                info.HeadMasterId = obj.optInt("HeadMasterId");
                                if (info.isDel == 0) {
                                    // 如果isDel==1为已经删除不显示广告
                                    adList.add(info);
                                }
                            }
                            if (adList.size() == 0) {
                                mHandlerAd.sendMessage(mHandlerAd.obtainMessage(AdFail, adList));
                            } else {
                                Message msg = new Message();
                                msg.what = Adsuccess;
                                msg.obj = adList;
                                mHandlerAd.sendMessage(msg);
                            }
                        } else {
                            mHandlerAd.sendMessage(mHandlerAd.obtainMessage(AdFail, adList));
                        }
                    } else {
                        mHandlerAd.sendEmptyMessage(AdFail);
                    }
                } catch (Exception e) {
                    mHandlerAd.sendEmptyMessage(AdFail);
                    e.printStackTrace();
                }
            }
        }
    }

    //删除广告 异步线程
    class DelAdTagRunnable implements Runnable {

        /**
         * Reports the ad in mAdId as closed, posting UserId and ADId as key/value pairs. The
         * result is only logged, and failures are caught and printed.
         */
        public DelAdTagRunnable() {

        }

        @Override
        public void run() {

            List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> UserIdMap = new HashMap<String, String>();
            UserIdMap.put("key", "UserId");
            UserIdMap.put("value", ExamApplication.getAccountInfo().userId + "");
            list.add(UserIdMap);
            HashMap<String, String> adIdMap = new HashMap<String, String>();
            adIdMap.put("key", "ADId");
            // mAdId is read when this task runs, not when it was queued.
            adIdMap.put("value", mAdId + "");
            list.add(adIdMap);
            try {
                Log.v("strRusult", "URL = " + getString(R.string.url_ad_del) + ",userId+" + ExamApplication.getAccountInfo().userId + ",ADId+" + mAdId);
                String strRusult = HttpUtil.post(getString(R.string.url_ad_del), list);
                Log.v("strRusult", "strRusult = " + strRusult);
                JSONObject jo = new JSONObject(strRusult);
                int msgCode = jo.getInt("MsgCode");
                if (msgCode == 1) {
                    Log.d("exam8", "广告删除成功");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //获取广告 异步线程
    class GetAdTagRunnable implements Runnable {

        /**
         * Fetches a single ad from a URL built from the subject parent, the subject id and the
         * user id. Only a MsgCode of 1 posts a result.
         */
        public GetAdTagRunnable() {

        }

        @Override
        public void run() {
            if (isAdded()) {
                String url = String.format(getString(R.string.url_ad), VersionConfig.getSubjectParent(), ExamApplication.getAccountInfo().subjectId, ExamApplication.getAccountInfo().userId);
                try {
                    Thread.sleep(100);
                    Log.d("exam8", "ad_url+" + url);
                    HttpDownload download = new HttpDownload(url);
                    String content = download.getContent();
                    JSONObject jobj = new JSONObject(content);
                    Log.d("exam8", "ad_content+" + content);
                    int msgCode = jobj.getInt("MsgCode");
                    if (msgCode == 1) {
                        AdInfo info = new AdInfo();
                        info.adId = jobj.optInt("ADId");
                        info.adTitle = jobj.optString("ADTitle");
                        info.isDel = jobj.optInt("IsDel");
                        info.adUrl = jobj.optString("Url");
                        info.adIntentType = jobj.optInt("ADType");
                        Message msg = new Message();
                        msg.what = Adsuccess;
                        // The payload is an AdInfo, not an ArrayList, so mHandlerAd keeps mAdLists
                        // unchanged and simply calls refresh.
                        msg.obj = info;
                        mHandlerAd.sendMessage(msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes one full-size ImageView per ad and caches it by virtual position, so a page that
     * scrolls back is re-added instead of rebuilt. getCount is the number of real ads.
     * LoopPagerAdapterWrapper maps positions only when there is more than one ad.
     */
    class LoopViewPagerAdapter extends PagerAdapter {

        private Context context;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayImageOptions;
        private SparseArray<ImageView> views;

        public LoopViewPagerAdapter(Context context) {
            this.context = context;
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(com.gensee.rtlib.R.drawable.ic_launcher).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(com.gensee.rtlib.R.drawable.ic_launcher)
                    .showImageOnFail(com.gensee.rtlib.R.drawable.ic_launcher).cacheInMemory(false).cacheOnDisk(true).build();
            imageLoader = ImageLoader.getInstance();
            // The cache is sized for the ad count plus two, the extra slots covering the wrapper's
            // virtual positions.
            views = new SparseArray<ImageView>(mAdLists.size() + 2);
        }

        @Override
        public int getCount() {
            return mAdLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * The view is removed from the container but kept in the cache, so instantiateItem can add
         * it back later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int virYualPosition;
            if (mAdLists.size() != 1) {
                virYualPosition = LoopPagerAdapterWrapper.getVirtual(position);
            } else {
                virYualPosition = position;
            }
            container.removeView(views.get(virYualPosition));
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition;
            int virYualPosition;
            if (mAdLists.size() != 1) {
                virYualPosition = LoopPagerAdapterWrapper.getVirtual(position);
                realPosition = LoopPagerAdapterWrapper.getReal(position);
            } else {
                realPosition = position;
                virYualPosition = position;
            }
            // A cached view is inserted at index 0 of the container and returned, and
            // isViewFromObject then matches it by identity.
            ImageView imageView = views.get(virYualPosition);
            if (imageView != null) {
                container.addView(imageView, 0);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageView img = new ImageView(context);
                img.setLayoutParams(params);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // The adTitle field is passed as the image URI here, and the image loads through
                // the application-wide loader.
                ExamApplication.imageLoader.displayImage(mAdLists.get(realPosition).adTitle, img, Utils.optionAd);
                views.put(virYualPosition, img);
                try {
                    ((ViewPagerModify) container).addView(img, 0);
                } catch (Exception e) {
                }
                // The click handler captures the real position and looks the ad up in mAdLists
                // when clicked, so it sees the list as it is at click time.
                final int i = realPosition;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdInfo info = mAdLists.get(i);
                        // An ad with an empty or null Url does nothing and logs no analytics
                        // event.
                        if (info.adUrl == null || "".equals(info.adUrl)) {
                            return;
                        }
                        MobclickAgent.onEvent(getActivity(), "V3_Ad_GO");
                        // Intent types 27 and 29 are handled by HomeActivity methods. Every other
                        // type is turned into an AdIntentType and passed to
                        // Utils.startActivityFromAd.
                        if (info.adIntentType == 27) {
                            mainActity.OnAdLiveClick(1);
                            return;
                        }
                        if (info.adIntentType == 29) {
                            ((HomeActivity) getActivity()).OnBtnThumbClick();
                            return;
                        }
                        AdIntentType adIntentType = new AdIntentType();
                        adIntentType.adUrl = info.adUrl;
                        adIntentType.displayTitle = ExamApplication.getAccountInfo().displayTitle;
                        adIntentType.subjectId = ExamApplication.getAccountInfo().subjectId;
                        adIntentType.HeadMasterId = info.HeadMasterId;
                        Utils.startActivityFromAd(getActivity(), info.adIntentType, adIntentType);
                    }
                });
                return img;
            }
            return imageView;
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        /**
         * Returning null means no page state is saved or restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

    }

    /**
     * Rebuilds the ad header from mAdLists with a new adapter each time. One ad: full-width, no
     * looping, no auto-scroll. Several ads: screen-width by 50dp, looping, back at mCurrentItem,
     * auto-scroll started. No ads: the pager is shrunk to 0 by 0 and auto-scroll stopped.
     */
    private void refresh() {
        mMiddleBannerWidth = UiUtil.getScreenWidth();
        mMiddleBannerHeight = Utils.dip2px(getActivity(), 50);
        if (mAdLists.size() > 0) {
            mLoopViewPagerAdapter = new LoopViewPagerAdapter(getActivity());
            loopViewPager.setAdapter(mLoopViewPagerAdapter);
            homeHeaderView.setVisibility(View.VISIBLE);
            // The dots are rebuilt after the adapter is set, so their count matches the new
            // mAdLists.
            addDot();
            if (mAdLists.size() == 1) {
                homeHeaderView.setDisableLoop(true);
                ViewGroup.LayoutParams layoutParams = loopViewPager.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                int mMiddleBannerWidth = this.mMiddleBannerWidth;
                layoutParams.height = mMiddleBannerHeight;
                loopViewPager.setLayoutParams(layoutParams);
                releaseAutoScroll();
            } else {
                ViewGroup.LayoutParams layoutParams = loopViewPager.getLayoutParams();
                layoutParams.width = mMiddleBannerWidth;
                layoutParams.height = mMiddleBannerHeight;
                loopViewPager.setLayoutParams(layoutParams);
                // Both branches move to mCurrentItem. After a close it still holds the removed
                // ad's index, which now points to the ad that followed it.
                if (mCurrentItem == 0) {
                    loopViewPager.setCurrentItem(0);
                } else {
                    loopViewPager.setCurrentItem(mCurrentItem);
                }
                homeHeaderView.setDisableLoop(false);
                // Queues one step for the new list. If steps are already queued, they are not
                // cleared first.
                startAutoScroll();
            }
        } else {
            ViewGroup.LayoutParams layoutParams = loopViewPager.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            homeHeaderView.setDisableLoop(false);
            loopViewPager.setLayoutParams(layoutParams);
            releaseAutoScroll();
        }
    }

    /**
     * Adds one dot per ad, with the first dot selected, 8dp left margin and 1dp bottom margin.
     * With a single ad the row is left empty. Any exception stops the loop and leaves only the
     * dots built so far.
     */
    public void addDot() {
        try {
            ll_dots.removeAllViews();
            int size = mAdLists.size();
            if (size != 1) {
                for (int i = 0; i < size; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(Utils.dip2px(getActivity(), 8), 0, 0, Utils.dip2px(getActivity(), 1));
                    imageView.setLayoutParams(params);
                    if (i == 0) {
                        imageView.setBackgroundResource(R.drawable.new_icon_dot_selected);
                    } else {
                        imageView.setBackgroundResource(R.drawable.new_icon_dot_normal);
                    }
                    ll_dots.addView(imageView);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops auto-scroll so that queued steps do not touch the loop pager after its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseAutoScroll();
    }

    /**
     * Clears any steps queued after onDestroyView as well. Calling it twice is harmless, since
     * removing messages has no effect on an empty queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAutoScroll();
    }
}
