package com.solvito.tiku.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享到微信、朋友圈、QQ、QQ空间或其他应用，通过系统的分享（ACTION_SEND）交给这些应用
 */
public class ShareUtils {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String WECHAT_CHAT_UI = "com.tencent.mm.ui.tools.ShareImgUI";
	private static final String WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final String QZONE_PACKAGE = "com.qzone";

	private Activity mActivity;
	private String mContent;
	private Bitmap mBitmap;
	private String mUrl;
	private String mTitle;
	/** 分享图片（截图）而不是链接 */
	private boolean mShareImage;
	private Intent mShareIntent;

	/**
	 * 没有链接（url 为 null）时分享图片
	 */
	public ShareUtils(Activity activity, String content, Bitmap bitmap, String url, String title) {
		this(activity, content, bitmap, url, title, url == null && bitmap != null);
	}

	public ShareUtils(Activity activity, String content, Bitmap bitmap, String url, String title, boolean shareImage) {
		mActivity = activity;
		mContent = content;
		mBitmap = bitmap;
		mUrl = url;
		mTitle = title;
		mShareImage = shareImage;
	}

	/**
	 * 准备交给各分享应用的内容
	 */
	public void configPlatforms() {
		mShareIntent = new Intent(Intent.ACTION_SEND);
		if (mTitle != null) {
			mShareIntent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		}
		mShareIntent.putExtra(Intent.EXTRA_TEXT, joinText(mContent, mUrl));
		File image = mShareImage ? saveBitmap(mBitmap, "share.jpg") : null;
		if (image != null) {
			mShareIntent.setType("image/*");
			mShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			mShareIntent.setType("text/plain");
		}
	}

	public void share() {
		if (mShareIntent == null) {
			configPlatforms();
		}
		mActivity.startActivity(Intent.createChooser(mShareIntent, "分享到"));
	}

	/**
	 * 分享链接到微信
	 * 
	 * @param scene 0 微信好友，1 朋友圈
	 */
	public static void wechatShare(int scene, String url, String title, String desc, Bitmap bitmap) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(WECHAT_PACKAGE, scene == 1 ? WECHAT_TIMELINE_UI : WECHAT_CHAT_UI);
		String text = joinText(title, joinText(desc, url));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra("Kdescription", text);
		File image = saveBitmap(bitmap, "share_wechat.jpg");
		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		start(ExamApplication.getInstance(), intent, "未安装微信");
	}

	/**
	 * 分享链接到QQ好友
	 */
	public static void SheraToQQ(Context context, String title, String desc, String url, String imgUrl) {
		shareText(context, QQ_PACKAGE, title, desc, url, "未安装QQ");
	}

	/**
	 * 分享链接到QQ空间
	 */
	public static void SheraToQQZero(Context context, String title, String desc, String url, String imgUrl) {
		shareText(context, QZONE_PACKAGE, title, desc, url, "未安装QQ空间");
	}

	/**
	 * 把截图分享给微信好友（thumb 为缩略图，微信自己生成，不用）
	 */
	public static void SheraImageToChat(Bitmap thumb, Bitmap bitmap) {
		File image = saveBitmap(bitmap, "share_chat.jpg");
		if (image == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(WECHAT_PACKAGE, WECHAT_CHAT_UI);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		start(ExamApplication.getInstance(), intent, "未安装微信");
	}

	private static void shareText(Context context, String packageName, String title, String desc, String url,
			String notInstalled) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(packageName);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, joinText(title, joinText(desc, url)));
		start(context, intent, notInstalled);
	}

	private static void start(Context context, Intent intent, String notInstalled) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, notInstalled, Toast.LENGTH_SHORT).show();
		}
	}

	private static String joinText(String first, String second) {
		if (first == null || first.length() == 0) {
			return second == null ? "" : second;
		}
		if (second == null || second.length() == 0) {
			return first;
		}
		return first + " " + second;
	}

	/**
	 * 图片存到存储卡上（别的应用要能读），失败或没有图片时为 null
	 */
	private static File saveBitmap(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "wantiku/share");
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
