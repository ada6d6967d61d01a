package com.solvito.WNKshiyeDW.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.WNKshiyeDW.R;
import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private TextView mTvOrderName;
	private TextView mTvDuration;
	private TextView mTvTime;
    private IWXAPI api;
    private LinearLayout ll_Error;
    private ScrollView slv_Info;
    private Button mBtnSubmit;
    private boolean success=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_securepay_result);
		ll_Error=(LinearLayout)findViewById(R.id.ll_error);
		slv_Info=(ScrollView)findViewById(R.id.slv_info);
		mTvTime=(TextView)findViewById(R.id.tv_time);
		mTvOrderName=(TextView)findViewById(R.id.tv_ordername);
		mTvDuration=(TextView)findViewById(R.id.tv_duration);
		mBtnSubmit=(Button)findViewById(R.id.btn_submit);
		setTitle("安全支付");
		if(ExamApplication.intent.getIntExtra("type", -1)==2)
		{
			mTvTime.setText(Html.fromHtml("购买时长  :    <font color='"+getResources().getString(R.color.new_color8)+"'>"+ExamApplication.intent.getStringExtra("time")+"</font>"));
			mTvOrderName.setText(ExamApplication.intent.getStringExtra("ordername"));
			mTvDuration.setText(ExamApplication.intent.getStringExtra("duration"));
			((TextView)findViewById(R.id.tv_limittime)).setText("有效日期：");
		}
		else if(ExamApplication.intent.getIntExtra("type", -1)==1)
		{
			((TextView)findViewById(R.id.tv_time)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.tv_limittime)).setText("有效期至：");
			mTvDuration.setText(ExamApplication.intent.getStringExtra("ExpireDesc"));
			mTvOrderName.setText(ExamApplication.intent.getStringExtra("ordername"));
		}
		else if (ExamApplication.intent.getIntExtra("type", -1)==3) {
			setResult(RESULT_OK);
			finish();
		}
	
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
			}
		});
    	api = WXAPIFactory.createWXAPI(this, Keys.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			if (resp.errCode !=0) 
			{
				success=false;
				slv_Info.setVisibility(View.GONE);
				ll_Error.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(WXPayEntryActivity.this, "V2_5_BuyFAIL_WX");
				MobclickAgent.onEvent(WXPayEntryActivity.this, "V2_5_BuyFAIL");
			}
			else{
				MobclickAgent.onEvent(WXPayEntryActivity.this, "V2_5_BuySuccess");
				MobclickAgent.onEvent(WXPayEntryActivity.this, "V2_5_BuySuccess_WX");
				success=true;
				slv_Info.setVisibility(View.VISIBLE);
				ll_Error.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
				ExamApplication.payChoiceActivity.setResult(RESULT_OK);
				ExamApplication.payChoiceActivity.finish();
			}
		}
	}
}
