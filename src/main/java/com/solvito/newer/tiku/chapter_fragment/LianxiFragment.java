/*
 * Shows one chapter's practice entry and sends its single button either into the exercise paper
 * screen or to the purchase screen. initdate turns a DownloadInfo into three flags and a label,
 * refreshView maps those flags onto the views, and the click handler reads the same flags to
 * decide where to go. initView calls refreshView at creation, while the flags are still false, so
 * the no-chapter image shows until refresh(DownloadInfo) runs. When the fragment becomes visible
 * after goRefreshCCLianxi was set, a queued task re-fetches purchase status and changes only the
 * bought flag.
 */
package com.solvito.newer.tiku.chapter_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.json.StandardReportParser;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LianxiFragment extends BaseFragment {
	private View view;
	private DownloadInfo mDownloadInfo;
	/**
	 * Used both as the id sent to the purchase screen and as the key that matches this chapter in
	 * the re-fetched list.
	 */
	private int mChapterBuyId;
	private RelativeLayout mContentLayout;
	private ColorImageView mNoChapterView;
	private ColorTextView mZhangjiedian;
	private String mZhangjiedianStr = "本章节";// 显示的数据
	private ColorTextView mOpenText;// 为您开通什么内容
	private ColorButton mStartExercise;// 开始练习／前往开通

	private boolean mIsBuySyncExercise = false;// 是否购买同步练习
	private boolean mIsHasChapterExercise = false;// 是否有自选练习
	private boolean mIsHasSyncExercise = false;// 是否有同步练习
	/**
	 * Written inside StandardReportRunnable and read by refresh() once the posted callback runs.
	 */
	private List<TreeElementInfo> SpecialFirstList = null;
	private Handler handler = new Handler();

	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
		showContentView(true);
	}

	@Override
	public void onUserVisible() {
		// openPayActivity sets this flag, so coming back from the pay screen triggers one
		// re-check. It is cleared as soon as the task is queued, so later visibility changes do
		// not repeat it.
		if (ExamApplication.goRefreshCCLianxi) {
			Utils.executeTask(new StandardReportRunnable(
					ExamApplication.getAccountInfo().subjectId,
					ExamApplication.getAccountInfo().userId));
			ExamApplication.goRefreshCCLianxi = false;
		}
	}

	private void initView() {
		mContentLayout = (RelativeLayout) view
				.findViewById(R.id.content_layout);
		mNoChapterView = (ColorImageView) view
				.findViewById(R.id.no_chapter_view);
		mZhangjiedian = (ColorTextView) view.findViewById(R.id.zhang_jie_dian);
		mOpenText = (ColorTextView) view.findViewById(R.id.open_text);
		mStartExercise = (ColorButton) view.findViewById(R.id.start_exercise);

		refreshView();
		mStartExercise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isShowDialog = false;// 是否显示免费dialog
				// Sync practice takes precedence over optional practice, as in refreshView. With
				// neither flag set, the click does nothing.
				if(mIsHasSyncExercise){
					if (mIsBuySyncExercise) {// 同步练习已购买
						// The dialog flag becomes true when mTotalVideoNum is at most mVideoNum: 3
						// and 3 gives true, 3 and 2 gives false.
						if (TouristManager.mTotalVideoNum <= TouristManager.mVideoNum) {
							isShowDialog = true;
						}
						TouristManager.onClick(getActivity(), 1, 5, isShowDialog, new TouristManager.ClickListener() {
							@Override
							public void onClick() {
								// Sync practice opens by chapter site id. The optional branch
								// below passes the exam site id instead.
								openExercise(mDownloadInfo.getChapterSiteId());
							}
						});
					} else {
						TouristManager.onClick(getActivity(), 1, 10, new TouristManager.ClickListener() {
							@Override
							public void onClick() {
								openPayActivity();
							}
						});
					}
				}else if(mIsHasChapterExercise){
					// 自选练习
					if (TouristManager.mTotalVideoNum <= TouristManager.mVideoNum) {
						isShowDialog = true;
					}
					TouristManager.onClick(getActivity(), 1, 5, isShowDialog, new TouristManager.ClickListener() {
						@Override
						public void onClick() {
							openExercise(mDownloadInfo.getExamSiteId());//自选
						}
					});
				}
			}
		});
	}

	// 对外提供的刷新接口
	public void refresh(DownloadInfo downloadInfo) {
		initdate(downloadInfo);
		refreshView();
	}

	/**
	 * Picks one of three displays: sync practice with bought or unbought text, optional-only
	 * practice reusing the bought sync wording, or the no-chapter image when neither flag is set.
	 */
	private void refreshView() {
		if (mIsHasSyncExercise) {
			mContentLayout.setVisibility(View.VISIBLE);
			mNoChapterView.setVisibility(View.GONE);
			mZhangjiedian.setText(mZhangjiedianStr);
			if (mIsBuySyncExercise) {
				mOpenText.setText("为您打开同步练习");
				mStartExercise.setText("开始练习");
				mStartExercise
						.setBackgroundResource(R.attr.new_selector_button_orange);
			} else {
				mOpenText.setText("您还未开通同步练习");
				mStartExercise.setText("前往开通");
				mStartExercise
						.setBackgroundResource(R.attr.new_selector_button_orange_buy);
			}
		} else {
			if (mIsHasChapterExercise) {// 有自选没有同步练习
				mContentLayout.setVisibility(View.VISIBLE);
				mNoChapterView.setVisibility(View.GONE);
				mZhangjiedian.setText(mZhangjiedianStr);
				mOpenText.setText("为您打开同步练习");
				mStartExercise.setText("开始练习");
				mStartExercise
						.setBackgroundResource(R.attr.new_selector_button_orange);
			} else {
				mContentLayout.setVisibility(View.GONE);
				mNoChapterView.setVisibility(View.VISIBLE);
			}
		}
	}

	// 数据的初始化
	public void initdate(DownloadInfo downloadInfo) {
		// 传递的数据
		mDownloadInfo = downloadInfo;
		mChapterBuyId = downloadInfo.getChapterBuyId();
		// A site id of 0 means that exercise is absent. If both ids are non-zero, the sync branch
		// wins, and mIsHasChapterExercise keeps its earlier value, which is ignored while the sync
		// flag is true.
		if (mDownloadInfo.getChapterSiteId() == 0) {// 本章节没有同步练习
			mIsHasSyncExercise = false;
			if (mDownloadInfo.getExamSiteId() == 0) {// 本章节没有自选练习
				mIsHasChapterExercise = false;
			} else {// 有自选练习
				List<String> list = downloadInfo.getExamSiteNameArr();
				if (list != null && list.size() > 0) {
					// The label is the last entry of the name list: for [part, chapter, section]
					// it is section. A null or empty list gives an empty label.
					mZhangjiedianStr = list.get(list.size() - 1);
				} else {
					mZhangjiedianStr = "";
				}
				// mIsBuySyncExercise is left untouched on this path, which is harmless because it
				// is only read when the sync flag is true.
				mIsHasChapterExercise = true;
			}
		} else {// 有同步练习
			List<String> list = downloadInfo.getChapterSiteName();
			if (list != null && list.size() > 0) {
				mZhangjiedianStr = list.get(list.size() - 1);
			} else {
				mZhangjiedianStr = "";
			}
			mIsHasSyncExercise = true;
			// Any non-zero value counts as bought.
			if (mDownloadInfo.getIsBuyChapter() == 0) {// 同步练习没有购买
				mIsBuySyncExercise = false;
			} else {
				mIsBuySyncExercise = true;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_lianxi, null);
		// setContentView hands the inflated view to BaseFragment. initView has to run after
		// inflation because it looks up children of view.
		setContentView(view);
		initView();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 启动打开试卷
	 * 
	 * @param ChapterSiteId
	 */
	private void openExercise(int ChapterSiteId) {
		Bundle bundle = new Bundle();
		bundle.putInt("SubjectID", mDownloadInfo.getSubjectId());
		bundle.putString("DisplayTitle", mDownloadInfo.getName());
		bundle.putString("ParseMark",
				"SpecialExercisePaperResult");
		// Both kinds go under the ExamSiteId key; the caller passes either the chapter site id or
		// the exam site id.
		bundle.putInt("ExamSiteId", ChapterSiteId);
		bundle.putInt("IsReset", 0);

		// ExamType 17 goes with sync practice and 3 with optional practice, chosen from the same
		// flag the click handler tested.
		if (mIsHasSyncExercise) {
			bundle.putInt("ExamType", 17);
		}else {
			bundle.putInt("ExamType", 3);
		}

		Intent intent = new Intent(getActivity(), DisplayPapersActivity.class);
		intent.putExtras(bundle);
		// Both global tree lists are replaced by one shared new empty list before the paper screen
		// starts.
		ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
		ExamApplication.treeElementList = ExamApplication.treeElementList0;
		startActivityForResult(intent, 546);
		getActivity().overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation);
		ExamApplication.goRefreshSyncExercise = true;
		ExamApplication.goRefreshZhangJieExercise = true;
	}

	private void openPayActivity() {
		MobclickAgent.onEvent(getActivity(), "V2_5_BuyStart");
		Intent intent = new Intent(getActivity(), SecurePayInfo2Activity.class);
        // The purchase screen gets the chapter buy id under the ExamSiteId key.
        intent.putExtra("ExamSiteId", mChapterBuyId);
        ExamApplication.goRefreshVedio = true;
        ExamApplication.goRefreshHandout = true;
        ExamApplication.goRefreshSyncExercise = true;
        ExamApplication.goRefreshCCVedio = true;
        // This is the flag onUserVisible checks, so a return to this fragment re-fetches purchase
        // status.
        ExamApplication.goRefreshCCLianxi = true;
        startActivityForResult(intent, 273);
        getActivity().overridePendingTransition(R.anim.animation_right_in,
    			R.anim.animation);
	}

	/**
	 * Queued through Utils.executeTask from onUserVisible. It downloads the report, stores the
	 * parsed list and posts refresh() back through handler.
	 */
	class StandardReportRunnable implements Runnable {
		int SubjectId = 0;
		int UserId = 0;

		public StandardReportRunnable(int SubjectId, int UserId) {
			this.SubjectId = SubjectId;
			this.UserId = UserId;
		}

		@Override
		public void run() {
			String url = getStandardReportURL();
			try {
				HttpDownload downloader = new HttpDownload(url);
				StandardReportParser standardReportParser = new StandardReportParser();
				String str = downloader.getContent();
				HashMap<String, Object> map = standardReportParser
						.parserDownloadCapter(str, false);
				// A null map skips the refresh. Any exception from download or parsing is printed,
				// and the view stays as it was.
				if (map != null) {
					SpecialFirstList = (List<TreeElementInfo>) map
							.get("SpecialFirstList");
					// handler belongs to the thread that constructed the fragment, so refresh()
					// runs there after 10 ms rather than in this task.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					}, 10);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private String getStandardReportURL() {
			// The format string's placeholder is filled with the literal "1".
			String url = String.format(
					getString(R.string.url_chapter_vedio), "1");
			return url;
		}
	}

	/**
	 * Searches in order for the first entry whose buy id equals mChapterBuyId and updates only the
	 * bought flag from it. If nothing matches, the flags stay as they were and the view is simply
	 * redrawn.
	 */
	private void refresh() {
		for (int i = 0; i < SpecialFirstList.size(); i++) {
			TreeElementInfo info = SpecialFirstList.get(i);
			if (mChapterBuyId != info.getChapterBuyId()) {
				continue;
			}
			if (info.getIsBuyChapter() == 0) {// 同步练习没有购买
				mIsBuySyncExercise = false;
			} else {
				mIsBuySyncExercise = true;
			}
			break;
		}
		refreshView();
	}
}
