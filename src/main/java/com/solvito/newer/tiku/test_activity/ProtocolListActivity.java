/*
 * Lists signed agreements and opens a tapped one in WebviewActivity. onCreate shows a loading
 * dialog and starts ProtocolListRunnable as a background task. That task downloads
 * url_SignedAgreements, parses each entry into a SignedAgreementInfo and sends the list, or
 * Failed, to mHandler. On the main thread the handler appends the entries to
 * mSignedAgreementInfoList, which SignedAgreementAdapter reads, or it shows an empty or failure
 * message. onDestroy sets mDestroyed and clears queued messages, so late results leave the views
 * alone.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolListActivity extends BaseActivity {

    private ListView lv_list;
    private TextView tv_protocol_empty;

    /**
     * Shown by initData and dismissed by both handler outcomes and by onDestroy.
     */
    private MyDialog mMyDialog;
    /**
     * Changed only on the main thread. The worker builds its own list and hands it over in
     * msg.obj, so the adapter's backing list never changes from a background thread.
     */
    private List<SignedAgreementInfo> mSignedAgreementInfoList;

    private SignedAgreementAdapter mSignedAgreementAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_protocol_list);
        // Must exist before initData, which shows it.
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        mMyDialog.setTextTip("正在加载");
        findViewById();
        initData();

    }

    @Override
    protected void onDestroy() {
        // The flag is set before the queue is cleared, so a message the worker posts after
        // removeCallbacksAndMessages is still ignored.
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mMyDialog != null && mMyDialog.isShowing()) {
            mMyDialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViewById() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_protocol_empty = (TextView) findViewById(R.id.tv_protocol_empty);
        setTitle("协议列表");
    }

    private void initData() {
        // The list and adapter are set up before the task starts, so the ListView can ask for
        // getCount right away and get 0.
        mSignedAgreementInfoList = new ArrayList<SignedAgreementInfo>();
        mSignedAgreementAdapter = new SignedAgreementAdapter();
        lv_list.setAdapter(mSignedAgreementAdapter);
        mMyDialog.show();
        Utils.executeTask(new ProtocolListRunnable());
    }

    private final int Sucess = 0x111;
    private final int Failed = 0x222;
    private volatile boolean mDestroyed = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops results that arrive after onDestroy, before any view or dialog is touched.
            if (mDestroyed) {
                return;
            }
            switch (msg.what) {
                case Sucess:
                    mMyDialog.dismiss();
                    tv_protocol_empty.setVisibility(View.GONE);
                    List<SignedAgreementInfo> signedAgreementInfoCach = (List<SignedAgreementInfo>) msg
                            .obj;
                    if (signedAgreementInfoCach == null) {
                        tv_protocol_empty.setVisibility(View.VISIBLE);
                        tv_protocol_empty.setText("还没有协议，赶快去签署听课吧");
                    } else {
                        // Appends to the list that initData created empty, so after one load it
                        // holds exactly the parsed entries.
                        mSignedAgreementInfoList.addAll(signedAgreementInfoCach);
                        // A response with an empty array ends here and shows the empty-state text
                        // instead of refreshing the adapter.
                        if (mSignedAgreementInfoList.size() == 0) {
                            tv_protocol_empty.setVisibility(View.VISIBLE);
                            tv_protocol_empty.setText("还没有协议，赶快去签署听课吧");
                        } else {
                            mSignedAgreementAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case Failed:
                    mMyDialog.dismiss();
                    tv_protocol_empty.setVisibility(View.VISIBLE);
                    tv_protocol_empty.setText("数据加载失败，检查你的网络~");
                    break;
            }
        }
    };

    class ProtocolListRunnable implements Runnable {
        @Override
        public void run() {

            String urlProtocol = getString(R.string.url_SignedAgreements);

            try {

                HttpDownload httpDownload = new HttpDownload(urlProtocol);
                String datas = httpDownload.getContent();
                JSONObject jsonObject = new JSONObject(datas);
                if (jsonObject.optInt("S") == 1) {
                    // If SignedAgreements is absent, the array is null and the loop condition
                    // throws, which reports Failed.
                    JSONArray jsonArray = jsonObject.optJSONArray("SignedAgreements");
                    List<SignedAgreementInfo> signedAgreementInfoListCach =
                            new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A single element that is not an object throws and fails the whole load,
                        // not just that row.
                        JSONObject signedJsonChild = jsonArray.getJSONObject(i);
                        SignedAgreementInfo signedAgreementInfo = new SignedAgreementInfo();
                        signedAgreementInfo.AgreementTitle = signedJsonChild.optString
                                ("AgreementTitle");
                        signedAgreementInfo.AgreementUrl = signedJsonChild.optString("AgreementUrl");
                        signedAgreementInfo.SignedAgreementId = signedJsonChild.optInt
                                ("SignedAgreementId");
                        signedAgreementInfo.SignedDate = signedJsonChild.optString("SignedDate");
                        signedAgreementInfo.WebcastCourseId = signedJsonChild.optString
                                ("WebcastCourseId");
                        signedAgreementInfoListCach.add(signedAgreementInfo);
                    }
                    // The finished list is handed over whole, so the UI never sees a partly parsed
                    // list.
                    Message msg = new Message();
                    msg.what = Sucess;
                    msg.obj = signedAgreementInfoListCach;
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

    class SignedAgreementAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSignedAgreementInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSignedAgreementInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row is inflated and tagged once; a recycled row reuses its
            // cached TextView.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ProtocolListActivity.this).inflate(R.layout
                        .new_select_subjet_item, null);
                holder = new ViewHolder();
                holder.mTvName = (TextView) convertView.findViewById(R.id.comm_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Marked final so the click listener captures it. A listener is set on every bind, so
            // a recycled row opens its current item, not the one it showed before.
            final SignedAgreementInfo signedAgreementInfo = mSignedAgreementInfoList.get(position);
            holder.mTvName.setText(signedAgreementInfo.AgreementTitle);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent xieYiIntent = new Intent();
                    xieYiIntent.setClass(ProtocolListActivity.this, WebviewActivity.class);
                    // The "Type" value "xieyi" and the two extras are what WebviewActivity is
                    // given to show the agreement.
                    xieYiIntent.putExtra("Type", "xieyi");
                    xieYiIntent.putExtra("Url", signedAgreementInfo.AgreementUrl);
                    xieYiIntent.putExtra("WebcastCourseId", signedAgreementInfo.WebcastCourseId);
                    startActivity(xieYiIntent);
                }
            });
            return convertView;
        }
    }

    /**
     * Field names match the JSON keys they are parsed from in ProtocolListRunnable.
     */
    class SignedAgreementInfo {
        String AgreementTitle;
        String AgreementUrl;
        int SignedAgreementId;
        String SignedDate;
        String WebcastCourseId;
    }

    /**
     * Caches the title view so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView mTvName;
    }
}
