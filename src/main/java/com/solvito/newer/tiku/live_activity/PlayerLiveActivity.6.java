package com.solvito.newer.tiku.live_activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.live.ChatFragment;
import com.solvito.tiku.live.LivePlayInfo;
import com.solvito.tiku.socket.SocketDataManager;
import com.solvito.tiku.socket.SocketManager;
import com.solvito.tiku.socketInfo.CommentInfo;
import com.solvito.tiku.socketInfo.CommentType;
import com.solvito.tiku.socketInfo.FocusTeacherInfo;
import com.solvito.tiku.socketInfo.GiftInfo;
import com.solvito.tiku.socketInfo.TeacherGiftInfo;
import com.solvito.tiku.socketListener.SocketListener;
import com.solvito.tiku.util.SensitivewordFilter;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.GiftPanelViewTran;
import com.solvito.wantiku.R;
import com.gensee.callback.IVoteCallBack;
import com.gensee.net.RtComp;
import com.gensee.view.ChatEditText;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

public class PlayerLiveActivity extends BaseFragmentActivity implements RtComp.Callback, IVoteCallBack, View.OnClickListener, View.OnLayoutChangeListener, SocketListener{
	
	private boolean bIsVedio = false;	// 板书模式 视频 -PPT 切换标示
	private boolean isSoftShow = false;	// 软键盘展示与否判断标识
	
	private LivePlayInfo mLivePlayInfo;
	private int mNoticeUserNum;
	
	private PopupWindow editPopWindow;
    private ImageView im_gift_state_buttom;
    private ChatEditText Et_Barrage_content;
    
	private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private DanmakuContext mContext;
    
	private GiftPanelViewTran mGiftPanelViewTran;
	
	private boolean isShowDanmu;	// 弹幕开启与关闭
	
	private ChatFragment mChatFragment;
	private SocketManager mScoManager;
	private SocketDataManager mSocketDataManager;
	private boolean isShowGift;
	
	private TextView tv_teacher_wanpiao;
	private TextView tv_teacher_wanpiao_full;
	
	private TextView tv_teacher_wanpiao_tip;
	private TextView tv_teacher_wanpiao_tip_full;
	private TextView tv_guanzhu;
	
	private ImageView mGiftState;
	private LinkedList<GiftInfo> mLinkedListALl;
	
	@SuppressWarnings("deprecation")
	private void initPopButtomChat(){
		
		View popupWindow_edit = View.inflate(PlayerLiveActivity.this, R.layout.new_pop_chat_buttom, null);
		editPopWindow=new PopupWindow(popupWindow_edit,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		editPopWindow.setBackgroundDrawable(new ColorDrawable(0));
		editPopWindow.setOutsideTouchable(false);
	
		editPopWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		editPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		Et_Barrage_content 		= (ChatEditText) popupWindow_edit.findViewById(R.id.Et_Barrage_content);
		ImageView im_Barrage_state_buttom	= (ImageView) popupWindow_edit.findViewById(R.id.im_Barrage_state_buttom);		// 弹幕状态开启关闭
		
		im_gift_state_buttom	= (ImageView) popupWindow_edit.findViewById(R.id.im_gift_state_buttom);		// 礼物特效状态开启关闭
		
		ImageView iv_big_gift = (ImageView) popupWindow_edit.findViewById(R.id.iv_big_gift);	// 礼物
		
		@SuppressWarnings("unused")
		View big_include	  = popupWindow_edit.findViewById(R.id.big_include);
		CheckedTextView big_checked_left1 = (CheckedTextView) popupWindow_edit.findViewById(R.id.big_checked_left1);
		
		CheckedTextView big_checked_right = (CheckedTextView) popupWindow_edit.findViewById(R.id.big_checked_right);	// 课件
		CheckedTextView big_iv_ppt_vedio 	  = (CheckedTextView) popupWindow_edit.findViewById(R.id.big_iv_ppt_vedio); 	 	// 视频 PPT模式 切换
		CheckedTextView big_iv_handup 		  = (CheckedTextView) popupWindow_edit.findViewById(R.id.big_iv_handup);			// 举手
		View big_include_pop  = popupWindow_edit.findViewById(R.id.big_include_pop);

		if (mLivePlayInfo.isVodLive()) {
			big_checked_right.setVisibility(View.GONE);
		} else {
			big_checked_right.setVisibility(View.VISIBLE);
		}
		
		big_include_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onTouchControlBarListener();
			}
		});
		
		big_iv_handup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TouristManager.onClick(PlayerLiveActivity.this, 2, 9, true, "课堂互动请登录/注册。", new TouristManager.ClickListener() {
					@Override
					public void onClick() {
						onClickRoomHandup();//举手
						mHandler.sendEmptyMessageDelayed(101, 0);
					}
				});
			}
		});
		
		big_iv_ppt_vedio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(bIsVedio){
					big_iv_ppt_vedio.setText("视频");
				}else{
					big_iv_ppt_vedio.setText("PPT");
				}
				onClickPPtVedio();
				mHandler.sendEmptyMessageDelayed(101, 0);
			}
		});

		big_checked_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onCheckedRight();
				mHandler.sendEmptyMessageDelayed(101, 2000);
			}
		});
		
		big_checked_left1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		iv_big_gift.setOnClickListener(new View.OnClickListener() {// 送礼物
			@Override
			public void onClick(View arg0) {
				TouristManager.onClick(PlayerLiveActivity.this, 2, 9, true, "登录/注册后即可给老师发送礼物。", new TouristManager.ClickListener() {
					@Override
					public void onClick() {
						Log.v("PopButtomChat", "iv_big_gift");
						hideFullSoftWindow();
						isSoftShow = false;
						mGiftPanelViewTran.setVisibility(View.VISIBLE);
						refreshYuanbaoNumber();
						mHandler.sendEmptyMessageDelayed(101, 0);
					}
				});
			}
		});
		
		im_gift_state_buttom.setOnClickListener(new View.OnClickListener() {// 关闭礼物效果
			@Override
			public void onClick(View arg0) {
				TouristManager.onClick(PlayerLiveActivity.this, 2, 9, true, "为更好的学习体验，请登录/注册。", new TouristManager.ClickListener() {
					@Override
					public void onClick() {
						if (isShowGift) {
							Toast.makeText(PlayerLiveActivity.this, "礼物特效已关闭！", Toast.LENGTH_LONG).show();
							isShowGift = false;
							im_gift_state_buttom.setImageResource(R.drawable.live_gift_pasue_buttom);
							mGiftState.setImageResource(R.drawable.selector_live_gift_pause);
						}else {
							Toast.makeText(PlayerLiveActivity.this, "礼物特效已开启！", Toast.LENGTH_LONG).show();
							isShowGift = true;
							im_gift_state_buttom.setImageResource(R.drawable.live_gift_start_buttom);
							mGiftState.setImageResource(R.drawable.selector_live_gift_start);
						}
						mHandler.sendEmptyMessageDelayed(101, 2000);
					}
				});
			}
		});
		
		im_Barrage_state_buttom.setOnClickListener(new View.OnClickListener() {// 弹幕关闭
			@Override
			public void onClick(View arg0) {
				TouristManager.onClick(PlayerLiveActivity.this, 2, 9, true, "为更好的学习体验，请登录/注册。", new TouristManager.ClickListener() {
					@Override
					public void onClick() {
						if (isShowDanmu) {
							Toast.makeText(PlayerLiveActivity.this, "弹幕已关闭！", Toast.LENGTH_LONG).show();
							isShowDanmu = false;
							im_Barrage_state_buttom.setImageResource(R.drawable.barrage_state_pause);
							mDanmakuView.hide();
						}else {
							Toast.makeText(PlayerLiveActivity.this, "弹幕已开启！", Toast.LENGTH_LONG).show();
							isShowDanmu = true;
							im_Barrage_state_buttom.setImageResource(R.drawable.barrage_state_start);
							mDanmakuView.show();
						}
						mHandler.sendEmptyMessageDelayed(101, 2000);
					}
				});
			}
		});

		Et_Barrage_content.setOnClickListener(new View.OnClickListener() {// 弹幕编辑点击
			@Override
			public void onClick(View arg0) {
				Log.v("Barrage_conten", "OnClickListener");
				isSoftShow = true;
			}
		});
		
		popupWindow_edit.findViewById(R.id.im_Barrage_send_buttom).setOnClickListener(new View.OnClickListener() {//弹幕发送
			@Override
			public void onClick(View arg0) {
				TouristManager.onClick(PlayerLiveActivity.this, 2, 9, true, "课堂互动请登录/注册。", new TouristManager.ClickListener() {
					@Override
					public void onClick() {
						String str = Et_Barrage_content.getText().toString().trim();
						if(str.equals("")){
							Toast.makeText(PlayerLiveActivity.this, "请输入弹幕内容！", 1000).show();
						}else{
							hideFullSoftWindow();
							str = SensitivewordFilter.getInstance().replaceSensitiveWord(str, SensitivewordFilter.MATCH_TYPE_MAX, "*");
							mChatFragment.sendDanmuChat(str.toString());//聊天信息
							Et_Barrage_content.setText("");
							mHandler.sendEmptyMessageDelayed(101, 1000);
						}
					}
				});
			}
		});
		
		
		
	}
	
	private void showPopButtomChat(){
		editPopWindow.showAtLocation(findViewById(R.id.fr_content), Gravity.TOP, 0, getStatusBarHeight());
	}
	
	private void dissPopButtomChat(){
		hideFullSoftWindow();
		editPopWindow.dismiss();
	}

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


	private BaseCacheStuffer.Proxy mCacheStufferAdapter;

	private void initDanmaku(){
		// 设置最大显示行数
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		
		mDanmakuView	= (IDanmakuView) findViewById(R.id.sv_danmaku);
		mContext = DanmakuContext.create();
		mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)// 描边样式
				.setDuplicateMergingEnabled(false)// 不合并重复的弹幕
				.setScrollSpeedFactor(1.2f)// 滚动弹幕的速度
				.setScaleTextSize(1.2f)// 文字缩放倍数
				.setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
				.setMaximumLines(maxLinesPair)// 设置最大显示行数
				.preventOverlapping(overlappingEnablePair); // 设置防弹幕重叠，null为允许重叠
		if (mDanmakuView != null) {
			mParser = createParser(this.getResources().openRawResource(R.raw.comments));

			mDanmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void updateTimer(DanmakuTimer timer) {
				}

				public void drawingFinished() {
				}

				public void danmakuShown(BaseDanmaku danmaku) {
				}

				@Override
				public void prepared() {
					mDanmakuView.start();
				}

			});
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
			mDanmakuView.showFPS(false);//是否显示FPS
			mDanmakuView.enableDanmakuDrawingCache(true);//是否启用弹幕绘制缓存
			((View) mDanmakuView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onTouchControlBarListener();
				}
			});
		}
		mDanmakuView.hide();
	}
	
	//弹幕效果：isMine：是否是自己所发
	public void addDanmaku(boolean islive, String strDanma, boolean isMine) {
		BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (danmaku == null || mDanmakuView == null) {
			return;
		}
		Log.v("Danmaku", "strDanma :: " + strDanma);
		danmaku.forceBuildCacheInSameThread = true;
		danmaku.text = strDanma;
		danmaku.padding = 5;
		danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
		danmaku.isLive = islive;
		danmaku.time = mDanmakuView.getCurrentTime() + 1200;
		danmaku.textSize = 20 * (mParser.getDisplayer().getDensity() - 0.6f);
		
		//设置弹幕颜色
		if (isMine) {
			danmaku.textColor = Color.WHITE;
		}else {
			danmaku.textColor = Color.WHITE;
			danmaku.textShadowColor = Color.BLACK;
		}
		danmaku.textShadowColor = Color.TRANSPARENT;
		if (isMine) {
			danmaku.borderColor = Color.WHITE;
		}else {
			danmaku.borderColor = Color.TRANSPARENT;
		}
		mDanmakuView.addDanmaku(danmaku);
	}
	
	/*
	 * 弹幕显示字符串与图片混合
	 * param islive
	 * param DanmuText
	 */
	public void addDanmaKuShowTextAndImage(boolean islive,String DanmuText) {
		BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		Drawable drawable = getResources().getDrawable(R.drawable.brow_xh);
		drawable.setBounds(0, 0, 40, 40);
		SpannableStringBuilder spannable = (SpannableStringBuilder) Utils.createSpannable(DanmuText);
		danmaku.text = spannable;
		danmaku.padding = 5;
		danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
		danmaku.isLive = islive;
		danmaku.time = mDanmakuView.getCurrentTime() + 1200;
		danmaku.textSize = 20 * (mParser.getDisplayer().getDensity() - 0.6f);
		danmaku.textColor = Color.WHITE;
		danmaku.textShadowColor = Color.TRANSPARENT;
		danmaku.underlineColor = Color.TRANSPARENT;
		mDanmakuView.addDanmaku(danmaku);
	}
	
	private void initSocket() {
		mScoManager = SocketManager.getScoketMangerInstance();
		mScoManager.regiestSocketListener(this);
		mSocketDataManager = SocketDataManager.getSocketDataInstance();
		mSocketDataManager.clearSocetData();
		mScoManager.startSocket();
	}
	
	@Override
	public void sokcetReConnet() {
		mSocketDataManager.SendData(SocketDataManager.getSocketDataInstance().
				creatLoginComent(CommentType.loginOut, mLivePlayInfo.isVodLive(), mLivePlayInfo.getCourseID()));
		mScoManager.closeScoket();
		SocketDataManager.getSocketDataInstance().SendData(new CommentInfo());
		initSocket();
	}

	@Override
	public void soketCreatSuccessCallBack() {
		mSocketDataManager.SendData(SocketDataManager.getSocketDataInstance().
				creatLoginComent(CommentType.login, mLivePlayInfo.isVodLive(), mLivePlayInfo.getCourseID()));
	}
	
	@Override
	public void socketGitfCallback(GiftInfo giftInfo) {
		Log.v("SocketCallback", "type :: " + giftInfo);
		if (giftInfo != null && isShowGift) {
			setchatView(giftInfo);
			mLinkedListALl.add(giftInfo);
		}
	}
	/*
	 * 聊天中添加礼物信息的富文本
	 * param giftInfo
	 */
	public void setchatView(GiftInfo giftInfo) {
		String richText = "";//富文本
		String name = "";
		String giftName = "";
		String giftImg = "";
		String giftLianJi = "";
		//1：送一个礼物
		if (giftInfo.GiftNum == 1){
			name = giftInfo.UserName;
			giftName = giftInfo.GiftName;
			giftImg = giftInfo.GiftImg;
			giftLianJi = " ";
			richText = name + "#" + giftName + "#" + giftImg + "#" + giftLianJi;
			mChatFragment.sendLianjiChat(richText, name);
		}
		//相除取余：连送数为10的倍数时
		else if (giftInfo.GiftNum > 1) {
			if (giftInfo.GiftNum%10  == 0) {
				name = giftInfo.UserName;
				giftName = giftInfo.GiftName;
				giftImg = giftInfo.GiftImg;
				giftLianJi = giftInfo.GiftNum + "连击";
				richText = name + "#" + giftName + "#" + giftImg + "#" + giftLianJi;
				mChatFragment.sendLianjiChat(richText, name);
			}
		}
	}
	
	@Override
	public void socketTeacherGift(final TeacherGiftInfo teacherGiftInfo) {
		Log.v("Socket", teacherGiftInfo.toString());
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				tv_teacher_wanpiao_tip.setText(teacherGiftInfo.Label + ": ");
				tv_teacher_wanpiao.setText(teacherGiftInfo.Count);
				
				tv_teacher_wanpiao_tip_full.setText(teacherGiftInfo.Label + ": ");
				tv_teacher_wanpiao_full.setText(teacherGiftInfo.Count);
			}
		});
	}
	
	@Override
	public void socketFocusTeacher(final FocusTeacherInfo teacherGiftInfo) {
		Log.e("SocketCallback", "teacherGiftInfo = " + teacherGiftInfo.toString());
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mNoticeUserNum = teacherGiftInfo.Count;
				tv_guanzhu.setText(teacherGiftInfo.Count + "人");
			}
		});
	}
}
