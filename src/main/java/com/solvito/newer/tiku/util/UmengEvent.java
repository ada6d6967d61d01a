/*
 * Sends Umeng analytics events whose IDs come from the current TouristManager.mProgramme value, a
 * tab or position index, and the type number appended as a suffix. Under programme 1 only the tab
 * index picks the event. Under programme 2 the tab event fires first, and then a separate switch
 * on position can fire a second event, so one call may log two events. Any other programme value,
 * or an index outside the listed cases, logs nothing for that switch.
 */
package com.solvito.newer.tiku.util;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.tools.TouristManager;
import com.umeng.analytics.MobclickAgent;

public class UmengEvent {
    /**
     * Example: programme 2, tabPosition 1, position 5, type 3 logs "pro2_study3" and then
     * "pro2_testPaper3". Programme 1 with the same arguments logs only "pro1_study3".
     */
    public static void onEnent(int tabPosition,int position,int type){
    	switch (TouristManager.mProgramme) {
		case 1:
			switch (tabPosition) {
			case 0:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro1_tourist"+type);
				break;
			case 1:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro1_study"+type);
				break;
			case 2:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro1_live"+type);
				break;
			case 3:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro1_find"+type);
				break;
			case 4:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro1_mine"+type);
				break;
			}
			break;
		case 2:
			switch (tabPosition) {
			case 0:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_tourist"+type);
				break;
			case 1:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_study"+type);
				break;
			case 2:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_live"+type);
				break;
			case 3:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_find"+type);
				break;
			case 4:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_mine"+type);
				break;
			}
			// Runs after the tab switch rather than instead of it. Positions 1 to 4 and values
			// above 12 match no case and add no event.
			switch (position) {
			case 0:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_other"+type);
				break;
			case 5:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_testPaper"+type);
				break;
			case 6:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_chapter_video"+type);
				break;
			case 7:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_chapter_handout"+type);
				break;
			case 8:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_live_video"+type);
				break;
			case 9:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_live_inside"+type);
				break;
			case 10:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_buy"+type);
				break;
			case 11:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_ad"+type);
				break;
			case 12:
				MobclickAgent.onEvent(ExamApplication.getInstance(),"pro2_xiaoneng"+type);
				break;
			}
			break;
		}
    }
}
