package com.solvito.newer.tiku.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.wantiku.R;

/**
 * 两级选择的第一级（VersionConfig.getIsDoubleLevel 的版本）：先选考试级别（提交时为 SubjectLevel），
 * 再到 SelectExamActivity 勾选该级别的科目；科目选好后一起返回 RESULT_OK
 */
public class SelectExamLevelActivity extends BaseActivity {
	private static final String[] LEVELS = { "初级", "中级", "高级" };
	private ListView mLvLevels;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_gwy_area);
		setTitle("选择级别");
		inflater = getLayoutInflater();
		mLvLevels = (ListView) findViewById(R.id.lv_selectexam);
		mLvLevels.setAdapter(new LevelAdapter());
		mLvLevels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ConfigExam.subject_exam_level = position + 1;
				ExamApplication.setSubjectExamLevel(ConfigExam.subject_exam_level);
				Intent intent = new Intent(SelectExamLevelActivity.this, SelectExamActivity.class);
				intent.putExtra("RegistLogin", getIntent().getBooleanExtra("RegistLogin", false));
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private final class LevelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return LEVELS.length;
		}

		@Override
		public Object getItem(int position) {
			return LEVELS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_select_examitem, null);
			}
			ImageView mIvIcon = (ImageView) convertView.findViewById(R.id.iv_select);
			ImageView mIvGo = (ImageView) convertView.findViewById(R.id.iv_go);
			ColorTextView mTvSelect = (ColorTextView) convertView.findViewById(R.id.tv_select);
			mTvSelect.setText(LEVELS[position]);
			mIvGo.setVisibility(View.VISIBLE);
			if (ExamApplication.getSubjectExamLevel() == position + 1) {
				mIvIcon.setVisibility(View.VISIBLE);
				mTvSelect.setColorResource(R.attr.new_wenzi_buy);
			} else {
				mIvIcon.setVisibility(View.INVISIBLE);
				mTvSelect.setColorResource(R.attr.new_wenzi_shen);
			}
			return convertView;
		}
	}
}
