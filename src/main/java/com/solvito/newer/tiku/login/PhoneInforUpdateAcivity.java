/*
 * Lets the user pick an area, then either moves on to phone binding or submits the stored area to
 * the server. Tapping the area row opens SelectPhoneAreaActivity, and its return fills the area
 * label and enables the submit button. The submit path depends on the launching intent's
 * phoneUpdate extra. Every step, including starting the upload, goes through mHandler, which also
 * owns the progress dialog and navigation. A successful upload leads to the main screen; any other
 * result shows an error toast.
 */
package com.solvito.newer.tiku.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PhoneInforUpdateAcivity extends BaseActivity implements android.view.View.OnClickListener{
    private RelativeLayout mLinUpdate;
    private ImageView mImageUpdateShow;
    private ColorButton mBtnRegist;
    private TextView mTextAreaUpdate,mTvAreaTip;
    
    private MyDialog mMyDialog;
    /**
     * Private handler message codes. The upload's forwarded MsgCode values and the error value -1
     * go through the same switch.
     */
    private static final int NextPhoneUpdate = 0x111;
    private static final int NextMain = 0x222;
    private static final int perfectMsg = 0x333;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTag(5);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_phone_info_update);
    
	    findViewById();
	    initView();
	}

	private void findViewById(){
		mLinUpdate = (RelativeLayout) getContentView().findViewById(R.id.lin_area_update);
		mImageUpdateShow = (ImageView) getContentView().findViewById(R.id.image_update_show);
		mBtnRegist = (ColorButton) getContentView().findViewById(R.id.btn_Regist);
		mTextAreaUpdate = (TextView) getContentView().findViewById(R.id.Text_area_update);
		mTvAreaTip = (TextView) getContentView().findViewById(R.id.tv_area_tip);
		setHeadLine(View.GONE);
		
	}

	private void initView(){
		mLinUpdate.setOnClickListener(this);
		mBtnRegist.setOnClickListener(this);
		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("正在提交信息");
		if(VersionConfig.getGWyuanState()){
			mTvAreaTip.setText("选择考区");
		}
		
		setTitle("更新信息");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_area_update:
			Intent intent = new Intent(this,SelectPhoneAreaActivity.class);
			// Request code 100 is the only one onActivityResult checks.
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			break;
		case R.id.btn_Regist:
			OnBtnRegist();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The result code is not checked, so returning from the area screen by any means refreshes
		// the label from Utils.getAreaName and enables the button.
		if(requestCode==100){
			String areaName = Utils.getAreaName();
			mTextAreaUpdate.setText(areaName);
			mImageUpdateShow.setVisibility(View.GONE);
			mBtnRegist.setEnabled(true);
			mBtnRegist.setBackgroundResource(R.attr.login_new_selector_button_orange);
		}
	}
	
	private void OnBtnRegist(){
		// A missing extra reads as false, so a plain launch goes straight to phone binding without
		// any upload.
		boolean phoneUpdate = getIntent().getBooleanExtra("phoneUpdate", false);
		if(!phoneUpdate){
			mHandler.sendEmptyMessage(NextPhoneUpdate);
		}else{
			mMyDialog.show();
			// The dialog is shown before the upload is queued through the handler, so the later
			// dismiss calls close it once the reply arrives.
			mHandler.sendEmptyMessage(perfectMsg);
		}
	}
	
	/*1.完善地区信息*/  
	class PerfectAreaRunable implements Runnable{

		@Override
		public void run() {
			// 2.组织信息
			List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
			// Province and city are read from shared preferences, and -1 is sent for a key that
			// was never stored.
			int LocationId = MySharedPreferences.getMySharedPreferences(PhoneInforUpdateAcivity.this)
							.getIntValue("ProvinceID", -1);
			int CityID = MySharedPreferences.getMySharedPreferences(PhoneInforUpdateAcivity.this)
							.getIntValue("CityID", -1);
			HashMap<String, String> LocationIdMap = new HashMap<String, String>();
			LocationIdMap.put("key", "LocationId");
			LocationIdMap.put("value", LocationId+"");
			HashMap<String, String> CityIDMap = new HashMap<String, String>();
			CityIDMap.put("key", "CityID");
			CityIDMap.put("value", CityID+"");
			maPlist.add(LocationIdMap);
			maPlist.add(CityIDMap);
			try {
				String result = HttpUtil.post(getString(R.string.url_updata_area), maPlist);
				JSONObject jsonObject = new JSONObject(result);
				// MsgCode 1 means success and becomes NextMain. Any other code, including optInt's
				// 0 for a missing field, is forwarded as is, and errors send -1.
				if (jsonObject.optInt("MsgCode") == 1) {
					mHandler.sendEmptyMessage(NextMain);
				} else {
					mHandler.sendEmptyMessage(jsonObject.optInt("MsgCode"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(-1);
			}
		}
		
	}
	

	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case perfectMsg:
				Utils.executeTask(new PerfectAreaRunable());
				break;
			case NextPhoneUpdate:
				mMyDialog.dismiss();
				IntentUtil.startPhoneBindingActivity(PhoneInforUpdateAcivity.this);
				break;
			case NextMain:
				mMyDialog.dismiss();
				// If already logged in, every open activity is cleared before the main screen
				// starts; otherwise the login flag is set first.
				if(ExamApplication.getLogined())
				{
					Utils.destoryAllActivitiys();
					IntentUtil.startMainActivity(PhoneInforUpdateAcivity.this);
				}else{
					ExamApplication.setLogined(true);
					IntentUtil.startMainActivity(PhoneInforUpdateAcivity.this);
				}
				break;
			default:
				mMyDialog.dismiss();
				// Reached by -1, by 0 and by any other server code that matches no case above.
				MyToast.show(PhoneInforUpdateAcivity.this, "提交数据异常！", Toast.LENGTH_SHORT);
				break;
			}

		};
	};
	
	
}
