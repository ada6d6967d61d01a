/*
 * Fetches a ranking list over HTTP and shows it in a ListView with a fixed image header, a status
 * line and links into LuckyRankActivity. onCreateView inflates the layout and keeps the inflater,
 * then onActivityCreated adds the header, sets MyAdapter, shows a dialog and starts
 * GetRankRunnable in the background. The runnable downloads the JSON and calls parser, which fills
 * the shared fields myRank, sState, sSubject and mShareImage and returns the rows. Back on the UI
 * thread it hands the rows and myRank to the adapter, dismisses the dialog and renders sState as
 * HTML. onCreateView must run before onActivityCreated, because the latter uses inflater and
 * mListView.
 */
package com.solvito.newer.tiku.test_fragment;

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

public class RankZuiXinFragment extends Fragment{
	private List<ItemRank> list;
	private ListView mListView;
	private LuckyRankActivity mainActivity;
	private MyAdapter adapter;
	protected MyDialog myDialog;
	private String sState,sGenerateDate,sSubject;
	private String color = "#ff3333";
	private ItemRank myRank;
	private TextView mTextRankState;
	private LayoutInflater inflater;
	private String mShareImage;
	private View mainView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated inflates the header with it and
		// MyAdapter.getView inflates every row with it.
		this.inflater = inflater;
		mainView = inflater.inflate(R.layout.new_ranklucky_list, null);
		mListView = (ListView) mainView.findViewById(R.id.list_rank);
		mTextRankState = (TextView) mainView.findViewById(R.id.tv_luckystate);
		// Opens the user's own bonus view: userid 0 with bIsMyBonus true, the same bundle a tap on
		// the user's own row builds.
		mainView.findViewById(R.id.ll_mybonus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("userid", 0);
				bundle.putInt("tag", 1); 
				bundle.putBoolean("bIsMyBonus", true);
				mainActivity.start(bundle);
			}
		});
		mainView.findViewById(R.id.tv_gotomoney).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The transition is set straight after finish so the exit animation applies to
				// this close.
				mainActivity.finish();
				mainActivity.overridePendingTransition(R.anim.animation,
						R.anim.animation_right_out);
			}
		});
		return mainView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be LuckyRankActivity; any other activity makes this cast throw
		// ClassCastException.
		mainActivity = (LuckyRankActivity) getActivity();
		View topView = inflater.inflate(R.layout.head_lucky, null);
		((ImageView) (topView.findViewById(R.id.tv_lucky)))
				.setBackgroundResource(R.drawable.zuixin_tag);
		// Passing false for isSelectable keeps the header out of selection, and it is added before
		// the adapter below, which older ListView versions require.
		mListView.addHeaderView(topView, null, false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the header view
				if (position != 0) {
					// The header takes position 0, so list indices are one lower; a tap on
					// position 3 reads list index 2.
					ItemRank itemRank = list.get(position - 1);
					Bundle bundle = new Bundle();
					// myRank is null when MineRank had UserId 0, so then every row opens as
					// someone else's bonus view with its own userid.
					if (myRank != null && itemRank.userid == myRank.userid) {
						bundle.putBoolean("bIsMyBonus", true);
						bundle.putInt("userid", 0);
						bundle.putInt("tag", 1);
						mainActivity.start(bundle);
					} else {
						bundle.putBoolean("bIsMyBonus", false);
						bundle.putInt("tag", 1);
						bundle.putInt("userid", itemRank.userid);
						mainActivity.start(bundle);
					}

				}
			}
		});
		
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		myDialog = new MyDialog(mainActivity, R.style.dialog, true);
		myDialog.setTextTip("正在加载");
		myDialog.show();
		// 60 becomes the runnable's tag and is substituted into the request URL.
		Utils.executeTask(new GetRankRunnable(60));
	}

	/**
	 * Besides returning the rows in array order, this sets sSubject, mShareImage, sState and
	 * possibly myRank; any missing key throws JSONException, which the caller turns into the
	 * failure toast.
	 */
	public List<ItemRank> parser(String content, int tag) throws Exception {
		List<ItemRank> listCache = new ArrayList<ItemRank>();

		JSONObject jsonObject = new JSONObject(content);
		sSubject=jsonObject.getString("RankSubjectName");
		mShareImage = jsonObject.getString("ShareImgUrl");
		JSONObject jobj=jsonObject.getJSONObject("MineRank");
		// UserId 0 means the user has no rank. Otherwise sState wraps the amount in a font tag,
		// e.g. number "12.50" gives "...<font color='#ff3333'>12.50</font>元".
		if (jobj.getInt("UserId") != 0) {
			myRank = new ItemRank();
			myRank.userid = jobj.getInt("UserId");
			myRank.number = jobj.getString("MoneyFormat");
			myRank.rank = jobj.getInt("RankNum");
			myRank.username = jobj.getString("NickName");
			myRank.dateformat = jobj.getString("DateFormat");
			myRank.bonusnumber=jobj.getInt("UserBonusCount");
			sState = "我在" + myRank.dateformat + "获得：" + "<font color='"
					+ color + "'>" + myRank.number + "</font>" + "元";
		} else {
			sState = "有钱就是任性，没钱寸步难行。";
		}
		// Unlike MineRank, each list entry must also carry PicUrl, which the row avatar is loaded
		// from.
		JSONArray jsonArray=jsonObject.getJSONArray("RankList");
		for (int i=0;i<jsonArray.length();i++) {
			jobj = jsonArray.getJSONObject(i);
			ItemRank itemRank = new ItemRank();
			itemRank.number = jobj.getString("MoneyFormat");
			itemRank.rank = jobj.getInt("RankNum");
			itemRank.userid = jobj.getInt("UserId");
			itemRank.username = jobj.getString("NickName");
			itemRank.picurl = jobj.getString("PicUrl");
			itemRank.dateformat = jobj.getString("DateFormat");
			itemRank.bonusnumber=jobj.getInt("UserBonusCount");
			listCache.add(itemRank);
		}

		return listCache;
	}

	class GetRankRunnable implements Runnable {
		int tag;

		public GetRankRunnable(int tag) {
			this.tag = tag;
		}

		@Override
		public void run() {
			// 获取最新排行榜
			if (isAdded()) {
				String url = getTextBookURL();
				try {
					HttpDownload downloader = new HttpDownload(url);
					String content = downloader.getContent();
					List<ItemRank> listCache = parser(content, tag);
					// Assigned on the worker thread. The UI runnable below then reads this field
					// and myRank, not a local copy.
					list = listCache;
					mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.setList(list, myRank);
							adapter.notifyDataSetChanged();
							myDialog.dismiss();
							// Html.fromHtml turns the font tag built in parser into a coloured
							// span.
							mTextRankState.setText(Html.fromHtml(sState));
						}
					});
				} catch (Exception e) {
					mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again because the fragment may have detached while the
							// download was running.
							if (isAdded()) {
								MyToast.show(getActivity(), "加载失败", 0);
								myDialog.dismiss();
							}

						}
					});
					e.printStackTrace();
				}
			}
		}

		private String getTextBookURL() {
			// The tag is inserted with String.format, so the url_ranklucky_tag resource must hold
			// a matching integer specifier.
			String url = String.format(getString(R.string.url_ranklucky_tag),
					tag);
			return url;
		}
	}

	/**
	 * Starts with an empty list, so the ListView shows no rows until setList is called from the UI
	 * thread after a successful load.
	 */
	private final class MyAdapter extends BaseAdapter {
		ViewHolder holder = null;
		private List<ItemRank> list = new ArrayList<ItemRank>();
		private ItemRank itemRankTag;

		public void setList(List<ItemRank> list,ItemRank itemRank) {
			itemRankTag=itemRank;
			this.list = list;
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.new_item_rank, null);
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
			// The amount string is shown as received, with 元 and padding spaces appended.
			holder.mTvNumber.setText(itemRank.number + "元     ");
			holder.mTvLiang.setText(itemRank.dateformat);
			ExamApplication.imageLoader.displayImage(itemRank.picurl,
					holder.circularImage, Utils.optionshead);
			// The rank button in the row layout is hidden for every row.
			holder.mBtnRank.setVisibility(View.GONE);
			return convertView;
		}
	}

	class ViewHolder {
		public Button mBtnRank;
		public TextView mTvName;
		public TextView mTvNumber;
		public TextView mTvLiang;
		public ImageView circularImage;

	}

	/**
	 * Returns null until parser has completed once.
	 */
	public String getShareUrl() {
		return mShareImage;
	}

}
