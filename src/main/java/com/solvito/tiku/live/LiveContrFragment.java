/*
 * Hosts the weekly and all-time contribution boards as two pages of a ViewPager, with one button
 * for each board. A button click and a swipe both end by setting Select and calling RefreshButom.
 * RefreshButom moves the pager to that page and swaps the two buttons' backgrounds to mark the
 * selected one. Position 0 is the weekly board and position 1 is the total board, which matches
 * the Select values used in onClick and RefreshButom.
 */
package com.solvito.tiku.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.wantiku.R;

import java.util.ArrayList;

public class LiveContrFragment extends Fragment implements View.OnClickListener {
    private ColorButton btn_contr_week, btn_contr_in_total;
    /**
     * Index of the selected page, 0 or 1. onClick, the page listener and RefreshButom all read or
     * write it.
     */
    private int Select = 0;
    private ViewPager mViewPager;
    private ContrInTotalFragment mContrInTotalFragment;
    private ContrWeekFragment mContrWeekFragment;
    private ArrayList<Fragment> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_live_contr, null);
        btn_contr_week = (ColorButton) mainView.findViewById(R.id.btn_contr_week);
        btn_contr_in_total = (ColorButton) mainView.findViewById(R.id.btn_contr_in_total);
        btn_contr_week.setOnClickListener(this);
        btn_contr_in_total.setOnClickListener(this);

        mViewPager = (ViewPager) mainView.findViewById(R.id.pager);
        mContrInTotalFragment = new ContrInTotalFragment();
        mContrWeekFragment = new ContrWeekFragment();
        list = new ArrayList<Fragment>();
        // The order of insertion fixes the page positions: weekly at 0 and total at 1.
        list.add(mContrWeekFragment);
        list.add(mContrInTotalFragment);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Storing the swiped-to position before RefreshButom keeps the buttons in step
                // with swipes as well as with clicks.
                Select = position;
                RefreshButom();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only the page is set here. The button backgrounds come from the layout until the first
        // click or swipe calls RefreshButom.
        mViewPager.setCurrentItem(Select);
        return mainView;
    }

    /**
     * Returns the prebuilt fragments from list by position; the page count is the size of list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contr_week:
                Select = 0;
                RefreshButom();
                break;
            case R.id.btn_contr_in_total:
                Select = 1;
                RefreshButom();
                break;
        }
    }

    /**
     * Moves the pager first, then marks the button for Select as selected and the other as normal.
     * Both backgrounds are set every time, so the previously selected button is reset.
     */
    private void RefreshButom() {
        mViewPager.setCurrentItem(Select);
        switch (Select) {
            case 0:
                    btn_contr_week.setBackgroundResource(R.attr
                        .contor_week_select);
                btn_contr_in_total
                        .setBackgroundResource(R.attr
                                .contor_total_normal);
                break;
            case 1:
                btn_contr_week.setBackgroundResource(R.attr
                        .contor_week_normal);
                btn_contr_in_total
                        .setBackgroundResource(R.attr
                                .contor_total_select);
                break;
        }
    }
}
