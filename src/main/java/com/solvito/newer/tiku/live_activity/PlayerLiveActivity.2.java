package com.solvito.newer.tiku.live_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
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
import com.solvito.newer.tiku.test_activity.PlayerLiveMoKaoDialog;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.live.ChatFragment;
import com.solvito.tiku.live.MyUserInfo;
import com.solvito.tiku.live.VoiceDialog;
import com.solvito.tiku.live.vod.GenseePushActivity;
import com.solvito.tiku.live.vod.LiveCourseDetailDialog;
import com.solvito.tiku.live.vod.LiveCourseExercise2DetailDialog;
import com.solvito.tiku.live.vod.LiveCourseExerciseDetailDialog;
import com.solvito.tiku.socketListener.SocketListener;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.XNConfig;
import com.solvito.tiku.view.AlwaysMarqueeTextView;
import com.solvito.tiku.view.GiftEffectView;
import com.solvito.tiku.view.MoveLayout;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.callback.IVoteCallBack;
import com.gensee.net.RtComp;
import com.gensee.pdu.GSDocView;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播播放界面
 */
public class PlayerLiveActivity extends BaseFragmentActivity implements
		RtComp.Callback, IVoteCallBack, View.OnClickListener, View.OnLayoutChangeListener,
		SocketListener {
	private GSDocViewGx docView, smallDocView;
	private GSVideoView videoView;
	private GSVideoView smallVideoView;
	private ImageView mIvPptVedio;
	private ImageView mIvBigSmall;
	public Button mBtnPrivate;
	public RelativeLayout mRlPrivate;
	private ImageView mIvLiveBg;
	private ColorButton mBtnShuaTi;
	private ColorButton mBtnZhiNeng;
	private ColorButton mBtnJieXi;
	private ColorTextView mTvLineShuaTi;
	private ColorTextView mTvLineZhiNeng;
	private ColorTextView mTvLineJieXi;
	private ViewPager mViewPager;
	private List<String> mListUsers;
	private RtSdk rtSdk;
	private RtSimpleImpl simpleImpl;
	private boolean bIsVedio = false;
	private AlwaysMarqueeTextView mTvMessage;
	public long beginTime = 0;
	private boolean isDisplay;
	private VoiceDialog vioDialog;
	private boolean isClose = false;
	private boolean isVideoFront = true;
	public boolean firstIn = true;
	private CheckedTextView mCheckedLeft;
	private CheckedTextView mCheckedRight;
	private ColorTextView mSendmsgButton;

	private ColorImageView gift_pay;
	private ColorImageView gift_send;
	private ColorButton mExpressionButton;
	public GridView mGridView;
	private ChatEditText mChatEditText;
	private ChatFragment mChatFragment;
	public TextView mHandUp;
	public List<MyUserInfo> hostUsers = new ArrayList<MyUserInfo>();
	protected boolean audioAvailable;
	private ImageView smallClose;
	private MoveLayout smallLayout;
	private View mRlTitle;
	private ImageView mIvHand;
	private MyDialog mMyDialog;
	private boolean mControlAudio = false;
	private SignDialog mSignDialog;
	private LotteryDialog mLotteryDialog;
	private UserInfo self;
	private int bShuaTi;
	private boolean isFull = false;

	private ImageView mGiftState;
	private ImageView im_gift_state_buttom;
	private boolean isShowGift;
	private LinearLayout gifteffect;
	private GiftEffectView mGiftView1;
	private GiftEffectView mGiftView2;
	private LinearLayout lyTop2;

	private TextView tv_teacher_wanpiao_tip;
	private TextView tv_teacher_wanpiao;
	private LinearLayout lin_teacher_total_wanpiao;
	private TextView tv_teacher_wanpiao_tip_full;
	private TextView tv_teacher_wanpiao_full;
	private LinearLayout lin_teacher_total_wanpiao_full;

	boolean flag;

	private Button mBtnLingZiLiao;
	private LinearLayout mZiLiaoLayout;
	private TextView mZiLiaoText;
	private Runnable mZiliaoRunnable;

	private ImageView mXiaonengIconBtn;
	private ImageView mAddWeiXinIconBtn;
	private HeadMasterInfo mHeadMasterInfo;
	private AddWeiXinDialog mAddWeiXinDialog;

	public void initWidget() {
		mBtnLingZiLiao = (Button) findViewById(R.id.ling_qu_ziliao);
		mBtnLingZiLiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XNConfig.StartXNActivity(PlayerLiveActivity.this);
				mZiLiaoLayout.setVisibility(View.GONE);
				mHandler.removeCallbacks(mZiliaoRunnable);
			}
		});

		mZiLiaoLayout = (LinearLayout) findViewById(R.id.ziliao_layout);
		mZiLiaoText = (TextView) findViewById(R.id.ziliao_text);
		int right1 = UiUtil.getScreenWidth();
		int top1 = right1 * 3 / 4;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mZiLiaoLayout.getLayoutParams();
		params.height = UiUtil.getScreenHeight() - top1
				- Utils.getStatusBarHeight(this);
		mZiLiaoLayout.setLayoutParams(params);

		// 拦截点击，避免穿透到下层视图
		mZiLiaoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		mMyDialog = new MyDialog(this, R.style.dialog);
		mGiftState = (ImageView) findViewById(R.id.im_gift_state);
		mGiftState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TouristManager.onClick(PlayerLiveActivity.this, 2, 9, true,
						"为更好的学习体验，请登录/注册。",
						new TouristManager.ClickListener() {

					@Override
					public void onClick() {
						if (isShowGift) {
							Toast.makeText(PlayerLiveActivity.this,
									"礼物特效已关闭！", Toast.LENGTH_LONG).show();
							isShowGift = false;
							im_gift_state_buttom.setImageResource(R.drawable.live_gift_pasue_buttom);
							mGiftState.setImageResource(R.drawable.selector_live_gift_pause);
						} else {
							Toast.makeText(PlayerLiveActivity.this,
									"礼物特效已开启！", Toast.LENGTH_LONG).show();
							im_gift_state_buttom.setImageResource(R.drawable.live_gift_start_buttom);
							isShowGift = true;
							mGiftState.setImageResource(R.drawable.selector_live_gift_start);
						}
					}
				});

			}
		});
		gifteffect = (LinearLayout) findViewById(R.id.gifteffect);
		gifteffect
				.setY(UiUtil.getScreenWidth() * 3 / 4 + Utils.dip2px(this, 30));
		mGiftView1 = (GiftEffectView) findViewById(R.id.gift_effect1);
		mGiftView2 = (GiftEffectView) findViewById(R.id.gift_effect2);

		lyTop2 = (LinearLayout) findViewById(R.id.top2_ly);
		mIvLiveBg = (ImageView) findViewById(R.id.iv_live_bg);
		mIvLiveBg.setBackgroundResource(R.drawable.live_bg);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mIvBigSmall = (ImageView) findViewById(R.id.iv_big_small);
		mIvPptVedio = (ImageView) findViewById(R.id.iv_ppt_vedio);
		mBtnPrivate = (Button) findViewById(R.id.btn_private);
		mRlPrivate = (RelativeLayout) findViewById(R.id.rl_private);
		mBtnShuaTi = (ColorButton) findViewById(R.id.btn_shuati);
		mBtnZhiNeng = (ColorButton) findViewById(R.id.btn_zhineng);
		mBtnJieXi = (ColorButton) findViewById(R.id.btn_jiexi);
		mTvLineShuaTi = (ColorTextView) findViewById(R.id.line_shuati);
		mTvLineZhiNeng = (ColorTextView) findViewById(R.id.line_zhineng);
		mTvLineJieXi = (ColorTextView) findViewById(R.id.line_jiexi);
		mListUsers = new ArrayList<String>();

		mTvMessage = (AlwaysMarqueeTextView) findViewById(R.id.tv_message);
		mRlTitle = findViewById(R.id.include);
		mIvHand = (ImageView) findViewById(R.id.iv_handup);

		mCheckedLeft = (CheckedTextView) findViewById(R.id.checked_left1);
		mCheckedRight = (CheckedTextView) findViewById(R.id.checked_right);

		mSendmsgButton = (ColorTextView) findViewById(R.id.chat_sendmsg);

		gift_pay = (ColorImageView) findViewById(R.id.gift_pay);
		gift_send = (ColorImageView) findViewById(R.id.gift_send);
		gift_pay.setOnClickListener(this);
		gift_send.setOnClickListener(this);

		mExpressionButton = (ColorButton) findViewById(R.id.chat_expression);
		mGridView = (GridView) findViewById(R.id.chat_grid_view);
		mChatEditText = (ChatEditText) findViewById(R.id.chat_edittext);
		tv_teacher_wanpiao_tip = (TextView) findViewById(R.id.tv_teacher_wanpiao_tip);
		tv_teacher_wanpiao = (TextView) findViewById(R.id.tv_teacher_wanpiao);
		lin_teacher_total_wanpiao = (LinearLayout) findViewById(R.id.lin_teacher_total_wanpiao);
		tv_teacher_wanpiao_tip_full = (TextView) findViewById(R.id.tv_teacher_wanpiao_tip_full);
		tv_teacher_wanpiao_full = (TextView) findViewById(R.id.tv_teacher_wanpiao_full);
		lin_teacher_total_wanpiao_full = (LinearLayout) findViewById(R.id.lin_teacher_total_wanpiao_full);

		mHandUp = (TextView) findViewById(R.id.qa_switch);
		vioDialog = new VoiceDialog(this, R.style.dialog);
		vioDialog
				.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						if (rtSdk != null) {
							rtSdk.audioCloseMic(null);
						}
					}
				});

		videoView = (GSVideoView) findViewById(R.id.videoCasting);

		smallLayout = (MoveLayout) findViewById(R.id.small_layout);

		smallLayout.setListener(new MoveLayout.Listener() {

			@Override
			public void showCloseBtn() {
				smallClose.setVisibility(View.VISIBLE);
			}

			@Override
			public void hiddenCloseBtn() {
				smallClose.setVisibility(View.GONE);
			}
		});
		int right = UiUtil.getScreenWidth();
		int top = right * 3 / 4;
		smallLayout.setY(Utils.dip2px(this, 40) + top);
		smallVideoView = (GSVideoView) findViewById(R.id.small_vedio);
		smallVideoView.setZOrderOnTop(true);
		smallDocView = (GSDocViewGx) findViewById(R.id.small_docView);
		smallDocView.setZOrderOnTop(true);

		smallDocView.showFillView();
		smallDocView.setTouchforbidden(true);
		smallClose = (ImageView) findViewById(R.id.small_close);
		smallClose.bringToFront();
		smallClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClose = true;
				hideSmallVideo();
			}
		});
		docView = (GSDocViewGx) findViewById(R.id.docView);
		docView.showFillView();
		docView.setBackgroundColor(Color.parseColor("#18c4c2"));
		smallDocView.setBackgroundColor(Color.parseColor("#18c4c2"));
		smallDocView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {

			@Override
			public boolean onSingleClicked(GSDocView arg0) {

				return true;
			}

			@Override
			public boolean onDoubleClicked(GSDocView arg0) {

				return true;
			}

			@Override
			public boolean onEndHDirection(GSDocView arg0, int color, int transparency) {
				return false;
			}

		});

		docView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {

			@Override
			public boolean onSingleClicked(GSDocView docView) {
				if (isDisplay) {

					setLayoutVisibility(View.GONE, false);
					mHandler.removeMessages(101);
				} else {
					setLayoutVisibility(View.VISIBLE, true);
					mHandler.removeMessages(101);
					mHandler.sendEmptyMessageDelayed(101, 5000);

				}
				return true;
			}

			@Override
			public boolean onDoubleClicked(GSDocView docView) {// 更改ppt的缩放参数

				int docfillMode = docView.getShowMode();

				if (docfillMode != 1) {
					docView.showFillView();// 充满窗口显示
				} else {

					docView.showAdaptView();// 以适中的比例显示
				}
				return true;
			}

			@Override
			public boolean onEndHDirection(GSDocView arg0, int color, int transparency) {
				return false;
			}
		});

		mBtnJieXi.setOnClickListener(this);
		mBtnShuaTi.setOnClickListener(this);
		mBtnZhiNeng.setOnClickListener(this);
		mIvPptVedio.setOnClickListener(this);
		mIvBigSmall.setOnClickListener(this);
		mCheckedLeft.setOnClickListener(this);
		mCheckedRight.setOnClickListener(this);
		videoView.setOnClickListener(touchListener1);

		ViewGroup.LayoutParams layoutParams = findViewById(R.id.rl_vedio_ppt)
				.getLayoutParams();
		layoutParams.width = UiUtil.getScreenWidth();
		layoutParams.height = layoutParams.width * 3 / 4;
		findViewById(R.id.rl_vedio_ppt).setLayoutParams(layoutParams);
		mXiaonengIconBtn = (ImageView) findViewById(R.id.xiaoneng_icon_btn);
		mXiaonengIconBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XNConfig.StartXNActivity(PlayerLiveActivity.this);
			}
		});
		
		mAddWeiXinIconBtn =  (ImageView) findViewById(R.id.add_weixin_icon_btn);
		mAddWeiXinIconBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddWeiXinDialog.show();
			}
		});
		
		if(ExamApplication.RapeXiaoNeng){
			mXiaonengIconBtn.setVisibility(View.VISIBLE);
		}else{
			mXiaonengIconBtn.setVisibility(View.GONE);
		}
		
		simpleImpl = new RtSimpleImpl() {

			@Override
			public void onChatMode(final int nChatMode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (nChatMode == 0) {
							mChatFragment.chatEnable(false);
						} else {
							mChatFragment.chatEnable(true);
						}

					}
				});
			}

			@Override
			public void onAudioMicAvailable(boolean arg0) {
				audioAvailable = arg0;
			}

			@Override
			public void onAudioMicClosed() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (vioDialog != null && vioDialog.isShowing()) {
							vioDialog.dismiss();
						}
					}
				});

			}

			@Override
			public void onAudioMicOpened() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyToast.show(PlayerLiveActivity.this, "转接成功，发言开始",
								Toast.LENGTH_SHORT);
						vioDialog.show();
					}
				});
			}

			@Override
			public void onRoomRollcallAck(long arg0) {
				super.onRoomRollcallAck(arg0);
			}

			@Override
			public void onRoomRollcall(int rollcall) {
				super.onRoomRollcall(rollcall);
				if (mHandler.hasMessages(106)) {
					mHandler.removeMessages(106);
				}
				mHandler.sendEmptyMessageDelayed(106, rollcall * 1000);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mSignDialog.show();
					}
				});
			}

			@Override
			public void onLottery(byte type, String userlist) {
				super.onLottery(type, userlist);
				switch (type) {
				case 1: // 开始抽奖
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mLotteryDialog == null) {
								mLotteryDialog = new LotteryDialog(PlayerLiveActivity.this);
							}
							mHandler.removeMessages(105);
							mLotteryDialog.show();
							mLotteryDialog.begin();
						}
					});
					break;
				case 2:
					if (userlist != null && userlist.length() > 0) {
						final String sUserlist = userlist;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mLotteryDialog != null
										&& mLotteryDialog.isShowing()) {
									mLotteryDialog.end(sUserlist);
									mHandler.sendEmptyMessageDelayed(105, 30000);
								}
							}
						});
					}
					break;
				case 3:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mLotteryDialog != null) {
								mLotteryDialog.dismiss();
							}
						}
					});
					break;
				default:
					break;
				}
			}

			@Override
			public void onRoomUserUpdate(UserInfo arg0) {
				super.onRoomUserUpdate(arg0);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						mBtnShuaTi.setText("聊天 (" + mListUsers.size() + ")");
					}
				});
			}

			@Override
			public void onRoomBroadcastMsg(final String msg) {
				super.onRoomBroadcastMsg(msg);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (msg.contains("#&&#")) {
							// 忽略发给 IOS 和 WEB 端的消息
							if(!msg.startsWith("IOS#&&#")&&!msg.startsWith("WEB#&&#")){
								
								String msg1 = msg;  //变成可变的变量
								
								if(msg1.startsWith("ANDROID#&&#")){
									msg1 = msg.replace("ANDROID#&&#","");
								}
								
								final String message = msg1;
								final  String[]	split = msg1.split("#&&#");
								
								if(ExamApplication.finishDialog(message)){
									return;
								}else{
									if (split[0].equals("购买VIP课")) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(PlayerLiveActivity.this,
														LiveCourseDetailDialog.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("vip_course_id",
														split[1]);
												if (split.length == 3) {
													intent.putExtra("TeacherType",split[2]);
												} else if (split.length == 4) {
													intent.putExtra("TeacherType",split[2]);
													intent.putExtra("TeacherId",split[3]);
												}
												intent.putExtra("type", 0);
												intent.putExtra("flag", 1);
												intent.putExtra("message", message);
												intent.putExtras(bundle);
								
												 startActivityForResult(intent, 0x111);
												
											}
										});
									} else if (split[0].equals("购买直播课")) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(PlayerLiveActivity.this,
														LiveCourseDetailDialog.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("vip_course_id",
														split[1]);
												if (split.length == 3) {
													intent.putExtra("TeacherType",split[2]);
												} else if (split.length == 4) {
													intent.putExtra("TeacherType",split[2]);
													intent.putExtra("TeacherId",split[3]);
												}
												intent.putExtra("type", 1);
												intent.putExtra("flag", 1);
												intent.putExtra("message", message);
												intent.putExtras(bundle);
												 startActivityForResult(intent, 0x112);
												
											}
										});
									} else if (split[0].equals("微信公众号")) {
										Log.v("GenseePushActivity", "微信公众号");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(PlayerLiveActivity.this,
														GenseePushActivity.class);
												intent.putExtra("TitleName", "微信公众号");
												intent.putExtra("flagType", 1);
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x113);
												
											}
										});
		
									} else if (split[0].equals("加入QQ群")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(PlayerLiveActivity.this,
														GenseePushActivity.class);
												intent.putExtra("TitleName", "加入QQ群");
												intent.putExtra("flagType", 2);
												intent.putExtra("message", message);
												startActivityForResult(intent, 0x114);
												
											}
										});
									} else if (split[0].equals("下载App")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(PlayerLiveActivity.this,
														GenseePushActivity.class);
												intent.putExtra("TitleName", "下载App");
												intent.putExtra("flagType", 3);
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x115);
		
											}
										});
		
									} else if (split[0].equals("购买讲义")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(PlayerLiveActivity.this,
														LiveCourseExerciseDetailDialog.class);
												intent.putExtra("type", 1);
												intent.putExtra("TitleName", "购买讲义");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x116);
		
											}
										});
		
									} else if (split[0].equals("购买章节课")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(
														PlayerLiveActivity.this,
														LiveCourseExerciseDetailDialog.class);
												intent.putExtra("type", 2);
												intent.putExtra("TitleName", "购买章节课");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x117);
		
											}
										});
		
									} else if (split[0].equals("购买高频考点")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(
														PlayerLiveActivity.this,
														LiveCourseExerciseDetailDialog.class);
												intent.putExtra("type", 3);
												intent.putExtra("TitleName", "购买高频考点");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x118);
		
											}
										});
		
									} else if (split[0].equals("购买高频错题")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(
														PlayerLiveActivity.this,
														LiveCourseExerciseDetailDialog.class);
												intent.putExtra("type", 4);
												intent.putExtra("TitleName", "购买高频错题");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x119);
		
											}
										});
		
									} else if (split[0].equals("购买教材同步")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(
														PlayerLiveActivity.this,
														LiveCourseExerciseDetailDialog.class);
												intent.putExtra("type", 5);
												intent.putExtra("TitleName", "购买教材同步");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x120);
		
											}
										});
		
									} else if (split[0].equals("购买阅后即焚")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(
														PlayerLiveActivity.this,
														LiveCourseExercise2DetailDialog.class);
												intent.putExtra("type", 0);
												intent.putExtra("TitleName", "购买阅后即焚");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x121);
		
											}
										});
		
									} else if (split[0].equals("购买全真模考 ")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(
														PlayerLiveActivity.this,
														LiveCourseExercise2DetailDialog.class);

												intent.putExtra("type", 1);
												intent.putExtra("TitleName", "购买全真模考 ");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x122);
		
											}
										});
		
									} else if (split[0].equals("购买提分密卷")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(
														PlayerLiveActivity.this,
														LiveCourseExercise2DetailDialog.class);
												intent.putExtra("type", 2);
		
												intent.putExtra("TitleName",
														"购买提分密卷");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x123);
		
											}
										});
		
									} else if (split[0].equals("购买精华3套卷")) {
		
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mControlAudio = true;
												Intent intent = new Intent();
												intent.setClass(
														PlayerLiveActivity.this,
														LiveCourseExercise2DetailDialog.class);
												intent.putExtra("type", 3);
		
												intent.putExtra("TitleName",
														"购买精华3套卷");
		
												if (split.length == 0) {
													intent.putExtra("SubjectId",
															"-11");
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 2) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															"-11");
												} else if (split.length == 3) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
												} else if (split.length == 4) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
												} else if (split.length == 5) {
													intent.putExtra("SubjectId",
															split[1]);
													intent.putExtra("ExerciseId",
															split[2]);
													intent.putExtra("TeacherType",
															split[3]);
													intent.putExtra("TeacherId",
															split[4]);
												}
		
												intent.putExtra("message", message);
												 startActivityForResult(intent, 0x124);
		
											}
										});
		
									} else if (split[0].equals("领取资料")) {
										if (isFull) {
											return;
										}
		
										if (split.length == 0) {
									
		
										} else if (split.length == 1) {
											
											mZiLiaoText
													.setText("免费赠送30份资料");
											mBtnLingZiLiao.setText("领取资料");
											mBtnLingZiLiao.setBackgroundResource(R.drawable.new_btn_orange_buy_nor);
											mBtnLingZiLiao.setEnabled(true);
										} else {
											
											mZiLiaoText.setText("免费赠送"+split[1]+"份资料");
											mBtnLingZiLiao.setText("领取资料");
											mBtnLingZiLiao.setBackgroundResource(R.drawable.new_btn_orange_buy_nor);
											mBtnLingZiLiao.setEnabled(true);
										}
										
										
										mZiLiaoLayout.setVisibility(View.VISIBLE);
										
										mHandler.postDelayed(mZiliaoRunnable, 15000);
										
									} else if (split[0].equals("加微信")) {
										if (isFull) {
											return;
										}
		
										if (split.length == 0) {
		
										} else if (split.length == 1) {
											if (mHeadMasterInfo != null && mHeadMasterInfo.masterId != 0) {
												mAddWeiXinDialog.show();
											} 
										} else if (split.length == 2) {
											Utils.executeTask(new HeadMasterRunnable(true, split[1]));
										}
									} else if (split[0].equals("模考报名")) {
										if (isFull) {
											return;
										}
		
										if (split.length == 0) {
		
										} else if (split.length == 1) {
		
										} else {
											Intent intentMk = new Intent();
											intentMk.setClass(
													PlayerLiveActivity.this,
													PlayerLiveMoKaoDialog.class);
											intentMk.putExtra("ExamFightID", split[1]);
											intentMk.putExtra("message", message);
											PlayerLiveActivity.this
													.startActivity(intentMk);
											
										}
									}
								}
							}
							
							
						} else {
							if (mHandler.hasMessages(103)) {
								mHandler.removeMessages(103);
							}
							mTvMessage.setVisibility(View.VISIBLE);
							mTvMessage.setText(msg);
							mHandler.sendEmptyMessageDelayed(103, 20000);
						}
					}
				});

			}

			@Override
			public void onRoomUserJoin(UserInfo userInfo) {
				super.onRoomUserJoin(userInfo);
				final UserInfo userInfo2 = userInfo;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (userInfo2.IsHost() || userInfo2.IsPresentor()
								|| userInfo2.IsPanelist()) {
							MyUserInfo myUserInfo = new MyUserInfo();
							myUserInfo.setId(userInfo2.getId());
							myUserInfo.setName(userInfo2.getName());
							if (!hostUsers.contains(myUserInfo)) {
								hostUsers.add(myUserInfo);
							}
						}
						if (!mListUsers.contains("" + userInfo2.getId()))
							mListUsers.add("" + userInfo2.getId());
						mBtnShuaTi.setText("聊天 (" + mListUsers.size() + ")");
					}
				});
			}

			@Override
			public void onRoomUserLeave(final UserInfo userInfo) {
				super.onRoomUserLeave(userInfo);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (userInfo.IsHost() || userInfo.IsPresentor()
								|| userInfo.IsPanelist()) {

							hostUsers.remove(userInfo);
						}
						mListUsers.remove("" + userInfo.getId());

						mBtnShuaTi.setText("聊天 (" + mListUsers.size() + ")");
					}
				});
			}

			@Override
			public Context onGetContext() {
				return PlayerLiveActivity.this.getBaseContext();
			}

			@Override
			protected void onVideoStart() {
			}

			@Override
			protected void onVideoEnd() {
			}

			/**
			 * 离开直播间
			 */
			@Override
			public void onRoomLeave(int arg0) {
				super.onRoomLeave(arg0);
				rtSdk.release(new OnTaskRet() {

					@Override
					public void onTaskRet(boolean arg0, int arg1, String arg2) {

					}
				});
			}

			@Override
			public void onRoomJoin(final int result, UserInfo selfInfo, boolean arg2) {
				super.onRoomJoin(result, selfInfo, arg2);
				self = selfInfo;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String msg = null;
						switch (result) {
						case 0:
							toast("您已加入成功");

							if (firstIn) {
								firstIn = false;

								if (self != null) {
									initData(self);
								}

								if (isVideoFront) {
									bIsVedio = true;
									mIvPptVedio
											.setBackgroundResource(R.drawable.selector_live_ppt);
									simpleImpl.setVideoView(videoView);
									simpleImpl.setGSDocViewGx(smallDocView);
									videoView.setVisibility(View.VISIBLE);
									docView.setVisibility(View.GONE);
									smallVideoView.setVisibility(View.GONE);
									smallDocView.setVisibility(View.VISIBLE);

								} else {
									mIvPptVedio
											.setBackgroundResource(R.drawable.selector_live_vedio);
									bIsVedio = false;
									simpleImpl.setVideoView(smallVideoView);
									simpleImpl.setGSDocViewGx(docView);
									videoView.setVisibility(View.GONE);
									docView.setVisibility(View.VISIBLE);
									smallVideoView.setVisibility(View.VISIBLE);
									smallDocView.setVisibility(View.GONE);
								}

							}

							return;
						case 1:// 加入失败，重试或联系管理员
							msg = "加入失败，重试或联系管理员";
							break;
						case 2:// 直播间已被锁定
							msg = "直播间已被锁定";
							break;
						case 3:// 老师已经加入，请以其他身份加入
							msg = "老师已经加入，请以其他身份加入";
							break;
						case 4:// 人数已满，联系管理员
							msg = "人数已满，联系管理员";
							break;
						case 5:// 编码不匹配
							msg = "编码不匹配";
							break;
						case 6:// 已经超过直播结束时间
							msg = "已经超过直播结束时间";
							break;
						default:// 其他
							msg = ("其他结果码：" + result + "联系管理员");
							break;
						}
						if (msg != null) {
							onBackPressed();
						}
					}
				});

			}

			@Override
			public void onRoomPublish(final com.gensee.routine.State state) {
				super.onRoomPublish(state);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (state.getValue() == 0) {
							toast("直播未开始");
							mIvLiveBg.setVisibility(View.VISIBLE);

						} else if (state.getValue() == 3) {
							toast("直播暂停");
							mIvLiveBg.setVisibility(View.VISIBLE);
							mIvLiveBg
									.setBackgroundResource(R.drawable.live_bg_pause);
						} else if (state.getValue() == 1) {

							toast("直播进行中");
							
							if (rtSdk == null || self == null) {
								finish();
								return;
							}
							mHandler.sendEmptyMessageDelayed(102, 2000);
							mHandler.sendEmptyMessageDelayed(101, 5000);
							if (beginTime < 1) {
								beginTime = System.currentTimeMillis() / 1000;
							}
						} else if (state.getValue() == 2) {
							toast("直播停止");
							mIvLiveBg.setVisibility(View.VISIBLE);
							mIvLiveBg
									.setBackgroundResource(R.drawable.live_bg_stop);
						}
					}
				});

			}

			@Override
			public void onJoin(boolean arg0) {

			}

			@Override
			protected void onRelease(final int step) {
				runOnUiThread(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						String info = null;
						switch (step) {
						case 0: // 主动离开房间
							info = "您已经成功退出";
							break;
						case 1:
							info = "您已被踢出";
							break;
						case 2: // 直播时间已过
							info = "时间已过";
							break;
						case 3: // 直播间关闭
							info = "直播间已经被关闭";
							break;
						default:
							info = "非正常退出";
							break;
						}

						toast(info);
						// 释放完成后再finish
						if (Build.VERSION.SDK_INT < 17 ? !isFinishing()
								: !isDestroyed()) {
							try {
								finish();

							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					}
				});

			}

		};

		rtSdk = simpleImpl.getRtSdk();

		simpleImpl.setVideoView(videoView);
		simpleImpl.setGSDocViewGx(smallDocView);
		rtSdk.setVoteCallback(this);
		bShuaTi = MySharedPreferences.getMySharedPreferences(this)
				.getIntValue("Live_Index", 0);
		showColor();
	}

	private View.OnClickListener touchListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			onTouchControlBarListener();
		}
	};

}
