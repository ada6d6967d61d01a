package com.solvito.newer.tiku.login;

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
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.StaticMemberUtils;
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
 * 勾选考试科目：列出当前大类的全部科目，确定后存下选择（与首页科目缓存同一格式），
 * 不是注册流程时提交到服务器，再让首页切换科目，返回 RESULT_OK
 */
public class SelectExamActivity extends BaseActivity {
	private ListView mLvExams;
	private ExamAdapter mExamAdapter;
	private LayoutInflater inflater;
	private MyDialog mMyDialog;
	private boolean RegistLogin;
	private List<ExamSubject> mExamSubjects = new ArrayList<ExamSubject>();
	private String mContent;
	private static final int SUCCESS = 0x11;
	private static final int FAILED = 0x22;
	private static final int UPLOAD_SUCCESS = 0x33;
	private static final int UPLOAD_FAILED = 0x44;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_gwy_area);
		setTitle("选择科目");
		RegistLogin = getIntent().getBooleanExtra("RegistLogin", false);
		inflater = getLayoutInflater();
		mLvExams = (ListView) findViewById(R.id.lv_selectexam);
		mExamAdapter = new ExamAdapter();
		mLvExams.setAdapter(mExamAdapter);
		mLvExams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ExamSubject examSubject = mExamSubjects.get(position);
				examSubject.setSelect(!examSubject.isSelect());
				mExamAdapter.notifyDataSetChanged();
			}
		});
		getbtn_right().setText("确定");
		getbtn_right().setVisibility(View.VISIBLE);
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("正在获取科目");
		mMyDialog.show();
		Utils.executeTask(new ExamListRunnable());
	}

	private void onConfirm() {
		List<ExamSubject> selected = new ArrayList<ExamSubject>();
		String examSubjects = "";
		for (ExamSubject examSubject : mExamSubjects) {
			if (examSubject.isSelect()) {
				selected.add(examSubject);
				examSubjects += (examSubjects.equals("") ? "" : ",") + examSubject.getSubjectID();
			}
		}
		if (selected.size() == 0) {
			MyToast.show(this, "请至少选择一门科目", 0);
			return;
		}
		mContent = creatBasJson(mExamSubjects);
		MySharedPreferences.getMySharedPreferences(this).setValue(
				ExamApplication.getAccountInfo().userId + "_" + VersionConfig.getSubjectParent(), mContent);
		StaticMemberUtils.setSlidingMenuExamList(selected);
		ExamApplication.setExamSubjects(examSubjects);
		if (RegistLogin) {
			// 注册流程里由报考信息页一起提交
			mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
		} else {
			mMyDialog.setTextTip("正在提交");
			mMyDialog.show();
			Utils.executeTask(new UploadExamRunnable(examSubjects));
		}
	}

	/** 与 HomeActivity.CreatBasJson 相同的格式（全部科目，IsSelect 为是否选中） */
	private String creatBasJson(List<ExamSubject> listInfo) {
		JSONObject jSecond = new JSONObject();
		try {
			jSecond.put("S", "1");
			jSecond.put("MsgCode", "1");
			jSecond.put("Msg", "成功");
			JSONArray jsonArray = new JSONArray();
			for (ExamSubject info : listInfo) {
				JSONObject json = new JSONObject();
				json.put("SubjectId", info.getSubjectID());
				json.put("SubjectName", info.getExamName());
				json.put("IsOption", info.getIsOption());
				json.put("IsSelect", info.isSelect() ? 1 : 0);
				jsonArray.put(json);
			}
			jSecond.put("SubjectEntities", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSecond.toString();
	}

	private void finishSelect() {
		if (HomeActivity.SActivity != null) {
			HomeActivity.SActivity.switchSubjectExam(mContent);
		}
		setResult(RESULT_OK);
		if (SelectShiyeAreaActivity.shiyeAreaActivity != null) {
			SelectShiyeAreaActivity.shiyeAreaActivity.setResult(RESULT_OK);
			SelectShiyeAreaActivity.shiyeAreaActivity.finish();
		}
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}

	private final class ExamAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mExamSubjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mExamSubjects.get(position);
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
			ExamSubject examSubject = mExamSubjects.get(position);
			ImageView mIvIcon = (ImageView) convertView.findViewById(R.id.iv_select);
			ColorTextView mTvSelect = (ColorTextView) convertView.findViewById(R.id.tv_select);
			mTvSelect.setText(examSubject.getExamName());
			if (examSubject.isSelect()) {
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
	 * 当前大类的全部科目（SlidingMenuExamListInfoPare 只留下选中的，这里要全部）
	 */
	class ExamListRunnable implements Runnable {
		@Override
		public void run() {
			try {
				HttpDownload download = new HttpDownload(getString(R.string.url_slidingmenu_subject));
				JSONArray jsonArray = new JSONObject(download.getContent()).getJSONArray("SubjectEntities");
				List<ExamSubject> list = new ArrayList<ExamSubject>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobj = jsonArray.getJSONObject(i);
					ExamSubject examSubject = new ExamSubject();
					examSubject.position = i;
					examSubject.setExamName(jsonobj.getString("SubjectName"));
					examSubject.setSubjectID(jsonobj.getInt("SubjectId"));
					examSubject.setIsOption(jsonobj.optInt("IsOption"));
					examSubject.setSelect(jsonobj.optInt("IsSelect") == 1);
					list.add(examSubject);
				}
				mHandler.obtainMessage(SUCCESS, list).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(FAILED);
			}
		}
	}

	class UploadExamRunnable implements Runnable {
		private String examSubjects;

		public UploadExamRunnable(String examSubjects) {
			this.examSubjects = examSubjects;
		}

		@Override
		public void run() {
			String EnterAreaId;
			if (VersionConfig.getSelectShiyeDW()) {
				EnterAreaId = ExamApplication.getShiYeDWAreID();
			} else {
				EnterAreaId = ExamApplication.getProvinceID() + "";
			}
			List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> CityIDMap = new HashMap<String, String>();
			CityIDMap.put("key", "CityID");
			CityIDMap.put("value", ExamApplication.getCityID() + "");
			HashMap<String, String> EnterAreaIdMap = new HashMap<String, String>();
			EnterAreaIdMap.put("key", "EnterAreaId");
			EnterAreaIdMap.put("value", EnterAreaId);
			HashMap<String, String> ExamSubjectsMap = new HashMap<String, String>();
			ExamSubjectsMap.put("key", "ExamSubjects");
			ExamSubjectsMap.put("value", examSubjects);
			HashMap<String, String> UserIDMap = new HashMap<String, String>();
			UserIDMap.put("key", "UserId");
			UserIDMap.put("value", ExamApplication.getAccountInfo().userId + "");
			HashMap<String, String> ExamSubjectLevelMap = new HashMap<String, String>();
			ExamSubjectLevelMap.put("key", "SubjectLevel");
			ExamSubjectLevelMap.put("value", ExamApplication.getSubjectExamLevel() + "");
			maPlist.add(CityIDMap);
			maPlist.add(EnterAreaIdMap);
			maPlist.add(ExamSubjectsMap);
			maPlist.add(UserIDMap);
			maPlist.add(ExamSubjectLevelMap);
			try {
				String result = HttpUtil.post(getString(R.string.url_user_msg_ok), maPlist);
				if (new JSONObject(result).optInt("MsgCode") == 1) {
					mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(UPLOAD_FAILED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(UPLOAD_FAILED);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMyDialog.dismiss();
			switch (msg.what) {
			case SUCCESS:
				mExamSubjects = (List<ExamSubject>) msg.obj;
				mExamAdapter.notifyDataSetChanged();
				break;
			case FAILED:
				MyToast.show(getApplicationContext(), "获取失败", 0);
				break;
			case UPLOAD_SUCCESS:
				finishSelect();
				break;
			case UPLOAD_FAILED:
				MyToast.show(getApplicationContext(), "提交失败", 0);
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
}
