/*
 * Shows a list of exam areas downloaded from the server; tapping one records that area in
 * ExamApplication and opens SelectExamActivity for a result. onCreate builds the views, then
 * execute wires the adapter and click listener and starts GetAllExamsRunnable. The runnable's
 * parsed list returns through mHandler, which replaces list and redraws. The same handler also
 * reacts to upload result codes by finishing or showing a toast.
 */
package com.solvito.newer.tiku.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class SelectShiyeAreaActivity extends BaseActivity{
	private ListView mLvExams;
	private ExamAdapter examAdapter;
	private LayoutInflater inflater;
	private MyDialog mMyDialog;
	/**
	 * Index of the row matching the preselected area, or of the tapped row; -1 until either
	 * happens.
	 */
	private int currentIndex = -1;
	/**
	 * Copied from the launching intent and passed on unchanged to SelectExamActivity.
	 */
	private boolean RegistLogin;
	/**
	 * Replaced wholesale by mHandler on SUCCESS; until then it is the empty list made in execute,
	 * so the adapter shows no rows.
	 */
	private List<HashMap<String, String>> list = null;
	/**
	 * Message codes for mHandler; any other code only dismisses the dialog.
	 */
	public int SUCCESS = 0x11;
	public int FAILED = 0x22;
	private int UPLOAD_SUCCESS=0x33;
	private int UPLOAD_FAILED=0x44;
	/**
	 * Most recently created instance, exposed statically and set at the end of onCreate.
	 */
	public static SelectShiyeAreaActivity shiyeAreaActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_gwy_area);
		initView();
		execute();
		shiyeAreaActivity = this;
	}

	private void execute() {
		// Creates list, inflater and adapter before the task starts, because mHandler and getView
		// use them.
		RegistLogin = getIntent().getBooleanExtra("RegistLogin", false);
		list = new ArrayList<HashMap<String, String>>();
		inflater = getLayoutInflater();
		examAdapter = new ExamAdapter();
		mLvExams.setAdapter(examAdapter);
		mLvExams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Saves the tapped area's name and ID globally before SelectExamActivity opens
				// with request code 100.
				currentIndex = position;
				examAdapter.notifyDataSetChanged();
				ExamApplication.setShiYeDWAreName(list.get(position).get("locationname"));
				ExamApplication.setShiYeDWAreID(list.get(position).get("areaid"));
				Intent intentGWY = new Intent(SelectShiyeAreaActivity.this,SelectExamActivity.class);
				intentGWY.putExtra("RegistLogin", RegistLogin);
				startActivityForResult(intentGWY, 100);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		mMyDialog.setTextTip("正在获取考区");
		mMyDialog.show();
		Utils.executeTask(new GetAllExamsRunnable());
	}

	private void initView() {
		mLvExams = (ListView)findViewById(R.id.lv_selectexam);
		mMyDialog = new MyDialog(this, R.style.dialog);
		setTitle("选择考区");
		
	}
	
	private final class ExamAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if(convertView == null){
				convertView = inflater.inflate(R.layout.view_select_examitem, null);
			}
			HashMap<String,String> hashMap = list.get(position);
			ImageView iv_go = (ImageView) convertView.findViewById(R.id.iv_go);
			ImageView mIvIcon = (ImageView)convertView.findViewById(R.id.iv_select);
			ColorTextView mTvSelect = (ColorTextView)convertView.findViewById(R.id.tv_select);
			mTvSelect.setText(hashMap.get("locationname"));
			// areaid must be a decimal integer string, or parseInt throws here. Integer.equals
			// then compares values, e.g. "12" matches a selected ID of 12.
			Integer priceId = Integer.parseInt(hashMap.get("areaid"));
			Integer priceSelectID =  Integer.valueOf(0);
				// VersionConfig decides which selection to mark: the stored ShiYeDW area ID, which
				// must also parse as an integer, or the global province ID.
				if (VersionConfig.getSelectShiyeDW()) {
					priceSelectID = Integer.parseInt(ExamApplication.getShiYeDWAreID());
				} else
				   priceSelectID = ExamApplication.getProvinceID();
		    if (priceId.equals(priceSelectID)) {
				mIvIcon.setVisibility(View.VISIBLE);
				mTvSelect.setColorResource(R.attr.new_wenzi_buy);
			} else {
				mTvSelect.setColorResource(R.attr.new_wenzi_shen);
				mIvIcon.setVisibility(View.INVISIBLE);
			}
			// The forward arrow is shown on every row.
			iv_go.setVisibility(View.VISIBLE);
			return convertView;
		}
	}
	
	/**
	 * 解析考区列表
	 */
	public List<HashMap<String, String>> parser(String content) {
		// Maps each AreaList entry to locationname from Province and areaid from ProvinceID. A
		// JSONException is caught and the rows parsed so far are returned, so bad content gives an
		// empty or partial list that still reaches mHandler as SUCCESS.
		List<HashMap<String, String>> listCache = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONArray jarr = jsonObject.getJSONArray("AreaList");
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jsonObj = jarr.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("locationname", jsonObj.getString("Province"));
				map.put("areaid", jsonObj.getString("ProvinceID"));
				listCache.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listCache;
	}

	class GetAllExamsRunnable implements Runnable {
		@Override
		public void run() {
			String url = getExerciseCountURL();
			try {
				HttpDownload download = new HttpDownload(url);
				String content = download.getContent();
				// Parsing runs inside this task, and only the finished list is passed to mHandler;
				// a failed download posts FAILED instead.
				mHandler.obtainMessage(SUCCESS, parser(content)).sendToTarget();
			} catch (Exception e) {
				mHandler.sendEmptyMessage(FAILED);
				e.printStackTrace();
			}
		}

		private String getExerciseCountURL() {
			String url = getString(R.string.url_user_enterArea);
			return url;
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismisses the dialog for every message code, including the upload codes.
			mMyDialog.dismiss();
			if (msg.what == SUCCESS) {
				list = (List<HashMap<String, String>>) msg.obj;
				String areID;
				// The area to preselect comes from the stored ShiYeDW ID or from the intent's
				// "areaId" extra. The extra's default of 0 becomes "0", which, like "", skips the
				// search.
				if (VersionConfig.getSelectShiyeDW()) {
					areID = ExamApplication.getShiYeDWAreID();
				} else
				   areID = "" + getIntent().getIntExtra("areaId", 0);
				
				if (!areID.equals("0") && !areID.equals("")) {
					// Linear search for the first row with that areaid; with no match,
					// currentIndex keeps its value.
					for (int i = 0; i < list.size(); i++) {
						String key = list.get(i).get("areaid");
						if (key.equals("" + areID)) {
							currentIndex = i;
							break;
						}
					}
				}
				examAdapter.notifyDataSetChanged();
			}  else if (msg.what == FAILED) {
				MyToast.show(getApplicationContext(), "获取失败", 0);
			} else if (msg.what == UPLOAD_SUCCESS) {
				// Upload success returns RESULT_OK to the caller and closes with the same exit
				// animation as back.
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
			} else if (msg.what == UPLOAD_FAILED) {
				MyToast.show(getApplicationContext(), "提交失败", 0);
			}
		}
	};
	
	/**
	 * Back finishes with the right-out exit animation; no result is set, so the caller gets
	 * RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
		
	}
}
