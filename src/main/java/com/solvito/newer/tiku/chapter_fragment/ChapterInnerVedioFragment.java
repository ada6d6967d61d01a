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
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节视频播放页的选课：章节视频目录，选中一节后从这一节起播放(广播 XuanKeReceiver)
 */
public class ChapterInnerVedioFragment extends ChapterBaseFragment {
	private View view;
	private ListView mListView;

	@Override
	protected String getChapterType() {
		return "1";
	}

	@Override
	protected boolean isListItem(TreeElementInfo info) {
		return hasVideo(info);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_chapter_inner_vedio, null);
		mListView = (ListView) view.findViewById(R.id.inner_vedio_list);
		mAdapter = new XuankeAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onChoice(position);
			}
		});
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onFirstUserVisible() {
		refreshLoad();
	}

	@Override
	public void onUserVisible() {
		if (ExamApplication.goRefreshCCVedio) {
			ExamApplication.goRefreshCCVedio = false;
			refreshLoad();
		}
	}

	/** 重新读取目录(购买之后) */
	public void refreshLoad() {
		if (mListView == null) {
			return;
		}
		loadData();
	}

	/** 当前播放的小节变了 */
	public void notifyDataChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onChapters(List<TreeElementInfo> treeList) {
		showItems(treeList, "暂无章节视频");
	}

	private void onChoice(final int position) {
		final TreeElementInfo treeElement = mList.get(position);
		int buyState = mBuyStateList.get(position);
		if (buyState == 0 || buyState == -1) {// 未购买或已过期
			TouristManager.onClick(getActivity(), 1, 6, new TouristManager.ClickListener() {
				@Override
				public void onClick() {
					Intent intent = new Intent(getActivity(), SecurePayInfo2Activity.class);
					intent.putExtra("ExamSiteId", getTopSite(treeElement).getExamSiteId());
					intent.putExtra("chapterType", true);
					ExamApplication.goRefreshVedio = true;
					getActivity().startActivityForResult(intent, 273);
				}
			});
			return;
		}
		if (treeElement.getIsUpload() == 0) {
			MyToast.show(getActivity(), "未上线", 0);
			return;
		}
		ArrayList<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
		for (int i = position; i < mList.size(); i++) {
			TreeElementInfo info = mList.get(i);
			if (mBuyStateList.get(i) == 0 || mBuyStateList.get(i) == -1 || info.getIsUpload() == 0) {
				break;
			}
			DownloadInfo downloadInfo = new DownloadInfo(info.getVideoId(), info.getChapterCourseId(),
					info.getLectureId(), info.getLectureURL(), info.getExamSiteName(), info.getExamSiteId(),
					getTopSite(info).getExamSiteId(), ExamApplication.getSubjectID());
			downloadInfo.setChapterSiteId(info.getChapterSiteId());
			downloadInfo.setExamSiteId(info.getChapterExamSiteId());
			downloadInfo.setChapterSiteName(info.getChapterSiteName());
			downloadInfo.setExamSiteNameArr(info.getExamSiteNameArr());
			downloadInfo.setIsBuyChapter(info.getIsBuyChapter());
			downloadInfo.setChapterBuyId(info.getChapterBuyId());
			downloadInfoList.add(downloadInfo);
		}
		ExamApplication.examidchapter = treeElement.getExamSiteId();
		ExamApplication.positionChapter = treeElement.getChapterCourseId();
		Intent intent = new Intent("XuanKeReceiver");
		intent.putParcelableArrayListExtra("CCDownloadInfoList", downloadInfoList);
		getActivity().sendBroadcast(intent);
	}

	class XuankeAdapter extends ChapterAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_chapter_inner_vedio, null);
				holder = new ViewHolder();
				holder.mTvName = (ColorTextView) convertView.findViewById(R.id.tv_inner_name);
				holder.mTvState = (TextView) convertView.findViewById(R.id.tv_inner_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TreeElementInfo info = mList.get(position);
			holder.mTvName.setText(info.getExamSiteName());
			if (info.getExamSiteId() == ExamApplication.examidchapter) {
				holder.mTvName.setColorResource(R.attr.new_wenzi_cheng);
				holder.mTvState.setText("正在播放");
			} else {
				holder.mTvName.setColorResource(R.attr.new_wenzi_shen);
				int buyState = mBuyStateList.get(position);
				if (buyState == 0) {
					holder.mTvState.setText("未购买");
				} else if (buyState == -1) {
					holder.mTvState.setText("已过期");
				} else if (info.getIsUpload() == 0) {
					holder.mTvState.setText("未上线");
				} else {
					holder.mTvState.setText("");
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		ColorTextView mTvName;
		TextView mTvState;
	}
}
