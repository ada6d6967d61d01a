package com.solvito.newer.tiku.chapter_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.ChapterLoadActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.tiku.chapter.download.DownloadChapterService;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.chapter.util.ParamsUtil;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.json.StandardReportParser;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 章节课下载：选择要下载的视频，加入下载列表(等待)并启动视频下载服务
 */
public class ChapterDownVedioFragment extends BaseFragment {
	private View view;
	private ListView mListView;
	private DownAdapter mAdapter;
	private List<TreeElementInfo> mList = new ArrayList<TreeElementInfo>();
	private List<Integer> mBuyStateList = new ArrayList<Integer>();// 每一项所在章的购买状态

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

	private void loadData() {
		showHideLoading(true);
		Utils.executeTask(new ChapterRunnable());
	}

	private void addDownload(int position) {
		TreeElementInfo info = mList.get(position);
		int buyState = mBuyStateList.get(position);
		if (buyState == 0 || buyState == -1) {
			MyToast.show(getActivity(), buyState == 0 ? "未购买，请先购买" : "已过期，请续费", 0);
			return;
		}
		if (DataSetVadio.hasDownloadInfo(info.getVideoId())) {
			MyToast.show(getActivity(), "已在下载列表中", 0);
			return;
		}
		DownloadInfo downloadInfo = new DownloadInfo(info.getVideoId(), info.getChapterCourseId(),
				info.getLectureId(), info.getLectureURL(), info.getExamSiteName(), info.getExamSiteId(),
				getTopSite(info).getExamSiteId(), ExamApplication.getSubjectID());
		downloadInfo.setChapterSize(info.getChapterSize());
		downloadInfo.setStatus(100);
		DataSetVadio.addDownloadInfo(downloadInfo);
		DataSetVadio.saveData();

		Intent intent = new Intent(getActivity(), DownloadChapterService.class);
		intent.putExtra("videoId", downloadInfo.getVideoId());
		getActivity().startService(intent);

		MyToast.show(getActivity(), "已加入下载列表", 0);
		mAdapter.notifyDataSetChanged();
		if (getActivity() instanceof ChapterLoadActivity) {
			((ChapterLoadActivity) getActivity()).refreshButtomView();
		}
	}

	private TreeElementInfo getTopSite(TreeElementInfo info) {
		while (info.getParent() != null) {
			info = info.getParent();
		}
		return info;
	}

	/** 把目录树展开成可下载的视频列表 */
	private void addVedio(List<TreeElementInfo> treeList, int buyState) {
		for (TreeElementInfo info : treeList) {
			int state = info.getParent() == null ? info.getBuyState() : buyState;
			if (info.getIsUpload() != 0 && info.getVideoId() != null && !info.getVideoId().equals("")
					&& !info.getVideoId().equals("0") && !info.getVideoId().equals("null")) {
				mList.add(info);
				mBuyStateList.add(state);
			}
			if (info.getChildList() != null) {
				addVedio(info.getChildList(), state);
			}
		}
	}

	class ChapterRunnable implements Runnable {
		@Override
		public void run() {
			List<TreeElementInfo> listCache = null;
			try {
				String url = String.format(getString(R.string.url_chapter_vedio), "1");
				String content = new HttpDownload(url).getContent();
				HashMap<String, Object> map = new StandardReportParser().parserDownloadCapter(content, true);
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
					mList.clear();
					mBuyStateList.clear();
					addVedio(treeList, 1);
					mAdapter.notifyDataSetChanged();
					if (mList.size() == 0) {
						showHideEmpty(true, "暂无可下载的视频", null);
					} else {
						showContentView(true);
					}
				}
			});
		}
	}

	class DownAdapter extends BaseAdapter {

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
			holder.mTvSize.setText(ParamsUtil.byteToM(info.getChapterSize() * 1024.0) + " M");
			int buyState = mBuyStateList.get(position);
			if (buyState == 0) {
				holder.mTvState.setText("未购买");
			} else if (buyState == -1) {
				holder.mTvState.setText("已过期");
			} else {
				switch (DataSetVadio.getDownloadStateById(info.getVideoId())) {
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
