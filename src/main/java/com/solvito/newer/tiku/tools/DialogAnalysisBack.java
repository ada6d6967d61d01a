/*
 * Full-screen dialog that shows itself on construction and offers three actions: a positive button
 * passed to the caller's listener, an entry that starts XNConfig's activity, and a WeChat entry.
 * The WeChat entry copies a head master's WeChat id and offers to open WeChat. Each button
 * dismisses the dialog, while back or an outside touch goes to the listener's onOutCancel instead.
 * The two optional entries are hidden when their conditions fail, and that keeps the WeChat path
 * away from null master data.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.util.MasterIdCountRunnable;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.XNConfig;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class DialogAnalysisBack extends Dialog implements View.OnClickListener{

	TextView tvPositive,tv_xn,tv_wx;
	HeadMasterInfo mHeadMasterInfo;
	private OnDialogListener listener;
	Activity content;
	/**
	 * context must be an Activity, because it is cast and used to start activities and reach the
	 * clipboard; the dialog is already shown when the constructor returns.
	 */
	public DialogAnalysisBack(Context context,HeadMasterInfo masterInfo, OnDialogListener listener) {
		super(context, R.style.upgrade_dialog);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setContentView(R.layout.view_analysis_back_dialog);
		this.setCanceledOnTouchOutside(true);
		mHeadMasterInfo = masterInfo;
		// Views are bound before content and listener are set; clicks can only arrive after the
		// constructor returns.
		findViewById();
		content = (Activity) context;
		this.listener = listener;
		// Covers back presses and outside touches, since setCanceledOnTouchOutside is on; a
		// button's dismiss does not trigger it.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				listener.onOutCancel();
				
			}
		});
		show();
	
	}
	private void findViewById() {
		tvPositive = (TextView) findViewById(R.id.btn_positive);
		tv_xn = (TextView) findViewById(R.id.tv_xn);
		tv_wx = (TextView) findViewById(R.id.tv_wx);
		tvPositive.setOnClickListener(this);
		tv_xn.setOnClickListener(this);
		tv_wx.setOnClickListener(this);
		if (!ExamApplication.RapeXiaoNeng) {
			tv_xn.setVisibility(View.GONE);
		}
		// Hides the WeChat entry unless master info exists with a non-zero id; showWeiXinDialog is
		// reached only from that entry, so it can read mHeadMasterInfo without a null check.
		if (!(mHeadMasterInfo!=null&&mHeadMasterInfo.masterId!=0)) {
			tv_wx.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_positive:
			// The listener runs before the dialog is dismissed.
			listener.onRightButton();
			dismiss();
			break;
		case R.id.tv_xn:
			dismiss();
			XNConfig.StartXNActivity(content);
			break;
		case R.id.tv_wx:
			dismiss();
			showWeiXinDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * Counts the tap with code 1, copies weChat to the clipboard and shows a two-button message
	 * naming the master; only the right button has an action here.
	 */
	private void showWeiXinDialog() {
		MobclickAgent.onEvent(content, "V4_add_weixin");
		Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId,
				1));
		ClipboardManager cm = (ClipboardManager) content
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(mHeadMasterInfo.weChat);
		DialogUtils dialogUtils = new DialogUtils(
				content,
				2,
				"已经成功复制“"
						+ mHeadMasterInfo.masterName
						+ "“的微信号啦！快去打开微信，加个好友吧！"
						+ mHeadMasterInfo.masterName
						+ "有问必答~",
				"好棒啊", new String[] { "加过了", "打开微信" }, true,
				new OnDialogListener() {

					@Override
					public void onRightButton() {
						IWXAPI api = WXAPIFactory.createWXAPI(
								ExamApplication.getInstance(), Keys.APP_ID);
						api.registerApp(Keys.APP_ID);
						// Compares the installed WeChat API level to a fixed threshold; below it,
						// or when WeChat is absent, only a toast is shown.
						boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
						if (!isPaySupported) {
							MyToast.show(content, "检查是否安装微信", 1);
						} else {
							MobclickAgent.onEvent(content, "V4_open_wexin");
							Utils.executeTask(new MasterIdCountRunnable(
									mHeadMasterInfo.masterId, 2));
							Intent intent = new Intent();
							ComponentName cmp = new ComponentName(
									"com.tencent.mm",
									"com.tencent.mm.ui.LauncherUI");
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							// NEW_TASK lets WeChat's launcher activity start in its own task; this
							// open is counted with code 2.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setComponent(cmp);
							content.startActivity(intent);
						}
					}

					
				});
		dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
		dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
	}
}
