package com.solvito.newer.tiku.test_activity;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.json.NoteTopicParser;
import com.solvito.wantiku.R;

import java.util.HashMap;

/**
 * 我的笔记：按考点列出做过笔记的试题(url_note_sites，NoteTopicParser 解析)，点击查看解析(ExamType 11)。
 * 每次回到本页重新加载，解析页里添加或删除的笔记随之更新；列表与加载同我的收藏(CollectActivity)
 */
public class NoteTopicActivity extends CollectActivity {
	@Override
	protected String defaultTitle() {
		return getString(R.string.exercise_profile_note_title);
	}

	@Override
	protected HashMap<String, Object> loadSites() throws Exception {
		String url = String.format(getString(R.string.url_note_sites), mSubjectId, ExamApplication.getAccountInfo().userId);
		return new NoteTopicParser("", "ExamSiteList").parser(new HttpDownload(url).getContent());
	}

	@Override
	protected String treeKind() {
		return "note";
	}
}
