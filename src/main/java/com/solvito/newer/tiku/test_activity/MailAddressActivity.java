package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.login.SelectMailAddressAreaActivity;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 邮寄地址（教材、发票）：收件人、电话、省市（SelectMailAddressAreaActivity）、详细地址，
 * 保存到服务器（有 OrderNo 时一并提交该订单）并记入 AccountInfo，成功时 RESULT_OK
 */
public class MailAddressActivity extends BaseActivity {
	private static final int SELECT_AREA = 0x111;

	private EditText mEtName;
	private EditText mEtTel;
	private EditText mEtAddress;
	private TextView mTvArea;
	private MyDialog mMyDialog;
	private int provinceId;
	private int cityId;
	private String provinceName;
	private String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_mail_address);
		setTitle("邮寄地址");
		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip("正在保存");
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtTel = (EditText) findViewById(R.id.et_tel);
		mEtAddress = (EditText) findViewById(R.id.et_address);
		mTvArea = (TextView) findViewById(R.id.tv_area);

		AccountInfo accountInfo = ExamApplication.getAccountInfo();
		mEtName.setText(accountInfo.ReceiveUserName);
		mEtTel.setText(accountInfo.ReceiveUserTel);
		mEtAddress.setText(accountInfo.AddressDetail);
		provinceId = accountInfo.ProviceId;
		cityId = accountInfo.CityId;
		provinceName = accountInfo.ProviceName;
		cityName = accountInfo.CityName;
		if (provinceName != null && cityName != null) {
			mTvArea.setText(provinceName + " " + cityName);
		}

		findViewById(R.id.ll_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MailAddressActivity.this, SelectMailAddressAreaActivity.class);
				intent.putExtra("provinceID", provinceId);
				intent.putExtra("cityID", cityId);
				startActivityForResult(intent, SELECT_AREA);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		getbtn_right().setText("保存");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_AREA && resultCode == RESULT_OK) {
			provinceId = data.getIntExtra("provinceID", -1);
			cityId = data.getIntExtra("CityID", -1);
			provinceName = data.getStringExtra("province");
			cityName = data.getStringExtra("city");
			mTvArea.setText(data.getStringExtra("cityname"));
		}
	}

	private void save() {
		final String name = mEtName.getText().toString().trim();
		final String tel = mEtTel.getText().toString().trim();
		final String address = mEtAddress.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)
				|| provinceName == null || cityName == null) {
			MyToast.show(this, "请填写完整的邮寄地址", 0);
			return;
		}
		Utils.hideSoftInputFromWindow(this);
		mMyDialog.show();
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					List<HashMap<String, String>> listPost = new ArrayList<HashMap<String, String>>();
					listPost.add(Utils.param("ReceiveUserTel", tel));
					listPost.add(Utils.param("ReceiveUserName", name));
					listPost.add(Utils.param("ProviceId", "" + provinceId));
					listPost.add(Utils.param("CityId", "" + cityId));
					listPost.add(Utils.param("AddressDetail", address));
					if (getIntent().hasExtra("OrderNo")) {
						listPost.add(Utils.param("OrderNo", getIntent().getStringExtra("OrderNo")));
					}
					JSONObject jobj = new JSONObject(HttpUtil.post(getString(R.string.url_save_mail_address), listPost));
					final boolean saved = jobj.optInt("S") == 1;
					final String msg = jobj.optString("Msg", "保存失败");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mMyDialog.dismiss();
							if (!saved) {
								MyToast.show(MailAddressActivity.this, msg, 0);
								return;
							}
							AccountInfo accountInfo = ExamApplication.getAccountInfo();
							accountInfo.ReceiveUserName = name;
							accountInfo.ReceiveUserTel = tel;
							accountInfo.ProviceId = provinceId;
							accountInfo.ProviceName = provinceName;
							accountInfo.CityId = cityId;
							accountInfo.CityName = cityName;
							accountInfo.AddressDetail = address;
							ExamApplication.setAccountInfo(accountInfo);
							MyToast.show(MailAddressActivity.this, "邮寄地址保存成功", 0);
							setResult(RESULT_OK);
							finish();
							overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mMyDialog.dismiss();
							MyToast.show(MailAddressActivity.this, "保存失败", 0);
						}
					});
				}
			}
		});
	}
}
