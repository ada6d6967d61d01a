package com.solvito.tiku.live.vod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式（直播课）。SecureLivePayInfoActivity、LiveCourseDetailActivity 生成订单后进入；
 * 只有微信确认支付成功（WXPayEntryActivity）时才以 RESULT_OK 结束，返回键结束为 RESULT_CANCELED
 */
public class SecureLivePayChoiceActivity extends BaseActivity {
	private String ordername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_securepay_choice);
		setTitle("安全支付");
		try {
			ordername = new JSONObject(getIntent().getStringExtra("post")).optString("OrderName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_ordername)).setText(ordername);
		((TextView) findViewById(R.id.tv_money)).setText("￥ " + getIntent().getStringExtra("money"));
		findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payWeixin();
			}
		});
	}

	private void payWeixin() {
		IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
		api.registerApp(Keys.APP_ID);
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			// 没有装微信（或版本不支持支付）
			MyToast.show(this, "暂不支持微信支付", 1);
			return;
		}
		// 微信支付的结果由 WXPayEntryActivity 接收：直播课（type 3）支付成功时它结束本页（RESULT_OK）
		Intent intent = new Intent();
		intent.putExtra("type", 3);
		intent.putExtra("ordername", ordername);
		ExamApplication.intent = intent;
		ExamApplication.payChoiceActivity = this;
		// 订单的返回里没有微信预支付的参数，发不出支付请求
		MyToast.show(this, "暂不支持微信支付", 1);
	}
}
