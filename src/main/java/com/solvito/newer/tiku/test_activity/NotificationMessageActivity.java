package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.AppNotice;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息通知（“我的”、各页的通知按钮、推送“通知列表”）：上面一行进系统消息（NewsMessageActivity），下面是通知列表，
 * 点一条进 NotificationInfoActivity，返回 111 为已读、RESULT_OK 为已删除。NotificationInfoActivity 跳到首页的功能时经
 * notificationMessageActivity 关掉本页
 */
public class NotificationMessageActivity extends BaseActivity {
	private static final int TO_INFO = 0x11;

	public static NotificationMessageActivity notificationMessageActivity;

	private List<AppNotice> list = new ArrayList<AppNotice>();
	private NoticeAdapter adapter;
	private int startId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_notify);
		setTitle("通知");
		notificationMessageActivity = this;

		ListView listView = (ListView) findViewById(R.id.lv_list);
		View header = getLayoutInflater().inflate(R.layout.new_view_notify, listView, false);
		((TextView) header.findViewById(R.id.tv_app)).setText("系统消息");
		header.findViewById(R.id.iv_icon).setVisibility(
				ExamApplication.getAccountInfo().msg_number > 0 ? View.VISIBLE : View.INVISIBLE);
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NotificationMessageActivity.this, NewsMessageActivity.class));
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		listView.addHeaderView(header);
		adapter = new NoticeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startId = position - 1;
				Intent intent = new Intent(NotificationMessageActivity.this, NotificationInfoActivity.class);
				intent.putExtra("msg", list.get(startId));
				startActivityForResult(intent, TO_INFO);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		Utils.executeTask(new NoticeListRunnable());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_INFO && resultCode == RESULT_OK) {
			list.remove(data.getExtras().get("msg"));
			showList();
		} else if (requestCode == TO_INFO && resultCode == 111) {
			list.get(startId).IsRead = 1;
			showList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (notificationMessageActivity == this) {
			notificationMessageActivity = null;
		}
	}

	/** 列表、空白提示与“我的”页的未读通知数 */
	private void showList() {
		int count = 0;
		for (AppNotice notice : list) {
			if (notice.IsRead == 0) {
				count++;
			}
		}
		AccountInfo accountInfo = ExamApplication.getAccountInfo();
		accountInfo.notify_number = count;
		ExamApplication.setAccountInfo(accountInfo);
		findViewById(R.id.ll_emptynotify).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.tv_notify)).setText("暂无通知");
		adapter.notifyDataSetChanged();
	}

	private class NoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NotificationMessageActivity.this).inflate(R.layout.new_view_notify,
						parent, false);
			}
			AppNotice notice = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_app)).setText(notice.MsgName);
			convertView.findViewById(R.id.iv_icon).setVisibility(notice.IsRead == 0 ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}

	/** 通知列表 */
	class NoticeListRunnable implements Runnable {
		@Override
		public void run() {
			final List<AppNotice> notices = new ArrayList<AppNotice>();
			try {
				String url = String.format(getString(R.string.url_notice_list_download),
						ExamApplication.getAccountInfo().userId, VersionConfig.getSubjectParent())
						+ Utils.buildSecureCode("GetAppNoticeList");
				JSONObject jobj = new JSONObject(new HttpDownload(url).getContent()).getJSONObject("GetAppNoticeListResult");
				if ("1".equals(jobj.getString("S"))) {
					JSONArray jarr = jobj.getJSONArray("AppNoticeList");
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject item = jarr.getJSONObject(i);
						AppNotice notice = new AppNotice();
						notice.ID = item.getInt("ID");
						notice.MsgName = item.getString("MsgName");
						notice.CreateTime = item.getString("CreateTimeFormat");
						notice.IsRead = item.getInt("IsRead");
						notice.SubjectId = item.getInt("SubjectId");
						notice.SubjectParentId = item.getInt("SubjectParentId");
						notice.WapUrl = item.getString("WapUrl");
						notices.add(notice);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					list.addAll(notices);
					showList();
				}
			});
		}
	}
}
