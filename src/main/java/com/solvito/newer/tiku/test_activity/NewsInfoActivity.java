/*
 * Shows one system message passed in as the "msg" extra. onCreate reads the message and wires the
 * views. It then starts background tasks through Utils.executeTask: one marks the message read,
 * but only when IsRead is 0, and one fetches its title, time and HTML body for the WebView. The
 * delete button shows a progress dialog and sends a delete request; on success the activity
 * finishes with RESULT_OK and its own starting intent. Both back paths finish with result code
 * 111, so the calling list can tell a deleted message from one that was only viewed. Each Runnable
 * builds a URL from a string resource with the user id and message ID, treats MsgCode "1" as
 * success and changes views only through runOnUiThread.
 */
package com.solvito.newer.tiku.test_activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.participate_in.PersonalQuizDetailActivity;
import com.solvito.newer.tiku.participate_in.PersonalTalkActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AppNotice;
import com.solvito.tiku.util.ActivityLogoutUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity {

    private ColorTextView mTvDelete;
    private MyDialog mMyDialog;
    private int RESULT_DELETE = 0x22;
    /**
     * The message handed over by the caller. Its ID, type, AskId, ReplyId and NickName drive every
     * URL and the navigation, and the fetched details are stored elsewhere, not in it.
     */
    private AppNotice object;
    private TextView mTvGoToSee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_notifyinfo);
        setTitle("消息");
        Bundle bundle = this.getIntent().getExtras();
        // This must be read before findViewById() and initView(), because both use it; if the
        // intent carries no extras, getExtras() returns null and this line throws.
        object = (AppNotice) bundle.get("msg");
        findViewById();
        initView();

        // The delete listener set in initView only reaches mMyDialog when tapped, so creating the
        // dialog after initView is enough.
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        mMyDialog.setTextTip(getString(R.string.delete_data));
        // This runs after the type check in findViewById and overrides it: here only type 0 hides
        // the link, and any other value shows it.
        if (object.type == 0) {
            mTvGoToSee.setVisibility(View.GONE);
        } else {
            mTvGoToSee.setVisibility(View.VISIBLE);
        }
        webView = (WebView) findViewById(R.id.webView);
        // A fully transparent background lets the layout behind the WebView show through the
        // loaded HTML.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);//垂直不显示
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The read-state request is sent only for unread messages; the detail fetch below runs for
        // every message.
        if (object.IsRead == 0)
            /** 将消息标记为已读*/
            Utils.executeTask(new TotalNotifyRead());
        // webView is assigned above, so it exists by the time this task posts its UI update.
        Utils.executeTask(new TotalNotifyMesssge());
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

        mTvGoToSee = (TextView) findViewById(R.id.tv_gotosee);
        //给查看按钮   根据消息类型  显示不同的消息
        if (object.type == 1 || object.type == 2 || object.type == 3) {
            mTvGoToSee.setVisibility(View.VISIBLE);
        } else {
            mTvGoToSee.setVisibility(View.GONE);
        }

        // The link is drawn underlined through its Paint flags.
        mTvGoToSee.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvGoToSee.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Type 1 opens the question detail as the current user. Type 2 opens it with an
                // empty UserId and the message's NickName. Type 3 opens the reply thread with
                // AskId and ReplyId. Any other type does nothing on click.
                switch (object.type) {
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.setClass(NewsInfoActivity.this, PersonalQuizDetailActivity.class);
                        intent1.putExtra("AskId", object.AskId);
                        intent1.putExtra("UserId", ExamApplication.getAccountInfo().userId);
                        intent1.putExtra("Nick", ExamApplication.getAccountInfo().nickName);
                        startActivity(intent1);
                        NewsInfoActivity.this.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                        break;
                    case 2:
                        Intent intent2 = new Intent();
                        intent2.setClass(NewsInfoActivity.this, PersonalQuizDetailActivity.class);
                        intent2.putExtra("AskId", object.AskId);
                        intent2.putExtra("UserId", "");
                        intent2.putExtra("Nick", object.NickName);
                        startActivity(intent2);
                        NewsInfoActivity.this.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                        break;
                    case 3:
                        Intent intent3 = new Intent();
                        intent3.setClass(NewsInfoActivity.this, PersonalTalkActivity.class);
                        intent3.putExtra("AskId", object.AskId);
                        intent3.putExtra("ReplyId", object.ReplyId);
                        intent3.putExtra("UserId", ExamApplication.getAccountInfo().userId);
                        startActivity(intent3);
                        NewsInfoActivity.this.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                        break;
                }

            }
        });

    }

    /**
     * 初始化数据
     */
    public void initView() {

        // The title bar's right button from BaseActivity is reused as the delete control for this
        // message.
        mTvDelete = this.getbtn_right();
        mTvDelete.setVisibility(View.VISIBLE);
        mTvDelete.setDrawRight(R.attr.new_notify_delete);
        mTvDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is shown before the delete request starts, and each outcome in
                // TotalNotify dismisses it.
                mMyDialog.show();
                Utils.executeTask(new TotalNotify());
            }
        });
    }

    /**
     * 返回TOP键
     */
    public void onBackTopPressed() {
        MobclickAgent.onEvent(this, "BackTop");
        // Code 111 tells the caller the message was viewed but not deleted; onBackPressed sends
        // the same code.
        setResult(111);
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(this, "BackEvent");
        setResult(111);
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }

    /**
     * Holds the fetched detail. TotalNotifyMesssge writes it on the worker thread, and the
     * runnable it posts then reads it to fill the views.
     */
    final AppNotice appNotice = new AppNotice();
    private WebView webView;

    /**
     * Sends the mark-as-read request. The list screen updates its own read flag from result code
     * 111, not from this reply.
     */
    class TotalNotifyRead implements Runnable {

        public TotalNotifyRead() {

        }

        @Override
        public void run() {
            String URL = getPaperAllFastList();
            try {
                HttpDownload downloader = new HttpDownload(URL);
                // Any network or JSON failure, including a missing MsgCode, lands in the catch and
                // is only logged.
                JSONObject jData = new JSONObject(downloader.getContent());
                String result = jData.getString("MsgCode");
                if ("1".equals(result)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 更新消息已读状态的地址
         */
        private String getPaperAllFastList() {
            // The format string receives the user id first and the message ID second.
            String URL = String.format(getString(R.string.url_updatesystemsgstate), ExamApplication
                    .getAccountInfo().userId, object.ID);
            return URL;
        }
    }

    class TotalNotifyMesssge implements Runnable {

        public TotalNotifyMesssge() {

        }

        @Override
        public void run() {
            String URL = getTotalNotify();
            try {
                HttpDownload downloader = new HttpDownload(URL);
                String strContent = downloader.getContent();
                JSONObject jData = new JSONObject(strContent);
                String result = jData.getString("MsgCode");

                if ("1".equals(result)) {
                    // SysMsgDetail is read only when MsgCode is "1"; a missing field throws, which
                    // skips the whole UI update.
                    jData = jData.getJSONObject("SysMsgDetail");
                    appNotice.CreateTime = jData.getString("CreateTimeFormat");
                    appNotice.ID = jData.getInt("SysMsgId");
                    appNotice.Message = jData.getString("MsgContent");
                    appNotice.MsgName = jData.getString("MsgTitle");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((TextView) findViewById(R.id.msgname)).setText(appNotice.MsgName);
                            ((TextView) findViewById(R.id.createtime)).setText(appNotice.CreateTime);
                            // The base URL and the history URL are empty, and the body is passed
                            // as HTML text in UTF-8.
                            webView.loadDataWithBaseURL("", appNotice.Message, "text/html", "UTF-8", "");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取消息根据ID
         */
        private String getTotalNotify() {
            String URL = String.format(getString(R.string.url_getsystemsginfo), ExamApplication
                    .getAccountInfo().userId, object.ID);
            return URL;
        }
    }

    class TotalNotify implements Runnable {

        public TotalNotify() {

        }

        @Override
        public void run() {
            // Here getPaperAllFastList builds the delete URL, not the read-state URL that the
            // method of the same name builds in TotalNotifyRead.
            String URL = getPaperAllFastList();
            try {
                HttpDownload downloader = new HttpDownload(URL);
                JSONObject jData = new JSONObject(downloader.getContent());
                String result = jData.getString("MsgCode");
                if ("1".equals(result)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mMyDialog.dismiss();
                            // Returning the starting intent, which still carries the "msg" extra,
                            // lets the list work out which entry to remove.
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                            overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
                        }
                    });
                } else {
                    // Any other MsgCode keeps the screen open, dismisses the dialog and shows a
                    // delete-failed toast.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mMyDialog.dismiss();
                            MyToast.show(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network or parse errors get the same dismissal and failure toast as a MsgCode
                // other than "1".
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mMyDialog.dismiss();
                        MyToast.show(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        }

        /**
         * 删除消息的地址
         */
        private String getPaperAllFastList() {
            String URL = String.format(getString(R.string.url_deletesystemsginfo), ExamApplication
                    .getAccountInfo().userId, object.ID);

            return URL;
        }
    }
}
