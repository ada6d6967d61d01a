package com.solvito.tiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.wantiku.R;

/**
 * 解析页（非自学、非练习模式）的右侧菜单：解析已看完，返回
 */
public class RightFragment extends MyFragment {
	private DisplayAnalysisActivity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_back_fragment, null);
		((TextView) rootView.findViewById(R.id.tv_taginfo)).setText("解析已看完");
		Button mBtnBackList = (Button) rootView.findViewById(R.id.btn_backlist);
		mBtnBackList.setText("返回");
		mBtnBackList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.close();
				mActivity.overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (DisplayAnalysisActivity) getActivity();
	}
}
