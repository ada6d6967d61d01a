/*
 * Settings screen that opens pickers for exam, area, subject and paper years, sets an exam date
 * with a countdown, opens alarms, downloads and the about page, toggles a day/night theme and logs
 * out. onCreate binds views and click handlers, and most handlers start their screen inside a
 * TouristManager.onClick callback. initData then styles the theme switch and starts
 * AreaSubjectRunnable to reload the user's area from the server. Network work runs in Runnable
 * classes handed to Utils.executeTask, which come back through runOnUiThread to dismiss mDialog or
 * mMyDialog and update views. The exam date flows from DateWheelDialog through saveTime to
 * ExamSaveTimeRunnable, which stores it in shared preferences under "ExamTime_" plus the subject
 * parent once the server replies with MsgCode 1.
 */
package com.solvito.newer.tiku.test_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorLinearLayout;
import com.solvito.newer.tiku.login.SelectAllSubjectTypeActivity;
import com.solvito.newer.tiku.login.SelectExamActivity;
import com.solvito.newer.tiku.login.SelectExamLevelActivity;
import com.solvito.newer.tiku.login.SelectExamYearActivity;
import com.solvito.newer.tiku.login.SelectGwyAreaActivity;
import com.solvito.newer.tiku.login.SelectPhoneAreaActivity;
import com.solvito.newer.tiku.login.SelectShiyeAreaActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.util.BaseUtils;
import com.solvito.newer.tiku.wanneng.WanNengHomeActivity;
import com.solvito.tiku.alarm.NumericWheelAdapter;
import com.solvito.tiku.alarm.OnWheelChangedListener;
import com.solvito.tiku.alarm.WheelView;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TimerAlarm;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.kyleduo.switchbutton.ColorUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Province/city row. Its picker returns with request code 0x111, and the row is hidden when
     * GWY or ShiyeDW selection is on.
     */
    private LinearLayout mLinearArea;
    private LinearLayout mLinearSubject;
    private Button mBtnLoadManage;
    private TextView mTvArea;
    private TextView mTvSubject;
    private Button mBtnAbout;

    private Button mBtnLogOut;// 登出
    /**
     * Progress dialog for the theme switch and for AreaSubjectRunnable; every path through those
     * tasks dismisses it.
     */
    private MyDialog mDialog;
    /**
     * Theme switch: checked stands for currentTheme 1, unchecked for 0.
     */
    private SwitchButton mSB;
    /**
     * True only when the screen opens with a non-zero theme. The switch listener then ignores the
     * change raised by mSB.setChecked(true) in initData, and because the listener clears the flag
     * on every call, later taps work normally.
     */
    private boolean bFirstCreate;

    private ColorLinearLayout mSwitchLayout;
    private ColorButton mBtnExamtime;
    private TextView tv_exams_are, tv_paper_years;
    private ColorButton mBtnAlarm;
    private LinearLayout mLlSelectExam, mLlSelectExamAre, mLlSelectPaperYears;
    /**
     * Progress dialog used only while the exam date is saved: DateWheelDialog shows it and
     * ExamSaveTimeRunnable dismisses it on success or failure.
     */
    private MyDialog mMyDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_setting);
        setTitle("设置");
        mMyDialog = new MyDialog(this, R.style.dialog);
        // 初始化日期格式
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        mSwitchLayout = (ColorLinearLayout) findViewById(R.id.ll_switch);
        mSB = (SwitchButton) findViewById(R.id.switchbutton);
        mBtnAbout = (Button) findViewById(R.id.btn_about);
        mBtnLogOut = (Button) findViewById(R.id.btn_logout);
        mBtnLoadManage = (Button) findViewById(R.id.btn_loadmanage);
        mTvArea = (TextView) findViewById(R.id.tv_examarea);
        mLinearArea = (LinearLayout) findViewById(R.id.ll_area);
        mLinearSubject = (LinearLayout) findViewById(R.id.ll_subject);
        mLlSelectExam = (LinearLayout) findViewById(R.id.ll_select_exam);
        mLlSelectExamAre = (LinearLayout) findViewById(R.id.ll_select_exam_are);
        mLlSelectPaperYears = (LinearLayout) findViewById(R.id.ll_select_paper_years);
        // Must follow the findViewById calls above, since it sets visibility on mLlSelectExam,
        // mLlSelectExamAre, mLlSelectPaperYears, mLinearArea and mLinearSubject, all of which
        // would still be null before them.
        refreshExamMsgState();
        tv_exams_are = (TextView) findViewById(R.id.tv_exams_are);
        tv_paper_years = (TextView) findViewById(R.id.tv_paper_years);
        mTvSubject = (TextView) findViewById(R.id.tv_examsubject);
        // mDialog gets its tip text once here; mMyDialog's tip is set later, just before each
        // save.
        mDialog = new MyDialog(this, R.style.dialog);
        mDialog.setTextTip("马上为您切换...");

        // Province text for the exam-area row; it is refreshed when the area picker returns with
        // request code 100.
        tv_exams_are.setText(ExamApplication.getProvince_guy());


        mBtnExamtime = (ColorButton) findViewById(R.id.btn_examtime);
        // Both branches read the same "ExamTime_" plus subject-parent key with an empty default.
        // The "wantiku" package formats it with HomeActivity's helper and every other package with
        // WanNengHomeActivity's.
        if (Utils.getPackageName().equalsIgnoreCase("wantiku")) {
            mBtnExamtime.setText("距考试倒计时" + HomeActivity.getShengYuDays(MySharedPreferences
                    .getMySharedPreferences(this).getValue("ExamTime_" + VersionConfig.getSubjectParent(), "")) + "天");
        } else {
            mBtnExamtime.setText("距考试倒计时" + WanNengHomeActivity.getShengYuDays(MySharedPreferences.
                    getMySharedPreferences(this).getValue("ExamTime_" + VersionConfig.getSubjectParent(), "")) + "天");
        }

        mBtnExamtime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing true and this button makes DateWheelDialog cancelable, hides its tvInfo,
                // shows its delete control and lets it rewrite this button's countdown after a
                // valid pick.
                TouristManager.onClick(SettingsActivity.this, 3, 0, false,
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                showDateDialog(true, MySharedPreferences
                                        .getMySharedPreferences(SettingsActivity.this).getValue("ExamTime_" + VersionConfig.getSubjectParent(), ""), mBtnExamtime);
                            }
                        });

            }
        });
        mBtnAlarm = (ColorButton) findViewById(R.id.btn_alarm);
        mBtnAlarm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TouristManager.onClick(SettingsActivity.this, 3, 0, false,
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                MobclickAgent.onEvent(SettingsActivity.this, "V3_btn_alarm");
                                Intent intent1 = new Intent(SettingsActivity.this, AlarmListActivity.class);
                                startActivity(intent1);
                            }
                        });
            }
        });


        // Request code 100 brings the result back to onActivityResult, which refreshes
        // tv_exams_are from ExamApplication.getProvince_guy().
        mLlSelectExamAre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TouristManager.onClick(SettingsActivity.this, 4, 0, false,
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                // ShiyeDW builds open their own area picker; otherwise the GWY
                                // picker opens with the "profile" extra set to true. Both report
                                // back under the same code.
                                if (VersionConfig.getSelectShiyeDW()) {
                                    Intent intentGWY = new Intent(SettingsActivity.this,
                                            SelectShiyeAreaActivity.class);
                                    startActivityForResult(intentGWY, 100);

                                } else {
                                    Intent intent1 = new Intent(SettingsActivity.this, SelectGwyAreaActivity.class);
                                    intent1.putExtra("profile", true);
                                    startActivityForResult(intent1, 100);
                                }
                                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

                            }
                        });

            }
        });
        mLlSelectPaperYears.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TouristManager.onClick(SettingsActivity.this, 4, 0, false,
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                MobclickAgent.onEvent(SettingsActivity.this, "V3_PaperYears");
                                Intent intent2 = new Intent(SettingsActivity.this, SelectExamYearActivity.class);
                                startActivity(intent2);
                            }
                        });

            }
        });


        mBtnAbout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TouristManager.onClick(SettingsActivity.this, 4, 0, false,
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                MobclickAgent.onEvent(SettingsActivity.this, "V3_BtnAbout");
                                Intent it = new Intent(SettingsActivity.this, AboutActivity.class);
                                startActivity(it);
                            }
                        });
            }
        });

        // Logout is the one action here without a TouristManager gate; onResume hides the button
        // for tourist accounts.
        mBtnLogOut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                MobclickAgent.onEvent(SettingsActivity.this, "V3_mBtnLogOut");

                // Each counter is zeroed both in memory and in shared preferences under the same
                // name, so the two copies agree at zero.
                TouristManager.mExerciseNum = 0;
                TouristManager.mVideoNum = 0;
                TouristManager.mLectureNum = 0;
                TouristManager.mLiveNum = 0;
                MySharedPreferences.getMySharedPreferences(SettingsActivity.this).setIntValue("mExerciseNum", 0);
                MySharedPreferences.getMySharedPreferences(SettingsActivity.this).setIntValue("mVideoNum", 0);
                MySharedPreferences.getMySharedPreferences(SettingsActivity.this).setIntValue("mLectureNum", 0);
                MySharedPreferences.getMySharedPreferences(SettingsActivity.this).setIntValue("mLiveNum", 0);

                // Subject IDs are written to ExamApplication by SaveExamSubjects before
                // setLogined(false) and finishActivitys run, and the login preview screen is
                // started last.
                ExamApplication.setIsLogoutTourist(true);
                ExamApplication.setSubjectExamLevel(ConfigExam.subject_exam_level);
                SaveExamSubjects();
                ExamApplication.setLogined(false);
                ExamApplication.finishActivitys();
                // 跳到登陆预览界面
                IntentUtil.startLoginPreActivity(SettingsActivity.this);
            }
        });
        // Request code 0x111: on RESULT_OK, onActivityResult shows the returned "cityname" and
        // posts the stored province and city IDs to the server.
        mLinearArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                TouristManager.onClick(SettingsActivity.this, 4, 0, false,
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                MobclickAgent.onEvent(SettingsActivity.this, "V3_mLinearArea");
                                startActivityForResult(new Intent(SettingsActivity.this, SelectPhoneAreaActivity.class), 0x111);
                            }
                        });
            }
        });
        mLinearSubject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                TouristManager.onClick(SettingsActivity.this, 4, 0, false,
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                MobclickAgent.onEvent(SettingsActivity.this, "V3_mLinearSubject");
                                // Both pickers return under 0x888; merged-parent builds use the
                                // all-subject picker.
                                if (VersionConfig.getParentMergerState()) {
                                    startActivityForResult(new Intent(SettingsActivity.this, SelectAllSubjectTypeActivity.class), 0x888);

                                } else {
                                    startActivityForResult(new Intent(SettingsActivity.this, SelectSubjectTypeActivity.class), 0x888);
                                }
                            }
                        });
            }
        });

        mBtnLoadManage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The only gate in this screen that passes true together with a prompt text; every
                // other TouristManager.onClick call here passes false without one.
                TouristManager.onClick(SettingsActivity.this, 4, 0, true,
                        "登录/注册后即可下载。", new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                MobclickAgent.onEvent(SettingsActivity.this, "V3_mBtnLoadManage");
                                startActivity(new Intent(SettingsActivity.this, SettingDowloadActivity.class));
                            }
                        });

            }
        });
        mLlSelectExam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TouristManager.onClick(SettingsActivity.this, 4, 0, false,
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                MobclickAgent.onEvent(SettingsActivity.this, "V3_LlSelectExam");
                                // Double-level builds open SelectExamLevelActivity, others
                                // SelectExamActivity; neither is started for a result.
                                if (VersionConfig.getIsDoubleLevel(SettingsActivity.this)) {
                                    startActivity(new Intent(SettingsActivity.this, SelectExamLevelActivity.class));
                                } else {
                                    startActivity(new Intent(SettingsActivity.this, SelectExamActivity.class));
                                }

                            }
                        });
            }
        });
        // A non-zero theme means initData will set mSB checked, which fires the listener, so this
        // flag makes that first call skip the theme switch.
        if (ExamApplication.currentTheme == 0)
            bFirstCreate = false;
        else
            bFirstCreate = true;

        // Must come after bFirstCreate is set, because initData installs the switch listener and
        // then calls setChecked.
        initData();
    }

    /**
     * Joins the subject IDs of the sliding-menu exam list with commas and no trailing comma, then
     * stores the string in ExamApplication. For example, IDs 4, 7 and 9 give "4,7,9", and a null
     * or empty list stores an empty string.
     */
    protected void SaveExamSubjects() {
        String ExamSubjects = "";
        List<ExamSubject> slidingMenuEaxmList = StaticMemberUtils.geSlidingMenuExamList();
        if (slidingMenuEaxmList != null) {
            for (int i = 0; i < slidingMenuEaxmList.size(); i++) {
                ExamSubject list = (ExamSubject) StaticMemberUtils.geSlidingMenuExamList().get(i);
                ExamSubjects = ExamSubjects + list.getSubjectID();
                if (i != StaticMemberUtils.geSlidingMenuExamList().size() - 1) {
                    ExamSubjects = ExamSubjects + ",";
                }
            }
        }
        ExamApplication.setExamSubjects(ExamSubjects);
    }

    /**
     * Chooses which selection rows are visible from the VersionConfig flags and, for merged or
     * custom-exam builds, ExamApplication.getSubjectsState(). It runs in onCreate and again when a
     * subject change returns with 0x888.
     */
    private void refreshExamMsgState() {
        // 融合
        if (VersionConfig.getMergerState() || VersionConfig.getCustomExamState()) {
            mLlSelectExam.setVisibility(ExamApplication.getSubjectsState() ? View.VISIBLE : View.GONE);
        } else {
            // In builds that are neither merged nor custom-exam, the exam row is shown only when
            // getSelectExamState() is false.
            mLlSelectExam.setVisibility(VersionConfig.getSelectExamState() ? View.GONE : View.VISIBLE);
        }

        // GWY builds show the exam-area and paper-year rows in place of the province/city row.
        if (VersionConfig.getSelectGWY()) { // 公务员考试省；年份
            mLlSelectExamAre.setVisibility(View.VISIBLE);
            mLlSelectPaperYears.setVisibility(View.VISIBLE);
            mLinearArea.setVisibility(View.GONE);

        } else {// 常见考试，省、市
            mLlSelectExamAre.setVisibility(View.GONE);
            mLlSelectPaperYears.setVisibility(View.GONE);
            mLinearArea.setVisibility(View.VISIBLE);
        }

        // This check runs after the GWY branch, so a ShiyeDW build always shows the exam-area row
        // and hides the province/city row. The paper-year row keeps whatever the GWY flag gave it.
        if (VersionConfig.getSelectShiyeDW()) {
            mLlSelectExamAre.setVisibility(View.VISIBLE);
            mLinearArea.setVisibility(View.GONE);
        }
        // 非融合时隐藏科目选择
        if (!VersionConfig.getMergerState() && !VersionConfig.getCustomExamState()) {
            mLinearSubject.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume rather than once, so a change in account state made while
        // another screen was on top shows up here.
        if (ExamApplication.getAccountInfo().isTourist) {
            mBtnLogOut.setVisibility(View.GONE);
        } else {
            mBtnLogOut.setVisibility(View.VISIBLE);
        }
        String str = Utils.getPackageName();
        if ("wannengku".equalsIgnoreCase(str)) {
            setNotifyTag(0);
        }

        // In ShiyeDW builds a non-empty stored name replaces the province and city text written by
        // initData. AreaSubjectRunnable can still overwrite it if its successful reply arrives
        // later.
        if (VersionConfig.getSelectShiyeDW() && !ExamApplication.getShiYeDWAreName().equals("")) {
            mTvArea.setText(ExamApplication.getShiYeDWAreName());
        }

    }

    // 初始化数据
    private void initData() {
        // The thumb is tinted with the app's new_bg color and the track with a grey.
        mSB.setAnimationDuration(300);
        mSB.setBackMeasureRatio(2.5f);
        mSB.setThumbRadius(Utils.dip2px(this, 10));
        mSB.setThumbSize(Utils.dip2px(this, 20), Utils.dip2px(this, 20));
        mSB.setThumbColor(ColorUtils
                .generateThumbColorWithTintColor(Color.parseColor(ExamApplication.getInstance().getString(R.string.new_bg))));
        mSB.setBackColor(ColorUtils.generateBackColorWithTintColor(Color
                .parseColor("#999999")));
        // Each change shows mDialog and hands the new state to SettingChangeRunuble, except while
        // bFirstCreate is true. The flag is cleared on every call.
        mSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                MobclickAgent.onEvent(SettingsActivity.this, "V3_mSB");
                if (!bFirstCreate) {
                    mDialog.show();
                    Utils.executeTask(new SettingChangeRunuble(isChecked));
                }
                bFirstCreate = false;
            }
        });
        // Syncs the switch to the current theme; for a non-zero theme this fires the listener
        // above, and bFirstCreate absorbs that call.
        mSB.setChecked((ExamApplication.currentTheme != 0) ? true : false);

        mTvArea.setText(ExamApplication.getProvince() + " " + ExamApplication.getCityName());
        mTvSubject.setText(ExamApplication.subjectParentName);

        // Only the "wannengku" and "wantiku" package names change these rows; any other package
        // keeps the layout's own visibility.
        String str = Utils.getPackageName();
        if ("wannengku".equalsIgnoreCase(str)) {
            mSwitchLayout.setVisibility(View.GONE);
            mBtnExamtime.setVisibility(View.VISIBLE);
            mBtnAlarm.setVisibility(View.VISIBLE);
        } else if ("wantiku".equalsIgnoreCase(str)) {
            mSwitchLayout.setVisibility(View.GONE);
            mBtnExamtime.setVisibility(View.GONE);
            mBtnAlarm.setVisibility(View.GONE);
        }

        // Reloads area and subject from the server without showing mDialog. The task still
        // dismisses mDialog on every path, and on success it rewrites mTvArea.
        Utils.executeTask(new AreaSubjectRunnable());

        if ("wannengku".equalsIgnoreCase(str)) {
            // The notification screen starts only from inside two nested TouristManager.onClick
            // callbacks, so both must invoke their listener. It opens with request code 0x666 and
            // Flag "0".
            getbtn_right().setVisibility(View.VISIBLE);
            getbtn_right().setDrawRight(R.attr.new_wanneng_notice);
            getbtn_right().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TouristManager.onClick(SettingsActivity.this, 1, 0, false,
                            new TouristManager.ClickListener() {
                                @Override
                                public void onClick() {
                                    TouristManager.onClick(SettingsActivity.this, 4, 0, false,
                                            new TouristManager.ClickListener() {
                                                @Override
                                                public void onClick() {
                                                    MobclickAgent.onEvent(SettingsActivity.this, "V3_PersonalCenterNotify");
                                                    Intent intent = new Intent(SettingsActivity.this, NotificationMessageActivity.class);
                                                    intent.putExtra("Flag", "0");
                                                    startActivityForResult(intent, 0x666);
                                                    overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

                                                }
                                            });

                                }
                            });

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read right away, so RESULT_OK from SelectPhoneAreaActivity is expected to carry
        // the "cityname" extra. The server update then runs as a separate task.
        if (requestCode == 0x111 && resultCode == Activity.RESULT_OK) {
            mTvArea.setText(data.getStringExtra("cityname"));
            Utils.executeTask(new updataAreaName());
        } else if (requestCode == 0x888 && resultCode == Activity.RESULT_OK) {
            String str = Utils.getPackageName();
            if ("wannengku".equalsIgnoreCase(str)) {
                if (WanNengHomeActivity.SActivity != null)
                    WanNengHomeActivity.SActivity.changeSubjectType();
            } else if ("wantiku".equalsIgnoreCase(str)) {
                if (HomeActivity.SActivity != null)
                    HomeActivity.SActivity.changeSubjectType();
            }
            mDialog.show();
            Utils.executeTask(new AreaSubjectRunnable());
            mTvSubject.setText(ExamApplication.subjectParentName);
            refreshExamMsgState();
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            tv_exams_are.setText(ExamApplication.getProvince_guy());
        }
    }

    /**
     * Shared yyyy-MM-dd format, assigned in onCreate. The static getShengYuDays and
     * DateWheelDialog both use it, so an instance must have been created first.
     */
    private static SimpleDateFormat sdf;
    /**
     * Kept so that a second open can dismiss a showing dialog and reuse it instead of stacking
     * another.
     */
    private DateWheelDialog alarmWheelDialog;

    /**
     * b serves as both the cancelable flag and the constructor flag. A showing dialog is dismissed
     * and reused; otherwise a new one is built. A yyyy-MM-dd optString positions the wheels, and
     * an empty one starts them at today's date.
     */
    public void showDateDialog(boolean b, String optString, Button btn_examtime) {

        ExamApplication.setFirstDate(false);
        if (null != alarmWheelDialog && alarmWheelDialog.isShowing()) {
            alarmWheelDialog.dismiss();
        } else {
            alarmWheelDialog = new DateWheelDialog(this, R.style.dialog, b, btn_examtime);
        }
        alarmWheelDialog.setCancelable(b);
        if ("".equals(optString)) {
            alarmWheelDialog.setCurrent(sdf.format(new Date()));
        } else {
            alarmWheelDialog.setCurrent(optString);
        }

        alarmWheelDialog.show();
    }

    /**
     * Posts the province and city IDs from shared preferences as key/value maps; an ID that was
     * never stored is sent as -1. The server reply is not read, and an exception only prints its
     * stack trace.
     */
    class updataAreaName implements Runnable {

        @Override
        public void run() {
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
            int LocationId = MySharedPreferences.getMySharedPreferences(SettingsActivity.this).getIntValue("ProvinceID", -1);
            int CityID = MySharedPreferences.getMySharedPreferences(SettingsActivity.this).getIntValue("CityID", -1);
            HashMap<String, String> LocationIdMap = new HashMap<String, String>();
            LocationIdMap.put("key", "LocationId");
            LocationIdMap.put("value", "" + LocationId);
            HashMap<String, String> MobileContextMap = new HashMap<String, String>();
            MobileContextMap.put("key", "CityID");
            MobileContextMap.put("value", "" + CityID);

            maPlist.add(LocationIdMap);
            maPlist.add(MobileContextMap);

            String listURl = getString(R.string.url_updata_area);

            try {
                HttpUtil.post(listURl, maPlist);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the user's area and subject for the account's userId and, when MsgCode is 1, copies
     * province, city and subject name into ExamApplication. Every outcome (success, another code,
     * a bad reply or an exception) dismisses mDialog on the UI thread, and only success rewrites
     * mTvArea.
     */
    class AreaSubjectRunnable implements Runnable {
        public void run() {
            String url = getAreaSubjectURL(); // 获取地区课程URL
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String strRueslt = httpDownload.getContent();
                JSONObject jsonObject = new JSONObject(strRueslt);
                int msgCode = jsonObject.optInt("MsgCode");
                if (msgCode == 1) {
                    // The fields live in the nested UserSubjectAndArea object; optInt and
                    // optString give 0 or an empty string for missing keys.
                    jsonObject = jsonObject.getJSONObject("UserSubjectAndArea");

                    ExamApplication.setProvinceID(jsonObject.optInt("ExamLocationId"));
                    ExamApplication.setProvince(jsonObject.optString("Province"));
                    ExamApplication.setCityID(jsonObject.optInt("CityId"));
                    ExamApplication.setCityName(jsonObject.optString("City"));
                    ExamApplication.setMergerExamName(jsonObject.optString("SubjectName"));

                    // run() is handed to Utils.executeTask, so view changes are posted back with
                    // runOnUiThread.
                    SettingsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            mDialog.dismiss();
                            mTvArea.setText(ExamApplication.getProvince() + " " + ExamApplication.getCityName());
                        }
                    });
                } else {
                    SettingsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            mDialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                SettingsActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        mDialog.dismiss();
                    }
                });
                return;
            }
        }

        /**
         * 获取地区课程URL
         */
        private String getAreaSubjectURL() {
            // String.format fills the resource's pattern with the account's userId.
            String url = String.format(getString(R.string.url_area_subject),
                    ExamApplication.getAccountInfo().userId);
            return url;
        }
    }

    // 保存考试时间
    public void saveTime(String strTime) {
        // Returns at once; the toast and the stored date come later from ExamSaveTimeRunnable.
        Utils.executeTask(new ExamSaveTimeRunnable(strTime));
    }

    /**
     * Posts the chosen date as ExamDate. On MsgCode 1 it shows a toast and stores the date under
     * "ExamTime_" plus the subject parent, the key the countdown buttons and the picker read.
     * mMyDialog is dismissed whatever the outcome.
     */
    class ExamSaveTimeRunnable implements Runnable {

        private List<HashMap<String, String>> maPlist;
        private String strTime;

        public ExamSaveTimeRunnable(String strTime) {

            this.strTime = strTime;
        }

        @Override
        public void run() {

            String listURl = getString(R.string.url_SaveExamTime);
            try {
                // 初始化数据
                maPlist = new ArrayList<HashMap<String, String>>();

                HashMap<String, String> mapIsShock = new HashMap<String, String>();
                mapIsShock.put("key", "ExamDate");
                mapIsShock.put("value", strTime);

                maPlist.add(mapIsShock);

                // A reply that is not valid JSON throws here into the outer catch, which only
                // dismisses the dialog.
                String result = HttpUtil.post(listURl, maPlist);
                final JSONObject jsonObject;
                jsonObject = new JSONObject(result);

                SettingsActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        mMyDialog.dismiss();
                        try {
                            // Any other MsgCode leaves the stored date unchanged, while the button
                            // text was already rewritten in DateWheelDialog.onClick.
                            if (jsonObject.getInt("MsgCode") == 1) {
                                MyToast.show(SettingsActivity.this, "提交成功", 0);
                                MySharedPreferences.getMySharedPreferences(SettingsActivity.this).setValue("ExamTime_" + VersionConfig.getSubjectParent(), strTime);

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {

                e.printStackTrace();
                SettingsActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        mMyDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Counts whole days from today to a yyyy-MM-dd value and returns them as three-digit text.
     * Today is formatted and parsed back through sdf, so both ends fall at midnight. For example,
     * a date 45 days ahead gives "045", 2 days ahead "002" and a past date "000"; an empty value
     * or a parse error also gives "000".
     */
    public static String getShengYuDays(String value) {
        if (!"".equals(value)) {
            try {
                Date dateTo = sdf.parse(value);
                long tol = dateTo.getTime();
                Date dateFrom = sdf.parse(sdf.format(new Date()));
                long from = dateFrom.getTime();
                // Integer division by one day in milliseconds (86,400,000) drops any partial day.
                int days = (int) ((tol - from) / (1000 * 60 * 60 * 24));
                return pars(days);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
        return "000";
    }

    /**
     * Pads to three digits. 100 or more is returned unpadded, so 1234 stays "1234", and any
     * negative count becomes "000".
     */
    private static String pars(int days) {
        if (days >= 100) {
            return "" + days;
        } else if (days < 100 && days >= 10) {
            return "0" + days;
        } else if (days < 10 && days >= 0) {
            return "00" + days;
        }
        return "000";
    }

    /**
     * Date picker with three wheels. hour holds years from the current year to two years on, mins
     * holds months 1 to 12, and seconds holds days from 1 up to BaseUtils.get2Days for the
     * selected year and month. strTime tracks the wheels as yyyy-MM-dd, and tvTag shows its
     * countdown.
     */
    public class DateWheelDialog extends Dialog implements View.OnClickListener {

        private WheelView hour;
        private WheelView mins;
        private WheelView seconds;

        private TextView btnPositive;
        private TextView tvTag;
        private TextView tvInfo;
        private TextView mIvDelete;
        private boolean bCancel;
        private Button btn_examtime;

        private TimerAlarm timerAlarm = null;
        private boolean bValue;
        private String strTime;

        /**
         * A non-null button puts the dialog in its exam-date form, with tvInfo hidden and the
         * delete control shown. findViewById must run before this check because it assigns tvInfo
         * and mIvDelete.
         */
        public DateWheelDialog(Context context, int theme, boolean b, Button btn_examtime) {
            super(context, theme);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_data_wheel_dialog);
            setCanceledOnTouchOutside(false);
            findViewById();
            this.bCancel = b;
            this.btn_examtime = btn_examtime;
            if (this.btn_examtime != null) {
                tvInfo.setVisibility(View.GONE);
                mIvDelete.setVisibility(View.VISIBLE);
            }
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    DateWheelDialog.this.dismiss();
                }
            });
            inittimeWheelDialog();
        }

        /**
         * Takes no arguments, so it overloads Dialog.findViewById(int) instead of overriding it.
         * It also wires the positive button to this dialog's onClick.
         */
        private void findViewById() {
            hour = (WheelView) findViewById(R.id.hour);
            mins = (WheelView) findViewById(R.id.mins);
            seconds = (WheelView) findViewById(R.id.seconds);
            btnPositive = (TextView) findViewById(R.id.btn_positive);
            tvTag = (TextView) findViewById(R.id.text_download_tip);
            btnPositive.setOnClickListener(this);
            tvInfo = (TextView) this.findViewById(R.id.tv_info);
            mIvDelete = (TextView) this.findViewById(R.id.iv_delete);
            mIvDelete.setClickable(true);
        }

        /**
         * Base wheel text size, doubled to 80 on displays at least 1080 pixels wide.
         */
        private int TextSize = 40;

        private void inittimeWheelDialog() {

            if (getWindowManager().getDefaultDisplay().getWidth() >= 1080) {
                TextSize = TextSize * 2;
            }

            // Index 0 is the current year, so throughout this dialog year = index + current year.
            hour.setAdapter(new NumericWheelAdapter(Calendar.getInstance().get(Calendar.YEAR), Calendar
                    .getInstance().get(Calendar.YEAR) + 2));
            hour.setLabel("");

            hour.TEXT_SIZE = TextSize;
            hour.setVisibleItems(3);
            hour.setCyclic(true);

            mins.setAdapter(new NumericWheelAdapter(1, 12));
            mins.setLabel("");
            mins.TEXT_SIZE = TextSize;
            mins.setCyclic(true);
            mins.setVisibleItems(3);

            // Changing the year or month rebuilds the day range, and if the old day index is past
            // the new end, the wheel moves to the last day. For example, with index 30 selected
            // and a new bound of 28, the wheel goes to index 27.
            hour.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int cur = seconds.getCurrentItem();
                    seconds.setAdapter(new NumericWheelAdapter(1, BaseUtils.get2Days(hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR), mins.getCurrentItem() + 1)));
                    if (cur >= seconds.getAdapter().getItemsCount()) {
                        seconds.setCurrentItem(seconds.getAdapter().getItemsCount() - 1);
                        seconds.invalidate();
                    }
                    // Month and day are 0-based indexes in the wheels, hence the +1 when the date
                    // string is built.
                    strTime = getStrSetText(hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR), mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1, tvTag);
                }
            });
            mins.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int cur = seconds.getCurrentItem();
                    seconds.setAdapter(new NumericWheelAdapter(1, BaseUtils.get2Days(hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR), mins.getCurrentItem() + 1)));
                    if (cur >= seconds.getAdapter().getItemsCount()) {
                        seconds.setCurrentItem(seconds.getAdapter().getItemsCount() - 1);
                        seconds.invalidate();
                    }
                    strTime = getStrSetText(hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR), mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1, tvTag);
                }
            });
            // A day change needs no range update, only a new strTime and countdown.
            seconds.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    strTime = getStrSetText(hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR), mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1, tvTag);
                }
            });

            // The day adapter is built from the current year and month indexes, so it depends on
            // the two wheels configured above.
            seconds.setAdapter(new NumericWheelAdapter(1, BaseUtils.get2Days(hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR), mins.getCurrentItem() + 1)));
            seconds.setLabel("");

            seconds.TEXT_SIZE = TextSize;
            seconds.setCyclic(true);
            seconds.setVisibleItems(3);

        }

        /**
         * Takes a 0-based index, not a year; setCurrent converts a year by subtracting the current
         * year.
         */
        public void setHour(int hourTime) {
            hour.setCurrentItem(hourTime);
        }

        public void setMins(int hourMins) {
            mins.setCurrentItem(hourMins);
        }

        public void setSeconds(int secondMins) {
            seconds.setCurrentItem(secondMins);
        }

        public void setTimerAlarm(TimerAlarm timerAlarm) {
            this.timerAlarm = timerAlarm;
            this.bValue = timerAlarm.state;
        }

        /**
         * Rejects a date before today, though today itself is accepted. Otherwise it shows
         * mMyDialog, rewrites the countdown button if one was given, starts the save and closes
         * the picker. A ParseException leaves the dialog open.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_positive:
                    long tol;
                    try {
                        Date dateTo = sdf.parse(strTime);
                        tol = dateTo.getTime();
                        Date dateFrom = sdf.parse(sdf.format(new Date()));
                        long from = dateFrom.getTime();
                        if (tol - from < 0) {

                            MyToast.show(SettingsActivity.this, "您选择的考试时间已过，请重新选择", 0);
                            return;
                        }

                        mMyDialog.setTextTip("正在保存,请稍后...");
                        mMyDialog.show();
                        if (btn_examtime != null) {
                            btn_examtime.setText("距考试倒计时" + getShengYuDays(strTime) + "天");
                        }
                        saveTime(strTime);
                        dismiss();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds yyyy-MM-dd with a two-digit month and day, so year Y, month 3, day 7 gives
         * "Y-03-07". It writes that date's countdown into tv in the new_bg color.
         */
        public String getStrSetText(int selectedYear, int selectedMonth, int selectedDay, TextView tv) {
            String str = selectedYear + "-" + getStr(selectedMonth)
                    + "-" + getStr(selectedDay);
            System.out.println("strTime:" + str);
            tv.setText(Html
                    .fromHtml("距考试倒计时  <font color= "
                            + ExamApplication.getInstance().getString(R.string.new_bg)
                            + "><big><big><big><strong>"
                            + getShengYuDays(str) + "</strong></big></big></big></font>  天"));
            return str;
        }

        /**
         * Two-digit pad: 9 gives "09" and 12 gives "12".
         */
        private String getStr(int mon) {

            return mon < 10 ? "0" + mon : "" + mon;
        }

        /**
         * Expects yyyy-MM-dd. The year becomes an index counted from the current year, and month
         * and day become 0-based, so next year's 06-15 sets indexes 1, 5 and 14.
         */
        public void setCurrent(String format) {
            String[] ss = format.split("-");
            setHour(Integer.parseInt(ss[0]) - Calendar.getInstance().get(Calendar.YEAR));
            setMins(Integer.parseInt(ss[1]) - 1);
            setSeconds(Integer.parseInt(ss[2]) - 1);
            strTime = format;
            // Here the countdown color follows the theme, new_bg for theme 0 and new_bg_night
            // otherwise, while getStrSetText always uses new_bg.
            if (ExamApplication.currentTheme == 0) {
                tvTag.setText(Html
                        .fromHtml("距考试倒计时  <font color= "
                                + ExamApplication.getInstance().getString(R.string.new_bg)
                                + "><big><big><big><strong>"
                                + getShengYuDays(format) + "</strong></big></big></big></font>  天"));
            } else {
                tvTag.setText(Html
                        .fromHtml("距考试倒计时  <font color= "
                                + ExamApplication.getInstance().getString(R.string.new_bg_night)
                                + "><big><big><big><strong>"
                                + getShengYuDays(format) + "</strong></big></big></big></font>  天"));
            }

        }

    }

    /**
     * Applies the switch state after Utils.sleep(500), so mDialog stays visible for that pause
     * before the UI-thread step dismisses it.
     */
    class SettingChangeRunuble implements Runnable {

        boolean isChecked;

        public SettingChangeRunuble(boolean checked) {
            isChecked = checked;
        }

        @Override
        public void run() {
            Utils.sleep(500);
            SettingsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    mDialog.dismiss();
                    int theme = ExamApplication.currentTheme;
                    // Theme 0 with the switch unchecked, or theme 1 with it checked, does nothing.
                    // Any other case stores 1 or 0 under "theme" and updates currentTheme before
                    // the open activities restyle.
                    if ((theme == 0 && !isChecked) || (theme == 1 && isChecked))
                        return;
                    MySharedPreferences.getMySharedPreferences(SettingsActivity.this).setIntValue("theme",
                            isChecked ? 1 : 0);
                    ExamApplication.currentTheme = isChecked ? 1 : 0;
                    // Each activity in ExamApplication.mActivityList that is a BaseActivity or a
                    // BaseFragmentActivity gets changeTheme(); this screen is included whenever it
                    // is in that list.
                    List<Activity> mActivityList = ExamApplication.mActivityList;
                    for (int i = 0; i < mActivityList.size(); i++) {
                        Activity activity = mActivityList.get(i);
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).changeTheme();
                        }
                        if (activity instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) activity).changeTheme();
                        }
                    }
                }
            });
        }
    }
}
