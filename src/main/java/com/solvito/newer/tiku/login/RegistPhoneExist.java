/*
 * Screen for a phone number that already has an account: it shows the current account's name and
 * portrait and lets the user bind the registered phone to it. Binding runs in two background steps
 * that report back through mHandler. First the phone and its context are posted to the binding
 * URL. If that returns code 1, the user's region, joined subject IDs and subject level are posted
 * to the user-info URL, and success there sends UpdateUserInfoSuccess to open the main screen. Any
 * other code or exception dismisses the progress dialog and shows a failure toast.
 */
package com.solvito.newer.tiku.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册手机号已存在
 * 
 */
public class RegistPhoneExist extends BaseActivity implements View.OnClickListener {

	private MyDialog mMyDialog;
	/** 绑定手机 */
	private Button mBtnDinding;
	/** 用户头像 */
	private ImageView mImageUserHead;
	/** 用户名 */
	private TextView mUserName;

	private BangdingBackDialog mBangdingBackDialog;
	/**
	 * Message code for a successful user-info post. It must differ from 1, which the handler reads
	 * as "binding succeeded, now post user info", and from -1, which is failure.
	 */
	private final int UpdateUserInfoSuccess = 273;

	protected void onCreate(Bundle savedInstanceState) {
		setTag(5);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_regist_phone_exist);
		findViewById();
		initView();
	}

	private void findViewById() {
		mBtnDinding = (Button) getContentView().findViewById(R.id.btn_binding);
		mImageUserHead = (ImageView) getContentView().findViewById(R.id.image_user_head);
		mUserName = (TextView) getContentView().findViewById(R.id.userName);
		setHeadLine(8);
	}

	private void initView() {
		mBtnDinding.setOnClickListener(this);

		mBangdingBackDialog = new BangdingBackDialog(this, R.style.dialog);

		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("正在绑定");
		// Requires ExamApplication.getAccountInfo() to be non-null by the time this screen opens.
		mUserName.setText(ExamApplication.getAccountInfo().userName);
		ExamApplication.imageLoader.displayImage(ExamApplication.getPortrait(),
				mImageUserHead, Utils.optionshead);
		setTitle("立即登录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_binding:// 绑定手机号
			onBtnBinding();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; only the dialog's positive button finishes the activity.
		mBangdingBackDialog.show();
	}

	private void onBtnBinding() {
		// Shown before the task starts and left open through both requests; each handler branch
		// except case 1 dismisses it.
		mMyDialog.show();
		Utils.executeTask(new BindingRunable());
	}

	class BangdingBackDialog extends Dialog implements
			android.view.View.OnClickListener {

		private TextView btnPositive;
		private TextView btnCancel;

		public BangdingBackDialog(Context context, int theme) {
			super(context, theme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.view_banding_back_dialog);
			setCanceledOnTouchOutside(false);
			findViewById();
		}

		private void findViewById() {
			btnPositive = (TextView) findViewById(R.id.btn_positive);
			btnCancel = (TextView) findViewById(R.id.btn_cancel);
			btnPositive.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_positive:
				MyToast.show(RegistPhoneExist.this, "重新注册", Toast.LENGTH_SHORT);
				// The dialog belongs to this activity, so it is dismissed as well as the activity
				// being finished.
				finish();
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;

			default:
				break;
			}
		}

	}

	class BindingRunable implements Runnable {
		@Override
		public void run() {
			// HttpUtil.post takes parameters as a list of maps, each holding a "key" entry and a
			// "value" entry.
			List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> RegMobileMap = new HashMap<String, String>();
			RegMobileMap.put("key", "Mobile");
			RegMobileMap.put("value", ExamApplication.getRegMobile());

			HashMap<String, String> MobileContextMap = new HashMap<String, String>();
			MobileContextMap.put("key", "MobileContext");
			MobileContextMap.put("value", ExamApplication.getMobileContext());

			maPlist.add(RegMobileMap);
			maPlist.add(MobileContextMap);
			
			try {
				String result = HttpUtil.post(
						getString(R.string.url_bindding_phone), maPlist);
				JSONObject jsonObject = new JSONObject(result);
				// optInt returns 0 when MsgCode is absent or not numeric, so that case falls into
				// the handler's default failure branch; 1 moves on to posting user info.
				mHandler.sendEmptyMessage(jsonObject.optInt("MsgCode"));

			} catch (Exception e) {
				e.printStackTrace();
				// Network and JSON errors are reported as -1, which the handler treats as failure.
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread; the worker runnables touch the UI only through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UpdateUserInfoSuccess:
				mMyDialog.dismiss();
				// An already logged-in user has every open activity destroyed before the main
				// activity starts; otherwise the login flag is set first.
				if (ExamApplication.getLogined()) {
					Utils.destoryAllActivitiys();
					IntentUtil.startMainActivity(RegistPhoneExist.this);
				} else {
					ExamApplication.setLogined(true);
					IntentUtil.startMainActivity(RegistPhoneExist.this);
				}
				break;
			case 1:
				// The progress dialog stays visible while the second request runs.
				Utils.executeTask(new postUserMsgRunnable());
				break;
			default:
				mMyDialog.dismiss();
				MyToast.show(RegistPhoneExist.this, "手机号绑定失败!", Toast.LENGTH_SHORT);
				break;
			}
		};
	};

	// 发送用户信息
	class postUserMsgRunnable implements Runnable {
		public postUserMsgRunnable() {
		}

		@Override
		public void run() {
			Message msgPostData = new Message();
			String examSubjects = "";

			List<ExamSubject> mSlidingMenuExamList = StaticMemberUtils
					.geSlidingMenuExamList();
			// Joins subject IDs with commas and no trailing comma, e.g. IDs 3, 7, 12 give
			// "3,7,12"; a null or empty list leaves "".
			if (mSlidingMenuExamList != null) {
				for (int i = 0; i < mSlidingMenuExamList.size(); i++) {
					ExamSubject data = StaticMemberUtils
							.geSlidingMenuExamList().get(i);
					examSubjects += data.getSubjectID();
					if (i != (StaticMemberUtils.geSlidingMenuExamList().size() - 1)) {
						examSubjects += ",";
					}
				}
			}

			// Province and city IDs are cast to int before being sent as strings.
			int EnterAreaId = (int) ExamApplication.getProvinceID();
			int CityID = (int) ExamApplication.getCityID();
			List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> UserIDMap = new HashMap<String, String>();
			UserIDMap.put("key", "UserId");
			UserIDMap.put("value", ExamApplication.getAccountInfo().userId + "");

			HashMap<String, String> EnterAreaIdMap = new HashMap<String, String>();
			EnterAreaIdMap.put("key", "EnterAreaId");
			EnterAreaIdMap.put("value", EnterAreaId + "");

			HashMap<String, String> CityIDMap = new HashMap<String, String>();
			CityIDMap.put("key", "CityID");
			CityIDMap.put("value", CityID + "");

			HashMap<String, String> ExamSubjectsMap = new HashMap<String, String>();
			ExamSubjectsMap.put("key", "ExamSubjects");
			ExamSubjectsMap.put("value", examSubjects + "");

			HashMap<String, String> ExamSubjectLevelMap = new HashMap<String, String>();
			ExamSubjectLevelMap.put("key", "SubjectLevel");
			ExamSubjectLevelMap.put("value", ConfigExam.subject_exam_level + "");

			maPlist.add(CityIDMap);
			maPlist.add(EnterAreaIdMap);
			maPlist.add(ExamSubjectsMap);
			maPlist.add(UserIDMap);
			maPlist.add(ExamSubjectLevelMap);
			try {
				String json = HttpUtil.post(
						RegistPhoneExist.this.getString(R.string.url_user_msg_ok),
						maPlist);
				JSONObject jsonObject = new JSONObject(json);
				// getInt throws when MsgCode is missing, which the catch turns into -1; only
				// exactly 1 counts as success.
				if (jsonObject.getInt("MsgCode") == 1) {
					mHandler.sendEmptyMessage(UpdateUserInfoSuccess);
				} else {
					mHandler.sendEmptyMessage(-1);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				mHandler.sendEmptyMessage(-1);
			}
		}
	}
}
