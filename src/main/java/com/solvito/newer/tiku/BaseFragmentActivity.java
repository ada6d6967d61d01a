/*
 * Base activity that gives every screen a shared frame: a title bar with a back arrow, right text
 * and right icon buttons, a message badge, a progress bar and a content area that subclasses fill
 * through setContentLayout. onCreate picks a theme, tints the status bar on API 19+ according to
 * the type field, inflates new_activity_base, caches its views, adds itself to
 * ExamApplication.mActivityList and builds a broadcast receiver that onResume registers and
 * onPause unregisters. The receiver shows remind dialogs for two app broadcasts and toasts
 * connectivity changes. changeTheme and changeThemePapers swap the theme behind a fading
 * screenshot. findViewById is overridden to search only the inflated content view, so subclasses
 * must call setContentLayout(int) before looking up their own views.
 */
package com.solvito.newer.tiku;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvito.newer.tiku.bean.BuildProperties;
import com.solvito.newer.tiku.colorUi.util.ColorUiUtil;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorLinearLayout;
import com.solvito.newer.tiku.colorUi.widget.ColorRelativeLayout;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.util.SystemBarTintManager;
import com.solvito.tiku.info.MoKaoInfo;
import com.solvito.tiku.live.LivePlayInfo;
import com.solvito.tiku.live.LiveRemindDialog;
import com.solvito.tiku.live.MokaoRemindDialog;
import com.solvito.tiku.util.BadgeUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Badge view; showMsgBg and setNotifyTag show it, and HideMsgBg hides it.
	 */
	private TextView mMsgRedBg;
	private View mHeadLine;
	private ColorImageView mLeft;
	private ColorTextView mRight;
	private ColorImageView mRight2;
	private ColorTextView tv_title;
	private ColorLinearLayout ly_content;
	/**
	 * Set only by setContentLayout(int); the findViewById override searches inside it, so it is
	 * null until that call.
	 */
	private View contentView;
	private ImageView im_wanneng_name;
	private LiveReceiver mLiveReceiver;
	private IntentFilter intentFilter;
	/**
	 * Style selector read by the status bar block in onCreate and by setTagType: 1, 2 and 4 have
	 * styles, while 3 or any other value leaves the defaults. It starts at 1, so setTag only
	 * changes onCreate's result if it runs before this class's onCreate.
	 */
	private int type = 1;
	private View titleView;
	/**
	 * Set to false when a broadcast reports no network, so the next broadcast with an available
	 * network shows the recovery toast once and sets it back to true. Because it starts true, an
	 * available-network broadcast with no earlier loss shows no toast.
	 */
	private boolean isFirstIn = true;
	private ProgressBar pb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// The theme is set before setContentView so that views inflated from new_activity_base
			// take its attributes; only DisplayPapersActivity follows
			// ExamApplication.getPaperDay().
			if(this instanceof DisplayPapersActivity){
				  Log.v("ChapterWebViewActivity","DisplayPapersActivity");
				if(ExamApplication.getPaperDay()){
					setTheme(R.style.theme_2);
				}else{
					setTheme(R.style.theme_1);
				}
			}else{
				setTheme(R.style.theme_1);
			}
			
			// Status bar tinting runs only on API 19+. Type 2 applies its tint only when
			// setStatusBarTextColor returns true, and type 3 leaves the status bar untouched.
			if (Build.VERSION.SDK_INT >= 19) {
				if (type == 1) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager(
							this);
					tintManager.setStatusBarTintEnabled(true);
					setStatusBarTextColor(this, 2);
					tintManager.setStatusBarTintResource(R.attr.new_wanneng_bar);
				} else if (type == 2) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager(
							this);
					tintManager.setStatusBarTintEnabled(true);
					boolean b = setStatusBarTextColor(this, 1);
					if (b) {
						tintManager
								.setStatusBarTintResource(R.attr.new_head_bg2);
					}

				} else if (type == 3) {
				} else if (type == 4) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager(
							this);
					tintManager.setStatusBarTintEnabled(true);

					setStatusBarTextColor(this, 2);
					tintManager
							.setStatusBarTintResource(R.attr.new_head_forecast);
				}
			}
			// The lookups below go through super.findViewById because this class's override
			// searches contentView, which is still null at this point.
			setContentView(R.layout.new_activity_base);

			titleView = super.findViewById(R.id.title_layout);
			tv_title = (ColorTextView) super.findViewById(R.id.tv_title);
			mLeft = (ColorImageView) super.findViewById(R.id.iv_left);
			mRight = (ColorTextView) super.findViewById(R.id.tv_right);
			mMsgRedBg = (TextView) super.findViewById(R.id.msg_number);
			mRight2 = (ColorImageView) super.findViewById(R.id.tv_search);
			ly_content = (ColorLinearLayout) super.findViewById(R.id.ll_content);
			mHeadLine = super.findViewById(R.id.head_line);
			im_wanneng_name = (ImageView) super
					.findViewById(R.id.im_wanneng_name);

			pb = (ProgressBar) super.findViewById(R.id.progress);

			// Paired with the removal in onDestroy, so the global list holds each activity only
			// while it is alive.
			ExamApplication.mActivityList.add(this);
			// 注册广播
			mLiveReceiver = new LiveReceiver();
			// The filter is kept in a field so that resigistBroacast can reuse it on every
			// onResume.
			intentFilter = new IntentFilter();
			// 添加接收Action
			intentFilter
					.addAction("com.solvito.WNKshiyeDW.tiku.live.live");
			intentFilter.addAction("com.solvito.WNKshiyeDW.tiku.MoKao_Match");
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
			listener();
			// Applies the title bar colours for the same type value that chose the status bar tint
			// above.
			setTagType(type);
	}

	public void setTag(int type) {
		this.type = type;
	}

	/**
	 * Restyles the title bar, back icon, right text and head line through attribute resources. It
	 * can be called again later to switch styles, and type 3 or an unknown value changes nothing.
	 */
	public void setTagType(int type) {
		if (type == 1) {
			((ColorRelativeLayout)titleView).setBackgroundResource(R.attr.new_wanneng_bg);
			tv_title.setColorResource(R.attr.new_color_title);
			mLeft.setImageRes(R.attr.new_back);
			mRight.setColorResource(R.attr.new_color_title);
			mHeadLine.setBackgroundResource(R.attr.new_head_line);
		} else if (type == 2) {
			((ColorRelativeLayout)titleView).setBackgroundResource(R.attr.new_head_bg2);
			tv_title.setColorResource(R.attr.new_color_title1);
			mLeft.setImageRes(R.attr.new_back1);
			mRight.setColorResource(R.attr.new_wenzi_zhong);
			mHeadLine.setBackgroundResource(R.attr.new_head_line2);
		} else if (type == 3) {

		} else if (type == 4) {
			((ColorRelativeLayout)titleView).setBackgroundResource(R.attr.new_head_forecast);
			tv_title.setColorResource(R.attr.new_color_stardrepor_title);
			mLeft.setImageRes(R.attr.new_back_stardreport);
			mRight.setColorResource(R.attr.new_wenzi_biaoti_bai);
			mHeadLine.setBackgroundResource(R.attr.new_head_line);
		}
	}
	
	public void setHeadLine(int visible) {
		mHeadLine.setVisibility(visible);
	}

	private void listener() {
		// The back arrow calls onBackTopPressed rather than onBackPressed, so it logs the BackTop
		// event and uses the framework's default back handling.
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackTopPressed();
			}
		});
	}

	public void setLinearContentBg(int bg) {
		ly_content.setBackgroundResource(bg);
	}

	public int getContentHight() {
		// Returns 0 until the content area has been through a layout pass.
		return ly_content.getHeight();
	}

	/** 设置状态栏Enabled or disabled */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes, and
		// setAttributes then applies the change.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public TextView getTitleView() {

		return tv_title;
	}

	/** 开启loading */
	public void cacheShowLoading() {
		pb.setVisibility(View.VISIBLE);
	}

	/** 停止Loading */
	public void cacheStopLoading() {
		pb.setVisibility(View.INVISIBLE);
	}

	/** 显示万能库 */
	public void showImWanengName() {
		im_wanneng_name.setVisibility(View.VISIBLE);
		tv_title.setVisibility(View.GONE);
	}

	/** 隐藏万能库 */
	public void hintImWanengName() {
		im_wanneng_name.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
	}

	public void setContentLayout(int resId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the layout root's own parameters, which is why
		// MATCH_PARENT parameters are set explicitly below. Each call appends another child, and
		// contentView then refers to the most recent one.
		contentView = inflater.inflate(resId, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(layoutParams);
		if (ly_content != null) {
			ly_content.addView(contentView);
		}
	}

	public void setContentLayout(View view) {

		if (ly_content != null) {
			// Unlike the resource variant, this one leaves contentView unchanged.
			ly_content.addView(view);

		}
	}

	public View getContentView() {

		return contentView;
	}

	public ImageView getbtn_left() {

		return mLeft;
	}

	public ColorTextView getbtn_right() {

		return mRight;
	}
	
	public TextView getMsgBg() {

		return mMsgRedBg;
	}
	public void showMsgBg(int flag){
		Log.v("showMsgBg","------");
		// A flag of 0 selects the msg_tag_bai background and any other value selects msg_tag;
		// either way the badge is made visible.
		if(flag==0){
			mMsgRedBg.setBackgroundResource(R.drawable.msg_tag_bai);	
		}else{
			mMsgRedBg.setBackgroundResource(R.drawable.msg_tag);
		}
		
		mMsgRedBg.setVisibility(View.VISIBLE);
	}
	public void HideMsgBg(){
		mMsgRedBg.setVisibility(View.GONE);
	}

	public ColorImageView getbtn_right2() {
		return mRight2;
	}

	public void setTitle(String title) {

		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	public void setTitle(int resId) {
		tv_title.setText(getString(resId));
	}

	public void hideTitleView() {
		if (titleView != null) {
			titleView.setVisibility(View.GONE);
		}
	}

	public void showTitleView() {
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public void hidebtn_left() {
		if (mLeft != null) {
			mLeft.setVisibility(View.GONE);
		}
	}

	public void hidebtn_right() {
		if (mRight != null) {
			mRight.setVisibility(View.GONE);
		}
	}

	public void hidebtn_right2() {
		if (mRight2 != null) {
			mRight2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ExamApplication.mActivityList.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		resigistBroacast();
	}
	public void setNotifyTag(int flag){
		// The badge shows when the account's notify_number is non-zero and hides when it is zero.
		// The count, including zero, is always passed to BadgeUtil.setBadgeCount.
		int notify_number=ExamApplication.getAccountInfo().notify_number;
		if(notify_number!=0){
			showMsgBg(flag);
			
		}else{
			HideMsgBg();
		}
		BadgeUtil.setBadgeCount(ExamApplication.getInstance(), notify_number);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// Balances the registerReceiver call in onResume, so each resume and pause cycle registers
		// the receiver exactly once.
		unregisterReceiver(mLiveReceiver);
	}

	private void resigistBroacast() {
		// On API 33+ the receiver is registered with RECEIVER_NOT_EXPORTED, which blocks
		// broadcasts from other apps while system broadcasts such as CONNECTIVITY_ACTION still
		// arrive.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mLiveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mLiveReceiver, intentFilter);
		}
	}

	/** 切换模式 */
	public void changeTheme() {

		// A currentTheme of 1 selects theme_2 and any other value selects theme_1. This method
		// only calls setTheme and does not change ExamApplication.currentTheme.
		if (ExamApplication.currentTheme == 1) {
			setTheme(R.style.theme_2);

		} else {
			setTheme(R.style.theme_1);

		}
		// The cross-fade works like this: the decor view is drawn into its drawing cache and
		// copied to a bitmap, then the copy is added as a full-screen overlay and faded out over
		// 200 ms. When the animation starts, ColorUiUtil recolours the real views underneath so
		// the fade reveals the new theme. When it ends, the overlay is removed and the bitmap is
		// recycled. The bitmap must be a copy because the cache is disabled on the next line.
		final View rootView = getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			rootView.setDrawingCacheEnabled(true);
			rootView.buildDrawingCache(true);
			final Bitmap snapshot = Bitmap.createBitmap(rootView
					.getDrawingCache());
			rootView.setDrawingCacheEnabled(false);
			// If no snapshot is produced or the decor view is not a ViewGroup, the theme is set
			// but no fade and no ColorUiUtil pass takes place.
			if (snapshot != null) {
				if (rootView instanceof ViewGroup) {
					final View view = new View(getApplicationContext());
					view.setBackgroundDrawable(new BitmapDrawable(getResources(), snapshot));
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					((ViewGroup) rootView).addView(view, layoutParams);
					view.animate().alpha(0f).setDuration(200l)
							.setListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {
									
									ColorUiUtil.changeTheme(rootView,
											BaseFragmentActivity.this.getTheme());

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									((ViewGroup) rootView).removeView(view);
									snapshot.recycle();
								}

								@Override
								public void onAnimationCancel(Animator animation) {

								}

								@Override
								public void onAnimationRepeat(Animator animation) {

								}
							}).start();
				}
			}
		} else {
			// Before ICE_CREAM_SANDWICH the views are recoloured at once, without the fade.
			ColorUiUtil.changeTheme(rootView, getTheme());
		}

	}
	public void changeThemePapers() {

		// Works the same way as changeTheme, but the theme comes from
		// ExamApplication.getPaperDay() and the fade lasts 400 ms.
		if(ExamApplication.getPaperDay()){
			setTheme(R.style.theme_2);
		}else{
			setTheme(R.style.theme_1);
		}
		final View rootView = getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			rootView.setDrawingCacheEnabled(true);
			rootView.buildDrawingCache(true);
			final Bitmap snapshot = Bitmap.createBitmap(rootView
					.getDrawingCache());
			rootView.setDrawingCacheEnabled(false);
			if (snapshot != null) {
				if (rootView instanceof ViewGroup) {
					final View view = new View(getApplicationContext());
					view.setBackgroundDrawable(new BitmapDrawable(getResources(), snapshot));
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					((ViewGroup) rootView).addView(view, layoutParams);
					view.animate().alpha(0f).setDuration(400l)
							.setListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {
									
									ColorUiUtil.changeTheme(rootView,
											BaseFragmentActivity.this.getTheme());

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									((ViewGroup) rootView).removeView(view);
									snapshot.recycle();
								}

								@Override
								public void onAnimationCancel(Animator animation) {

								}

								@Override
								public void onAnimationRepeat(Animator animation) {

								}
							}).start();
				}
			}
		} else {
			ColorUiUtil.changeTheme(rootView, getTheme());
		}

	}

	@Override
	public void onBackPressed() {
		// The exit animation is overridden after finish() so that the activity leaves with the
		// animation_right_out transition.
		MobclickAgent.onEvent(this, "BackEvent");
		Utils.hideSoftInputFromWindow(this);
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
	
	public void onBackTopPressed()
	{
		MobclickAgent.onEvent(this, "BackTop");
		Utils.hideSoftInputFromWindow(this);
		// This calls FragmentActivity's default back handling, not this class's override, so the
		// activity is not always finished directly and the BackEvent event is not logged.
		super.onBackPressed();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}

	@Override
	public View findViewById(int id) {
		// All view lookups made through this method resolve only inside the inflated content
		// layout.
		return getContentView().findViewById(id);
	}
	
	/**
	 * Uses reflection on the window class to set status bar flags on systems where isMiUIV6 is
	 * true. Type 0 sets the transparent flag, type 1 sets the transparent and dark-mode flags, and
	 * any other type passes 0 with the dark-mode flag as the second argument. It returns true only
	 * if the reflective call completes, and any exception leaves the result false.
	 */
	public static boolean setStatusBarTextColor(Activity context, int type) {
		boolean result = false;
		if (isMiUIV6()) {
			Window window = context.getWindow();
			Class clazz = window.getClass();
			int tranceparent = 0;
			try {
				Class layoutParams = Class
						.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams
						.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
				// The fields are static, so the object passed to getInt is ignored.
				tranceparent = field.getInt(layoutParams);
				int darkModeFlag = layoutParams.getField(
						"EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags",
						new Class[] { Integer.TYPE, Integer.TYPE });
				if (type == 0) {
					// 设置状态栏透明
					extraFlagField.invoke(window, tranceparent, tranceparent);

				} else if (type == 1) {
					// 状态栏透明且黑色字体
					extraFlagField.invoke(window, tranceparent | darkModeFlag,
							tranceparent | darkModeFlag);
				} else {
					// 清除黑色字体
					extraFlagField.invoke(window, 0, darkModeFlag);
				}
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

	/**
	 * Reads the system property through BuildProperties with a default of "", and returns true
	 * only for exactly "V6", "V7" or "V8". An IOException also yields false.
	 */
	private static boolean isMiUIV6() {
		boolean result = false;
		try {
			String miui_version_name = BuildProperties.newInstance()
					.getProperty(KEY_MIUI_VERSION_NAME, "");
			if ("V6".equals(miui_version_name)
					|| "V7".equals(miui_version_name)
					|| "V8".equals(miui_version_name)) {
				result = true;
			}
		} catch (IOException e) {

		}
		return result;
	}

	/** 广播 */
	private class LiveReceiver extends BroadcastReceiver {
		/**
		 * These fields are refreshed on every connectivity broadcast, so they only hold the most
		 * recent query.
		 */
		private ConnectivityManager mConnectivityManager;

		private NetworkInfo netInfo;

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("com.solvito.WNKshiyeDW.tiku.MoKao_Match")) {
				// The extras must carry a serializable MoKaoInfo under the key "MoKaoInfo", and
				// the dialog is attached to this activity.
				final MoKaoInfo moKaoInfo = (MoKaoInfo) intent.getExtras()
						.getSerializable("MoKaoInfo");
				runOnUiThread(new Runnable() {
					public void run() {
						MokaoRemindDialog mokaoRemindDialog = new MokaoRemindDialog(
								BaseFragmentActivity.this, moKaoInfo);
						mokaoRemindDialog.show();
					}
				});
			} else if (action.equals("com.solvito.WNKshiyeDW.tiku.live.live")) {
				// In the same way, the live broadcast must carry a serializable LivePlayInfo under
				// "LivePlayInfo".
				final LivePlayInfo livePlayInfo = (LivePlayInfo) intent
						.getExtras().getSerializable("LivePlayInfo");
				runOnUiThread(new Runnable() {
					public void run() {
						LiveRemindDialog liveRemindDialog = new LiveRemindDialog(
								BaseFragmentActivity.this, livePlayInfo);
						liveRemindDialog.show();
					}
				});
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				mConnectivityManager = (ConnectivityManager) BaseFragmentActivity.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				// A network counts as connected only when an active network exists and
				// isAvailable() returns true; both results also update the app-wide
				// ExamApplication.currentNetState.
				if (netInfo != null && netInfo.isAvailable()) {
					// 网络连接
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The recovery toast appears only after an earlier loss toast has
							// cleared isFirstIn.
							if (!isFirstIn) {
								MyToast.show(getApplicationContext(), "网络恢复正常",
										0);
								isFirstIn = true;
							}
							ExamApplication.currentNetState = true;

						}
					});

				} else {
					// 网络无连接
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Clearing the flag here arms the recovery toast for the next
							// available-network broadcast.
							isFirstIn = false;
							MyToast.show(getApplicationContext(), "网络无连接",
									0);
							ExamApplication.currentNetState = false;

						}
					});

				}
			}
		}
	}
}
