package com.solvito.newer.tiku.live_activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.test_activity.RechargeActivity;
import com.solvito.newer.tiku.tools.DialogLiveBack;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.live.ChatFragment;
import com.solvito.tiku.live.LiveContrFragment;
import com.solvito.tiku.live.LivePlayInfo;
import com.solvito.tiku.live.LiveTeacherFragment;
import com.solvito.tiku.socketListener.SocketListener;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.GiftPanelView;
import com.solvito.tiku.view.GiftPanelViewTran;
import com.solvito.tiku.view.MoveLayout;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.callback.IVoteCallBack;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.UserInfo;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import java.util.ArrayList;
import master.flame.danmaku.controller.IDanmakuView;

public class PlayerLiveActivity extends BaseFragmentActivity implements RtComp.Callback,IVoteCallBack, View.OnClickListener,View.OnLayoutChangeListener,SocketListener {

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }



    public TextView mHandUp;

    protected boolean audioAvailable;




    /**
     * 展开聊天
     */
    public GridView mGridView;
    private LinearLayout lyTop2;
    private ColorButton mExpressionButton;
    private ChatEditText mChatEditText;
    private ChatEditText Et_Barrage_content;
    private GSVideoView videoView;
    private GSVideoView smallVideoView;
    private GSDocViewGx docView;
    private GSDocViewGx smallDocView;

    private ViewPager mViewPager;
    private ArrayList<Fragment> list;
    private int bShuaTi;
    private ColorTextView mSendmsgButton;
    private GiftPanelViewTran mGiftPanelViewTran;
    private GiftPanelView mGiftPanelView;
    private ColorImageView gift_pay;
    private ColorImageView gift_send;
    private LinearLayout gifteffect;
    private IDanmakuView mDanmakuView;
    private MoveLayout smallLayout;
    private RelativeLayout re_kou;
    private FrameLayout guide;
    private ImageView mXiaonengIconBtn;
    private ImageView mAddWeiXinIconBtn;
    private LinearLayout mZiLiaoLayout;
    private LivePlayInfo mLivePlayInfo;
    private HeadMasterInfo mHeadMasterInfo;
    private Runnable mZiliaoRunnable;
    private UserInfo self;
    private RtSdk rtSdk;
    private RtSimpleImpl simpleImpl;

    private boolean isFull;//当前界面是否全屏的值
    private boolean isDisplay;
    private boolean isSoftShow = false;
    private boolean initUserComplete = false;
    private boolean bIsVedio = false;
    private boolean isClose = false;
    private View mRlTitle;// 标题栏
    private boolean mControlAudio = false;
    private ImageView mIvBigSmall;
    private ImageView mIvHand;
    private int mCourseNoticeState;
    private LinearLayout lin_teacher_total_wanpiao;//课程咨询、主播信息、教师授课安排
    private LinearLayout lin_teacher_total_wanpiao_full;//全屏时课程咨询、主播信息、教师授课安排
    private ImageView mIvPptVedio;


    private LiveContrFragment mLiveContrFragment;
    private LiveTeacherFragment mLiveTeacherFragment;
    private ChatFragment mChatFragment;
    private HandupDialog mHandDialog;

    private void initData(UserInfo userInfo)
    {
        initUserComplete  = true;
        findViewById(R.id.ll_bottoms).setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_caching).setVisibility(View.GONE);
        findViewById(R.id.pb_caching).setVisibility(View.GONE);
        list = new ArrayList<Fragment>();
        mChatFragment = new ChatFragment(rtSdk);
        mChatFragment.initWidget(mHandUp,mChatEditText,mSendmsgButton,mExpressionButton,mGridView,findViewById(R.id.rl_private));
        mLiveContrFragment = new LiveContrFragment();
        mLiveTeacherFragment = new LiveTeacherFragment(mLivePlayInfo);
        mLiveTeacherFragment.setSwitchButton(mCourseNoticeState);
        list.add(mChatFragment);
        list.add(mLiveTeacherFragment);
        list.add( mLiveContrFragment);

        mIvHand.setVisibility(View.VISIBLE);

        mIvHand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				/*
				 * 学生设备音频可用后，才可以举手。
				 */

                TouristManager.onClick(PlayerLiveActivity.this, 2,9,true,"课堂互动请登录/注册。", new TouristManager.ClickListener() {
                    @Override
                    public void onClick() {
                        onClickRoomHandup();
                    }
                });

            }
        });
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bShuaTi = position;
                showColor();
                mGiftPanelView.setVisibility(View.GONE);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mViewPager.setCurrentItem(bShuaTi);
        Utils.executeTask(new HeadMasterRunnable(false,""+mLivePlayInfo.masterId));

    }
    private void onClickRoomHandup() {
        {
            if (!audioAvailable) {
                MyToast.show(PlayerLiveActivity.this, "您的音频设备不可用", 0);
            } else {
                this.rtSdk.roomHandup("", null);
                mHandDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rtSdk != null) {
            rtSdk.audioOpenSpeaker(null);
        }
        findViewById(R.id.ll_bottoms).addOnLayoutChangeListener(this);
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        refreshYuanbaoNumber();

        boolean isShowGuide = MySharedPreferences.getMySharedPreferences(PlayerLiveActivity.this).getbooleanValue("isShowGuide",true);
        if (isShowGuide)
        {
            guide = (FrameLayout) findViewById(R.id.guide);
            guide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    guide.setVisibility(View.GONE);
                    MySharedPreferences.getMySharedPreferences(PlayerLiveActivity.this).setbooleanValue("isShowGuide",false);
                }
            });
            guide.setVisibility(View.VISIBLE);
        }
        if(mLiveTeacherFragment != null){
            mLiveTeacherFragment.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rtSdk != null) {
            if (!mControlAudio) {
                rtSdk.audioCloseSpeaker(null);
                mControlAudio = false;
            }
        }
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checked_left1:
                onBackPressed();
                break;
            case R.id.checked_right:
                onCheckedRight();
                break;
            case R.id.iv_ppt_vedio:
                onClickPPtVedio();
                break;
            case R.id.iv_big_small:
                int mTypeBig = getRequestedOrientation();
                switch (mTypeBig) {
                    case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        mTypeBig = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        ViewGroup.LayoutParams params = findViewById(R.id.rl_vedio_ppt).getLayoutParams();
                        params.width = UiUtil.getScreenHeight();
                        params.height = UiUtil.getScreenWidth();
                        findViewById(R.id.rl_vedio_ppt).setLayoutParams(params);
                        break;
                    default:
                        mTypeBig = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                        params = findViewById(R.id.rl_vedio_ppt).getLayoutParams();
                        params.width = UiUtil.getScreenHeight();
                        params.height = UiUtil.getScreenHeight() * 3 / 4;
                        findViewById(R.id.rl_vedio_ppt).setLayoutParams(params);
                }
                setRequestedOrientation(mTypeBig);
                break;
            case  R.id.btn_shuati:
                if (bShuaTi != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.btn_zhineng:
                if (bShuaTi != 1) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.btn_jiexi:
                if (bShuaTi != 2) {
                    mViewPager.setCurrentItem(2);
                }
                break;
            case R.id.gift_pay:
                TouristManager.onClick(PlayerLiveActivity.this, 2,9,true,  new TouristManager.ClickListener() {
                    @Override
                    public void onClick() {
                        onClickGfiftPay();
                    }
                });

                break;
            case R.id.gift_send:
                TouristManager.onClick(PlayerLiveActivity.this, 2,9,true,"登录/注册后即可给老师发送礼物。", new TouristManager.ClickListener() {
                    @Override
                    public void onClick() {
                        onClickGftSend();
                    }
                });

                break;
        }
    }

    private void onClickGftSend() {
        hideSmallVideo();
        hideSoftWindow();
        mGiftPanelView.setVisibility(View.VISIBLE);
        if (mChatFragment != null) {
            mChatFragment.hintChatExpression();
        }

        refreshYuanbaoNumber();
    }

    private void onClickGfiftPay() {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    private void onCheckedRight() {
        ShareUtils shareutis = new ShareUtils(this,"我在学习《"+mLivePlayInfo.getShortSlogan()+"》直播课，你也来吧！这老师讲的很好！",
                BitmapFactory.decodeResource(getResources(), R.drawable.share_img),
                mLivePlayInfo.getLiveUrl(),getString(R.string.app_in_name)+"直播间",false);
        shareutis.share();
    }
    private void onClickPPtVedio() {
        isClose = false;
        if (bIsVedio) {
            mIvPptVedio.setBackgroundResource(R.drawable.selector_live_vedio);
            bIsVedio = false;
            smallLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            docView.setVisibility(View.VISIBLE);
            simpleImpl.setGSDocViewGx(docView);
            simpleImpl.setVideoView(smallVideoView);
            smallVideoView.setVisibility(View.VISIBLE);
            smallDocView.setVisibility(View.GONE);

        } else {
            bIsVedio = true;
            mIvPptVedio.setBackgroundResource(R.drawable.selector_live_ppt);
            smallLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            docView.setVisibility(View.GONE);
            simpleImpl.setVideoView(videoView);
            simpleImpl.setGSDocViewGx(smallDocView);
            smallVideoView.setVisibility(View.GONE);
            smallDocView.setVisibility(View.VISIBLE);
        }
    }
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你已经被踢出");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PlayerLiveActivity.this.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void dialogLeave() {
        DialogLiveBack dialogLeave = new DialogLiveBack(PlayerLiveActivity.this,mHeadMasterInfo, new OnDialogListener() {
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
                overridePendingTransition(R.anim.animation,
                        R.anim.animation_right_out);
            }

            @Override
            public void onOutCancel() {
                super.onOutCancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mZiLiaoLayout.getVisibility() == View.VISIBLE) {
            mZiLiaoLayout.setVisibility(View.GONE);
            mHandler.removeCallbacks(mZiliaoRunnable);
        } else {
            int type = getRequestedOrientation();
            if(mGiftPanelViewTran.getVisibility() == View.VISIBLE){
                mGiftPanelViewTran.setVisibility(View.GONE);
            }else if (type != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    && type != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
                    mGridView.setVisibility(View.GONE);
                    setXiaoNengWexinVisible();
                    hideSoftWindow();
                } else {
                    if (mGiftPanelView.getVisibility() == View.VISIBLE) {
                        mGiftPanelView.setVisibility(View.GONE);
                    } else {
                        if (self != null) {
                            dialogLeave();
                        } else {
                            leaveCast();
                            finish();
                            overridePendingTransition(R.anim.animation,
                                    R.anim.animation_right_out);
                        }
                    }
                }
            } else {
                type = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                ViewGroup.LayoutParams params = findViewById(R.id.rl_vedio_ppt).getLayoutParams();
                params.width = UiUtil.getScreenHeight();
                params.height = UiUtil.getScreenHeight() * 3 / 4;
                findViewById(R.id.rl_vedio_ppt).setLayoutParams(params);
                this.setRequestedOrientation(type);
            }

        }

    }



    private void toastMsg(final String msg) {
        if (null != msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gifteffect.setY(UiUtil.getScreenHeight() - gifteffect.getMeasuredHeight() - 50);
            videoFullScreen();
            mDanmakuView.show();

        } else {
            gifteffect.setY(UiUtil.getScreenWidth() * 3 / 4 + Utils.dip2px(this,30));
            videoNormalScreen();
            mDanmakuView.hide();

        }
    }

    private void full(boolean enable) {
        isFull = enable;
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    public void hideFullSoftWindow() {
        isSoftShow = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(Et_Barrage_content.getWindowToken(), 0);
    }

    public void hideSoftWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
    }
    private void videoFullScreen() {
        lyTop2.setVisibility(View.GONE);
        if (mXiaonengIconBtn != null) {
            mXiaonengIconBtn.setVisibility(View.GONE);
        }
        if (mAddWeiXinIconBtn != null) {
            mAddWeiXinIconBtn.setVisibility(View.GONE);
        }

        if (mZiLiaoLayout != null) {
            mZiLiaoLayout.setVisibility(View.GONE);
            mHandler.removeCallbacks(mZiliaoRunnable);
        }
        if (re_kou != null) {
            re_kou.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.ll_bottoms).setVisibility(View.GONE);
        mGiftPanelView.setVisibility(View.GONE);

        full(true);

        refreshControlBar(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(101, 2000);
    }

    private void videoNormalScreen() {
        if (mXiaonengIconBtn != null && ExamApplication.RapeXiaoNeng) {
            mXiaonengIconBtn.setVisibility(View.VISIBLE);
        }
        if (mAddWeiXinIconBtn != null && mHeadMasterInfo != null
                && mHeadMasterInfo.masterId != 0) {
            mAddWeiXinIconBtn.setVisibility(View.VISIBLE);
        }
        lyTop2.setVisibility(View.VISIBLE);
        mGiftPanelViewTran.setVisibility(View.GONE);
        if (bShuaTi == 0)
            findViewById(R.id.ll_bottoms).setVisibility(View.VISIBLE);
        full(false);
        refreshControlBar(View.VISIBLE);
    }

    private void setLayoutVisibility(int visibility, boolean isDisplay) {
        this.isDisplay = isDisplay;
        refreshControlBar(visibility);
        hideSoftWindow();

        if (mChatFragment != null) {
            mChatFragment.hintChatExpression();
        }

        if(!isFull){
            setXiaoNengWexinVisible();
        }
    }

    private void refreshControlBar(int visibility) {
        if (!isFull) {
            mRlTitle.setVisibility(visibility);
            lin_teacher_total_wanpiao.setVisibility(View.VISIBLE);
            lin_teacher_total_wanpiao_full.setVisibility(View.GONE);
            if (visibility == View.GONE) {
                mIvBigSmall.setVisibility(View.INVISIBLE);

            } else {
                mIvBigSmall.setVisibility(visibility);
            }
            mIvPptVedio.setVisibility(View.VISIBLE);
            Log.v("refreshControlBar", "refreshControlBar");
            if (visibility == View.VISIBLE) {
                if (mGiftPanelView != null) {
                    mGiftPanelView.setVisibility(View.GONE);
                }
            }
            dissPopButtomChat();
        } else {
            if (visibility == View.VISIBLE && mGiftPanelViewTran != null && mGiftPanelViewTran.getVisibility() == View.VISIBLE) {
                mGiftPanelViewTran.setVisibility(View.GONE);
                isDisplay  = false;
            } else {
                if (visibility == View.GONE) {
                    dissPopButtomChat();
                    if (mGiftPanelViewTran.getVisibility() == View.GONE) {
                        showSmallVedio();
                    }
                } else {
                    showPopButtomChat();
                    hideSmallVideo();
                }
                mIvBigSmall.setVisibility(View.INVISIBLE);
                mIvPptVedio.setVisibility(View.GONE);
                mRlTitle.setVisibility(View.GONE);
                lin_teacher_total_wanpiao.setVisibility(View.GONE);
                lin_teacher_total_wanpiao_full.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onTouchControlBarListener() {
        mHandler.removeMessages(101);
        if (mZiLiaoLayout != null) {
            mZiLiaoLayout.setVisibility(View.GONE);
            mHandler.removeCallbacks(mZiliaoRunnable);
        }
        if (isDisplay) {
            setLayoutVisibility(View.GONE, false);
        } else {
            setLayoutVisibility(View.VISIBLE, true);
            mHandler.sendEmptyMessageDelayed(101, 5000);
        }
    }

}
