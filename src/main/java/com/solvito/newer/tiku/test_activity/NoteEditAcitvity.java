package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.info.PapersAnalysisUserRemark;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.wantiku.R;

import java.util.HashMap;

/**
 * 添加或编辑一道题的笔记：保存到试卷数据("analysis__ReMark" + QuestionId)并刷新解析页的笔记。
 * 笔记的上传接口不在 urls.xml 中，笔记只保存在本次解析的试卷数据里
 */
public class NoteEditAcitvity extends BaseActivity {
	private EditText mEtNoteContent;
	private String mQuestionId;
	private int mPosition;
	private PapersAnalysisUserRemark mPapersAnalysisUserRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_note_edit);
		Bundle bundle = getIntent().getExtras();
		setTitle(bundle.getBoolean("IsBianJi") ? "编辑笔记" : "添加笔记");
		mQuestionId = bundle.getString("QuestionId");
		mPosition = bundle.getInt("position");
		mPapersAnalysisUserRemark = (PapersAnalysisUserRemark) bundle.getSerializable("PapersAnalysisUserRemark");

		mEtNoteContent = (EditText) getContentView().findViewById(R.id.et_note_content);
		mEtNoteContent.setText(bundle.getString("NoteContent"));
		Button btnSave = (Button) getContentView().findViewById(R.id.btn_save_note);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNote();
			}
		});
	}

	private void saveNote() {
		if (mPapersAnalysisUserRemark == null) {
			mPapersAnalysisUserRemark = new PapersAnalysisUserRemark();
			mPapersAnalysisUserRemark.setQuestionId(mQuestionId);
		}
		mPapersAnalysisUserRemark.setRemark(mEtNoteContent.getText().toString());
		HashMap<String, Object> papersHashMap = StaticMemberUtils.getPaperMap();
		if (papersHashMap != null) {
			papersHashMap.put("analysis__ReMark" + mQuestionId, mPapersAnalysisUserRemark);
		}
		DisplayAnalysisActivity displayAnalysisActivity = StaticMemberUtils.getDisplayAnalysisActivity();
		if (displayAnalysisActivity != null) {
			displayAnalysisActivity.refreshPapersNoteView(mPosition);
		}
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
}
