/*
 * Wallet screen with two swipeable pages: the wallet fragment at index 0 and the purchases
 * fragment at index 1. The user selects a page by swiping or with the two tab buttons. Both routes
 * set currentTag, log an analytics event and recolour the tabs through setMode. The title bar's
 * right button opens the recharge list. The wallet fragment is refreshed each time the screen
 * resumes, and activity results under request code 0x111 with RESULT_OK are handed to it.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_fragment.MyShoppingFragment;
import com.solvito.newer.tiku.test_fragment.MyWalletFragment2;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WalletAcitivty extends BaseFragmentActivity implements View.OnClickListener {
    private ColorButton mBtnTodayLive;
    private ColorButton mBtnNearLive;
    private ColorTextView mTvTodayLive, mTvNearLive;
    /**
     * Selected page index, 0 or 1; it starts at 0, matching the pager's first page.
     */
    private int currentTag;
    private ViewPager mViewPager;
    private MyWalletFragment2 mMyWalletFragment;
    private MyShoppingFragment mMyShoppingFragment;
    /**
     * Pages in pager order, read by MyPagerAdapter: wallet first, purchases second.
     */
    private ArrayList<Fragment> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_wallet);
        findViewById();
        // findViewById must come first, because initData sets the adapter on the mViewPager that
        // it looks up.
        initData();
    }

    private void initData() {
        list = new ArrayList<Fragment>();
        mMyWalletFragment = new MyWalletFragment2();
        mMyShoppingFragment = new MyShoppingFragment();
        list.add(mMyWalletFragment);
        list.add(mMyShoppingFragment);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments alive while either page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    MobclickAgent.onEvent(WalletAcitivty.this, "V3_slide_my_wallet");
                    currentTag = 0;
                } else if (arg0 == 1) {
                    MobclickAgent.onEvent(WalletAcitivty.this, "V3_slide_my_shopping");
                    currentTag = 1;
                }
                setMode();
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
     * The selected tab gets new_wenzi_cheng text and underline, and the other gets new_wenzi_shen
     * text with a new_fenge_line underline; any other currentTag leaves the tabs as they are.
     */
    private void setMode() {
        if (currentTag == 0) {
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_cheng);

            mTvTodayLive.setBackResource(R.attr.new_wenzi_cheng);
            mTvNearLive.setBackResource(R.attr.new_fenge_line);
        } else if (currentTag == 1) {
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);

            mTvTodayLive.setBackResource(R.attr.new_fenge_line);
            mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
        }
    }

    /**
     * Besides the tab views, this sets up the right title button and finds the pager that initData
     * depends on.
     */
    private void findViewById() {
        getbtn_right().setText("充值记录");
        getbtn_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletAcitivty.this, RechargeListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
            }
        });
        mBtnTodayLive = (ColorButton) findViewById(R.id.btn_first);
        mBtnNearLive = (ColorButton) findViewById(R.id.btn_second);
        mTvTodayLive = (ColorTextView) findViewById(R.id.tv_first);
        mTvNearLive = (ColorTextView) findViewById(R.id.tv_second);
        mBtnTodayLive.setText("我的钱包");
        mBtnNearLive.setText("我的购买");

        mViewPager = (ViewPager) findViewById(R.id.pager);

        mBtnTodayLive.setOnClickListener(this);
        mBtnNearLive.setOnClickListener(this);
        setTitle("钱包");
    }

    /**
     * Refreshes the wallet fragment every time this screen comes back to the front, for example
     * after the recharge list closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMyWalletFragment != null)
            mMyWalletFragment.resume();
    }

    /**
     * Logs a click event, then restyles the tabs and moves the pager. When the page changes,
     * setCurrentItem also fires onPageSelected, which logs the slide event and runs setMode again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_first:
                MobclickAgent.onEvent(WalletAcitivty.this, "V3_click_my_wallet");
                currentTag = 0;
                setMode();
                mViewPager.setCurrentItem(currentTag);
                break;
            case R.id.btn_second:
                MobclickAgent.onEvent(WalletAcitivty.this, "V3_click_my_shopping");
                currentTag = 1;
                setMode();
                mViewPager.setCurrentItem(currentTag);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // 0x111 is 273; only RESULT_OK results with this code reach the wallet fragment, and
            // all other results are ignored here.
            case 0x111:
                switch (resultCode) {
                    case RESULT_OK:
                        mMyWalletFragment.onActResult(requestCode, resultCode, data);
                        break;
                }
                break;
        }
    }

    /**
     * Returns list entries by position; getCount is 2 because initData adds two fragments.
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
}
