package com.solvito.newer.tiku.live_activity;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.ExpressInfo;
import com.solvito.tiku.json.UserInfoParser;
import com.solvito.tiku.live.ChatFragment;
import com.solvito.tiku.live.LivePlayInfo;
import com.solvito.tiku.live.VoteAnswerWindow;
import com.solvito.tiku.live.VoteWindow;
import com.solvito.tiku.live.chat.PublicChatManager;
import com.solvito.tiku.socket.SocketDataManager;
import com.solvito.tiku.socket.SocketManager;
import com.solvito.tiku.socketInfo.CommentInfo;
import com.solvito.tiku.socketInfo.CommentType;
import com.solvito.tiku.socketListener.SocketListener;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.view.ChatEditText;
import com.gensee.vote.VoteGroup;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import master.flame.danmaku.controller.IDanmakuView;

public class PlayerLiveActivity extends BaseFragmentActivity
        implements RtComp.Callback, IVoteCallBack, View.OnClickListener, View.OnLayoutChangeListener, SocketListener{

    public TextView mHandUp;
    public GridView mGridView;

    private ColorTextView mTvLineShuaTi;
    private ColorTextView mTvLineZhiNeng;
    private ColorTextView mTvLineJieXi;
    private ColorButton mBtnShuaTi;
    private ColorButton mBtnZhiNeng;
    private ColorButton mBtnJieXi;
    private RtSimpleImpl simpleImpl;
    private RtSdk rtSdk;
    private IDanmakuView mDanmakuView;
    private String rtParam;

    private VoteWindow voteDialog;
    private VoteAnswerWindow voteAnswerDialog;

    public long beginTime = 0;
    public String mBuySuccess = "";
    private ChatFragment mChatFragment;
    private int bShuaTi;
    public String courseId;
    public String courseName;
    private ColorButton mExpressionButton;
    private ChatEditText mChatEditText;
    private ColorTextView mSendmsgButton;

    private SocketDataManager mSocketDataManager;// 收发基类 发消息接收消息
    private SocketManager mScoManager;// socket连接

    private LivePlayInfo mLivePlayInfo;
    private boolean initUserComplete = false;
    private Boolean mIsRunning;

    class GetUserInfoRunnable implements Runnable {

        private String getExerciseCountURL() {
            String url = String.format(getString(R.string.url_getuserinfo), ""
                    + ExamApplication.getAccountInfo().userId);
            return url;
        }

        @Override
        public void run() {
            String url = getExerciseCountURL();
            try {
                HttpDownload download = new HttpDownload(url);
                Log.v("PersonalCenter", "getmAccoutInfo--url = " + url);
                UserInfoParser.parser(download.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void selectShuaTi() {
        MySharedPreferences.getMySharedPreferences(this).setIntValue("Live_Index", 0);
        bShuaTi = 0;
        if (mChatFragment != null) {
            mChatFragment.initWidget(mHandUp, mChatEditText, mSendmsgButton, mExpressionButton, mGridView,
                    findViewById(R.id.rl_private));
        }
    }

    protected void selectZhiNeng() {
        MySharedPreferences.getMySharedPreferences(this).setIntValue("Live_Index", 1);
        bShuaTi = 1;
        findViewById(R.id.rl_private).setVisibility(View.GONE);
    }

    protected void selectJieXi() {
        MySharedPreferences.getMySharedPreferences(this).setIntValue("Live_Index", 2);
        bShuaTi = 2;
    }

    /**
     * 切换
     */
    public void showColor() {
        if (bShuaTi == 0) {
            mBtnShuaTi.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnZhiNeng.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnJieXi.setTextColorResource(R.attr.new_wenzi_shen);
            mTvLineShuaTi.setBackResource(R.attr.new_wenzi_cheng);
            mTvLineZhiNeng.setBackResource(R.attr.new_fenge_line);
            mTvLineJieXi.setBackResource(R.attr.new_fenge_line);
            selectShuaTi();
            if (initUserComplete) {
                findViewById(R.id.ll_bottoms).setVisibility(View.VISIBLE);
            }
        } else if (bShuaTi == 1) {
            mTvLineShuaTi.setBackResource(R.attr.new_fenge_line);
            mTvLineJieXi.setBackResource(R.attr.new_fenge_line);
            mTvLineZhiNeng.setBackResource(R.attr.new_wenzi_cheng);
            mBtnShuaTi.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnZhiNeng.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnJieXi.setTextColorResource(R.attr.new_wenzi_shen);
            selectZhiNeng();
            findViewById(R.id.ll_bottoms).setVisibility(View.GONE);
        } else if (bShuaTi == 2) {
            mTvLineJieXi.setBackResource(R.attr.new_wenzi_cheng);
            mBtnJieXi.setTextColorResource(R.attr.new_wenzi_cheng);
            mTvLineShuaTi.setBackResource(R.attr.new_fenge_line);
            mTvLineZhiNeng.setBackResource(R.attr.new_fenge_line);
            mBtnShuaTi.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnZhiNeng.setTextColorResource(R.attr.new_wenzi_shen);
            selectJieXi();
            findViewById(R.id.ll_bottoms).setVisibility(View.GONE);
        }

    }

    // Reads the hidden system dimension status_bar_height via reflection
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onInited(String rtParam) {
        this.rtParam = rtParam;
        simpleImpl.joinWithParam("", rtParam);

    }

    @Override
    public void onErr(int errCode) {
        switch (errCode) {
            case 0:
                toast("直播间不存在");
                break;
            case -100:
                toast("domain不正确");
                break;
            case -107:
                toast("initParam 不正确");
                break;
            case -106:
                toast("请选择正确服务类型（webcast meeting training）");
                break;
            case -104:
                toast("请检查网络");
                break;
            case -101:
                toast("连接超时，请重试");
                break;
            case 4:
                toast("口令错误");
                break;
            default:
                toast("初始化错误，错误码：" + errCode + ",请查对");
                break;
        }

    }

    private void leaveCast() {
        try {
            PublicChatManager chatManager = PublicChatManager.getIns();
            if (chatManager != null) {
                chatManager.clearAll();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            simpleImpl.leave(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsRunning = false;
        ExamApplication.UserInPlay = false;
        leaveCast();
        mSocketDataManager.SendData(
                SocketDataManager.getSocketDataInstance().creatLoginComent(CommentType.loginOut,
                        mLivePlayInfo.isVodLive(), mLivePlayInfo.getCourseID()));
        mScoManager.closeScoket();
        SocketDataManager.getSocketDataInstance().SendData(new CommentInfo());
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    public void saveTime() {
        new Thread() {

            @Override
            public void run() {
                try {
                    List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map1.put("key", "CourseID");
                    map1.put("value", mLivePlayInfo.getCourseID() + "");
                    map2.put("key", "learnDurationLen");
                    map2.put("value", ((System.currentTimeMillis() / 1000 - beginTime)) + "");
                    params.add(map1);
                    params.add(map2);
                    HttpUtil.post(getResources().getString(R.string.url_zhibo_save), params);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void toast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyToast.show(getApplicationContext(), msg, 0);
            }
        });
    }

    public void CancelDialog() {
        new DialogUtils(this, 2, "亲，真的要离开么？", new String[] { "取消", "确认" }, false,
                new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        saveTime();
                        leaveCast();
                        finish();
                        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
                    }
                });

    }

    @Override
    public void onVoteAdd(VoteGroup arg0) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onVoteDeadline(VoteGroup arg0) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (voteDialog != null && voteDialog.isShowing())
                    voteDialog.dismiss();
            }
        });
    }

    @Override
    public void onVoteDel(VoteGroup arg0) {

    }

    @Override
    public void onVoteJoinConfirm(boolean arg0) {

    }

    @Override
    public void onVotePostUrl(String arg0, long arg1) {

    }

    @Override
    public void onVotePublish(final VoteGroup arg0) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (voteDialog == null) {
                    voteDialog = new VoteWindow(PlayerLiveActivity.this, R.style.MyDialogStyleBottom);
                    Window window = voteDialog.getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.AnimBottom);
                } else if (voteDialog != null && voteDialog.isShowing())
                    voteDialog.dismiss();
                if (voteAnswerDialog != null && voteAnswerDialog.isShowing())
                    voteAnswerDialog.dismiss();

                try {
                    voteDialog.init(rtSdk, arg0);
                    voteDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVotePublishResult(final VoteGroup arg0) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (voteAnswerDialog == null) {
                    voteAnswerDialog = new VoteAnswerWindow(PlayerLiveActivity.this, R.style.MyDialogStyleBottom);
                    Window window = voteAnswerDialog.getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.AnimBottom);
                } else if (voteAnswerDialog != null && voteAnswerDialog.isShowing())
                    voteAnswerDialog.dismiss();

                if (voteDialog != null && voteDialog.isShowing())
                    voteDialog.dismiss();
                try {
                    voteAnswerDialog.init(rtSdk, arg0);
                    voteAnswerDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVoteSubmit(VoteGroup arg0) {

    }

    public void reFreshExpressInfoDilog(ExpressInfo expressInfo) {
        if (expressInfo == null || expressInfo.NeedExpress == 0) {
            BuySuccess1Dialog buySuccessDialog = new BuySuccess1Dialog(
                    PlayerLiveActivity.this, R.style.dialog, true);
            buySuccessDialog.show();
        } else if (expressInfo.NeedExpress == 1) {
            BuySuccess1Dialog buySuccessDialog = new BuySuccess1Dialog(
                    PlayerLiveActivity.this, R.style.dialog, false);
            buySuccessDialog.show();
        } else {
            mBuySuccessDialog = new BuySuccessAdressDialog(
                    PlayerLiveActivity.this, R.style.dialog, expressInfo);
            mBuySuccessDialog.show();
        }
    }

    private BuySuccessAdressDialog mBuySuccessDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideSoftWindow();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 289:
                    mBuySuccess = "购买阅后即焚";
                    break;
                case 279:
                    mBuySuccess = "购买章节课";
                    break;
                case 278:
                    mBuySuccess = "购买讲义";
                    break;
                case 292:
                    mBuySuccess = "购买精品3套卷";
                    break;
                case 290:
                    mBuySuccess = "购买全真模考";
                    break;
                case 288:
                    mBuySuccess = "购买教材同步";
                    break;
                case 280:
                    mBuySuccess = "购买高频考点";
                    break;
                case 281:
                    mBuySuccess = "购买高频错题";
                    break;
                case 546:
                    if (mBuySuccessDialog != null) {
                        mBuySuccessDialog.refreshDialogMsg();
                    }
                    return;
                case 274:
                    mBuySuccess = "购买直播课";
                    break;
                case 273:
                    mBuySuccess = "购买VIP课";
                    courseId = ExamApplication.VIP_CourserId;
                    courseName = ExamApplication.VIP_CourserName;
                    Utils.executeTask(new ExpressInfoRunnable());
                    Utils.executeTask(new GetUserInfoRunnable());
                    return;

                case 275:
                    mBuySuccess = "关注微信公众号";
                    break;
                case 276:
                    mBuySuccess = "加入QQ群";
                    break;
                case 277:
                    mBuySuccess = "下载App";
                    break;
                case 291:
                    mBuySuccess = "购买提分密卷";
                    break;
                default:
                    mBuySuccess = "购买课程";
                    break;

            }
            BuySuccessDialog buySuccessDialog = new BuySuccessDialog(PlayerLiveActivity.this,
                    R.style.dialog);
            buySuccessDialog.show();
        }
    }

    @Override
    public void onCardEnd() {

    }

    @Override
    public void onCardPublish(Card arg0) {

    }

    @Override
    public void onCardResultPublish(int arg0, int arg1, int[] arg2, int[] arg3) {
    }

    @Override
    public void onCardSubmit(long arg0, int[] arg1) {

    }

    // 小能
    private DisplayMetrics dm;
    private int screenWidth = 0;
    private int screenHeight = 0;

    private ArrayList<Fragment> list;

    private void initXNzhixun() {
        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 50;
    }

}
