package com.solvito.newer.tiku.chapter_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.ChapterLoadActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.List;

/**
 * 章节课下载的一页：选择要下载的视频或讲义，加入下载列表(等待)并启动它的下载服务
 */
public abstract class ChapterDownFragment extends ChapterBaseFragment {
	private View view;
	private ListView mListView;

	/** "视频" 或 "讲义" */
	protected abstract String getNoun();

	/** 这一节在下载列表里的 id */
	protected abstract String getDownloadId(TreeElementInfo info);

	protected abstract boolean hasDownloadInfo(String id);

	/** 下载状态(100 等待 200 下载中 300 暂停 400 完成)，不在下载列表里时 -1 */
	protected abstract int getDownloadState(String id);

	/** 加入下载列表并保存 */
	protected abstract void addDownloadInfo(DownloadInfo downloadInfo, TreeElementInfo info);

	/** 启动下载服务下载这一项 */
	protected abstract Intent getServiceIntent(DownloadInfo downloadInfo);

	/** 列表里显示的大小，null 时不显示 */
	protected abstract String getSizeText(TreeElementInfo info);

	@Override
	protected boolean isForDownload() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_chapter_down, null);
		mListView = (ListView) view.findViewById(R.id.chapter_down_list);
		mAdapter = new DownAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				addDownload(position);
			}
		});
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onFirstUserVisible() {
		loadData();
	}

	/** 下载状态变了，刷新列表 */
	public void refreshVideoAdapter() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void addDownload(int position) {
		TreeElementInfo info = mList.get(position);
		int buyState = mBuyStateList.get(position);
		if (buyState == 0 || buyState == -1) {
			MyToast.show(getActivity(), buyState == 0 ? "未购买，请先购买" : "已过期，请续费", 0);
			return;
		}
		if (hasDownloadInfo(getDownloadId(info))) {
			MyToast.show(getActivity(), "已在下载列表中", 0);
			return;
		}
		DownloadInfo downloadInfo = new DownloadInfo(info.getVideoId(), info.getChapterCourseId(),
				info.getLectureId(), info.getLectureURL(), info.getExamSiteName(), info.getExamSiteId(),
				getTopSite(info).getExamSiteId(), ExamApplication.getSubjectID());
		downloadInfo.setStatus(100);
		addDownloadInfo(downloadInfo, info);

		getActivity().startService(getServiceIntent(downloadInfo));

		MyToast.show(getActivity(), "已加入下载列表", 0);
		mAdapter.notifyDataSetChanged();
		if (getActivity() instanceof ChapterLoadActivity) {
			((ChapterLoadActivity) getActivity()).refreshButtomView();
		}
	}

	@Override
	protected void onChapters(List<TreeElementInfo> treeList) {
		showItems(treeList, "暂无可下载的" + getNoun());
	}

	class DownAdapter extends ChapterAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_chapter_down, null);
				holder = new ViewHolder();
				holder.mTvName = (ColorTextView) convertView.findViewById(R.id.tv_down_name);
				holder.mTvSize = (TextView) convertView.findViewById(R.id.tv_down_size);
				holder.mTvState = (TextView) convertView.findViewById(R.id.tv_down_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TreeElementInfo info = mList.get(position);
			holder.mTvName.setText(info.getExamSiteName());
			String size = getSizeText(info);
			if (size == null) {
				holder.mTvSize.setVisibility(View.GONE);
			} else {
				holder.mTvSize.setText(size);
			}
			int buyState = mBuyStateList.get(position);
			if (buyState == 0) {
				holder.mTvState.setText("未购买");
			} else if (buyState == -1) {
				holder.mTvState.setText("已过期");
			} else {
				switch (getDownloadState(getDownloadId(info))) {
				case 100:
					holder.mTvState.setText("等待下载");
					break;
				case 200:
					holder.mTvState.setText("正在下载");
					break;
				case 300:
					holder.mTvState.setText("已暂停");
					break;
				case 400:
					holder.mTvState.setText("已下载");
					break;
				default:
					holder.mTvState.setText("下载");
					break;
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		ColorTextView mTvName;
		TextView mTvSize;
		TextView mTvState;
	}
}
