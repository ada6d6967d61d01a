/*
 * Loads one user's wallet record and shows it: a bonus list, a coupon list and a header with the
 * user's picture, nickname and balance. onCreateView inflates the layout. onActivityCreated then
 * binds the views, and initData reads the intent extras and attaches adapters over empty lists.
 * Loading is shown and GetRankRunnable is submitted. The runnable downloads one response and
 * parses it twice, once for bonuses and the header, once for coupons. It swaps the lists into the
 * fields and updates the views on the UI thread. On failure it shows an empty view whose click
 * runs the task again.
 */
package com.solvito.newer.tiku.test_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.json.Bonus;
import com.solvito.tiku.json.Coupon;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyListView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletFragment extends BaseFragment implements
		View.OnClickListener {

	private MyListView mListBonus, mListCoupon;
	private View mMainView;
	/**
	 * Filled by parser from the MineRank object and read by the UI runnable for the header; it
	 * stays null until a parse succeeds.
	 */
	public Bonus cBonus;
	private MyDialog mShereDialog;
	private CircleImageView mIvHead;
	private TextView mTvNickName, mTvElseMoney, mTvUserProtocal,
	mTvHuoJiangTag;
	/**
	 * Read from the intent in initData; getTextBookURL uses it to choose between two URL
	 * templates.
	 */
	private boolean bIsMyBonus;
	public int userId;
	private BonusAdapter adapter;
	private CouponAdapter adaptercoupon;
	/**
	 * Starts empty and is replaced as a whole by GetRankRunnable. BonusAdapter reads this field on
	 * each call, so the swap followed by notifyDataSetChanged is enough to show new rows.
	 */
	private List<Bonus> list;
	private LayoutInflater inflater;
	/**
	 * shareImage is overwritten by parser from ShareImgUrl; contentStr is built once in initData.
	 */
	private String shareImage = "", contentStr;
	private List<Coupon> listCoupons;
	private LinearLayout mLinearList,
	mContainLin;

	/**
	 * findViewById must run before initData, because initData sets adapters and a listener on the
	 * views it looks up.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        findViewById();
		initData();
		showHideLoading(true);
		Utils.executeTask(new GetRankRunnable());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent and passed to the base class through
		// setContentView; the view returned is whatever the base class builds.
		mMainView = inflater.inflate(R.layout.new_fragment_bonusrecord, null);
		setContentView(mMainView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Expects the starting intent to carry extras; if getExtras() returned null, both reads below
	 * would throw a NullPointerException.
	 */
	private void initData() {
		contentStr = "羊年祈福，逢考必过！做个题也能中奖真是醉了！\n万能库带你轻松通关"
				+ getString(R.string.app_paper) + "~";
		mShereDialog = new MyDialog(getActivity(), R.style.dialog);
		mShereDialog.setTextTip("正在生成图片");
		// Bundle.getBoolean gives false when the key is absent, which selects the bonus-record URL
		// template.
		bIsMyBonus = getActivity().getIntent().getExtras()
				.getBoolean("bIsMyBonus");
		userId = getActivity().getIntent().getExtras().getInt("userid");
		inflater = getActivity().getLayoutInflater();
		list = new ArrayList<Bonus>();
		adapter = new BonusAdapter();
		// The adapters are bound to empty lists, so both lists show no rows until the task
		// replaces the list fields.
		mListBonus.setAdapter(adapter);

		listCoupons = new ArrayList<Coupon>();
		adaptercoupon = new CouponAdapter();
		mListCoupon.setAdapter(adaptercoupon);

		mTvUserProtocal.setOnClickListener(this);
	}

	/**
	 * Depends on mMainView, which is set in onCreateView; calling it earlier would throw a
	 * NullPointerException.
	 */
	private void findViewById() {
		mListBonus = (MyListView) mMainView.findViewById(R.id.list_bonus);
		mListCoupon = (MyListView) mMainView.findViewById(R.id.list_coupons);
		mIvHead = (CircleImageView) mMainView.findViewById(R.id.record_head);
		mTvNickName = (TextView) mMainView.findViewById(R.id.record_nickname);
		mTvElseMoney = (TextView) mMainView
				.findViewById(R.id.record_elsemoney);
		mLinearList = (LinearLayout) mMainView.findViewById(R.id.ll_list_item);
		mContainLin = (LinearLayout) mMainView.findViewById(R.id.contain_lin);
		mTvUserProtocal = (TextView) mMainView
				.findViewById(R.id.tv_useprotocal);
		mTvHuoJiangTag = (TextView) mMainView
				.findViewById(R.id.tv_huojiangtag);
		mListBonus.setFocusable(false);
		mListCoupon.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens a web view activity, passing the page type and a fixed address in the bundle.
		case R.id.tv_useprotocal:
			Bundle bundle = new Bundle();
			bundle.putString("Type", "UseProtocal");
			bundle.putString("Url", "http://www.quizhub.example/app/hongbaotan.html");
			IntentUtil.startWebViewActivity(getActivity(), bundle);
			break;
		}
	}

	/**
	 * Builds one Bonus per RankList entry, keeping MoneyFormat and DateFormat as strings. It also
	 * sets shareImage and cBonus from top-level keys as a side effect. Any missing key throws
	 * JSONException, and the whole load fails. For example, a RankList with two entries returns a
	 * list of size two.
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
	 * Reads the Coupons array of the same response; every field stays a string, and CouponAdapter
	 * converts the amounts to numbers when it draws a row.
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
	
	/**
	 * Chooses by the "tag" extra, which reads as 0 when absent. Case 0 only finishes the activity.
	 * Case 1 returns RESULT_OK with the original intent, then finishes with a slide-out animation.
	 * Case 2 opens the lucky-event screen without finishing. Any other value does nothing.
	 */
	public void gotoEarn() {
        switch (getActivity().getIntent().getExtras().getInt("tag")) {
        case 0:
            getActivity().finish();
            break;
        case 1:
            getActivity().setResult(getActivity().RESULT_OK, getActivity().getIntent());
            getActivity().finish();
                getActivity().overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
            break;
        case 2:
            Bundle Luckybundle = new Bundle();
            Luckybundle.putString("LuckyURL", ExamApplication.mLuckyUrl);
            IntentUtil.startLuckyEventActivity(getActivity(), Luckybundle);
            break;
        }
    }

	/**
	 * Shared by both adapters; bonus rows fill only the first two fields.
	 */
	class ViewHolder {
		TextView tvBonusMoney, tvBonusTime;
		TextView tvCouponName, tvCouponMin, tvCouponTime;
	}

	private class BonusAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Each new row view is inflated once and keeps its holder as a tag, so recycled views
			// skip the findViewById lookups.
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

	private class CouponAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listCoupons.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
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
			// Double.parseDouble throws NumberFormatException on text that is not a number. The
			// "0.00" pattern turns "5" into "5.00" and "0.5" into "0.50".
			Coupon coupon = listCoupons.get(position);
			viewHolder.tvBonusMoney.setText(new DecimalFormat("0.00")
					.format(Double.parseDouble(coupon.deductmoney)));
			viewHolder.tvBonusTime.setText(coupon.createDateFormat);
			viewHolder.tvCouponName.setText(coupon.couponName);
			// The minimum payment gets the same two-decimal formatting and is placed between a
			// fixed prefix and suffix.
			viewHolder.tvCouponMin.setText("单次消费满"
					+ new DecimalFormat("0.00").format(Double
							.parseDouble(coupon.minPayment)) + "元可用");
			viewHolder.tvCouponTime.setText("有效期至  "
					+ coupon.expirationDateFormat);
			return convertView;
		}
	}

	class GetRankRunnable implements Runnable {
		@Override
		public void run() {
			// getString and getActivity need the fragment to be attached, so a detached fragment
			// skips the whole load.
			if (isAdded()) {
				String url = getTextBookURL();
				try {
					HttpDownload downloader = new HttpDownload(url);
					String content = downloader.getContent();
					// Both parsers finish before any field is assigned, so a parse failure leaves
					// the previous lists and adapters unchanged.
					List<Bonus> list = parser(content);
					final List<Coupon> listCoupons = parser1(content);
					MyWalletFragment.this.list = list;
					MyWalletFragment.this.listCoupons = listCoupons;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showHideLoading(false);
							// An empty bonus list hides its tag, and an empty coupon list hides
							// the usage link. Only when both are empty is the empty view shown
							// with a fixed message; otherwise the content view is shown.
							if (MyWalletFragment.this.list.size() == 0) {
								mTvHuoJiangTag.setVisibility(View.GONE);
							}
							if (MyWalletFragment.this.listCoupons.size() == 0) {
								mTvUserProtocal.setVisibility(View.GONE);
							}
							if (MyWalletFragment.this.list.size() == 0
									&& MyWalletFragment.this.listCoupons.size() == 0) {
								showHideEmpty(true, "有钱就是任性，没钱寸步难行", null);
							} else {
								showContentView(true);
							}
							ExamApplication.imageLoader.displayImage(
									cBonus.picurl, mIvHead,
									Utils.optionshead);
							mTvNickName.setText(cBonus.nickname);
							// The balance string is parsed and formatted; for example, "12.5" is
							// shown as "¥ 12.50".
							mTvElseMoney.setText("¥ "
									+ new DecimalFormat("0.00").format(Double
											.parseDouble(cBonus.elsemoney)));
							adapter.notifyDataSetChanged();
							adaptercoupon.notifyDataSetChanged();

						}
					});
				} catch (Exception e) {
					// The error UI is posted only while the fragment is still attached. The retry
					// click shows loading again and submits a new runnable instead of reusing this
					// one.
					if (isAdded()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MyToast.show(getActivity(), "加载失败", Toast.LENGTH_SHORT);
								showHideLoading(false);
								showHideEmpty(true, "", new OnFragmentClick() {
									@Override
									public void onClick() {
										showHideLoading(true);
										Utils.executeTask(new GetRankRunnable());
									}
								});
							}
						});
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Inserts userId into a string-resource template with String.format; bIsMyBonus switches
		 * to the second template.
		 */
		private String getTextBookURL() {
			String url = String.format(
					getString(R.string.url_bonus_record), userId);
			if (bIsMyBonus)
				url = String.format(
						getString(R.string.url_bonus_mymoney), userId);
			return url;
		}

	}

}
