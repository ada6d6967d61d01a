package com.solvito.newer.tiku.test_activity;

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
 * 选择支付方式（按时长购买：章节、高频考点、同步教材等）。SecurePayInfo2Activity 生成订单后进入；
 * 只有微信确认支付成功（WXPayEntryActivity）时才以 RESULT_OK 结束，返回键结束为 RESULT_CANCELED
 */
public class SecurePayChoiceActivity extends BaseActivity {
	private String ordername;
	private String time;
	private String duration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_securepay_choice);
		setTitle("安全支付");
		try {
			JSONObject jobj = new JSONObject(getIntent().getStringExtra("post"));
			ordername = jobj.optString("OrderName");
			time = jobj.optString("ExpireDesc");
			duration = jobj.optString("ExpireDate");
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
		// 微信支付的结果由 WXPayEntryActivity 接收：它按这里的 intent 显示订单，并在支付成功时结束本页（RESULT_OK）
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("ordername", ordername);
		intent.putExtra("time", time);
		intent.putExtra("duration", duration);
		ExamApplication.intent = intent;
		ExamApplication.payChoiceActivity = this;
		// 订单的返回里没有微信预支付的参数，发不出支付请求
		MyToast.show(this, "暂不支持微信支付", 1);
	}
}
