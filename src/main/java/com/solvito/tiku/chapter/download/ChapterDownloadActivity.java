/*
 * Shows a download manager screen with two pages of download lists in a ViewPager, plus a tab row
 * and an edit-mode control bar. onCreate binds the views and wires the listeners, builds both
 * fragments and the pager, then shows disk usage. On every resume a background task fetches order
 * state from a URL, refills the LocalDataOut singleton, and asks both fragments on the UI thread
 * to refresh their adapters. The shared field currentTag picks which fragment the bulk buttons
 * (start, pause, select all, delete) act on. doChange brings the tab styling and the bulk button
 * states in line with it.
 */
package com.solvito.tiku.chapter.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.chapter.util.LocalDataOut;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterDownloadActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ColorButton mBtnXuanke;
	private ColorButton mBtnJiangyi;
	private ColorButton mBtnPingjia;
	private ColorTextView mTvXuankeButtom;
	private ColorTextView mTvJiangyiButtom;
	private ColorTextView mTvPingjiaButtom;
	private RelativeLayout mRlPingjia;

	private ColorButton mBtnAllPause;
	private ColorButton mBtnAllStart;
	private ColorButton mBtnAllSelect;
	private ColorButton mBtnAllDel;

	private ProgressBar mProgressBar;
	private TextView mDiskSpace;
	private TextView mTvDownloadNumber;
	private LinearLayout mLinControl;

	private ViewPager mViewPager;

	/**
	 * Read from the intent in findViewById, falling back to ExamApplication.getSubjectID(), and
	 * passed to both fragment constructors; it must therefore be set before initData runs.
	 */
	public int SubjectId;

	/**
	 * Index of the active page, and the key for every bulk action: 0 is the ShiPing fragment, 1
	 * the Jiangyi fragment. doChange and setMode also handle 2 for the hidden third tab, but the
	 * click and page-change handlers only ever set 0 or 1.
	 */
	private int currentTag = 0;
	/**
	 * Pager pages in order, so a page position equals the matching currentTag value.
	 */
	private ArrayList<android.support.v4.app.Fragment> list = null;
	private ShiPingDownloadFragment mShiPingDownloadFragment;
	private JiangyiDownloadFragment mJiangyiDownloadFragment;

	/**
	 * Codes returned by the fragments' getViewState(). ENABLE_ALL disables both pause and start,
	 * ENABLE_PAUSE and ENABLE_NULL enable only start, and ENABLE_Start enables only pause.
	 */
	public static final int VIEW_STATE_ENABLE_ALL = 0;
	public static final int VIEW_STATE_ENABLE_PAUSE = 1;
	public static final int VIEW_STATE_ENABLE_Start = 2;
	public static final int VIEW_STATE_ENABLE_NULL = 3;
	/**
	 * Times of the last accepted bulk start and bulk pause on page 0. Presses within 1000 ms of
	 * the last accepted one are ignored. Both start at 0, so the first press always passes.
	 */
	private long timeDiffStart = 0;
	private long timeDiffPause = 0;

	/**
	 * The order matters: findViewById fills the fields and SubjectId that initView, initData and
	 * refreshDiskSpace then use.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chapter_download);
		findViewById();
		initView();
		initData();
		refreshDiskSpace();
	}

	@Override
	protected void onResume() {
		// Called on every resume, not only on create, so LocalDataOut is rebuilt each time the
		// screen comes back into view.
		loadDataOutData();
		super.onResume();
	}

	private void loadDataOutData() {
		// The HTTP request runs off the UI thread through Utils.executeTask. Only the adapter
		// refresh is posted back to the UI thread.
		Utils.executeTask(new Runnable() {

			@Override
			public void run() {
				String httpUrl = getString(R.string.url_chapter_course_state);
				HttpDownload httpDownload;

				try {
					httpDownload = new HttpDownload(httpUrl);

					String content = httpDownload.getContent();
					Log.v("loadDataOutData", "content :: " + content);
					// The singleton is cleared before parsing. If parsing throws after this, it
					// stays empty and the catch skips the adapter refresh.
					LocalDataOut.getInstance().clearData();
					JSONObject jsonObject = new JSONObject(content);
					// optInt yields 0 when MsgCode is absent, so only an explicit 1 fills the
					// lists. Any other code leaves them cleared, but the fragments are still
					// refreshed below.
					int jsonObjectCode = jsonObject.optInt("MsgCode");
					if (jsonObjectCode == 1) {
						// getJSONArray throws if a key is missing, which lands in the catch. Each
						// element is stored as its string form.
						JSONArray CourerArrayList = jsonObject
								.getJSONArray("CourerOrderList");
						for (int i = 0; i < CourerArrayList.length(); i++) {
							LocalDataOut.getInstance().addCourerData(
									CourerArrayList.getString(i));
						}

						JSONArray LectureArrayList = jsonObject
								.getJSONArray("LectureOrderList");
						for (int i = 0; i < LectureArrayList.length(); i++) {
							LocalDataOut.getInstance().addLectureData(
									LectureArrayList.getString(i));
						}
					}

					Log.v("loadDataOutData",
							"CourerArrayList :: "
									+ LocalDataOut.getInstance()
											.getListCourerSize()
									+ ",LectureOrderList :: "
									+ LocalDataOut.getInstance()
											.getLectureListSize());

					// Adapters are touched only on the UI thread. Both fragments are refreshed
					// whichever page is showing.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mShiPingDownloadFragment.refreshShiPingAdapter();
							mJiangyiDownloadFragment.refreshJiangyiAdapter();
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 控件的初始化
	private void findViewById() {

		mBtnXuanke = (ColorButton) findViewById(R.id.btn_xuanke);
		mBtnJiangyi = (ColorButton) findViewById(R.id.btn_jiangyi);
		mBtnPingjia = (ColorButton) findViewById(R.id.btn_pingjia);

		mTvXuankeButtom = (ColorTextView) findViewById(R.id.tv_xuanke);
		mTvJiangyiButtom = (ColorTextView) findViewById(R.id.tv_jiangyi);
		mTvPingjiaButtom = (ColorTextView) findViewById(R.id.tv_pingjia);

		mRlPingjia = (RelativeLayout) findViewById(R.id.rl_pingjia);

		mBtnAllPause = (ColorButton) findViewById(R.id.btn_all_stop);
		mBtnAllStart = (ColorButton) findViewById(R.id.btn_all_start);
		mBtnAllSelect = (ColorButton) findViewById(R.id.btn_all_select);
		mBtnAllDel = (ColorButton) findViewById(R.id.btn_all_del);

		mTvDownloadNumber = (TextView) findViewById(R.id.tv_download_number);
		mDiskSpace = (TextView) findViewById(R.id.disk_space);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mLinControl = (LinearLayout) findViewById(R.id.lin_control);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		// The third tab is hidden, so only the two pages in list can be reached by clicking.
		mRlPingjia.setVisibility(View.GONE);
		
		// The right title button toggles edit mode; its label switches between 编辑 and 取消 in
		// onClickBianJi and onBackPressed.
		getbtn_right().setText("编辑");
		getbtn_right().setVisibility(View.VISIBLE);
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBianJi();
			}
		});
		SubjectId = getIntent().getIntExtra("SubjectId",
				ExamApplication.getSubjectID());
		this.setTitle(getIntent().getStringExtra("TittleName"));
		mBtnXuanke.setText("视频");
	}

	private void initView() {
		mBtnXuanke.setOnClickListener(this);
		mBtnJiangyi.setOnClickListener(this);
		mBtnPingjia.setOnClickListener(this);
		mBtnAllStart.setOnClickListener(this);
		mBtnAllPause.setOnClickListener(this);
		mBtnAllSelect.setOnClickListener(this);
		mBtnAllDel.setOnClickListener(this);
	}

	/**
	 * Shows the downloaded size against free space, and sets the bar to the downloaded share of
	 * (downloaded + free) as a percentage. Example: 50 MB downloaded and 4950 MB free gives
	 * 50*100/5000 = 1.0, so the bar shows 1.
	 */
	private void refreshDiskSpace() {
		long currentSize = Utils.getDownloadSizeBySql();
		long sdcardSize = Utils.getAvailSdcardDir();
		mDiskSpace.setText("已下载 " + Utils.blockSizeFormat(currentSize) + " 剩余"
				+ Utils.blockSizeFormat(sdcardSize) + "可用");
		double progressSize = (currentSize * 100)
				/ ((sdcardSize + currentSize) * 1.0);
		Log.v("SDcardDir", "progressSize = " + progressSize);
		// A share between 0 and 1 percent is raised to 1, so a small nonzero download still shows
		// on the bar. For example, 10 MB against 9990 MB free gives 0.1, which becomes 1 instead
		// of truncating to 0.
		if (progressSize < 1 && progressSize > 0) {
			mProgressBar.setProgress(1);
		} else {
			mProgressBar.setProgress((int) progressSize);
		}
	}

	// 数据的初始化
	private void initData() {

		// The order of the adds fixes the page positions: the ShiPing fragment is 0 and the
		// Jiangyi fragment is 1.
		list = new ArrayList<Fragment>();

		mShiPingDownloadFragment = new ShiPingDownloadFragment(SubjectId);
		mJiangyiDownloadFragment = new JiangyiDownloadFragment(SubjectId);

		list.add(mShiPingDownloadFragment);
		list.add(mJiangyiDownloadFragment);

		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// A swipe to a page updates currentTag and restyles the tabs and buttons through doChange;
		// positions other than 0 and 1 are ignored.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				if (position == 0) {
					currentTag = 0;
					doChange(currentTag);
				} else if (position == 1) {
					currentTag = 1;
					doChange(currentTag);
				}

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The starting page comes from the intent extra "currentTag" and defaults to 0.
		currentTag = this.getIntent().getIntExtra("currentTag", 0);
		mViewPager.setCurrentItem(currentTag);
	}

	/**
	 * Serves pages straight from list. FragmentPagerAdapter keeps the fragments it creates in the
	 * FragmentManager.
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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_all_stop:
			onBtnAllPause();
			break;
		case R.id.btn_all_start:
			onBtnAllStart();
			break;
		case R.id.btn_all_select:
			onBtnAllSelect();
			break;
		case R.id.btn_all_del:
			onBtnAllDel();
			break;
		case R.id.btn_xuanke:
			if (currentTag != 0) {
				currentTag = 0;
				doChange(currentTag);
				mViewPager.setCurrentItem(currentTag);
			}
			break;
		case R.id.btn_jiangyi:
			if (currentTag != 1) {
				currentTag = 1;
				doChange(currentTag);
				mViewPager.setCurrentItem(currentTag);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The visibility of mLinControl serves as the edit-mode flag. Both fragments are told of the
	 * change, not just the visible one, so switching pages keeps them consistent.
	 */
	private void onClickBianJi() {
		if (mLinControl.getVisibility() == View.GONE) {
			mLinControl.setVisibility(View.VISIBLE);
			getbtn_right().setText("取消");
			mJiangyiDownloadFragment.notifySetChangeBianji(true);

			mShiPingDownloadFragment.notifySetChangeShiPing(true);

		} else {
			mLinControl.setVisibility(View.GONE);
			getbtn_right().setText("编辑");
			mJiangyiDownloadFragment.notifySetChangeBianji(false);

			mShiPingDownloadFragment.notifySetChangeShiPing(false);
		}
	}

	@Override
	public void onBackPressed() {
		if (mLinControl.getVisibility() != View.GONE) {
			mLinControl.setVisibility(View.GONE);
			getbtn_right().setText("编辑");
			mJiangyiDownloadFragment.notifySetChangeBianji(false);

			mShiPingDownloadFragment.notifySetChangeShiPing(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Starts all tasks on the current page. Only page 0 is throttled; the Jiangyi page forwards
	 * every press.
	 */
	private void onBtnAllStart() {
		if (currentTag == 0) {
			Log.v("onBtnAllStart",
					"System.currentTimeMillis() - timeDiffStart :: "
							+ (System.currentTimeMillis() - timeDiffStart));

			// Example: a press at t=5000 is accepted and stores 5000. A press at 5800 gives 800,
			// which is not above 1000, so it is ignored. A press at 6001 gives 1001 and is
			// accepted.
			if (System.currentTimeMillis() - timeDiffStart > 1000) {
				timeDiffStart = System.currentTimeMillis();
				mShiPingDownloadFragment.notifyAllTaskDownload();
			}
		} else if (currentTag == 1) {
			mJiangyiDownloadFragment.notifyAllTaskDownload();
		}
	}

	/**
	 * Same throttle as bulk start, but it uses its own timestamp, so a pause right after a start
	 * is not blocked.
	 */
	private void onBtnAllPause() {
		if (currentTag == 0) {
			Log.v("onBtnAllPause",
					"System.currentTimeMillis() - timeDiffStart :: "
							+ (System.currentTimeMillis() - timeDiffPause));
			if (System.currentTimeMillis() - timeDiffPause > 1000) {
				timeDiffPause = System.currentTimeMillis();
				mShiPingDownloadFragment.notifyAllTaskPause();
			}
		} else if (currentTag == 1) {
			mJiangyiDownloadFragment.notifyAllTaskPause();
		}
	}

	/**
	 * Deletes the checked items on the current page, then refreshes the delete and select buttons;
	 * that refresh also recomputes disk usage.
	 */
	private void onBtnAllDel() {
		if (currentTag == 0) {
			mShiPingDownloadFragment.delSelectItem();
			refreshSelectDelViewState();
		} else if (currentTag == 1) {
			mJiangyiDownloadFragment.delSelectItem();
			refreshSelectDelViewState();
		}
	}

	/**
	 * Toggles between selecting and clearing every item, depending on whether the page already has
	 * all selected. The button row is then updated to match.
	 */
	private void onBtnAllSelect() {
		if (currentTag == 0) {
			if (mShiPingDownloadFragment.isSlelctAll()) {
				mShiPingDownloadFragment.cancelAllItem();
			} else {
				mShiPingDownloadFragment.selectAllItem();
			}
			refreshSelectDelViewState();
		} else if (currentTag == 1) {
			if (mJiangyiDownloadFragment.isSlelctAll()) {
				mJiangyiDownloadFragment.cancelAllItem();
			} else {
				mJiangyiDownloadFragment.selectAllItem();
			}
			refreshSelectDelViewState();
		}
	}

	/**
	 * Public so it can be called from outside this class. It recomputes disk usage, then maps the
	 * current page's view-state code onto the pause and start buttons, setting each one's enabled
	 * flag together with its colour. An unknown code leaves both buttons as they were.
	 */
	public void refreshPauseStartViewState() {
		this.refreshDiskSpace();
		if (currentTag == 0) {
			int viewState = mShiPingDownloadFragment.getViewState();
			Log.v("refreshPauseStartViewState", "refreshPauseStartViewState = "
					+ viewState);
			switch (viewState) {
			case VIEW_STATE_ENABLE_ALL:
				mBtnAllPause.setEnabled(false);
				mBtnAllStart.setEnabled(false);
				mBtnAllPause.setTextColorResource(R.attr.new_wenzi_qian);
				mBtnAllStart.setTextColorResource(R.attr.new_wenzi_qian);
				break;
			case VIEW_STATE_ENABLE_PAUSE:
				mBtnAllPause.setEnabled(false);
				mBtnAllStart.setEnabled(true);
				mBtnAllPause.setTextColorResource(R.attr.new_wenzi_qian);
				mBtnAllStart.setTextColorResource(R.attr.new_wenzi_cheng);
				break;
			case VIEW_STATE_ENABLE_Start:
				mBtnAllPause.setEnabled(true);
				mBtnAllStart.setEnabled(false);
				mBtnAllPause.setTextColorResource(R.attr.new_wenzi_cheng);
				mBtnAllStart.setTextColorResource(R.attr.new_wenzi_qian);
				break;
			// ENABLE_NULL is styled the same as ENABLE_PAUSE: pause is greyed and start stays
			// active.
			case VIEW_STATE_ENABLE_NULL:
				mBtnAllPause.setEnabled(false);
				mBtnAllStart.setEnabled(true);
				mBtnAllPause.setTextColorResource(R.attr.new_wenzi_qian);
				mBtnAllStart.setTextColorResource(R.attr.new_wenzi_cheng);
				break;
			default:
				break;
			}
		} else if (currentTag == 1) {
			int viewState = mJiangyiDownloadFragment.getViewState();
			Log.v("refreshPauseStartViewState", "refreshPauseStartViewState = "
					+ viewState);
			switch (viewState) {
			case VIEW_STATE_ENABLE_ALL:
				mBtnAllPause.setEnabled(false);
				mBtnAllStart.setEnabled(false);
				mBtnAllPause.setTextColorResource(R.attr.new_wenzi_qian);
				mBtnAllStart.setTextColorResource(R.attr.new_wenzi_qian);
				break;
			case VIEW_STATE_ENABLE_PAUSE:
				mBtnAllPause.setEnabled(false);
				mBtnAllStart.setEnabled(true);
				mBtnAllPause.setTextColorResource(R.attr.new_wenzi_qian);
				mBtnAllStart.setTextColorResource(R.attr.new_wenzi_cheng);
				break;
			case VIEW_STATE_ENABLE_Start:
				mBtnAllPause.setEnabled(true);
				mBtnAllStart.setEnabled(false);
				mBtnAllPause.setTextColorResource(R.attr.new_wenzi_cheng);
				mBtnAllStart.setTextColorResource(R.attr.new_wenzi_qian);
				break;
			case VIEW_STATE_ENABLE_NULL:
				mBtnAllPause.setEnabled(false);
				mBtnAllStart.setEnabled(true);
				mBtnAllPause.setTextColorResource(R.attr.new_wenzi_qian);
				mBtnAllStart.setTextColorResource(R.attr.new_wenzi_cheng);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Public like refreshPauseStartViewState. It also refreshes disk usage, then sets the delete
	 * and select-all buttons from the current page's selection.
	 */
	public void refreshSelectDelViewState() {
		this.refreshDiskSpace();
		if (currentTag == 0) {
			int delNumber = mShiPingDownloadFragment.getDelNumber();
			Log.v("refreshPauseStartViewState", "delNumber = " + delNumber);
			// Example: with 3 items checked the label becomes "删除 ( 3 )" in the hong colour and is
			// enabled. With 0 it reverts to "删除" and is disabled.
			if (delNumber > 0) {
				mBtnAllDel.setEnabled(true);
				mBtnAllDel.setTextColorResource(R.attr.new_wenzi_hong);
				mBtnAllDel.setText("删除" + " ( " + delNumber + " )");
			} else {
				mBtnAllDel.setEnabled(false);
				mBtnAllDel.setTextColorResource(R.attr.new_wenzi_qian);
				mBtnAllDel.setText("删除");
			}
			Log.v("refreshPauseStartViewState",
					"mShiPingDownloadFragment.isSlelctAll() = "
							+ mShiPingDownloadFragment.isSlelctAll());

			// An empty list disables select all whatever the selection state. Otherwise the label
			// flips between 全选 and 取消全选 according to isSlelctAll().
			if (mShiPingDownloadFragment.isEmptyData()) {
				mBtnAllSelect.setText("全选");
				mBtnAllSelect.setEnabled(false);
				mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_qian);
			} else {
				if (mShiPingDownloadFragment.isSlelctAll()) {
					mBtnAllSelect.setText("取消全选");
					mBtnAllSelect.setEnabled(true);
					mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_cheng);

				} else {
					mBtnAllSelect.setText("全选");
					mBtnAllSelect.setEnabled(true);
					mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_cheng);
				}
			}
		} else if (currentTag == 1) {
			int delNumber = mJiangyiDownloadFragment.getDelNumber();
			Log.v("refreshPauseStartViewState", "delNumber = " + delNumber);
			if (delNumber > 0) {
				mBtnAllDel.setEnabled(true);
				mBtnAllDel.setTextColorResource(R.attr.new_wenzi_hong);
				mBtnAllDel.setText("删除" + " ( " + delNumber + " )");
			} else {
				mBtnAllDel.setEnabled(false);
				mBtnAllDel.setTextColorResource(R.attr.new_wenzi_qian);
				mBtnAllDel.setText("删除");
			}
			Log.v("refreshPauseStartViewState",
					"mShiPingDownloadFragment.isSlelctAll() = "
							+ mShiPingDownloadFragment.isSlelctAll());

			if (mJiangyiDownloadFragment.isEmptyData()) {
				mBtnAllSelect.setText("全选");
				mBtnAllSelect.setEnabled(false);
				mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_qian);
			} else {
				if (mJiangyiDownloadFragment.isSlelctAll()) {
					mBtnAllSelect.setText("取消全选");
					mBtnAllSelect.setEnabled(true);
					mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_cheng);

				} else {
					mBtnAllSelect.setText("全选");
					mBtnAllSelect.setEnabled(true);
					mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_cheng);
				}
			}
		}
	}

	/**
	 * Refreshes both button rows and the tab text colours from the currentTag field, then sets the
	 * underline heights from tag1; callers pass currentTag, so the two agree. The selected
	 * underline is 4 and the others 2; tag 2 makes the third one 7.
	 */
	private void doChange(int tag1) {
		refreshPauseStartViewState();
		refreshSelectDelViewState();
		setMode();

		if (tag1 == 0) {
			ViewGroup.LayoutParams pXuanke = mTvXuankeButtom
					.getLayoutParams();
			// LayoutParams heights are in pixels, not dp. setLayoutParams is needed so that the
			// changed height is laid out again.
			pXuanke.height = 4;
			mTvXuankeButtom.setLayoutParams(pXuanke);

			ViewGroup.LayoutParams pJiangyi = mTvJiangyiButtom
					.getLayoutParams();
			pJiangyi.height = 2;
			mTvJiangyiButtom.setLayoutParams(pJiangyi);

			ViewGroup.LayoutParams pPingjia = mTvPingjiaButtom
					.getLayoutParams();
			pPingjia.height = 2;
			mTvPingjiaButtom.setLayoutParams(pPingjia);
		} else if (tag1 == 1) {
			ViewGroup.LayoutParams pXuanke = mTvXuankeButtom
					.getLayoutParams();
			pXuanke.height = 2;
			mTvXuankeButtom.setLayoutParams(pXuanke);

			ViewGroup.LayoutParams pJiangyi = mTvJiangyiButtom
					.getLayoutParams();
			pJiangyi.height = 4;
			mTvJiangyiButtom.setLayoutParams(pJiangyi);

			ViewGroup.LayoutParams pPingjia = mTvPingjiaButtom
					.getLayoutParams();
			pPingjia.height = 2;
			mTvPingjiaButtom.setLayoutParams(pPingjia);
		} else if (tag1 == 2) {
			ViewGroup.LayoutParams pXuanke = mTvXuankeButtom
					.getLayoutParams();
			pXuanke.height = 2;
			mTvXuankeButtom.setLayoutParams(pXuanke);

			ViewGroup.LayoutParams pJiangyi = mTvJiangyiButtom
					.getLayoutParams();
			pJiangyi.height = 2;
			mTvJiangyiButtom.setLayoutParams(pJiangyi);

			ViewGroup.LayoutParams pPingjia = mTvPingjiaButtom
					.getLayoutParams();
			pPingjia.height = 7;
			mTvPingjiaButtom.setLayoutParams(pPingjia);
		}
	}

	/**
	 * Colours the active tab's text and underline with new_wenzi_cheng. The other tabs get
	 * new_wenzi_shen text and new_wenzi_qian underlines.
	 */
	private void setMode() {

		if (currentTag == 0) {
			mBtnXuanke.setTextColorResource(R.attr.new_wenzi_cheng);
			mBtnJiangyi.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnPingjia.setTextColorResource(R.attr.new_wenzi_shen);

			mTvXuankeButtom.setBackResource(R.attr.new_wenzi_cheng);
			mTvJiangyiButtom.setBackResource(R.attr.new_wenzi_qian);
			mTvPingjiaButtom.setBackResource(R.attr.new_wenzi_qian);
		} else if (currentTag == 1) {
			mBtnXuanke.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnJiangyi.setTextColorResource(R.attr.new_wenzi_cheng);
			mBtnPingjia.setTextColorResource(R.attr.new_wenzi_shen);

			mTvXuankeButtom.setBackResource(R.attr.new_wenzi_qian);
			mTvJiangyiButtom.setBackResource(R.attr.new_wenzi_cheng);
			mTvPingjiaButtom.setBackResource(R.attr.new_wenzi_qian);
		} else if (currentTag == 2) {
			mBtnXuanke.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnJiangyi.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnPingjia.setTextColorResource(R.attr.new_wenzi_cheng);

			mTvXuankeButtom.setBackResource(R.attr.new_wenzi_qian);
			mTvJiangyiButtom.setBackResource(R.attr.new_wenzi_qian);
			mTvPingjiaButtom.setBackResource(R.attr.new_wenzi_cheng);
		}
	}
}
