/*
 * Plays one recorded class through the Gensee VODPlayer. Video is drawn into a GSVideoView and
 * slides into a GSDocViewGx, and a three-page ViewPager below holds chat, handout and comment
 * fragments. Player callbacks are turned into messages for mHandler, which runs on the main thread
 * and updates the seek bar, time labels and play button, or finishes the activity when playback
 * stops. The position (anyPosition) and duration (max) stored there drive the swipe gestures on
 * the video: a horizontal drag seeks, a vertical drag on the left half changes volume and one on
 * the right half changes brightness. The playback position is saved per play parameter in the
 * "VOD_RPOGRESS" preferences when the user confirms leaving, and it is restored in onVideoStart. A
 * background task loads a contact record that decides whether the add-contact button is shown.
 */
package com.solvito.tiku.live.vod;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.chapter.util.ParamsUtil;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.json.HeadMasterParser;
import com.solvito.tiku.live.VodChatFragment;
import com.solvito.tiku.util.DeviceUtil;
import com.solvito.tiku.util.MasterIdCountRunnable;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.XNConfig;
import com.solvito.tiku.view.AlwaysMarqueeTextView;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.common.GenseeConfig;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.GSDocView;
import com.gensee.rtlib.ChatResource;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

/**
 * Serves as its own click listener, VOD playback listener and seek-bar listener, so every callback
 * below works on the same fields.
 */
public class PlayerSingleVodActivity extends BaseFragmentActivity implements View.OnClickListener, VODPlayer.OnVodPlayListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Tag passed to GenseeLog and Log calls throughout the activity.
     */
    private static final String TAG = "PlayerDemoActivity";

    /**
     * Set by getVodIdOrLocalPath, true when the launching intent carries no "TeacherId" extra.
     * When true, initData starts in sensor landscape with danmaku shown, and onBackPressed treats
     * only a fixed LANDSCAPE request as landscape.
     */
    private boolean bLocal;


    private ImageView mChatOrNot;
    private ImageView mIvPptVedio;
    /**
     * Index of the selected pager page (0 chat, 1 handout, 2 comments). onPageSelected keeps it in
     * sync, showColor reads it to highlight the tab, and the tab buttons read it to skip a switch
     * to the page already shown.
     */
    private int bShuaTi;
    private ColorButton mBtnShuaTi;
    private ColorButton mBtnZhiNeng;
    private ColorButton mBtnZiXue;
    private ColorTextView mTvLineShuaTi;
    private ColorTextView mTvLineZhiNeng;
    private ColorTextView mTvLineZiXue;
    private ViewPager mViewPager;

    /**
     * Fragments in page order. MyPagerAdapter serves pages straight from this list, so its order
     * must match the tab indices used by bShuaTi and onClick.
     */
    private ArrayList<Fragment> list;

    private VodChatFragment mChatFragment;
    private HandoutLookFragment mDocFragment;
    private CommentVodFragment mCommentFragment;

    /**
     * True when the video surface is shown and the slide view hidden, false for the reverse. It
     * starts from the "DefaultShowVedio" extra and the iv_ppt_vedio button flips it.
     */
    private boolean bIsVedio = false;


    private TextView tv_double_play;

    public RelativeLayout mRlPrivate;
    private RelativeLayout mSpeedLayout;
    private RelativeLayout mBrightnessLayout;
    private RelativeLayout mVolumeLayout;
    private ImageView mSpeedIcon;
    private ImageView mVolumeIcon;
    private TextView mSpeedText;
    private TextView mSpeedText2;
    private ProgressBar mProgressBar1;
    private ProgressBar mProgressBar2;
    private ProgressBar mProgressBar3;


    public Button mBtnPrivate;

    private FrameLayout guide;

    public long beginTime = 0;
    /**
     * Holds the play parameter given to the player, either a local path or a vod id. It is also
     * the preference key for the saved playback position, so the same class resumes where it was
     * left.
     */
    private String vodIdOrLocalPath;

    private BaseDanmakuParser mParser;
    private IDanmakuView mDanmakuView;

    private DanmakuContext mContext;
    private ImageView mIvBigSmall;
    private LinearLayout lyTop2;

    /**
     * Stays null until initPlayer finds a usable play parameter. release() sets it back to null,
     * and stopPlay, seekTo and onStopTrackingTouch check for null before use.
     */
    private VODPlayer mGSOLPlayer;

    private GSVideoView videoView;
    private GSDocViewGx docView;
    private List<DocInfo> docInfos;
    private CheckedTextView mCheckedTitle;
    private CheckedTextView mCheckedLeft;
    private CheckedTextView mCheckedRight;
    private View mRlTitle;
    private View mRlSeek;
    private TextView mAllTimeTextView;
    private TextView mNowTimeTextview;
    private SeekBar mSeekBarPlayViedo;
    private ImageView mPauseScreenplay;
    /**
     * Player state as reported by callbacks: 0 while playing, 1 after MSG_ON_PAUSE. The play
     * button uses it to choose pause() or resume(), so the toggle follows the state the player
     * confirmed rather than the last tap.
     */
    private int VIEDOPAUSEPALY = 0;
    /**
     * True while the user drags the seek bar. MSG_ON_POSITION updates are ignored during that time
     * so the thumb is not pulled back under the finger. A seek callback clears it again.
     */
    private boolean isTouch = false;
    private ImageView mIvLiveBg;

    private AlwaysMarqueeTextView mTvMessage;

    /**
     * Written by HeadMasterRunnable on a worker thread and read on the UI thread. It stays null
     * until the download succeeds. A masterId of 0 keeps the add-contact button hidden.
     */
    private HeadMasterInfo mHeadMasterInfo = null;
    private int mMasterId;
    /**
     * Full-size bitmap decoded by getBitmap. ShareQCimage shares it with the scaled copy and then
     * recycles it.
     */
    private Bitmap bm;
    private ImageView mXiaonengIconBtn;
    private Button mAddWeiXinIconBtn;
    private MyDialog mMyDialog;

    // 播放器消息处理交于mHandler统一处理
    private Handler mHandler = new Handler() {
        // Runs every player event on the main thread. Codes 1 to 10 come from the MSG interface
        // and are sent by the listener callbacks. The local codes 101 (hide the control bars), 102
        // (hide the placeholder background) and 103 (hide the marquee text) are sent from inside
        // the activity.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG.MSG_ON_INIT:// 播放器资源初始化完毕
                    isPrepared = true;
                    mPauseScreenplay.setClickable(true);
                    mPauseScreenplay.setImageResource(R.drawable.selector_btn_play);

                    // Duration in milliseconds becomes the seek bar range, so bar progress is also
                    // in milliseconds. getTime takes seconds; for example, 5,400,000 ms gives 5400
                    // s and "01:30:00".
                    max = (Integer) msg.obj;
                    mSeekBarPlayViedo.setMax(max);
                    int ms = max / 1000;
                    mAllTimeTextView.setText(getTime(ms));
                    // Readiness removes the placeholder background drawn over the video area.
                    mHandler.sendEmptyMessage(102);
                    break;
                case MSG.MSG_ON_STOP:// 播放结束消息
                    isPrepared = false;
                    // Resets the saved position to 0 so that the next open of a finished class
                    // starts from the beginning. commit() writes synchronously before finish()
                    // ends the activity.
                    getSharedPreferences("VOD_RPOGRESS", 0).edit().putInt(vodIdOrLocalPath, 0).commit();

                    Toast.makeText(getApplicationContext(), "播放结束", 0).show();
                    finish();

                    break;
                case MSG.MSG_ON_POSITION:// 播放进行时，回调给当前的播放位置
                    // While the seek bar thumb is held, position reports are dropped.
                    if (isTouch) {
                        return;
                    }
                    isTouch = false;
                    // Kept in milliseconds. The gesture seek code adds its offset to this value
                    // and clamps the sum against max.
                    anyPosition = (Integer) msg.obj;
                    mSeekBarPlayViedo.setProgress(anyPosition);
                    int anyMs = anyPosition / 1000;
                    mNowTimeTextview.setText(getTime(anyMs));
                    break;
                case MSG.MSG_ON_VIDEOSIZE:

                    break;
                case MSG.MSG_ON_PAGE:

                    break;
                case MSG.MSG_ON_SEEK:// 拖动播放的回调，同样刷新当前位置
                    // A finished seek ends the drag state, so later position reports move the bar
                    // again.
                    isTouch = false;
                    anyPosition = (Integer) msg.obj;
                    mSeekBarPlayViedo.setProgress(anyPosition);
                    int seekMs = anyPosition / 1000;
                    mNowTimeTextview.setText(getTime(seekMs));
                    break;
                case MSG.MSG_ON_AUDIOLEVEL:
                    break;
                case MSG.MSG_ON_ERROR:
                    isPrepared = false;
                    // Codes 1 to 5 map to toasts for failed play, pause, resume, stop and seek.
                    // Any other code clears isPrepared without showing anything.
                    int err = (Integer) msg.obj;
                    switch (err) {
                        case 1:
                            Toast.makeText(getApplicationContext(), "播放失败", 0).show();
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), "暂停失败", 0).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), "恢复失败", 0).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), "停止失败", 0).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), "进度变化失败", 0).show();
                            break;
                    }

                    break;
                case MSG.MSG_ON_PAUSE:
                    // After a confirmed pause, the next tap on the play button calls resume().
                    VIEDOPAUSEPALY = 1;
                    mPauseScreenplay.setImageResource(R.drawable.selector_btn_pause);
                    break;
                case MSG.MSG_ON_RESUME:
                    VIEDOPAUSEPALY = 0;
                    mPauseScreenplay.setImageResource(R.drawable.selector_btn_play);
                    break;
                // A delayed message scheduled by a slide tap (5 s) and by the danmaku toggle (2
                // s). Callers remove it before rescheduling, so only the latest pending hide is
                // delivered.
                case 101:
                    setLayoutVisibility(View.GONE, false);
                    break;
                case 102:
                    mIvLiveBg.setVisibility(View.GONE);
                    break;

                case 103:
                    mTvMessage.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    /**
     * Speeds that the speed button cycles through. Index 0 is normal speed, and
     * initDoublePlaySpeed fills the list in ascending order.
     */
    private List<PlaySpeed> mDoublePlaySpeed = new ArrayList<PlaySpeed>();
    /**
     * Index into mDoublePlaySpeed of the current speed, starting at 0 (normal).
     */
    private int mDoublePlaySeed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(3);
        // Keeps the screen awake for the whole time this activity is in front.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before the content view is set, so this call comes
        // before super.onCreate and setContentLayout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.player_vod_layout);

        hideTitleView();
        ChatResource.initChatResource(this);
        initWidget();

        setLayoutVisibility(View.VISIBLE, true);
        initDanmaku();
        initPlayer();
        initData();

        initDoublePlaySpeed();

        // Automatic brightness is switched off so that brightness drags take effect. The flag
        // remembers this so onPause can switch it back on.
        isAutoBrightness = DeviceUtil.isAutoBrightness(this);
        if (isAutoBrightness) {
            DeviceUtil.stopAutoBrightness(this);
        }
        mAudiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 最大音量
        maxVolume = mAudiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume bar works in tenths of a step. With a maximum of 15 the bar range is 150, and
        // a current volume of 7 shows as 70.
        mProgressBar1.setMax(maxVolume * 10);
        currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        mProgressBar1.setProgress(currentVolume * 10);

        // Fetches the contact record off the main thread. The add-contact button stays hidden
        // until it arrives with a non-zero masterId.
        Utils.executeTask(new HeadMasterRunnable());
    }

    /**
     * Only reachable from the add-contact button, which is made visible only after mHeadMasterInfo
     * has loaded with a non-zero masterId. Records a type-1 count, copies the contact's id to the
     * clipboard and shows a two-button dialog. The right button opens the messenger app's launcher
     * activity when the SDK reports a support level at or above a fixed threshold, and it records
     * a type-2 count.
     */
    private void showWeiXinDialog() {
        MobclickAgent.onEvent(this, "V4_add_weixin");
        Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId, 1));
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(mHeadMasterInfo.weChat);
        DialogUtils dialogUtils = new DialogUtils(this, 2, "已经成功复制“" + mHeadMasterInfo.masterName + "“的微信号啦！快去打开微信，加个好友吧！" + mHeadMasterInfo.masterName + "有问必答~", "好棒啊", new String[]{"加过了", "打开微信"}, true, new OnDialogListener() {

            @Override
            public void onRightButton() {
                IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
                api.registerApp(Keys.APP_ID);
                // Compares the supported API level reported by the IWXAPI against a fixed value.
                // Below it, the app is treated as not installed and only a toast is shown.
                boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
                if (isPaySupported) {
                    MobclickAgent.onEvent(PlayerSingleVodActivity.this, "V4_open_wexin");
                    Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId, 2));
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // A new task flag is added because this intent launches another application's
                    // main activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } else {
                    MyToast.show(PlayerSingleVodActivity.this, "检查是否安装微信", 1);
                }
            }
        });
        dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
        dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
    }


    /**
     * Must run on a worker thread because getBitmap opens a network connection. The sharing step
     * then goes back to the UI thread, where it dismisses mMyDialog, shares the 150x150 copy
     * together with the full bitmap bm, and recycles bm afterwards.
     */
    class ShareQCimage implements Runnable {
        String QCStrurl;

        public ShareQCimage(String QCStrurl) {
            this.QCStrurl = QCStrurl;
        }

        @Override
        public void run() {
            final Bitmap bitmap = getBitmap(QCStrurl);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyDialog.dismiss();
                    ShareUtils.SheraImageToChat(bitmap, bm);
                    // bm is null when the download or decode failed before it was assigned.
                    if (bm != null) {
                        bm.recycle();
                    }
                }
            });
        }
    }


    /**
     * Connects to the URL, decodes the whole stream into the bm field and returns a 150x150 scaled
     * copy. Any exception on the way is printed and null is returned, and bm then keeps whatever
     * it held before the failure.
     */
    private Bitmap getBitmap(String IconUrl) {
        Bitmap bitmap = null;
        try {
            URL m = new URL(IconUrl);
            URLConnection con = m.openConnection();
            HttpURLConnection http = ((HttpURLConnection) con);
            int length = http.getContentLength();
            con.connect();
            InputStream is = con.getInputStream();
            // Sizes the buffer to the reported content length when the server sends one, and uses
            // the default buffer otherwise (length -1 or 0).
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bitmap = Bitmap.createScaledBitmap(bm, 150, 150, true);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The order sets the cycle: the first tap on the speed button moves from index 0 (normal) to
     * 1.25x, and after 2.0x it wraps back to normal.
     */
    private void initDoublePlaySpeed() {
        mDoublePlaySpeed.add(PlaySpeed.SPEED_NORMAL);
        mDoublePlaySpeed.add(PlaySpeed.SPEED_125);
        mDoublePlaySpeed.add(PlaySpeed.SPEED_150);
        mDoublePlaySpeed.add(PlaySpeed.SPEED_175);
        mDoublePlaySpeed.add(PlaySpeed.SPEED_200);
    }

    /**
     * Reads the launch extras, builds the three fragments and wires the pager to the tab
     * highlight. It also applies the starting orientation and choice of view, so it must run after
     * initWidget and after initPlayer has set bLocal.
     */
    private void initData() {
        bIsVedio = getIntent().getBooleanExtra("DefaultShowVedio", false);
        mMasterId = getIntent().getIntExtra("masterId", -1);
        list = new ArrayList<>();
        mChatFragment = new VodChatFragment();
        // The handout fragment receives the lecture URL extra directly, which may be null when the
        // extra is absent.
        mDocFragment = new HandoutLookFragment(getIntent().getStringExtra("LectureUrl"));
        mCommentFragment = new CommentVodFragment();
        list.add(mChatFragment);
        list.add(mDocFragment);
        list.add(mCommentFragment);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 with three pages keeps every fragment alive while its page is off screen,
        // so the chat fragment can still take refresh calls from onChat.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Syncs the selected index before recolouring, because showColor reads only
                // bShuaTi.
                bShuaTi = position;
                showColor();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        mViewPager.setCurrentItem(0);
        // Local playback opens straight into landscape with the danmaku overlay and its toggle
        // shown, and the size toggle hidden. The video area's width and height are swapped in
        // advance of the rotation; for example, a 1080x1920 portrait screen gives a 1920x1080
        // area.
        if (bLocal) {
            mChatOrNot.setVisibility(View.VISIBLE);
            mDanmakuView.show();
            mIvBigSmall.setVisibility(View.GONE);

            int style = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;


            ViewGroup.LayoutParams params = findViewById(R.id.rl_vedio_ppt).getLayoutParams();

            params.width = UiUtil.getScreenHeight();
            params.height = UiUtil.getScreenWidth();

            findViewById(R.id.rl_vedio_ppt).setLayoutParams(params);

            setRequestedOrientation(style);
        } else {
            mIvBigSmall.setVisibility(View.VISIBLE);
            mChatOrNot.setVisibility(View.GONE);
            mDanmakuView.hide();
        }

        // The starting view comes from the "DefaultShowVedio" extra. The toggle icon always shows
        // the view the user would switch to.
        if (bIsVedio) {

            mIvPptVedio.setBackgroundResource(R.drawable.selector_live_ppt);
            videoView.setVisibility(View.VISIBLE);
            docView.setVisibility(View.GONE);
        } else {
            mIvPptVedio.setBackgroundResource(R.drawable.selector_live_vedio);
            videoView.setVisibility(View.GONE);
            docView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A non-empty local path takes precedence over the vod id. Null is returned when both are
     * empty. As a side effect it sets bLocal from whether the intent carries "TeacherId".
     */
    private String getVodIdOrLocalPath() {
        String vodId = getIntent().getStringExtra("play_param");
        String localpath = getIntent().getStringExtra("play_path");
        GenseeLog.d(TAG, "path = " + localpath + " vodId = " + vodId);
        String vodIdOrLocalPath = null;
        if (!StringUtil.isEmpty(localpath)) {
            vodIdOrLocalPath = localpath;
        } else if (!StringUtil.isEmpty(vodId)) {
            vodIdOrLocalPath = vodId;
        }

        if (getIntent().hasExtra("TeacherId")) {
            bLocal = false;
        } else {
            bLocal = true;
        }
        return vodIdOrLocalPath;
    }

    /**
     * Creates the player only once, binds it to both views and starts playback with this activity
     * as listener. When no play parameter is found it only shows a toast and leaves mGSOLPlayer
     * null.
     */
    private void initPlayer() {
        GenseeConfig.isNeedChatMsg = true;
        vodIdOrLocalPath = getVodIdOrLocalPath();
        if (null == vodIdOrLocalPath) {
            Toast.makeText(this, "路径不对", 0).show();
        } else if (null == mGSOLPlayer) // 初始化多媒体对象，playParam可以是vodid，也可以是全路径
        {
            mGSOLPlayer = new VODPlayer();
            mGSOLPlayer.setGSVideoView(videoView);
            mGSOLPlayer.setGSDocViewGx(docView);
            mGSOLPlayer.play(vodIdOrLocalPath, this, "", false);
        }

    }

    /**
     * Looks up the views, registers this activity and the gesture listener on them, applies the
     * day or night background, and sizes the video area to 4:3 of the screen width (1080 px wide
     * gives 810 px high).
     */
    public void initWidget() {
        mMyDialog = new MyDialog(this, R.style.dialog);

        // Library configuration set before the player is created in initPlayer.
        GenseeConfig.thirdCertificationAuth = false;

        lyTop2 = (LinearLayout) findViewById(R.id.top2_ly);

        mIvLiveBg = (ImageView) findViewById(R.id.iv_live_bg);

        // Theme 0 picks the day background; any other value picks the night one.
        if (ExamApplication.currentTheme == 0) {
            mIvLiveBg.setBackgroundResource(R.drawable.live_bg);
        } else {
            mIvLiveBg.setBackgroundResource(R.drawable.live_bg_night);
        }

        mChatOrNot = (ImageView) findViewById(R.id.iv_chat_or_not);
        mIvPptVedio = (ImageView) findViewById(R.id.iv_ppt_vedio);

        mTvMessage = (AlwaysMarqueeTextView) findViewById(R.id.tv_message);

        mRlTitle = findViewById(R.id.include);
        mRlSeek = findViewById(R.id.playerBottomLayout);
        mCheckedLeft = (CheckedTextView) findViewById(R.id.checked_left1);
        mCheckedRight = (CheckedTextView) findViewById(R.id.checked_right);
        mIvBigSmall = (ImageView) findViewById(R.id.iv_big_small);

        mSeekBarPlayViedo = (SeekBar) findViewById(R.id.skbProgress);
        mPauseScreenplay = (ImageView) findViewById(R.id.ImagePlay);
        mNowTimeTextview = (TextView) findViewById(R.id.videoDuration);
        mAllTimeTextView = (TextView) findViewById(R.id.playDuration);
        mViewPager = (ViewPager) findViewById(R.id.pager);


        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        mPauseScreenplay.setOnClickListener(this);

        mBtnShuaTi = (ColorButton) findViewById(R.id.btn_shuati);
        mBtnZhiNeng = (ColorButton) findViewById(R.id.btn_zhineng);
        mBtnZiXue = (ColorButton) findViewById(R.id.btn_zixue);
        mTvLineShuaTi = (ColorTextView) findViewById(R.id.line_shuati);
        mTvLineZhiNeng = (ColorTextView) findViewById(R.id.line_zhineng);
        mTvLineZiXue = (ColorTextView) findViewById(R.id.line_zixue);

        mCheckedTitle = (CheckedTextView) findViewById(R.id.title_bar);
        mCheckedTitle.setText("直播点播课");


        videoView = (GSVideoView) findViewById(R.id.videoCasting);
        videoView.setLongClickable(true);
        docView = (GSDocViewGx) findViewById(R.id.docView);
        // The slide view starts in fill mode. A double tap switches between fill and adapt mode.
        docView.showFillView();
        if (ExamApplication.currentTheme == 0) {
            docView.setBackgroundColor(Color.parseColor("#18c4c2"));
        } else {
            docView.setBackgroundColor(Color.parseColor("#1c7174"));
        }
        docView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {

            @Override
            public boolean onSingleClicked(GSDocView view) {
                GenseeLog.d(TAG, "onSingleClicked ");


                // A single tap hides visible bars at once and cancels any pending hide. Otherwise
                // it shows the bars and schedules a hide after 5 seconds, removing older hide
                // messages first so the timer restarts.
                if (isDisplay) {
                    setLayoutVisibility(View.GONE, false);
                    mHandler.removeMessages(101);
                } else {

                    setLayoutVisibility(View.VISIBLE, true);
                    mHandler.removeMessages(101);
                    mHandler.sendEmptyMessageDelayed(101,
                            5000);
                }
                return true;
            }

            @Override
            public boolean onDoubleClicked(GSDocView view) {
                GenseeLog.d(TAG, "onDoubleClicked ");
                Log.d(TAG, "onDoubleClicked");
                int docfillMode = view.getShowMode();
                // Any mode other than 1 switches to fill, and mode 1 switches to adapt, so
                // repeated double taps alternate between the two.
                if (docfillMode != 1) {
                    view.showFillView();
                } else {
                    view.showAdaptView();
                }
                return true;
            }

            @Override
            public boolean onEndHDirection(GSDocView view, int pageToFirst,
                                           int pageToEnd) {
                return false;
            }
        });

        tv_double_play = (TextView) findViewById(R.id.tv_double_play);
        tv_double_play.setOnClickListener(this);
        mChatOrNot.setOnClickListener(this);
        mIvPptVedio.setOnClickListener(this);
        mIvBigSmall.setOnClickListener(this);
        mCheckedLeft.setOnClickListener(this);
        mCheckedRight.setOnClickListener(this);
        mBtnShuaTi.setOnClickListener(this);
        mBtnZhiNeng.setOnClickListener(this);
        mBtnZiXue.setOnClickListener(this);

        // Touches on the video go through onTouchListener, which handles the seek, volume and
        // brightness swipes.
        videoView.setOnTouchListener(onTouchListener);


        // Portrait layout: the width equals the screen width and the height is three quarters of
        // it.
        ViewGroup.LayoutParams params = findViewById(R.id.rl_vedio_ppt).getLayoutParams();

        params.width = UiUtil.getScreenWidth();
        params.height = params.width * 3 / 4;

        findViewById(R.id.rl_vedio_ppt).setLayoutParams(params);

        showColor();

        // The detector must exist before the first touch reaches onTouchListener, which forwards
        // events to it.
        mGestureDetector = new GestureDetector(this, onGestureListener);

        mSpeedLayout = (RelativeLayout) findViewById(R.id.speed_layout);
        mSpeedIcon = (ImageView) findViewById(R.id.speed_icon);
        mSpeedText = (TextView) findViewById(R.id.speed_text);
        mSpeedText2 = (TextView) findViewById(R.id.speed_text2);
        mProgressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        mProgressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        mProgressBar3 = (ProgressBar) findViewById(R.id.progressBar3);

        mBrightnessLayout = (RelativeLayout) findViewById(R.id.brightness_layout);
        mVolumeLayout = (RelativeLayout) findViewById(R.id.volume_layout);
        mVolumeIcon = (ImageView) findViewById(R.id.volume_icon);

        mXiaonengIconBtn = (ImageView) findViewById(R.id.xiaoneng_icon_btn);
        mXiaonengIconBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XNConfig.StartXNActivity(PlayerSingleVodActivity.this);
            }
        });

        mAddWeiXinIconBtn = (Button) findViewById(R.id.add_weixin_icon_btn);
        mAddWeiXinIconBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWeiXinDialog();
            }
        });

        // A global application flag decides whether the help button appears.
        if (ExamApplication.RapeXiaoNeng) {
            mXiaonengIconBtn.setVisibility(View.VISIBLE);
        } else {
            mXiaonengIconBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds. For example, 3725
     * gives 1 h, 3725 % 3600 = 125 → 2 min, 125 % 60 = 5 s → "01:02:05". Hours are not wrapped, so
     * 100 hours prints as "100".
     */
    private String getTime(int allSecond) {
        int hour = allSecond / 3600;
        int min = (allSecond % 3600) / 60;
        int second = (allSecond % 3600) % 60;
        String strHour = String.format("%02d", hour);
        String strMin = String.format("%02d", min);
        String strSecond = String.format("%02d", second);

        return strHour + ":" + strMin + ":" + strSecond;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImagePlay:
                // The player state from callbacks decides the action. The icon changes only when
                // MSG_ON_PAUSE or MSG_ON_RESUME comes back.
                if (VIEDOPAUSEPALY == 0) {
                    mGSOLPlayer.pause();

                } else if (VIEDOPAUSEPALY == 1) {
                    mGSOLPlayer.resume();
                }
                break;
            case R.id.checked_left1:
                onBackPressed();
                break;
            case R.id.iv_ppt_vedio:

                if (bIsVedio) {
                    mIvPptVedio.setBackgroundResource(R.drawable.selector_live_vedio);
                    bIsVedio = false;
                    videoView.setVisibility(View.GONE);
                    docView.setVisibility(View.VISIBLE);
                } else {
                    bIsVedio = true;
                    mIvPptVedio.setBackgroundResource(R.drawable.selector_live_ppt);
                    videoView.setVisibility(View.VISIBLE);
                    docView.setVisibility(View.GONE);
                }

                break;
            case R.id.iv_big_small:
                // Any requested orientation other than portrait or sensor portrait switches to
                // sensor portrait with a 4:3 area and restores the help and contact buttons.
                // Otherwise it switches to sensor landscape with a full-screen area and hides both
                // buttons. onConfigurationChanged then handles the full-screen flags and the
                // danmaku overlay.
                int style = getRequestedOrientation();

                if (style != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && style != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                    style = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;


                    ViewGroup.LayoutParams params = findViewById(R.id.rl_vedio_ppt).getLayoutParams();

                    // Screen height is used as the portrait width because, while landscape, the
                    // long side is reported as the width.
                    params.width = UiUtil.getScreenHeight();
                    params.height = UiUtil.getScreenHeight() * 3 / 4;
                    findViewById(R.id.rl_vedio_ppt).setLayoutParams(params);


                    if (mXiaonengIconBtn != null && ExamApplication.RapeXiaoNeng) {
                        mXiaonengIconBtn.setVisibility(View.VISIBLE);
                    }

                    // The contact button returns only if the contact record loaded with a non-zero
                    // id, which matches the rule in HeadMasterRunnable.
                    if (mAddWeiXinIconBtn != null && mHeadMasterInfo != null && mHeadMasterInfo.masterId != 0) {
                        mAddWeiXinIconBtn.setVisibility(View.VISIBLE);
                    }

                } else {
                    style = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;


                    ViewGroup.LayoutParams params = findViewById(R.id.rl_vedio_ppt).getLayoutParams();

                    params.width = UiUtil.getScreenHeight();
                    params.height = UiUtil.getScreenWidth();

                    findViewById(R.id.rl_vedio_ppt).setLayoutParams(params);

                    if (mXiaonengIconBtn != null) {
                        mXiaonengIconBtn.setVisibility(View.GONE);
                    }

                    if (mAddWeiXinIconBtn != null) {
                        mAddWeiXinIconBtn.setVisibility(View.GONE);
                    }


                }
                setRequestedOrientation(style);
                break;
            case R.id.btn_shuati:
                if (bShuaTi != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.btn_zhineng:
                if (bShuaTi != 1) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.tv_double_play:

                onTvDoublePlay();
                break;
            case R.id.iv_chat_or_not:
                // Goes through TouristManager first, which may show a login or register prompt
                // before the toggle callback runs. The callback flips isShowDanmu, changes the
                // icon, shows or hides the overlay, and schedules the control bars to hide 2
                // seconds later.
                TouristManager.onClick(this, 2, 9, true,
                        "为更好的学习体验，请登录/注册。", new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                if (isShowDanmu) {
                                    Toast.makeText(PlayerSingleVodActivity.this, "弹幕已关闭！", 1).show();
                                    isShowDanmu = false;
                                    mChatOrNot.setImageResource(R.drawable.selector_vod_chat_not);
                                    mDanmakuView.hide();
                                } else {
                                    Toast.makeText(PlayerSingleVodActivity.this, "弹幕已开启！", 1).show();
                                    isShowDanmu = true;
                                    mChatOrNot.setImageResource(R.drawable.selector_vod_chat_ok);
                                    mDanmakuView.show();
                                }

                                mHandler.sendEmptyMessageDelayed(101, 2000);
                            }
                        }
                );

                break;
            case R.id.btn_zixue:
                if (bShuaTi != 2) {
                    mViewPager.setCurrentItem(2);
                }
                break;
        }
    }

    /**
     * Advances and wraps the speed index. With five entries the index runs 0,1,2,3,4 and then back
     * to 0. The new speed is sent to the player, whose result is only logged, and the label is
     * chosen by matching the selected speed, defaulting to "1.0x".
     */
    private void onTvDoublePlay() {
        mDoublePlaySeed++;
        if (mDoublePlaySeed > mDoublePlaySpeed.size() - 1) {
            mDoublePlaySeed = 0;
        }
        mGSOLPlayer.setSpeed(mDoublePlaySpeed.get(mDoublePlaySeed), new OnTaskRet() {

            @Override
            public void onTaskRet(boolean ret, int code, String desc) {
                Log.v("setSpeed", "arg0 == " + ret + ",arg2: " + desc);
            }
        });
        String tvDoubleText = "1.0x";
        if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_NORMAL)) {
            tvDoubleText = "1.0x";
        } else if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_125)) {
            tvDoubleText = "1.25x";
        } else if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_150)) {
            tvDoubleText = "1.50x";
        } else if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_175)) {
            tvDoubleText = "1.75x";
        } else if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_200)) {
            tvDoubleText = "2.0x";
        } else if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_250)) {
            tvDoubleText = "2.5x";
        } else if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_300)) {
            tvDoubleText = "3.0x";
        } else if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_350)) {
            tvDoubleText = "3.5x";
        } else if (mDoublePlaySpeed.get(mDoublePlaySeed).equals(PlaySpeed.SPEED_400)) {
            tvDoubleText = "4.0x";
        }
        tv_double_play.setText(tvDoubleText);
    }


    /**
     * Leaving always goes through the confirmation dialog in CancelDialog.
     */
    public void dialogLeave() {
        CancelDialog();

    }

    /**
     * Stops and then releases the player and clears the field, so a second call, as onDestroy
     * makes after a confirmed exit, does nothing to the player.
     */
    private void release() {
        stopPlay();
        if (mGSOLPlayer != null) {
            mGSOLPlayer.release();
            mGSOLPlayer = null;
        }
    }

    private void stopPlay() {
        if (null != mGSOLPlayer) {
            mGSOLPlayer.stop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 这里的参数newConfig是screen改变后的Configuration信息
        super.onConfigurationChanged(newConfig);
        // Landscape hides the tab strip, turns on full-screen window flags and shows the danmaku
        // overlay and its toggle. Portrait undoes all of this.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoFullScreen();
            mDanmakuView.show();
            mChatOrNot.setVisibility(View.VISIBLE);

        } else {
            videoNormalScreen();
            mDanmakuView.hide();
            mChatOrNot.setVisibility(View.GONE);
        }

    }

    private void videoFullScreen() {
        lyTop2.setVisibility(View.GONE);

        full(true);


    }

    private void videoNormalScreen() {
        lyTop2.setVisibility(View.VISIBLE);

        full(false);


    }

    /**
     * Adding FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window
     * extend past the screen decorations. Clearing both restores the normal window.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * Whether the title and seek bars are shown. setLayoutVisibility keeps it in step, and tap
     * handlers read it to decide between show and hide.
     */
    private boolean isDisplay;

    /**
     * Shows or hides the title and seek bars together and records the matching flag in isDisplay.
     * Callers always pass VISIBLE with true or GONE with false.
     */
    private void setLayoutVisibility(int visibility, boolean isDisplay) {
        this.isDisplay = isDisplay;
        mRlTitle.setVisibility(visibility);
        mRlSeek.setVisibility(visibility);
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and resolves it
     * to pixels. Any failure, such as the class or field not being found, is printed and 0 is
     * returned.
     */
    public int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * The left button only dismisses. The right button stores the seek bar progress, in
     * milliseconds, under the play parameter, then releases the player and finishes. A failure to
     * save is printed and the exit still goes ahead.
     */
    public void CancelDialog() {
        DialogUtils dialog = new DialogUtils(this, 2, "亲，真的要离开么？", new String[]{"取消", "确认"}, false, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();

                try {
                    int progress = mSeekBarPlayViedo.getProgress();
                    getSharedPreferences("VOD_RPOGRESS", 0).edit().putInt(vodIdOrLocalPath, progress).commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                release();
                finish();

            }
        });
    }

    /**
     * Called after the player is initialized successfully.
     */

    @Override
    public void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
        // Only the duration is forwarded. The result code, video flag and document list are not
        // used here.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_INIT, duration));
    }

    /**
     * Called after the playing is stopped.
     */
    @Override
    public void onPlayStop() {
        // The handler then zeroes the saved position and finishes the activity.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_STOP, 0));

    }

    /**
     * Called during playing with the current playing position.
     */
    @Override
    public void onPosition(int pos) {
        GenseeLog.d(TAG, "onPosition pos = " + pos);
        // Every position report is logged and then handed to the handler, which skips it while the
        // seek bar is being dragged.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_POSITION, pos));

    }

    /**
     * Called when video size notification. Doc size change will be notify by
     * onPageSize
     */
    @Override
    public void onVideoSize(int position, int videoWidth, int videoHeight) {
        // The handler ignores this message, so video size changes do not alter the layout.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0));

    }

    /**
     * Called when ppt page size info notification.
     */
    @Override
    public void onPageSize(int width, int height, int extra) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_PAGE, width));
    }

    /**
     * When the seekTo is processing, we will be call back.
     */
    @Override
    public void onSeek(int pos) {
        // Carries the position reached, in milliseconds, to refresh the bar and the clock.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_SEEK, pos));

    }

    /**
     * We will callback current audio level.
     */
    @Override
    public void onAudioLevel(int level) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL, level));

    }

    /**
     * When any error occurs, we will be call back.
     */
    @Override
    public void onError(int errCode) {
        // The error code becomes msg.obj, and the handler maps codes 1 to 5 to toasts.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_ERROR, errCode));

    }

    @Override
    public void onPlayPause() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));

    }

    @Override
    public void onPlayResume() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));

    }

    /**
     * @param enable the player is whether cacheing<br/>
     *               true-yes<br/>
     *               false-no
     */
    @Override
    public void onCaching(final boolean enable) {
        // Posts directly with runOnUiThread instead of going through mHandler, and simply shows or
        // hides the buffering spinner.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.cache_progress).setVisibility(enable ? View.VISIBLE : View.GONE);

            }
        });

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // From here until the seek completes, position updates are ignored by the handler.
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != mGSOLPlayer) {
            int pos = seekBar.getProgress();
            GenseeLog.d(TAG, "onStopTrackingTouch pos = " + pos);
            mGSOLPlayer.seekTo(pos);
        }
    }

    @Override
    public void onVideoStart() {
        try {
            int savedPosition = getSharedPreferences("VOD_RPOGRESS", 0).getInt(vodIdOrLocalPath, 0);
            mGSOLPlayer.seekTo(savedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        int style = getRequestedOrientation();

        if ((!bLocal && style == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) || style == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            style = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;


            ViewGroup.LayoutParams params = findViewById(R.id.rl_vedio_ppt).getLayoutParams();

            params.width = UiUtil.getScreenHeight();
            params.height = UiUtil.getScreenHeight() * 3 / 4;
            findViewById(R.id.rl_vedio_ppt).setLayoutParams(params);

            setRequestedOrientation(style);
        } else {
            dialogLeave();
        }

    }

    /**
     * Highlights the tab and underline for the page in bShuaTi and resets the other two. A value
     * outside 0 to 2 changes nothing.
     */
    public void showColor() {
        if (bShuaTi == 0) {
            mBtnShuaTi.setTextColorResource(R.attr.new_live_color);
            mBtnZhiNeng.setTextColorResource(R.attr.new_wenzi_shen);
            mTvLineShuaTi.setBackResource(R.attr.new_live_color);
            mTvLineZhiNeng.setBackResource(R.attr.new_fenge_line);
            mBtnZiXue.setTextColorResource(R.attr.new_wenzi_shen);
            mTvLineZiXue.setBackResource(R.attr.new_fenge_line);

        } else if (bShuaTi == 1) {
            mTvLineShuaTi.setBackResource(R.attr.new_fenge_line);
            mTvLineZhiNeng.setBackResource(R.attr.new_live_color);
            mBtnShuaTi.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnZhiNeng.setTextColorResource(R.attr.new_live_color);
            mBtnZiXue.setTextColorResource(R.attr.new_wenzi_shen);
            mTvLineZiXue.setBackResource(R.attr.new_fenge_line);

        } else if (bShuaTi == 2) {
            mTvLineShuaTi.setBackResource(R.attr.new_fenge_line);
            mTvLineZhiNeng.setBackResource(R.attr.new_fenge_line);
            mBtnShuaTi.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnZhiNeng.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnZiXue.setTextColorResource(R.attr.new_live_color);
            mTvLineZiXue.setBackResource(R.attr.new_live_color);

        }
    }


    @Override
    public void onChat(List<ChatMsg> msgs) {

        Log.e("========", "=========");
        if (!isDestroyed()) {
            for (int i = 0; i < msgs.size(); i++) {
                ChatMsg chatMsg = msgs.get(i);
                Log.e("========", "=========" + chatMsg.getSender() + "说：" + chatMsg.getRichText() + ", " + chatMsg.getSenderRole());
                if (mChatFragment != null) {
                    mChatFragment.refresh(chatMsg);
                }
            }
        }

    }

    /**
     * @param pos 拖动后指定的位置
     */
    public void seekTo(int pos) {
        try {
            if (null != mGSOLPlayer) {
                mGSOLPlayer.seekTo(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDocInfo(List<DocInfo> infos) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        if (DeviceUtil.isAutoBrightness(this)) {
            isAutoBrightness = true;
            DeviceUtil.stopAutoBrightness(this);
        }
        boolean isShowGuide = MySharedPreferences.getMySharedPreferences(this)
                .getbooleanValue("PlayerSingleVodActivity_isShowGuide", true);
        if (isShowGuide) {
            guide = (FrameLayout) findViewById(R.id.guide);
            guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide.setVisibility(View.GONE);
                    MySharedPreferences.getMySharedPreferences(PlayerSingleVodActivity.this)
                            .setbooleanValue("PlayerSingleVodActivity_isShowGuide", false);
                }
            });
            guide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        if (isAutoBrightness) {
            DeviceUtil.startAutoBrightness(this);
            isAutoBrightness = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    /**
     * Serves pages straight from list, so the pages and their count always follow that list.
     */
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

    /**
     * Gates every touch gesture on the video. It starts true, becomes false after stop or error,
     * and is set true again by MSG_ON_INIT.
     */
    private boolean isPrepared = true;

    /**
     * Last known playback position in milliseconds, fed by position and seek callbacks and used as
     * the base for swipe seeking.
     */
    private int anyPosition = 0;
    /**
     * Duration in milliseconds from MSG_ON_INIT. It is the upper clamp for swipe seeking and the
     * denominator for the seek percentage.
     */
    private int max = 0;
    public AudioManager mAudiomanage;
    private int currentVolume; // 当前音量
    private int maxVolume;
    /**
     * Milliseconds of seek per pixel of horizontal drag. Dragging 100 px to the right gives an
     * accumulated distance of -100, so X = -3000 and the target is 3 seconds ahead.
     */
    private int mScollRate = 30;
    // 亮度调节变量
    private boolean isAutoBrightness = false;
    private GestureDetector mGestureDetector = null;
    private boolean mIsScoll = false;
    private boolean isVolumeScroll = false;
    private boolean isBrightnessScroll = false;
    private boolean isForwardScroll = false;
    private int mDistanceX = 0;
    /**
     * Only acts while isPrepared. When a finger lifts after a scroll, it ends the gesture itself:
     * it hides the brightness or volume overlay, or seeks to anyPosition minus the accumulated
     * offset clamped to 0 through max. It then resets mDistanceX. Every other event goes to the
     * gesture detector, whose result is returned.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            if (isPrepared) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (mIsScoll) {
                        mIsScoll = false;
                        if (isBrightnessScroll) {
                            isBrightnessScroll = false;
                            mBrightnessLayout.setVisibility(View.GONE);
                        } else if (isVolumeScroll) {
                            isVolumeScroll = false;
                            mVolumeLayout.setVisibility(View.GONE);
                        } else if (isForwardScroll) {
                            isForwardScroll = false;
                            int X = mDistanceX * mScollRate;

                            // Clamping keeps the seek inside the media. For example, with max
                            // 120,000 and a target of 125,000, the player seeks to 120,000.
                            if (anyPosition - X > max) {
                                mGSOLPlayer.seekTo(max);
                            } else if (anyPosition - X < 0) {
                                mGSOLPlayer.seekTo(0);
                            } else {
                                mGSOLPlayer.seekTo(anyPosition - X);
                            }

                            mSpeedLayout.setVisibility(View.GONE);
                        }
                        mDistanceX = 0;
                    } else {
                        ret = mGestureDetector.onTouchEvent(event);
                    }
                } else {
                    ret = mGestureDetector.onTouchEvent(event);
                }
            }
            return ret;
        }

    };

    /**
     * onDown clears all gesture state. The first onScroll only picks a mode: horizontal-dominant
     * movement means seek, a start on the left half means volume, and the right half means
     * brightness. Later scrolls in the same gesture apply that mode until the finger lifts.
     */
    GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Tapping the video toggles the control bars without scheduling an automatic hide.
            if (isDisplay) {
                setLayoutVisibility(View.GONE, false);
            } else {

                setLayoutVisibility(View.VISIBLE, true);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isVolumeScroll) {
                // A negative distanceY means the finger moved down, which lowers the volume.
                if (distanceY < 0) {
                    minusSystemVolume((int) distanceY);
                    mVolumeLayout.setVisibility(View.VISIBLE);
                } else {
                    addSystemVolume((int) distanceY);
                    mVolumeLayout.setVisibility(View.VISIBLE);
                }
            } else if (isBrightnessScroll) {
                // Brightness changes start from the current system setting. Each step is the
                // absolute vertical distance of the scroll event.
                int currSettingBrighiness = DeviceUtil.getSystemScreenBrightness(PlayerSingleVodActivity.this);

                if (distanceY < 0) {
                    minusSystemBrighiness(currSettingBrighiness, Math.abs((int) distanceY));
                    mBrightnessLayout.setVisibility(View.VISIBLE);
                } else {
                    addSystemBrighiness(currSettingBrighiness, Math.abs((int) distanceY));
                    mBrightnessLayout.setVisibility(View.VISIBLE);
                }
            } else if (isForwardScroll) {
                // Accumulates the horizontal distance over the whole gesture. Its sign follows
                // GestureDetector, where moving right is negative, so the icon shows fast-forward
                // for negative steps.
                mDistanceX = mDistanceX + (int) distanceX;
                if (distanceX < 0) {
                    mSpeedLayout.setVisibility(View.VISIBLE);
                    mSpeedIcon.setImageResource(R.drawable.new_icon_kuaijin);
                } else if (distanceX > 0) {
                    mSpeedLayout.setVisibility(View.VISIBLE);
                    mSpeedIcon.setImageResource(R.drawable.new_icon_kuaitui);
                }
                int X = mDistanceX * mScollRate;

                // Shows the duration as the fixed denominator beside the preview time.
                mSpeedText2.setText("/" + ParamsUtil.millsecondsToStr(max));
                if (anyPosition - X > max) {
                    mSpeedText.setText(ParamsUtil.millsecondsToStr(max));
                    mProgressBar3.setProgress(100);
                } else if (anyPosition - X < 0) {
                    mSpeedText.setText(ParamsUtil.millsecondsToStr(0));
                    mProgressBar3.setProgress(0);
                } else {
                    mSpeedText.setText("" + ParamsUtil.millsecondsToStr(anyPosition - X));
                    // Preview percentage of the target position. For example, 30,000 of a 120,000
                    // ms class gives 25.
                    mProgressBar3.setProgress((int) ((anyPosition - X) * 100.0 / max));
                }

            } else {
                // Decides the mode once per gesture from the first scroll step, comparing
                // horizontal and vertical movement.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    isForwardScroll = true;
                    isVolumeScroll = false;
                    isBrightnessScroll = false;
                } else {
                    if (e1.getX() < UiUtil.getScreenWidth() / 2) {
                        isForwardScroll = false;
                        isVolumeScroll = true;
                        isBrightnessScroll = false;
                    } else {
                        isForwardScroll = false;
                        isVolumeScroll = false;
                        isBrightnessScroll = true;
                    }
                }
            }
            mIsScoll = true;

            // Returns false so the scroll is not reported as consumed, but mIsScoll still marks
            // the gesture for the lift handling in onTouchListener.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch starts with no mode and a zero distance, so a previous gesture cannot
            // leak into it.
            mIsScoll = false;
            isForwardScroll = false;
            isVolumeScroll = false;
            isBrightnessScroll = false;
            mDistanceX = 0;
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

    };

    /**
     * Upper end of the system brightness range. Percentages for the brightness bar are computed
     * against it.
     */
    private static final int MAX_SYSTEM_BRIGHTNESS_VALUES = 255;
    private static final int SYSTEM_BRIGHTNESS_CHANGE_VALUES = 15;

    /**
     * Raises brightness by y while the sum stays below 255, and otherwise sets it to 255. For
     * example, a current value of 100 with y 20 sets 120, and the bar shows 120 * 100 / 255 = 47.
     */
    private void addSystemBrighiness(int currSettingBrighiness, int y) {
        if (currSettingBrighiness < MAX_SYSTEM_BRIGHTNESS_VALUES && currSettingBrighiness + y < MAX_SYSTEM_BRIGHTNESS_VALUES) {
            int setSystemBrighiness = currSettingBrighiness + y;
            DeviceUtil.setSystemScreenBrightness(this, setSystemBrighiness);
            mProgressBar2.setProgress((int) (setSystemBrighiness * 100.0 / MAX_SYSTEM_BRIGHTNESS_VALUES));
        } else {
            DeviceUtil.setSystemScreenBrightness(this, 255);
            mProgressBar2.setProgress(100);
        }
    }

    /**
     * Lowers brightness by y, or sets it to 0 when y exceeds the current value. For example, 30
     * with y 40 gives 0 and an empty bar.
     */
    public void minusSystemBrighiness(int currSettingBrighiness, int y) {
        if (currSettingBrighiness >= y) {
            int setSystemBrighiness = (currSettingBrighiness - y);
            DeviceUtil.setSystemScreenBrightness(this, setSystemBrighiness);
            mProgressBar2.setProgress((int) (setSystemBrighiness * 100.0 / MAX_SYSTEM_BRIGHTNESS_VALUES));
        } else {
            DeviceUtil.setSystemScreenBrightness(this, 0);
            mProgressBar2.setProgress(0);
        }
    }

    /**
     * Called with the raw negative distanceY. One tenth of it is truncated and its absolute value
     * is subtracted: distanceY -25 gives 2.5, truncated to 2, so the volume drops by 2 steps.
     * Steps smaller than 10 px change nothing. The icon switches to muted when the volume reaches
     * 0.
     */
    private void minusSystemVolume(int y) {

        currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume * 10 > y) {
            mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - Math.abs((int) (y * 0.1)), 0);
            currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
            mProgressBar1.setProgress(currentVolume * 10);
            if (currentVolume < 1) {
                mVolumeIcon.setImageResource(R.drawable.new_icon_no_volume);
            }
        } else {
            mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            mProgressBar1.setProgress(0);
            mVolumeIcon.setImageResource(R.drawable.new_icon_no_volume);
        }
    }

    /**
     * Adds one tenth of y, truncated, while the result stays below the maximum, and otherwise sets
     * the maximum. For example, volume 5 of 15 with y 30 becomes 8. Steps under 10 px add 0.
     */
    private void addSystemVolume(int y) {
        currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume < maxVolume && currentVolume + y * 0.1 < maxVolume) {
            mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + Math.abs((int) (y * 0.1)), 0);
            currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
            mProgressBar1.setProgress(currentVolume * 10);
            if (currentVolume >= 1) {
                mVolumeIcon.setImageResource(R.drawable.new_icon_volume);
            }
        } else {
            mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            mProgressBar1.setProgress(maxVolume * 10);
        }
    }

    /**
     * Danmaku toggle state, initially on. It decides which way the chat-or-not button switches.
     */
    private boolean isShowDanmu = true;

    /**
     * No-op proxy required by setCacheStuffer. No extra drawing work is done for each danmaku.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {

        }

    };

    /**
     * A null stream gives a parser that yields an empty list. Otherwise the stream is loaded with
     * the library's Bili-format loader, and the parser is built from the loader's data source even
     * when loading raised IllegalDataException, which is only printed.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * Configures the danmaku context and prepares the view with comments from a raw resource. The
     * prepared callback starts drawing once the view is ready. The overlay gets the same touch
     * listener as the video so swipes still work when they land on it.
     */
    private void initDanmaku() {

        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // The map passed to preventOverlapping names scrolling and fixed-top danmaku.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);

        mContext = DanmakuContext.create();

        // Duplicate merging is off, and scroll speed and text size are scaled by 1.2.
        // SpannedCacheStuffer lets text with spans render.
        mContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);

        if (mDanmakuView != null) {
            mParser = createParser(this.getResources().openRawResource(R.raw.comments));
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    // Drawing can start only after the parser data is prepared, so start() is
                    // called from this callback.
                    mDanmakuView.start();
                }
            });
            // 配置点击事件的回调
            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public void onDanmakuClick(BaseDanmaku latest) {
                    Log.d("DFM", "onDanmakuClick text:" + latest.text);
                }

                @Override
                public void onDanmakuClick(IDanmakus danmakus) {
                    Log.d("DFM", "onDanmakuClick danmakus size:" + danmakus.size());
                }
            });
            mDanmakuView.prepare(mParser, mContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
            ((View) mDanmakuView).setLongClickable(true);

            ((View) mDanmakuView).setOnTouchListener(onTouchListener);

        }
    }

    /**
     * Same toggle as a single tap on the video, without an automatic hide.
     */
    private void onTouchControlBarListener() {
        if (isDisplay) {
            setLayoutVisibility(View.GONE, false);
        } else {

            setLayoutVisibility(View.VISIBLE, true);
        }
    }

    /**
     * Builds a right-to-left scrolling danmaku timed 1200 ms after the overlay's current time. Its
     * text size scales with display density: density 3.0 gives 20 * 2.4 = 48. A white border marks
     * the user's own messages. It does nothing if the factory returns null or the view has been
     * released.
     */
    public void addDanmaku(boolean islive, String strDanma, boolean isMine) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku != null && mDanmakuView != null) {
            Log.v("Danmaku", "strDanma :: " + strDanma);
            danmaku.forceBuildCacheInSameThread = true;
            danmaku.text = strDanma;
            danmaku.padding = 5;
            danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
            danmaku.isLive = islive;
            danmaku.time = mDanmakuView.getCurrentTime() + 1200;
            danmaku.textSize = 20 * (mParser.getDisplayer().getDensity() - 0.6f);
            if (isMine) {
                danmaku.textColor = 0xffffffff;
            } else {
                danmaku.textColor = 0xffffffff;
                danmaku.textShadowColor = 0xff000000;
            }
            // This assignment comes after the branch above, so the final shadow colour is 0 for
            // both kinds of message.
            danmaku.textShadowColor = 0;
            if (isMine) {
                danmaku.borderColor = 0xffffffff;
            } else {
                danmaku.borderColor = 0x0;
            }
            mDanmakuView.addDanmaku(danmaku);
        }
    }


    /**
     * Like addDanmaku, but the text comes from Utils.createSpannable and is cast to
     * SpannableStringBuilder, so it can hold inline images. The same 1200 ms delay and
     * density-based size are used.
     */
    public void addDanmaKuShowTextAndImage(boolean islive, String DanmuText) {

        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        //弹幕中添加表情
        Drawable mDrawable = getResources().getDrawable(R.drawable.brow_xh);
        mDrawable.setBounds(0, 0, 40, 40);
        SpannableStringBuilder spannable = (SpannableStringBuilder) Utils.createSpannable(DanmuText);
        danmaku.text = spannable;
        danmaku.padding = 5;
        danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = islive;
        danmaku.time = mDanmakuView.getCurrentTime() + 1200;
        danmaku.textSize = 20 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = 0xffffffff;
        danmaku.textShadowColor = 0;
        danmaku.underlineColor = 0;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Fills the masterId into a URL template from resources, using -1 when the extra was missing,
     * then downloads and parses the contact record and sets the add-contact button's visibility on
     * the UI thread. A failed download or parse is printed, and the button keeps its current
     * state.
     */
    class HeadMasterRunnable implements Runnable {

        @Override
        public void run() {
            String url = String.format(getString(R.string.url_HeadMaster), "" + mMasterId);
            Log.v("HeadMaster", "url = " + url);
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                Log.v("HeadMaster", "content = " + content);
                mHeadMasterInfo = HeadMasterParser.parse(content);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null record or a masterId of 0 keeps the button hidden. The same rule
                        // decides whether the button returns after rotating to portrait.
                        if (mHeadMasterInfo != null && mHeadMasterInfo.masterId != 0) {
                            mAddWeiXinIconBtn.setVisibility(View.VISIBLE);
                        } else {
                            mAddWeiXinIconBtn.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }

    }

    /**
     * Message codes for the player events forwarded to mHandler. The local UI codes 101 to 103 lie
     * outside this range, so they cannot collide.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
    }
}
