/*
 * Lists the user's system messages. onCreate binds an empty list to AppAdapter, then, if the
 * network is up, shows a loading dialog and runs TotalNotify. TotalNotify parses SysMsgList on a
 * worker thread and appends the entries on the UI thread. Tapping an entry opens
 * SuggestionActivity for type 100, or NewsInfoActivity otherwise, and keeps the row index in
 * startId. onActivityResult then removes the entry (RESULT_OK) or marks it read (111). The title
 * bar button asks for confirmation and runs TotalNotifyDelAll to clear all messages. On leaving,
 * the number of entries with IsRead 0 is written into the shared AccountInfo as msg_number.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.AppNotice;
import com.solvito.tiku.util.ActivityLogoutUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class NewsMessageActivity extends BaseActivity {

    /**
     * Set in onCreate before the adapter is attached, because getView inflates every new row with
     * it.
     */
    private LayoutInflater inflater = null;
    private AppAdapter adapter = null;
    /**
     * The adapter's backing data. Every change to it, including loaded and cleared entries,
     * happens on the UI thread through runOnUiThread or in callbacks.
     */
    private List<AppNotice> list = null;
    private ListView listView;
    private MyDialog mMyDialog;
    private ColorTextView mTvDelete;
    /**
     * Request code for both detail screens; onActivityResult ignores results with any other code.
     */
    protected int TO_INFO = 0x11;
    /**
     * Stays -1 until a row is tapped; the result-code-111 branch indexes list with it.
     */
    private int startId = -1;
    private Object mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_notify);
        setTitle("消息");

        // findViewById must run before initView, because initView reuses the mTvDelete that
        // findViewById fetched.
        findViewById();
        initView();
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        mMyDialog.setTextTip(getString(R.string.delete_data));


        // Created after initView; the delete click reads it only when tapped, by which time it
        // exists.
        list = new ArrayList<AppNotice>();

        inflater = getLayoutInflater();
        adapter = new AppAdapter();
        listView.setAdapter(adapter);

        /** 消息列表点击 */
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppNotice appNotice = list.get(position);

                switch (appNotice.type) {
                    case 100:
                        Intent mIntent = new Intent(NewsMessageActivity.this, SuggestionActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("msg", list.get(position));
                        mIntent.putExtras(mBundle);
                        // Type 100 entries are marked read locally as soon as they are opened,
                        // without waiting for a result.
                        startId = position;
                        startActivityForResult(mIntent, TO_INFO);
                        NewsMessageActivity.this.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                        list.get(startId).IsRead = 1;
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        // Every other type goes to NewsInfoActivity, whose result code decides the
                        // update in onActivityResult.
                        Intent intent = new Intent(NewsMessageActivity.this, NewsInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("msg", list.get(position));
                        intent.putExtras(bundle);
                        startId = position;
                        startActivityForResult(intent, TO_INFO);
                        NewsMessageActivity.this.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                        break;
                }


            }

        });
        // With no network, only the empty view with a no-connection text is shown and nothing is
        // requested.
        if (!Utils.isNetConnected(this)) {
            MyToast.show(this, R.string.no_net_work_message, Toast.LENGTH_SHORT);
            findViewById(R.id.ll_emptynotify).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_notify)).setText("无网络连接");
        } else {
            // The dialog is shown with the loading tip; both the success and failure paths of
            // TotalNotify dismiss it.
            mMyDialog.show();
            mMyDialog.setTextTip(getResources().getString(R.string.tip_areaexam_loading));
            Utils.executeTask(new TotalNotify());
        }

    }

    // 确认清空消息的对话框
    public void CancelDialog() {
        // Only the right-hand confirm button is handled: it shows the dialog with the delete text
        // and starts the clear-all request.
        new DialogUtils(this, 2, "确定要清空消息？",
                new String[]{"取消", "确认"}, true, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                mMyDialog.show();
                mMyDialog.setTextTip(getResources().getString(R.string.delete_data));
                Utils.executeTask(new TotalNotifyDelAll());

            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLogoutUtils.getInstance().remove(this);
    }

    /**
     * 映射id
     */
    private void findViewById() {

        listView = (ListView) findViewById(R.id.lv_list);
        mTvDelete = this.getbtn_right();
        mTvDelete.setVisibility(View.VISIBLE);
        mTvDelete.setDrawRight(R.attr.new_notify_delete);
    }

    /**
     * 初始化数据
     */
    public void initView() {

        mTvDelete.setVisibility(View.VISIBLE);
        mTvDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With an empty list nothing is sent, and a toast says there are no messages.
                if (list.size() == 0) {
                    MyToast.show(getApplicationContext(), "没有任何消息", Toast.LENGTH_SHORT);
                } else {
                    CancelDialog();
                }
            }
        });
    }

    /**
     * 返回TOP键
     */
    public void onBackTopPressed() {
        MobclickAgent.onEvent(this, "BackTop");
        getIntent();
        // Counts the entries still unread (IsRead 0). For example, IsRead values 0, 1, 0 give a
        // count of 2, which becomes msg_number.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).IsRead == 0)
                count += 1;
        }
        AccountInfo accountInfo = ExamApplication.getAccountInfo();
        accountInfo.msg_number = count;
        // The same counting and saving runs in onBackPressed, so either way out leaves the
        // account's unread count in step with the list.
        ExamApplication.setAccountInfo(accountInfo);
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(this, "BackEvent");
        getIntent();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).IsRead == 0)
                count += 1;
        }
        AccountInfo accountInfo = ExamApplication.getAccountInfo();
        accountInfo.msg_number = count;
        ExamApplication.setAccountInfo(accountInfo);
        System.out.println("msg1:" + accountInfo.msg_number);
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes from NewsInfoActivity after a delete. The returned data is its starting
        // intent, so "msg" is the tapped entry, and List.remove(Object) drops the first element
        // equal to it.
        if (requestCode == TO_INFO && resultCode == RESULT_OK) {
            list.remove(data.getExtras().get("msg"));
            // The empty view with "no messages" text appears once the last entry is gone, and is
            // hidden otherwise.
            if (list.size() == 0) {
                findViewById(R.id.ll_emptynotify).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_notify)).setText("暂无消息");
            } else {
                findViewById(R.id.ll_emptynotify).setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == TO_INFO && resultCode == 111) {
            // Result code 111 means the detail screen was left with back; the row at startId is
            // marked read locally.
            list.get(startId).IsRead = 1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads straight from list on every call, so notifyDataSetChanged after any list change is
     * enough to redraw.
     */
    private class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the AppNotice, so callers use list.get(position) for the
            // data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A shared field that is reassigned on every getView call; each row keeps its own holder
         * in its tag.
         */
        ViewHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AppNotice app = list.get(position);
            // A new row is inflated only when there is no recycled view to reuse; recycled rows
            // get their holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_view_notify, null);
                holder = new ViewHolder();
                holder.iv_Icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_app);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_Title.setText(app.MsgName);
            // Unread rows show the icon, and read rows use INVISIBLE, so the layout keeps the
            // icon's space.
            if (app.IsRead == 0) {
                holder.iv_Icon.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_notify)).setText("暂无消息");
            } else {
                holder.iv_Icon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }

    class ViewHolder {

        ImageView iv_Icon;
        TextView tv_Title;
    }

    /** 获取消息列表 */
    class TotalNotify implements Runnable {

        public TotalNotify() {

        }

        /**
         * Runs on a worker thread and builds AppNotice entries into a local list, so list itself
         * changes only in the posted UI runnable.
         */
        @Override
        public void run() {
            String URL = getPaperAllFastList();

            try {
                HttpDownload downloader = new HttpDownload(URL);
                JSONObject jData = new JSONObject(downloader.getContent());
                JSONArray jarr = jData.getJSONArray("SysMsgList");
                final List<AppNotice> loaded = new ArrayList<AppNotice>();

                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jobj = jarr.getJSONObject(i);
                    AppNotice app = new AppNotice();
                    app.ID = jobj.getInt("SysMsgId");
                    // MsgState maps straight to IsRead, where 0 means unread.
                    app.IsRead = jobj.getInt("MsgState");
                    app.MsgName = jobj.getString("MsgTitle");

                    // MsgPara is a JSON string nested inside the item. An empty string leaves type
                    // and the ids at their defaults, and each key is read only if present.
                    String string = jobj.getString("MsgPara");
                    if (!"".equals(string)) {
                        JSONObject jobj1 = new JSONObject(string);
                        if (jobj1.has("type"))
                            app.type = jobj1.getInt("type");
                        if (jobj1.has("AskId"))
                            app.AskId = jobj1.getInt("AskId");
                        if (jobj1.has("ReplyId"))
                            app.ReplyId = jobj1.getInt("ReplyId");
                        if (jobj1.has("NickName"))
                            app.NickName = jobj1.getString("NickName");
                    }

                    loaded.add(app);
                }
                // 取得返回结果后更新UI
                runOnUiThread(new Runnable() {

                    public void run() {
                        mMyDialog.dismiss();
                        // addAll appends, so the loaded entries come after anything already in
                        // list.
                        list.addAll(loaded);
                        if (list.size() == 0) {
                            findViewById(R.id.ll_emptynotify).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_notify)).setText("暂无消息");
                        } else {
                            findViewById(R.id.ll_emptynotify).setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the dialog is dismissed and the list is left unchanged, with no
                // empty-view message.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        mMyDialog.dismiss();
                    }
                });
            }

        }

        private String getPaperAllFastList() {
            // The list URL is formatted with the user id only.
            String URL = String.format(getString(R.string.url_getsystemsg), ExamApplication.getAccountInfo().userId);
            return URL;
        }
    }

    /** 清空消息 */
    class TotalNotifyDelAll implements Runnable {

        public TotalNotifyDelAll() {

        }

        @Override
        public void run() {
            String URL = getPaperAllFastList();

            try {
                HttpDownload downloader = new HttpDownload(URL);
                JSONObject jData = new JSONObject(downloader.getContent());
                // MsgCode is read with getInt here, whereas NewsInfoActivity compares it as a
                // string.
                int Code = jData.getInt("MsgCode");
                if (Code == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMyDialog.dismiss();
                            // After clear the size check always takes the empty branch, so the "no
                            // messages" view is shown.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            if (list.size() == 0) {
                                findViewById(R.id.ll_emptynotify).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_notify)).setText("暂无消息");
                            } else {
                                findViewById(R.id.ll_emptynotify).setVisibility(View.GONE);
                            }
                            overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
                        }
                    });


                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mMyDialog.dismiss();
                            MyToast.show(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            } catch (Exception e) {
                mMyDialog.dismiss();
                e.printStackTrace();
            }

        }

        /** 清空消息的地址 */
        private String getPaperAllFastList() {
            // The clear-all URL is formatted with the user id only, so it covers every message of
            // that account.
            String URL = String.format(getString(R.string.url_clearsystemsg), ExamApplication.getAccountInfo().userId);
            return URL;
        }
    }

}
