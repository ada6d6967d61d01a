/*
 * Shows a chapter's handouts as swipeable web pages, one page per DownloadInfo passed in the
 * launching intent, and drives the video, exercise, mastery and day/night controls around them.
 * onCreate reads the list and the start position from the intent and builds the pager. It then
 * starts background requests for purchase state and read state, whose results are applied back on
 * the UI thread. Each page selection updates currentIndex, the page counter and the button states,
 * and swiping past either end offers the neighbouring chapter through DialogBuyHoudout. A
 * standard-report request run on every resume refreshes mIsBuyExercise through refresh(), and
 * results from the pay screens either reload state or close the activity.
 */
package com.solvito.newer.tiku.chapter_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.test_activity.NotificationMessageActivity;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.json.StandardReportParser;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.HintDialog;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterWebViewActivity extends BaseActivity {
	private ViewPager mViewPager = null;
	private ChapterAdapter mChapterAdapter;
	/**
	 * Index into list of the handout on screen. doReceiver sets it from the siteId extra and
	 * onPageSelected updates it; click handlers and background tasks read it to pick the current
	 * DownloadInfo.
	 */
	private int currentIndex = 0;
	private String siteId;
	private ArrayList<DownloadInfo> list;
	/**
	 * mIsBuy stays -1 until the purchase request succeeds, so -1 means the state is unknown.
	 * PreHandoutCount shifts the displayed page number and ToatalHandoutCount is the number shown
	 * after the slash.
	 */
	private int mIsBuy = -1,PreHandoutCount,ToatalHandoutCount;
	/**
	 * Neighbouring chapters read from the intent extras. When one is null, swiping past that end
	 * shows no dialog.
	 */
	private DownloadInfo mPreDownloadInfo, mNextDownloadInfo;
	/**
	 * Starts from the current item's IsBuyChapter and is replaced by refresh() when a matching
	 * standard-report entry arrives.
	 */
	private boolean mIsBuyExercise = false;
	/**
	 * Recomputed on each page selection; onPageScrolled uses them to detect swipes past either
	 * end.
	 */
	private boolean isLastPage = false, isFirstPage = false;
	/**
	 * isDragPage is true only while the user is dragging. canJumpPage blocks a second
	 * DialogBuyHoudout until the one on screen is dismissed.
	 */
	private boolean isDragPage = false,canJumpPage = true;
	private HintDialog mHintDialog;
	private MySharedPreferences mMySharedPreferences;
	private boolean mIsFirstSingleLogin;
	private MyDialog mMyDialog;
	/**
	 * Filled on a worker thread by StandardReportRunnable and read by refresh() on the main
	 * thread.
	 */
	private List<TreeElementInfo> SpecialFirstList = null;
	/**
	 * Created with the activity on the main thread, so its posts run on the main looper.
	 */
	private Handler handler = new Handler();
	private ImageView im_master,im_night;
	private ColorTextView btn_night;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTag(5);
		super.onCreate(savedInstanceState);
		// Adds one to the static handout counter in TouristManager on every creation, which
		// includes recreation after a configuration change.
		TouristManager.mLectureNum++;
		setContentLayout(R.layout.new_activity_chapterwebview);
		mMyDialog = new MyDialog(ChapterWebViewActivity.this, R.style.dialog,
				true);
		mMyDialog.setTextTip(getString(R.string.tip_areaexam_loading));
		// initView must run before doReceiver, because doReceiver sets the adapter on the
		// mViewPager that initView looks up. doReceiver must run before any list access below,
		// since it fills list.
		initView();
		doReceiver();
		// Any nonzero IsBuyChapter counts as bought.
		mIsBuyExercise = list.get(currentIndex).getIsBuyChapter() == 0 ? false : true;
		mMySharedPreferences = MySharedPreferences
				.getMySharedPreferences(this);
		// Defaults to true, so the swipe hint appears on the first visit only; the flag is cleared
		// right after the hint is shown.
		mIsFirstSingleLogin = mMySharedPreferences.getbooleanValue(
				"LoginWebViewFirst", true);
		// Runs asynchronously, so mIsBuy is still -1 during the rest of onCreate.
		loadBuyState();
		// An empty id and "0" both mean the item has no video, so the video button is disabled.
		// getVideoId is expected to be non-null here.
		if (list.get(currentIndex).getVideoId().equals("") || list.get(currentIndex).getVideoId().equals("0")) {
			findViewById(R.id.btn_all_start).setEnabled(false);
		} else {
			findViewById(R.id.btn_all_start).setEnabled(true);
		}
		if (list.get(currentIndex).getChapterSiteId() == 0) {
			if (list.get(currentIndex).getExamSiteId() == 0) {
				findViewById(R.id.btn_lianxi).setEnabled(true);
			} else {
				findViewById(R.id.btn_lianxi).setEnabled(true);
			}
		} else {

			if (!mIsBuyExercise) {
				findViewById(R.id.btn_lianxi).setEnabled(true);
			} else {
				findViewById(R.id.btn_lianxi).setEnabled(true);
			}
		}
		// Asynchronous; the mastery controls keep their layout defaults until the response
		// arrives.
		hasRead(list.get(currentIndex).getHandoutId());
		mHintDialog = new HintDialog(ChapterWebViewActivity.this,
				R.style.dialog);
		mHintDialog.setCancelable(true);
		mHintDialog.setCanceledOnTouchOutside(true);
		if (mIsFirstSingleLogin) {
			mHintDialog.setImageView(R.drawable.left_right_switch);
			mHintDialog.show();
			mMySharedPreferences.setbooleanValue("LoginWebViewFirst", false);
		}
		// Only for the wannengku package: the right title button is hidden and given a handler
		// that passes two TouristManager checks before opening the notification list with request
		// code 1638.
		String packageName = Utils.getPackageName();
		if("wannengku".equalsIgnoreCase(packageName))
		{
			getbtn_right().setVisibility(View.GONE);
			getbtn_right().setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					TouristManager.onClick(ChapterWebViewActivity.this, 1, 0,false, new TouristManager.ClickListener(){

						@Override
						public void onClick() {
							TouristManager.onClick(ChapterWebViewActivity.this, 4, 0,false, new TouristManager.ClickListener(){

								@Override
								public void onClick() 
								{
									MobclickAgent.onEvent(ChapterWebViewActivity.this, "V3_PersonalCenterNotify");									
									Intent notification_intent = new Intent(ChapterWebViewActivity.this,NotificationMessageActivity.class);
									notification_intent.putExtra("Flag","0");
									startActivityForResult(notification_intent, 1638);
									overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
								}
								
							});
						}
						
					});

				}
			});
		}
		// Makes visible the page counter that doReceiver filled in through setHandoutNumber.
		getHandoutText().setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a purchase made on another screen is picked up when the user
		// returns. It needs the account info held by ExamApplication.
		Utils.executeTask(new StandardReportRunnable(ExamApplication
				.getAccountInfo().subjectId, ExamApplication.getAccountInfo().userId));
		String packageName = Utils.getPackageName();
		if("wannengku".equalsIgnoreCase(packageName))
		{
		}
	}

	/**
	 * Fetches the purchase flag for the siteId extra on a worker thread. On MsgCode 1 it writes
	 * IsBuy to mIsBuy on the UI thread, and any other code leaves mIsBuy unchanged. If the request
	 * or the parsing throws, the video button is enabled only when the current item's video has
	 * already been downloaded.
	 */
	private void loadBuyState() {
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				final String url = String.format(
						getString(R.string.url_chapter_buyvedio),
						getIntent().getStringExtra("siteId"));
				HttpDownload httpDownload;
				try {
					httpDownload = new HttpDownload(url);
					final String content = httpDownload.getContent();
					final JSONObject jobj = new JSONObject(content);
					if (jobj.getInt("MsgCode") == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// Assigned on the UI thread, where the click and page handlers
									// that read mIsBuy also run.
									mIsBuy = jobj.getInt("IsBuy");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// 400: the video has been fully downloaded
							boolean state = DataSetVadio.getDownloadStateById(list.get(currentIndex).getVideoId()) == 400 ? true
									: false;
							if (!state) {
								findViewById(R.id.btn_all_start).setEnabled(false);
							} else if (state) {
								findViewById(R.id.btn_all_start).setEnabled(true);
							}
						}
					});

				}
			}
		});
	}

	/**
	 * Asks the server whether the handout with this id has been read. On MsgCode 1 it updates the
	 * mastery controls on the UI thread: IsRead 0 enables the mark button and shows the unmastered
	 * icon, and 1 disables it and shows the mastered icon. Other IsRead values change nothing, and
	 * failures are only logged.
	 */
	public void hasRead(final String courseid) {
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				final String url = String.format(
						getString(R.string.url_chapter_read),
						courseid);
				HttpDownload httpDownload;
				try {
					httpDownload = new HttpDownload(url);
					final String content = httpDownload.getContent();
					final JSONObject jobj = new JSONObject(content);
					if (jobj.getInt("MsgCode") == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									switch (jobj.getInt("IsRead")) {
										case 0:
											findViewById(R.id.btn_all_stop).setEnabled(true);
											im_master.setImageResource(R.drawable.handout_unmaster);
											break;
										case 1:
											findViewById(R.id.btn_all_stop).setEnabled(false);
											((ColorImageView)im_master).setImageRes(R.attr.handout_master_day);
											break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});
	}

	/**
	 * Reads the handout list, the site id, the page offsets and the neighbouring chapters from the
	 * intent, picks the starting page and sets up the pager. The list extra must be present and
	 * non-empty, because every later list access assumes it.
	 */
	private void doReceiver() {
		list = getIntent().getParcelableArrayListExtra("CCDownloadInfoList");
		siteId = getIntent().getStringExtra("siteId");
		PreHandoutCount = getIntent().getIntExtra("PreHandoutCount", 0);
		ToatalHandoutCount = getIntent().getIntExtra("ToatalHandoutCount", 0);
		// The total never falls below the number of handouts held. For example, a total of 3 with
		// 5 items shows /5.
		if(ToatalHandoutCount<list.size())
		{
			ToatalHandoutCount = list.size();
		}
		Bundle bundle = getIntent().getExtras();
		// Both neighbours stay null when the intent has no extras.
		if(bundle != null)
		{
			mPreDownloadInfo = (DownloadInfo) bundle.getSerializable("PreDownloadInfo");
			mNextDownloadInfo = (DownloadInfo) bundle.getSerializable("NextDownloadInfo");
		}
		Log.v("getPreHandoutCount", "siteId = " + siteId);
		// The loop does not stop at the first match, so when several items share the site id the
		// last one is chosen. With no match the pager starts at index 0.
		for (int i = 0; i < list.size(); i++) {
			if (siteId.equals(list.get(i).getSiteId() + "")) {
				Log.v("getPreHandoutCount", "equals Name= "
						+ list.get(i).getName());
				currentIndex = i;
			}
		}
		Log.v("getPreHandoutCount","currentIndex= " + currentIndex);
		// With a single item, currentIndex 0 makes both flags true.
		isLastPage = currentIndex == list.size() -1 ? true : false; 
		isFirstPage = currentIndex == 0 ? true : false;
		// The displayed number is 1-based and shifted by PreHandoutCount: index 2 with 10 earlier
		// handouts shows 13, wrapped in a font tag coloured with the new_bg string.
		String prePage = "<font color='"	+ ExamApplication.getInstance().getString(R.string.new_bg) + "'>" + (currentIndex + 1 + PreHandoutCount) + "</font>";
		String strPage = prePage + "/" + ToatalHandoutCount;
		setHandoutNumber(strPage);
		setTitle(list.get(currentIndex).getName());
		mChapterAdapter = new ChapterAdapter();
		mViewPager.setAdapter(mChapterAdapter);
		// Keeps up to five pages on each side of the current one alive, so their WebViews are not
		// rebuilt when the user swipes back.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setCurrentItem(currentIndex);
	}

	private void initView() 
	{
		im_master = (ColorImageView)findViewById(R.id.im_master);
		im_night = (ColorImageView)findViewById(R.id.im_night);
		btn_night = (ColorTextView)findViewById(R.id.btn_night);
		// When the handout day flag is already set, the icon and label are switched; otherwise the
		// layout defaults stay.
		if(ExamApplication.getHandoutDay())
		{
			im_night.setImageResource(R.drawable.handout_day);
			btn_night.setText("白天");
		}
		findViewById(R.id.re_night).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Flips the application-wide handout day flag and swaps the icon and label to
				// match. It then applies the theme through changeThemeHandout.
				if(!ExamApplication.getHandoutDay())
				{
					ExamApplication.setHandoutDay(true);
					im_night.setImageResource(R.drawable.handout_night);
					btn_night.setText("夜间");
				}
				else
				{
					ExamApplication.setHandoutDay(false);
					im_night.setImageResource(R.drawable.handout_day);
					btn_night.setText("白天");
				}
				changeThemeHandout();
			}			
		});
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.v("OnPageChangeListener", "onPageSelected = " + position);
				// currentIndex and the edge flags must be updated first, because the button
				// states, the title and the read check below all read them.
				currentIndex = position;
				isLastPage = currentIndex == list.size() -1 ? true : false;
				isFirstPage = currentIndex == 0 ? true : false;
				String prePage = "<font color='" + ExamApplication.getInstance().getString(R.string.new_bg) + "'>" + (currentIndex + 1 + PreHandoutCount) + "</font>";
				Log.v("prePage","prePage = " + prePage);
				String strPage = prePage + "/" + ToatalHandoutCount;
				setHandoutNumber(strPage);
				if(currentIndex < list.size())
				{
					if (list.get(currentIndex).getVideoId().equals("") || list.get(currentIndex).getVideoId().equals("0")) {
						findViewById(R.id.btn_all_start).setEnabled(false);
					} else {
						findViewById(R.id.btn_all_start).setEnabled(true);
					}
					if (list.get(currentIndex).getChapterSiteId() == 0) {
						if (list.get(currentIndex).getExamSiteId() == 0) {
							findViewById(R.id.btn_lianxi).setEnabled(true);
						} else {
							findViewById(R.id.btn_lianxi).setEnabled(true);
						}
					} else {
	
						if (!mIsBuyExercise) {
							findViewById(R.id.btn_lianxi).setEnabled(true);
						} else {
							findViewById(R.id.btn_lianxi).setEnabled(true);
						}
					}
					setTitle(list.get(currentIndex).getName());
					// Publishes the current site id to a static field of ExamApplication.
					ExamApplication.examidchapter1 = list.get(currentIndex).getSiteId();
					// Each page change starts a new read-state request for that page's handout.
					hasRead(list.get(currentIndex).getHandoutId());
					// While the purchase state is still unknown (-1), the video button follows the
					// local download state and overrides the video-id check above.
					if (mIsBuy == -1) 
					{
						// 400: the video has been fully downloaded
						boolean state = DataSetVadio
								.getDownloadStateById(list.get(currentIndex).getVideoId()) == 400 ? true
								: false;
						if (!state) {
							findViewById(R.id.btn_all_start).setEnabled(false);
						} else if (state) {
							findViewById(R.id.btn_all_start).setEnabled(true);
						}
					} 
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) 
			{
				// True when the user drags the edge page and no offset remains, meaning they are
				// trying to swipe past it. canJumpPage stops repeated scroll callbacks from
				// stacking dialogs. With a single page both flags are true, and only this
				// next-chapter branch is reached, even when mNextDownloadInfo is null.
				if(isLastPage && isDragPage && positionOffsetPixels == 0)
				{
					//...下一章
					if(canJumpPage && mNextDownloadInfo!=null)
					{
						Log.v("onPageScrolled", "lastPage");
						canJumpPage = false;
						new DialogBuyHoudout(ChapterWebViewActivity.this, mNextDownloadInfo, "下一章未购买").show();
					}
				}
				else if (isFirstPage && isDragPage && positionOffsetPixels == 0)
				{
					if(canJumpPage && mPreDownloadInfo!=null)
					{
						canJumpPage = false;
						Log.v("onPageScrolled", "FirstPage");
						new DialogBuyHoudout(ChapterWebViewActivity.this, mPreDownloadInfo,"上一章未购买").show();
					}
				}	
			}
			@Override
			public void onPageScrollStateChanged(int state) 
			{
				// State 1 is ViewPager.SCROLL_STATE_DRAGGING; settling and idle both clear the
				// flag.
				isDragPage = state==1?true:false;
			}
		});
		
		findViewById(R.id.rl_master).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) 
			{
				// SaveType "1" is sent from the mastery button, and onBackPressed sends "2".
				readOver("1");
			}
		});
		findViewById(R.id.rl_vedio).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// An unpaid item (mIsBuy 0), unless it is named 前导课, leads to the pay screen with
				// request code 273, whose OK result reloads the purchase state. An unknown (-1) or
				// paid state goes to the player.
				if (mIsBuy == 0 && !"前导课".equals(list.get(currentIndex).getName())) 
				{
					TouristManager.onClick(ChapterWebViewActivity.this, 1, 10, new TouristManager.ClickListener(){

						@Override
						public void onClick() {
							Intent intent = new Intent(ChapterWebViewActivity.this, SecurePayInfo2Activity.class);
							intent.putExtra("ExamSiteId", list.get(currentIndex).getParentSiteId());
							intent.putExtra("chapterType", true);
							startActivityForResult(intent, 273);
							overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
						}
						
					});
					
				}
				else
				{
					// True once mTotalVideoNum is at most mVideoNum; it is passed through to
					// TouristManager unchanged.
					boolean flag = TouristManager.mTotalVideoNum <= TouristManager.mVideoNum?true:false;
					TouristManager.onClick(ChapterWebViewActivity.this, 1, 6, flag, new TouristManager.ClickListener(){

						@Override
						public void onClick() 
						{
							Intent intent = new Intent();
							intent.setClass(ChapterWebViewActivity.this, CCPlayChapterActivity.class);
							intent.putExtra("jiangyi", true);
							ArrayList<DownloadInfo> listCache = new ArrayList<DownloadInfo>();
							// The player receives the current handout and every later one. At
							// index 2 of 5 items it gets items 2, 3 and 4.
							for (int j = currentIndex; j < list.size(); j++) {
								listCache.add(list.get(j));
							}
							ExamApplication.positionChapter = list.get(currentIndex).getChapterCourseId();
							ExamApplication.examidchapter = list.get(currentIndex).getSiteId();
							intent.putParcelableArrayListExtra("CCDownloadInfoList",listCache);
							startActivity(intent);
						}
						
					});
					
				}

			}
		});
		

		findViewById(R.id.rl_lianxi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog text depends on where the item's exercise lives. With neither a
				// chapter site nor an exam site, a toast is shown and the handler returns. An exam
				// site only offers to open it. A chapter site offers to open it when bought, and
				// otherwise offers to buy it.
				String strDecMsg, title, strTip;
				DownloadInfo downloadInfo = list.get(currentIndex);
				if (list.get(currentIndex).getChapterSiteId() == 0) {
					if (list.get(currentIndex).getExamSiteId() == 0) {
						MyToast.show(ChapterWebViewActivity.this, "暂无练习", 1000);
						return;
					} else {
						title = "快速提分最优方案\n看视频，读讲义，做练习";
						// This local list hides the handout list only inside this block; the
						// dialog listener below uses the field again.
						List<String> list = downloadInfo
								.getExamSiteNameArr();
						// The description ends with the last name in the list when the list is
						// non-empty; otherwise only the fixed text is shown.
						if (list != null && list.size() > 0) {
							strDecMsg = "为您打开同步练习<br />"
									+ list.get(list.size() - 1);
						} else {
							strDecMsg = "为您打开同步练习";
						}
						strTip = "开始练习";
					}
				} else {
					if (!mIsBuyExercise) {
						title = "快速提分最优方案\n看视频，读讲义，做练习";
						List<String> list = downloadInfo
								.getChapterSiteName();
						if (list != null && list.size() > 0) {
							strDecMsg = "您还未开通同步练习<br />"
									+ list.get(list.size() - 1);
						} else {
							strDecMsg = "您还未开通同步练习";
						}
						strTip = "前往开通";
					} else {
						title = "快速提分最优方案\n看视频，读讲义，做练习";
						List<String> list = downloadInfo.getChapterSiteName();
						if (list != null && list.size() > 0) {
							strDecMsg = "为您打开同步练习<br />" + list.get(list.size() - 1);
						} else {
							strDecMsg = "为您打开同步练习" ;
						}
						strTip = "开始练习";
					}
				}
				// The left button's listener repeats the branching when it is pressed, using
				// currentIndex and mIsBuyExercise as they are at that moment.
				DialogUtils dialogUtils = new DialogUtils(
						ChapterWebViewActivity.this, 1, strDecMsg,
						title, new String[] { strTip, "" },
						true, new OnDialogListener() {

							@Override
							public void onLeftButton() {
								if (list.get(currentIndex).getChapterSiteId() == 0) {
									if (list.get(currentIndex).getExamSiteId() == 0) {

									} else 
									{
										boolean flag = TouristManager.mTotalVideoNum <= TouristManager.mVideoNum?true:false;
										TouristManager.onClick(ChapterWebViewActivity.this, 1, 5, flag, new TouristManager.ClickListener(){

											@Override
											public void onClick() 
											{
												openExercise(list.get(
														currentIndex).getExamSiteId());
											}
											
										});
										
									}
								} else 
								{
									if (!mIsBuyExercise) 
									{
										TouristManager.onClick(ChapterWebViewActivity.this, 1, 10, new TouristManager.ClickListener(){

											@Override
											public void onClick() 
											{
												openPayActivity();
											}
											
										});
										
									} else
									{
										boolean flag = TouristManager.mTotalVideoNum <= TouristManager.mVideoNum?true:false;
										TouristManager.onClick(ChapterWebViewActivity.this, 1, 5, flag, new TouristManager.ClickListener(){

											@Override
											public void onClick() 
											{
												openExercise(list.get(
														currentIndex).getChapterSiteId());
											}
											
										});
										
									}
								}
							}
						});

				// The button text colour marks the purchase case with new_wenzi_buy and the other
				// cases with new_wenzi_cheng.
				if (list.get(currentIndex).getChapterSiteId() == 0) {
					if (list.get(currentIndex).getExamSiteId() == 0) {

					} else 
					{
						dialogUtils.setNegativeTextColor(R.attr.new_wenzi_cheng); //正常情况
					}
				} else 
				{
					if (!mIsBuyExercise)
					{
						dialogUtils.setNegativeTextColor(R.attr.new_wenzi_buy);
					} else
					{
						dialogUtils.setNegativeTextColor(R.attr.new_wenzi_cheng); //正常情况	   	
					}
				}
			}
		});
	}

	/**
	 * Posts a learning-history record for the current handout on a worker thread: site id, chapter
	 * course id, a duration of 0, handout id, history type 2 and the given SaveType. On MsgCode 1
	 * the mastery controls switch to the mastered state on the UI thread. Any exception shows a
	 * network toast.
	 */
	protected void readOver(final String SaveType) 
	{
		Utils.executeTask(new Runnable() 
		{
			@Override
			public void run() 
			{
				final String url = getString(R.string.url_chapter_uploadhistory);
				// Each parameter is its own map with a "key" entry and a "value" entry, rather
				// than one map from names to values.
				List<HashMap<String, String>> listParams = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> hashMChapterCourseSiteId = new HashMap<String, String>();
				HashMap<String, String> hashMChapterCourseId = new HashMap<String, String>();
				HashMap<String, String> hashMLearnDurationLen = new HashMap<String, String>();
				HashMap<String, String> hashMChapterLectureId = new HashMap<String, String>();
				HashMap<String, String> hashHistoryType = new HashMap<String, String>();
				HashMap<String, String> hashSaveType = new HashMap<String, String>();
				hashMChapterCourseSiteId.put("key", "ChapterCourseSiteId");
				// currentIndex is read when the task runs on the worker thread, not when readOver
				// is called.
				hashMChapterCourseSiteId.put("value", list.get(currentIndex).getSiteId() + "");
				hashMChapterCourseId.put("key", "ChapterCourseId");
				hashMChapterCourseId.put("value", list.get(currentIndex).getChapterCourseId() + "");
				hashMLearnDurationLen.put("key", "LearnDurationLen");
				hashMLearnDurationLen.put("value", "0");
				hashMChapterLectureId.put("key", "ChapterLectureId");
				hashMChapterLectureId.put("value", list.get(currentIndex).getHandoutId() + "");
				hashHistoryType.put("key", "HistoryType");
				hashHistoryType.put("value", "2");
				hashSaveType.put("key","SaveType");
				hashSaveType.put("value",SaveType);
				listParams.add(hashMChapterCourseSiteId);
				listParams.add(hashMChapterCourseId);
				listParams.add(hashMLearnDurationLen);
				listParams.add(hashMChapterLectureId);
				listParams.add(hashHistoryType);
				listParams.add(hashSaveType);
				try 
				{
					String content = HttpUtil.post(url, listParams);
					final JSONObject jobj = new JSONObject(content);
					final int nMsgCode = jobj.getInt("MsgCode");
					if (nMsgCode == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() 
							{
								Log.v("ExamSiteName", "SiteId() : " + list.get(currentIndex).getSiteId() + ",name = " + list.get(currentIndex).getName());
								findViewById(R.id.btn_all_stop).setEnabled(false);
								((ColorImageView)im_master).setImageRes(R.attr.handout_master_day);
							}
						});
					}
				} catch (Exception e) 
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							MyToast.show(ChapterWebViewActivity.this,	"请检查网络连接", 0);
						}
					});
					e.printStackTrace();
				} 
			}
		});
	}		
	
	
	@Override
	public void onBackPressed() {
		// The history upload is only started here; the activity goes on to finish without waiting
		// for it.
		readOver("2");
		// Must come before super.onBackPressed, which finishes the activity and delivers the
		// result.
		setResult(RESULT_OK);
		super.onBackPressed();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 273 is the request code of both pay launches in this activity, and a successful return
		// reloads the purchase state. 2184 comes from DialogBuyHoudout; on success the
		// application's refresh flags are raised and this screen closes.
		if (requestCode == 273 && resultCode == RESULT_OK) {
			loadBuyState();
		}else if (requestCode == 2184 && resultCode == RESULT_OK){
			ExamApplication.goRefreshVedio = true;
			ExamApplication.goRefreshHandout = true;
			ExamApplication.goRefreshSyncExercise = true;
			Log.v("onActivityResult", "---success");
			finish();
			overridePendingTransition(R.anim.animation,R.anim.animation_right_out);
			
		}
	}

	
	/**
	 * Opens the exercise paper screen for the given site id with request code 546. ExamType is 17
	 * when the current item has a chapter site and 3 otherwise, decided from the item rather than
	 * from the argument.
	 */
	private void openExercise(int chapterSiteId) 
	{
		DownloadInfo downloadInfo = list.get(currentIndex);
		Bundle b = new Bundle();
		b.putInt("SubjectID", downloadInfo.getSubjectId());
		b.putString("DisplayTitle", downloadInfo.getName());
		b.putString("ParseMark", "SpecialExercisePaperResult");
		b.putInt("ExamSiteId", chapterSiteId);
		b.putInt("IsReset", 0);
		if (list.get(currentIndex).getChapterSiteId() != 0) {
			b.putInt("ExamType", 17);
		} else {
			b.putInt("ExamType", 3);
		}

		Intent intent = new Intent(ChapterWebViewActivity.this,
				DisplayPapersActivity.class);
		intent.putExtras(b);
		startActivityForResult(intent, 546);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
		// Set right after launch, so the flags are raised whether or not the user finishes the
		// paper.
		ExamApplication.goRefreshSyncExercise = true;
		ExamApplication.goRefreshZhangJieExercise = true;
	}

	/**
	 * Unlike the video pay path, this passes the chapter buy id as ExamSiteId, sets no
	 * chapterType, and raises the refresh flags before launching.
	 */
	private void openPayActivity() {
		DownloadInfo downloadInfo = list.get(currentIndex);
		MobclickAgent.onEvent(this, "V2_5_BuyStart");
		Intent intent = new Intent(ChapterWebViewActivity.this,
				SecurePayInfo2Activity.class);
		intent.putExtra("ExamSiteId", downloadInfo.getChapterBuyId());
		ExamApplication.goRefreshVedio = true;
		ExamApplication.goRefreshHandout = true;
		ExamApplication.goRefreshSyncExercise = true;
		startActivityForResult(intent, 273);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
	
	/**
	 * Finds the first tree element whose chapter buy id matches the current item's and copies its
	 * purchase state into mIsBuyExercise. With no match the flag keeps its value. It is called
	 * only after StandardReportRunnable has assigned SpecialFirstList.
	 */
	private void refresh() {
		for (int i = 0; i < SpecialFirstList.size(); i++) {
			TreeElementInfo treeElementInfo = SpecialFirstList.get(i);
			int index = list.get(currentIndex).getChapterBuyId();// 购买id
			int id = treeElementInfo.getChapterBuyId();
			if (index != id) {
				continue;
			} else 
			{
				if(treeElementInfo.getIsBuyChapter() == 0)
				{
					mIsBuyExercise = false;
				}
				else
				{
					mIsBuyExercise = true;
				}
				break;
			}
		}
	}
	
    /**
     * Downloads and parses the standard report on a worker thread. It then stores SpecialFirstList
     * and posts refresh() to the main thread 10 ms later through handler. Failures are only logged
     * and leave the earlier list and flag in place.
     */
    class StandardReportRunnable implements Runnable
    {
        int SubjectId;
        int UserId;
        public StandardReportRunnable(int subjectId, int userId)
        {
              this.SubjectId = subjectId;
              this.UserId = userId;
        } 
        @Override
        public void run()
        {
              String url = getStandardReportURL();
              try
              {

                   HttpDownload downloader = new HttpDownload(url);
                   StandardReportParser standardReportParser = new StandardReportParser();
                   String str = downloader.getContent();
                   HashMap<String, Object> map = standardReportParser.parserDownloadCapter(str, false);
                   if(map != null)
                   {
                	   // Written on the worker thread before the post below, so refresh() on the
                	   // main thread sees this list.
                	   SpecialFirstList = (List<TreeElementInfo>)map.get("SpecialFirstList");
                	   handler.postDelayed(new Runnable() {
                		    public void run() {
                		    	refresh();
		                    } 
                       }, 10);
                   }
              } catch (Exception e)
              {
                    e.printStackTrace();
              }
        }
        private String getStandardReportURL()
        {
        	String url = String.format(getString(R.string.url_chapter_vedio), "2");
              return url;
        }
    }
	
	/**
	 * Builds one page per handout. Each page is a new WebView made in instantiateItem and removed
	 * in destroyItem, so a page dropped beyond the offscreen limit is loaded again when revisited.
	 */
	class ChapterAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the WebView itself, so a view matches only its own page.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			WebView mWebView;
			mWebView = new WebView(ChapterWebViewActivity.this);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// setDisplayZoomControls exists from API 11 on, so the call is guarded. Pinch zoom
			// still works while the on-screen buttons stay hidden.
			if (Build.VERSION.SDK_INT >= 11) {
				mWebView.getSettings().setDisplayZoomControls(false);
			}
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			mWebView.getSettings().setNeedInitialFocus(false);
			// Together with overview mode, the page is fitted to the screen width on first load.
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.getSettings().setSavePassword(true);
			mWebView.getSettings().setSaveFormData(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.setBackgroundColor(getResources().getColor(R.color.new_transparent));
			mWebView.requestFocus();
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebView.setFocusable(false);
			mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mWebView.setFocusableInTouchMode(true);
			mWebView.setScrollbarFadingEnabled(true);
			mWebView.setSaveEnabled(true);
			mWebView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			if (Utils.SpecialType()) {
				// Text is scaled to 36 percent when Utils.SpecialType() is true.
				mWebView.getSettings().setTextZoom(36);
			}
			// Downloads started inside a handout are handed to another app through ACTION_VIEW,
			// but only for http and https URLs; other schemes are ignored.
			mWebView.setDownloadListener(new DownloadListener() {
				@SuppressLint("NewApi")
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
				}
			});
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link loads in the same WebView instead of leaving the app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon)
				{
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) 
				{
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			});
			
			
			
			String url = list.get(position).getHandoutURL();
			// A handout that is already stored locally loads from its file instead of its online
			// URL.
			if (MediaUtil.getHandoutFileStuas(list.get(position).getHandoutId())) // 已经下载
			{
				url = "file://"	+ MediaUtil.getHandoutFile(list.get(position).getHandoutId()).getAbsolutePath();
			} 
			mWebView.loadUrl(url);
			container.addView(mWebView);
			return mWebView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	/**
	 * Full-screen dialog shown when the user swipes past the first or last handout. It names the
	 * neighbouring chapter and uses strTip as its title.
	 */
	public  class DialogBuyHoudout extends Dialog implements View.OnClickListener
	{
		DownloadInfo downloadInfo;
		TextView tv_message,tv_titile;
		public DialogBuyHoudout(Context context,DownloadInfo downloadInfo,String strTip)
		{
			super(context, R.style.upgrade_dialog);
			this.downloadInfo = downloadInfo;
			// Feature 1 is Window.FEATURE_NO_TITLE and -1 is MATCH_PARENT, which gives a
			// title-less full-screen window. requestWindowFeature must come before setContentView.
			requestWindowFeature(1);
			getWindow().setLayout(-1, -1);
			setContentView(R.layout.new_houdout_buy_dialog);
			setCanceledOnTouchOutside(true);
			findViewById(R.id.btn_negative).setOnClickListener(this);
			findViewById(R.id.btn_positive).setOnClickListener(this);
			tv_message = (TextView)findViewById(R.id.tv_message);
			tv_titile = (TextView)findViewById(R.id.tv_titile);
			tv_message.setText(downloadInfo.getName());
			tv_titile.setText(strTip);
		}
		@Override
		public void dismiss() {
			super.dismiss();
			Log.v("onPageScrolled", "dissmiss");
			canJumpPage = true;
		}
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.btn_negative:
				// Closes the handout screen itself, then dismisses the dialog.
				finish();
				overridePendingTransition(R.anim.animation,R.anim.animation_right_out);
				dismiss();
				break;
			case R.id.btn_positive:
				// Dismisses first, then opens the pay screen for the neighbour's site id with
				// request code 2184. onActivityResult closes this screen when that returns OK.
				dismiss();
				TouristManager.onClick(ChapterWebViewActivity.this, 2, 10, new TouristManager.ClickListener(){

					@Override
					public void onClick() 
					{
						Intent intent = new Intent(ChapterWebViewActivity.this, SecurePayInfo2Activity.class);
						intent.putExtra("ExamSiteId", downloadInfo.getSiteId());
						intent.putExtra("chapterType", false);
						startActivityForResult(intent, 2184);
						overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
					}
					
				});
				break;
			default:
				break;
			}
		}
		
	}

}
