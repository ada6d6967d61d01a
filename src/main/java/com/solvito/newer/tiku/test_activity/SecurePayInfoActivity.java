/*
 * Shows a purchase confirmation screen for an item whose list price, optional sale discount and
 * item type arrive in the launching intent, and lets the user apply either an account balance or a
 * fetched coupon before placing the order. initData computes the discounted price and starts
 * GetAllExamsRunnable, which loads the balance and coupon into shared fields and hands them back
 * on the UI thread to setMoney or showElseMoney. setMoney derives the payable amount (mZhifuMoney)
 * and the deduction (descMoney) from those fields and the currentElseMoney toggle. Submitting runs
 * createForm, which posts the order; the app then either opens the result screen when nothing is
 * due or opens SecurePayChoice2Activity for payment, finishing with RESULT_OK once that screen
 * reports success.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.json.Coupon;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SecurePayInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;

	private TextView mTvSubjectName;
	private TextView mTvSubjectMoney;
	private Button mBtnSubmit;
	private double mZhifuMoney;
	private MyDialog mMyDialog;
	private TextView mJianJiangJin;
	private ColorImageView mIvElseMoney;
	private LinearLayout mllElseMoney;
	protected String time;
	protected String ordername;
	protected String duration;
	public double elseMoney;
	/**
	 * 1 means the balance or coupon deduction is applied, 0 means it is not; it starts applied and
	 * is flipped by tapping the ll_elsemoney row.
	 */
	protected int currentElseMoney = 1;
	private TextView mTvElseMoneyName;
	private double price;
	protected double zhifumoney;
	private TextView mTvExpire;
	private TextView mDacu;

	private String resultInfo;

	/**
	 * Deduction sent as "Deduct" by createForm; only setMoney assigns it, so it stays 0 until
	 * setMoney has run.
	 */
	private double descMoney;
	/**
	 * Price after the sale discount; every deduction in setMoney is taken from this value rather
	 * than from price.
	 */
	private double mDacuPrice;
	private double mTotalMoney;
	/**
	 * Multiplier such as 0.85; both 0 (extra absent) and 1 are treated as no sale.
	 */
	private double mSaleDiscount=0;
	private TextView mDacuLineMoney;

	/**
	 * Written by the background runnable and read on the UI thread; it stays null unless the
	 * user-info response contains a CouponInfo object.
	 */
	public Coupon coupon;// 优惠券对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_securepay_info);


		mMyDialog = new MyDialog(this, R.style.dialog, true);


		findViewById();

		initData();
	}

	private void initData() {

		if(getIntent().hasExtra("SaleDiscount"))
			mSaleDiscount=getIntent().getDoubleExtra("SaleDiscount", 1.00);
		DecimalFormat dcmFmt = new DecimalFormat("0.00");
		DecimalFormat oneDecimalFmt = new DecimalFormat("0.0");

		price = getIntent().getDoubleExtra("Price", 0);// 通过intent传来的用户所需支付的价格

		// Example: discount 0.85 with price 100 gives the label 8.5 (tenths scale) and mDacuPrice
		// 85.00.
		if (mSaleDiscount == 0.0||mSaleDiscount==1) {
			mDacuPrice = price;// 没有打折
			mDacu.setVisibility(View.GONE);
		} else {
			mDacu.setText("大促" + oneDecimalFmt.format(mSaleDiscount * 10) + "折");
			mDacuPrice = price * mSaleDiscount;
			mDacu.setVisibility(View.VISIBLE);
		}

		mDacuLineMoney.setText("￥" + dcmFmt.format(price));
		// The struck-through list price is hidden again by setMoney when the payable amount is not
		// below price.
		mDacuLineMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 在购买金额的地方添加删除线

		String buyname = "阅后即焚 ";
		// ItemType values 0 to 3 each pick a label, with 3 taking the DisplayTitle extra; any
		// other value keeps the default set above.
		if (getIntent().getIntExtra("ItemType", -1) == 2) {
			buyname = "提分密卷";
		} else if (getIntent().getIntExtra("ItemType", -1) == 0) {
			buyname = "阅后即焚 ";
		} else if (getIntent().getIntExtra("ItemType", -1) == 1) {
			buyname = "全真模考 ";
		} else if (getIntent().getIntExtra("ItemType", -1) == 3) {
			buyname = getIntent().getStringExtra("DisplayTitle");
		}

		mTvSubjectName.setText(getString(R.string.app_paper) + "  "
				+ ExamApplication.currentExamName + "  " + buyname);
		String subjectText = getString(R.string.app_paper) + "    "// 底部栏的显示(试卷	GCT	全真模考)
				+ ExamApplication.currentExamName + "    " + buyname;
		// Replaces the text set just above, so only this wider-spaced version is displayed.
		mTvSubjectName.setText(subjectText);
		// Cancelling the loading dialog, for example with back while an order is being created,
		// closes this whole screen.
		mMyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
				overridePendingTransition(R.anim.animation,
						R.anim.animation_right_out);
			}
		});

		// 异步线程，访问http请求
		Utils.executeTask(new GetAllExamsRunnable());
	}

	/**
	 * Binds views and wires listeners; it must run before initData, which writes to mDacu and
	 * mDacuLineMoney.
	 */
	private void findViewById() {
		mJianJiangJin = (TextView) findViewById(R.id.jian_jiangjin);
		mTvElseMoneyName = (TextView) findViewById(R.id.tv_elsemoney_name);
		mIvElseMoney = (ColorImageView) findViewById(R.id.iv_elsemoney);
		mllElseMoney = (LinearLayout) findViewById(R.id.ll_elsemoney);

		setTitle("安全支付");

		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(this);
		mTvSubjectName = (TextView) findViewById(R.id.tv_subjectname);
		mTvSubjectMoney = (TextView) findViewById(R.id.tv_subjectmoney);

		mTvExpire = (TextView) findViewById(R.id.tv_expire);
		mDacu = (TextView) findViewById(R.id.tv_dacu);

		mDacuLineMoney = (TextView) findViewById(R.id.tv_huaxian_money);

		mTvExpire.setText(getIntent().getStringExtra("ExpireDesc"));
		findViewById(R.id.ll_expire).setVisibility(View.VISIBLE);

		mllElseMoney.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap recomputes through setMoney so the displayed total and descMoney always
				// follow the checkbox state.
				if (currentElseMoney == 0) {
					currentElseMoney = 1;
					mIvElseMoney.setImageRes(R.attr.download_checkbox_on);
					mJianJiangJin.setVisibility(View.VISIBLE);
				} else {
					currentElseMoney = 0;
					mIvElseMoney.setImageRes(R.attr.download_checkbox_off);
					mJianJiangJin.setVisibility(View.INVISIBLE);// 隐藏但保留占位
				}
				setMoney();
			}
		});
	}

	private Object findVIewById(int tvExpire) {
		return null;
	}

	/**
	 * 有气球
	 */
	private void showElseMoney(double elseMoney) {
		// Reveals the deduction row; it is called only when there is a balance or a qualifying
		// coupon.
		mllElseMoney.setVisibility(View.VISIBLE);
		setMoney();
	}

	/**
	 * Picks the coupon path only when a coupon exists and its minPayment is not above mDacuPrice;
	 * otherwise the balance path applies. On the balance path the deduction is capped at
	 * mDacuPrice, e.g. mDacuPrice 30 with balance 50 shows -30.00, pays 0 and sets descMoney 30,
	 * while balance 10 pays 20.00 and sets descMoney 10.
	 */
	protected void setMoney() {

		DecimalFormat dcmFmt = new DecimalFormat("0.00");

		// Coupon amounts are strings, so parseDouble runs on every call and throws
		// NumberFormatException on non-numeric text.
		if (coupon == null
				|| Double.parseDouble(coupon.minPayment) > mDacuPrice) // 不满足使用优惠券的条件
		{
			mTvElseMoneyName.setText(dcmFmt.format(elseMoney));
			mJianJiangJin.setText("-￥" + dcmFmt.format(elseMoney));
			if (currentElseMoney == 1) {
				mTvElseMoneyName.setText(dcmFmt.format(elseMoney));
				if (mDacuPrice >= elseMoney) {
					mJianJiangJin.setText("-￥" + dcmFmt.format(elseMoney));// 减气球金钱
				} else {
					mJianJiangJin.setText("-￥" + dcmFmt.format(mDacuPrice));
				}

				if (mDacuPrice >= elseMoney) {
					mTvSubjectMoney.setText("￥ "
							+ dcmFmt.format(mDacuPrice - elseMoney));
					mZhifuMoney = mDacuPrice - elseMoney;// 使用气球之后的金钱
					descMoney = elseMoney;
				} else {
					mTvSubjectMoney.setText("￥ " + dcmFmt.format(0));
					mZhifuMoney = 0;// 使用气球之后的金钱
					descMoney = mDacuPrice;
				}
			} else {
				mTvElseMoneyName.setText(dcmFmt.format(elseMoney));
				mJianJiangJin.setText("-￥" + dcmFmt.format(elseMoney));
				mTvSubjectMoney.setText("￥ " + dcmFmt.format(mDacuPrice));
				mZhifuMoney = mDacuPrice;
				descMoney = price - mDacuPrice;
				descMoney = 0;
			}
		} else {
			mTvElseMoneyName.setText("红包￥ "
					+ dcmFmt.format(Double.parseDouble(coupon.deductmoney)));// 红包设值
			mJianJiangJin.setText("-￥"
					+ dcmFmt.format(Double.parseDouble(coupon.deductmoney)));// 减红包金钱
			if (currentElseMoney == 1) {
				// Coupon path example: mDacuPrice 50 with deductmoney 10 shows 40.00 and sets
				// mZhifuMoney 40 and descMoney 10.
				mTvSubjectMoney.setText("￥ "
						+ dcmFmt.format(mDacuPrice
								- Double.parseDouble(coupon.deductmoney)));
				descMoney = Double.parseDouble(coupon.deductmoney);
				mZhifuMoney = mDacuPrice
						- Double.parseDouble(coupon.deductmoney);// 使用红包之后的金钱
			} else {

				mTvSubjectMoney.setText("￥ " + dcmFmt.format(mDacuPrice));
				mZhifuMoney = mDacuPrice;
				descMoney = 0;

			}
		}

		// The struck-through list price shows only when the payable amount is below price, whether
		// from the sale discount or from a deduction.
		if (mZhifuMoney < price) {
			mDacuLineMoney.setText("￥" + dcmFmt.format(price));
			mDacuLineMoney.setVisibility(View.VISIBLE);
		} else {
			mDacuLineMoney.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 273 is the request code used when opening SecurePayChoice2Activity; on success this
		// screen passes RESULT_OK back with its own launch intent and closes.
		if (requestCode == 273 && resultCode == RESULT_OK) {
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			MobclickAgent.onEvent(SecurePayInfoActivity.this,
					"V2_5_BuyConfirm");
			createForm();
			break;
		default:
			break;
		}
	}

	private void createForm() {

		// The dialog is shown before the background request; the success, rejection and exception
		// paths each dismiss it.
		mMyDialog.setTextTip("生成订单中");
		mMyDialog.show();
		Utils.executeTask(new Runnable() {

			@Override
			public void run() {

				DecimalFormat dcmFmt = new DecimalFormat("0.00");

				try {
					List<HashMap<String, String>> listPost = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> userPair = new HashMap<String, String>();
					HashMap<String, String> subjectPair = new HashMap<String, String>();
					HashMap<String, String> paperPair = new HashMap<String, String>();
					HashMap<String, String> discountPair = new HashMap<String, String>();
					HashMap<String, String> deductPair = new HashMap<String, String>();
					HashMap<String, String> couponPair = new HashMap<String, String>();
					userPair.put("key", "UserId");
					userPair.put("value", "" + ExamApplication.getAccountInfo().userId);
					subjectPair.put("key", "SubjectId");
					subjectPair.put("value", "" + ExamApplication.getAccountInfo().subjectId);
					paperPair.put("key", "PaperId");
					paperPair.put("value", ""
							+ getIntent().getIntExtra("PaperId", -1));
					discountPair.put("key", "DiscountType");
					discountPair.put("value", "1");

					deductPair.put("key", "Deduct");
					// Defaults to the descMoney from the latest setMoney, formatted to two
					// decimals, e.g. 12.5 becomes "12.50".
					deductPair.put("value", "" + dcmFmt.format(descMoney));
					// This condition compares minPayment with the undiscounted price, while
					// setMoney compares it with mDacuPrice.
					if (coupon == null
							|| Double.parseDouble(coupon.minPayment) > price) {
						deductPair.put("key", "Deduct");
						deductPair.put("value", "" + dcmFmt.format(descMoney));
						couponPair.put("key", "CouponId");// 优惠券ID
						couponPair.put("value", "0");// 不使用优惠券
					}else {// 有优惠券
						deductPair.put("key", "Deduct");
						deductPair.put("value", "0");

						couponPair.put("key", "CouponId");
						if (currentElseMoney == 1) {

							couponPair.put("value", coupon.couponid);

						} else {
							couponPair.put("value", "0");

						}

					
					}
					// The six key/value maps are posted in this order.
					listPost.add(userPair);
					listPost.add(subjectPair);
					listPost.add(paperPair);
					listPost.add(discountPair);
					listPost.add(deductPair);
					listPost.add(couponPair);

					String urlPath = getOrderInfoURL();
					// Any network, JSON parsing or missing-field failure from here on is handled
					// by the catch below.
					String post = HttpUtil.post(urlPath, listPost);
					final JSONObject jobj = new JSONObject(post);


					// A MsgCode other than 1 means the server refused the order; its Msg is shown
					// and the screen stays open.
					if (jobj.getInt("MsgCode") != 1) {

						final String msg = jobj.getString("Msg");
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								mMyDialog.dismiss();

								MyToast.show(SecurePayInfoActivity.this, msg,
										Toast.LENGTH_SHORT);
							}
						});
						return;
					}
					// Stored in fields because the UI runnable below reads them after this thread
					// returns.
					ordername = jobj.getString("OrderName");// 获得试卷标题名称
					duration = jobj.getString("ExpireDesc");// 获得有效期
					zhifumoney = jobj.getDouble("OrderPaymentAmount");

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							mMyDialog.dismiss();

							// Amounts below 0.0001 count as zero, absorbing floating-point error;
							// the order needs no payment, so the result screen opens with type 1
							// and this screen finishes with RESULT_OK.
							if (zhifumoney < 0.0001)// 无需支付
							{
								Intent intent = new Intent(
										SecurePayInfoActivity.this,
										SecurePayResultActivity.class);

								intent.putExtra("type", 1);
								intent.putExtra("ordername", ordername);// 设置试卷标题
								intent.putExtra("duration", duration);// 设置有效期
								intent.putExtra("ExpireDesc", getIntent()
										.getStringExtra("ExpireDesc"));

								// The intent is also kept in the static ExamApplication.intent.
								ExamApplication.intent = intent;
								startActivity(intent);
								overridePendingTransition(R.anim.animation_right_in,
										R.anim.animation);
								setResult(RESULT_OK);
								Intent intent1 = getIntent();
								setResult(RESULT_OK, intent1);
								finish();

							} else {
								Intent intent = new Intent(
										SecurePayInfoActivity.this,
										SecurePayChoice2Activity.class);
								intent.putExtra("duration", getIntent()
										.getStringExtra("duration"));

								intent.putExtra("Price", (double) zhifumoney);
								intent.putExtra("ItemType", getIntent()
										.getIntExtra("ItemType", -1));
								intent.putExtra("currentExamName", getIntent()
										.getStringExtra("currentExamName"));
								intent.putExtra("DisplayTitle", getIntent()
										.getStringExtra("DisplayTitle"));
								intent.putExtra("ExpireDesc", getIntent()
										.getStringExtra("ExpireDesc"));
								// The raw server response is forwarded unchanged as "post".
								intent.putExtra("post", post);
								// Request code 273 is matched in onActivityResult.
								startActivityForResult(intent, 273);
								overridePendingTransition(R.anim.animation_right_in,
										R.anim.animation);
							}
						}
					});

				} catch (final Exception e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// On any exception the user is told the order failed and the screen is
							// closed through onBackPressed.
							MyToast.show(SecurePayInfoActivity.this, "订单生成失败",
									Toast.LENGTH_SHORT);
							mMyDialog.dismiss();
							onBackPressed();
						}
					});
					e.printStackTrace();
				}
			}

			private String getOrderInfoURL() {
				// Maps ItemType 0 to 3 to an order URL; any other value yields an empty URL
				// string.
				return getIntent().getIntExtra("ItemType", -1) == 0 ? getString(R.string.url_order_info) : getIntent().getIntExtra("ItemType", -1) == 1 ? getString(R.string.url_order_info1) : getIntent().getIntExtra("ItemType", -1) == 2 ? getString(R.string.url_order_info4) : getIntent().getIntExtra("ItemType", -1) == 3 ? getString(R.string.url_order_info_last_paper) : "";
			}
		});

	}

	// 异步线程，访问http请求
	class GetAllExamsRunnable implements Runnable {

		public GetAllExamsRunnable() {
		}

		/** 获取用户信息的URL */
		private String getExerciseCountURL() {
			// url_getuserinfo is a format string that takes the user id.
			String url = String.format(
					getString(R.string.url_getuserinfo), ExamApplication.getAccountInfo().userId);
			return url;
		}

		@Override
		public void run() {

			String url = getExerciseCountURL();
			try {
				HttpDownload download = new HttpDownload(url);
				String content = download.getContent();
				// If UserMoney is missing, the outer catch skips everything below, leaving the
				// balance at 0, coupon null and setMoney not called.
				elseMoney = new JSONObject(content).getJSONObject("UserInfo")
						.getDouble("UserMoney");// 用户的气球数

				// A missing CouponInfo object throws before coupon is assigned and is ignored, so
				// the balance path stays in effect.
				try {
					JSONObject jsonObject = new JSONObject(content)
							.getJSONObject("CouponInfo");
					coupon = new Coupon();

					coupon.couponid = jsonObject.getString("CouponId");
					coupon.couponName = jsonObject.getString("CouponName");
					coupon.createDateFormat = jsonObject
							.getString("CreateDateFormat");
					coupon.deductmoney = jsonObject.getString("DeductMoney");
					coupon.expirationDateFormat = jsonObject
							.getString("ExpirationDateFormat");
					coupon.minPayment = jsonObject.getString("MinPayment");

				} catch (Exception ignore) {

				}

				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Without a balance and without a qualifying coupon, the balance is zeroed
						// and setMoney fills in the amounts with the row left as laid out;
						// otherwise showElseMoney reveals the row.
						if (elseMoney < 0.0001) {
							if (coupon == null
									|| Double.parseDouble(coupon.minPayment) > price) {

								elseMoney = 0.00;
								setMoney();
							} else {
								showElseMoney(elseMoney);
							}
						} else {
							showElseMoney(elseMoney);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
