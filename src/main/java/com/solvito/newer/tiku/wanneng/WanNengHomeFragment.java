package com.solvito.newer.tiku.wanneng;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.adapter.BannerAdapter;
import com.solvito.newer.tiku.tools.TestSubjectParser;
import com.solvito.newer.tiku.util.BaseUtils;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.SlidingMenuContentInfo;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.HashMap;
import java.util.List;

/**
 * 万能库学习页里一门科目的一页：该科目的功能格子（与万题库首页学习页同一个 BannerAdapter）
 */
public class WanNengHomeFragment extends BaseFragment {
	private static final int SUCCESS = 0x111;
	private String mExamName;
	private int mSubjectId;
	private int mHeight;
	private ViewPager mBannerPager;
	private LayoutInflater inflater;

	public WanNengHomeFragment() {
	}

	@SuppressLint("ValidFragment")
	public WanNengHomeFragment(String examName, int subjectId, int height) {
		mExamName = examName;
		mSubjectId = subjectId;
		mHeight = height;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.new_fragment_wanneng_home, null);
		mBannerPager = (ViewPager) view.findViewById(R.id.viewPager);
		ViewGroup.LayoutParams layoutParams = mBannerPager.getLayoutParams();
		layoutParams.height = mHeight > 0 ? Math.min(mHeight, BaseUtils.getScreenWidth()) : BaseUtils.getScreenWidth() / 2;
		mBannerPager.setLayoutParams(layoutParams);
		setContentView(view);
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		String content = MySharedPreferences.getMySharedPreferences(getActivity())
				.getValue(mSubjectId + ":" + mSubjectId, "");
		if (!"".equals(content)) {
			showList(content);
		} else {
			showHideLoading(true);
		}
		Utils.executeTask(new ContentTypeRunnable());
		return rootView;
	}

	@SuppressWarnings("unchecked")
	private void showList(String content) {
		HashMap<String, Object> hashMap = new TestSubjectParser().parser(content, mSubjectId);
		if (hashMap != null && hashMap.get("slidingMenuEaxmList") != null) {
			List<SlidingMenuContentInfo> list = (List<SlidingMenuContentInfo>) hashMap.get("slidingMenuEaxmList");
			mBannerPager.setAdapter(new BannerAdapter(inflater, getActivity(), list));
			showContentView(true);
		} else {
			showHideEmpty(true, mExamName + "暂无内容", null);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isAdded()) {
				if (msg.what == SUCCESS) {
					showList((String) msg.obj);
				} else if (mBannerPager.getAdapter() == null) {
					showHideEmpty(true, "", null);
				}
			}
		}
	};

	/** 科目的功能列表，存在 "科目id:科目id" 下（与首页相同） */
	class ContentTypeRunnable implements Runnable {
		@Override
		public void run() {
			try {
				String url = String.format(getString(R.string.url_slidingmenu_content), mSubjectId + "");
				String content = new HttpDownload(url).getContent();
				MySharedPreferences.getMySharedPreferences(getActivity()).setValue(mSubjectId + ":" + mSubjectId, content);
				mHandler.obtainMessage(SUCCESS, content).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(-1);
			}
		}
	}
}
