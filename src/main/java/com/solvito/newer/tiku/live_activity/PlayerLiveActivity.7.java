package com.solvito.newer.tiku.live_activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.json.HeadMasterParser;
import com.solvito.tiku.json.UserInfoParser;
import com.solvito.tiku.live.ChatFragment;
import com.solvito.tiku.socketInfo.GiftInfo;
import com.solvito.tiku.socketInfo.ResposeInfo;
import com.solvito.tiku.socketListener.SocketListener;
import com.solvito.tiku.util.MasterIdCountRunnable;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.GiftEffectView;
import com.solvito.tiku.view.GiftPanelView;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.callback.IVoteCallBack;
import com.gensee.net.RtComp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;

public class PlayerLiveActivity extends BaseFragmentActivity implements RtComp.Callback, IVoteCallBack, View.OnClickListener, View.OnLayoutChangeListener, SocketListener {

	public static int IsManager = 0;
    public String mBuySuccess = "";
    private LinkedList<GiftInfo> mLinkedListALl;
    private LinkedList<GiftInfo> mLinkedList;
    private GiftEffectView mGiftView1;
    private GiftEffectView mGiftView2;
    private GiftInfo mGiftInfo1;
    private GiftInfo mGiftInfo2;
    private Boolean mIsRunning;
    private boolean isGift1Visible;
    private boolean isGift2Visible;
    private int position;
    private Handler mHandler2;
    boolean flag;
    private ImageView mAddWeiXinIconBtn;
    private HeadMasterInfo mHeadMasterInfo;
    private AddWeiXinDialog mAddWeiXinDialog;
    private MyDialog mMyDialog;
    private GiftPanelView mGiftPanelView;
    private ChatFragment mChatFragment;

    @Override
    public void socketRespose(ResposeInfo resposeInfoCach) {
        Log.v("SocketCallback", resposeInfoCach.toString());
        if (resposeInfoCach.StatusCode != 202) {
            if (resposeInfoCach.StatusCode == 203) {
                Log.v("SocketCallback", "203");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayerLiveActivity.this, "踢出成功", 1000).show();
                    }
                });
            } else if (resposeInfoCach.StatusCode == 204) {
                Log.v("SocketCallback", "204");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayerLiveActivity.this, "踢出失败", 1000).show();
                    }
                });
            }
        }
    }

    @Override
    public void socketKickOut() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyToast.show(PlayerLiveActivity.this, "你已经被踢出，请重新登录~", 1);
                Utils.destoryAllActivitiys();
                ExamApplication.setLogined(false);
                Intent intent = new Intent();
                intent.setClass(PlayerLiveActivity.this, LoginPhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void socketIsManger(int isManagerCach) {
        IsManager = isManagerCach;
    }

    @Override
    public void socketKickOutLiveRoom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyToast.show(PlayerLiveActivity.this, "你已经被管理员踢出直播间~", 1);
                finish();
            }
        });

    }

    @Override
    public void socketGag() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatFragment.chatEnable(false);
                Log.v("socketGag", "禁言");
            }
        });
    }


    class GetUserInfoRunnable implements Runnable {
        private String getExerciseCountURL() {
            String url = null;
            url = String.format(getString(R.string.url_getuserinfo), "" + ExamApplication.getAccountInfo().userId);
            return url;
        }

        @Override
        public void run() {
            String url = getExerciseCountURL();
            HttpDownload com;
            try {
                com = new HttpDownload(url);
                Log.v("PersonalCenter", "getmAccoutInfo--url = " + url);
                UserInfoParser.parser(com.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class GiftRunnable implements Runnable {
        @Override
        public void run() {
            while (mIsRunning) {
                try {
                    GiftInfo giftInfo;
                    if (mLinkedList.size() != 2 && !flag) {//从正常的到页面显示的
                        giftInfo = mLinkedListALl.poll();
                        if (giftInfo == null) {
                            giftInfo = mLinkedList.poll();
                            if (giftInfo != null) {
                                giftInfo.preflag = true;
                            } else {
                                Thread.sleep(100);
                                continue;
                            }
                        }
                        giftInfo.preflag = false;
                    } else {//从缓存的到界面显示的
                        giftInfo = mLinkedList.poll();
                        flag = false;
                        giftInfo.preflag = true;

                        GiftInfo giftInfoCache1 = mLinkedList.peek();
                        if (giftInfoCache1 != null && giftInfo.UserId == giftInfoCache1.UserId && giftInfo.GiftId == giftInfoCache1.GiftId) {
                            flag = true;
                        }
                    }
                    Log.e("giftInfo", "giftInfo : " + giftInfo.toString());
                    showGiftEffect(giftInfo);
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 试着开始礼物的显示
     *
     * @param giftInfo
     * @throws InterruptedException
     */
    private void showGiftEffect(GiftInfo giftInfo) throws InterruptedException {
        //当前正在显示的礼物的机构
        if (mGiftInfo1 != null && mGiftInfo1.UserId == giftInfo.UserId && mGiftInfo1.GiftId == giftInfo.GiftId) {
            isGift1Visible = true;
            mGiftInfo1 = giftInfo;
            mHandler2.sendEmptyMessage(1);
        } else if (mGiftInfo2 != null && mGiftInfo2.UserId == giftInfo.UserId && mGiftInfo2.GiftId == giftInfo.GiftId) {
            //如果gif2正在显示
            if (isGift2Visible) {
                //重新刷新gift2
                isGift2Visible = true;
                mGiftInfo2 = giftInfo;
                mHandler2.sendEmptyMessage(2);
            } else {
                if (!isGift1Visible) {
                    //重新刷新gift1
                    isGift1Visible = true;
                    mGiftInfo1 = giftInfo;
                    mHandler2.sendEmptyMessage(1);
                } else {
                    //重新刷新gift2
                    isGift2Visible = true;
                    mGiftInfo2 = giftInfo;
                    mHandler2.sendEmptyMessage(2);
                }
            }
        } else {
            //如果gift1没有显示
            if (!isGift1Visible) {
                //赋值gift1显示
                mGiftInfo1 = giftInfo;
                isGift1Visible = true;
                //显示礼物
                mHandler2.sendEmptyMessage(1);
            } else if (!isGift2Visible) {
                //赋值gift2显示
                mGiftInfo2 = giftInfo;
                isGift2Visible = true;
                //显示gift2
                mHandler2.sendEmptyMessage(2);
            } else {
                if (giftInfo.preflag) {
                	if(position == 1){
                		position = 2;
                        mGiftInfo1 = giftInfo;
                		runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                mGiftView1.hiddenRightNow();
                                isGift1Visible = true;
                                mHandler2.sendEmptyMessage(1);
							}
						});
                	}else{
                		position = 1;
                        mGiftInfo2 = giftInfo;
                		runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                isGift2Visible = true;
                                mGiftView2.hiddenRightNow();
                                mHandler2.sendEmptyMessage(2);
							}
						});
                	}
                } else {
                    mLinkedList.add(giftInfo);
                }
            }
        }
    }

    /**
     * 如果显示了礼物面板，隐藏它并显示小视频窗口
     */
    public void onTouchClick() {
        if (mGiftPanelView != null) {
            showSmallVedio();
            mGiftPanelView.setVisibility(View.GONE);
        }
    }

    /**
     * 下载图片，原图保存在bm中，返回150x150的缩略图
     */

    private Bitmap bm;

    private Bitmap getBitmap(String url) {
        Bitmap thumbBmp = null;
        try {

            URL iconUrl = new URL(url);

            URLConnection conn = iconUrl.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;

            int length = http.getContentLength();

            conn.connect();
            // 获得图像的字符流
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            thumbBmp = Bitmap.createScaledBitmap(bm, 150, 150, true);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbBmp;
    }

    /**
     * 分享图片
     *
     * @param QCStrurl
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
                @Override
                public void run() {
                    mMyDialog.dismiss();
                    ShareUtils.SheraImageToChat(bitmap, bm);
                    if (bm != null) {
                        bm.recycle();
                    }
                }
            });
        }
    }

    private HeadMasterInfo headMasterInfoCach;


    private void showWeiXinDialog(HeadMasterInfo headMasterInfo) {
        headMasterInfoCach = headMasterInfo;
        //复制到剪切板
        MobclickAgent.onEvent(this, "V4_add_weixin");
        Utils.executeTask(new MasterIdCountRunnable(headMasterInfoCach.masterId, 1));
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(headMasterInfoCach.weChat);
        //提示框
        DialogUtils dialogUtils = new DialogUtils(PlayerLiveActivity.this, 2, "已经成功复制“" + headMasterInfoCach.masterName + "“的微信号啦！快去打开微信，加个好友吧！" + headMasterInfoCach.masterName + "有问必答~",
                "好棒啊", new String[]{"加过了", "打开微信"}, true, new OnDialogListener() {
            @Override
            public void onRightButton() {
                //微信打开逻辑
                IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
                api.registerApp(Keys.APP_ID);
                boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;

                if (!isPaySupported) {
                    MyToast.show(PlayerLiveActivity.this, "检查是否安装微信", 1);
                } else {
                    MobclickAgent.onEvent(PlayerLiveActivity.this, "V4_open_wexin");
                    Utils.executeTask(new MasterIdCountRunnable(headMasterInfoCach.masterId, 2));
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                }
            }
        });
        dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
        dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
    }


    class AddWeiXinDialog extends Dialog {
        Activity mContent;
        ImageView wenxin_img, qq_img;
        CircleImageView head;
        TextView weixinhao, teacherName, qqhao;
        ColorTextView addweixin, mingpian;
        ImageView close;

        @SuppressWarnings("deprecation")
        public AddWeiXinDialog(final Activity context, final HeadMasterInfo headMasterInfo) {
            super(context, R.style.AddWeiXinDialog);
            requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
            Window window = getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            setContentView(R.layout.dialog_add_weixin);
            setCanceledOnTouchOutside(true);
            this.mContent = context;
            close = (ImageView) findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            head = (CircleImageView) findViewById(R.id.head);
            ExamApplication.imageLoader.displayImage(headMasterInfo.avatar, head, Utils.optSDcardCach);
            wenxin_img = (ImageView) findViewById(R.id.wexin_tip_img);
            qq_img = (ImageView) findViewById(R.id.qqhao_img);
            teacherName = (TextView) findViewById(R.id.teacher_name);
            teacherName.setText(headMasterInfo.masterName);
            weixinhao = (TextView) findViewById(R.id.weixinhao);
            if (TextUtils.isEmpty(headMasterInfo.weChat) || "null".equals(headMasterInfo.weChat)) {
                weixinhao.setVisibility(View.GONE);
                wenxin_img.setVisibility(View.GONE);
            } else {
                wenxin_img.setVisibility(View.VISIBLE);
                weixinhao.setVisibility(View.VISIBLE);
                weixinhao.setText(headMasterInfo.weChat);
            }
            qqhao = (TextView) findViewById(R.id.qqhao);
            if (TextUtils.isEmpty(headMasterInfo.qq) || "null".equals(headMasterInfo.qq)) {
                qq_img.setVisibility(View.GONE);
                qqhao.setVisibility(View.GONE);
            } else {
                qq_img.setVisibility(View.VISIBLE);
                qqhao.setVisibility(View.VISIBLE);
                qqhao.setText(headMasterInfo.qq);
            }

            mingpian = (ColorTextView) findViewById(R.id.btn_mingpian);
            mingpian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (headMasterInfo == null) {
                        MyToast.show(PlayerLiveActivity.this, "数据出错", 1);
                    } else {
                        //开启微信
                        MobclickAgent.onEvent(PlayerLiveActivity.this, "V4_share_mingpian");
                        IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
                        api.registerApp(Keys.APP_ID);
                        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                        if (!isPaySupported) {
                            MyToast.show(PlayerLiveActivity.this, "检查是否安装微信", 1);
                        } else {
                            //分享名片二维码
                            mMyDialog.setTextTip("正在分享图片");
                            mMyDialog.show();
                            Utils.executeTask(new ShareQCimage(headMasterInfo.businessCard));


                        }
                    }
                }
            });

            addweixin = (ColorTextView) findViewById(R.id.btn_add_weixin);
            addweixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    showWeiXinDialog(headMasterInfo);
                }
            });

        }
    }


    /**
     * 获取老师信息的线程
     */
    class HeadMasterRunnable implements Runnable {
        boolean bPushRunnable;
        String masterId;

        public HeadMasterRunnable(boolean PushRunnable, String mmasterId) {
            this.bPushRunnable = PushRunnable;
            masterId = mmasterId;
        }

        @Override
        public void run() {

            String url = String.format(getString(R.string.url_HeadMaster), masterId + "");
            Log.v("HeadMaster", "url = " + url);
            HttpDownload httpDownload;
            try {
                httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                Log.v("HeadMaster", "content = " + content);
                if (!bPushRunnable) {
                    mHeadMasterInfo = HeadMasterParser.parse(content);
                    PlayerLiveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHeadMasterInfo != null && mHeadMasterInfo.masterId != 0) {
                                if (mChatFragment != null) {
                                    mChatFragment.showTongZhi(mHeadMasterInfo);
                                }
                                mAddWeiXinIconBtn.setVisibility(View.VISIBLE);
                                mAddWeiXinDialog = new AddWeiXinDialog(PlayerLiveActivity.this, mHeadMasterInfo);

                            } else {
                                mAddWeiXinIconBtn.setVisibility(View.GONE);
                                if (mChatFragment != null) {
                                    mChatFragment.hidenTongzhi(mHeadMasterInfo);
                                }
                            }
                        }
                    });
                } else {
                    final HeadMasterInfo headMasterInfo = HeadMasterParser.parse(content);
                    PlayerLiveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddWeiXinDialog addweixindialog = new AddWeiXinDialog(PlayerLiveActivity.this, headMasterInfo);
                            addweixindialog.show();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 购买成功提示框
     *
     * @param context
     */
    class BuySuccessDialog extends Dialog implements View.OnClickListener {
        TextView tv_buy_msg;

        public BuySuccessDialog(Context context, int theme) {
            super(context, theme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_live_pay_success);
            setCanceledOnTouchOutside(false);
            findViewById(R.id.im_close).setOnClickListener(this);
            findViewById(R.id.btn_go_live).setOnClickListener(this);
            tv_buy_msg = (TextView) findViewById(R.id.tv_buy_msg);
            tv_buy_msg.setText("恭喜您成功" + mBuySuccess);
            TextView btn_go_live = (TextView) findViewById(R.id.btn_go_live);
            btn_go_live.setText("继续听课");

        }

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.im_close:
                    dismiss();
                    break;
                case R.id.btn_go_live:
                    dismiss();
                    break;
                default:
                    break;
            }
        }

    }
}
