/*
 * Shows a ranked list of users with money amounts under a fixed header image, plus a summary line
 * with the current user's own total and rank. onCreateView inflates the layout and wires the two
 * buttons, and onActivityCreated then adds the header, sets the adapter, shows a loading dialog
 * and starts GetRankRunnable on a background task. The runnable downloads JSON, and parser returns
 * the rows while also setting the shared fields myRank, sState, sElseMoney and mShareImage. Back
 * on the UI thread the rows go to the adapter and the summary texts are shown. onCreateView must
 * run first, since onActivityCreated uses the inflater and list view it stores.
 */
package com.solvito.newer.tiku.test_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.LuckyRankActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.ItemRank;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankTuHaoFragment extends Fragment {

	private LuckyRankActivity mainActivity;

	private View mainView;
	private List<ItemRank> list;
	private MyAdapter adapter;
	private ListView mListView;
	private TextView mTextElseMoney;
	private TextView mTextRankState;
	private LayoutInflater inflater;
	private String mShareImage;
	protected MyDialog myDialog;
	/**
	 * Stays null until parser sees a nonzero UserId in MineRank, which is why the click handler
	 * checks it for null.
	 */
	private ItemRank myRank;
	private String sSubject;
	private String sState;
	private String sElseMoney;
	private String color = "#ff3333";
	private String sGenerateDate;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the fragment is hosted by any other activity.
		mainActivity = (LuckyRankActivity) getActivity();

		// Uses the inflater saved in onCreateView.
		View topView = inflater.inflate(R.layout.head_lucky, null);
		ImageView imageView = (ImageView) topView.findViewById(R.id.tv_lucky);
		imageView.setBackgroundResource(R.drawable.tuhao_tag);
		// Passing false makes the header unselectable, but it still takes list position 0, so
		// every data row sits one position after its index.
		mListView.addHeaderView(topView, null, false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header view
				if (position != 0) {
					// Tapping the first data row gives position 1, which reads list index 0.
					ItemRank itemRank = list.get(position - 1);
					Bundle bundle = new Bundle();
					// The user's own row opens with userid 0 and bIsMyBonus true, the same bundle
					// the my-bonus button sends.
					if (myRank != null && itemRank.userid == myRank.userid) {
						bundle.putBoolean("bIsMyBonus", true);
						bundle.putInt("userid", 0);
						bundle.putInt("tag", 1);
					} else {
						bundle.putBoolean("bIsMyBonus", false);
						bundle.putInt("userid", itemRank.userid);
						bundle.putInt("tag", 1);
					}
					mainActivity.start(bundle);
				}
			}
		});
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		myDialog = new MyDialog(mainActivity, R.style.dialog, true);
		myDialog.setTextTip("正在加载");
		myDialog.show();
		// The value 50 is formatted into the request URL by getTextBookURL.
		Utils.executeTask(new GetRankRunnable(50));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		mainView = inflater.inflate(R.layout.new_ranklucky_list, null);
		mListView = (ListView) mainView.findViewById(R.id.list_rank);
		mTextRankState = (TextView) mainView.findViewById(R.id.tv_luckystate);
		mTextElseMoney = (TextView) mainView
				.findViewById(R.id.tv_luckyelsemoney);
		mainView.findViewById(R.id.ll_mybonus).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("userid", 0);
						bundle.putBoolean("bIsMyBonus", true);
						bundle.putInt("tag", 1);
						mainActivity.start(bundle);
					}
				});
		mainView.findViewById(R.id.tv_gotomoney).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mainActivity.finish();
						mainActivity.overridePendingTransition(
								R.anim.animation, R.anim.animation_right_out);
					}
				});
		return mainView;
	}

	class ViewHolder {
		public TextView mTvName;
		public TextView mTvNumber;
		public TextView mTvLiang;
		public Button mBtnRank;
		public ImageView circularImage;
	}

	private final class MyAdapter extends BaseAdapter {
		ViewHolder holder = null;
		/**
		 * Starts empty, so getCount returns 0 and no rows show before the download finishes.
		 */
		private List<ItemRank> list = new ArrayList<ItemRank>();
		private ItemRank itemRankTag;

		public MyAdapter() {
		}

		/**
		 * Keeps the caller's reference, so notifyDataSetChanged must follow, as the runnable does.
		 */
		public void setList(List<ItemRank> li, ItemRank itemRank) {
			itemRankTag = itemRank;
			this.list = li;
		}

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
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// once per new row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.new_item_rank,
						null);
				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.mBtnRank = (Button) convertView
						.findViewById(R.id.btn_rank);
				holder.mTvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.mTvNumber = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.mTvLiang = (TextView) convertView
						.findViewById(R.id.tv_liang);
				holder.circularImage = (ImageView) convertView
						.findViewById(R.id.cover_user_photo);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ItemRank itemRank = list.get(position);
			holder.mTvName.setText(itemRank.username);
			holder.mTvNumber.setText(itemRank.number + "");
			holder.mTvLiang.setText("元");
			ExamApplication.imageLoader.displayImage(itemRank.picurl,
					holder.circularImage, Utils.optionshead);
			// Size and text are set on every bind because a recycled row still carries the values
			// of the row it last showed.
			holder.mBtnRank.setTextSize(20);
			holder.mBtnRank.setText(itemRank.rank + "");

			ViewGroup.LayoutParams params = holder.mBtnRank.getLayoutParams();
			params.width = Utils.dip2px(mainActivity, 30);
			params.height = Utils.dip2px(mainActivity, 30);
			holder.mBtnRank.setLayoutParams(params);

			// Ranks 1 to 3 each get their own text colour. Any other rank gets grey text and a
			// transparent background.
			switch (itemRank.rank) {
			case 1:
				holder.mBtnRank.setTextColor(Color.parseColor("#d3a142"));
				break;
			case 2:
				holder.mBtnRank.setTextColor(Color.parseColor("#a0a0a0"));
				break;
			case 3:
				holder.mBtnRank.setTextColor(Color.parseColor("#aa895a"));
				break;

			default:
				holder.mBtnRank.setTextColor(Color.parseColor("#a0a0a0"));
				holder.mBtnRank.setBackgroundColor(Color.parseColor("#00000000"));
				break;
			}

			return convertView;
		}
	}

	class GetRankRunnable implements Runnable {
		int tag;

		public GetRankRunnable(int tag) {
			this.tag = tag;
		}

		@Override
		public void run() {
			// The fragment must still be attached, because getString in getTextBookURL needs it.
			if (isAdded()) {
				String url = getTextBookURL();
				try {
					HttpDownload downloader = new HttpDownload(url);
					String content = downloader.getContent();
					List<ItemRank> listCache = parser(content, tag);
					// The field is written on the worker thread and then read on the UI thread
					// inside the posted runnable.
					list = listCache;
					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adapter.setList(list, myRank);
							adapter.notifyDataSetChanged();
							myDialog.dismiss();
							// sState holds font tags, so Html.fromHtml is what shows the amount
							// and rank in the red colour.
							mTextRankState.setText(Html.fromHtml(sState));
							// An empty sElseMoney means there is no separate available amount, so
							// the line is hidden.
							if (!"".equals(sElseMoney)) {
								mTextElseMoney.setText(sElseMoney);
								mTextElseMoney.setVisibility(View.VISIBLE);
							} else {
								mTextElseMoney.setVisibility(View.GONE);
							}
						}
					});

				} catch (Exception e) {
					// Any failure in the download or in parsing ends here, including missing JSON
					// keys and unparsable amounts.
					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked again because the fragment may have been detached while the
							// request was running.
							if (isAdded()) {
								MyToast.show(getActivity(), "加载失败", Toast.LENGTH_SHORT);
								myDialog.dismiss();
							}
						}
					});

					e.printStackTrace();
				}

			}
		}

		private String getTextBookURL() {
			// The resource string is a format pattern, and tag is put into it, for example 50.
			String url = String.format(getString(R.string.url_ranklucky_tag),
					tag);
			return url;
		}

	}

	public List<ItemRank> parser(String content, int tag) throws Exception {
		List<ItemRank> listCache = new ArrayList<ItemRank>();

		JSONObject jsonObject = new JSONObject(content);

		sSubject = jsonObject.getString("RankSubjectName");
		mShareImage = jsonObject.getString("ShareImgUrl");
		// getJSONObject throws if MineRank is absent, which sends the load to the failure path.
		JSONObject jobj = jsonObject.getJSONObject("MineRank");
		if (jobj.getInt("UserId") != 0) {
			myRank = new ItemRank();
			myRank.userid = jobj.getInt("UserId");
			myRank.number = jobj.getString("MoneyFormat");
			myRank.rank = jobj.getInt("RankNum");
			myRank.username = jobj.getString("NickName");
			myRank.elsemoney = jobj.getString("UserMoneyFormat");
			// no separate available amount when it matches the total
			if (Float.parseFloat(myRank.number)
					- Float.parseFloat(myRank.elsemoney) < 0.0001) {
				// A total of "12.50" and available "12.50" give a difference of 0, so the text is
				// empty. Available "10.00" gives 2.5 and the text "可用：10.00元。". A negative
				// difference also gives empty.
				sElseMoney = "";
			} else {
				sElseMoney = "可用：" + myRank.elsemoney + "元。";
			}
			// Builds HTML that wraps the total and the rank in font tags with the red colour.
			sState = "我的累计：<font color='" + color + "'>" + myRank.number
					+ "</font>元" + "     位列：<font color='" + color + "'>"
					+ myRank.rank + "</font>名";

		} else {
			// myRank is not reset here, so on a first load it stays null.
			sState = "有钱就是任性，没钱寸步难行。";
			sElseMoney = "";
		}
		// Only list rows carry a picture URL. myRank never gets one.
		JSONArray jsonArray = jsonObject.getJSONArray("RankList");
		for (int i = 0; i < jsonArray.length(); i++) {
			jobj = jsonArray.getJSONObject(i);
			ItemRank itemRank = new ItemRank();
			itemRank.number = jobj.getString("MoneyFormat");
			itemRank.rank = jobj.getInt("RankNum");
			itemRank.userid = jobj.getInt("UserId");
			itemRank.username = jobj.getString("NickName");
			itemRank.picurl = jobj.getString("PicUrl");
			listCache.add(itemRank);
		}
		return listCache;
	}

	/**
	 * Returns null until a successful parse has set it.
	 */
	public String getShareUrl() {
		return mShareImage;
	}
}
