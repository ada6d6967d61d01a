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

/**
 * 充值元宝（直播间送礼、祈福用）：显示元宝余额，右上角进入充值记录。
 * 元宝只在支付确认后由服务器记入（GiftPanelParse 读 UserAccount），本页不改余额
 */
public class RechargeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_recharge);
		setTitle("充值");
		((TextView) findViewById(R.id.tv_yuanbao)).setText(ExamApplication.YuanbaoNumber + "");
		getbtn_right().setText("充值记录");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RechargeActivity.this, RechargeListActivity.class));
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
				api.registerApp(Keys.APP_ID);
				boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
				if (!isPaySupported) {
					MyToast.show(RechargeActivity.this, "检查是否安装微信", 1);
				} else {
					// 没有充值下单的接口，发不出支付请求
					MyToast.show(RechargeActivity.this, "暂不支持充值", 1);
				}
			}
		});
	}
}
