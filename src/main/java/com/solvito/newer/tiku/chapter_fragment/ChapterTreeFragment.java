package com.solvito.newer.tiku.chapter_fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.ChapterTreeAdapter;
import com.solvito.newer.tiku.chapter_activity.OnLineTimeActivity;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.wantiku.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

/**
 * 章节目录：视频(url_chapter_vedio "1"，点小节播放)或讲义("2"，点小节阅读)，可查看上线时间
 */
public class ChapterTreeFragment extends ChapterPanelFragment {
	private boolean isVideo;
	private View view;
	/** 目录列表，学习页的上滑面板用它滚动 */
	public View mMyListView;
	private String mTag = "";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 目录展开/收起后，上滑面板重新取滚动的列表
			setMenuScroll();
		}
	};

	ChapterTreeFragment(boolean isVideo) {
		this.isVideo = isVideo;
	}

	ChapterTreeFragment(boolean isVideo, SlidingUpPanelLayout layout) {
		super(layout);
		this.isVideo = isVideo;
	}

	ChapterTreeFragment(boolean isVideo, String tag, int subjectId, boolean flag1, boolean flag2) {
		super(subjectId, flag1, flag2);
		this.isVideo = isVideo;
		mTag = tag;
	}

	@Override
	protected String getChapterType() {
		return isVideo ? "1" : "2";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_chapter_tree, null);
		mMyListView = view.findViewById(R.id.chapter_tree_list);
		view.findViewById(R.id.tv_online_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), OnLineTimeActivity.class);
				intent.putExtra("type", isVideo ? 0 : 1);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onFirstUserVisible() {
		loadData();
	}

	@Override
	public void onUserVisible() {
		if (isVideo && ExamApplication.goRefreshVedio) {
			ExamApplication.goRefreshVedio = false;
			loadData();
		} else if (!isVideo && ExamApplication.goRefreshHandout) {
			ExamApplication.goRefreshHandout = false;
			loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {// 看完视频、读完讲义或购买之后
			loadData();
		}
	}

	@Override
	protected ListView getPanelList() {
		return (ListView) mMyListView;
	}

	@Override
	protected void onChapters(List<TreeElementInfo> treeList) {
		if (treeList.size() == 0) {
			showHideEmpty(true, isVideo ? "暂无章节视频" : "暂无章节讲义", null);
			return;
		}
		showContentView(true);
		if (mAdapter == null) {
			mAdapter = new ChapterTreeAdapter(this, getActivity(), treeList, isVideo, mHandler);
			((ListView) mMyListView).setAdapter(mAdapter);
		} else {
			((ChapterTreeAdapter) mAdapter).setList(treeList, isVideo);
			mAdapter.notifyDataSetChanged();
		}
		((ListView) mMyListView).setSelection(Math.min(mSavePosition, treeList.size() - 1));
		mHandler.sendEmptyMessage(0);
	}
}
