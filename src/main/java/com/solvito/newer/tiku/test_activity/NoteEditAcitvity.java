package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.info.PapersAnalysisUserRemark;
import com.solvito.tiku.json.NoteEditParser;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加或编辑一道题的笔记：提交到 url_edit_note(NoteEditParser 解析结果)，成功后更新试卷数据("analysis__ReMark" + QuestionId)
 * 并刷新解析页的笔记
 */
public class NoteEditAcitvity extends BaseActivity {
	private static final int SAVE_SUCCESS = 1, SAVE_FAILED = 2;

	private EditText mEtNoteContent;
	private int mSubjectId;
	private String mRealQuestionId;
	private String mQuestionId;
	private int mPosition;
	private PapersAnalysisUserRemark mPapersAnalysisUserRemark;
	private String mNoteContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_note_edit);
		Bundle bundle = getIntent().getExtras();
		setTitle(bundle.getBoolean("IsBianJi") ? "编辑笔记" : "添加笔记");
		mSubjectId = bundle.getInt("SubjectId");
		mRealQuestionId = bundle.getString("RealQuestionId");
		mQuestionId = bundle.getString("QuestionId");
		mPosition = bundle.getInt("position");
		mPapersAnalysisUserRemark = (PapersAnalysisUserRemark) bundle.getSerializable("PapersAnalysisUserRemark");

		mEtNoteContent = (EditText) getContentView().findViewById(R.id.et_note_content);
		mEtNoteContent.setText(bundle.getString("NoteContent"));
		Button btnSave = (Button) getContentView().findViewById(R.id.btn_save_note);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNoteContent = mEtNoteContent.getText().toString().trim();
				Utils.executeTask(new EditNoteRunnable());
			}
		});
	}

	class EditNoteRunnable implements Runnable {
		@Override
		public void run() {
			List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
			params.add(Utils.param("SubjectId", mSubjectId + ""));
			params.add(Utils.param("RealQuestionId", mRealQuestionId));
			params.add(Utils.param("QuestionId", mQuestionId));
			params.add(Utils.param("NoteContent", mNoteContent));
			try {
				String result = HttpUtil.post(getString(R.string.url_edit_note), params);
				mHandler.sendEmptyMessage(NoteEditParser.parse(result) ? SAVE_SUCCESS : SAVE_FAILED);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(SAVE_FAILED);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SAVE_SUCCESS) {
				saveNote();
			} else {
				String error = NoteEditParser.getError();
				MyToast.show(NoteEditAcitvity.this, TextUtils.isEmpty(error) ? "笔记保存失败" : error, 0);
			}
		}
	};

	/** 服务器已保存：把笔记放进本次解析的试卷数据(清空即删除笔记)，刷新解析页 */
	private void saveNote() {
		HashMap<String, Object> papersHashMap = StaticMemberUtils.getPaperMap();
		if (papersHashMap != null) {
			if (TextUtils.isEmpty(mNoteContent)) {
				papersHashMap.remove("analysis__ReMark" + mQuestionId);
			} else {
				if (mPapersAnalysisUserRemark == null) {
					mPapersAnalysisUserRemark = new PapersAnalysisUserRemark();
					mPapersAnalysisUserRemark.setQuestionId(mQuestionId);
				}
				mPapersAnalysisUserRemark.setRemark(mNoteContent);
				papersHashMap.put("analysis__ReMark" + mQuestionId, mPapersAnalysisUserRemark);
			}
		}
		DisplayAnalysisActivity displayAnalysisActivity = StaticMemberUtils.getDisplayAnalysisActivity();
		if (displayAnalysisActivity != null) {
			displayAnalysisActivity.refreshPapersNoteView(mPosition);
		}
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
}
