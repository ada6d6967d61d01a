package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用推荐：服务器推荐的应用（图片、名称、介绍），点一行在应用外打开它的地址；没有时显示“暂无推荐应用”
 */
public class AppRecommmedActivity extends BaseActivity {
	private final List<Map<String, String>> mApps = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_app_recommmed);
		setTitle("应用推荐");
		ListView listView = (ListView) findViewById(R.id.lv_apps);
		mAdapter = new SimpleAdapter(this, mApps, R.layout.item_app_recommmed,
				new String[] { "AppPicUrl", "AppName", "AppDesc" },
				new int[] { R.id.iv_app, R.id.tv_app_name, R.id.tv_app_desc });
		mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				if (view instanceof ImageView) {
					ExamApplication.imageLoader.displayImage(text, (ImageView) view, Utils.options);
					return true;
				}
				return false;
			}
		});
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApps.get(position).get("AppUrl"))));
			}
		});
		cacheShowLoading();
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				final List<Map<String, String>> apps = new ArrayList<Map<String, String>>();
				try {
					String url = String.format(getString(R.string.url_app_recommend), Utils.getPackageName());
					JSONArray jsonApps = new JSONObject(new HttpDownload(url).getContent()).getJSONArray("AppList");
					for (int i = 0; i < jsonApps.length(); i++) {
						JSONObject jApp = jsonApps.getJSONObject(i);
						Map<String, String> app = new HashMap<String, String>();
						for (String key : new String[] { "AppName", "AppPicUrl", "AppDesc", "AppUrl" }) {
							app.put(key, jApp.getString(key));
						}
						apps.add(app);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cacheStopLoading();
						mApps.addAll(apps);
						mAdapter.notifyDataSetChanged();
						findViewById(R.id.tv_empty).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
	}
}
