package com.solvito.tiku.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

/**
 * 练习模式下解析页的右侧菜单：练习看完，保存看题记录后返回列表
 */
public class BackFragment extends MyFragment {
	private DisplayAnalysisActivity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_back_fragment, null);
		((TextView) rootView.findViewById(R.id.tv_taginfo)).setText("本次练习已看完");
		Button mBtnBackList = (Button) rootView.findViewById(R.id.btn_backlist);
		mBtnBackList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.submitAnalysisPapers(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 136) {
							mActivity.close();
						} else {
							mActivity.setResult(Activity.RESULT_OK);
							mActivity.finish();
						}
						mActivity.overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
					}
				}, mActivity);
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
