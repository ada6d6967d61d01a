package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.wantiku.R;

/**
 * 通知（各页的通知按钮、推送“通知列表”）。NotificationInfoActivity 跳到首页的功能时经
 * notificationMessageActivity 关掉本页。后台的地址里没有通知列表的接口，列表只能为空
 */
public class NotificationMessageActivity extends BaseActivity
{
	public static NotificationMessageActivity notificationMessageActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_notify);
		setTitle("通知");
		notificationMessageActivity = this;
		findViewById(R.id.ll_emptynotify).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_notify)).setText("暂无通知");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (notificationMessageActivity == this)
		{
			notificationMessageActivity = null;
		}
	}
}
