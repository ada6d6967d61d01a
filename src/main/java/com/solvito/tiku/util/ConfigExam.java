package com.solvito.tiku.util;

import android.os.Environment;

/**
 * 试卷相关的全局设置
 */
public class ConfigExam {
	/** 听力音频的存放目录，其下按科目ID分目录 */
	public static String AudioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wantiku/audio/";

	/** 音频下载的子目录（large / middle / normal，默认 normal 小文件） */
	public static String Audioroot = "normal";

	/** 题目字号模式：0 小、1 中、2 大（偏好 FaceSizeMode） */
	public static int TypeMemberSize = 0;

	/** 注册时选的考试级别 */
	public static int subject_exam_level = 0;
}
