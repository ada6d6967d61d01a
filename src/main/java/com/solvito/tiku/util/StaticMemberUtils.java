package com.solvito.tiku.util;

import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.tiku.info.PaperXiaoTiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 界面之间共享的静态数据：侧边栏科目列表、当前试卷、正在显示的作答/解析界面
 */
public class StaticMemberUtils {
	private static List<ExamSubject> mSlidingMenuExamList;
	private static DisplayPapersActivity mDisplayPapersActivity;
	private static DisplayAnalysisActivity mDisplayAnalysisActivity;
	private static HashMap<String, Object> mPaperMap = new HashMap<String, Object>();
	private static List<PaperXiaoTiInfo> mPaperXiaoTiInfoList = new ArrayList<PaperXiaoTiInfo>();

	public static List<ExamSubject> geSlidingMenuExamList() {
		return mSlidingMenuExamList;
	}

	public static void setSlidingMenuExamList(List<ExamSubject> slidingMenuExamList) {
		mSlidingMenuExamList = slidingMenuExamList;
	}

	/**
	 * 清除科目的选中状态
	 */
	public static void clearlistChoice() {
		if (mSlidingMenuExamList != null) {
			for (ExamSubject examSubject : mSlidingMenuExamList) {
				examSubject.setChoice(false);
			}
		}
	}

	public static HashMap<String, Object> getPaperMap() {
		return mPaperMap;
	}

	public static void setPaperMap(HashMap<String, Object> paperMap) {
		mPaperMap = paperMap;
	}

	public static List<PaperXiaoTiInfo> getPaperXiaoTiInfoList() {
		return mPaperXiaoTiInfoList;
	}

	public static void setPaperXiaoTiInfoList(List<PaperXiaoTiInfo> paperXiaoTiInfoList) {
		mPaperXiaoTiInfoList = paperXiaoTiInfoList;
	}

	public static DisplayPapersActivity getDisplayPapersActivity() {
		return mDisplayPapersActivity;
	}

	public static void setDisplayPapersActivity(DisplayPapersActivity displayPapersActivity) {
		mDisplayPapersActivity = displayPapersActivity;
	}

	public static DisplayAnalysisActivity getDisplayAnalysisActivity() {
		return mDisplayAnalysisActivity;
	}

	public static void setDisplayAnalysisActivity(DisplayAnalysisActivity displayAnalysisActivity) {
		mDisplayAnalysisActivity = displayAnalysisActivity;
	}
}
