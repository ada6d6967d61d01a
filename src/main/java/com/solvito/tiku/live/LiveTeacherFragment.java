package com.solvito.tiku.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 直播间“老师”页：本节课的老师和课程，开课提醒开关随关注老师的状态
 */
@SuppressLint("ValidFragment")
public class LiveTeacherFragment extends Fragment {
	private LivePlayInfo mLivePlayInfo;
	private SwitchButton mSwitchButton;
	private int mCourseNoticeState;// 课程关注状态 0未关注(关闭) 1关注(打开)

	public LiveTeacherFragment() {
	}

	public LiveTeacherFragment(LivePlayInfo livePlayInfo) {
		mLivePlayInfo = livePlayInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_live_teacher, null);
		CircleImageView photo = (CircleImageView) mainView.findViewById(R.id.im_teacher_photo);
		TextView teacherName = (TextView) mainView.findViewById(R.id.tv_teacher_name);
		TextView courseName = (TextView) mainView.findViewById(R.id.tv_course_name);
		TextView playTime = (TextView) mainView.findViewById(R.id.tv_play_time);
		mSwitchButton = (SwitchButton) mainView.findViewById(R.id.sb_course_notice);
		ExamApplication.imageLoader.displayImage(mLivePlayInfo.getUrlPhoto(), photo, Utils.optionNewHead);
		teacherName.setText(mLivePlayInfo.getTeacherName());
		courseName.setText(mLivePlayInfo.getShortSlogan());
		playTime.setText(mLivePlayInfo.getPlayTime());
		// 开关只显示状态，关注老师时打开
		mSwitchButton.setClickable(false);
		resume();
		return mainView;
	}

	public void setSwitchButton(int courseNoticeState) {
		mCourseNoticeState = courseNoticeState;
		resume();
	}

	public void setNotifyOpen() {
		setSwitchButton(1);
	}

	public void setNotifyClose() {
		setSwitchButton(0);
	}

	/** 把开关刷新为当前的状态 */
	public void resume() {
		if (mSwitchButton != null) {
			mSwitchButton.setChecked(mCourseNoticeState == 1);
		}
	}
}
