/*
 * Screen with two swipeable pages, a satisfaction survey at index 0 and feedback replies at index
 * 1. The user switches pages by swiping the ViewPager or by tapping the two tab buttons. Both
 * routes set currentTag and call setMode, which recolours the tabs, shows the title-bar submit
 * button on page 0 and hides it on page 1. On creation, a notice passed in the "msg" extra is
 * marked read on a worker task and page 1 is opened; without that extra, the reply count is
 * fetched instead and a badge appears on the second tab when the count is positive. Worker
 * runnables reach the server through HttpDownload and post UI changes back with runOnUiThread.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_fragment.UserSuggestion2Fragment;
import com.solvito.newer.tiku.test_fragment.UserSuggestionFragment;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AppNotice;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class SuggestionActivity extends BaseFragmentActivity implements View.OnClickListener {
    private MyDialog mShereDialog;
    private ColorButton mBtnTodayLive;
    private ColorButton mBtnNearLive;
    private ColorTextView mTvTodayLive, mTvNearLive;
    /**
     * Share text built in initData and sent with the downloaded image by GetRankRunnable.
     */
    private String contentStr;
    private String appStr;
    /**
     * Index of the selected page, 0 or 1, kept equal to the pager's current item by onPageSelected
     * and onClick.
     */
    private int currentTag = 0;
    /**
     * Written on a worker thread by GetNumberRunnable and read on the UI thread; it keeps its
     * previous value when the server's MsgCode is not 1.
     */
    public int count;
    private UserSuggestionFragment framgent_tuhao;
    private UserSuggestion2Fragment framgent_zuixin;
    /**
     * Pages in pager order: index 0 is the survey fragment and index 1 is the feedback fragment;
     * MyPagerAdapter reads from this list.
     */
    private ArrayList<Fragment> list = null;
    private ViewPager mViewPager;
    /**
     * Notice from the "msg" extra; it must be set before TotalNotifyRead runs, because that task's
     * URL uses object.ID.
     */
    private AppNotice object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_suggest);
        setTitle("意见反馈");
        // Order matters: the views are looked up before listeners are attached, and initView finds
        // mViewPager before initData gives it an adapter.
        findViewById();
        initListener();
        initView();

        initData();
        // setCurrentItem(1) runs after initData attached the page listener, so the listener
        // updates currentTag and calls setMode when the page changes.
        if (getIntent().hasExtra("msg")) {
            object = (AppNotice) getIntent().getSerializableExtra("msg");
            Utils.executeTask(new TotalNotifyRead());
            mViewPager.setCurrentItem(1);
        } else
            Utils.executeTask(new GetNumberRunnable());
        getbtn_right().setVisibility(View.VISIBLE);
        getbtn_right().setText("提交");
        getbtn_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submit is handed to the survey fragment that sits on page 0.
                if (framgent_tuhao != null)
                    framgent_tuhao.submit();
            }
        });
    }

    private void initListener() {
        mBtnTodayLive.setOnClickListener(this);
        mBtnNearLive.setOnClickListener(this);
    }

    private void findViewById() {
        mBtnTodayLive = (ColorButton) findViewById(R.id.btn_first);
        mBtnNearLive = (ColorButton) findViewById(R.id.btn_second);
        mTvTodayLive = (ColorTextView) findViewById(R.id.tv_first);
        mTvNearLive = (ColorTextView) findViewById(R.id.tv_second);
        mBtnTodayLive.setText("满意度调查");
        mBtnNearLive.setText("意见反馈");
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mShereDialog = new MyDialog(SuggestionActivity.this, R.style.dialog);
        mShereDialog.setTextTip("正在生成图片");
    }

    /**
     * The selected tab gets new_wenzi_cheng for its text and underline; the other tab gets
     * new_wenzi_shen text and a new_fenge_line underline. A currentTag other than 0 or 1 changes
     * nothing.
     */
    private void setMode() {
        if (currentTag == 0) {
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_cheng);
            mTvTodayLive.setBackResource(R.attr.new_wenzi_cheng);
            mTvNearLive.setBackResource(R.attr.new_fenge_line);
            getbtn_right().setVisibility(View.VISIBLE);
        } else if (currentTag == 1) {
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
            mTvTodayLive.setBackResource(R.attr.new_fenge_line);
            mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
            getbtn_right().setVisibility(View.GONE);
            // Opening page 1 clears the reply badge drawable from the second tab.
            mBtnNearLive.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
        }
    }

    private void initData() {
        // The start page comes from the "Suggestion" extra and defaults to 0. The listener is
        // attached after setCurrentItem, so the explicit setMode call styles the first page rather
        // than onPageSelected.
        currentTag = getIntent().getIntExtra("Suggestion", 0);
        contentStr = "考试刷题还能赚钱？土豪养成记...\n万能库带你轻松通关" + getString(R.string.app_paper) + "~";
        appStr = getResources().getString(R.string.app_name);
        list = new ArrayList<Fragment>();
        framgent_tuhao = new UserSuggestionFragment();
        list.add(framgent_tuhao);
        framgent_zuixin = new UserSuggestion2Fragment();
        list.add(framgent_zuixin);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        setMode();
        mViewPager.setCurrentItem(currentTag);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Keeps currentTag and the tab styling in step with swipes.
                if (arg0 == 0) {
                    currentTag = 0;
                    setMode();
                } else if (arg0 == 1) {
                    currentTag = 1;
                    setMode();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Returns list entries by position; the count is 2 because initData adds two fragments.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * A tap sets currentTag and restyles the tabs, then moves the pager; the pager's
     * onPageSelected repeats the same update when the page actually changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_first:
                currentTag = 0;
                setMode();
                mViewPager.setCurrentItem(currentTag);
                break;
            case R.id.btn_second:
                currentTag = 1;
                setMode();
                mViewPager.setCurrentItem(currentTag);
                break;
        }
    }

    @Override
    public void onBackTopPressed() {
        MobclickAgent.onEvent(this, "BackTop");
        // Both back paths return result code 111 to the caller, finish, and play the slide-out
        // animation.
        setResult(111);
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(this, "BackEvent");
        setResult(111);
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share logins started from this screen return here, and the SSO handler registered for
        // this request code, if there is one, receives the result.
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share")
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        // 546 is the request code used by start(), so a successful result from the wallet screen
        // closes this screen too.
        if (requestCode == 546 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Opens WalletAcitivty with the given extras and expects a result under request code 546.
     */
    public void start(Bundle bundle) {
        Intent intent = new Intent(this, WalletAcitivty.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 546);
        overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
    }

    /**
     * Shows the badge on the second tab when bRedPoint is true but never removes it here; setMode
     * clears it when page 1 is selected. The feedback fragment is then asked to reload.
     */
    public void loadData(boolean bRedPoint) {
        if (bRedPoint)
            mBtnNearLive.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.msg_tag), null);
        if (framgent_zuixin != null)
            framgent_zuixin.loadData();
    }

    /**
     * Worker task that fetches the reply count and, on the UI thread, shows the msg_tag badge at
     * the right end of the second tab when count > 0 and clears it otherwise. For example,
     * ReplyCount 3 shows the badge and 0 clears it. Network or JSON errors are printed and leave
     * the badge unchanged.
     */
    class GetNumberRunnable implements Runnable {

        public GetNumberRunnable() {
        }

        public void run() {
            String URL = getTextBookURL();
            try {
                HttpDownload downloader = new HttpDownload(URL);
                String result = downloader.getContent();
                JSONObject jsonObj = new JSONObject(result);
                int resultCode = jsonObj.getInt("MsgCode");
                // MsgCode is read as an int here; only a code of 1 updates count.
                if (resultCode == 1) {
                    count = jsonObj.getInt("ReplyCount");
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (count > 0) {
                            mBtnNearLive.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources().getDrawable(R.drawable.msg_tag), null);
                        } else {
                            mBtnNearLive.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    null, null);
                        }
                    }
                });
            } catch (Exception e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
                e.printStackTrace();
            }
        }

        /**
         * The URL is the url_recommed_count string resource passed through String.format with no
         * arguments.
         */
        private String getTextBookURL() {
            String URL;
            URL = String.format(getString(R.string.url_recommed_count));
            return URL;
        }
    }

    /**
     * Worker task that calls the state-update URL for the current user and the notice in object. A
     * MsgCode of "1", compared as a string, posts an empty UI callback, and errors are only
     * printed.
     */
    class TotalNotifyRead implements Runnable {

        public TotalNotifyRead() {

        }

        public void run() {
            String URL = getPaperAllFastList();
            try {
                HttpDownload downloader = new HttpDownload(URL);
                String result = downloader.getContent();
                JSONObject jsonObj = new JSONObject(result);
                String resultCode = jsonObj.getString("MsgCode");
                if ("1".equals(resultCode)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String getPaperAllFastList() {
            String URL;
            // Format arguments are the account's userId followed by object.ID; object is null
            // unless the activity was started with the "msg" extra.
            URL = String.format(getString(R.string.url_updatesystemsgstate),
                    ExamApplication.getAccountInfo().userId, object.ID);
            return URL;
        }
    }

    /**
     * Worker task that downloads the image at the URL given to the constructor and decodes it. On
     * the UI thread it then dismisses mShereDialog and shares contentStr with the bitmap through
     * ShareUtils, or shows a failure toast.
     */
    class GetRankRunnable implements Runnable {
        String tag;
        private Bitmap bitmap;

        public GetRankRunnable(String shareUrl) {
            this.tag = shareUrl;
        }

        public void run() {
            String url = this.tag;
            try {
                HttpDownload downloader = new HttpDownload();
                InputStream inStream = downloader.getInputStreamFromURL(url);
                if (bitmap != null)
                    bitmap.recycle();
                // decodeStream returns null when the stream holds no decodable image, and that
                // case leads to the failure toast below.
                bitmap = BitmapFactory.decodeStream(inStream);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mShereDialog.dismiss();
                        if (bitmap != null) {
                            new ShareUtils(SuggestionActivity.this, contentStr, bitmap, null, null)
                                    .share();
                        } else {
                            MyToast.show(getApplicationContext(), "分享失败", 0);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mShereDialog.dismiss();
                        MyToast.show(getApplicationContext(), "分享失败", 0);
                    }
                });
            }
        }
    }
}
