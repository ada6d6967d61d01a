package com.solvito.newer.tiku.wanneng;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.chapter_fragment.ChapterExerciseFragment;
import com.solvito.wantiku.R;

/**
 * 万能库练习页里一门科目（标题由适配器给出）的一页：该科目的章节练习
 */
public class WanNengExerciseFragment extends BaseFragment {
	private int mSubjectId;
	private int mHeight;

	public WanNengExerciseFragment() {
	}

	@SuppressLint("ValidFragment")
	public WanNengExerciseFragment(String examName, int subjectId, int height) {
		mSubjectId = subjectId;
		mHeight = height;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_wanneng_exercise, null);
		if (mHeight > 0) {
			view.setMinimumHeight(mHeight);
		}
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getChildFragmentManager().findFragmentById(R.id.fl_exercise) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.fl_exercise, new ChapterExerciseFragment(mSubjectId, true, true)).commit();
		}
	}
}
