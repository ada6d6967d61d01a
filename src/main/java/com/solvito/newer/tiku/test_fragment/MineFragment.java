package com.solvito.newer.tiku.test_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.CanYuActivity;
import com.solvito.newer.tiku.test_activity.PersonalInfoActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页“我的”：头像与昵称（游客点头像去登录），通知数角标，以及通知、学习提醒、我的参与(提问/回答/评价)、设置、反馈、推荐、关于的入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mIvHead;
	private TextView mTvName;
	private TextView mTvNotifyNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_mine, null);
		mIvHead = (ImageView) view.findViewById(R.id.image_user_head);
		mTvName = (TextView) view.findViewById(R.id.userName);
		mTvNotifyNumber = (TextView) view.findViewById(R.id.notify_number);
		view.findViewById(R.id.rl_user).setOnClickListener(this);
		view.findViewById(R.id.rl_notify).setOnClickListener(this);
		view.findViewById(R.id.rl_alarm).setOnClickListener(this);
		view.findViewById(R.id.rl_canyu).setOnClickListener(this);
		view.findViewById(R.id.rl_settings).setOnClickListener(this);
		view.findViewById(R.id.rl_suggestion).setOnClickListener(this);
		view.findViewById(R.id.rl_recommend).setOnClickListener(this);
		view.findViewById(R.id.rl_about).setOnClickListener(this);
		setContentView(view);
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		refreshUserMsg();
		setNotifyTag();
		return rootView;
	}

	/** 头像与昵称（游客显示“登录/注册”） */
	public void refreshUserMsg() {
		if (mTvName == null) {
			return;
		}
		AccountInfo accountInfo = ExamApplication.getAccountInfo();
		if (accountInfo.isTourist) {
			mTvName.setText("登录/注册");
			mIvHead.setImageResource(R.drawable.ic_launcher);
		} else {
			if (accountInfo.nickName != null && !accountInfo.nickName.equals("")) {
				mTvName.setText(accountInfo.nickName);
			} else {
				mTvName.setText(accountInfo.userName);
			}
			ExamApplication.imageLoader.displayImage(ExamApplication.getPortrait(), mIvHead, Utils.optionshead);
		}
	}

	/** 未读通知数角标 */
	public void setNotifyTag() {
		if (mTvNotifyNumber == null) {
			return;
		}
		int notifyNumber = ExamApplication.getAccountInfo().notify_number;
		if (notifyNumber != 0) {
			mTvNotifyNumber.setText(notifyNumber + "");
			mTvNotifyNumber.setVisibility(View.VISIBLE);
		} else {
			mTvNotifyNumber.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_user:
			if (ExamApplication.getAccountInfo().isTourist) {
				TouristManager.goToLogin(getActivity(), TouristManager.TYPE_MINE, 0);
			} else {
				startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
				getActivity().overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
			break;
		case R.id.rl_notify:
			MobclickAgent.onEvent(getActivity(), "V3_mine_notify");
			TouristManager.onClick(getActivity(), TouristManager.TYPE_MINE, 1, new TouristManager.ClickListener() {
				@Override
				public void onClick() {
					IntentUtil.startNotificationMessageActivity(getActivity());
				}
			});
			break;
		case R.id.rl_alarm:
			IntentUtil.startAlarmListActivity(getActivity());
			break;
		case R.id.rl_canyu:
			TouristManager.onClick(getActivity(), TouristManager.TYPE_MINE, 1, new TouristManager.ClickListener() {
				@Override
				public void onClick() {
					startActivity(new Intent(getActivity(), CanYuActivity.class));
					getActivity().overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				}
			});
			break;
		case R.id.rl_settings:
			IntentUtil.startUserCenterActivity(getActivity());
			break;
		case R.id.rl_suggestion:
			IntentUtil.startUserSuggestionActivity(getActivity());
			break;
		case R.id.rl_recommend:
			IntentUtil.startAppRecommmedActivity(getActivity());
			break;
		case R.id.rl_about:
			IntentUtil.startAboutActivity(getActivity());
			break;
		}
	}
}
