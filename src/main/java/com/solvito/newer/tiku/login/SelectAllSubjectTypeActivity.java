package com.solvito.newer.tiku.login;

import android.os.Bundle;
import android.os.Handler;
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
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选考试大类（全部大类）：选中后记下大类 id、名称、级别与是否需要自选科目，返回 RESULT_OK
 */
public class SelectAllSubjectTypeActivity extends BaseActivity {
	private ListView mLvSubjectType;
	private SubjectTypeAdapter mAdapter;
	private LayoutInflater inflater;
	private MyDialog mMyDialog;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private static final int SUCCESS = 0x11;
	private static final int FAILED = 0x22;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_gwy_area);
		setTitle("选择考试");
		inflater = getLayoutInflater();
		mLvSubjectType = (ListView) findViewById(R.id.lv_selectexam);
		mAdapter = new SubjectTypeAdapter();
		mLvSubjectType.setAdapter(mAdapter);
		mLvSubjectType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				selectSubjectType(list.get(position));
			}
		});
		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("正在获取考试");
		mMyDialog.show();
		Utils.executeTask(new SubjectTypeRunnable());
	}

	private void selectSubjectType(HashMap<String, String> subjectType) {
		String name = subjectType.get("name");
		VersionConfig.setPageName(Integer.parseInt(subjectType.get("id")));
		ExamApplication.subjectParentName = name;
		MySharedPreferences.getMySharedPreferences(this).setValue("subjectParentName", name);
		ExamApplication.SubjectLevel = Integer.parseInt(subjectType.get("level"));
		ExamApplication.setSubjects("1".equals(subjectType.get("isneed")));
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}

	private final class SubjectTypeAdapter extends BaseAdapter {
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
				convertView = inflater.inflate(R.layout.view_select_examitem, null);
			}
			HashMap<String, String> hashMap = list.get(position);
			ImageView mIvIcon = (ImageView) convertView.findViewById(R.id.iv_select);
			ColorTextView mTvSelect = (ColorTextView) convertView.findViewById(R.id.tv_select);
			mTvSelect.setText(hashMap.get("name"));
			if (hashMap.get("id").equals(ExamApplication.subjectParentId + "")) {
				mIvIcon.setVisibility(View.VISIBLE);
				mTvSelect.setColorResource(R.attr.new_wenzi_buy);
			} else {
				mIvIcon.setVisibility(View.INVISIBLE);
				mTvSelect.setColorResource(R.attr.new_wenzi_shen);
			}
			return convertView;
		}
	}

	/**
	 * 解析考试大类列表
	 */
	private List<HashMap<String, String>> parser(String content) throws JSONException {
		List<HashMap<String, String>> listCache = new ArrayList<HashMap<String, String>>();
		JSONArray jarr = new JSONObject(content).getJSONArray("SubjectParentList");
		for (int i = 0; i < jarr.length(); i++) {
			JSONObject jsonObj = jarr.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", jsonObj.getInt("SubjectParentId") + "");
			map.put("name", jsonObj.getString("SubjectParentName"));
			map.put("level", jsonObj.optInt("SubjectLevel") + "");
			map.put("isneed", jsonObj.optInt("IsNeed") + "");
			listCache.add(map);
		}
		return listCache;
	}

	class SubjectTypeRunnable implements Runnable {
		@Override
		public void run() {
			try {
				HttpDownload download = new HttpDownload(getString(R.string.url_subject_parent_list));
				mHandler.obtainMessage(SUCCESS, parser(download.getContent())).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(FAILED);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mMyDialog.dismiss();
			if (msg.what == SUCCESS) {
				list = (List<HashMap<String, String>>) msg.obj;
				mAdapter.notifyDataSetChanged();
			} else {
				MyToast.show(getApplicationContext(), "获取失败", 0);
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
}
