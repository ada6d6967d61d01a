/*
 * Shows the weekly gift-contribution leaderboard as a pull-to-refresh list. onCreateView finds the
 * views, then initData attaches ContrweekAdapter to mGiftContrInfos and starts the first
 * ContrWeekRunnable load; each pull-down starts another load. The runnable downloads JSON from
 * getContrWeekUrl, builds a new list of GiftContrInfo, and posts either that list or a failure
 * code to mHandler. Only mHandler refills mGiftContrInfos and notifies the adapter, so the
 * runnable never touches the list the adapter reads. getView then styles each row from its rank,
 * group name and rank change.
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

public class ContrWeekFragment extends Fragment {
    /**
     * Message codes that ContrWeekRunnable posts and mHandler switches on; each one only has to
     * differ from the other.
     */
    private final int Success = 273;
    private final int Failed = 546;
    /**
     * Backing list for ContrweekAdapter. initData creates it, and after that mHandler only clears
     * and refills it, so the adapter keeps reading the same instance.
     */
    private List<GiftContrInfo> mGiftContrInfos = null;
    private MyPullToRefreshListView mPullToRefreshListView;
    private TextView tv_empty;
    private ContrweekAdapter mContrweekAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.new_fragment_contr_week, null);
        mPullToRefreshListView = (MyPullToRefreshListView) mainView
                .findViewById(R.id.list);
        tv_empty = (TextView) mainView
                .findViewById(R.id.tv_empty);

        // initData must run after the list view is found, because it sets the adapter on that view
        // and starts the first download.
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
     * The list and adapter are created before the task is queued, so both are in place when
     * mHandler receives a result.
     */
    private void initData() {
        mGiftContrInfos = new ArrayList<>();
        mContrweekAdapter = new ContrweekAdapter();
        mPullToRefreshListView.setAdapter(mContrweekAdapter);
        Utils.executeTask(new ContrWeekRunnable());
    }

    /**
     * Pull-down reloads the whole board with a new ContrWeekRunnable. Pull-up does nothing, since
     * the runnable always fetches the full board in one request.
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
     * Caches a row's child views in its tag so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        ColorImageView first_an_crown, im_index, im_sex, im_contr_state;
        ColorTextView tv_index, tv_name, tv_Grade_msg, tv_GiftScore;
        CircleImageView ImHeadPhone, ImHeadPhone_bg;

    }
    /**
     * Count and items come straight from mGiftContrInfos, so after notifyDataSetChanged the rows
     * show whatever mHandler last copied in.
     */
    class ContrweekAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and its views cached only when there is no view to recycle;
            // otherwise the cached holder is reused. Every field below is set again in both cases,
            // because a recycled row still shows the previous item's state.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.gift_contr_item, null);

                viewHolder.first_an_crown = (ColorImageView) convertView.findViewById(R.id.first_an_crown);
                viewHolder.tv_index = (ColorTextView) convertView.findViewById(R.id.tv_index);
                viewHolder.ImHeadPhone = (CircleImageView) convertView.findViewById(R.id.ImHeadPhone);
                viewHolder.ImHeadPhone_bg = (CircleImageView) convertView.findViewById(R.id.ImHeadPhone_bg);
                viewHolder.im_index = (ColorImageView) convertView.findViewById(R.id.im_index);
                viewHolder.tv_name = (ColorTextView) convertView.findViewById(R.id.tv_name);
                viewHolder.im_sex = (ColorImageView) convertView.findViewById(R.id.im_sex);
                viewHolder.tv_Grade_msg = (ColorTextView) convertView.findViewById(R.id.tv_Grade_msg);
                viewHolder.tv_GiftScore = (ColorTextView) convertView.findViewById(R.id.tv_GiftScore);
                viewHolder.im_contr_state = (ColorImageView) convertView.findViewById(R.id.im_contr_state);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GiftContrInfo giftContrInfo = mGiftContrInfos.get(position);
            // Only rank 1 shows the crown. Setting it GONE in the else branch clears the crown
            // from recycled rows.
            if (giftContrInfo.Index == 1) {
                viewHolder.first_an_crown.setVisibility(View.VISIBLE);
            } else {
                viewHolder.first_an_crown.setVisibility(View.GONE);
            }
            viewHolder.tv_index.setText(giftContrInfo.Index + "");

            ExamApplication.imageLoader.displayImage(
                    giftContrInfo.PicUrl,
                    viewHolder.ImHeadPhone,
                    Utils.optionNewHead
            );

            // Ranks of 3 and below replace the number text with the image badge and the coloured
            // ring behind the photo. For example, Index 2 hides tv_index and shows im_index, while
            // Index 7 shows the text "7".
            if (giftContrInfo.Index <= 3) {
                viewHolder.tv_index.setVisibility(View.GONE);
                viewHolder.im_index.setVisibility(View.VISIBLE);
                viewHolder.ImHeadPhone_bg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_index.setVisibility(View.VISIBLE);
                viewHolder.im_index.setVisibility(View.GONE);
                viewHolder.ImHeadPhone_bg.setVisibility(View.GONE);
            }
            // Picks the badge and the ring colour for the top three. A currentTheme of 0 uses the
            // normal colours; any other value uses the night variants.
            switch (giftContrInfo.Index) {
                case 1:
                    viewHolder.im_index.setImageRes(R.attr.contr_first);
                    if(ExamApplication.currentTheme==0)
                        viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_first_bg);
                    else
                        viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_first_bg_night);
                    break;
                case 2:
                    viewHolder.im_index.setImageRes(R.attr.contr_second);
                    if(ExamApplication.currentTheme==0)
                        viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_second_bg);
                    else
                        viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_second_bg_night);
                    break;
                case 3:
                    viewHolder.im_index.setImageRes(R.attr.contr_third);
                    if(ExamApplication.currentTheme==0)
                        viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_third_bg);
                    else
                        viewHolder.ImHeadPhone_bg.setImageResource(R.color.contr_third_bg_night);
                    break;
            }

            viewHolder.tv_name.setText(giftContrInfo.NickName);
            // UserGender 0 selects one icon and any other value selects the other. A missing field
            // reaches here as 0, because the runnable reads it with optInt.
            if (giftContrInfo.UserGender == 0) {
                viewHolder.im_sex.setImageRes(R.attr.conrl_grade_mm);
            } else {
                viewHolder.im_sex.setImageRes(R.attr.conrl_grade_gg);
            }

            // Builds the grade label: for example, GroupName 学霸 with GroupLevel 4 gives 学霸LV4.
            // GiftScore is shown as a plain number.
            viewHolder.tv_Grade_msg.setText(giftContrInfo.GroupName + "LV" + giftContrInfo.GroupLevel);
            viewHolder.tv_GiftScore.setText(giftContrInfo.GiftScore + "");
            // The label background depends on an exact GroupName match with one of two names; any
            // other name gets the third background.
            if (giftContrInfo.GroupName.equals("学霸")) {
                viewHolder.tv_Grade_msg.setBackResource(R.attr.contr_grade_xueba);
            } else if (giftContrInfo.GroupName.equals("学神")) {
                viewHolder.tv_Grade_msg.setBackResource(R.attr.contr_grade_xueshen);
            } else {
                viewHolder.tv_Grade_msg.setBackResource(R.attr.contr_grade_xueza);
            }

            //排名变化：1上升，0不变，其他下降
            if (giftContrInfo.IndexChange == 1) {
                viewHolder.im_contr_state.setImageRes(R.attr.contr_up);
            } else if (giftContrInfo.IndexChange == 0) {
                viewHolder.im_contr_state.setImageRes(R.attr.contr_stop);
            } else {
                viewHolder.im_contr_state.setImageRes(R.attr.contr_down);
            }
            return convertView;
        }
    }

    /**
     * Receives every result from ContrWeekRunnable, so all view and list updates happen here
     * rather than inside the runnable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Success:
                    // The refresh indicator is stopped on both outcomes, so a pull-down never
                    // stays spinning.
                    mPullToRefreshListView.onRefreshComplete();
                    @SuppressWarnings("unchecked")
                    List<GiftContrInfo> cacheGiftInfos = (List<GiftContrInfo>) msg.obj;
                    // An empty or null result shows the no-data text but leaves mGiftContrInfos
                    // unchanged, so rows from an earlier load stay in the list.
                    if (cacheGiftInfos == null || cacheGiftInfos.size() == 0) {
                        tv_empty.setText("暂无数据 ~");
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        // clear and addAll keep the same list instance the adapter holds, and
                        // notifyDataSetChanged then redraws the rows.
                        mGiftContrInfos.clear();
                        mGiftContrInfos.addAll(cacheGiftInfos);
                        mContrweekAdapter.notifyDataSetChanged();
                        Log.v("ContrWeek","Success");
                    }
                    break;
                case Failed:
                    mPullToRefreshListView.onRefreshComplete();
                    // On failure, the network message appears only when nothing has been loaded
                    // yet. A board from an earlier success stays on screen with no message.
                    if (mGiftContrInfos == null || mGiftContrInfos.size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        tv_empty.setText("请查看您的网络 ~");
                    }
                    break;
            }
        }

    };

    /**
     * Fills the URL template from resources with ExamApplication.TeacherId and then CourseType.
     * The argument order must match the placeholders in the string resource.
     */
    public String getContrWeekUrl() {
        String contrWeekUrl = String.format(getString(R.string.url_LiveCourseGift_GetWeekendBillboard), ExamApplication.TeacherId, ExamApplication.CourseType);
        Log.v("ContrWeek", "contrWeekUrl :: " + contrWeekUrl);
        return contrWeekUrl;
    }

    class ContrWeekRunnable implements Runnable {
        @Override
        public void run() {
            // getString in getContrWeekUrl needs the fragment attached to an activity, so a task
            // that runs after detachment returns before building the URL.
            if (!isAdded()) return;
            String url = getContrWeekUrl();
            HttpDownload httpDownload;
            int msgCode;
            Message msg;
            try {
                httpDownload = new HttpDownload(url);
                String httpContent = httpDownload.getContent();
                Log.v("ContrWeek", "httpContent = " + httpContent);
                JSONObject jsonObject = new JSONObject(httpContent);
                // optInt returns 0 when MsgCode is absent, which goes to the failure branch; only
                // 1 counts as success.
                msgCode = jsonObject.optInt("MsgCode");
                if (msgCode == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray("Billboard");
                    // Rows are collected in a new list, not in mGiftContrInfos, so only mHandler
                    // changes the adapter's list.
                    List<GiftContrInfo> giftContrInfosCache = new ArrayList<GiftContrInfo>();
                    GiftContrInfo contrInfo;
                    JSONObject JSONbillboard;
                    JSONObject jsonObjectUserLevel;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONbillboard = jsonArray.optJSONObject(i);
                        contrInfo = new GiftContrInfo();
                        // optInt and optString fill missing fields with defaults instead of
                        // throwing, so one incomplete entry still produces a row.
                        contrInfo.GiftScore = JSONbillboard.optInt("GiftScore");
                        contrInfo.PicUrl = JSONbillboard.optString("PicUrl");
                        contrInfo.NickName = JSONbillboard.optString("NickName");
                        contrInfo.Index = JSONbillboard.optInt("Index");
                        contrInfo.IndexChange = JSONbillboard.optInt("IndexChange");//排名变化：1上升，0不变，其他下降
                        contrInfo.UserId = JSONbillboard.optInt("UserId");
                        contrInfo.UserGender = JSONbillboard.optInt("UserGender");

                        jsonObjectUserLevel = JSONbillboard.optJSONObject("UserLevel");
                        contrInfo.GroupName = jsonObjectUserLevel.optString("GroupName");
                        contrInfo.GroupLevel = jsonObjectUserLevel.optInt("GroupLevel");
                        giftContrInfosCache.add(contrInfo);
                    }

                    // A Success message carries the parsed list in msg.obj, and mHandler casts it
                    // back to List<GiftContrInfo>.
                    msg = new Message();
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
