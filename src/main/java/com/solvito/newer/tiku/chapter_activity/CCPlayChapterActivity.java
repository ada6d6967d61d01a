/*
 * Plays a list of chapter videos taken from the launching intent, one entry at a time, in a
 * DWMediaPlayer drawn on a SurfaceView, with four fragment pages in a ViewPager below the video.
 * onCreate looks up the views and picks the first entry that has a video id; onStart builds the
 * player, and playDRMVideo plays either a downloaded file through the DRM server or the video id
 * online, after which onPrepared starts play and seeks to a saved position. Positions are kept in
 * three places: a local table keyed by video id in milliseconds, an offline record or a server
 * post in seconds, and the InfoManager singleton, which carries the time and paused state across a
 * pause and restart. A one-second Timer, a Handler and the seek bar keep the progress display in
 * sync, while gestures on the surface drive seeking, volume and brightness. A broadcast can
 * replace the whole list and restart from its first playable entry, and a side feature fetches
 * head-teacher data for a WeChat contact card and image sharing.
 */
package com.solvito.newer.tiku.chapter_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_fragment.ChapterInnerVedioFragment;
import com.solvito.newer.tiku.chapter_fragment.JiangyiFragment;
import com.solvito.newer.tiku.chapter_fragment.LianxiFragment;
import com.solvito.newer.tiku.chapter_fragment.PingjiaFragment;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.test_activity.SuggestionActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.chapter.util.DataOfflinePlayer;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.tiku.chapter.util.OfflinePlayerInfo;
import com.solvito.tiku.db.DataHelper;
import com.solvito.tiku.db.VedioTime;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.json.HeadMasterParser;
import com.solvito.tiku.util.DeviceUtil;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.InfoManager;
import com.solvito.tiku.util.MasterIdCountRunnable;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.chapter.util.ParamsUtil;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.XNConfig;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放当前的章节视频
 */
public class CCPlayChapterActivity extends BaseFragmentActivity implements OnClickListener, OnBufferingUpdateListener,
    OnPreparedListener, SurfaceHolder.Callback {
    private boolean isLocalPlay = false;
    /**
     * The current player. playDRMVideo, surfaceDestroyed and onDestroy release it, and
     * initPlayInfo or playDRMVideo replace it with a new instance, so a reference held across
     * those calls may point at a released player.
     */
    private DWMediaPlayer player;
    /**
     * True only between onPrepared and the next reset, stop, rebuild or release. The timer task,
     * the play button, completion handling, palyNext and the touch listener all check it before
     * reading the position or duration or starting playback.
     */
    private boolean isPrepared;
    /**
     * Port handed to every player built here for DRM playback of downloaded files; copied from the
     * application in onCreate.
     */
    private int drmServerPort;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Runs timerTask once a second from onCreate until onDestroy cancels it. Its thread must not
     * touch views, which is why the task only posts to playerHandler.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * True while the video fills the screen in landscape. While it is set, the back key and the
     * title's back control shrink the video instead of finishing.
     */
    private boolean BscreenBig = false;
    /**
     * Local store of per-video positions in milliseconds; opened in onCreate and closed and nulled
     * in onDestroy.
     */
    private DataHelper dataHelper;

    public AudioManager mAudiomanage;
    /**
     * The four page fragments are created in initData; palyNext and the receiver later point them
     * at the new entry through these references.
     */
    private ChapterInnerVedioFragment mXuankeFragment;
    private JiangyiFragment mJiangyiFragment;
    private LianxiFragment mLianxiFragment;
    private PingjiaFragment mPingjiaFragment;
    /**
     * Volume overlay bar, kept at ten units per volume step.
     */
    private ProgressBar mProgressBar1;
    /**
     * Brightness overlay bar, kept as a percent of the 0–255 brightness range.
     */
    private ProgressBar mProgressBar2;
    /**
     * Seek preview bar, kept as a percent of the video's duration.
     */
    private ProgressBar mProgressBar3;

    /**
     * Spinner shown from the moment a video is requested until onPrepared, a manual start or the
     * error listener hides it.
     */
    private ProgressBar mProgressWaiting;
    /**
     * Builds the screen in a fixed order: views are looked up before listeners are attached,
     * initPlayHander creates timerTask before the timer schedules it, and initMember picks the
     * current entry before initData decides whether the activity can stay. The player itself is
     * not created here but in onStart, once the activity becomes visible.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setTag(3);
        super.onCreate(savedInstanceState);

        // 统计观看视频次数
        int count = MySharedPreferences.getMySharedPreferences(this).getIntValue("mWatchVideoFrequency", 0);
        // Counts watches in preferences but stops at 2: a stored 0 becomes 1, a 1 becomes 2, and
        // from 2 on the value is left alone.
        if (count < 2) {
        	count ++;
        	MySharedPreferences.getMySharedPreferences(this).setIntValue("mWatchVideoFrequency", count);
        }
      
        // A separate static counter that is raised on every opening, with no cap.
        TouristManager.mVideoNum++;
        mContext = this;
        dataHelper = new DataHelper(mContext);
        // Keeps the display on while this window is showing, so a long video does not let the
        // screen time out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentLayout(R.layout.new_activity_play_chapter);
        hideTitleView();

        int w = getWindowManager().getDefaultDisplay().getWidth();
        mRlVideo = (RelativeLayout) findViewById(R.id.rl);
        ViewGroup.LayoutParams params = mRlVideo.getLayoutParams();
        int mPhonescreenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // The video area's height is width squared over height, a box with the screen's own shape
        // turned sideways: on a 1080 x 1920 portrait screen that is 1080*1080/1920 = 607 px, a
        // 16:9 box across the full width.
        params.height = (int) ((w * w) / (float) (mPhonescreenHeight));
        mRlVideo.setLayoutParams(params);

        // Read before onStart, where initPlayInfo and playDRMVideo hand it to the player.
        drmServerPort = ExamApplication.drmServerPort;
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceHolder = surfaceView.getHolder();
        // Registers surfaceCreated and surfaceDestroyed, which attach the display to the current
        // player and release the player when the surface goes away.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Gestures on the video go through touchListener, which ignores them until the video is
        // prepared. Long-clickable makes the view itself take the down event when the listener
        // returns false, so the later move and up events of the gesture still arrive.
        surfaceView.setOnTouchListener(touchListener);
        surfaceView.setLongClickable(true);

        // Order matters here: initView and initMember use the views found by findViewById, and
        // initPlayHander must create timerTask before timer.schedule below, which needs a task.
        findViewById();
        initView();
        initPlayHander();
        initMember();
        // initData needs the entry chosen by initMember; with none it shows a toast and calls
        // finish.
        initData();

        // First tick at once, then every 1000 ms; ticks post nothing until isPrepared is true.
        timer.schedule(timerTask, 0, 1000);
        // Tells the first playDRMVideo call for a downloaded file to reuse the player built by
        // initPlayInfo instead of releasing and rebuilding it.
        isOnCreate = true;

        initXNzhixun();
        initDragBtn();
        
        // Automatic brightness is switched off so that the swipe changes to the system brightness
        // stay in effect; onPause switches it back on when this flag is set.
        isAutoBrightness = DeviceUtil.isAutoBrightness(this);
        if (isAutoBrightness) {
        	DeviceUtil.stopAutoBrightness(this);
        }
        
        mAudiomanage = (AudioManager)getSystemService(AUDIO_SERVICE);
        maxVolume = mAudiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取系统最大音量
        // Volume is shown at ten units per step: with a maximum of 15 steps the bar's max is 150,
        // and a current volume of 7 shows as 70.
        mProgressBar1.setMax(maxVolume*10);
        currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值         
        mProgressBar1.setProgress(currentVolume*10);
        // Fetches head-teacher data in the background; the WeChat icon and its dialog are only set
        // up after it returns.
        Utils.executeTask(new HeadMasterRunnable());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 273 with RESULT_OK is acted on; it makes the ChapterInnerVedioFragment
        // page reload. Other results pass through untouched.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            if (mXuankeFragment != null) {
                mXuankeFragment.refreshLoad();
            }
        }
    }

    /**
     * Created and registered in each onResume and unregistered in each onPause, so every
     * registration has a matching unregistration.
     */
    private XuanKeReceiver mXuanKeReceiver;

    private void registerXuankeReceiver() {
        mXuanKeReceiver = new XuanKeReceiver();
        // From API level 33 the flagged overload is used with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from within this app reach the receiver; older levels use the plain call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mXuanKeReceiver, new IntentFilter("XuanKeReceiver"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mXuanKeReceiver, new IntentFilter("XuanKeReceiver"));
        }
    }

    /**
     * Only the player current at the time of the call gets this listener, so onStart and
     * playDRMVideo call it again after each player they build.
     */
    private void playExceptionListener() {
        player.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.v("DownloadChapterService", "what :: " + what);
                // The callback moves to the UI thread before showing the error layout and hiding
                // the spinner, since both are views.
                runOnUiThread(new Runnable() {

                    public void run() {
                        mNetWorkErro.setVisibility(View.VISIBLE);
                        mProgressWaiting.setVisibility(View.GONE);
                    }

                });

                // Returning false reports the error as not handled; under the Android MediaPlayer
                // contract the completion listener is then called, where the isPrepared check
                // decides whether anything is saved or advanced.
                return false;
            }

        });
    }

    /**
     * Builds a fresh player for onStart and starts preparing the current entry; the spinner stays
     * until onPrepared or the error listener hides it. The display is attached by surfaceCreated,
     * or directly by playDRMVideo when it rebuilds the player.
     */
    private void initPlayInfo() {
        mProgressWaiting.setVisibility(View.VISIBLE);
        isPrepared = false;
        player = new DWMediaPlayer();
        player.setOnPreparedListener(this);
        player.reset();
        player.setDRMServerPort(drmServerPort);
        // Without a current entry only a log line is written, and the player stays unprepared, so
        // every control that checks isPrepared stays inert.
        if (mCurrentDownnloadInfo == null) {
            Log.v("DownloadChapterService", "initPlayInfo null");
        } else {
            playDRMVideo();
        }

    }
    /**
     * Set at the end of onCreate; cleared when playDRMVideo falls back to online play or rebuilds
     * the player for a local file.
     */
    private boolean isOnCreate;

    /**
     * Chooses the source for mCurrentDownnloadInfo: if no downloaded file exists for its video id,
     * the player is given the id for online playback; otherwise the file path is played through
     * the DRM server. Either way prepareAsync follows and onPrepared finishes the start. The
     * player must be idle first, which initPlayInfo and palyNext ensure through reset.
     */
    private void playDRMVideo() {
        String path = null;
        try {
            path = MediaUtil.getVadioFile(mCurrentDownnloadInfo.getVideoId()).getAbsolutePath();
            File file = new File(path);
            // A missing file means online play, which also clears isOnCreate so that a later local
            // file gets a rebuilt player.
            if (!file.exists()) {
                isOnCreate = false;
                player.setVideoPlayInfo(mCurrentDownnloadInfo.getVideoId(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
            }
            else {
                Log.v("DRMServerPort", "path = " + path);
                try {
                    Log.v("progress", "isOnCreate == " + isOnCreate);
                    // Outside the first start after onCreate, a local file gets a brand new player
                    // with completion, error, buffering and prepared listeners, audio stream and
                    // display set, since the previous one may already be released by
                    // surfaceDestroyed.
                    if (!isOnCreate) {
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        isPrepared = false;
                        if (player == null) {
                            player = new DWMediaPlayer();
                            player.setDRMServerPort(drmServerPort);
                            playMonitor();
                            playExceptionListener();
                        }
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // The existing surface is attached directly here because surfaceCreated
                        // fires only when a surface is created, not for a new player on a surface
                        // that already exists.
                        player.setDisplay(surfaceHolder);
                        player.setOnBufferingUpdateListener(this);
                        player.setOnPreparedListener(this);

                        isOnCreate = false;
                    }
                    // An IOException from setting the path is only printed; prepareAsync below
                    // still runs on the same player.
                    player.setDRMVideoPath(path, this);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Asynchronous, so the outcome arrives in onPrepared or in the error listener.
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            Log.e("player error", e.getMessage());
        } catch (SecurityException e) {
            Log.e("player error", e.getMessage());
        } catch (IllegalStateException e) {
            Log.e("player error", "illegal", e);
        }
    }

    /**
     * Created on the main thread in onCreate, so its messages run there and may update the seek
     * bar and time label.
     */
    private Handler playerHandler;
    /**
     * Upper limit of the system brightness setting, used when a swipe would push brightness past
     * it.
     */
    private static final int MAX_SYSTEM_BRIGHTNESS_VALUES = 255;
    private static final int SYSTEM_BRIGHTNESS_CHANGE_VALUES = 15;

    private void initPlayHander() {
        playerHandler = new Handler() {
            public void handleMessage(Message msg) {

                // The player can be null between onDestroy's release and the last queued message,
                // so the message is dropped then.
                if (player == null) {
                    return;
                }
                if (isPrepared) {
                    int len = player.getCurrentPosition();
                    int lenTotal = player.getDuration();

                    if (lenTotal > 0) {
                        // Maps milliseconds to bar units: with a bar max of 100, position 30000
                        // and duration 120000 give 100*30000/120000 = 25. A duration of zero or
                        // below, meaning not yet known, skips the update and avoids dividing by
                        // zero.
                        long nPos = skbProgress.getMax() * len / lenTotal;
                        playDuration.setText(ParamsUtil.millsecondsToStr(player.getCurrentPosition()));
                        skbProgress.setProgress((int) nPos);
                    }
                }
            }
        };

        // Runs on the Timer's own thread, so it only posts an empty message, and only while a
        // video is prepared.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isPrepared) {
                    playerHandler.sendEmptyMessage(0);
                }

            }
        };
    }

    /**
     * The entry now loaded. palyNext replaces it and keeps the previous one as playedInfo so that
     * position is saved under the right video.
     */
    private DownloadInfo mCurrentDownnloadInfo;//专门记录当前播放的downloadInfo
    /**
     * Comes from the launching intent under "CCDownloadInfoList"; XuanKeReceiver replaces its
     * contents in place.
     */
    private List<DownloadInfo> mDownloadInfoList;
    /**
     * Index of mCurrentDownnloadInfo in the list. It starts at -1 because getNextDownlaodInfo
     * increments before reading.
     */
    private int mPlayPostion;// 当前播放在列表中的位置

    /**
     * Builds the four pages in a fixed order and, when an entry exists, hands it to the pages that
     * need it before the adapter is set, so each page starts with data.
     */
    private void initData() {
        // 初始化数据
        list = new ArrayList<Fragment>();
        mXuankeFragment = new ChapterInnerVedioFragment();
        mJiangyiFragment = new JiangyiFragment();
        mLianxiFragment = new LianxiFragment();
        mPingjiaFragment = new PingjiaFragment();

        // Page order in the pager: JiangyiFragment 0, ChapterInnerVedioFragment 1, LianxiFragment
        // 2, PingjiaFragment 3.
        list.add(mJiangyiFragment);
        list.add(mXuankeFragment);
        list.add(mLianxiFragment);
        list.add(mPingjiaFragment);

        if (mCurrentDownnloadInfo == null) {
            Toast.makeText(this, "章节视频无法播放", 1000).show();
            // finish does not end onCreate: the rest of it, including scheduling the timer, still
            // runs.
            finish();
        } else {
            mJiangyiFragment.initURl(mCurrentDownnloadInfo);
            mPingjiaFragment.initChapterCourseId(mCurrentDownnloadInfo.getChapterCourseId());
            mLianxiFragment.initdate(mCurrentDownnloadInfo);
            mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            // A limit of 4 exceeds the three neighbours that any of four pages can have, so every
            // page stays created while swiping.
            mViewPager.setOffscreenPageLimit(4);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    if (position == 0) {
                        currentTag = 0;
                        doChange(currentTag);
                    } else if (position == 1) {
                        currentTag = 1;
                        doChange(currentTag);
                    } else if (position == 2) {
                        currentTag = 2;
                        doChange(currentTag);
                    } else if (position == 3) {
                        currentTag = 3;
                        doChange(currentTag);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

    }

    /**
     * Reads the list from the intent, picks the first entry that has a video id, loads its saved
     * position into InfoManager for onPrepared to seek to, and sets the next button and title. A
     * null list or no playable entry only logs.
     */
    private void initMember() {
        mPlayPostion = -1;
        mDownloadInfoList = getIntent().getParcelableArrayListExtra("CCDownloadInfoList");
        mCurrentDownnloadInfo = getNextDownlaodInfo();
        if (mCurrentDownnloadInfo == null) {
            Log.v("DownloadChapterService", "initMember null");
        } else {
            // Saved positions are stored as millisecond strings and parsed back to int here.
            if (dataHelper.getVedioTime(mCurrentDownnloadInfo.getVideoId()) != null) {
                InfoManager.getInstance().setPlayCurrentTime(Integer.parseInt(dataHelper.getVedioTime(mCurrentDownnloadInfo.getVideoId()).getLen()));
            }
            // Next is disabled when the current index is the last one: with 3 entries and index 2,
            // 2 + 1 >= 3. The check counts entries, so an entry without a video id still counts as
            // a next one.
            if (mPlayPostion + 1 >= mDownloadInfoList.size()) {
                Log.v("DownloadChapterService", "CurrentDownlaodInfo --  poston+1 null");
                mImPlayNext.setImageResource(R.drawable.chapter_play_next_disable);
                mImPlayNext.setEnabled(false);
            } else {
                mImPlayNext.setImageResource(R.drawable.chapter_play_next);
                mImPlayNext.setEnabled(true);
            }
            Log.v("DownloadChapterService",
                "videoId = " + mCurrentDownnloadInfo.getVideoId() + ",handoutId = " + mCurrentDownnloadInfo.getHandoutId() + ",handoutURL = "
                    + mCurrentDownnloadInfo.getHandoutURL() + ", chapterId = " + mCurrentDownnloadInfo.getChapterCourseId() + ",mDownloadInfoList.size() = "
                    + mDownloadInfoList.size());
            // Entry names may carry HTML markup, so they are rendered through Html.fromHtml.
            mCheckedTitle.setText(Html.fromHtml(mCurrentDownnloadInfo.getName()));
        }
    }

    /**
     * Advances mPlayPostion and returns the entry there, skipping entries whose video id is empty
     * by calling itself again. Example: with [A without id, B] and index -1, index 0 is A and is
     * skipped, so B is returned at index 1. It returns null when the list is missing or the index
     * runs past the end, and the index stays advanced in that case.
     */
    private DownloadInfo getNextDownlaodInfo() {
        DownloadInfo downloadInfo = null;
        Log.v("DownloadChapterService", "getNextDownlaodInfo() --  mPlayPostion::" + mPlayPostion + ",mDownloadInfoList.size = "
                + (mDownloadInfoList == null ? 0 : mDownloadInfoList.size()));
        // Incremented before reading, so callers that want the same entry again step it back
        // first, as onPlayStart does, and XuanKeReceiver sets it to -1 to start from the top.
        mPlayPostion++;

        if (mDownloadInfoList == null) {
            Log.v("DownloadChapterService", "CurrentDownlaodInfo --  null");
        } else if (mPlayPostion >= mDownloadInfoList.size()) {
            Log.v("DownloadChapterService", "CurrentDownlaodInfo --  next is null -- finish");
        } else {
            downloadInfo = mDownloadInfoList.get(mPlayPostion);
            if (downloadInfo.getVideoId().equals("")) {//当前无视频,跳到下一个
                Log.v("DownloadChapterService", "当前无视频继续回调--");
                downloadInfo = getNextDownlaodInfo();
            } else {
                Log.v("DownloadChapterService", "-----***-----");
            }
        }
        return downloadInfo;
    }

    /**
     * Back while fullscreen only shrinks the video and consumes the key; otherwise the activity
     * finishes and false is returned. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.v("onKeyDown", "onKeyDown");
                if (BscreenBig == false)
                    this.finish();
                else {
                    screenToSmall();
                    b = true;
                }
                break;
            default:
                b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Returns to portrait with the same height formula as onCreate and brings the floating icons
     * back, each under its own condition.
     */
    private void screenToSmall() {
        mImPlaySize.setImageResource(R.drawable.selector_btn_screen_big);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int w = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = mRlVideo.getLayoutParams();
        int mPhonescreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        params.height = (int) ((w * w) / (float) (mPhonescreenHeight));
        mRlVideo.setLayoutParams(params);
        mRlTitle.setVisibility(View.VISIBLE);
        if (mXiaonengIconBtn != null) {
            // The chat icon returns only when the app-wide flag allows it.
            if (ExamApplication.RapeXiaoNeng) {
                mXiaonengIconBtn.setVisibility(View.VISIBLE);
            }
        }
        // The WeChat icon returns only when head-teacher data with a non-zero masterId has
        // arrived.
        if (mAddWeiXinIconBtn != null && null != mHeadMasterInfo && mHeadMasterInfo.masterId != 0) {
            mAddWeiXinIconBtn.setVisibility(View.VISIBLE);
        }
        BscreenBig = false;
    }

    /**
     * Switches to landscape and sizes the video area to the display size reported at this moment;
     * the floating icons are hidden so they do not sit over the video.
     */
    private void screenToBig() {
        mImPlaySize.setImageResource(R.drawable.selector_btn_screen_small);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams params = mRlVideo.getLayoutParams();
        int mPhonescreenHeight = getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕高度
        int mPhonescreenWidth = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
        params.height = mPhonescreenHeight;
        params.width = mPhonescreenWidth;
        mRlVideo.setLayoutParams(params);
        mRlTitle.setVisibility(View.VISIBLE);
        if (mXiaonengIconBtn != null) {
            mXiaonengIconBtn.setVisibility(View.GONE);
        }
        if (mAddWeiXinIconBtn != null) {
            mAddWeiXinIconBtn.setVisibility(View.GONE);
        }
        BscreenBig = true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        skbProgress.setSecondaryProgress(percent);
    }

    private ImageView mImPlay, mImPlaySize, mImPlayNext;// 播放按钮,缩放按钮,下一个按钮
    private ColorTextView mTvJiangyiButtom;
    private ColorTextView mTvLianxiButton;
    private ColorTextView mTvPingjiaButtom;
    private ColorTextView mTvXuankeButtom;

    private ColorButton mBtnJiangyi;
    private ColorButton mBtnLianxi;

    private ColorButton mBtnPingjia;
    private ColorButton mBtnXuanke;

    private SeekBar skbProgress;// 进度条
    private TextView playDuration, videoDuration;// 时间显示
    private RelativeLayout playerBottomLayout;

    /**
     * Turns bar positions into milliseconds as they change and seeks only once the finger lifts,
     * so dragging does not seek on every step.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Latest target in milliseconds, not in bar units.
        int progress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                Log.v("progress", "onStopTrackingTouch == " + progress);
                // Without network a seek is allowed only when a downloaded file exists for the
                // entry; otherwise a toast is shown and the position is left alone.
                if (!Utils.isNetConnected(CCPlayChapterActivity.this)) {
                    // 无网络时只能在本地文件中拖动
                    String path = MediaUtil.getVadioFile(mCurrentDownnloadInfo.getVideoId()).getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        player.seekTo(progress);
                    } else {
                        Toast.makeText(CCPlayChapterActivity.this, "请检查你的网络连接~", 1000).show();
                    }
                } else {
                    // With network the seek goes ahead for both online and local playback.
                    player.seekTo(progress);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Also runs for the handler's own progress updates, so the field always holds the
            // latest position: duration 600000 ms, progress 50 and max 100 give 300000 ms.
            this.progress = player.getDuration() * progress / skbProgress.getMax();
            Log.v("progress", "onProgressChanged == " + this.progress);
        }
    };

    private CheckedTextView mCheckedTitle;// 标题
    private CheckedTextView mCheckedLeft;// 左标题

    private TextView mEmptyDip;

    /**
     * Error layout made visible by the error listener; onPlayStart hides it again.
     */
    private LinearLayout mNetWorkErro;
    private ImageView mImPlayStart;
    private ViewPager mViewPager;
    /**
     * Floating chat button that initDragBtn makes draggable.
     */
    private ImageView im_xiaoneng_zhixun;
    private ImageView mXiaonengIconBtn;//小能icon
    private ImageView mAddWeiXinIconBtn;//加微信icon
    private ImageView mSpeedIcon;//快进快退标识
    private TextView mSpeedText;//快进快退时间
    private TextView mSpeedText2;//总时间
    /**
     * Assigned by HeadMasterRunnable once data with a non-zero masterId arrives; null before that.
     */
    private AddWeiXinDialog mAddWeiXinDialog = null;
    /**
     * Written by HeadMasterRunnable on a worker thread and read on the UI thread by the icon and
     * dialog code.
     */
    private HeadMasterInfo mHeadMasterInfo = null;

    private ImageView mVolumeIcon;//音量标识
    private RelativeLayout mSpeedLayout, mVolumeLayout, mBrightnessLayout;

    private View mRlTitle;
    private RelativeLayout mRlVideo;

    /**
     * Selected tab, 0–3; doChange and setMode style the tab strip from it.
     */
    private int currentTag = 0;
    private ArrayList<Fragment> list = null;

    /**
     * Looks up every view and wires the two floating icons; must run before initView and
     * initMember, which use these fields.
     */
    private void findViewById() {
        mImPlayNext = (ImageView) findViewById(R.id.im_playNext);
        mImPlay = (ImageView) findViewById(R.id.ImagePlay);
        mImPlaySize = (ImageView) findViewById(R.id.playScreenSizeBtn);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        playDuration = (TextView) findViewById(R.id.playDuration);
        videoDuration = (TextView) findViewById(R.id.videoDuration);
        playerBottomLayout = (RelativeLayout) findViewById(R.id.playerBottomLayout);
        mCheckedLeft = (CheckedTextView) findViewById(R.id.checked_left1);
        mCheckedTitle = (CheckedTextView) findViewById(R.id.title_bar);

        mEmptyDip = (TextView) findViewById(R.id.empty_dip);

        mNetWorkErro = (LinearLayout) findViewById(R.id.net_work_erro);
        mImPlayStart = (ImageView) findViewById(R.id.im_play_start);

        mProgressWaiting = (ProgressBar) findViewById(R.id.progress_waiting);

        mRlTitle = (View) findViewById(R.id.include);
        // 按钮
        mBtnXuanke = (ColorButton) findViewById(R.id.btn_xuanke);
        mBtnJiangyi = (ColorButton) findViewById(R.id.btn_jiangyi);
        mBtnLianxi = (ColorButton) findViewById(R.id.btn_lianxi);
        mBtnPingjia = (ColorButton) findViewById(R.id.btn_pingjia);
        // 下面Button的显示标记
        mTvXuankeButtom = (ColorTextView) findViewById(R.id.tv_xuanke);
        mTvJiangyiButtom = (ColorTextView) findViewById(R.id.tv_jiangyi);
        mTvLianxiButton = (ColorTextView) findViewById(R.id.tv_lianxi);
        mTvPingjiaButtom = (ColorTextView) findViewById(R.id.tv_pingjia);

        // viewPager
        mViewPager = (ViewPager) findViewById(R.id.pager);

        im_xiaoneng_zhixun = (ImageView) findViewById(R.id.im_xiaoneng_zhixun);

        mViewPager.getLayoutParams();

        // 实现滑动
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
        mXiaonengIconBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XNConfig.StartXNActivity(CCPlayChapterActivity.this);
            }
        });
        mAddWeiXinIconBtn = (ImageView) findViewById(R.id.add_weixin_icon_btn);
        mAddWeiXinIconBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // mAddWeiXinDialog is only assigned when HeadMasterRunnable receives data with a
               // non-zero masterId.
               mAddWeiXinDialog.show() ;
            }
        });
        // The app-wide flag decides whether the chat icon is shown at all on this screen.
        if (ExamApplication.RapeXiaoNeng) {
            mXiaonengIconBtn.setVisibility(View.VISIBLE);
        } else {
            mXiaonengIconBtn.setVisibility(View.GONE);
        }
    }
    /**
     * Full-size image from the last getBitmap call, kept so ShareQCimage can recycle it after
     * sharing.
     */
    private Bitmap bm;
    /**
     * Downloads an image on the calling thread, keeps the decoded original in bm and returns a 150
     * x 150 scaled copy; any exception is printed and null is returned. It blocks on the network,
     * so it is called from the worker in ShareQCimage.
     */
    private Bitmap getBitmap(String url){ 
      Bitmap thumbBmp = null;

      try{ 
      URL iconUrl = new URL(url); 
      URLConnection conn = iconUrl.openConnection(); 
      HttpURLConnection http = (HttpURLConnection) conn; 
      int length = http.getContentLength();
      conn.connect(); 
      InputStream is = conn.getInputStream(); 
          // The buffer is sized to the reported length when known; an unknown length of -1 uses
          // the default size.
          BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is); 
          bm = BitmapFactory.decodeStream(bis); 
          thumbBmp = Bitmap.createScaledBitmap(bm, 150, 150, true);  
          bis.close(); 
          is.close(); 
      } 
      catch(Exception ex){ 
          ex.printStackTrace();     
     
      } 
      return thumbBmp; 
    }        
    /**
     * Copies the head teacher's WeChat id to the clipboard and offers to open WeChat. Both steps
     * are counted through MasterIdCountRunnable, with type 1 for copying and type 2 for opening.
     */
    private void showWeiXinDialog() {
        MobclickAgent.onEvent(this, "V4_add_weixin");
        Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId, 1));
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(mHeadMasterInfo.weChat);
        DialogUtils dialogUtils = new DialogUtils(this, 2, "已经成功复制" + "“" + mHeadMasterInfo.masterName + "“的微信号啦！快去打开微信，加个好友吧！" + mHeadMasterInfo.masterName + "有"
            + "问必答~", "好棒啊", new String[] { "加过了", "打开微信" }, true, new OnDialogListener() {

            @Override
            public void onRightButton() {
                IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
                api.registerApp(Keys.APP_ID);
                // Compares the reported WeChat API level with a fixed minimum and treats anything
                // lower as WeChat not being installed.
                boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
                if (!isPaySupported) {
                    MyToast.show(CCPlayChapterActivity.this, "检查是否安装微信", 1);
                } else {
                    MobclickAgent.onEvent(CCPlayChapterActivity.this, "V4_open_wexin");
                    Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId, 2));
                    Intent intent = new Intent();
                    // Launches WeChat's launcher activity directly by component name, in a new
                    // task.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                }
            }
        });
        dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
        dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
    }

    /**
     * Attaches the click listeners and the seek bar listener and sets both time labels to zero
     * until a duration is known.
     */
    private void initView() {
        mImPlay.setOnClickListener(this);
        mImPlayNext.setOnClickListener(this);
        mImPlaySize.setOnClickListener(this);
        mCheckedLeft.setOnClickListener(this);
        mBtnXuanke.setOnClickListener(this);
        mBtnJiangyi.setOnClickListener(this);
        mBtnLianxi.setOnClickListener(this);
        mBtnPingjia.setOnClickListener(this);
        mImPlayStart.setOnClickListener(this);

        mNetWorkErro.setOnClickListener(this);
        skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        playDuration.setText(ParamsUtil.millsecondsToStr(0));
        videoDuration.setText(ParamsUtil.millsecondsToStr(0));

        // Progress dialog reused by the card-sharing flow and dismissed again when the praise
        // dialog opens.
        mMyDialog = new MyDialog(this, R.style.dialog);

    }

    /**
     * Routes the player controls, tab buttons, title back control and the next and start controls
     * by view id; unknown ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ImagePlay:// 播放
            // Ignored until prepared, so the play button has no effect while a video is loading.
            if (isPrepared) {
                if (isLocalPlay && !player.isPlaying()) {
                    try {
                        player.prepare();
                    } catch (IllegalArgumentException e) {
                        Log.e("player error", e.getMessage());
                    } catch (SecurityException e) {
                        Log.e("player error", e.getMessage());
                    } catch (IllegalStateException e) {
                        Log.e("player error", e+"");
                    } catch (IOException e) {
                        Log.e("player error", e+"");
                    }

                }

                // Toggles between play and pause and swaps the icon to match the new state.
                if (player.isPlaying()) {
                    player.pause();
                    mImPlay.setImageResource(R.drawable.selector_btn_pause);
                } else {
                    mProgressWaiting.setVisibility(View.GONE);//点击播放的时候,把progressbar设置为gone  
                    // Clearing the completed id lets onPause save positions again for a video that
                    // was played to its end and then started over.
                    mcomplemPlayId = "";//每次点击播放的时候,把playID设置为空
                    player.start();
                    mImPlay.setImageResource(R.drawable.selector_btn_play);
                }
            }
            break;
        case R.id.playScreenSizeBtn:// 缩放
            MobclickAgent.onEvent(mContext, "V2_CCPalyerFullScreen");
            if (BscreenBig == false) {// 放大
                screenToBig();
            } else {// 缩小
                screenToSmall();
            }
            break;
        case R.id.btn_xuanke:
            // Each tab button acts only on a change. Setting the pager item fires onPageSelected,
            // which applies the same tag again. Buttons map jiangyi to 0, lianxi to 1, xuanke to 2
            // and pingjia to 3.
            if (currentTag != 2) {
                currentTag = 2;
                doChange(currentTag);
                mViewPager.setCurrentItem(currentTag);
            }
            break;
        case R.id.btn_jiangyi:
            if (currentTag != 0) {
                currentTag = 0;
                doChange(currentTag);
                mViewPager.setCurrentItem(currentTag);
            }
            break;
        case R.id.btn_pingjia:
            if (currentTag != 3) {
                currentTag = 3;
                doChange(currentTag);
                mViewPager.setCurrentItem(currentTag);

            }
            break;
        case R.id.btn_lianxi:
            if (currentTag != 1) {
                currentTag = 1;
                doChange(currentTag);
                mViewPager.setCurrentItem(currentTag);

            }
            break;
        case R.id.checked_left1:
            // Same back behaviour as the back key, without any key to consume.
            if (BscreenBig == false)
                this.finish();
            else {
                screenToSmall();
            }
            break;
        case R.id.im_playNext:// 进入下一个视频
            // Switching requires network here, even when the next video is downloaded.
            if (!Utils.isNetConnected(this)) {
                Toast.makeText(this, "请检查你的网络连接~", 1000).show();
                break;
            }
            palyNext();
            break;
        case R.id.im_play_start:
            onPlayStart();
            break;
        default:
            break;
        }
    }

    /**
     * Retry: steps the index back one so that palyNext's increment lands on the same entry again,
     * e.g. index 2 becomes 1 and is read back as 2. If the player is already prepared it is simply
     * started.
     */
    private void onPlayStart() {
        Log.v("DownloadChapterService", " onPlayStart--isPrepared :: " + isPrepared);
        mPlayPostion--;
        mNetWorkErro.setVisibility(View.GONE);
        if (isPrepared) {
            mcomplemPlayId = "";//每次点击播放的时候,把playID设置为空
            player.start();
        } else {
            palyNext();
        }
    }

    /**
     * Saves the outgoing video's position, moves to the next playable entry and reloads the player
     * and pages for it. If no further entry exists only a toast appears, the current video keeps
     * its state and mPlayPostion stays advanced.
     */
    public void palyNext() {
        DownloadInfo playedInfo = mCurrentDownnloadInfo;//切换前正在播放的视频,进度记在它名下
        mCurrentDownnloadInfo = getNextDownlaodInfo();
        if (mCurrentDownnloadInfo == null) {
            Toast.makeText(this, "章节视频无法播放", 1000).show();
        } else {
            if (dataHelper.getVedioTime(mCurrentDownnloadInfo.getVideoId()) != null) {
                InfoManager.getInstance().setPlayCurrentTime(Integer.parseInt(dataHelper.getVedioTime(mCurrentDownnloadInfo.getVideoId()).getLen()));
            }
            // Stores the new entry's site id in a static application field.
            ExamApplication.examidchapter = mCurrentDownnloadInfo.getSiteId();
            if (mXuankeFragment != null) {
                // The ChapterInnerVedioFragment page is told to refresh so it reflects the newly
                // selected entry.
                mXuankeFragment.notifyDataChanged();
            }
            if (mPlayPostion + 1 >= mDownloadInfoList.size()) {
                Log.v("DownloadChapterService", "CurrentDownlaodInfo --  poston+1 null");
                mImPlayNext.setImageResource(R.drawable.chapter_play_next_disable);
                mImPlayNext.setEnabled(false);

            } else {
                mImPlayNext.setImageResource(R.drawable.chapter_play_next);
                mImPlayNext.setEnabled(true);
            }
            if (mCurrentDownnloadInfo == null) {
                Log.v("palyNext", "palyNext --  erro");
            } else {
                Log.v("SavePlayProgress", "isPrepared :: " + isPrepared + " player.getCurrentPosition() :: " + player.getCurrentPosition());
                // Position is saved only if the player got past zero and is prepared: milliseconds
                // into the local table under the outgoing video id, and seconds into an offline
                // record or a server post, e.g. 125500 ms is reported as 125 s.
                if (player.getCurrentPosition() > 0 && isPrepared) {

                    if (dataHelper.getVedioTime(playedInfo.getVideoId()) == null) {
                        dataHelper.insertVedioTime(new VedioTime(playedInfo.getVideoId(),""+player.getCurrentPosition()));
                    } else {
                        dataHelper.updateVedioTime(new VedioTime(playedInfo.getVideoId(),""+player.getCurrentPosition()));
                    }
                    // Without network the progress is queued locally in DataOfflinePlayer; with
                    // network it is posted straight away on a worker.
                    if (!Utils.isNetConnected(CCPlayChapterActivity.this)) {
                    	OfflinePlayerInfo offlinePlayerInfo = new OfflinePlayerInfo();
                    	offlinePlayerInfo.setChapterCourseId(playedInfo.getChapterCourseId());
                    	offlinePlayerInfo.setCurrentPosition(player.getCurrentPosition()/1000);
                    	offlinePlayerInfo.setSiteId(playedInfo.getSiteId());
                    	offlinePlayerInfo.setSubjectId(ExamApplication.getSubjectID());
                   	 	offlinePlayerInfo.setUserId(ExamApplication.getAccountInfo().userId);
                   	 	DataOfflinePlayer.insertofflineData(offlinePlayerInfo);
					}else {
						Utils.executeTask(new SavePlayProgress("" + playedInfo.getSiteId(), "" + playedInfo.getChapterCourseId(), ""+player.getCurrentPosition()/1000));
					}
                }
                // Clears the shared play state and time before the player is reset for the new
                // entry.
                InfoManager.getInstance().setPlayState(0);
                InfoManager.getInstance().setPlayCurrentTime(0);
                if (player != null) {
                    // stop then reset returns the player to the idle state that playDRMVideo needs
                    // before it sets a new source.
                    player.stop();
                    player.reset();
                    mProgressWaiting.setVisibility(View.VISIBLE);
                    isPrepared = false;
                }
                mCheckedTitle.setText(Html.fromHtml(mCurrentDownnloadInfo.getName()));
                playDRMVideo();
                mImPlay.setImageResource(R.drawable.selector_btn_play);
                // The pages are pointed at the new entry after its playback has started loading.
                mLianxiFragment.refresh(mCurrentDownnloadInfo);
                mJiangyiFragment.loadWebUrl(mCurrentDownnloadInfo);
                mPingjiaFragment.loadData(mCurrentDownnloadInfo.getChapterCourseId());
            }

        }
    }

    /**
     * Handles the end of a video: its saved position is set to 0, progress is reported, and
     * playback either moves on or leaves fullscreen. Exceptions are printed so a failure here
     * never reaches the player's thread.
     */
    private void playMonitor() {
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    if (isPrepared) {
                        Log.v("SavePlayProgress", "onCompletion() --  mCurrentDownnloadInfo.getName()::" + mCurrentDownnloadInfo.getName()+",player.getDration():: "+player.getDuration());
                        if (player.getCurrentPosition() > 0  && isPrepared) {
                            // Marking the id as completed makes onPause skip writing the end
                            // position over the 0 stored below.
                            mcomplemPlayId = mCurrentDownnloadInfo.getVideoId();
                            if (dataHelper.getVedioTime(mCurrentDownnloadInfo.getVideoId()) == null) {
                                dataHelper.insertVedioTime(new VedioTime(mCurrentDownnloadInfo.getVideoId(),"0"));
                            } else {
                                dataHelper.updateVedioTime(new VedioTime(mCurrentDownnloadInfo.getVideoId(),"0"));
                            }
                            // Same offline or online split as palyNext; at the end the reported
                            // value is about the full duration in seconds.
                            if (!Utils.isNetConnected(CCPlayChapterActivity.this)) {
                            	OfflinePlayerInfo offlinePlayerInfo = new OfflinePlayerInfo();
                            	offlinePlayerInfo.setChapterCourseId(mCurrentDownnloadInfo.getChapterCourseId());
                            	offlinePlayerInfo.setCurrentPosition(player.getCurrentPosition()/1000);
                            	offlinePlayerInfo.setSiteId(mCurrentDownnloadInfo.getSiteId());
                            	offlinePlayerInfo.setSubjectId(ExamApplication.getSubjectID());
                           	 	offlinePlayerInfo.setUserId(ExamApplication.getAccountInfo().userId);
                           	 	DataOfflinePlayer.insertofflineData(offlinePlayerInfo);
							}else {
								Utils.executeTask(new SavePlayProgress("" + mCurrentDownnloadInfo.getSiteId(), "" + mCurrentDownnloadInfo.getChapterCourseId(), ""+player.getCurrentPosition()/1000));
							}
                            
                        }
                        // Advances automatically while entries remain; after the last one it only
                        // leaves fullscreen.
                        if (mPlayPostion + 1 >= mDownloadInfoList.size()) {
                            Log.v("DownloadChapterService", "playMonitor --  poston+1 null");
                            if (BscreenBig == true) {
                                screenToSmall();
                            }
                        } else {
                            palyNext();
                        }
                    } else {
                        Log.v("isPrepared", "isPrepared");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Restyles the tab strip for index b: the selected underline gets height 4 and the others 2,
     * in pixels since LayoutParams heights are pixels. Index 0 thickens jiangyi, 1 lianxi, 2
     * xuanke and 3 pingjia; setMode runs first for the colours.
     */
    private void doChange(int b) {
        setMode();
        if (b == 0) {
            ViewGroup.LayoutParams pXuanke = mTvXuankeButtom.getLayoutParams();
            pXuanke.height = 2;
            mTvXuankeButtom.setLayoutParams(pXuanke);

            ViewGroup.LayoutParams pJiangyi = mTvJiangyiButtom.getLayoutParams();
            pJiangyi.height = 4;
            mTvJiangyiButtom.setLayoutParams(pJiangyi);

            ViewGroup.LayoutParams pPingjia = mTvPingjiaButtom.getLayoutParams();
            pPingjia.height = 2;
            mTvPingjiaButtom.setLayoutParams(pPingjia);

            ViewGroup.LayoutParams pLianxi = mTvLianxiButton.getLayoutParams();
            pLianxi.height = 2;
            mTvLianxiButton.setLayoutParams(pLianxi);

        } else if (b == 1) {
            ViewGroup.LayoutParams pLianxi = mTvLianxiButton.getLayoutParams();
            pLianxi.height = 4;
            mTvLianxiButton.setLayoutParams(pLianxi);

            ViewGroup.LayoutParams pXuanke = mTvXuankeButtom.getLayoutParams();
            pXuanke.height = 2;
            mTvXuankeButtom.setLayoutParams(pXuanke);

            ViewGroup.LayoutParams pJiangyi = mTvJiangyiButtom.getLayoutParams();
            pJiangyi.height = 2;
            mTvJiangyiButtom.setLayoutParams(pJiangyi);

            ViewGroup.LayoutParams pPingjia = mTvPingjiaButtom.getLayoutParams();
            pPingjia.height = 2;
            mTvPingjiaButtom.setLayoutParams(pPingjia);

        } else if (b == 2) {
            ViewGroup.LayoutParams pXuanke = mTvXuankeButtom.getLayoutParams();
            pXuanke.height = 4;
            mTvXuankeButtom.setLayoutParams(pXuanke);

            ViewGroup.LayoutParams pJiangyi = mTvJiangyiButtom.getLayoutParams();
            pJiangyi.height = 2;
            mTvJiangyiButtom.setLayoutParams(pJiangyi);

            ViewGroup.LayoutParams pPingjia = mTvPingjiaButtom.getLayoutParams();
            pPingjia.height = 2;
            mTvPingjiaButtom.setLayoutParams(pPingjia);

            ViewGroup.LayoutParams pLianxi = mTvLianxiButton.getLayoutParams();
            pLianxi.height = 2;
            mTvLianxiButton.setLayoutParams(pLianxi);

        } else if (b == 3) {
            ViewGroup.LayoutParams pXuanke = mTvXuankeButtom.getLayoutParams();
            pXuanke.height = 2;
            mTvXuankeButtom.setLayoutParams(pXuanke);

            ViewGroup.LayoutParams pJiangyi = mTvJiangyiButtom.getLayoutParams();
            pJiangyi.height = 2;
            mTvJiangyiButtom.setLayoutParams(pJiangyi);

            ViewGroup.LayoutParams pPingjia = mTvPingjiaButtom.getLayoutParams();
            pPingjia.height = 4;
            mTvPingjiaButtom.setLayoutParams(pPingjia);

            ViewGroup.LayoutParams pLianxi = mTvLianxiButton.getLayoutParams();
            pLianxi.height = 2;
            mTvLianxiButton.setLayoutParams(pLianxi);
        }
    }

    /**
     * Colours the tab text and underlines from currentTag, so callers set currentTag before
     * doChange reaches here.
     */
    private void setMode() {
        // 整体更换的话应该在这改
        if (currentTag == 0) {
            mBtnXuanke.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnJiangyi.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnPingjia.setTextColorResource(R.attr.new_wenzi_shen);

            mTvXuankeButtom.setBackResource(R.attr.new_fenge_line);
            mTvJiangyiButtom.setBackResource(R.attr.new_wenzi_cheng);
            mTvPingjiaButtom.setBackResource(R.attr.new_fenge_line);

            mBtnLianxi.setTextColorResource(R.attr.new_wenzi_shen);
            mTvLianxiButton.setBackResource(R.attr.new_fenge_line);
        } else if (currentTag == 1) {
            mBtnXuanke.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnJiangyi.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnPingjia.setTextColorResource(R.attr.new_wenzi_shen);

            mTvXuankeButtom.setBackResource(R.attr.new_fenge_line);
            mTvJiangyiButtom.setBackResource(R.attr.new_fenge_line);
            mTvPingjiaButtom.setBackResource(R.attr.new_fenge_line);

            mBtnLianxi.setTextColorResource(R.attr.new_wenzi_cheng);
            mTvLianxiButton.setBackResource(R.attr.new_wenzi_cheng);
        } else if (currentTag == 2) {
            mBtnXuanke.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnJiangyi.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnPingjia.setTextColorResource(R.attr.new_wenzi_shen);
            mTvXuankeButtom.setBackResource(R.attr.new_wenzi_cheng);
            mTvJiangyiButtom.setBackResource(R.attr.new_fenge_line);
            mTvPingjiaButtom.setBackResource(R.attr.new_fenge_line);

            mBtnLianxi.setTextColorResource(R.attr.new_wenzi_shen);
            mTvLianxiButton.setBackResource(R.attr.new_fenge_line);
        } else if (currentTag == 3) {
            mBtnXuanke.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnJiangyi.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnPingjia.setTextColorResource(R.attr.new_wenzi_cheng);

            mTvXuankeButtom.setBackResource(R.attr.new_fenge_line);
            mTvJiangyiButtom.setBackResource(R.attr.new_fenge_line);
            mTvPingjiaButtom.setBackResource(R.attr.new_wenzi_cheng);

            mBtnLianxi.setTextColorResource(R.attr.new_wenzi_shen);
            mTvLianxiButton.setBackResource(R.attr.new_fenge_line);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Cleared in onPause and set again in surfaceDestroyed; onStart and onStop read it to tell
     * whether the player survived a pause.
     */
    private boolean hasSurface = true;

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = true;
        Log.v("surfaceCreated", "surfaceDestroyed :: surfaceDestroyed");
        if (player != null) {
            player.stop();
            player.release();
            isPrepared = false;
        }
    }

    /**
     * Video id that played to its end; onPause skips saving its position while it matches, and
     * each manual start or new preparation clears it.
     */
    private String mcomplemPlayId = "";//已播放完成的视频id

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        mProgressWaiting.setVisibility(View.GONE);
        // Hides the controls; setLayoutVisibility acts only once the duration is known.
        setLayoutVisibility(View.GONE, false);
        mcomplemPlayId = "";
        player.start();
        // 离开前处于暂停状态则继续暂停
        if (InfoManager.getInstance().getPlayState() == 2) {
            player.pause();
        }

        videoDuration.setText(ParamsUtil.millsecondsToStr(player.getDuration()));
        if (InfoManager.getInstance().getPlayCurrentTime() < player.getDuration()) {
            player.seekTo(InfoManager.getInstance().getPlayCurrentTime());
        }
        // Updates the bar now instead of waiting up to a second for the next timer tick.
        playerHandler.sendEmptyMessage(0);
    }

    /**
     * Whether the controls are shown; each single tap on the video flips it.
     */
    private boolean isDisplay = false;

    /**
     * Does nothing while the duration is zero or unknown, so controls cannot be toggled before a
     * video has a length.
     */
    private void setLayoutVisibility(int visible, boolean display) {
        if (player != null && player.getDuration() > 0) {
            isDisplay = display;
            playerBottomLayout.setVisibility(visible);
            mRlTitle.setVisibility(visible);
        }
    }

    @Override
    protected void onResume() {
        Log.v("surfaceCreated", "onResume :: ");
        super.onResume();
        // Screen-on and manual brightness are set again on every resume because onPause hands
        // brightness back to automatic.
        DeviceUtil.requireScreenOn(this);
        
        if (DeviceUtil.isAutoBrightness(this)) {
            isAutoBrightness = true;
        	DeviceUtil.stopAutoBrightness(this);
        }

        // The guide overlay shows on each resume until it is tapped once, which stores false under
        // the same key.
        boolean isShowGuide = MySharedPreferences.getMySharedPreferences(this).getbooleanValue("CCPlayChapterActivity_isShowGuide", true);
        if (isShowGuide) {
            guide = (FrameLayout) findViewById(R.id.guide);
            guide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide.setVisibility(View.GONE);
                    MySharedPreferences.getMySharedPreferences(CCPlayChapterActivity.this).setbooleanValue("CCPlayChapterActivity_isShowGuide", false);
                }
            });
            guide.setVisibility(View.VISIBLE);
        }
        // Paired with unregisterReceiver in onPause.
        registerXuankeReceiver();
    }

    private FrameLayout guide;

    @Override
    protected void onStop() {
        Log.v("surfaceCreated", "onStop :: " + player);
        super.onStop();
        // Pauses only if onPause ran but the surface was not destroyed, that is, while the same
        // player is still alive.
        if (!hasSurface && player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onStart() {
        Log.v("surfaceCreated", "onStart :: ");
        super.onStart();
        // If the surface survived, the same player resumes. Otherwise, on first start or after
        // surfaceDestroyed released the player, a new one is built and prepared and gets its
        // completion and error listeners; onPrepared then seeks to the time saved in onPause or
        // loaded by initMember.
        if (!hasSurface && player != null) {
            mcomplemPlayId = "";
            player.start();
        } else {
            // 创建的时候播放, 一开始就播放;非创建的时候播放,需要记住上次播放的位置
            initPlayInfo();
            playMonitor();
            playExceptionListener();
        }
    }

    @Override
    protected void onPause() {
        Log.v("CCPlayChapterTest", "CCPlayChapterActivity onPause :: ");
        try {
            if (player != null) {
                // Marks the surface as not yet destroyed; surfaceDestroyed sets it back.
                hasSurface = false;
                if (player.getCurrentPosition() > 0 && isPrepared) {
                    if (!mcomplemPlayId.equals(mCurrentDownnloadInfo.getVideoId())) {
                        if (dataHelper.getVedioTime(mCurrentDownnloadInfo.getVideoId()) == null) {
                            dataHelper.insertVedioTime(new VedioTime(mCurrentDownnloadInfo.getVideoId(),""+player.getCurrentPosition()));
                        }
                        else {
                            dataHelper.updateVedioTime(new VedioTime(mCurrentDownnloadInfo.getVideoId(),""+player.getCurrentPosition()));
                        }
                    }
                    if (!Utils.isNetConnected(CCPlayChapterActivity.this)) {
                    	OfflinePlayerInfo offlinePlayerInfo = new OfflinePlayerInfo();
                    	offlinePlayerInfo.setChapterCourseId(mCurrentDownnloadInfo.getChapterCourseId());
                    	offlinePlayerInfo.setCurrentPosition(player.getCurrentPosition()/1000);
                    	offlinePlayerInfo.setSiteId(mCurrentDownnloadInfo.getSiteId());
                    	offlinePlayerInfo.setSubjectId(ExamApplication.getSubjectID());
                   	 	offlinePlayerInfo.setUserId(ExamApplication.getAccountInfo().userId);
                   	 	DataOfflinePlayer.insertofflineData(offlinePlayerInfo);
					}else {
						Utils.executeTask(new SavePlayProgress("" + mCurrentDownnloadInfo.getSiteId(), "" + mCurrentDownnloadInfo.getChapterCourseId(), ""+player.getCurrentPosition()/1000));
					}
                }
                InfoManager.getInstance().setPlayCurrentTime(player.getCurrentPosition());
                if (player.isPlaying()) {
                    // State 1 means playing and 2 paused; onPrepared pauses again only for 2.
                    InfoManager.getInstance().setPlayState(1);
                } else {
                    InfoManager.getInstance().setPlayState(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        // Hands brightness back to automatic if onCreate or onResume switched it off, and clears
        // the flag so this happens once per pause.
        if (isAutoBrightness) {
            DeviceUtil.startAutoBrightness(this);
            isAutoBrightness = false;
        }
        if (mXuanKeReceiver != null) {
            unregisterReceiver(mXuanKeReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        Log.v("CCPlayChapterTest", "CCPlayChapterActivity onDestroy :: ");
        // Resets InfoManager's state and time to 0, then stops the timer, closes the database and
        // releases the player.
        InfoManager.getInstance().setPlayState(0);
        InfoManager.getInstance().setPlayCurrentTime(0);
        // Both are nulled after cancelling because a cancelled Timer cannot schedule again.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (dataHelper != null) {
            dataHelper.Close();
            dataHelper = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only defers to the default; resizing for orientation is done in screenToBig and
        // screenToSmall.
        super.onConfigurationChanged(newConfig);
    }

    // ------xiaoneng---------------------------------------------------
    private int screenWidth = 0, screenHeight = 0;
    private Context mContext;
    private DisplayMetrics dm;

    private void initXNzhixun() {
        // Drag bounds for the floating chat button: the full display width, and the display height
        // less INTI_HEIGHT_NUM, 50 px.
        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - INTI_HEIGHT_NUM;

    }

    /**
     * Returned by the drag listener; true after a move shifted the button, false after a move
     * event at an unchanged point.
     */
    private boolean falg = false;
    private int lastX, lastY;

    /**
     * Last laid-out edges of the button; they stay 0 until its first drag, which is how ACTION_UP
     * knows whether to snap.
     */
    private int mleft, mtop, mright, mbottom;
    /**
     * oldX and oldY are where the finger went down and newX and newY where it came up; their gap
     * tells a tap from a drag.
     */
    private int oldX, oldY, newX, newY;
    /**
     * 拖动按钮时屏幕边界的偏移量
     */
    private final int INIT_NUM = 0;
    private final int INTI_HEIGHT_NUM = 50;

    /**
     * Loads the floating button's image and makes it draggable, snapped to the nearer side on
     * release and opening the chat screen when tapped.
     */
    private void initDragBtn() {
        ExamApplication.imageLoader.displayImage(ExamApplication.ImgUrlXiaoNeng, im_xiaoneng_zhixun, Utils.optionXiaoNeng);
        im_xiaoneng_zhixun.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                    lastY = (int) event.getRawY();

                    oldX = lastX;
                    oldY = lastY;
                    break;
                case MotionEvent.ACTION_UP:
                    // 拖动过才贴边
                  if (mright != 0 || mleft != 0) {
                        // Snaps to the nearer side: with screenWidth 1080 and a right edge at 700,
                        // 700 > 540, so the button moves flush right with its left edge at 1080
                        // minus its width.
                        if (mright > screenWidth / 2) {
                            mright = screenWidth;
                            mleft = mright - v.getWidth();
                        } else {
                            mleft = 0;
                            mright = mleft + v.getWidth();
                        }
                        v.layout(mleft, mtop, mright, mbottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    newX = (int) event.getRawX();
                    newY = (int) event.getRawY();
                    Log.v("MoveXiaoNeng", "dx = " + (newX - oldX) + " ,dy = " + (newY - oldY));
                    // A tap is a release within 10 px of the press on both axes; it logs two
                    // analytics events and opens the chat screen.
                    if (Math.abs(newX - oldX) < 10 && Math.abs(newY - oldY) < 10) {
                        Log.v("MoveXiaoNeng", "start :: success");
                        MobclickAgent.onEvent(CCPlayChapterActivity.this, "CCPlay_chapter_zhixun");
                        MobclickAgent.onEvent(CCPlayChapterActivity.this, "xiaoneng_zhixun");
                        XNConfig.StartXNActivity(CCPlayChapterActivity.this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 获取触摸事件触摸位置的原始X坐标
                    int pawX = (int) event.getRawX();
                    int pawY = (int) event.getRawY();
                    // Move events at the same raw point as the last one are skipped.
                    if (pawX == lastX && pawY == lastY) {
                        falg = false;
                        break;
                    }
                    int dx = pawX - lastX;
                    int dy = pawY - lastY;
                    // All four edges move by the finger's delta and are then clamped so the button
                    // stays within [0, screenWidth] x [0, screenHeight] without changing size.
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;

                    // 下面判断移动是否超出屏幕
                    if (left < 0+ INIT_NUM) {
                        left = 0+ INIT_NUM;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0+ INIT_NUM) {
                        top = 0+ INIT_NUM;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }

                    mleft = left;
                    mright = right;
                    mbottom = bottom;
                    mtop = top;

                    // The reference point moves with every event, so the next delta is measured
                    // from here.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    v.layout(left, top, right, bottom);
                    falg = true;
                    break;
                default:
                    break;
                }

                return falg;
            }
        });
    }

    // --------------------------
    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller when the activity is left through onBackPressed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * ViewPager 的 Fragment 适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Serves the fragments straight from list, in the order initData built it.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();

        }
    }

    /**
     * 
     * 亮度
     */
    private boolean isAutoBrightness = false;
    
    /**
     * Raises system brightness (0–255) by y and shows it as a percent: 100 + 20 = 120, shown as
     * 120*100/255 = 47. A sum reaching 255 sets 255 and a full bar.
     */
    private void addSystemBrighiness(int currSettingBrighiness, int y) {
    	
    	if (currSettingBrighiness < 255 && (currSettingBrighiness + y) < 255) {
			int setSystemBrighiness = currSettingBrighiness + y;
            DeviceUtil.setSystemScreenBrightness(this, setSystemBrighiness);
            mProgressBar2.setProgress((int)((setSystemBrighiness * 100.0) / 255));
		}
    	else{
    		DeviceUtil.setSystemScreenBrightness(this, MAX_SYSTEM_BRIGHTNESS_VALUES);
			mProgressBar2.setProgress(100);
    	}
    }

    /**
     * Lowers brightness by y, stopping at 0: 30 minus 50 sets 0 and an empty bar.
     */
    public void minusSystemBrighiness(int currSettingBrighiness, int y) {
    
		if (currSettingBrighiness >= y) {
			int setSystemBrighiness = currSettingBrighiness - y;
            DeviceUtil.setSystemScreenBrightness(this, setSystemBrighiness);
            mProgressBar2.setProgress((int)((setSystemBrighiness * 100.0) / 255));
		}
		else{
			DeviceUtil.setSystemScreenBrightness(this, 0);
			mProgressBar2.setProgress(0);
		}
    }
    /**
     * 
     * 音量
     */
    private int maxVolume;
    private int currentVolume;

    /**
     * Called with a negative y while the finger moves down; the volume drops by a tenth of |y|
     * truncated, so y = -25 lowers it by 2 steps and y = -5 by none. The muted icon appears once
     * the volume is below 1.
     */
    private void minusSystemVolume(int y) {
    	currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
		if (currentVolume * 10 > y) {
			mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - (int) Math.abs((y*0.1)), 0);
			currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
			mProgressBar1.setProgress(currentVolume*10);
			
			if (currentVolume < 1) {
				mVolumeIcon.setImageResource(R.drawable.new_icon_no_volume);
			}
		}
		else{
			mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			mProgressBar1.setProgress(0);
			mVolumeIcon.setImageResource(R.drawable.new_icon_no_volume);
		}
	}

	/**
	 * Called with a positive y; while the sum stays below the maximum it adds a tenth of y
	 * truncated, e.g. max 15, volume 7 and y 12 give 8 and a bar of 80. Otherwise it jumps to the
	 * maximum.
	 */
	private void addSystemVolume(int y) {
    	currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
		if (currentVolume < maxVolume && (currentVolume + y * 0.1) < maxVolume) {
			mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + (int) Math.abs((y*0.1)), 0);
			currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
			mProgressBar1.setProgress(currentVolume*10);
			if (currentVolume >= 1) {
				mVolumeIcon.setImageResource(R.drawable.new_icon_volume);
			}
		}
		else{
			mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
			mProgressBar1.setProgress(maxVolume*10);
		}
	}

	/**
     * 添加手势识别
     */
    private GestureDetector mGestureDetector;
    /**
     * Passes touches to the gesture detector only while a video is prepared. On the finger lift
     * after a scroll it ends the scroll itself: hides the overlay and, for a seek, applies the
     * accumulated offset clamped to [0, duration].
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;

                if (isPrepared) {
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        if(mIsScoll) {
                            mIsScoll = false;
                            if (isBrightnessScroll) {
                            	isBrightnessScroll = false;
                            	mBrightnessLayout.setVisibility(View.GONE);
							}
                            else if (isVolumeScroll) {
                            	isVolumeScroll = false;
                            	mVolumeLayout.setVisibility(View.GONE);
							}
                            else if (isForwardScroll) {
                        		isForwardScroll = false;
                        		// mDistanceX sums onScroll's distanceX, which is positive when the
                        		// finger moves left, so it is subtracted: a 200 px drag to the
                        		// right gives -200 * 30 = -6000 and seeks 6 s forward.
                        		int temp = mDistanceX * mScollRate;
                        		if (player.getCurrentPosition() - temp > player.getDuration()) {
                                    player.seekTo(player.getDuration());
								}
                        		else if (player.getCurrentPosition() - temp < 0) {
									player.seekTo(0);
								}
                        		else {
                        			player.seekTo(player.getCurrentPosition() - temp);
								}
                        		mSpeedLayout.setVisibility(View.GONE);
							}
                            mDistanceX = 0;
                    	} else {
                        // A lift without a scroll still reaches the detector, so single taps
                        // toggle the controls.
                        result = mGestureDetector.onTouchEvent(event);
                   		}
					} else {
						result = mGestureDetector.onTouchEvent(event);
					}
                }
                return result;
            }
        };
    
    /**
     * Milliseconds of seek per pixel of horizontal drag.
     */
    private int mScollRate = 30;
    /**
     * Per-gesture state: onDown clears it, the first onScroll picks exactly one mode, and the
     * finger lift resets it.
     */
    private boolean mIsScoll = false;
    private boolean isVolumeScroll = false;
    private boolean isBrightnessScroll = false;
    private boolean isForwardScroll = false;
    private int mDistanceX = 0;
    
    GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
          // A single tap toggles the controls through isDisplay.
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
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      		float distanceY) {
      	// The first scroll of a gesture only chooses a mode: mostly horizontal means seek,
      	// otherwise the left half of the screen means volume and the right half brightness. Later
      	// scrolls act on that mode, with distanceY positive for an upward finger.
      	if (isVolumeScroll) {
  	        if (distanceY < 0){
  	        	minusSystemVolume((int) distanceY);
  	        	mVolumeLayout.setVisibility(View.VISIBLE);
  	        }
  	        else{
  	        	addSystemVolume((int) distanceY);
  	        	mVolumeLayout.setVisibility(View.VISIBLE);
  	        }
  		}
  		else if (isBrightnessScroll) {
    	    int currSettingBrighiness = DeviceUtil.getSystemScreenBrightness(CCPlayChapterActivity.this);
    	    if (distanceY < 0){
    	    	minusSystemBrighiness(currSettingBrighiness, Math.abs((int) distanceY));
    	    	mBrightnessLayout.setVisibility(View.VISIBLE);
			}
    	    else{
    	    	addSystemBrighiness(currSettingBrighiness, Math.abs((int)distanceY));
    	    	mBrightnessLayout.setVisibility(View.VISIBLE);
			}
  		}
  		else if (isForwardScroll) {
  			// The preview shows the current position minus mDistanceX * 30, clamped to 0 and the
  			// duration, plus its percent: 60000 - (-200 * 30) = 66000 of 600000 is 11%.
  			mDistanceX += (int)distanceX;
  			// Negative distanceX means the finger moves right, shown with the forward icon.
  			if(distanceX < 0) {
  				mSpeedLayout.setVisibility(View.VISIBLE);
                mSpeedIcon.setImageResource(R.drawable.new_icon_kuaijin);
  			}
  			else if (distanceX > 0) {
  				mSpeedLayout.setVisibility(View.VISIBLE);
                mSpeedIcon.setImageResource(R.drawable.new_icon_kuaitui);
			}
  			int temp = mDistanceX * mScollRate;
  			mSpeedText2.setText("/"+ParamsUtil.millsecondsToStr(player.getDuration()));
  			if (player.getCurrentPosition() - temp > player.getDuration()) {
  				mSpeedText.setText(ParamsUtil.millsecondsToStr(player.getDuration()));
  				mProgressBar3.setProgress(100);
			}
  			else if (player.getCurrentPosition() - temp < 0) {
  				mSpeedText.setText(ParamsUtil.millsecondsToStr(0));
  				mProgressBar3.setProgress(0);
			}
  			else{
  				mSpeedText.setText(""+ParamsUtil.millsecondsToStr(player.getCurrentPosition() - temp));
  	  			mProgressBar3.setProgress((int)((player.getCurrentPosition() - temp)*100.0 / player.getDuration()));
  			}
  			
 		}	
  		else if (Math.abs(distanceX) > Math.abs(distanceY)) {	
  			isForwardScroll = true;
  			isVolumeScroll = false;
  			isBrightnessScroll = false;
		}
  		else if(e1.getX() < UiUtil.getScreenWidth() / 2){
  			isForwardScroll = false;
  			isVolumeScroll = true;
  			isBrightnessScroll = false;
		}
		else {
			isForwardScroll = false;
			isVolumeScroll = false;
			isBrightnessScroll = true;
		}
		mIsScoll = true;
		// Returning false leaves the event unconsumed; touchListener passes that value on.
		return false;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      		float velocityY) {
      	return super.onFling(e1, e2, velocityX, velocityY);
      }

      @Override
      public void onShowPress(MotionEvent e) {
      	super.onShowPress(e);
      }

      @Override
      public boolean onDown(MotionEvent e) {
    	  // Every new touch clears the mode so each gesture picks its own.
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
    
    // 弹出评价
    private boolean mPraisePay = false;
    private long mPariseTime = 0;

    /**
     * Closes the progress dialog and asks for a rating: the left button opens SuggestionActivity
     * with Suggestion set to 1, the right one opens this app's page in a store app.
     */
    public void showPraiseDialog() {
        MobclickAgent.onEvent(this, "V3_thumb_piarse");
        mMyDialog.dismiss();

        DialogUtils dialogUtils = new DialogUtils(this, 2, "老师讲课很辛苦，给个好评吧。", new String[] { "吐个槽", "必须好评" }, true,
                new OnDialogListener() {

                    @Override
                    public void onLeftButton() {
                        MobclickAgent.onEvent(CCPlayChapterActivity.this, "V3_Home_mBtnFeed");
                        Intent intent = new Intent(CCPlayChapterActivity.this, SuggestionActivity.class);
                        intent.putExtra("Suggestion", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                    }

                    @Override
                    public void onRightButton() {
                        MobclickAgent.onEvent(CCPlayChapterActivity.this, "V3_Home_praise");
                        mPraisePay = true;
                        mPariseTime = System.currentTimeMillis();
                        startPraiseActivity();

                    }
                });
        dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
        dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);

    }

    private void startPraiseActivity() {
        // The market scheme with this package name opens the app's own page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs on a worker: downloads the card image, then on the UI thread closes the progress
     * dialog, shares the scaled and full bitmaps and recycles the full one once the share call
     * returns.
     */
    class ShareQCimage implements Runnable {
        String QCStrurl;

        public ShareQCimage(String url) {
            QCStrurl = url;
        }

        @Override
        public void run() {
            final Bitmap bitmap = getBitmap(QCStrurl);
            runOnUiThread(new Runnable() {
                public void run() {
                    mMyDialog.dismiss();
                    ShareUtils.SheraImageToChat(bitmap,bm);
                    if (bm != null) {
                    	bm.recycle();
					}
                }
            });
        }
    }
    
    /**
     * Requests head-teacher data with master type 3 and, on the UI thread, shows the WeChat icon
     * and builds AddWeiXinDialog when masterId is non-zero, or hides the icon. A failed request is
     * only printed and leaves the icon as it was.
     */
    class HeadMasterRunnable implements Runnable {

        @Override
        public void run() {
           String url = String.format(getString(R.string.url_HeadMaster_masterType), "3");
            Log.v("HeadMaster", "url = " + url);
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                Log.v("HeadMaster", "content = " + content);
                mHeadMasterInfo = HeadMasterParser.parse(content);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mHeadMasterInfo != null && mHeadMasterInfo.masterId != 0 ) {
                            mAddWeiXinIconBtn.setVisibility(View.VISIBLE);
                            mAddWeiXinDialog = new AddWeiXinDialog(CCPlayChapterActivity.this, mHeadMasterInfo);
                        }else {
                            mAddWeiXinIconBtn.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Full-screen contact card built from head-teacher data, offering the card-image share and the
     * WeChat copy flow.
     */
    class AddWeiXinDialog extends Dialog {
        Activity mContent;

        CircleImageView head;
        TextView teacherName, weixinhao ,qqhao;
        ImageView close;
        ImageView wenxin_img,qq_img;
        ColorTextView mingpian, addweixin;

        public AddWeiXinDialog(Activity context, HeadMasterInfo headMasterInfo) {
            super(context, R.style.AddWeiXinDialog);

            // 设置标题栏为空，否则会出现一堆奇怪的padding直接挤压内容区域
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置全屏
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            
            // Comes after the window feature request, which Android requires to be made before
            // content is set.
            setContentView(R.layout.dialog_add_weixin);
            setCanceledOnTouchOutside(true);
            mContent = context;
            close = (ImageView) findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            head = (CircleImageView) findViewById(R.id.head);
            // The avatar is read from the activity field, which is the same object as
            // headMasterInfo when HeadMasterRunnable builds the dialog.
            ExamApplication.imageLoader.displayImage(mHeadMasterInfo.avatar, head, Utils.optSDcardCach);
            teacherName = (TextView) findViewById(R.id.teacher_name);
            teacherName.setText(headMasterInfo.masterName);

            weixinhao = (TextView) findViewById(R.id.weixinhao);
            wenxin_img = (ImageView) findViewById(R.id.wexin_tip_img);
            // An empty value and the literal text "null" both hide the row.
            if (TextUtils.isEmpty(headMasterInfo.weChat) || "null".equals(headMasterInfo.weChat)) {
                weixinhao.setVisibility(View.GONE);
                wenxin_img.setVisibility(View.GONE);
            }else {
                wenxin_img.setVisibility(View.VISIBLE);
                weixinhao.setVisibility(View.VISIBLE);
                weixinhao.setText(headMasterInfo.weChat);
            }
            
            qq_img = (ImageView) findViewById(R.id.qqhao_img);
            qqhao = (TextView) findViewById(R.id.qqhao);
            if (TextUtils.isEmpty(headMasterInfo.qq) || "null".equals(headMasterInfo.qq)) {
                qq_img.setVisibility(View.GONE);
                qqhao.setVisibility(View.GONE);
            }else {
                qq_img.setVisibility(View.VISIBLE);
                qqhao.setVisibility(View.VISIBLE);
                qqhao.setText(headMasterInfo.qq);
            }
           
            mingpian = (ColorTextView) findViewById(R.id.btn_mingpian);
            mingpian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card share needs WeChat; it shows the progress dialog and leaves the
                    // download to ShareQCimage on a worker.
                    dismiss();
                    if (mHeadMasterInfo == null) {
                        MyToast.show(CCPlayChapterActivity.this, "数据出错", 1);
                    } else {
                        MobclickAgent.onEvent(CCPlayChapterActivity.this, "V4_share_mingpian");
                        IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
                        api.registerApp(Keys.APP_ID);
                        boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
                        if (!isPaySupported) {
                            MyToast.show(CCPlayChapterActivity.this, "检查是否安装微信", 1);
                        } else {
                            mMyDialog.setTextTip("正在分享图片");
                            mMyDialog.show();
                            Utils.executeTask(new ShareQCimage(mHeadMasterInfo.businessCard));
                        }
                    }
                }
            });

            addweixin = (ColorTextView) findViewById(R.id.btn_add_weixin);
            addweixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Continues to the clipboard copy and the open-WeChat prompt.
                    showWeiXinDialog();
                }
            });
        }

    }
    
    /**
     * Swaps in a list sent by broadcast and restarts from its first playable entry; palyNext saves
     * the position of the video that was playing until now.
     */
    private class XuanKeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("DownloadChapterService", "XuanKeReceiver");
            List<DownloadInfo> downloadInfoListCache = intent.getParcelableArrayListExtra("CCDownloadInfoList");
            Log.v("DownloadChapterService", "downloadInfoListCache:: " + downloadInfoListCache.size());
            // Replaced in place, so the list object itself stays the same.
            mDownloadInfoList.clear();
            mDownloadInfoList.addAll(downloadInfoListCache);
            Log.v("DownloadChapterService", "mDownloadInfoList:: " + mDownloadInfoList.size());
           // Set to -1 so palyNext's increment starts at index 0.
           mPlayPostion = -1;
           palyNext();
        }

    }
    
    private MyDialog mMyDialog;
    
    /**
     * Posts one progress record to the server on a worker thread: site id, chapter course id,
     * learned seconds and HistoryType 1, each as a key and value map. The result is only logged,
     * and failures are printed.
     */
    class SavePlayProgress implements Runnable {
        String ChapterCourseSiteId;
        String ChapterCourseId;
        String LearnDurationLen;

        public SavePlayProgress(String ChapterCourseSiteId, String ChapterCourseId, String LearnDurationLen) {
            this.ChapterCourseSiteId = ChapterCourseSiteId;
            this.ChapterCourseId = ChapterCourseId;
            this.LearnDurationLen = LearnDurationLen;
        }

        @Override
        public void run() {
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> ChapterCourseSiteIdMap = new HashMap<String, String>();
            ChapterCourseSiteIdMap.put("key", "ChapterCourseSiteId");
            ChapterCourseSiteIdMap.put("value", ChapterCourseSiteId);

            HashMap<String, String> ChapterCourseIdMap = new HashMap<String, String>();
            ChapterCourseIdMap.put("key", "ChapterCourseId");
            ChapterCourseIdMap.put("value", ChapterCourseId);

            HashMap<String, String> LearnDurationLenMap = new HashMap<String, String>();
            LearnDurationLenMap.put("key", "LearnDurationLen");
            LearnDurationLenMap.put("value", LearnDurationLen);

            HashMap<String, String> HistoryTypeMap = new HashMap<String, String>();
            HistoryTypeMap.put("key", "HistoryType");
            HistoryTypeMap.put("value", "1");

            maPlist.add(ChapterCourseSiteIdMap);
            maPlist.add(ChapterCourseIdMap);
            maPlist.add(LearnDurationLenMap);
            maPlist.add(HistoryTypeMap);
            Log.v("SavePlayProgress", "ChapterCourseSiteId :: " + ChapterCourseSiteId + ",ChapterCourseId:: " + ChapterCourseId + ",LearnDurationLen:: "
                    + LearnDurationLen);
            try {
                String result = HttpUtil.post(getString(R.string.url_chapterCourse_saveUserCourseHistory), maPlist);
                Log.v("SavePlayProgress", "result::" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("SavePlayProgress", "Exception ::" + e.toString());
            }

        }
    }
}
