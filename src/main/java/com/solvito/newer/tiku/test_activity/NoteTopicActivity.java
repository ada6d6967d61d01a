package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.adapter.NoteTreeViewAdapter;
import com.solvito.tiku.info.NoteTreeElementInfo;
import com.solvito.tiku.json.NoteTopicParser;
import com.solvito.wantiku.R;

import java.util.HashMap;
import java.util.List;

/**
 * 我的笔记：按考点列出做过笔记的试题(extra "data" 为考点树的 json)，点击查看解析(ExamType 11)
 */
public class NoteTopicActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_tree_list);
		ListView listView = (ListView) getContentView().findViewById(R.id.tree_list);
		TextView tvEmpty = (TextView) getContentView().findViewById(R.id.tv_empty);

		String title = getIntent().getStringExtra("SelectSubjectName");
		setTitle(TextUtils.isEmpty(title) ? getString(R.string.exercise_profile_note_title) : title);
		int subjectId = getIntent().getIntExtra("SubjectID", ExamApplication.getSubjectID());

		HashMap<String, Object> map = new NoteTopicParser("", "SiteQuestionUserList")
				.parser(getIntent().getStringExtra("data"));
		List<NoteTreeElementInfo> list = map == null ? null : (List<NoteTreeElementInfo>) map.get("SpecialFirstList");
		if (list == null || list.size() == 0) {
			tvEmpty.setVisibility(View.VISIBLE);
		} else {
			listView.setAdapter(new NoteTreeViewAdapter(this, R.layout.new_adapter_note_tree_item, list, 0,
					"note", subjectId));
		}
	}
}
