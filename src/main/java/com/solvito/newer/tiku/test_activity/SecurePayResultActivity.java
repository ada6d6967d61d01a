/*
 * Confirms a completed purchase: it registers the app with the WeChat SDK under Keys.APP_ID,
 * records two analytics events and shows a success toast. It then fills the order name and
 * validity from intent extras, with the "type" extra choosing the layout: 2 shows a purchase
 * duration built from "time" and "duration", 1 hides the time row and shows "ExpireDesc", and any
 * other value leaves the views as laid out.
 */
package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：支付结果页面
 */
public class SecurePayResultActivity extends BaseActivity {

    private TextView mTvTime;
    private Button mBtnSubmit;
    private TextView mTvOrderName;
    private TextView mTvDuration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_securepay_result);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, Keys.APP_ID);
        // 将应用的appId注册到微信
        api.registerApp(Keys.APP_ID);
        findViewById();

        MobclickAgent.onEvent(this, "V2_5_BuySuccess");
        MobclickAgent.onEvent(this, "V2_5_BuySuccess_BAO");

        MyToast.show(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT);
    }

    private void findViewById() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvOrderName = (TextView) findViewById(R.id.tv_ordername);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        // SecurePayInfoActivity sends type 1 when no payment is due, together with ordername and
        // ExpireDesc.
        if (getIntent().getIntExtra("type", -1) == 2) {
            // Html.fromHtml renders the value part of the line in grey after the label.
            mTvTime.setText(Html.fromHtml("购买时长  :    <font color='#666666'>" + getIntent().getStringExtra("time") + "</font>"));
            mTvOrderName.setText(getIntent().getStringExtra("ordername"));
            mTvDuration.setText(getIntent().getStringExtra("duration"));
            ((TextView) findViewById(R.id.tv_limittime)).setText("有效日期：");
        } else if (getIntent().getIntExtra("type", -1) == 1) {
            mTvTime.setVisibility(View.GONE);
            mTvOrderName.setText(getIntent().getStringExtra("ordername"));
            mTvDuration.setText(getIntent().getStringExtra("ExpireDesc"));
            ((TextView) findViewById(R.id.tv_limittime)).setText("有效期至：");
        }
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only closes this screen with a slide-out animation; no result is set for the
                // caller.
                finish();
                overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
            }
        });
        setTitle("安全支付");
    }

}
