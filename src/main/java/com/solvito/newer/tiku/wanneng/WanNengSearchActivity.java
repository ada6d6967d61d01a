/*
 * Runs a search screen that has a keyword field, a search history kept in the SQLite table
 * "records", four result pages in a ViewPager (test, live, VIP, course) and a scrollable subject
 * bar built from a subject list cached in preferences. Typing filters the history through
 * queryData. Pressing Enter, tapping the search button or tapping a history row records the
 * keyword and calls serchByKeyWord. serchByKeyWord sends the keyword to the fragment chosen by
 * currentTag, together with the ID of mSerchExamSubject where that fragment takes one. currentTag
 * is shared by the pager listener, the tab buttons and the search dispatch, and mSerchExamSubject
 * is shared by the subject bar, the popup menu and the search. onCreate wires views first, creates
 * the fragments and the history adapter next, and builds the subject bar last.
 */
package com.solvito.newer.tiku.wanneng;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.view.MyListView;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.json.SlidingMenuExamListInfoPare;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.SoftKeyboardStateHelper;
import com.solvito.tiku.util.SoftKeyboardStateHelper.SoftKeyboardStateListener;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

public class WanNengSearchActivity extends BaseFragmentActivity implements
		OnClickListener {
	/**
	 * Index of the visible page: 0 test, 1 live, 2 VIP, 3 course; chooses the fragment
	 * serchByKeyWord calls and the tab reFreshNavigation highlights.
	 */
	private int currentTag = 0;
	private SearchTestFragement mSearTestFragement;
	private SearchLiveFragement mSearchLiveFragement;
	private SearchVIPFragement mSearchVIPFragement;
	private SearchCourseFragement mSearchCourseFragement;
	private ColorButton btn_first;
	private ColorButton btn_second;
	private ColorButton btn_third;
	private ColorButton btn_vip;
	private ViewPager mViewPager;
	/**
	 * Pages in the fixed order test, live, VIP, course; MyPagerAdapter serves them by position, so
	 * this order defines the meaning of currentTag.
	 */
	private ArrayList<Fragment> list = null;
	private EditText mSearchInput;
	private TextView mBtnCancle;
	private ImageView mDeleteAllInput;
	private ColorTextView tv_first;
	private ColorTextView tv_second;
	private ColorTextView tv_third;
	private ColorTextView tv_vip;
	private MyListView listView;
	private TextView tv_clear;
	/**
	 * True while the input holds text; makes btn_cancel act as a search button instead of closing
	 * the screen.
	 */
	private boolean mbSearch;
	private LinearLayout lin_search;
	/**
	 * Opens the database whose "records" table stores one history keyword per row with an
	 * increasing id.
	 */
	private RecordSQLiteOpenHelper helper;
	private SQLiteDatabase db;
	/**
	 * History names from the latest queryData, newest first; backs QueryDateAdapter and the
	 * history row click.
	 */
	private List<String> SQLiteQuerys;
	private QueryDateAdapter adapter;
	private LinearLayout mNavScroll;
	private ImageView mWannengHomeMenu;
	private PopupWindow popupWindow;
	/**
	 * Subjects parsed from the cached JSON with a "全部" entry at index 0; indices match the
	 * children of mNav and the popup rows.
	 */
	private ArrayList<ExamSubject> mListInfo;
	private String mCurrentContent;
	private LinearLayout mNav;
	private ImageView mWannengHomeNavLeft;
	private ImageView mWannengHomeNavRight;
	/**
	 * Selected subject whose ID goes with test, VIP and course searches; starts as "全部" in
	 * initData.
	 */
	private ExamSubject mSerchExamSubject;
	private int offset = 0;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Refreshed on each resetScroll call from the scroll view's current width.
	 */
	private int scrollViewWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views are looked up before initData configures mViewPager and listView,
		// and the history adapter exists before any listener can call queryData.
		setContentLayout(R.layout.activity_wanneng_search);
		hideTitleView();
		helper = new RecordSQLiteOpenHelper(WanNengSearchActivity.this);
		SQLiteQuerys = new ArrayList<String>();
		findViewById();
		initData();
		searchEditLister();
		addKeyBoardListener();
		executeControl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mSearchVIPFragement != null) {
			mSearchVIPFragement.notfiyData();
		}
	}

	protected void executeControl() {
		// Key is the user ID, "_" and the parent subject ID; the value is empty when no subject
		// list was cached for this user.
		mCurrentContent = MySharedPreferences.getMySharedPreferences(
				WanNengSearchActivity.this).getValue(
				ExamApplication.getAccountInfo().userId + "_"
						+ VersionConfig.getSubjectParent(), "");
		mListInfo = new ArrayList<ExamSubject>();
		// With no cached list no subject tabs are built, and the else branch makes the title
		// unclickable and removes its arrow.
		if (!"".equals(mCurrentContent)) {
			SlidingMenuExamListInfoPare slidingMenuExamListInfo = new SlidingMenuExamListInfoPare();
			List<ExamSubject> listInfo = (List<ExamSubject>) slidingMenuExamListInfo
					.parser(mCurrentContent).get("slidingMenuEaxmList");
			@SuppressWarnings("unused")
			Message msg = new Message();
			if (listInfo != null) {
				mListInfo.addAll(listInfo);
				// The prepended "全部" entry carries the parent subject ID, so choosing it searches
				// across the whole parent subject.
				ExamSubject examSubject = new ExamSubject();
				examSubject.setExamName("全部");
				examSubject.setChoice(true);
				examSubject.setSubjectID(VersionConfig.getSubjectParent());
				mListInfo.add(0, examSubject);
				mNav.removeAllViews();
				// One text tab per subject, in list order; tapping one selects it, scrolls it into
				// view and reruns the search with the current input.
				for (int i = 0; i < mListInfo.size(); i++) {
					final int currentItem = i;
					final ColorTextView tv = new ColorTextView(
							WanNengSearchActivity.this);
					tv.setText(mListInfo.get(i).getExamName());
					tv.setTextColor(0xff666666);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							resetHashMap(currentItem);
							resetScroll(currentItem);
							serchByKeyWord(mSearchInput.getText().toString());
						}
					});
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(Utils.dip2px(WanNengSearchActivity.this,
							8), 0, Utils.dip2px(WanNengSearchActivity.this, 8),
							0);
					params.gravity = Gravity.CENTER_VERTICAL;
					mNav.addView(tv, params);
					// Runs after each add, so child 0 always exists when resetScroll casts it;
					// once the loop ends, "全部" is the highlighted, chosen entry.
					resetHashMap(0);
					resetScroll(0);
				}
			}
		} else {
			getTitleView().setClickable(false);
			((ColorTextView) getTitleView()).setDrawRight(-1);
		}
	}

	/**
	 * 选中指定位置的科目
	 * 
	 * @param position
	 */
	private void resetHashMap(int position) {
		// Only the entry at position ends with choice true, and it becomes mSerchExamSubject; an
		// out-of-range position clears every flag and leaves mSerchExamSubject unchanged.
		for (int i = 0; i < mListInfo.size(); i++) {
			if (i == position) {
				mSerchExamSubject = mListInfo.get(i);
				mListInfo.get(i).setChoice(true);
			} else {
				mListInfo.get(i).setChoice(false);
			}
		}
	}

	/**
	 * Highlights tab currentItem and scrolls the bar so that tab is fully visible; requires mNav
	 * to hold one child per mListInfo entry.
	 */
	private void resetScroll(int currentItem) {
		// The arrows hint at hidden tabs: with 5 entries, item 0 hides the left arrow and item 4
		// hides the right one.
		if (currentItem == 0) {
			mWannengHomeNavLeft.setVisibility(View.GONE);
		} else {
			mWannengHomeNavLeft.setVisibility(View.VISIBLE);
		}
		if (currentItem == mListInfo.size() - 1) {
			mWannengHomeNavRight.setVisibility(View.GONE);
		} else {
			mWannengHomeNavRight.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < mNav.getChildCount(); i++) {
			TextView title = (TextView) mNav.getChildAt(i);
			title.setTextColor(0xff666666);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		// Child index equals the mListInfo index because executeControl adds one view per entry in
		// order.
		ColorTextView textView = (ColorTextView) mNav.getChildAt(currentItem);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setColorResource(R.attr.new_head_bg);
		scrollViewWidth = mHorizontalScrollView.getWidth();
		int offset = mHorizontalScrollView.getScrollX();
		// Right edge past the visible area: with width 300, scrollX 100 and right edge 450, 450 >
		// 400, so it scrolls right by 50 plus a 20dp margin.
		if (scrollViewWidth + offset < textView.getRight()) {
			mHorizontalScrollView.smoothScrollBy(
					textView.getRight() - (scrollViewWidth + offset)
							+ Utils.dip2px(WanNengSearchActivity.this, 20), 0);
		}
		// Left edge before the visible area: scrolls left by the gap plus 20dp, so the tab does
		// not sit flush against the edge.
		if (offset > textView.getLeft()) {
			mHorizontalScrollView.smoothScrollBy(
					textView.getLeft() - offset
							- Utils.dip2px(WanNengSearchActivity.this, 20), 0);
		}
	}

	/**
	 * Opening the keyboard shows the full history via queryData(""), which shows the panel only if
	 * rows exist; closing the keyboard hides the panel.
	 */
	private void addKeyBoardListener() {
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				findViewById(R.id.lin_vod_searche));
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateListener() {

					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
						Log.e("onLayoutChange", "onSoftKeyboardOpened");
						queryData("");
					}

					@Override
					public void onSoftKeyboardClosed() {
						Log.e("onLayoutChange", "onSoftKeyboardClosed");
						lin_search.setVisibility(View.GONE);
					}
				});
	}

	private void searchEditLister() {
		mSearchInput.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key down, so one Enter press searches once rather than also on key
				// up.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					hideSoftWindow();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Duplicate keywords are not inserted again; an empty trimmed keyword is
					// skipped inside insertData, while serchByKeyWord rejects only text that is
					// exactly empty.
					boolean hasData = hasData(mSearchInput.getText().toString()
							.trim());
					if (!hasData) {
						insertData(mSearchInput.getText().toString().trim());
						queryData("");
					}
					serchByKeyWord(mSearchInput.getText().toString());
				}
				// Returning false lets the EditText still process the key itself.
				return false;
			}
		});
		mSearchInput.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text turns the cancel button into a search button and shows the clear
				// icon.
				if (temp.length() > 0) {
					mbSearch = true;
					mBtnCancle.setText(getString(R.string.search));
					mDeleteAllInput.setVisibility(View.VISIBLE);
				} else {
					mbSearch = false;
					mBtnCancle.setText(getString(R.string.cancel));
					mDeleteAllInput.setVisibility(View.INVISIBLE);
				}
				String tempName = mSearchInput.getText().toString();
				// Each edit re-filters the history by substring, so the panel tracks what is
				// typed.
				queryData(tempName);
			}
		});
	}

	private void initData() {
		// Default subject so that searches work even when executeControl builds no subject bar.
		mSerchExamSubject = new ExamSubject();
		mSerchExamSubject.setExamName("全部");
		mSerchExamSubject.setChoice(true);
		mSerchExamSubject
				.setSubjectID(VersionConfig.getSubjectParent());
		list = new ArrayList<Fragment>();
		mSearTestFragement = new SearchTestFragement();
		mSearchLiveFragement = new SearchLiveFragement();
		mSearchCourseFragement = new SearchCourseFragement();
		mSearchVIPFragement = new SearchVIPFragement();
		list.add(mSearTestFragement);
		list.add(mSearchLiveFragement);
		list.add(mSearchVIPFragement);
		list.add(mSearchCourseFragement);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// A limit of 4 keeps the views of every other page alive, so switching pages does not
		// rebuild the fragments' views.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Swiping updates currentTag, so the next search goes to the page now on screen.
				currentTag = arg0;
				reFreshNavigation();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		adapter = new QueryDateAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// setText also fires the text watcher, which filters the history by this keyword.
				mSearchInput.setText(SQLiteQuerys.get(position));
				boolean hasData = hasData(mSearchInput.getText().toString());
				// A row taken from the history normally already exists; deleting and reinserting
				// gives it a new, higher id, so it moves to the top of the id-descending list.
				if (hasData) {
					deleteByName(mSearchInput.getText().toString());
					insertData(mSearchInput.getText().toString());
				}
				serchByKeyWord(mSearchInput.getText().toString());
				mbSearch = true;
				mBtnCancle.setText(getString(R.string.search));
				mDeleteAllInput.setVisibility(View.VISIBLE);
				hideSoftWindow();
			}
		});
	}

	/**
	 * Overload without parameters; the findViewById(id) calls inside resolve to the framework
	 * lookup.
	 */
	private void findViewById() {
		btn_first = (ColorButton) findViewById(R.id.btn_first);
		btn_second = (ColorButton) findViewById(R.id.btn_second);
		btn_third = (ColorButton) findViewById(R.id.btn_third);
		btn_vip = (ColorButton) findViewById(R.id.btn_vip);
		tv_first = (ColorTextView) findViewById(R.id.tv_first);
		tv_second = (ColorTextView) findViewById(R.id.tv_second);
		tv_third = (ColorTextView) findViewById(R.id.tv_third);
		tv_vip = (ColorTextView) findViewById(R.id.tv_vip);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mBtnCancle = (TextView) findViewById(R.id.btn_cancel);
		mSearchInput = (EditText) findViewById(R.id.edit_text);
		mDeleteAllInput = (ImageView) findViewById(R.id.image_delete_all);
		lin_search = (LinearLayout) findViewById(R.id.lin_search);
		listView = (MyListView) findViewById(R.id.listView);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mNavScroll = (LinearLayout) findViewById(R.id.nav_scroll);
		mNav = (LinearLayout) findViewById(R.id.nav);
		mWannengHomeMenu = (ImageView) findViewById(R.id.wanneng_home_menu);
		mWannengHomeNavLeft = (ImageView) findViewById(R.id.wanneng_home_nav_left);
		mWannengHomeNavRight = (ImageView) findViewById(R.id.wanneng_home_nav_right);

		mWannengHomeMenu.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		btn_first.setOnClickListener(this);
		btn_second.setOnClickListener(this);
		btn_third.setOnClickListener(this);
		btn_vip.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		mDeleteAllInput.setOnClickListener(this);
		// Touching anywhere in the root hides the keyboard; returning false lets the touch
		// continue to child views.
		findViewById(R.id.lin_vod_searche).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						hideSoftWindow();
						return false;
					}
				});
		// 自动弹出键盘
		mSearchInput.setFocusable(true);
		mSearchInput.setFocusableInTouchMode(true);
		mSearchInput.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) mSearchInput
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mSearchInput, 0);
	}

	/**
	 * Colours the active tab, shows its indicator and shows the subject bar only on pages 0 and 3;
	 * on page 2 the bar is hidden but searches still send the subject chosen earlier.
	 */
	private void reFreshNavigation() {
		switch (currentTag) {
		case 0:
			btn_first.setTextColorResource(R.attr.new_wenzi_cheng);
			btn_second.setTextColorResource(R.attr.new_wenzi_shen);
			btn_vip.setTextColorResource(R.attr.new_wenzi_shen);
			btn_third.setTextColorResource(R.attr.new_wenzi_shen);
			tv_first.setVisibility(View.VISIBLE);
			tv_second.setVisibility(View.GONE);
			tv_vip.setVisibility(View.GONE);
			tv_third.setVisibility(View.GONE);
			mNavScroll.setVisibility(View.VISIBLE);
			mHorizontalScrollView.setSmoothScrollingEnabled(true);
			break;
		case 1:
			btn_first.setTextColorResource(R.attr.new_wenzi_shen);
			btn_second.setTextColorResource(R.attr.new_wenzi_cheng);
			btn_third.setTextColorResource(R.attr.new_wenzi_shen);
			btn_vip.setTextColorResource(R.attr.new_wenzi_shen);
			tv_first.setVisibility(View.GONE);
			tv_second.setVisibility(View.VISIBLE);
			tv_third.setVisibility(View.GONE);
			tv_vip.setVisibility(View.GONE);
			mNavScroll.setVisibility(View.GONE);
			break;
		case 2:
			btn_first.setTextColorResource(R.attr.new_wenzi_shen);
			btn_second.setTextColorResource(R.attr.new_wenzi_shen);
			btn_vip.setTextColorResource(R.attr.new_wenzi_cheng);
			btn_third.setTextColorResource(R.attr.new_wenzi_shen);
			tv_first.setVisibility(View.GONE);
			tv_second.setVisibility(View.GONE);
			tv_vip.setVisibility(View.VISIBLE);
			tv_third.setVisibility(View.GONE);
			mNavScroll.setVisibility(View.GONE);
			break;
		case 3:
			btn_first.setTextColorResource(R.attr.new_wenzi_shen);
			btn_second.setTextColorResource(R.attr.new_wenzi_shen);
			btn_vip.setTextColorResource(R.attr.new_wenzi_shen);
			btn_third.setTextColorResource(R.attr.new_wenzi_cheng);
			
			tv_first.setVisibility(View.GONE);
			tv_second.setVisibility(View.GONE);
			tv_vip.setVisibility(View.GONE);
			tv_third.setVisibility(View.VISIBLE);
			mNavScroll.setVisibility(View.VISIBLE);
			mHorizontalScrollView.setSmoothScrollingEnabled(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// With text present the button records the keyword and searches, like Enter; with
			// empty input it closes the screen.
			if (mbSearch) {
				hideSoftWindow();
				boolean hasData = hasData(mSearchInput.getText().toString()
						.trim());
				if (!hasData) {
					insertData(mSearchInput.getText().toString().trim());
					queryData("");
				}
				serchByKeyWord(mSearchInput.getText().toString());
			} else {
				hideSoftWindow();
				WanNengSearchActivity.this.finish();
			}
			break;
		case R.id.image_delete_all:
			mSearchInput.setText("");
			mbSearch = false;
			mBtnCancle.setText(getString(R.string.cancel));
			mDeleteAllInput.setVisibility(View.INVISIBLE);
			break;
		case R.id.wanneng_home_menu:
			// A tap while the popup is showing does nothing here.
			if (popupWindow != null && popupWindow.isShowing()) {
			} else {
				showPopupWindow(mNavScroll);
			}
			break;
		case R.id.tv_clear:
			// Empties the whole history table, then reloads the empty list and hides the panel.
			deleteData();
			queryData("");
			lin_search.setVisibility(View.GONE);
			break;
		case R.id.btn_first:
			mViewPager.setCurrentItem(0);
			currentTag = 0;
			reFreshNavigation();
			break;
		case R.id.btn_second:
			mViewPager.setCurrentItem(1);
			currentTag = 1;
			reFreshNavigation();
			break;
		case R.id.btn_third:
			// btn_third opens page 3 (course) and btn_vip opens page 2 (VIP), matching the order
			// of list.
			mViewPager.setCurrentItem(3);
			currentTag = 3;
			reFreshNavigation();
			break;
		case R.id.btn_vip:
			mViewPager.setCurrentItem(2);
			currentTag = 2;
			reFreshNavigation();
			break;
		}
	}

	private void serchByKeyWord(String keyWordStr) {
		// Only exactly empty text is rejected with a toast; whitespace-only input is passed on.
		if (keyWordStr.equals("")) {
			Toast.makeText(WanNengSearchActivity.this, "请填写搜索关键词", 1000)
					.show();
		} else {
			switch (currentTag) {
			case 0:
				mSearTestFragement.searchByTarg(
						mSerchExamSubject.getSubjectID(), keyWordStr);
				break;
			case 1:
				// The live search takes only the keyword; the other pages also receive the
				// selected subject ID, turned into a string.
				mSearchLiveFragement.searchByTargKey(keyWordStr);
				break;
			case 2:
				mSearchVIPFragement.searchVIP(keyWordStr,
						mSerchExamSubject.getSubjectID() + "");
				break;
			case 3:
				mSearchCourseFragement.searchVIP(keyWordStr,
						mSerchExamSubject.getSubjectID() + "");
				break;
			}
		}
	}

	/**
	 * Serves the fragments held in list; the adapter keeps no state of its own.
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

	/**
	 * Rotates the menu icon and shows a full-screen subject list anchored below view; any touch on
	 * the content dismisses it, and dismissing rotates the icon back.
	 */
	private void showPopupWindow(View view) {
		View contentView;
		Animation operatingAnim = AnimationUtils.loadAnimation(
				WanNengSearchActivity.this, R.anim.wanneng_home_menu_rotate);
		operatingAnim.setFillAfter(true);
		mWannengHomeMenu.startAnimation(operatingAnim);
		// Layout choice: when getSubjectsState is true, fewer than 7 subjects use
		// new_item_subject3 and more use new_item_subject; otherwise new_item_subject2.
		if (ExamApplication.getSubjectsState()) {
			if (mListInfo.size() < 7) {
				contentView = LayoutInflater.from(WanNengSearchActivity.this)
						.inflate(R.layout.new_item_subject3, null);
			} else {
				contentView = LayoutInflater.from(WanNengSearchActivity.this)
						.inflate(R.layout.new_item_subject, null);
			}
		} else {
			contentView = LayoutInflater.from(WanNengSearchActivity.this)
					.inflate(R.layout.new_item_subject2, null);
		}
		// Focusable, so the popup takes touches and key events while it is shown.
		popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Animation operatingAnim = AnimationUtils.loadAnimation(
						WanNengSearchActivity.this,
						R.anim.wanneng_home_menu_rotate_back);
				operatingAnim.setFillAfter(true);
				mWannengHomeMenu.startAnimation(operatingAnim);
				((ColorTextView) getTitleView()).setDrawRight(R.attr.new_arrow_down);
			}
		});
		ListView gridView = (ListView) contentView.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				final int pos = arg2;
				ExamSubject examSubject = mListInfo.get(arg2);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Picking the already chosen subject only closes the popup; a new pick selects it
				// and scrolls the bar but, unlike a bar tap, does not call serchByKeyWord.
				if (!examSubject.isChoice()) {
					cacheShowLoading();
					resetHashMap(pos);
					resetScroll(pos);
				}
			}
		});
		LinearLayout mMoreSubject = (LinearLayout) contentView
				.findViewById(R.id.ll_more_subjects);
		LinearLayout ll_more_class = (LinearLayout) contentView
				.findViewById(R.id.ll_more_class);
		LinearLayout ll_more_exam_are = (LinearLayout) contentView
				.findViewById(R.id.ll_more_exam_are);
		// Every extra section of the shared layouts is hidden, so only the subject list shows.
		ll_more_exam_are.setVisibility(View.GONE);
		ll_more_class.setVisibility(View.GONE);
		mMoreSubject.setVisibility(View.GONE);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(
							WanNengSearchActivity.this).inflate(
							R.layout.new_item_text, null);
					holder = new ViewHolder();
					holder.mTvName = (TextView) convertView
							.findViewById(R.id.comm_name);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.mTvName.setText(mListInfo.get(position).getExamName());
				// Only the chosen subject's row is enabled, which is how the list marks the
				// current choice.
				holder.mTvName.setEnabled(mListInfo.get(position).isChoice());
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the subject; callers read mListInfo directly.
				return position;
			}

			@Override
			public int getCount() {
				return mListInfo.size();
			}
		});
		// A background drawable lets the popup close on outside touches and Back on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view);
	}

	class ViewHolder {
		TextView mTvName;
	}

	private void hideSoftWindow() {
		// Uses the root view's window token, so the keyboard hides whichever view has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.lin_vod_searche)
				.getWindowToken(), 0);
	}

	private void insertData(String tempName) {
		// Empty keywords are never stored; the new row gets the highest id, so queryData lists it
		// first.
		if (!tempName.equals("")) {
			db = helper.getWritableDatabase();
			db.execSQL("insert into records(name) values(?)",
					new Object[] { tempName });
			db.close();
		}
	}

	private void queryData(String tempName) {
		// Substring match with LIKE '%text%': an empty string matches every row, and a % or _
		// typed by the user acts as a wildcard.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name like ? order by id desc ",
				new String[] { "%" + tempName + "%" });
		SQLiteQuerys.clear();
		while (cursor.moveToNext()) {
			int nameColumnIndex = cursor.getColumnIndex("name");
			String strValue = cursor.getString(nameColumnIndex);
			SQLiteQuerys.add(strValue);
		}
		cursor.close();
		// The history panel is visible exactly when at least one row matched.
		if (SQLiteQuerys.size() > 0) {
			lin_search.setVisibility(View.VISIBLE);
		} else {
			lin_search.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	private boolean hasData(String tempName) {
		// Exact, case-sensitive match, unlike the substring filter in queryData.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name =?",
				new String[] { tempName });
		// 判断是否有下一个
		boolean has = cursor.moveToNext();
		cursor.close();
		return has;
	}

	private void deleteByName(String tempName) {
		// Removes every row with this name, so duplicates would all go together.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records WHERE name = ?",
				new Object[] { tempName });
	}

	private void deleteData() {
		db = helper.getWritableDatabase();
		// Deletes all rows; the table itself is kept.
		db.execSQL("delete from records");
		db.close();
	}

	/**
	 * Lists SQLiteQuerys; each row has a delete icon that removes that keyword and reloads the
	 * full history.
	 */
	class QueryDateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SQLiteQuerys.size();
		}

		@Override
		public Object getItem(int position) {
			return SQLiteQuerys.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(WanNengSearchActivity.this)
						.inflate(R.layout.wanneng_search_item, null);
			}
			// Views are looked up on every bind because no holder is cached on the row.
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			ImageView im = (ImageView) convertView
					.findViewById(R.id.im_search_del);
			tv.setText(SQLiteQuerys.get(position));
			im.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured when the row is bound, and queryData rebinds all
					// rows afterward, so each icon maps to its current row.
					deleteByName(SQLiteQuerys.get(position));
					queryData("");
					if (SQLiteQuerys.size() == 0) {
						lin_search.setVisibility(View.GONE);
					}
				}
			});
			return convertView;
		}
	}
}
