/*
 * Shows a user's bonus and coupon record. On create, the activity binds its views, reads
 * "bIsMyBonus" and "userid" from the intent extras, shows a loading dialog and starts
 * GetRankRunnable as a background task. That runnable downloads one JSON document. parser turns it
 * into the bonus rows and also sets the cBonus summary and shareImage; parser1 reads the coupon
 * rows from the same text. A UI-thread block then swaps the lists in, toggles the empty and list
 * layouts, fills the header and refreshes both adapters. Sharing downloads the stored image URL on
 * another background task and passes the decoded bitmap to ShareUtils.
 */
package com.solvito.newer.tiku.test_activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.json.Bonus;
import com.solvito.tiku.json.Coupon;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyListView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusRecordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Replaced as a whole on the UI thread when loading succeeds; it starts empty, so BonusAdapter
	 * reports zero rows until then.
	 */
	private List<Bonus> list;
	private List<Coupon> listCoupons;

	private BonusAdapter adapter;
	private CouponAdapter adaptercoupon;
	private LayoutInflater inflater;
	/**
	 * Passed as the only format argument to the record URL in getTextBookURL.
	 */
	public int userId;
	/**
	 * Chooses which URL string resource getTextBookURL formats.
	 */
	private boolean bIsMyBonus;
	private MyDialog myDialog;

	private MyListView mListBonus;
	private MyListView mListCoupon;
	private ImageView mIvHead;
	private TextView mTvNickName;
	private TextView mTvElseMoney;
	private LinearLayout mLinearEarn;
	private LinearLayout mLinearList;
	private TextView mTvUserProtocal;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bonusrecord);

		// Must run before initData, which sets visibility, adapters and listeners on these views.
		findViewById();
		initData();

	}

	private LinearLayout mContainLin;
	private TextView mTvHuoJiangTag;

	private Bitmap viewBitmap;
	private String contentStr;

	private void findViewById() {

		mListBonus = (MyListView) findViewById(R.id.list_bonus);
		mListCoupon = (MyListView) findViewById(R.id.list_coupons);
		mIvHead = (ImageView) findViewById(R.id.record_head);
		mTvNickName = (TextView) findViewById(R.id.record_nickname);
		mTvElseMoney = (TextView) findViewById(R.id.record_elsemoney);
		mLinearEarn = (LinearLayout) findViewById(R.id.ll_gotoearn);
		mLinearList = (LinearLayout) findViewById(R.id.ll_list_item);
		mContainLin = (LinearLayout) findViewById(R.id.contain_lin);
		mTvUserProtocal = (TextView) findViewById(R.id.tv_useprotocal);
		mTvHuoJiangTag = (TextView) findViewById(R.id.tv_huojiangtag);
		
		setTitle("奖金记录");
	}

	/**
	 * Stays empty until parser reads "ShareImgUrl"; onClickShare refuses to share while it is
	 * empty or null.
	 */
	private String shareImage = "";
	private MyDialog mShereDialog;

	private void initData() {

		// Caption handed to ShareUtils together with the downloaded bitmap.
		contentStr = "羊年祈福，逢考必过！做个题也能中奖真是醉了！\n万能库带你轻松通关" + getResources().getString(R.string.app_paper) + "~";
		mShereDialog = new MyDialog(this, R.style.dialog);
		mShereDialog.setTextTip("正在生成图片");

		// The starting intent must carry extras; a key that is absent from the Bundle reads as
		// false or 0.
		bIsMyBonus = getIntent().getExtras().getBoolean("bIsMyBonus");
		userId = getIntent().getExtras().getInt("userid");

		myDialog = new MyDialog(this, R.style.dialog, true);
		myDialog.setTextTip("正在加载数据...");
		mTvUserProtocal.setVisibility(View.GONE);
		mListCoupon.setVisibility(View.GONE);

		inflater = this.getLayoutInflater();
		list = new ArrayList<Bonus>();
		adapter = new BonusAdapter();
		mListBonus.setAdapter(adapter);
		listCoupons = new ArrayList<Coupon>();
		adaptercoupon = new CouponAdapter();
		mListCoupon.setAdapter(adaptercoupon);
		// Shown before the task starts; dismissed by either the success or the failure branch of
		// GetRankRunnable.
		myDialog.show();
		Utils.executeTask(new GetRankRunnable());

		mTvUserProtocal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id: the protocol link opens a web view with "Type" and "Url"
		// extras, and the share id goes to onClickShare.
		switch (v.getId()) {
		case R.id.tv_useprotocal :
			Bundle bundle = new Bundle();
			bundle.putString("Type", "UseProtocal");
			bundle.putString("Url", "http://www.quizapp.example/app/hongbaotan.html");
			IntentUtil.startWebViewActivity(BonusRecordActivity.this, bundle);
			break;
		case R.id.checked_share :
			onClickShare();
			break;
		default :
			break;
		}
	}

	/**
	 * Summary for the current user, written by parser on the background thread and read by the
	 * UI-thread block that parser's caller posts afterwards; null before the first successful
	 * parse.
	 */
	public Bonus cBonus;

	/**
	 * Builds a new JSONObject from content for each section it reads. Each RankList entry becomes
	 * a Bonus that keeps only its money and date strings. It also sets shareImage and cBonus as
	 * side effects. A missing key throws JSONException, which GetRankRunnable reports as a load
	 * failure. An empty RankList yields an empty list, but MineRank and ShareImgUrl are still
	 * required.
	 */
	public List<Bonus> parser(String content) throws JSONException {
		List<Bonus> ll = new ArrayList<Bonus>();
		Bonus b;
		b = new Bonus();
		JSONArray jsonArray = new JSONObject(content).getJSONArray("RankList");
		for (int i = 0; i < jsonArray.length(); i++) {
			b = new Bonus();
			JSONObject jobj = jsonArray.getJSONObject(i);

			b.singlemoney = jobj.getString("MoneyFormat");
			b.singletime = jobj.getString("DateFormat");

			ll.add(b);
		}

		shareImage = new JSONObject(content).getString("ShareImgUrl");

		JSONObject jsonObject = new JSONObject(content).getJSONObject("MineRank");

		cBonus = new Bonus();
		cBonus.picurl = jsonObject.getString("PicUrl");
		cBonus.nickname = jsonObject.getString("NickName");
		cBonus.singlemoney = jsonObject.getString("MoneyFormat");
		cBonus.maxsingle = jsonObject.getString("MaxMoneyFormat");
		cBonus.elsemoney = jsonObject.getString("UserMoneyFormat");

		return ll;
	}

	/**
	 * Reads the "Coupons" array into Coupon objects and keeps every field as a string.
	 * CouponAdapter later parses deductmoney and minPayment as doubles, so those must hold numeric
	 * text.
	 */
	public List<Coupon> parser1(String content) throws JSONException {
		List<Coupon> ll = new ArrayList<Coupon>();
		Coupon b;
		b = new Coupon();
		JSONArray jsonArray = new JSONObject(content).getJSONArray("Coupons");
		for (int i = 0; i < jsonArray.length(); i++) {
			b = new Coupon();
			JSONObject jobj = jsonArray.getJSONObject(i);

			b.couponid = jobj.getString("CouponId");
			b.couponName = jobj.getString("CouponName");
			b.deductmoney = jobj.getString("DeductMoney");
			b.minPayment = jobj.getString("MinPayment");
			b.expirationDateFormat = jobj.getString("ExpirationDateFormat");
			b.createDateFormat = jobj.getString("CreateDateFormat");

			ll.add(b);
		}

		return ll;
	}

	@Override
	public void onBackTopPressed() {
		// Logs a back event different from onBackPressed's, then leaves with the same exit
		// animation.
		MobclickAgent.onEvent(this, "BackTop");
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(this, "BackEvent");
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}

	/**
	 * The "tag" extra picks the action. 0 acts like back; 1 returns RESULT_OK with the starting
	 * intent; 2 opens the lucky event page with the app-wide URL. Any other value does nothing.
	 */
	public void gotoEarn(View view) {
		switch (getIntent().getExtras().getInt("tag")) {
		case 0:
			onBackPressed();
			break;
		case 1:
			setResult(RESULT_OK, getIntent());
			finish();
			overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
			break;
		case 2:
			Bundle Luckybundle = new Bundle();
			Luckybundle.putString("LuckyURL", ExamApplication.mLuckyUrl);
			IntentUtil.startLuckyEventActivity(BonusRecordActivity.this, Luckybundle);
			break;
		}
	}

	private void onClickShare() {

		// Calling equals on the literal cannot throw, so a null shareImage falls through to the
		// failure toast.
		if (!"".equals(shareImage) && shareImage != null) {
			mShereDialog.show();
			Utils.executeTask(new GetShareRunnable(shareImage));
		} else {
			MyToast.show(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Downloads and decodes the image at the URL given to the constructor. On the UI thread it
	 * then dismisses the progress dialog and either shares or shows a failure toast. Any exception
	 * also dismisses the dialog and shows the toast.
	 */
	class GetShareRunnable implements Runnable {
		private Bitmap bitmap;
		String tag;

		public GetShareRunnable(String shareImage) {
			tag = shareImage;
		}

		public void run() {

			String url = tag;

			try {
				HttpDownload downloader = new HttpDownload();
				InputStream inStream = downloader.getInputStreamFromURL(url);
				if (bitmap != null) {
					bitmap.recycle();
				}
				// decodeStream returns null when the bytes cannot be decoded as an image; the UI
				// block checks for that case.
				bitmap = BitmapFactory.decodeStream(inStream);

				BonusRecordActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						mShereDialog.dismiss();
						if (bitmap != null) {
							new ShareUtils(BonusRecordActivity.this,
									contentStr, bitmap, null, null).share();
						} else {
							MyToast.show(getApplicationContext(), "分享失败",
									Toast.LENGTH_SHORT);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				BonusRecordActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						mShereDialog.dismiss();
						MyToast.show(getApplicationContext(), "分享失败",
								Toast.LENGTH_SHORT);
					}
				});
			}
		}
	}

	/**
	 * Shared by both adapters: bonus rows fill only the first two fields, while coupon rows fill
	 * all five.
	 */
	class ViewHolder {
		TextView tvBonusMoney;
		TextView tvBonusTime;
		TextView tvCouponName;
		TextView tvCouponMin;
		TextView tvCouponTime;
	}

	private class CouponAdapter extends BaseAdapter {

		public int getCount() {

			return listCoupons.size();
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Reuses recycled rows through the view tag. Example: deductmoney "5" shows as "5.00", and
		 * minPayment "20" becomes "单次消费满20.00元可用". parseDouble throws on non-numeric text while
		 * the row is bound.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_coupon_record,
						null);

				viewHolder.tvBonusMoney = (TextView) convertView
						.findViewById(R.id.bonus_tv_money);
				viewHolder.tvBonusTime = (TextView) convertView
						.findViewById(R.id.bonus_tv_time);

				viewHolder.tvCouponName = (TextView) convertView
						.findViewById(R.id.item_tv_couponname);
				viewHolder.tvCouponMin = (TextView) convertView
						.findViewById(R.id.item_tv_couponmin);
				viewHolder.tvCouponTime = (TextView) convertView
						.findViewById(R.id.item_tv_couponttime);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Coupon coupon = listCoupons.get(position);

			viewHolder.tvBonusMoney.setText(new DecimalFormat("0.00")
					.format(Double.parseDouble(coupon.deductmoney)));
			viewHolder.tvBonusTime.setText(coupon.createDateFormat);
			viewHolder.tvCouponName.setText(coupon.couponName);
			viewHolder.tvCouponMin.setText("单次消费满"
					+ new DecimalFormat("0.00").format(Double
							.parseDouble(coupon.minPayment)) + "元可用");
			viewHolder.tvCouponTime.setText("有效期至  "
					+ coupon.expirationDateFormat);

			return convertView;
		}
	}

	private class BonusAdapter extends BaseAdapter {

		public int getCount() {

			return list.size();
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Recycles rows through the view tag and shows the server-formatted money and date strings
		 * unchanged.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.item_bonus_record, null);

				viewHolder.tvBonusMoney = (TextView) convertView
						.findViewById(R.id.bonus_tv_money);
				viewHolder.tvBonusTime = (TextView) convertView
						.findViewById(R.id.bonus_tv_time);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Bonus bonus = list.get(position);

			viewHolder.tvBonusMoney.setText(bonus.singlemoney);
			viewHolder.tvBonusTime.setText(bonus.singletime);

			return convertView;
		}
	}

	class GetRankRunnable implements Runnable {

		public GetRankRunnable() {

		}

		@Override
		public void run() {

			String url = getTextBookURL();

			try {
				HttpDownload downloader = new HttpDownload(url);
				// Downloads the whole response as one string; both parsers read this same text.
				String content = downloader.getContent();

				// parser runs before parser1, and nothing is posted to the UI until both succeed.
				// If either throws, the catch branch runs and the old lists stay in place.
				final List<Bonus> listCache = parser(content);

				final List<Coupon> listCache1 = parser1(content);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The list fields are swapped instead of mutated, so the adapters read the
						// new data once they are notified below.
						list = listCache;
						listCoupons = listCache1;

						if (list.size() == 0) {
							mTvHuoJiangTag.setVisibility(View.GONE);
						}

						if (listCoupons.size() == 0) {
							mTvUserProtocal.setVisibility(View.GONE);
						}

						// Example: with no bonuses and no coupons, the earn prompt shows and the
						// list area hides; if either list has rows, the reverse applies.
						if (list.size() == 0 && listCoupons.size() == 0) {
							mLinearEarn.setVisibility(View.VISIBLE);
							mLinearList.setVisibility(View.GONE);
						} else {
							mLinearEarn.setVisibility(View.GONE);
							mLinearList.setVisibility(View.VISIBLE);
						}

						ExamApplication.imageLoader.displayImage(cBonus.picurl,
									mIvHead, Utils.optionshead);
						
						mTvNickName.setText(cBonus.nickname);
						
						// Example: elsemoney "12.5" is shown as "¥ 12.50"; the value must parse as
						// a double.
						mTvElseMoney.setText("\u00A5 "
								+ new DecimalFormat("0.00")
										.format(Double.parseDouble(cBonus.elsemoney)));
					
						// Both adapters must be notified because both backing lists were just
						// replaced.
						adapter.notifyDataSetChanged();
						adaptercoupon.notifyDataSetChanged();
						myDialog.dismiss();
					}
				});
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyToast.show(BonusRecordActivity.this, "加载失败",
								Toast.LENGTH_SHORT);
						myDialog.dismiss();
					}
				});
				e.printStackTrace();
			}
		}

		/**
		 * Formats url_bonus_record with userId, or url_bonus_mymoney when bIsMyBonus is set; each
		 * resource is a format pattern that takes userId as its only argument.
		 */
		private String getTextBookURL() {

			String url = String.format(
					getString(R.string.url_bonus_record), userId);
			if (bIsMyBonus) {
				url = String.format(
						getString(R.string.url_bonus_mymoney), userId);
			}
			return url;
		}
	}

}
