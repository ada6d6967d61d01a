/*
 * Shows one course's live-class screen: a ViewPager of two or three fragments (live list, playback
 * list, and a practice page only when the passed MyLiveInfo's showPractice is 1), with tab buttons
 * and underline bars kept in step through the shared currentTag field and doChange. onCreate binds
 * views and reads MyLiveInfo and the starting tab from the intent extras. It then builds the pages
 * only if the network is up, and the reload button reruns that step. Two worker-thread tasks fill
 * shared state: one fetches the head master and reveals a WeChat contact card, and the other runs
 * on every resume and hands the agreement state to the live and playback fragments.
 */
package com.solvito.tiku.live.vod;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.info.SignedAgreementInfo;
import com.solvito.tiku.json.HeadMasterParser;
import com.solvito.tiku.util.MasterIdCountRunnable;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassCourseListActivity extends BaseFragmentActivity implements View.OnClickListener{
    private RelativeLayout re_weixin;
    private ImageView im_head_phone;
    private TextView tv_wx_hao,tv_name;
    private Button  btn_add_weixin;
    private View mIncludeNetwork;
    private Button mReLoading;
    private ColorButton mBtnTodayLive,mBtnNearLive,btn_near_practice;
    private ColorTextView mTvTodayLive,mTvNearLive,tv_near_practice;
    private ViewPager mViewPager;
    private onLineLiveFragment mOnLineLiveFragment;
    private OffLineLiveFragment mOffLineLiveFragment;
    private PracticeLiveFragment mPracticeLiveFragment;
    private MyLiveInfo mMyLiveInfo;
    /**
     * Selected page index: 0 live, 1 playback, 2 practice; callers set it before calling doChange
     * because setMode reads this field, not doChange's argument.
     */
    private int currentTag = 0;
    /**
     * Pages in ViewPager order, built in initData and read by MyPagerAdapter, so the adapter is
     * attached only after the list is filled.
     */
    private ArrayList<Fragment> list = null;
    private View rl_near_practice;
    /**
     * Written by HeadMasterRunnable on a worker thread; it stays null until that request parses,
     * and showWeiXinDialog reads its fields.
     */
    private HeadMasterInfo mHeadMasterInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_class_course_list);
        findViewById();
        initView();
        initData();
    }
    
    /**
     * Besides binding views, this reads the extras: the bundle must hold a MyLiveInfo under
     * "MyLiveInfo", and getInt gives tab 0 when "currentTag" is absent; it must run before
     * initView and initData, which both read mMyLiveInfo.
     */
    private void findViewById(){
    	re_weixin=(RelativeLayout)findViewById(R.id.re_weixin);
    	im_head_phone=(ImageView)findViewById(R.id.im_head_phone);
    	tv_wx_hao=(TextView)findViewById(R.id.tv_wx_hao);
    	tv_name=(TextView)findViewById(R.id.tv_name);
    	btn_add_weixin=(Button) findViewById(R.id.btn_add_weixin);
    	btn_add_weixin.setOnClickListener(this);
        mIncludeNetwork = findViewById(R.id.include_network);
        mReLoading = (Button)findViewById(R.id.reLoading);
        mBtnTodayLive = (ColorButton)findViewById(R.id.btn_today_live);
        mBtnNearLive = (ColorButton)findViewById(R.id.btn_near_live);
        mTvTodayLive = (ColorTextView)findViewById(R.id.tv_today_live);
        mTvNearLive = (ColorTextView)findViewById(R.id.tv_near_live);
        rl_near_practice = (View)findViewById(R.id.rl_near_practice);
        btn_near_practice = (ColorButton)findViewById(R.id.btn_near_practice);
        tv_near_practice = (ColorTextView)findViewById(R.id.tv_near_practice);
        Bundle bundle = getIntent().getExtras();
        mMyLiveInfo = (MyLiveInfo)bundle.get("MyLiveInfo");
        currentTag = bundle.getInt("currentTag");
        mViewPager = (ViewPager)findViewById(R.id.pager);
        mBtnTodayLive.setText("直播列表");
        mBtnNearLive.setText("回放列表");
    }

	   
	private void initView(){
        mBtnTodayLive.setOnClickListener(this);
        mBtnNearLive.setOnClickListener(this);
        btn_near_practice.setOnClickListener(this);
        mReLoading.setOnClickListener(this);
        // Any non-zero value shows the practice tab here, but initData then hides it again unless
        // the value is exactly 1.
        if(mMyLiveInfo.getShowPractice() == 0){
    		rl_near_practice.setVisibility(View.GONE);
        }else {
        	rl_near_practice.setVisibility(View.VISIBLE);
        }
	}
	
    /**
     * When offline, only the network-error include is shown and no pages exist; each reload
     * creates fresh fragments and a new adapter.
     */
    private void initData(){
        if(!Utils.isNetConnected(this)){
            mIncludeNetwork.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        }else{
        	mViewPager.setVisibility(View.VISIBLE);
        	mIncludeNetwork.setVisibility(View.GONE);
	        list = new ArrayList<Fragment>();
	    	// The callback lets the live fragment jump the pager to the playback page and restyle
	    	// the tabs.
	    	mOnLineLiveFragment = new onLineLiveFragment(new onLineLiveFragment.Listener() {
				
				@Override
				public void toHuikan() {	
					currentTag = 1;
					doChange(currentTag);
					 mViewPager.setCurrentItem(currentTag);
				}
			});
	    	mOffLineLiveFragment = new OffLineLiveFragment();
	    	mPracticeLiveFragment = new PracticeLiveFragment();
	    	mPracticeLiveFragment.setWebCastCourseId(mMyLiveInfo.getCourseId());
	    	list.add(mOnLineLiveFragment);
	    	list.add(mOffLineLiveFragment);
	    	// The tab is hidden first and shown only when the practice page is added, so visible
	    	// tabs match list size; for example, showPractice 2 leaves two pages and no practice
	    	// tab.
	    	rl_near_practice.setVisibility(View.GONE);
        	if(mMyLiveInfo.getShowPractice() == 1) {
        		list.add(mPracticeLiveFragment);
            	rl_near_practice.setVisibility(View.VISIBLE);
        	}
	    	setTitle(mMyLiveInfo.getCurseName());
	    	
	    	mOnLineLiveFragment.init(mMyLiveInfo.getCourseId(),currentTag);
	    	mOffLineLiveFragment.init(mMyLiveInfo.getCourseId(),currentTag,mMyLiveInfo.getCurseName());
	    	Log.v("DDDDDD", "onCreateView :: mMyLiveInfo.getCourseId() == "
	    			+ mMyLiveInfo.getCourseId() );
	    	mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	    	// A limit of 2 keeps every page of a three-page list alive, so switching tabs does not
	    	// rebuild fragments.
	    	mViewPager.setOffscreenPageLimit(2);
	    	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    		
	    		@Override
	    		public void onPageSelected(int position) {
	    			// Swipes map the position straight to the tag, so swiping and tapping leave
	    			// the tabs in the same state.
	    			if(position == 0){
	    				currentTag = 0;
	    				doChange(currentTag);
	    			}else if(position == 1){
	    				currentTag = 1;
	    				doChange(currentTag);
	    			}
	    			else if(position == 2){
	    				currentTag = 2;
	    				doChange(currentTag);
	    			}
	    		}
	    		
	    		@Override
	    		public void onPageScrolled(int arg0, float arg1, int arg2) {
	    			
	    		}
	    		
	    		@Override
	    		public void onPageScrollStateChanged(int arg0) {
	    			
	    		}
	    	});
	    	// The tabs are styled before the pager moves, so the starting tab from the extras is
	    	// highlighted on first show.
	    	doChange(currentTag);
            mViewPager.setCurrentItem(currentTag);
            Utils.executeTask(new HeadMasterRunnable());
        }
    }

    /**
     * The selected tab's underline gets height 4 and the other two get 1; these LayoutParams
     * heights are raw pixels. setMode runs first to recolor from currentTag.
     */
    protected void doChange(int tag){
    	setMode();
    	if(tag == 0){
    		ViewGroup.LayoutParams pTodayLive = mTvTodayLive.getLayoutParams();
    		pTodayLive.height = 4;
    		mTvTodayLive.setLayoutParams(pTodayLive);
    		ViewGroup.LayoutParams pNearLive = mTvNearLive.getLayoutParams();
    		pNearLive.height = 1;
    		mTvNearLive.setLayoutParams(pNearLive);
    		ViewGroup.LayoutParams pPractice = tv_near_practice.getLayoutParams();
    		pPractice.height = 1;
    		tv_near_practice.setLayoutParams(pPractice);
    	}
    	else if(tag == 1){
    		ViewGroup.LayoutParams pTodayLive = mTvTodayLive.getLayoutParams();
    		pTodayLive.height = 1;
    		mTvTodayLive.setLayoutParams(pTodayLive);
    		ViewGroup.LayoutParams pNearLive = mTvNearLive.getLayoutParams();
    		pNearLive.height = 4;
    		mTvNearLive.setLayoutParams(pNearLive);
    		ViewGroup.LayoutParams pPractice = tv_near_practice.getLayoutParams();
    		pPractice.height = 1;
    		tv_near_practice.setLayoutParams(pPractice);
    	}
    	else if(tag == 2){
    		ViewGroup.LayoutParams pTodayLive = mTvTodayLive.getLayoutParams();
    		pTodayLive.height = 1;
    		mTvTodayLive.setLayoutParams(pTodayLive);
    		ViewGroup.LayoutParams pNearLive = mTvNearLive.getLayoutParams();
    		pNearLive.height = 1;
    		mTvNearLive.setLayoutParams(pNearLive);
    		ViewGroup.LayoutParams pPractice = tv_near_practice.getLayoutParams();
    		pPractice.height = 4;
    		tv_near_practice.setLayoutParams(pPractice);
    	}
    }
    
    /**
     * The selected tab gets new_wenzi_cheng text and bar, and the others get new_wenzi_shen text
     * and a new_fenge_line bar. The colors are theme attributes resolved by ColorButton and
     * ColorTextView.
     */
    private void setMode(){
        if(currentTag == 0){
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_cheng);
            btn_near_practice.setTextColorResource(R.attr.new_wenzi_shen);
            mTvTodayLive.setBackResource(R.attr.new_wenzi_cheng);
            mTvNearLive.setBackResource(R.attr.new_fenge_line);
            tv_near_practice.setBackResource(R.attr.new_fenge_line);
        }else if(currentTag == 1){
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
            btn_near_practice.setTextColorResource(R.attr.new_wenzi_shen);
            tv_near_practice.setBackResource(R.attr.new_fenge_line);
            mTvTodayLive.setBackResource(R.attr.new_fenge_line);
            mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
        }else if(currentTag == 2){
            mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
            btn_near_practice.setTextColorResource(R.attr.new_wenzi_cheng);
            tv_near_practice.setBackResource(R.attr.new_wenzi_cheng);
            mTvTodayLive.setBackResource(R.attr.new_fenge_line);
            mTvNearLive.setBackResource(R.attr.new_fenge_line);
        }
    }
    

	@Override
	public void onClick(View v) {
		// Each tab button sets the tag, restyles, then moves the pager; when the page actually
		// changes, onPageSelected repeats the same doChange.
		switch (v.getId()) {
		case R.id.btn_add_weixin:
			showWeiXinDialog();
			break;
		case R.id.btn_today_live:
			currentTag = 0;
			doChange(currentTag);
        	mViewPager.setCurrentItem(currentTag);
			break;
		case R.id.btn_near_live:		
			currentTag = 1;
			doChange(currentTag);
        	mViewPager.setCurrentItem(currentTag);
			break;
		case R.id.btn_near_practice:
			currentTag = 2;
			doChange(currentTag);
        	mViewPager.setCurrentItem(currentTag);
			break;
		case R.id.reLoading:
			// Reloading reruns the connectivity check and, if connected, rebuilds all pages.
			initData();
			break;
		default:
			break;
		}
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Because this runs on every resume, the fragments receive freshly fetched agreement state
    	// each time the screen returns to the foreground.
    	Utils.executeTask(new SignedAgreementRunable());
    };
    
    /**
     * Records the analytics event, reports the master with action code 1, and copies the WeChat ID
     * to the clipboard. It then shows a two-button dialog whose right button opens WeChat.
     */
    private void showWeiXinDialog() {
    	MobclickAgent.onEvent(this, "V4_add_weixin");
    	Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId, 1));
    	// 复制好的微信号   	
    	ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
    	cm.setText(mHeadMasterInfo.weChat);  
    	
    	DialogUtils dialogUtils = new DialogUtils(ClassCourseListActivity.this, 2, "已经成功复制“" + mHeadMasterInfo.masterName + "“的微信号啦！快去打开微信，加个好友吧！" + mHeadMasterInfo.masterName + "有问必答~", "好棒啊", new String[]{"加过了", "打开微信"},true, new OnDialogListener(){

			@Override
			public void onRightButton() {
    	         IWXAPI api;  
    	         api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(),Keys.APP_ID);   	       
    	         api.registerApp(Keys.APP_ID); 
    	         
    	         boolean bIsPaySupported = false;
    	         // WeChat opens only when the installed app reports an API level at least this
    	         // constant; otherwise a toast asks the user to check that WeChat is installed.
    	         bIsPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
    	         if(!bIsPaySupported){
    	        	 MyToast.show(ClassCourseListActivity.this, "检查是否安装微信", Toast.LENGTH_LONG);
    	         }else {
    	        	 MobclickAgent.onEvent(ClassCourseListActivity.this, "V4_open_wexin");
    	        	 // Action code 2 marks opening WeChat, while code 1 marked copying the ID.
    	        	 Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId, 2));
    	 			 Intent intent = new Intent();    	 
    	 			 // Starts WeChat's launcher activity by explicit component, and
    	 			 // FLAG_ACTIVITY_NEW_TASK puts it in its own task.
    	 			 ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");   
    	 			 intent.setAction(Intent.ACTION_MAIN);   
    	 			 intent.addCategory(Intent.CATEGORY_LAUNCHER);   
    	 			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
    	 			 intent.setComponent(cmp);   
    	 			 startActivity(intent);
    	         }
			}});
    	dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
    	dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
	}
    
    /**
     * Fills the head master URL template with HeadMasterId, downloads and parses it off the UI
     * thread, then posts back to show the card only when the info is non-null with a non-zero
     * masterId. Any exception is printed and leaves the card hidden.
     */
    class HeadMasterRunnable implements Runnable {

		@Override
		public void run() {
			String url = String.format(getString(R.string.url_HeadMaster), mMyLiveInfo.HeadMasterId);			
			Log.v("HeadMaster", "url = " + url);
			
			HttpDownload httpDownload;
			try {
				httpDownload = new HttpDownload(url);
				String content = httpDownload.getContent();
				Log.v("HeadMaster", "content = " + content);
				mHeadMasterInfo = HeadMasterParser.parse(content);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mHeadMasterInfo != null
								&& mHeadMasterInfo.masterId != 0) {
							re_weixin.setVisibility(View.VISIBLE);
							ExamApplication.imageLoader.displayImage(
									mHeadMasterInfo.avatar, im_head_phone,
									Utils.optSDcardCach);
							tv_wx_hao.setText(mHeadMasterInfo.weChat);
							tv_name.setText(mHeadMasterInfo.masterName);
						}

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
    }
    
    /**
     * Serves pages from the shared list, so the count follows it: 2 pages, or 3 with practice.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter
    {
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
     * Fetches the course's agreement state and acts only when "S" is 1. Details are read from
     * "SignedAgreement" only when HadSignedAgreement is false; otherwise only the flag is set. The
     * same object goes to the live and playback fragments but not to the practice page.
     */
    class SignedAgreementRunable implements Runnable{

		@Override
		public void run() {
			// courseId is joined with an empty string so it fills the template's string
			// placeholder.
			String signedUrl = String.format(getString(R.string.url_GetWebCastAgreement), mMyLiveInfo.getCourseId()+"");
			HttpDownload httpDownload;
			try {
				httpDownload = new HttpDownload(signedUrl);
				String content = httpDownload.getContent();
				JSONObject jsonObject = new JSONObject(content);
				int state = jsonObject.optInt("S");
				if(state == 1){
					SignedAgreementInfo signedAgreementInfo = new SignedAgreementInfo();   
					signedAgreementInfo.HadSignedAgreement = jsonObject.optBoolean("HadSignedAgreement");
					if(!signedAgreementInfo.HadSignedAgreement){
						JSONObject signedAgreementJson = jsonObject.optJSONObject("SignedAgreement");
						signedAgreementInfo.AgreementTitle = signedAgreementJson.optString("AgreementTitle");
						signedAgreementInfo.AgreementUrl = signedAgreementJson.optString("AgreementUrl");
						signedAgreementInfo.SignedAgreementId = signedAgreementJson.optInt("SignedAgreementId");
						signedAgreementInfo.SignedDate = signedAgreementJson.optString("SignedDate");
						signedAgreementInfo.WebcastCourseId = signedAgreementJson.optString("WebcastCourseId");
					}
					mOnLineLiveFragment.setSignedAgreementInfo(signedAgreementInfo);
					mOffLineLiveFragment.setSignedAgreementInfo(signedAgreementInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	
    }
    

}
