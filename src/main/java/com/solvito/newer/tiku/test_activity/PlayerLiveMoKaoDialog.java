/*
 * Shows a dialog-style screen for one mock exam and lets the user sign up for it. onCreate
 * registers the activity with ExamApplication under the "message" extra, binds the views, then
 * runs ExamFightRunable as a background task, which fills the shared mMoKaoSignUpInfo and posts
 * Sucess or Failed to mHandler. On the main thread, Sucess draws the views through refreshView,
 * and Failed shows a toast and closes. A sign-up tap changes the UI at once and then runs
 * ExamFightIdRunnable; on rejection or error, onSignUpFailed redraws from the unchanged info.
 * onDestroy removes the registration with the same key.
 */
package com.solvito.newer.tiku.test_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.DialogActivityInfo;
import com.solvito.tiku.info.MoKaoSignUpInfo;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PlayerLiveMoKaoDialog extends BaseActivity implements View.OnClickListener {

    private TextView btn_negative;
    private Button btn_baoming;
    private TextView tv_mokao_title;
    private TextView tv_mokao_time;
    private TextView tv_mokao_number;

    /**
     * Read from the "ExamFightID" extra in findViewById and used as the second format argument of
     * the detail URL.
     */
    private String mExamFightID;
    /**
     * Written by ExamFightRunable on a worker thread and read on the main thread after Sucess; a
     * click before loading finishes reads the object's initial field values.
     */
    private MoKaoSignUpInfo mMoKaoSignUpInfo = new MoKaoSignUpInfo();
    /**
     * The same value is passed to addDialog and to removeDialog, so the two calls pair up; a
     * missing extra makes it null, not "".
     */
    private String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_playerlive_mokao_dialog);
        key = getIntent().getStringExtra("message");
        DialogActivityInfo dialogActivityInfo = new DialogActivityInfo();
        dialogActivityInfo.key = key;
        dialogActivityInfo.activity = this;
        ExamApplication.addDialog(dialogActivityInfo);
        // Must run before initData, because the loaded data is drawn into these views and the
        // request reads mExamFightID, which is set inside this method.
        findViewById();
        initData();
    }

    private void findViewById(){
        btn_negative = (TextView) findViewById(R.id.btn_negative);
        btn_baoming = (Button) findViewById(R.id.btn_baoming);
        tv_mokao_title = (TextView) findViewById(R.id.tv_mokao_title);
        tv_mokao_time = (TextView) findViewById(R.id.tv_mokao_time);
        tv_mokao_number = (TextView) findViewById(R.id.tv_mokao_number);
        hideTitleView();
        btn_negative.setOnClickListener(this);
        btn_baoming.setOnClickListener(this);

        setLinearContentBg(R.color.xn_black_half);
        mExamFightID = getIntent().getStringExtra("ExamFightID");
        Log.v("ExamFightID","mExamFightID = " + mExamFightID);
    }

    private final int Sucess = 0x111;
    private final int Failed = 0x222;
    /**
     * Built with the no-argument constructor on the main thread, so handleMessage runs on the UI
     * thread and may touch views.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Sucess:
                    refreshView();
                    break;
                case Failed:
                    MyToast.show(PlayerLiveMoKaoDialog.this, "数据加载失败", Toast.LENGTH_LONG);
                    // A failed load closes the dialog rather than leaving empty fields.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks one of three button states. The end check runs first, so an exam whose BeginDate has
     * passed shows as ended even when HadEntry is true. Example: currentTimeMillis 1700000000500 /
     * 1000 gives 1700000000, so a BeginDate of 1699999999 counts as ended and the button is
     * disabled.
     */
    private void refreshView(){
        tv_mokao_title.setText(mMoKaoSignUpInfo.ExamName);
        tv_mokao_time.setText(mMoKaoSignUpInfo.ExamTimeTip);
        // Appending "" passes a String, because setText(int) would treat the count as a resource
        // id.
        tv_mokao_number.setText(mMoKaoSignUpInfo.TotalEntryCount + "");
        btn_baoming.setVisibility(View.VISIBLE);
        if(mMoKaoSignUpInfo.BeginDate < System.currentTimeMillis() / 1000){
            btn_baoming.setText("报名已结束");
            btn_baoming.setEnabled(false);
            btn_baoming.setBackgroundResource(R.drawable.new_selector_button_orange_dissable);
            btn_baoming.setTextColor(Color.parseColor("#cccccc"));
        }else if(mMoKaoSignUpInfo.HadEntry){
            btn_baoming.setText("已报名");
            btn_baoming.setEnabled(false);
            btn_baoming.setBackgroundResource(R.drawable.new_selector_button_orange_dissable);
            btn_baoming.setTextColor(Color.parseColor("#cccccc"));
        }else{
		    btn_baoming.setText("免费报名");
            btn_baoming.setEnabled(true);
            btn_baoming.setBackgroundResource(R.drawable.new_selector_button_orange);
            btn_baoming.setTextColor(Color.parseColor("#FFFFFF"));
        }
        
        
    }

    /**
     * Called from the worker thread, so it moves to the UI thread. The click never changed
     * mMoKaoSignUpInfo, so refreshView restores the label, colours and the count from before the
     * tap.
     */
    private void onSignUpFailed(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
                MyToast.show(PlayerLiveMoKaoDialog.this, "报名失败，请重试！", Toast.LENGTH_LONG);
            }
        });
    }

    private void initData(){
        Utils.executeTask(new ExamFightRunable());
    }

    /**
     * Starts a new load like initData; each run overwrites the fields of the same
     * mMoKaoSignUpInfo.
     */
    public void refresh() {
        Utils.executeTask(new ExamFightRunable());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_negative:
                finish();
                break;
            case R.id.btn_baoming:
                if(!Utils.isNetConnected(this)){
                    MyToast.show(this, "请检查您的网络！", 1);
                    return;
                }
                // The time is checked again on the tap, because the deadline may have passed since
                // refreshView drew the button.
                if(mMoKaoSignUpInfo.BeginDate < System.currentTimeMillis() / 1000){
                    btn_baoming.setText("报名已结束");
                    btn_baoming.setEnabled(false);
                    btn_baoming.setBackgroundResource(R.drawable.new_selector_button_orange_dissable);
                    btn_baoming.setTextColor(Color.parseColor("#cccccc"));
                    MyToast.show(this, "模考报名已结束！", 1);
                    return;
                }
                // The button is disabled before the request starts, so repeated taps cannot send
                // it twice while it runs.
                btn_baoming.setEnabled(false);
                btn_baoming.setBackgroundResource(R.drawable.new_selector_button_orange_dissable);
                btn_baoming.setTextColor(Color.parseColor("#cccccc"));
                btn_baoming.setText("已报名");
                // Shows one more entry without changing the stored count; for example, 41 shows as
                // 42, and a failure redraws 41.
                tv_mokao_number.setText((mMoKaoSignUpInfo.TotalEntryCount + 1) + "");
                Utils.executeTask(new ExamFightIdRunnable());
                break;
            default:
                break;
        }
    }

    /**
     * Posts a single form pair, examFightId, taken from the server response rather than from the
     * intent extra. A response with S equal to 1 counts as success.
     */
    class ExamFightIdRunnable implements Runnable {

        @Override
        public void run() {
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> ExamFightMap = new HashMap<String, String>();
            ExamFightMap.put("key", "examFightId");
            ExamFightMap.put("value", "" + mMoKaoSignUpInfo.ExamFightID);
            maPlist.add(ExamFightMap);

            try {
                String result = HttpUtil.post(getString(R.string.url_EntryExamFight), maPlist);
                // A null or malformed result makes the JSONObject constructor throw, which takes
                // the catch path to onSignUpFailed.
                if (new JSONObject(result).optInt("S") == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the application-wide flag is set; mMoKaoSignUpInfo.HadEntry
                            // keeps its loaded value until a new load replaces it.
                            ExamApplication.HadEntry = true;
                            MyToast.show(PlayerLiveMoKaoDialog.this, "恭喜报名成功！", Toast.LENGTH_LONG);
                        }
                    });

                } else {
                    onSignUpFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onSignUpFailed();
            }
        }
    }

    class ExamFightRunable implements Runnable {

        @Override
        public void run() {
            // Fills the url_MKExamFight template with the account's userId first and the intent's
            // exam id second.
            String ExamFightUrl = String.format(getString(R.string.url_MKExamFight), "" + ExamApplication
                    .getAccountInfo().userId, mExamFightID);
            Log.v("ExamFight","ExamFightUrl = " + ExamFightUrl);
            try {
                HttpDownload httpDownload = new HttpDownload(ExamFightUrl);
                String strContent = httpDownload.getContent();
                Log.v("ExamFight","strContent = " + strContent);
                JSONObject jsonObject = new JSONObject(strContent);
                // Any S other than 1 is reported as Failed, like a network or parse exception.
                if (jsonObject.optInt("S") == 1) {
                    if (!jsonObject.isNull("CourseModel")) {
                    }
                    mMoKaoSignUpInfo.HadEntry = jsonObject.optBoolean("HadEntry");
                    // If MkExamFight is absent, the next line throws, and the catch reports
                    // Failed.
                    JSONObject MkExamFightJson = jsonObject.optJSONObject("MkExamFight");
                    mMoKaoSignUpInfo.AnalysisRemark = MkExamFightJson.optString("AnalysisRemark");
                    // refreshView and onClick compare this value with the current time in seconds.
                    mMoKaoSignUpInfo.BeginDate = MkExamFightJson.optLong("BeginDate");
                    mMoKaoSignUpInfo.EndDate = MkExamFightJson.optLong("EndDate");
                    mMoKaoSignUpInfo.ExamFightID = MkExamFightJson.optInt("ExamFightID");
                    mMoKaoSignUpInfo.ExamName = MkExamFightJson.optString("ExamName");
                    mMoKaoSignUpInfo.ExamRemark = MkExamFightJson.optString("ExamRemark");
                    mMoKaoSignUpInfo.ExamTimeTip = MkExamFightJson.optString("ExamTimeTip");
                    mMoKaoSignUpInfo.HasRemark1 = MkExamFightJson.optInt("HasRemark1");
                    mMoKaoSignUpInfo.HasVipCourse = MkExamFightJson.optInt("HasVipCourse");
                    mMoKaoSignUpInfo.PaperId = MkExamFightJson.optInt("PaperId");
                    mMoKaoSignUpInfo.RemarkContent1 = MkExamFightJson.optString("RemarkContent1");
                    mMoKaoSignUpInfo.RemarkTitle1 = MkExamFightJson.optString("RemarkTitle1");
                    mMoKaoSignUpInfo.TotalEntryCount = MkExamFightJson.optInt("TotalEntryCount");

                    // All fields are assigned before the message is sent, so the handler reads a
                    // fully filled object.
                    mHandler.sendEmptyMessage(Sucess);
                } else {
                    mHandler.sendEmptyMessage(Failed);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(Failed);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the key saved in onCreate, so the entry added there is the one removed.
        ExamApplication.removeDialog(key);
    }
}
