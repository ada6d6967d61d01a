package com.solvito.newer.tiku.chapter_fragment;

import android.widget.BaseAdapter;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.json.StandardReportParser;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 章节课各页(目录、选课、练习、下载选择)共用：读取章节目录(url_chapter_vedio，"1" 视频 "2" 讲义)，
 * 读不到时可重试；把目录树展开成小节列表，记下每一项所在章的购买状态
 */
public abstract class ChapterBaseFragment extends BaseFragment {
	protected List<TreeElementInfo> mList = new ArrayList<TreeElementInfo>();
	protected List<Integer> mBuyStateList = new ArrayList<Integer>();// 每一项所在章的购买状态
	protected BaseAdapter mAdapter;

	/** 目录的类型："1" 视频，"2" 讲义 */
	protected abstract String getChapterType();

	/** 读到了目录(界面线程) */
	protected abstract void onChapters(List<TreeElementInfo> treeList);

	/** 下载选择页读下载用的目录 */
	protected boolean isForDownload() {
		return false;
	}

	/** 展开目录时列出的小节 */
	protected boolean isListItem(TreeElementInfo info) {
		return false;
	}

	protected void loadData() {
		showHideLoading(true);
		Utils.executeTask(new ChapterRunnable());
	}

	/** 把目录展开成列表并显示，没有一项时显示 emptyMsg；返回是否有内容 */
	protected boolean showItems(List<TreeElementInfo> treeList, String emptyMsg) {
		mList.clear();
		mBuyStateList.clear();
		addItems(treeList, 1);
		mAdapter.notifyDataSetChanged();
		if (mList.size() == 0) {
			showHideEmpty(true, emptyMsg, null);
			return false;
		}
		showContentView(true);
		return true;
	}

	private void addItems(List<TreeElementInfo> treeList, int buyState) {
		for (TreeElementInfo info : treeList) {
			int state = info.getParent() == null ? info.getBuyState() : buyState;
			if (isListItem(info)) {
				mList.add(info);
				mBuyStateList.add(state);
			}
			if (info.getChildList() != null) {
				addItems(info.getChildList(), state);
			}
		}
	}

	/** 小节有视频 */
	protected static boolean hasVideo(TreeElementInfo info) {
		return info.getVideoId() != null && !info.getVideoId().equals("") && !info.getVideoId().equals("0")
				&& !info.getVideoId().equals("null");
	}

	/** 小节所在的章 */
	protected static TreeElementInfo getTopSite(TreeElementInfo info) {
		while (info.getParent() != null) {
			info = info.getParent();
		}
		return info;
	}

	class ChapterRunnable implements Runnable {
		@Override
		public void run() {
			List<TreeElementInfo> listCache = null;
			try {
				String url = String.format(getString(R.string.url_chapter_vedio), getChapterType());
				String content = new HttpDownload(url).getContent();
				HashMap<String, Object> map = new StandardReportParser().parserDownloadCapter(content, isForDownload());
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
					onChapters(treeList);
				}
			});
		}
	}

	/** 小节列表的适配器 */
	abstract class ChapterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
