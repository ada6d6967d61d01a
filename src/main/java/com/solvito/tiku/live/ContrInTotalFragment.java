/*
 * Shows a ranked billboard list fetched from a URL built from ExamApplication.TeacherId and
 * CourseType. onCreateView wires the list and adapter and starts a ContrWeekRunnable through
 * Utils.executeTask, and each pull-down starts another one. The runnable downloads and parses the
 * JSON into a fresh list, then posts Success with that list, or Failed, to mHandler. mHandler is
 * the only place that replaces the contents of mGiftContrInfos and notifies the adapter.
 * ContrweekAdapter reads that same list for its row count and for each row.
 */
package com.solvito.tiku.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.GiftContrInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContrInTotalFragment extends Fragment {

	private MyPullToRefreshListView mPullToRefreshListView;

	private ContrweekAdapter mContrweekAdapter;
	/**
	 * Backing list of the adapter; after initData only mHandler changes its contents, and it keeps
	 * the same object so the adapter keeps seeing it.
	 */
	private List<GiftContrInfo> mGiftContrInfos = null;
	private TextView tv_empty;
	/**
	 * Values of Message.what sent to mHandler; they only need to differ from each other.
	 */
	private final int Success = 0x111;
	private final int Failed = 0x222;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.new_fragment_contr_week, null);

		mPullToRefreshListView = (MyPullToRefreshListView) mainView.findViewById(R.id.list);
		tv_empty = (TextView) mainView.findViewById(R.id.tv_empty);

		// Must follow the findViewById calls, because initData sets the adapter on
		// mPullToRefreshListView and the refresh listener is attached to it.
		initData();
		onRefreshScrollViewListener();
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("onActivityResult", "onResume()");
	}

	/**
	 * Creates the list before the adapter so getCount never reads a null list, then starts the
	 * first load.
	 */
	private void initData() {
		mGiftContrInfos = new ArrayList<>();
		mContrweekAdapter = new ContrweekAdapter();
		mPullToRefreshListView.setAdapter(mContrweekAdapter);
		Utils.executeTask(new ContrWeekRunnable());
	}

	/**
	 * 刷新监听
	 */
	private void onRefreshScrollViewListener() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				Utils.executeTask(new ContrWeekRunnable());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 异步获取数据
	 */
	class ContrWeekRunnable implements Runnable {

		@Override
		public void run() {
			// getContrWeekUrl calls getString, which needs an attached fragment; when the fragment
			// is detached the runnable ends without sending any message.
			if (isAdded()) {
				String url = getContrWeekUrl();

				try {
					HttpDownload httpDownload = new HttpDownload(url);
					String httpContent = httpDownload.getContent();
					Log.v("ContrWeek", "httpContent = " + httpContent);
					JSONObject jsonObject = new JSONObject(httpContent);
					// optInt gives 0 when MsgCode is missing, so a missing code takes the Failed
					// path.
					if (jsonObject.optInt("MsgCode") == 1) {
						// optJSONArray returns null when Billboard is absent; length() then throws
						// NullPointerException, which the catch turns into Failed.
						JSONArray jsonArray = jsonObject.optJSONArray("Billboard");
						List<GiftContrInfo> giftContrInfosCache = new ArrayList<GiftContrInfo>();

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject JSONbillboard = jsonArray.optJSONObject(i);

							GiftContrInfo contrInfo = new GiftContrInfo();
							contrInfo.GiftScore = JSONbillboard.optInt("GiftScore");
							contrInfo.PicUrl = JSONbillboard.optString("PicUrl");
							contrInfo.NickName = JSONbillboard.optString("NickName");
							contrInfo.Index = JSONbillboard.optInt("Index");
							contrInfo.IndexChange = JSONbillboard.optInt("IndexChange");
							contrInfo.UserId = JSONbillboard.optInt("UserId");
							contrInfo.UserGender = JSONbillboard.optInt("UserGender");
							// A missing UserLevel yields null here and a NullPointerException on
							// the next line, failing the whole load rather than just this row.
							JSONObject jsonObjectUserLevel = JSONbillboard.optJSONObject("UserLevel");
							contrInfo.GroupName = jsonObjectUserLevel.optString("GroupName");
							contrInfo.GroupLevel = jsonObjectUserLevel.optInt("GroupLevel");

							giftContrInfosCache.add(contrInfo);
						}
						// The rows go in a separate list handed over in msg.obj, so the adapter's
						// list is only changed inside mHandler.
						Message msg = new Message();
						msg.what = Success;
						msg.obj = giftContrInfosCache;
						mHandler.sendMessage(msg);
					} else {

						mHandler.sendEmptyMessage(Failed);
					}

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(Failed);
				}
			}
		}
	}

	/**
	 * contrweek 适配器
	 */
	class ContrweekAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.v("ContrWeek", "mGiftContrInfos.size()  == " + mGiftContrInfos.size());
			return mGiftContrInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mGiftContrInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contenview, ViewGroup parent) {
			Log.v("ContrWeek", "contenview :: " + contenview);
			ViewHolder viewHolder = null;
			// Inflates a row only when there is no view to reuse and caches its child views in a
			// ViewHolder stored as the tag.
			if (contenview == null) {
				viewHolder = new ViewHolder();
				contenview = LayoutInflater.from(getActivity()).inflate(R.layout.gift_contr_item, null);
				viewHolder.first_an_crown = (ColorImageView) contenview.findViewById(R.id.first_an_crown);
				viewHolder.tv_index = (ColorTextView) contenview.findViewById(R.id.tv_index);
				viewHolder.ImHeadPhone = (CircleImageView) contenview.findViewById(R.id.ImHeadPhone);
				viewHolder.ImHeadPhone_bg = (CircleImageView) contenview.findViewById(R.id.ImHeadPhone_bg);
				viewHolder.im_index = (ColorImageView) contenview.findViewById(R.id.im_index);
				viewHolder.tv_name = (ColorTextView) contenview.findViewById(R.id.tv_name);
				viewHolder.im_sex = (ColorImageView) contenview.findViewById(R.id.im_sex);
				viewHolder.tv_Grade_msg = (ColorTextView) contenview.findViewById(R.id.tv_Grade_msg);
				viewHolder.tv_GiftScore = (ColorTextView) contenview.findViewById(R.id.tv_GiftScore);
				viewHolder.im_contr_state = (ColorImageView) contenview.findViewById(R.id.im_contr_state);
				contenview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contenview.getTag();
			}
			Log.v("ContrWeek", "positon :: " + position);
			GiftContrInfo mGiftInItemInfo = mGiftContrInfos.get(position);

			// Both branches set visibility because a reused row keeps whatever state it had for
			// its earlier position.
			if (mGiftInItemInfo.Index == 1) {
				viewHolder.first_an_crown.setVisibility(View.VISIBLE);
			} else {
				viewHolder.first_an_crown.setVisibility(View.GONE);
			}

			viewHolder.tv_index.setText(mGiftInItemInfo.Index + "");
			// 显示头像
			ExamApplication.imageLoader.displayImage(mGiftInItemInfo.PicUrl, viewHolder.ImHeadPhone, Utils.optionNewHead);
			// 名次 （前三使用图片，其他的使用数字表示）
			if (mGiftInItemInfo.Index <= 3) {
				viewHolder.tv_index.setVisibility(View.GONE);
				viewHolder.im_index.setVisibility(View.VISIBLE);
				viewHolder.ImHeadPhone_bg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_index.setVisibility(View.VISIBLE);
				viewHolder.im_index.setVisibility(View.GONE);
				viewHolder.ImHeadPhone_bg.setVisibility(View.GONE);
			}

			// For example, Index 2 sets contr_second and, when currentTheme is 0, contr_second_bg,
			// otherwise contr_second_bg_night; other indexes leave im_index unchanged, since it is
			// hidden for them.
			switch (mGiftInItemInfo.Index) {
			case 1:
				viewHolder.im_index.setImageRes(R.attr.contr_first);
				if (ExamApplication.currentTheme == 0) {
					viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_first_bg);
				} else {
					viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_first_bg_night);
				}
				break;
			case 2:
				viewHolder.im_index.setImageRes(R.attr.contr_second);
				if (ExamApplication.currentTheme == 0) {
					viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_second_bg);
				} else {
					viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_second_bg_night);
				}
				break;
			case 3:
				viewHolder.im_index.setImageRes(R.attr.contr_third);
				if (ExamApplication.currentTheme == 0) {
					viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_third_bg);
				} else {
					viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_third_bg_night);
				}
				break;
			default:
				break;
			}
			viewHolder.tv_name.setText(mGiftInItemInfo.NickName);
			// UserGender 0 selects conrl_grade_mm, and any other value selects conrl_grade_gg.
			if (mGiftInItemInfo.UserGender == 0) {
				viewHolder.im_sex.setImageRes(R.attr.conrl_grade_mm);
			} else {
				viewHolder.im_sex.setImageRes(R.attr.conrl_grade_gg);
			}

			// For example, GroupName "A" with GroupLevel 5 shows "ALV5".
			viewHolder.tv_Grade_msg.setText(mGiftInItemInfo.GroupName + "LV" + mGiftInItemInfo.GroupLevel);
			viewHolder.tv_GiftScore.setText(mGiftInItemInfo.GiftScore + "");

			// Two fixed group names each select their own background; any other name gets
			// contr_grade_xueza.
			if (mGiftInItemInfo.GroupName.equals("\u5b66\u9738")) {
				viewHolder.tv_Grade_msg.setBackResource(R.attr.contr_grade_xueba);
			} else if (mGiftInItemInfo.GroupName.equals("\u5b66\u795e")) {
				viewHolder.tv_Grade_msg.setBackResource(R.attr.contr_grade_xueshen);
			} else {
				viewHolder.tv_Grade_msg.setBackResource(R.attr.contr_grade_xueza);
			}

			// IndexChange 1 shows contr_up, 0 shows contr_stop, and any other value, for example
			// -1, shows contr_down.
			if (mGiftInItemInfo.IndexChange == 1) {
				viewHolder.im_contr_state.setImageRes(R.attr.contr_up);
			} else if (mGiftInItemInfo.IndexChange == 0) {
				viewHolder.im_contr_state.setImageRes(R.attr.contr_stop);
			} else {
				viewHolder.im_contr_state.setImageRes(R.attr.contr_down);
			}

			return contenview;
		}

	}

	class ViewHolder {
		ColorImageView first_an_crown, im_index, im_sex, im_contr_state;

		CircleImageView ImHeadPhone, ImHeadPhone_bg;
		ColorTextView tv_index, tv_name, tv_GiftScore, tv_Grade_msg;
	}

	public String getContrWeekUrl() {
		// The format string comes from resources, and TeacherId and CourseType fill its
		// placeholders in that order.
		String contrWeekUrl = String.format(getString(R.string.url_LiveCourseGift_GetTotalBillb), ExamApplication.TeacherId, ExamApplication.CourseType);
		return contrWeekUrl;
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the fragment, so
	 * handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Success:
				// Both cases call onRefreshComplete so the pull-to-refresh indicator stops whether
				// the load worked or not.
				mPullToRefreshListView.onRefreshComplete();
				List<GiftContrInfo> cacheGiftInfos = (List<GiftContrInfo>) msg.obj;
				// A null or empty result leaves the earlier rows in place and only shows the
				// empty-data text.
				if (cacheGiftInfos != null && cacheGiftInfos.size() != 0) {
					tv_empty.setVisibility(View.GONE);
					// Clears and refills the existing list in place rather than replacing it,
					// because the adapter reads this field on every call.
					mGiftContrInfos.clear();
					mGiftContrInfos.addAll(cacheGiftInfos);
					mContrweekAdapter.notifyDataSetChanged();
					Log.v("ContrWeek", "Success");
				} else {
					tv_empty.setText("暂无数据 ~");
					tv_empty.setVisibility(View.VISIBLE);
				}
				break;

			case Failed:
				mPullToRefreshListView.onRefreshComplete();
				// The network text appears only when nothing is listed; otherwise the earlier rows
				// stay on screen and tv_empty is left as it was.
				if (mGiftContrInfos == null || mGiftContrInfos.size() == 0) {
					tv_empty.setVisibility(View.VISIBLE);
					tv_empty.setText("请查看您的网络 ~");
				}
				break;
			}
		}
	};

}
