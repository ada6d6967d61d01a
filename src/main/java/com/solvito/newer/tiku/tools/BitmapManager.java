/*
 * Maps feature type codes to theme attribute ids for their icons, through one shared instance
 * created on first use. Callers get the instance from getInstance and look up a code with
 * getNormaDrawable. The returned ids are attrs, so they still have to be resolved against the
 * current theme to yield a drawable.
 */
package com.solvito.newer.tiku.tools;

import com.solvito.wantiku.R;

import java.util.HashMap;

public class BitmapManager {
	/**
	 * Type codes used as map keys; they run from 0 to 20 without gaps.
	 */
	public static final int Past_exam = 0;//真题练习
	public static final int Template_exam = 1;//章节组卷
	public static final int Special_capacity = 2;//专项能力
	public static final int Quick_capacity = 3;//快速能力
	public static final int Rush_exam = 4;//冲刺预测
	public static final int Report_capacity = 5;//提分报告
	public static final int TextBook_synchronization = 6;//教材同步
	public static final int Exam_shoot = 7;//试考必过
	public static final int Error_high_frequency = 8;//高频错题
	public static final int Error_exercise = 9;//错题练习
	public static final int Simulated_Test = 10;//全真模拟题
	public static final int Big_Data = 11;//大数据题库
	public static final int Secret_Paper = 12;//进步试卷
	public static final int Chapter = 13;//章节练习
	public static final int Live = 14;//直播
	public static final int Live_vod = 15;//录播
	public static final int Last_Paper = 16;//最新试卷更新
	public static final int study_collection = 17;//收藏
	public static final int study_history = 18;//历史
	public static final int study_note = 19;//笔记
	public static final int study_moKao = 20;
	
	/**
	 * Holds the shared instance once getInstance has built it.
	 */
	public static BitmapManager mockBitampManager = null;
	private HashMap<Integer, Integer> mNormaDrawableMap = new HashMap<Integer, Integer>();
	
	public static BitmapManager getInstance(){
		if (mockBitampManager == null) {
			mockBitampManager = new BitmapManager();
		}
		return mockBitampManager;
	}
	/**
	 * Private, so instances come only from getInstance; 16 of the 21 codes get an entry.
	 */
	private BitmapManager(){
		mNormaDrawableMap.put(Past_exam, R.attr.new_study_zhenti);
		mNormaDrawableMap.put(Template_exam, R.attr.new_study_zujuan);
		mNormaDrawableMap.put(Special_capacity, R.attr.new_study_zhuanxiang);
		mNormaDrawableMap.put(Quick_capacity, R.attr.new_study_kuaisu);
		mNormaDrawableMap.put(TextBook_synchronization, R.attr.new_study_jiaocai);
		mNormaDrawableMap.put(Exam_shoot, R.attr.new_study_yuehou);
		mNormaDrawableMap.put(Error_high_frequency, R.attr.new_study_gaopin);
		mNormaDrawableMap.put(Simulated_Test, R.attr.new_study_quanzhen);
	    mNormaDrawableMap.put(Big_Data, R.attr.new_study_bigdata);
		mNormaDrawableMap.put(Secret_Paper, R.attr.new_study_upscore);
		mNormaDrawableMap.put(Last_Paper, R.attr.new_last_paper);
		mNormaDrawableMap.put(Error_exercise, R.attr.new_study_cuoti);
		mNormaDrawableMap.put(study_collection, R.attr.study_collection);
		mNormaDrawableMap.put(study_history, R.attr.study_history);
		mNormaDrawableMap.put(study_note, R.attr.study_note);
		mNormaDrawableMap.put(study_moKao, R.attr.new_study_mokao);
	}
	/**
	 * Callers must pass a mapped code: for Rush_exam, Report_capacity, Chapter, Live or Live_vod
	 * the map returns null, and unboxing that null to int throws NullPointerException.
	 */
	public int getNormaDrawable(int normalType){
		return mNormaDrawableMap.get(normalType);
	}
}
