package com.solvito.newer.tiku.wanneng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.util.BaseUtils;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.json.SlidingMenuExamListInfoPare;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 万能库（wannengku）首页：学习、课程、练习三个页签；学习与练习按科目分页，共用顶部的科目页签条。
 * 科目列表与万题库首页相同（缓存在 "用户id_考试大类" 下），右上角进入搜索。
 */
public class WanNengHomeActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static WanNengHomeActivity SActivity;
	private static final int SUCCESS = 0x111;

	private TabPageIndicator mTabIndicator;
	private WanNengStudyFragment mStudyFragment;
	private WanNengKeFragment mKeFragment;
	private WanNengExercisesFragment mExercisesFragment;
	private List<ExamSubject> mListInfo;
	private int currentPage = -1;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_wanneng_home);
		SActivity = this;
		showImWanengName();
		hidebtn_left();
		getbtn_right2().setVisibility(View.VISIBLE);
		getbtn_right2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WanNengHomeActivity.this, WanNengSearchActivity.class));
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		mTabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		findViewById(R.id.home_it_study).setOnClickListener(this);
		findViewById(R.id.home_it_ke).setOnClickListener(this);
		findViewById(R.id.home_it_exercise).setOnClickListener(this);
		int height = BaseUtils.getScreenWidth() / 2;
		mStudyFragment = new WanNengStudyFragment(mTabIndicator, height, new WanNengStudyFragment.RefreshListener() {
			@Override
			public void refresh(int position) {
				mExercisesFragment.setPosition(position);
				mKeFragment.refresh();
			}
		});
		mKeFragment = new WanNengKeFragment();
		mExercisesFragment = new WanNengExercisesFragment(mTabIndicator, height,
				new WanNengExercisesFragment.PageChangeListener() {
					@Override
					public void onSelect(int position) {
						mTabIndicator.setCurrentItem(position);
					}
				});
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content, mStudyFragment)
				.add(R.id.content, mKeFragment)
				.add(R.id.content, mExercisesFragment)
				.commit();
		setTabSelection(0);
		changeSubjectType();
	}

	/** 考试大类变了（或首次进入）：重新读科目列表 */
	public void changeSubjectType() {
		String content = MySharedPreferences.getMySharedPreferences(this).getValue(
				ExamApplication.getAccountInfo().userId + "_" + VersionConfig.getSubjectParent(), "");
		if (!"".equals(content)) {
			mHandler.obtainMessage(SUCCESS, content).sendToTarget();
		}
		Utils.executeTask(new SubjectListRunnable());
	}

	private void setTabSelection(int index) {
		if (currentPage == index) {
			return;
		}
		currentPage = index;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(mStudyFragment).hide(mKeFragment).hide(mExercisesFragment);
		if (index == 0) {
			transaction.show(mStudyFragment);
		} else if (index == 1) {
			transaction.show(mKeFragment);
		} else {
			transaction.show(mExercisesFragment);
		}
		transaction.commit();
		mTabIndicator.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.tv_study)).setTextColor(index == 0 ? 0xFFFF7E00 : 0xFF666666);
		((TextView) findViewById(R.id.tv_ke)).setTextColor(index == 1 ? 0xFFFF7E00 : 0xFF666666);
		((TextView) findViewById(R.id.tv_exercise)).setTextColor(index == 2 ? 0xFFFF7E00 : 0xFF666666);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_it_study:
			setTabSelection(0);
			break;
		case R.id.home_it_ke:
			setTabSelection(1);
			break;
		case R.id.home_it_exercise:
			setTabSelection(2);
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != SUCCESS) {
				return;
			}
			HashMap<String, Object> hashMap = new SlidingMenuExamListInfoPare().parser((String) msg.obj);
			if (hashMap == null || hashMap.get("slidingMenuEaxmList") == null) {
				return;
			}
			List<ExamSubject> listInfo = (List<ExamSubject>) hashMap.get("slidingMenuEaxmList");
			if (listInfo.size() == 0) {
				return;
			}
			mListInfo = listInfo;
			StaticMemberUtils.setSlidingMenuExamList(mListInfo);
			int index = 0;
			for (int i = 0; i < mListInfo.size(); i++) {
				if (mListInfo.get(i).getSubjectID() == ExamApplication.getSubjectID()) {
					index = i;
					break;
				}
			}
			ExamSubject examSubject = mListInfo.get(index);
			examSubject.setChoice(true);
			ExamApplication.setExamName(examSubject.getExamName());
			ExamApplication.currentExamName = examSubject.getExamName();
			AccountInfo accountInfo = ExamApplication.getAccountInfo();
			accountInfo.subjectId = examSubject.getSubjectID();
			ExamApplication.setSubjectID(accountInfo.subjectId);
			ExamApplication.setAccountInfo(accountInfo);
			mStudyFragment.refresh(mListInfo, examSubject.position);
			mExercisesFragment.refresh(mListInfo, index);
			mKeFragment.refresh();
		}
	};

	class SubjectListRunnable implements Runnable {
		@Override
		public void run() {
			try {
				String content = new HttpDownload(getString(R.string.url_slidingmenu_subject)).getContent();
				String key = ExamApplication.getAccountInfo().userId + "_" + VersionConfig.getSubjectParent();
				MySharedPreferences preferences = MySharedPreferences.getMySharedPreferences(WanNengHomeActivity.this);
				if (!content.equals(preferences.getValue(key, ""))) {
					preferences.setValue(key, content);
					mHandler.obtainMessage(SUCCESS, content).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 距 value（yyyy-MM-dd）还有几天，三位数字；没有日期或已过时为 "000" */
	public static String getShengYuDays(String value) {
		if (!"".equals(value)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				long tol = sdf.parse(value).getTime();
				long from = sdf.parse(sdf.format(new Date())).getTime();
				int days = (int) ((tol - from) / (1000 * 60 * 60 * 24));
				if (days >= 0) {
					return String.format("%03d", days);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return "000";
	}

	@Override
	public void onBackPressed() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			ExamApplication.finishActivitys();
		}
	}

	@Override
	protected void onDestroy() {
		SActivity = null;
		super.onDestroy();
	}
}
