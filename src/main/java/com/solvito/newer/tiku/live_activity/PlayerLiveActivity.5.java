package com.solvito.newer.tiku.live_activity;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.live.ChatFragment;
import com.solvito.tiku.socketListener.SocketListener;
import com.solvito.tiku.util.SoftKeyboardStateHelper;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.XNConfig;
import com.solvito.tiku.view.MoveLayout;
import com.solvito.wantiku.R;
import com.gensee.callback.IVoteCallBack;
import com.gensee.net.RtComp;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.umeng.analytics.MobclickAgent;

/**
 * 此为广波直播demo<br>
 */
@SuppressLint("NewApi")
public class PlayerLiveActivity extends BaseFragmentActivity implements
		RtComp.Callback, IVoteCallBack, View.OnClickListener, View.OnLayoutChangeListener, SocketListener{

	private ImageView mXiaonengIconBtn; //小能入口ICon
	private ImageView mAddWeiXinIconBtn; //微信入口icon
	private HeadMasterInfo mHeadMasterInfo;

	private LinearLayout mZiLiaoLayout;

	public GridView mGridView;

	private MoveLayout smallLayout;
	private boolean bIsVedio = false;
	private boolean isClose = false; // 是否关闭浮层
	private boolean BkeyBoardShow = false;//键盘是否显示
	private ChatEditText mChatEditText;
	private GSVideoView smallVideoView;
	private GSDocViewGx smallDocView;
	private ChatFragment mChatFragment;
		private boolean BisPrivate = false;

	private int screenWidth = 0;
	private int screenHeight = 0;
	//页内拖动
	private int lastX, lastY; // 记录移动的最后的位置
	private int mleft,mright,mtop,mbottom;
	private int oldX,oldY,newX,newY;
	private boolean falg = false;//是否移动了
	private ImageView im_xiaoneng_zhixun;
	private RelativeLayout re_kou;


	private void initDragBtn() {
		ExamApplication.imageLoader.displayImage(ExamApplication.ImgUrlXiaoNeng, im_xiaoneng_zhixun, Utils.optionXiaoNeng);
		im_xiaoneng_zhixun.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					//手指触摸
					case MotionEvent.ACTION_DOWN:
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						oldX = lastX;
						oldY = lastY;
						break;
					//手指松开
					case MotionEvent.ACTION_UP:
						//松开时吸附到较近的左右屏幕边缘
						if(mright != 0 || mleft != 0) {
							if(mright > screenWidth/2) {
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
						newY =(int) event.getRawY();
						Log.v("MoveXiaoNeng","dx = " + (newX- oldX)+" ,dy = " +(newY - oldY));
						if(Math.abs(newX- oldX) < 10 && Math.abs(newY - oldY) < 10) {
							Log.v("MoveXiaoNeng","start :: success");
							MobclickAgent.onEvent(PlayerLiveActivity.this, "CCPlay_chapter_zhixun");
							MobclickAgent.onEvent(PlayerLiveActivity.this, "xiaoneng_zhixun");
							XNConfig.StartXNActivity(PlayerLiveActivity.this);
						}
						break;
					//手指滑动
					case MotionEvent.ACTION_MOVE:
						int ux = (int) event.getRawX(); //当前点
						int uy  = (int) event.getRawY();
						if(ux == lastX && uy == lastY) {
							falg = false;
							break;
						}
						int dx = ux - lastX;
						int dy = uy - lastY;
						int l = v.getLeft() + dx;
						int b = v.getTop() + dy;
						int r = v.getRight() + dx;
						int t = v.getBottom() + dy;
						if(l < 0){
							l = 0;
							r = l + v.getWidth();
						}
						if(r > screenWidth) {
							r = screenWidth;
							l = r - v.getWidth();
						}
						if(b<0){
							b = 0;
							t = b + v.getHeight();
						}
						if(t > screenHeight) {
							t = screenHeight;
							b = t - v.getHeight();
						}
						mleft = l;
						mright = r;
						mbottom = t;
						mtop = b;
						lastX = (int) event.getRawX(); // 更新开始点为移动后的位置
						lastY = (int) event.getRawY();
						v.layout(l, b, r, t);
						falg = true;
						break;
				}
				return falg;
			}
		});

	}

	//对键盘进行监听
	private void addKeyBoardListener() {
		SoftKeyboardStateHelper softKeyboardStateHelper;
		softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.fr_content));
		softKeyboardStateHelper.addSoftKeyboardStateListener(
				new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
						Log.e("lz", "onSoftKeyboardOpened");

					}

					@Override
					public void onSoftKeyboardClosed() {
						Log.e("lz", "onSoftKeyboardClosed");
					}
				});


	}

	//隐藏小能和微信入口
	public void setXiaoNengWexinGone(){
		if(mXiaonengIconBtn != null){
			mXiaonengIconBtn.setVisibility(View.INVISIBLE);
		}
		if(mAddWeiXinIconBtn != null){
			mAddWeiXinIconBtn.setVisibility(View.INVISIBLE);
		}
	}


	//显示小能和微信入口
	public void setXiaoNengWexinVisible(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mXiaonengIconBtn != null && ExamApplication.RapeXiaoNeng){
					Log.v("keyBoard","--mXiaonengIconBtn show");
					mXiaonengIconBtn.setVisibility(View.VISIBLE);
				}
				if(mAddWeiXinIconBtn != null && mHeadMasterInfo != null && mHeadMasterInfo.masterId != 0){
					mAddWeiXinIconBtn.setVisibility(View.VISIBLE);
					Log.v("keyBoard","--mAddWeiXinIconBtn show");
				}

			}
		},500) ;


	}


	/*** 便于获取软键盘弹出与隐藏*/
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		Log.v("onLayoutChange","onLayoutChange");
		if (oldBottom != 0 && bottom!= 0 && (oldBottom - bottom) >
				UiUtil.getScreenHeight()/3) {//如果软键盘弹起
			mGridView.setVisibility(View.GONE);
			hideSmallVideo();
			BkeyBoardShow = true;
			if(!BisPrivate)
				re_kou.setVisibility(View.VISIBLE);
			//此时说明小能微信入口应该隐藏
			if (mChatFragment != null) {
				findViewById(R.id.ll_bottoms).setVisibility(View.GONE);
				mChatFragment.hintChatExpression();
				findViewById(R.id.ll_bottoms).setVisibility(View.VISIBLE);
			}
			if(mXiaonengIconBtn != null){
				mXiaonengIconBtn.setVisibility(View.INVISIBLE);
			}
			if(mAddWeiXinIconBtn != null){
				mAddWeiXinIconBtn.setVisibility(View.INVISIBLE);
			}

			if(mZiLiaoLayout != null) {
				mZiLiaoLayout.setVisibility(View.INVISIBLE);
				mHandler.removeCallbacks(mZiliaoRunnable);
			}
			Log.v("keyBoard","visible");
			//软键盘弹出时让聊天输入框获得焦点
			mChatEditText.setFocusable(true);
			mChatEditText.setFocusableInTouchMode(true);
			mChatEditText.requestFocus();

		} else if(oldBottom != 0 && bottom!= 0 && (bottom - oldBottom) >
				UiUtil.getScreenHeight()/3){//如果软键盘消失

			showSmallVedio();
			Log.v("keyBoard","hint");
			BkeyBoardShow = false;
			re_kou.setVisibility(View.INVISIBLE);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mXiaonengIconBtn != null && ExamApplication.RapeXiaoNeng){
						Log.v("keyBoard","--mXiaonengIconBtn show");
						mXiaonengIconBtn.setVisibility(View.VISIBLE);
					}
					if(mAddWeiXinIconBtn != null && mHeadMasterInfo != null && mHeadMasterInfo.masterId != 0){
						mAddWeiXinIconBtn.setVisibility(View.VISIBLE);
						Log.v("keyBoard","--mAddWeiXinIconBtn show");
					}

				}
			},500) ;
		}
	}

	private void hideSmallVideo(){
		smallVideoView.setVisibility(View.INVISIBLE);
		smallDocView.setVisibility(View.INVISIBLE);
		smallLayout.setVisibility(View.INVISIBLE);
	}

	private void showSmallVedio(){
		if(smallDocView != null && smallVideoView != null &&
				smallLayout != null){
			if (!isClose){
				if(bIsVedio) {
					smallDocView.setVisibility(View.VISIBLE);
				}
				else {
					smallVideoView.setVisibility(View.VISIBLE);
				}
				smallLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private Runnable mZiliaoRunnable;
}
