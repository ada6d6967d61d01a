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

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.ChapterTreeAdapter;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.json.StandardReportParser;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 章节视频目录(url_chapter_vedio "1")，点小节播放
 */
public class ChapterVedioFragment extends BaseFragment {
	private View view;
	/** 目录列表，学习页的上滑面板用它滚动 */
	public View mMyListView;
	private SlidingUpPanelLayout mLayout;
	private String mTag = "";
	private int mSubjectId;
	private boolean mFlag1, mFlag2;// 调用方传入的开关
	private ChapterTreeAdapter mAdapter;
	private int mSavePosition = 0;// saveStatus 记下的列表位置

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 目录展开/收起后，上滑面板重新取滚动的列表
			if (mLayout != null) {
				mLayout.setScrollableView(mMyListView);
			}
		}
	};

	public ChapterVedioFragment() {
	}

	public ChapterVedioFragment(SlidingUpPanelLayout layout) {
		mLayout = layout;
		mSubjectId = ExamApplication.getSubjectID();
	}

	public ChapterVedioFragment(String tag, int subjectId, boolean flag1, boolean flag2) {
		mTag = tag;
		mSubjectId = subjectId;
		mFlag1 = flag1;
		mFlag2 = flag2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_chapter_tree, null);
		mMyListView = view.findViewById(R.id.chapter_tree_list);
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onFirstUserVisible() {
		loadData();
	}

	@Override
	public void onUserVisible() {
		if (ExamApplication.goRefreshVedio) {
			ExamApplication.goRefreshVedio = false;
			loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {// 看完视频或购买之后
			loadData();
		}
	}

	/** 切换了科目，重新读取 */
	public void switchLoad() {
		mSubjectId = ExamApplication.getSubjectID();
		mSavePosition = 0;
		if (mMyListView != null) {
			loadData();
		}
	}

	/** 记下列表的位置，重新读取后回到这里 */
	public void saveStatus() {
		if (mMyListView != null) {
			mSavePosition = ((ListView) mMyListView).getFirstVisiblePosition();
		}
	}

	private void loadData() {
		showHideLoading(true);
		Utils.executeTask(new ChapterRunnable());
	}

	class ChapterRunnable implements Runnable {
		@Override
		public void run() {
			List<TreeElementInfo> listCache = null;
			try {
				String url = String.format(getString(R.string.url_chapter_vedio), "1");
				String content = new HttpDownload(url).getContent();
				HashMap<String, Object> map = new StandardReportParser().parserDownloadCapter(content, false);
				if (map != null) {
					listCache = (List<TreeElementInfo>) map.get("SpecialFirstList");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			final List<TreeElementInfo> treeList = listCache;
			if (getActivity() == null) {
				return;
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (treeList == null) {
						showHideEmpty(true, null, new OnFragmentClick() {
							@Override
							public void onClick() {
								loadData();
							}
						});
						return;
					}
					if (treeList.size() == 0) {
						showHideEmpty(true, "暂无章节视频", null);
						return;
					}
					showContentView(true);
					if (mAdapter == null) {
						mAdapter = new ChapterTreeAdapter(ChapterVedioFragment.this, getActivity(), treeList, true, mHandler);
						((ListView) mMyListView).setAdapter(mAdapter);
					} else {
						mAdapter.setList(treeList, true);
						mAdapter.notifyDataSetChanged();
					}
					((ListView) mMyListView).setSelection(Math.min(mSavePosition, treeList.size() - 1));
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}
}
