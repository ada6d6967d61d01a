/*
 * Shows two swipeable pages, AllLiveFragment and MyLiveFragment, kept in step with two header
 * buttons and the thin indicator views under them, plus a floating image button that can be
 * dragged. onCreate binds views, wires listeners, builds the pager, reads the screen size and then
 * sets up dragging, in that order, because the drag bounds and the pager rely on the earlier
 * steps. currentTag is the shared state: tab clicks and page swipes write it, and setMode and the
 * title-bar buttons read it to choose between sharing a course link and opening
 * LiveFloderActivity. Which title-bar buttons appear depends on the app's package name.
 */
package com.solvito.tiku.live.vod;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.NotificationMessageActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.tools.TouristManager.ClickListener;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.XNConfig;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LiveVodMainActivity extends BaseFragmentActivity implements OnClickListener
{
	private ColorButton mBtnTodayLive;
	private ColorButton mBtnNearLive;
	private ColorTextView mTvTodayLive;
	private ColorTextView mTvNearLive;
	private AllLiveFragment mAllLiveFragment;
	private MyLiveFragment mMyLiveFragment;
	/**
	 * Selected tab: 0 for the all page, 1 for the my page; setMode reads this field rather than a
	 * parameter, so it must be assigned before doChange is called.
	 */
	private int currentTag = 0;
	private ImageView mImZhixun;
	/**
	 * Raw screen position of the previous touch event; each ACTION_MOVE shifts the button by the
	 * difference from it.
	 */
	private int lastX;
	private  int lastY;
	/**
	 * oldX/oldY hold the ACTION_DOWN position and newX/newY the ACTION_UP position; their
	 * difference tells a tap from a drag.
	 */
	private int oldX, newX,oldY,newY;
	/**
	 * Bounds of the button from the last drag step, reused by ACTION_UP to snap sideways; mleft
	 * and mright stay 0 until a first move, which the INIT_NUM check relies on.
	 */
	private int mright;
	private int mbottom;
	private int mleft;
	private int mtop;
	/**
	 * Limits the button is clamped to while dragging, filled by initXNzhixun before initDragBtn
	 * runs.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private DisplayMetrics dm;
	/**
	 * Value returned from onTouch: true after a real move, false after a move with no position
	 * change.
	 */
	private boolean falg = false;
	private ViewPager mViewPager;
	private ArrayList<Fragment> list = null;
	/**
	 * INIT_NUM is the 0 sentinel meaning "never dragged"; INTI_HEIGHT_NUM is the pixel amount
	 * removed from the display height for the drag limit.
	 */
	private final int INIT_NUM = 0;
	private final int INTI_HEIGHT_NUM = 50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_live_vod);

		// Views must be found before initView attaches listeners and initData builds the pager,
		// and screen size must be read before dragging starts.
		findViewById();
		initView();
		initData();
		initXNzhixun();
		initDragBtn();
		
	}
	
	private void findViewById()
	{
		mBtnTodayLive = (ColorButton) findViewById(R.id.btn_today_live);
		mBtnNearLive = (ColorButton) findViewById(R.id.btn_near_live);
		mTvTodayLive = (ColorTextView) findViewById(R.id.tv_today_live);
		mTvNearLive = (ColorTextView) findViewById(R.id.tv_near_live);
		mImZhixun = (ImageView) findViewById(R.id.im_xiaoneng_zhixun);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mBtnTodayLive.setText("全部");
		mBtnNearLive.setText("我的");
		// A static application flag decides whether the floating button is shown at all.
		if (ExamApplication.RapeXiaoNeng) {
			mImZhixun.setVisibility(View.VISIBLE);
		} else {
			mImZhixun.setVisibility(View.GONE);
		}
		setTitle("VIP学院");
		String packageName = Utils.getPackageName();
		// The first package variant gets two title buttons (notifications and share/download); the
		// second gets only one button for share/download.
		if ("wannengku".equalsIgnoreCase(packageName)) {
			getbtn_right().setVisibility(View.VISIBLE);
			getbtn_right().setDrawRight(R.attr.new_wanneng_notice);
			getbtn_right().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // The second TouristManager.onClick runs only inside the first one's
					 // callback, so the notification screen opens only after both gates pass; it
					 // is started for result with request code 1638.
					 TouristManager.onClick(LiveVodMainActivity.this,1,0,false,new ClickListener(){
			                @Override
			                public void onClick() {
			                    // open the notification messages
			                    TouristManager.onClick(LiveVodMainActivity.this, 4, 0, false,new ClickListener(){
			                        @Override
			                        public void onClick() {
			                        	MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_PersonalCenterNotify");
			                		    Intent intentBroad = new Intent(LiveVodMainActivity.this, NotificationMessageActivity.class);
			                		    intentBroad.putExtra("Flag", "0");
			                		    startActivityForResult(intentBroad, 1638);
			                		    overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			                        }
			                    });
			                }
					 });
				}
			});
			
			getbtn_right2().setVisibility(View.VISIBLE);
			getbtn_right2().setImageRes(R.attr.new_share_icon);
			getbtn_right2().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On tab 0 the button shares a course-list link with the subject parent id
					// appended; on tab 1 it passes through TouristManager with a prompt before
					// opening LiveFloderActivity.
					if (currentTag == 0) {
						String mUrl = "http://vip.courses.example/MVIP/CourseList?subjectparentid=" + VersionConfig.getSubjectParent();
						ShareUtils mShare = new ShareUtils(LiveVodMainActivity.this, "我在学"+
								getResources().getString(R.string.app_paper)+"VIP课，名师直播授课，效果超赞，你也来吧!",
								BitmapFactory.decodeResource(getResources(), R.drawable.share_img), mUrl, getResources().getString(R.string.app_paper)+"VIP课", false);
						mShare.share();
						MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_liveVod_share");
					} else {
						 TouristManager.onClick(LiveVodMainActivity.this,2,0,false, "登录/注册后即可下载。", new ClickListener() {
			                    @Override
			                    public void onClick() {
			                    	
		                    		MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_liveVod_Download");
					                startActivity(new Intent(LiveVodMainActivity.this,LiveFloderActivity.class));
			                    }
						 });
				
					}
				}
			});
		} else if ("wantiku".equalsIgnoreCase(packageName)) {
			getbtn_right().setVisibility(View.VISIBLE);
			// This variant hides the second button, so one button switches between share and
			// download icons via setMode.
			getbtn_right2().setVisibility(View.GONE);
			getbtn_right().setDrawRight(R.attr.new_share_icon);
			getbtn_right().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (currentTag == 0) {
						String mUrl = "http://vip.courses.example/MVIP/CourseList?subjectparentid=" + VersionConfig.getSubjectParent();
						ShareUtils mShare = new ShareUtils(LiveVodMainActivity.this, "我在学"+
								getResources().getString(R.string.app_paper)+"VIP课，名师直播授课，效果超赞，你也来吧!",
								BitmapFactory.decodeResource(getResources(), R.drawable.share_img), mUrl, getResources().getString(R.string.app_paper)+"VIP课", false);
						mShare.share();
						MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_liveVod_share");
					} else {
						 TouristManager.onClick(LiveVodMainActivity.this,2,0,false, "登录/注册后即可下载。", new ClickListener() {
							 @Override
			                    public void onClick() {
			                    	
			                        		MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_liveVod_Download");
						                startActivity(new Intent(LiveVodMainActivity.this,LiveFloderActivity.class));
			                    }
			                });
				
					}
				}
			});
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		String packageName = Utils.getPackageName();
		if ("wannengku".equalsIgnoreCase(packageName)) {
			// Reset on each resume so the notification tag is refreshed when returning from
			// NotificationMessageActivity.
			setNotifyTag(0);
		}
		if(mAllLiveFragment!=null){
			// The all page refreshes its data every time the activity comes back to the front.
			mAllLiveFragment.notfysetData();
		}
	}
	private void initView()
	{
		mBtnTodayLive.setOnClickListener(this);
		mBtnNearLive.setOnClickListener(this);
		mImZhixun.setOnClickListener(this);
	}
	private void initData()
	{
		mViewPager.setVisibility(View.VISIBLE);
		// The list must be filled before setAdapter, because MyPagerAdapter reads it for both
		// getItem and getCount.
		list = new ArrayList<Fragment>();
		mAllLiveFragment = new AllLiveFragment();
		mMyLiveFragment = new MyLiveFragment();
		list.add(mAllLiveFragment);
		list.add(mMyLiveFragment);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// With only two pages, a limit of 2 keeps both fragments alive, so swiping does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int arg0)
			{
				// Swiping mirrors the header button clicks; only page 0 also refreshes its
				// fragment's data.
				if(arg0==0){
					MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_liveVod_slide_jingpin");
					currentTag=0;
					doChange(currentTag);
					if(mAllLiveFragment!=null){
						mAllLiveFragment.notfysetData();
					}
					
				}else if(arg0==1){
					MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_liveVod_slide_Mine");
					currentTag = 1;
					doChange(currentTag);
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
	}
	/**
	 * tag only chooses the indicator heights in pixels, 4 for the selected tab and 1 for the
	 * other; colors and the title icon come from setMode, which uses currentTag instead.
	 */
	protected void doChange(int tag)
	{
		setMode();
		if (tag == 0)
		{
			LayoutParams pTodayLive = mTvTodayLive.getLayoutParams();
			pTodayLive.height = 4;
			mTvTodayLive.setLayoutParams(pTodayLive);
			LayoutParams pNearLive = mTvNearLive.getLayoutParams();
			pNearLive.height = 1;
			mTvNearLive.setLayoutParams(pNearLive);
		}
		else if (tag == 1)
		{
			LayoutParams pTodayLive = mTvTodayLive.getLayoutParams();
			pTodayLive.height = 1;
			mTvTodayLive.setLayoutParams(pTodayLive);
			
			LayoutParams pNearLive = mTvNearLive.getLayoutParams();
			pNearLive.height = 4;
			mTvNearLive.setLayoutParams(pNearLive);
		}
	}
	
	/**
	 * Besides text and indicator colors, the title button icon switches to share on tab 0 and
	 * download on tab 1, matching what its click handler does for that tab.
	 */
	private void setMode() {
		String packageName = Utils.getPackageName();
		if (currentTag == 0) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mTvTodayLive.setBackResource(R.attr.new_wenzi_cheng);
			mTvNearLive.setBackResource(R.attr.new_fenge_line);
			if ("wannengku".equalsIgnoreCase(packageName)) {
				getbtn_right2().setImageRes(R.attr.new_share_icon);
			} else if ("wantiku".equalsIgnoreCase(packageName)) {
				getbtn_right().setDrawRight(R.attr.new_share_icon);
			}
		} else if (currentTag == 1) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
			mTvTodayLive.setBackResource(R.attr.new_fenge_line);
			mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
			if ("wannengku".equalsIgnoreCase(packageName)) {
				getbtn_right2().setImageRes(R.attr.new_downlaod_icon);
			} else if ("wantiku".equalsIgnoreCase(packageName)) {
				getbtn_right().setDrawRight(R.attr.new_downlaod_icon);
			}
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_today_live:
				MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_liveVod_btn_today_live");	
				currentTag = 0;
				doChange(currentTag);
				// When this changes the page, ViewPager also calls onPageSelected, which repeats
				// doChange and logs its own swipe event.
				mViewPager.setCurrentItem(currentTag);
				if(mAllLiveFragment!=null){
				mAllLiveFragment.notfysetData();
				}
				break;
			case R.id.btn_near_live:
				MobclickAgent.onEvent(LiveVodMainActivity.this, "V3_liveVod_btn_near_live");	
				currentTag = 1;
				doChange(currentTag);
				mViewPager.setCurrentItem(currentTag);
				break;
			case R.id.checked_right:
				if (currentTag == 0) {
					String mUrl = "http://vip.courses.example/MVIP/CourseList?subjectparentid=" + VersionConfig.getSubjectParent();
					ShareUtils mShare = new ShareUtils(LiveVodMainActivity.this, "我在学"+
							getResources().getString(R.string.app_paper)+"VIP课，名师直播授课，效果超赞，你也来吧!",
							BitmapFactory.decodeResource(getResources(), R.drawable.share_img), mUrl, getResources().getString(R.string.app_paper)+"VIP课", false);
					mShare.share();
				} else {
					startActivity(new Intent(LiveVodMainActivity.this,LiveFloderActivity.class));
		
				}
				break;
			// Rebuilds the fragment list and sets a new adapter through initData.
			case R.id.reLoading:
				initData();
				break;
			default:
				break;	
		}
		
	}

	public class MyPagerAdapter extends FragmentPagerAdapter
	{
		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public Fragment getItem(int index)
		{
			// Index 0 is the all page and 1 the my page, in the order initData added them.
			return list.get(index);
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}
	}
	private void initXNzhixun()
	{
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// For example a 1920 pixel tall display gives a lower drag limit of 1870.
		screenHeight = dm.heightPixels-INTI_HEIGHT_NUM;
	}
	@SuppressLint("ClickableViewAccessibility") 
	private void initDragBtn()
	{
		// Loads the floating button image from a URL held by the application, using shared image
		// options.
		ExamApplication.imageLoader.displayImage(ExamApplication.ImgUrlXiaoNeng, mImZhixun, Utils.optionXiaoNeng);
		// draggable consult button: snaps to the nearest side on release, a short tap opens the consult screen
		mImZhixun.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN :
						// Both the moving reference and the tap origin start at the press point.
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						oldX = lastX;
						oldY = lastY;
						break;
					case MotionEvent.ACTION_MOVE :
						int pawX = (int) event.getRawX();
	                    int pawY = (int) event.getRawY();
	                    // Only a changed position moves the button; an unchanged one sets the
	                    // return value to false.
	                    if ((pawX != lastX) || (pawY != lastY))
	                    {
	                        int dx = pawX - lastX;
	                        int dy = pawY - lastY;
	                        int left = v.getLeft() + dx;
	                        int top = v.getTop() + dy;
	                        int right = v.getRight() + dx;
	                        int bottom = v.getBottom() + dy;
	                        // Each edge is clamped while keeping the width and height; for
	                        // example, left −20 with width 150 becomes left 0, right 150.
	                        if (left < 0)
	                        {
	                            left = 0;
	                            right = left + v.getWidth();
	                        }
	                        if (right > screenWidth) {
	                            right = screenWidth;
	                            left = right - v.getWidth();
	                        }
	
	                        if (top < 0)
	                        {
	                            top = 0;
	                            bottom = top + v.getHeight();
	                        }
	                        if (bottom > screenHeight)
	                        {
	                            bottom = screenHeight;
	                            top = bottom - v.getHeight();
	                        }
	                        // Kept so ACTION_UP can snap from the last placed bounds.
	                        mleft = left;
	                        mright = right;
	                        mbottom = bottom;
	                        mtop = top;
	                        // Reference point moves with each step, so the next delta is measured
	                        // from here, not from the press point.
	                        lastX = (int) event.getRawX();
	                        lastY = (int) event.getRawY();
	                        v.layout(left, top, right, bottom);
	                        falg = true;
			
	                    } else {
	                    	falg = false;
	                    }
						break;
					case MotionEvent.ACTION_UP :
						// Snapping happens only once the button has been dragged; for example with
						// screenWidth 1080 and width 150, a release with right 700 is past 540, so
						// it snaps to left 930, right 1080; right 400 would snap to left 0, right
						// 150.
						if ((mright != INIT_NUM) || (mleft != INIT_NUM)) {
							if (mright > (screenWidth/2)) {
								mright = screenWidth;
								mleft = mright - v.getWidth();
							} else {
								mleft = 0;
								mright = mleft + v.getWidth();
							}
							v.layout(mleft, mtop, mright, mbottom);
							lastX = (int) event.getRawX();
		                    lastY = (int) event.getRawY();
	    				}
						 newX = (int) event.getRawX();
	                     newY = (int) event.getRawY();
	                     Log.v("MoveXiaoNeng", "dx = " + (newX - oldX) + " ,dy = " + (newY - oldY));
	                     // Treated as a tap when the total movement from press to release is under
	                     // 10 pixels on both axes, for example 6 and 3; a drag of 40 pixels does
	                     // not open the screen.
	                     if ((Math.abs(newX - oldX) < 10) && (Math.abs(newY - oldY) < 10)) {
	                    	 Log.v("MoveXiaoNeng", "start :: success");
	 						MobclickAgent.onEvent(LiveVodMainActivity.this, "xiaoneng_zhixun");
	 						MobclickAgent.onEvent(LiveVodMainActivity.this, "Live_vod_zhixun");
		 					XNConfig.StartXNActivity(LiveVodMainActivity.this);
		 					
	                     }
					
						break;
				}
				// The image also has a click listener from initView, which makes it clickable, so
				// a false return still lets the view's own touch handling take later events of the
				// gesture.
				return falg;
			}
		});
	}

}
