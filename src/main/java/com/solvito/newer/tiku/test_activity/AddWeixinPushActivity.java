/*
 * Shows the profile of one master, chosen by an id passed in the intent. A worker task downloads
 * and parses the profile, then posts a success or failure code to mHandler, which fills the views
 * or shows a retry panel. The two buttons act only after mHeadMasterInfo is loaded: one downloads
 * the business-card image and shares it to WeChat, the other copies the WeChat id and offers to
 * open WeChat. mHeadMasterInfo is written on a worker thread and read on the UI thread, and bm is
 * written by getBitmap and recycled after sharing.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.json.HeadMasterParser;
import com.solvito.tiku.util.MasterIdCountRunnable;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AddWeixinPushActivity extends BaseActivity implements
		View.OnClickListener {
	private HeadMasterInfo mHeadMasterInfo = null;
	/**
	 * Stays -1 when the intent has no extra, and is reused unchanged by the retry button.
	 */
	private int masterId = -1;

	private TextView btn_share_business_card, btn_add_weixin, tv_name, tv_weixin,
			tv_QQ, tv_msg;
	/**
	 * Full-size image decoded by the most recent getBitmap call; recycled once it has been handed
	 * to the share call.
	 */
	private Bitmap bm;
	private LinearLayout lin_bottom, lin_scroll;
	private ImageView im_phone;
	private MyDialog mMyDialog;
	private View mViewNetworkErro;
	private Button mReLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_add_push_weixin);
		// Must run before initData, because initData shows mMyDialog, which is created here.
		findViewById();
		initData();
	}

	private void findViewById() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_QQ = (TextView) findViewById(R.id.tv_QQ);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		im_phone = (ImageView) findViewById(R.id.im_phone);

		btn_share_business_card = (TextView) findViewById(R.id.btn_share_business_card);
		btn_add_weixin = (TextView) findViewById(R.id.btn_add_weixin);

		lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
		lin_scroll = (LinearLayout) findViewById(R.id.lin_scroll);

		mViewNetworkErro = findViewById(R.id.include_network);
		mReLoading = (Button) findViewById(R.id.reLoading);

		btn_share_business_card.setOnClickListener(this);
		btn_add_weixin.setOnClickListener(this);
		mReLoading.setOnClickListener(this);

		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip("正在加载...");
	}

	private void initData() {
		setTitle("加微信享福利");
		masterId = getIntent().getIntExtra("masterId", -1);
		mMyDialog.show();
		// The fetch runs off the UI thread; its result arrives only through mHandler.
		Utils.executeTask(new HeadMasterRunnable(masterId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_business_card:
			// Stays null until a fetch succeeds, so before loading or after a failure this button
			// only shows a toast.
			if (mHeadMasterInfo == null) {
				MyToast.show(AddWeixinPushActivity.this, "数据出错", 1);
				break;
			}
			MobclickAgent.onEvent(this, "V4_share_mingpian");
			IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
			api.registerApp(Keys.APP_ID);
			// Sharing needs the installed WeChat to report an API level at or above this
			// threshold; any lower value ends with a toast and no share.
			boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
			if (!isPaySupported) {
				MyToast.show(AddWeixinPushActivity.this, "检查是否安装微信", 1);
				break;
			}
			mMyDialog.setTextTip("正在分享图片");
			mMyDialog.show();
			// The dialog shown above is dismissed by ShareQCimage once the download finishes.
			Utils.executeTask(new ShareQCimage(mHeadMasterInfo.businessCard));
			break;
		case R.id.btn_add_weixin:
			if (mHeadMasterInfo == null) {
				MyToast.show(AddWeixinPushActivity.this, "数据出错", 1);
				break;
			}
			showWeiXinDialog();
			break;
		case R.id.reLoading:// 加载失败点击
			mMyDialog.show();
			// Hides the error panel and fetches again with the same masterId.
			mViewNetworkErro.setVisibility(View.GONE);
			Utils.executeTask(new HeadMasterRunnable(masterId));
			break;
		}
	}

	/**
	 * Downloads the image on a worker thread, then on the UI thread passes the 150x150 thumbnail
	 * and the full image to ShareUtils. If the download throws, the thumbnail is null and bm keeps
	 * whatever the last call left there.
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
						// Recycled after the share call; the field still points to the recycled
						// bitmap afterwards.
						bm.recycle();
					}
				}
			});

		}
	}

	class HeadMasterRunnable implements Runnable {
		int masterId;

		public HeadMasterRunnable(int masterId) {
			this.masterId = masterId;
		}

		@Override
		public void run() {
			// The id is inserted into the URL template from the string resource, so a missing
			// extra yields a request for -1.
			String url = String.format(getString(R.string.url_HeadMaster),
					masterId);
			Log.v("HeadMaster", "url = " + url);
			try {
				HttpDownload httpDownload = new HttpDownload(url);
				String content = httpDownload.getContent();
				Log.v("HeadMaster", "content = " + content);
				// Written on this worker thread; the handler reads it only after the message below
				// is delivered.
				mHeadMasterInfo = HeadMasterParser.parse(content);
				if (mHeadMasterInfo != null) {
					mHandler.sendEmptyMessage(Sucess);
				} else {
					mHandler.sendEmptyMessage(Failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Network and parse exceptions both end in the same failure screen as a null parse
				// result.
				mHandler.sendEmptyMessage(Failed);
			}
		}

	}

	/**
	 * Returns a 150x150 thumbnail and stores the full decode in bm. It returns null if any step
	 * throws, for example when decodeStream returns null and createScaledBitmap then fails.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap thumbBmp = null;
		try {
			URL iconUrl = new URL(url);
			URLConnection conn = iconUrl.openConnection();
			HttpURLConnection http = (HttpURLConnection) conn;

			// For HttpURLConnection this call already opens the connection, so the later connect
			// call does nothing more.
			int length = http.getContentLength();

			conn.connect();
			// 获得图像的字符流
			InputStream is = conn.getInputStream();
			// content length is -1 when the server does not send it
			BufferedInputStream bis = new BufferedInputStream(is, length > 0 ? length : 8192);
			// Decoding needs a reachable URL; a malformed URL throws before this line and the
			// method returns null.
			bm = BitmapFactory.decodeStream(bis);
			// The aspect ratio is ignored: a 600x400 image becomes 150x150.
			thumbBmp = Bitmap.createScaledBitmap(bm, 150, 150, true);
			bis.close();
			is.close(); // 关闭流
		} catch (Exception e) {
			e.printStackTrace();
		}

		return thumbBmp;
	}

	/**
	 * Message codes shared by HeadMasterRunnable and mHandler.
	 */
	private final int Failed = 0x0111, Sucess = 0x0222;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Sucess:
				mMyDialog.dismiss();
				lin_bottom.setVisibility(View.VISIBLE);
				lin_scroll.setVisibility(View.VISIBLE);
				mViewNetworkErro.setVisibility(View.GONE);

				tv_weixin.setText(mHeadMasterInfo.weChat);
				tv_QQ.setText(mHeadMasterInfo.qq);
				// introduce holds HTML, which is rendered as styled spans rather than shown as raw
				// tags.
				Spanned sp=Html.fromHtml(mHeadMasterInfo.introduce);
				tv_msg.setText(sp);
				tv_name.setText(mHeadMasterInfo.masterName);
				// The avatar loads asynchronously into im_phone using the shared loader options.
				ExamApplication.imageLoader.displayImage(
						mHeadMasterInfo.avatar, im_phone, Utils.optSDcardCach);
				break;
			case Failed:
				mMyDialog.dismiss();
				// Hides the profile content and shows the panel with the reLoading button.
				lin_bottom.setVisibility(View.GONE);
				lin_scroll.setVisibility(View.GONE);
				mViewNetworkErro.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * Starts the task with code 1, copies the WeChat id to the clipboard, then shows a dialog
	 * whose right button can launch WeChat.
	 */
	private void showWeiXinDialog() {
		MobclickAgent.onEvent(this, "V4_add_weixin");
		// 复制微信增加添加次数
		Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId,1));
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cm.setText(mHeadMasterInfo.weChat);
		// Only the right-button callback is supplied; it checks WeChat support again before
		// starting the task with code 2 and launching WeChat.
		DialogUtils dialogUtils = new DialogUtils(this, 2, "已经成功复制“"+mHeadMasterInfo.masterName+"“的微信号啦！快去打开微信，加个好友吧！"+mHeadMasterInfo.masterName+"有问必答~","好棒啊",new String[]{"加过了","打开微信"}, true, new OnDialogListener() {
			@Override
			public void onRightButton() {
				IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
				api.registerApp(Keys.APP_ID);
				boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
				if (!isPaySupported) {
					MyToast.show(AddWeixinPushActivity.this, "检查是否安装微信", 1);
				}else {
					MobclickAgent.onEvent(AddWeixinPushActivity.this, "V4_open_wexin");
					// 打开微信增加添加次数
					Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId,2));
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// WeChat is started from outside its own task, so it runs in a new task
					// instead of on this activity's stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivity(intent);
				}
			}
		});
		// Colors are applied to the dialog after it has been built, using theme attribute ids.
		dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
		dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
	}
}
