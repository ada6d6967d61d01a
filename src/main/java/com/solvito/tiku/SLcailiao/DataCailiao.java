/*
 * Turns the context-question list cached for one paper in StaticMemberUtils' shared paper map into
 * (title, question) pairs in the list's original order.
 */
package com.solvito.tiku.SLcailiao;

import android.util.Pair;

import com.solvito.tiku.info.ContextQuestionsInfo;
import com.solvito.tiku.util.StaticMemberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataCailiao {
	public static final String TAG = DataCailiao.class.getSimpleName();

	@SuppressWarnings("unchecked")
	public static List<Pair<String, ContextQuestionsInfo>>getAllData(String mPaperID){
		// Unchecked casts: a value of a different type under that key would throw
		// ClassCastException.
		HashMap<String, Object> papersHashMap = (HashMap<String, Object>) StaticMemberUtils.getPaperMap();
		List<ContextQuestionsInfo> ContextQuestionInfoList = ( List<ContextQuestionsInfo>) papersHashMap.get("context_questions"+mPaperID);
		List<Pair<String, ContextQuestionsInfo>> list = new ArrayList<Pair<String, ContextQuestionsInfo>>();
		
		if (ContextQuestionInfoList == null) {
			list = null;
		}else {

			for (int i = 0; i < ContextQuestionInfoList.size(); i++) {
				ContextQuestionsInfo contextQuestionsInfo = ContextQuestionInfoList.get(i);
				String titleName = contextQuestionsInfo.getContextTitle();			
				list.add(new Pair<String, ContextQuestionsInfo>(titleName, contextQuestionsInfo));
			}
		}
		return list;
	}
}
