package com.solvito.newer.tiku.chapter_fragment;

import android.app.Activity;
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
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.wantiku.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习：章节视频目录(url_chapter_vedio "1")里带练习的小节，
 * 打开同步练习(未开通时前往开通)或自选练习，与播放页的练习相同
 */
public class ChapterExerciseFragment extends ChapterPanelFragment {
	private View view;
	private ListView mListView;

	public ChapterExerciseFragment() {
	}

	public ChapterExerciseFragment(SlidingUpPanelLayout layout) {
		super(layout);
	}

	public ChapterExerciseFragment(int subjectId, boolean flag1, boolean flag2) {
		super(subjectId, flag1, flag2);
	}

	@Override
	protected String getChapterType() {
		return "1";
	}

	/** 带练习的小节 */
	@Override
	protected boolean isListItem(TreeElementInfo info) {
		return info.getChapterSiteId() != 0 || info.getChapterExamSiteId() != 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_chapter_exercise, null);
		mListView = (ListView) view.findViewById(R.id.chapter_exercise_list);
		mAdapter = new ExerciseAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onExercise(mList.get(position));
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
		if (ExamApplication.goRefreshSyncExercise || ExamApplication.goRefreshZhangJieExercise) {
			ExamApplication.goRefreshSyncExercise = false;
			ExamApplication.goRefreshZhangJieExercise = false;
			loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 273 && resultCode == Activity.RESULT_OK) {// 开通之后
			loadData();
		}
	}

	@Override
	protected ListView getPanelList() {
		return mListView;
	}

	private void onExercise(final TreeElementInfo info) {
		boolean isShowDialog = TouristManager.mTotalVideoNum <= TouristManager.mVideoNum;
		if (info.getChapterSiteId() != 0) {// 同步练习
			if (info.getIsBuyChapter() != 0) {
				TouristManager.onClick(getActivity(), 1, 5, isShowDialog, new TouristManager.ClickListener() {
					@Override
					public void onClick() {
						openExercise(info, info.getChapterSiteId(), 17);
					}
				});
			} else {
				TouristManager.onClick(getActivity(), 1, 10, new TouristManager.ClickListener() {
					@Override
					public void onClick() {
						MobclickAgent.onEvent(getActivity(), "V2_5_BuyStart");
						Intent intent = new Intent(getActivity(), SecurePayInfo2Activity.class);
						intent.putExtra("ExamSiteId", info.getChapterBuyId());
						ExamApplication.goRefreshVedio = true;
						ExamApplication.goRefreshHandout = true;
						startActivityForResult(intent, 273);
						getActivity().overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
					}
				});
			}
		} else {// 自选练习
			TouristManager.onClick(getActivity(), 1, 5, isShowDialog, new TouristManager.ClickListener() {
				@Override
				public void onClick() {
					openExercise(info, info.getChapterExamSiteId(), 3);
				}
			});
		}
	}

	private void openExercise(TreeElementInfo info, int examSiteId, int examType) {
		Bundle bundle = new Bundle();
		bundle.putInt("SubjectID", ExamApplication.getSubjectID());
		bundle.putString("DisplayTitle", info.getExamSiteName());
		bundle.putString("ParseMark", "SpecialExercisePaperResult");
		bundle.putInt("ExamSiteId", examSiteId);
		bundle.putInt("IsReset", 0);
		bundle.putInt("ExamType", examType);
		Intent intent = new Intent(getActivity(), DisplayPapersActivity.class);
		intent.putExtras(bundle);
		ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
		ExamApplication.treeElementList = ExamApplication.treeElementList0;
		startActivityForResult(intent, 546);
		getActivity().overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
		ExamApplication.goRefreshSyncExercise = true;
		ExamApplication.goRefreshZhangJieExercise = true;
	}

	private String lastName(List<String> names) {
		return names == null || names.size() == 0 ? "" : names.get(names.size() - 1);
	}

	@Override
	protected void onChapters(List<TreeElementInfo> treeList) {
		if (showItems(treeList, "暂无章节练习")) {
			mListView.setSelection(Math.min(mSavePosition, mList.size() - 1));
		}
		setMenuScroll();
	}

	class ExerciseAdapter extends ChapterAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_chapter_exercise, null);
				holder = new ViewHolder();
				holder.mTvName = (ColorTextView) convertView.findViewById(R.id.tv_exercise_name);
				holder.mTvSite = (TextView) convertView.findViewById(R.id.tv_exercise_site);
				holder.mTvState = (ColorTextView) convertView.findViewById(R.id.tv_exercise_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TreeElementInfo info = mList.get(position);
			holder.mTvName.setText(info.getExamSiteName());
			if (info.getChapterSiteId() != 0) {
				holder.mTvSite.setText("同步练习  " + lastName(info.getChapterSiteName()));
				if (info.getIsBuyChapter() != 0) {
					holder.mTvState.setText("开始练习");
					holder.mTvState.setColorResource(R.attr.new_wenzi_cheng);
				} else {
					holder.mTvState.setText("前往开通");
					holder.mTvState.setColorResource(R.attr.new_wenzi_buy);
				}
			} else {
				holder.mTvSite.setText("自选练习  " + lastName(info.getExamSiteNameArr()));
				holder.mTvState.setText("开始练习");
				holder.mTvState.setColorResource(R.attr.new_wenzi_cheng);
			}
			return convertView;
		}
	}

	class ViewHolder {
		ColorTextView mTvName;
		TextView mTvSite;
		ColorTextView mTvState;
	}
}
