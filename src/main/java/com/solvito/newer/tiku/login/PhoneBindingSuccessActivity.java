/*
 * Shows the registered mobile number and, when the bind button is pressed, runs two server
 * requests in sequence. BindingRunable posts the number and its MobileContext. If that reply's
 * MsgCode is 1, the handler starts PerfectAreaRunable to post area, subject and level data. Both
 * runnables report back only through mHandler, which owns all dialog and navigation changes. A
 * final Success code leads to the main screen, and any other code to a failure toast. Back presses
 * are intercepted by a confirmation dialog.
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

public class PhoneBindingSuccessActivity extends BaseActivity implements android.view.View.OnClickListener{

	private Button mBtnDinding;
	private MyDialog mMyDialog;
	private TextView mUserName;
	/**
	 * Handler code for full success. PerfectAreaRunable maps a server MsgCode of 1 to this value,
	 * so the handler's case 1 cannot start the area request a second time.
	 */
	private final int Success = 0x111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTag(5);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_phone_binding_success);
	
		findViewById();
		initView();
	}

	private void findViewById(){
		mBtnDinding = (Button) getContentView().findViewById(R.id.btn_binding);
		mUserName = (TextView) getContentView().findViewById(R.id.phone);
		setHeadLine(View.GONE);
		
	}

	private void initView(){
		
		mBtnDinding.setOnClickListener(this);
		// Both dialogs are built here in onCreate, so onBackPressed and onBtnBinding can show them
		// afterwards.
		mBangdingBackDialog = new BangdingBackDialog(this, R.style.dialog);
		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("正在绑定");
		mUserName.setText(ExamApplication.getRegMobile());	
		
		setTitle("绑定手机号");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_binding:
			onBtnBinding();
			break;
		default:
			break;
		}
	}
	//弹出对话框
	private BangdingBackDialog mBangdingBackDialog;
	
	
	
	/**
	 * Back never leaves directly; the dialog's positive button holds the only finish() call in
	 * this class.
	 */
	@Override
	public void onBackPressed() {
		
		mBangdingBackDialog.show();
		
	}
	
	//绑定
	private void onBtnBinding(){
		// The progress dialog stays up across both requests and is dismissed only by the handler.
		mMyDialog.show();
		Utils.executeTask(new BindingRunable());
	}
	
	//绑定线程
	class BindingRunable implements Runnable{

		@Override
		public void run() {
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
				String result = HttpUtil.post(getString(R.string.url_bindding_phone), maPlist);
				JSONObject jsonObject = new JSONObject(result);
				// MsgCode becomes the message code unchanged. A value of 1 triggers the area
				// request, and a missing field gives optInt's 0, which falls to the failure
				// branch.
				mHandler.sendEmptyMessage(jsonObject.optInt("MsgCode"));
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or JSON error is reported as -1, which the handler treats as
				// failure.
				mHandler.sendEmptyMessage(-1);
			}
		}
	}
	
	//dialog
	class BangdingBackDialog extends Dialog implements View.OnClickListener{

		private TextView btnPositive,btnCancel; //确定,取消
		
		public BangdingBackDialog (Context context, int theme) {
			super(context, theme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.view_banding_back_dialog);
			// Touches outside are ignored, so only the two buttons close the dialog.
			setCanceledOnTouchOutside(false);
            findViewById();
		}
		
		private void findViewById(){
			btnPositive = (TextView) findViewById(R.id.btn_positive);
			btnCancel = (TextView) findViewById(R.id.btn_cancel);
			btnPositive.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
	     }

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_cancel:
				dismiss();
				
				break;
			case R.id.btn_positive:
				MyToast.show(PhoneBindingSuccessActivity.this,"重新注册",Toast.LENGTH_SHORT);
				finish();
				dismiss();
				break;
			}
			
		}
		
		
	}
	
	
	
	//handler
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The handler is created during activity construction, so it handles messages on the
			// main thread's looper, where the dialog and activity calls below must run.
			switch (msg.what) {
			case Success:
				mMyDialog.dismiss();
				// If already logged in, all open activities are cleared before the main screen
				// starts; otherwise the main screen starts and then the login flag is set.
				if(ExamApplication.getLogined())
				{
					Utils.destoryAllActivitiys();
					IntentUtil.startMainActivity(PhoneBindingSuccessActivity.this);
				}else{
					
					IntentUtil.startMainActivity(PhoneBindingSuccessActivity.this);
					ExamApplication.setLogined(true);
				}
				break;
			case 1:
				
				// The progress dialog is left showing while the second request runs.
				Utils.executeTask(new PerfectAreaRunable());
				break;
			default:
				mMyDialog.dismiss();
				MyToast.show(PhoneBindingSuccessActivity.this, "手机号绑定失败!", Toast.LENGTH_SHORT);
				break;
			}

		};
	};
	
	/*1.完善地区信息*/  
	class PerfectAreaRunable implements Runnable{

		public PerfectAreaRunable() {
		}

		@Override
		public void run() {
			Message msg = new Message();
			// Joins subject IDs with commas, e.g. IDs 3, 7 and 9 give "3,7,9". A null or empty
			// list leaves an empty string.
			String examSubjects = "";
			if(StaticMemberUtils.geSlidingMenuExamList()!=null){
				for(int i = 0;i<StaticMemberUtils.geSlidingMenuExamList().size();i++){
					ExamSubject slidingMenuEaxmListInfo = StaticMemberUtils.geSlidingMenuExamList().get(i);
					examSubjects += slidingMenuEaxmListInfo.getSubjectID();
					if(i!=StaticMemberUtils.geSlidingMenuExamList().size()-1){
						examSubjects += ",";
					}
				}
			}
			int EnterAreaId = ExamApplication.getProvinceID();
			int CityID = ExamApplication.getCityID();
			// 2.组织信息
			List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> UserIDMap = new HashMap<String, String>();
			UserIDMap.put("key", "UserId");
			UserIDMap.put("value", ExamApplication
					.getAccountInfo().userId + "");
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
				String result = HttpUtil.post(getString(R.string.url_user_msg_ok), maPlist);
				JSONObject jsonObject = new JSONObject(result);
				// getInt throws if MsgCode is absent, which lands in the catch and sends -1. Any
				// code other than 1 is forwarded unchanged for the handler to sort.
				if (jsonObject.getInt("MsgCode") == 1) {
					mHandler.sendEmptyMessage(Success);
				} else {
					mHandler.sendEmptyMessage(jsonObject.optInt("MsgCode"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(-1);
			}
		}
		
	}

}
