/*
 * Runs a four-page swipeable introduction, then sends the user on to the main, login or
 * registration screen. Each page change greys the four dot indicators, reds the one for the new
 * page and restarts that page's frame animation. The misScrolled flag marks a drag that ended
 * without the pager settling, and such a drag on the last page leaves the screen. Two buttons
 * offer a tourist entry and a login entry.
 */
package com.solvito.newer.tiku.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WelcomeDesActivity extends BaseFragmentActivity implements OnClickListener {
	private ViewPager mBannerPager;
	private ImageView iv_point1, iv_point2, iv_point3,iv_point4;
	private ArrayList<Fragment> list = null;
	private Fragment mWelcomeDesFragment1;
	private Fragment mWelcomeDesFragment2;
	private Fragment mWelcomeDesFragment3;
	private Fragment mWelcomeDesFragment4;
	/**
	 * Cleared when a drag starts and set on settle or idle, so it is false at idle only when a
	 * drag ended without the pager moving.
	 */
	private boolean misScrolled;
	private Button mRegistPre;
	private Button Tourist_go;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTag(2);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_welcome_des);
		hideTitleView();
		findViewById();
	}

	/**
	 * Overloads findViewById(int) with no arguments, and must run after setContentLayout because
	 * it binds views from that layout.
	 */
	private void findViewById() {
		mRegistPre = (Button) findViewById(R.id.regiset_pre);
		Tourist_go = (Button) findViewById(R.id.Tourist_go);
		mRegistPre.setOnClickListener(this);
		Tourist_go.setOnClickListener(this);
		mBannerPager = (ViewPager) findViewById(R.id.viewPager);
		iv_point1 = (ImageView) findViewById(R.id.iv_point1);
		iv_point2 = (ImageView) findViewById(R.id.iv_point2);
		iv_point3 = (ImageView) findViewById(R.id.iv_point3);
		iv_point4 = (ImageView) findViewById(R.id.iv_point4);
		// The order here fixes positions 0 to 3, which onPageSelected relies on when it casts each
		// field to its fragment class.
		list = new ArrayList<Fragment>();
		mWelcomeDesFragment1 = new WelcomeDesFragment1();
		mWelcomeDesFragment2 =new WelcomeDesFragment2();
		mWelcomeDesFragment3 = new WelcomeDesFragment3();
		mWelcomeDesFragment4 = new WelcomeDesFragment4();
		list.add(mWelcomeDesFragment1);
		list.add(mWelcomeDesFragment2);
		list.add(mWelcomeDesFragment3);
		list.add(mWelcomeDesFragment4);
		mBannerPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// A limit of 4 keeps all four pages alive, so each fragment's drawable already exists when
		// reStartAnimation is called on it.
		mBannerPager.setOffscreenPageLimit(4);
		mBannerPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// 页数改变时触发 arg0页数
			@Override
			public void onPageSelected(int arg0) {
				// Page 0 starts its own animation on creation, so this restart covers only later
				// selections of each page.
				clearPointState();
				switch (arg0) {
				case 0:
					((WelcomeDesFragment1) mWelcomeDesFragment1).reStartAnimation();
					iv_point1.setImageResource(R.drawable.new_indicator_red);
					break;
				case 1:
					((WelcomeDesFragment2) mWelcomeDesFragment2).reStartAnimation();
					iv_point2.setImageResource(R.drawable.new_indicator_red);
					break;
				case 2:
					((WelcomeDesFragment3) mWelcomeDesFragment3).reStartAnimation();
					iv_point3.setImageResource(R.drawable.new_indicator_red);
					break;
				case 3:
					((WelcomeDesFragment4) mWelcomeDesFragment4).reStartAnimation();
					iv_point4.setImageResource(R.drawable.new_indicator_red);
					break;
				default:
					break;
				}
			}

			// 页面滑动触发0：未滑动 1：正在拖动 2：正在滚动
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 只适用于最后一页
				Log.v("onPageSelected", "arg0 == " + arg0);
				switch (arg0) {
				case 0: // 未滑动
					// Swiping from page 2 to page 3 goes drag (false), settle (true), idle, so it
					// stays; a drag on page 3 that cannot move goes drag (false) straight to idle,
					// so the test passes and the activity opens the next screen and finishes.
					if (mBannerPager.getCurrentItem() == mBannerPager.getAdapter().getCount() - 1 && !misScrolled) {
				        // A tourist who logged out goes to main; otherwise a logged-in user goes
				        // to main and anyone else to the login entry screen.
				        if(ExamApplication.getLogoutTourist()){
							IntentUtil.startMainActivity(WelcomeDesActivity.this);
				        }else{
					        if (ExamApplication.getLogined()) {
								IntentUtil.startMainActivity(WelcomeDesActivity.this);
							}else {
								IntentUtil.startLoginPreActivity(WelcomeDesActivity.this);
							}
				        }
						finish();

					}
					misScrolled = true;
					break;
				case 1:
					misScrolled = false;
					break;
				case 2:
					misScrolled = true;
					break;
				default:
					break;
				}
			}
		});
	}

	protected void clearPointState() {
		iv_point1.setImageResource(R.drawable.new_indicator_gray);
		iv_point2.setImageResource(R.drawable.new_indicator_gray);
		iv_point3.setImageResource(R.drawable.new_indicator_gray);
		iv_point4.setImageResource(R.drawable.new_indicator_gray);
	}

	/**
	 * Inner class so it can read the activity's list; FragmentPagerAdapter calls getItem only for
	 * positions whose fragment the fragment manager does not already hold.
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

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Tourist_go:
			MobclickAgent.onEvent(ExamApplication.getInstance(), "Tourist_go");
	        // A tourist who logged out goes back to main; otherwise registration opens with
	        // touristUser set to true in its bundle.
	        if(ExamApplication.getLogoutTourist()){
				IntentUtil.startMainActivity(WelcomeDesActivity.this);
	        }else{
		        //创建一个Bundle 设置游客标识
				Bundle touristBundle = new Bundle();
				touristBundle.putBoolean("touristUser", true);
				IntentUtil.startRegistUserInfoActivity(WelcomeDesActivity.this, touristBundle);
	        }
			break;
		case R.id.regiset_pre:
			TouristManager.goToLogin(WelcomeDesActivity.this,0,0);
			MobclickAgent.onEvent(ExamApplication.getInstance(), "login_pre");
			break;
		}

	};
}
