/*
 * Routes user actions through a guest-account check: signed-in users always get the ClickListener
 * callback, while guests are handled according to the static mProgramme. Under strategy 1 guests
 * go to the login screen. Under strategy 2 the outcome depends on the variant, which may show a
 * login prompt, run the callback anyway, or open login. The login and registration screens receive
 * statisticsType1 and statisticsType2 as intent extras, and the prompt is a DialogUtils dialog
 * that also logs an analytics event. The static counters are mutable state shared across the whole
 * process.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.login.LoginPreAcitivity;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 游客模式管理类
 * <p>
 * 此类单独管理游客模式
 */
public class TouristManager {
    /**
     * 储存数据类型
     */
    public static final int TYPE_OTHER = 0;
    //学习中心Item tab
    public static final int TYPE_STUDY = 1;
    //视频Item tab
    public static final int TYPE_VIEDO = 2;
    //找老师Item tab
    public static final int TYPE_FIND = 3;
    //我的Item tab
    public static final int TYPE_MINE = 4;
    //练习模式
    public static final int TYPE_EXERCISE = 5;
    //练习视频模式
    public static final int TYPE_ZHANGVIDEO = 6;
    //练习讲义模式
    public static final int TYPE_ZHANGJIANGYI = 7;
    //公开课视屏
    public static final int TYPE_PUBLICVIDEO = 8;
    //公开课讲义
    public static final int TYPE_PUBLICVIDEOIN = 9;
    //视屏购买
    public static final int TYPE_VIPBUY = 10;
    //Bannar
    public static final int TYPE_BANNER = 11;
    //学能测试
    public static final int TYPE_XIAONENG = 12;


    /**
     * Selects the guest strategy, 1 or 2. Any other value makes every onClick variant do nothing
     * for a guest.
     */
    public static int mProgramme = 1;
    //练习题总数
    public static int mTotalExerciseNum = 0;
    //课程视频总次数
    public static int mTotalVideoNum = 0;
    //课程讲义总数
    public static int mTotalLectureNum = 0;
    //课程直播总数
    public static int mTotalLiveNum = 0;
    //练习题使用次数
    public static int mExerciseNum = 0;
    //课程视频使用次数
    public static int mVideoNum = 0;
    //课程讲义使用次数
    public static int mLectureNum = 0;
    //课程直播使用次数
    public static int mLiveNum = 0;

    /**
     * 点击事件
     *
     * @param context
     * @param statisticsType1 首页
     * @param statisticsType2 次页面
     * @param IsDialog        弹框开关
     * @param msg             输出描述
     * @param l               点击事件
     */
    public static void onClick(Context context,
                               int statisticsType1,
                               int statisticsType2,
                               boolean IsDialog,
                               String msg, ClickListener l) {
        // Under strategy 1 the dialog flag and the message are ignored, and the guest goes
        // straight to login.
        if (ExamApplication.getAccountInfo().isTourist) {//游客模式
            if (TouristManager.mProgramme == 1) {//第一种方案
                goToLogin(context, statisticsType1, statisticsType2);
            } else if (TouristManager.mProgramme == 2) {//第二种方案
                // When the dialog is shown, the callback does not run; the guest can only cancel
                // or go to login.
                if (IsDialog) {//开启弹框
                    showDialog(context
                            , statisticsType1
                            , statisticsType2
                            , msg);
                } else {
                    // With no dialog, the guest proceeds as if signed in.
                    l.onClick();
                }
            }
        } else {//非游客模式
            l.onClick();
        }
    }

    /**
     * 点击事件
     *
     * @param context
     * @param statisticsType1 首页
     * @param statisticsType2 此页面
     * @param IsDialog        是否开起弹框
     * @param l               点击事件
     */
    public static void onClick(Context context,
                               int statisticsType1,
                               int statisticsType2,
                               boolean IsDialog, ClickListener l) {

        // Delegates to the full variant with a default login prompt text.
        String msg = "为保存你的学习数据，请登录/注册。";
        onClick(context, statisticsType1, statisticsType2, IsDialog, msg, l);
    }

    /**
     * 点击事件
     *
     * @param context
     * @param statisticsType1 首页
     * @param statisticsType2 此页面
     * @param l               点击事件
     */
    public static void onClick(Context context,
                               int statisticsType1,
                               int statisticsType2, ClickListener l) {


        // Both strategies open login, so this variant always stops guests.
        if (ExamApplication.getAccountInfo().isTourist) {//游客模式
            if (TouristManager.mProgramme == 1) {
                goToLogin(context, statisticsType1, statisticsType2);
            } else if (TouristManager.mProgramme == 2) {
                goToLogin(context, statisticsType1, statisticsType2);
            }
        } else {//非游客模式
            l.onClick();
        }

    }

    /**
     * 点击事件 仅适用于第二种 并且点击事件不需要弹框的情况。
     *
     * @param context
     * @param statisticsType1 首页
     * @param statisticsType2 此页面
     * @param l               点击事件
     */
    public static void onClick1(Context context,
                                int statisticsType1,
                                int statisticsType2, ClickListener l) {

        if (ExamApplication.getAccountInfo().isTourist) {//游客模式
            if (TouristManager.mProgramme == 1) {
                goToLogin(context, statisticsType1, statisticsType2);
            } else if (TouristManager.mProgramme == 2) {
                // Unlike the other variants, strategy 2 here lets the guest through without any
                // prompt.
                l.onClick();
            }
        } else {//非游客模式
            l.onClick();
        }
    }

    /**
     * 跳转登陆界面
     *
     * @param context
     * @param statisticsType1 首页
     * @param statisticsType2 此页面
     */
    public static void goToLogin(Context context, int
            statisticsType1, int statisticsType2) {

        // context must be an Activity, because the transition call below casts it. Both statistics
        // types are passed on as extras.
        Intent intent = new Intent(context
                , LoginPhoneActivity.class);
        intent.putExtra("statisticsType1", statisticsType1);
        intent.putExtra("statisticsType2", statisticsType2);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
    }

    /**
     * 跳转注册界面
     *
     * @param context
     * @param statisticsType1 首页
     * @param statisticsType2 此页面
     */
    public static void goToRegist(Context context, int
            statisticsType1, int statisticsType2) {

        // Works like goToLogin but opens LoginPreAcitivity.
        Intent intent = new Intent(context
                , LoginPreAcitivity.class);
        intent.putExtra("statisticsType1", statisticsType1);
        intent.putExtra("statisticsType2", statisticsType2);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
    }

    /**
     * 弹出框
     *
     * @param context
     * @param statisticsType1 首页
     * @param statisticsType2 此页面
     */
    public static void showDialog(final Context context, final int statisticsType1, final int statisticsType2, String msg) {
        // Type 2 gives two buttons, and outside taps do not cancel. The left button only lets
        // DialogUtils dismiss, while the right one opens login. The dialog is already showing when
        // the constructor returns, so the color call applies to the visible dialog.
        new DialogUtils(context, 2, msg,
                new String[]{"取消", "登录/注册"}, false,
                new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        TouristManager.goToLogin(context, statisticsType1, statisticsType2);
                    }

                    @Override
                    public void onLeftButton() {

                    }
                }).setPostiveTextColor(R.attr.new_wenzi_cheng);
        // Records a "LoginDialogShow" analytics event each time the prompt appears.
        MobclickAgent.onEvent(ExamApplication.getInstance()
                , "LoginDialogShow");
    }

    /**
     * 点击事件回调
     */
    public interface ClickListener {
        /**
         * Runs the guarded action once the guest check allows it.
         */
        void onClick();
    }
}
