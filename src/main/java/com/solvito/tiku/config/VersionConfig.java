package com.solvito.tiku.config;

import android.content.Context;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.MySharedPreferences;

/**
 * 各产品（万题库 wantiku / 万能库 wannengku）的版本开关，全部静态。
 * 两个产品（由应用 id 区分，见 getFlavour）用同一套开关：多个考试大类合在一个应用里，大类由登录或服务器给出。
 */
public class VersionConfig {

	/** 题库类型，请求头 TiKuType */
	private static final int TIKU_TYPE = 1;

	/** 产品标识（Utils.getPackageName() 返回它）：应用 id 去掉 "com.solvito."（与 JpushReceiver 相同），
	 * 万题库 "wantiku"，万能库 "wannengku" */
	public static String getFlavour() {
		return ExamApplication.getInstance().getPackageName().replace("com.solvito.", "");
	}

	/** 当前考试大类 id（请求头 SubjectParentId、URL 与配置键都用它） */
	public static int getSubjectParent() {
		return ExamApplication.subjectParentId;
	}

	/** 登录返回的 SubjectParentId：记为当前大类，并存下来（JpushReceiver 读 "subjectParentId"） */
	public static void setPageName(int subjectParentId) {
		ExamApplication.subjectParentId = subjectParentId;
		MySharedPreferences.getMySharedPreferences(ExamApplication.getInstance())
				.setIntValue("subjectParentId", subjectParentId);
	}

	/** 多个大类合并：大类未知时向服务器要 */
	public static boolean getMergerState() {
		return true;
	}

	/** 选考试时列出全部大类（SelectAllSubjectTypeActivity） */
	public static boolean getParentMergerState() {
		return true;
	}

	/** 固定考试的定制版本 */
	public static boolean getCustomExamState() {
		return false;
	}

	public static boolean getSpecial() {
		return false;
	}

	/** 定制版本固定的大类 id；本版本没有 */
	public static int FakesubjectParentId(Context context) {
		return 0;
	}

	/** 公务员版本：离线试卷按考区存 */
	public static boolean getGWyuanState() {
		return false;
	}

	/** 注册与设置里选公务员考区 */
	public static boolean getSelectGWY() {
		return false;
	}

	/** 注册与设置里选事业单位考区 */
	public static boolean getSelectShiyeDW() {
		return false;
	}

	/** 隐藏考试选择 */
	public static boolean getSelectExamState() {
		return false;
	}

	/** 试卷页的听力（音频）等级与播放服务：解析音频由 MusicPlayService 播放 */
	public static boolean getSelectfslevel() {
		return true;
	}

	/** 试卷联网加载（统计、预测分）；false 时先读本地缓存 */
	public static boolean getPapersLoadedState() {
		return true;
	}

	/** 科目分两级选择 */
	public static boolean getIsDoubleLevel(Context context) {
		return false;
	}

	/** 请求头 SubjectMergerId */
	public static int getSubjectMergerId() {
		return 0;
	}

	/** 请求头 WNKSubjectParentId（万能库的大类，本版本没有） */
	public static int getWNKSubjectParentId() {
		return 0;
	}

	public static int geTikuType() {
		return TIKU_TYPE;
	}
}
