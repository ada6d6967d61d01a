/*
 * Collects a user's exam area and exam subject, then uploads them to the server as the user's
 * profile. Each row opens a picker screen with startActivityForResult (100 for area, 2184 for
 * exam), and onActivityResult reads the choice back from shared state in ExamApplication and
 * Utils. The submit button is enabled only once the needed fields are filled. Submitting runs
 * background runnables that report back through mHandler. A tourist user first gets a device-based
 * account from postRegistRunnable, and both paths then reach perfectMsg, which uploads the profile
 * with postUserMsgRunnable.
 */
package com.solvito.newer.tiku.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.test_activity.SelectSubjectTypeActivity;
import com.solvito.newer.tiku.util.DeviceUuidFactory;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RegistUserInfoActivity extends BaseActivity implements View.OnClickListener{
	private MyDialog mMyDialog ;
	private TextView mTextArea;
	private TextView mTvAreaTip;
	private TextView mTextExam;
	private LinearLayout mLinArea;
	private LinearLayout mLinExam;
	private ColorButton mBtnRegist;
	private boolean mTouristUser;
	private TextView mTextLine;
	private static final int NextPhoneUpdate = 0x111;
	private int statisticsType1;
	private int statisticsType2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTag(5);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_regist_user_info);
		findViewById();
		initView();
		// Published in a static field so the success branch of mHandler can finish this screen
		// through ExamApplication; onDestroy sets it back to null.
		ExamApplication.RegistUserInfoActivity=this;
	}
	private void findViewById() {
		mLinArea=(LinearLayout) getContentView().findViewById(R.id.lin_Area);
		mLinExam=(LinearLayout) getContentView().findViewById(R.id.lin_exam);
		mBtnRegist=(ColorButton) getContentView().findViewById(R.id.btn_Regist);
		mTextArea=(TextView) getContentView().findViewById(R.id.Text_Area);
		mTvAreaTip=(TextView) getContentView().findViewById(R.id.tv_area_tip);
		mTextExam=(TextView) getContentView().findViewById(R.id.Text_Exam);
		mTextLine=(TextView) getContentView().findViewById(R.id.line);
		// Defaults to false; when true the button is relabelled and submitting first registers a
		// tourist account before the profile upload.
		mTouristUser = getIntent().getBooleanExtra("touristUser", false);
		if(mTouristUser){
			mBtnRegist.setText("开始学习");
		}
		setTitle("报考信息");
		setHeadLine(8);
	}
	private void initView() {
		mLinArea.setOnClickListener(this);
		mLinExam.setOnClickListener(this);
		mBtnRegist.setOnClickListener(this);
		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("正在提交信息");
		// With either flag the exam row and its divider are hidden, and RefreshRegistBtn then
		// stops requiring exam text for the same two flags.
		if(VersionConfig.getSelectExamState()||VersionConfig.getSelectShiyeDW()){
			mTextLine.setVisibility(View.GONE);
			mLinExam.setVisibility(View.GONE);
		}
		if(VersionConfig.getSelectGWY() || VersionConfig.getSelectShiyeDW()){
			mTvAreaTip.setText("选择考区");
			mTextArea.setHint("请选择考区");
		}
		if(!VersionConfig.getParentMergerState()){
			((TextView)findViewById(R.id.tv_seletct_exam)).setText("考试科目");
		}
		
		statisticsType1 = getIntent().getIntExtra("statisticsType1",-1);
		statisticsType2 = getIntent().getIntExtra("statisticsType2",-1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// For this flag the area name is kept in ExamApplication, so coming back to the screen
		// restores it; an empty string means nothing has been chosen yet.
		if(VersionConfig.getSelectShiyeDW()){
			if(!ExamApplication.getShiYeDWAreName().equals("")){
				mTextArea.setText(ExamApplication.getShiYeDWAreName());
				RefreshRegistBtn();
			}
		}

	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_Regist:
			onClickNext();
			break;
		case R.id.lin_exam:
			// Both merged-build pickers use request code 2184, the code onActivityResult treats as
			// an exam choice.
			if(VersionConfig.getMergerState()){
				if (VersionConfig.getParentMergerState()) {
					Intent intentLinExam = new Intent(this, SelectAllSubjectTypeActivity.class);
					intentLinExam.putExtra("RegistUserInfo", true);
					startActivityForResult(intentLinExam, 2184);
					overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				} else {
					Intent intentLinExam = new Intent(this, SelectSubjectTypeActivity.class);
					intentLinExam.putExtra("RegistUserInfo", true);
					startActivityForResult(intentLinExam, 2184);
					overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				}
			}else{
				// Non-merged builds pass "RegistLogin" instead of "RegistUserInfo" and pick the
				// level screen first when the build is double-level.
				if (VersionConfig.getIsDoubleLevel(this)) {
					intent = new Intent(this, SelectExamLevelActivity.class);
				} else {
					intent = new Intent(this, SelectExamActivity.class);
				}
				intent.putExtra("RegistLogin", true);
				startActivityForResult(intent, 2184);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
			break;
		case R.id.lin_Area:
			// In merged builds a subject must come first, because a 2184 result clears the area
			// text, which would wipe any area picked earlier.
			if(mTextExam.getText().toString().trim().equals("")&&VersionConfig.getMergerState()){
				MyToast.show(this, "请先选择考试科目！", 1000);
				return;
			}
			// Area pickers are tried in priority order ShiyeDW, then GWY, then the phone-area
			// default; all return on request code 100, and only the ShiyeDW one also gets
			// "RegistLogin".
			if(VersionConfig.getSelectShiyeDW()){
				Intent intentGWY = new Intent(this, SelectShiyeAreaActivity.class);
				intentGWY.putExtra("profile", true);
				intentGWY.putExtra("RegistLogin", true);
				startActivityForResult(intentGWY, 100);
				overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				return;
			}
			if(VersionConfig.getSelectGWY()){
				Intent intentGWY = new Intent(this, SelectGwyAreaActivity.class);
				intentGWY.putExtra("profile", true);
				startActivityForResult(intentGWY, 100);
				overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				return;
			}
			intent = new Intent(this, SelectPhoneAreaActivity.class);
			intent.putExtra("profile", true);
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared choice list and drops the static reference so the destroyed screen is
		// no longer reachable through ExamApplication.
		StaticMemberUtils.clearlistChoice();
		ExamApplication.RegistUserInfoActivity = null;
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		Log.v("onActivityResult","onActivityResult = " + requestCode + ",RESULT_OK = -1 ,resultCode = " + resultCode );
		// resultCode is not checked, so leaving a picker with back still reloads the area from
		// Utils.getAreaName().
		if(requestCode==100){
			String areaName = Utils.getAreaName();
				mTextArea.setText(areaName);
				RefreshRegistBtn();
		}else if(requestCode == 2184){
			// Non-merged builds show only the placeholder "已选择" (selected); merged builds show the
			// parent subject name and reset the area so it is chosen again for the new subject.
			if (!VersionConfig.getMergerState()) {
					mTextExam.setText("已选择");
			} else {
				mTextExam.setText(ExamApplication.subjectParentName);
				if(VersionConfig.getSelectGWY()){
					mTvAreaTip.setText("选择考区");
					mTextArea.setText("");
					mTextArea.setHint("请选择考区");
				}else{
					mTvAreaTip.setText("报考地区");
					mTextArea.setText("");
					mTextArea.setHint("选择报考地");
				}
			}
				RefreshRegistBtn();
		}
	}
	private void RefreshRegistBtn(){
		// Disabled when the area is empty, or when the exam is empty and the exam row is shown;
		// e.g. area "北京" with exam "" and both flags false gives a disabled button.
		if(mTextArea.getText().toString().trim().equals("")||(mTextExam.getText().toString().trim().equals("")&&!VersionConfig.getSelectExamState()&&!VersionConfig.getSelectShiyeDW())){
			mBtnRegist.setEnabled(false);
			mBtnRegist.setBackgroundResource(R.attr.btn_disable_big);
		}else{
			mBtnRegist.setEnabled(true);
			mBtnRegist.setBackgroundResource(R.attr.new_selector_button_orange);
		}
	}
	// 提交注册数据到web
	private static final int perfectMsg = 0x333;

	private void onClickNext() {

		boolean phoneUpdate = getIntent().getBooleanExtra("phoneUpdate", false);
		// The dialog stays up from here until mHandler gets a success or failure message.
		if (mTouristUser) {
			// 游客转为正式用户
			mMyDialog.show();
			Utils.executeTask(new postRegistRunnable());
		}else{
			mMyDialog.show();
			// Sent through the handler so this path and the tourist path both start the upload
			// from the same perfectMsg case.
			mHandler.sendEmptyMessage(perfectMsg);
		}

	}

	/**
	 * Created with the main thread's looper, so results posted from the background runnables are
	 * handled on the UI thread, where the dialog and views can be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Logged-in users whose account is not marked registered restart into the main screen
			// with every activity destroyed; registered ones close the login and registration
			// screens and return early. Other users go to the bind-success screen or are marked
			// logged in and sent to main.
			case UpdateUserInfoSuccess:
				mMyDialog.dismiss();
				if (ExamApplication.getLogined()) {
					AccountInfo accountInfo = ExamApplication.getAccountInfo();
					if (!accountInfo.isRegist) {
						Utils.destoryAllActivitiys();
						IntentUtil.startMainActivity(RegistUserInfoActivity.this);
						break;
					}else{
						if(ExamApplication.LoginPhoneActivity!=null){
							((LoginPhoneActivity)ExamApplication.LoginPhoneActivity).finish();
							}
						if(ExamApplication.RegistUserInfoActivity!=null){
								((RegistUserInfoActivity)ExamApplication.RegistUserInfoActivity).finish();
						}
						
						finish();
						return;
					}
				}else if (getIntent().getBooleanExtra("BindingPhoe", false)) {// 跳转到绑定手机成功的界面
					IntentUtil.startPhoneBindingSuccessActivity(RegistUserInfoActivity.this);
				} else {
					ExamApplication.setLogined(true);
					IntentUtil.startMainActivity(RegistUserInfoActivity.this);
				}
				finish();
				break;

			// MsgCode other than 1, or any exception while posting or parsing the profile, lands
			// here.
			case UpdateUserInfoFailed:
				mMyDialog.dismiss();
				MyToast.show(RegistUserInfoActivity.this, "数据提交失败！", 0);
				break;
			// Opens phone binding when the "HintPassword" extra is true.
			case NextPhoneUpdate: {
				mMyDialog.dismiss();

				boolean HintPassword = getIntent().getExtras().getBoolean("HintPassword");
				// 跳到修改手机号
				Intent intent = null;
				if (HintPassword) {
					intent = new Intent(RegistUserInfoActivity.this, PhoneBindingActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				break;
			}
			// Arrives both from onClickNext and from postRegistRunnable after any parsed reply,
			// whatever its MsgCode, so the upload runs off the UI thread on Utils.executeTask.
			case perfectMsg:
				Utils.executeTask(new postUserMsgRunnable());
				break;
			default:
				// Also catches the -1 sent when tourist registration throws.
				mMyDialog.dismiss();
				MyToast.show(RegistUserInfoActivity.this, "数据提交失败！", 0);
				break;
			}
		}
	};
	/**
	 * Final fields with constant initializers are constant expressions, which is why the switch
	 * above can use them as case labels even though they are declared after it.
	 */
	private final int UpdateUserInfoSuccess = 0x444;
	private final int UpdateUserInfoFailed = 0x555;

	/**
	 * Builds the profile form from shared selection state and posts it; runs on a worker thread
	 * and reports only through mHandler.
	 */
	class postUserMsgRunnable implements Runnable {

		public postUserMsgRunnable() {
		}

		@Override
		public void run() {
			// Joins subject IDs with commas, with no trailing comma: IDs 12, 34, 56 give
			// "12,34,56"; a null or empty list gives "".
			String examSubjects = "";
			String EnterAreaId;
			List<ExamSubject> slidingMenuEaxmList = StaticMemberUtils.geSlidingMenuExamList();
			if (slidingMenuEaxmList != null) {

				for (int i = 0; i < slidingMenuEaxmList.size(); i++) {
					ExamSubject slidingMenuEaxmListInfo = StaticMemberUtils.geSlidingMenuExamList().get(i);
					examSubjects += slidingMenuEaxmListInfo.getSubjectID();
					if (i != StaticMemberUtils.geSlidingMenuExamList().size() - 1) {
						examSubjects += ",";
					}
				}
			}
			// The ShiyeDW build sends its own area ID string; other builds send the province ID as
			// text, and the city ID is sent in every case.
			if(VersionConfig.getSelectShiyeDW()){
				EnterAreaId=ExamApplication.getShiYeDWAreID();
			}else{
             EnterAreaId = (ExamApplication.getProvinceID()) + "";
			}
			int CityID = ExamApplication.getCityID();

			// Each form field is a map holding a "key" and a "value" entry, and the list order is
			// the order handed to HttpUtil.post.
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
			// The subject level is read from the static ConfigExam value at upload time.
			ExamSubjectLevelMap.put("value", ConfigExam.subject_exam_level + "");

			maPlist.add(CityIDMap);
			maPlist.add(EnterAreaIdMap);
			maPlist.add(ExamSubjectsMap);
			maPlist.add(UserIDMap);
			maPlist.add(ExamSubjectLevelMap);

			try {
				String result = HttpUtil.post(getString(R.string.url_user_msg_ok), maPlist);

				JSONObject jsonObject = new JSONObject(result);
				// getInt throws when MsgCode is missing, which the catch below turns into a
				// failure message.
				int status = jsonObject.getInt("MsgCode");
				if (status == 1) {
					mHandler.sendEmptyMessage(UpdateUserInfoSuccess);
				} else {
					mHandler.sendEmptyMessage(UpdateUserInfoFailed);
				}

			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(UpdateUserInfoFailed);
			}

		}
	}

	/**
	 * Registers a tourist account tied to the device UUID, posting empty user name, password and
	 * code with IsOAuth set to "0".
	 */
	class postRegistRunnable implements Runnable {
		@Override
		public void run() {

			List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> UserIDMap = new HashMap<String, String>();
			UserIDMap.put("key", "UserName");
			UserIDMap.put("value", "");

			HashMap<String, String> PasswordMap = new HashMap<String, String>();
			PasswordMap.put("key", "Password");
			PasswordMap.put("value", "");

			HashMap<String, String> VerCodeMap = new HashMap<String, String>();
			VerCodeMap.put("key", "VerCode");
			VerCodeMap.put("value", "");

			HashMap<String, String> IsOAuthMap = new HashMap<String, String>();
			IsOAuthMap.put("key", "IsOAuth");
			IsOAuthMap.put("value", "0");

			HashMap<String, String> InfoTypeMap = new HashMap<String, String>();
			InfoTypeMap.put("key", "InfoType");
			InfoTypeMap.put("value", "");

			maPlist.add(UserIDMap);
			maPlist.add(PasswordMap);
			maPlist.add(VerCodeMap);
			maPlist.add(IsOAuthMap);
			maPlist.add(InfoTypeMap);

			try {
				// The device UUID is put into the registration URL template with String.format.
				String DeviceUuid = DeviceUuidFactory.getDeviceUuid().toString();
				String strRegv3 = String.format(getString(R.string.url_Login_RegV3), DeviceUuid);

				Log.v("Tourist", "strRegv3 :: " + strRegv3);
				String result = HttpUtil.post(strRegv3, maPlist);
				Log.v("Tourist", "result received");
				JSONObject jsonObject = new JSONObject(result);
				Message msg = new Message();
				// Both 1 and -12002 are taken as success; the returned ID, name, password and
				// token become a tourist account stored in ExamApplication. optInt gives 0 when
				// MsgCode is missing, so a missing code skips this block.
				if (jsonObject.optInt("MsgCode") == 1 || jsonObject.optInt("MsgCode") == -12002) {
					AccountInfo accountInfo = new AccountInfo();
					accountInfo.userId = jsonObject.optInt("UserID");
					accountInfo.userName = jsonObject.optString("UserName");
					accountInfo.password = jsonObject.optString("Password");
					accountInfo.isTourist = true;
					ExamApplication.setIsLogoutTourist(false);
					ExamApplication.setToken(jsonObject.optString("Token"));
					ExamApplication.setAccountInfo(accountInfo);
					ExamApplication.setMobileContext(jsonObject.optString("MobileContext"));
					ExamApplication.setPortrait(jsonObject.optString("Portrait"));
					ExamApplication.setRegMobile(jsonObject.optString("RegMobile"));

					MobclickAgent.onEvent(RegistUserInfoActivity.this, "regist_test");
				}
				// The server's Msg text rides in obj, and perfectMsg is sent whatever the outcome,
				// so the upload step always follows a parsed reply.
				msg.obj = jsonObject.optString("Msg");
				msg.what = perfectMsg;
				mHandler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				// -1 matches no case constant, so the handler's default branch shows the failure
				// toast.
				mHandler.sendEmptyMessage(-1);

			}
		}

	}
}
