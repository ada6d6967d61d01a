/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, mailing address, wealth
 * score, level progress and VIP tier, all read from the account object held by ExamApplication.
 * Row clicks open child screens or a photo source menu. Their results come back through
 * onActivityResult, keyed by the request-code fields, and the views are redrawn from the shared
 * account object. Avatar images go either camera then crop, or gallery pick with crop, and then to
 * uploadImg, which stores the returned URL in the account. Gender changes are posted off the main
 * thread by ChangeNickName, and VipLevelDialog shows a web page of VIP tiers.
 */
package com.solvito.newer.tiku.test_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.tiku.img.ImgInterface;
import com.solvito.tiku.img.ImgListener;
import com.solvito.tiku.img.ImgUpLoader;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {

	protected int TO_INFO = 0x11;

	/**
	 * Request code for the gallery pick with built-in crop; its result uploads tempFile, which the
	 * picker was told to write.
	 */
	private int SELECT_PHOTO = 0x111;
	// 头像
	private RelativeLayout headLayout;
	// 图
	private CircleImageView cover_user_photo;

	// 昵称
	private RelativeLayout nickLayout;
	// 修改密码
	private RelativeLayout pwdLayout;
	private RelativeLayout container_xieyi_layout;

	// 保存相片的文件
	private File tempFile = null;

	/**
	 * Request code for the camera capture; its result passes tempFile to startPhotoZoom rather
	 * than uploading it.
	 */
	protected int TAKE_PHOTO = 0x222;

	/**
	 * Request code for the crop of a camera photo; its result uploads tempFileCache.
	 */
	private int TAKE_SELECT = 0x333;

	/**
	 * Request codes for the child screens; of the three, only the nickname and mail address
	 * results refresh views here.
	 */
	private int CHANGE_NICKNAME = 0x444;

	private int CHANGE_PASSWORD = 0x555;

	private int MAIL_ADDRESS = 0x666;

	/**
	 * Output file of the crop step, set by startPhotoZoom and read when the TAKE_SELECT result
	 * arrives.
	 */
	private File tempFileCache;

	// 对话框
	private MyDialog mMyDialog;

	private ColorTextView mMailAddress;

	private RelativeLayout mMailAddressName;

	private ProgressBar pb;

	private TextView mUserLevel;

	private TextView mUserScore;

	private RadioButton rbMale;

	private RadioButton rbFemale;

	private RadioGroup rg;

	private TextView mTvNickName;

	private ColorTextView mVipLevel;
	/**
	 * Built once in onCreate, so its web page starts loading with the activity and
	 * showVipLevelDialog only makes it visible.
	 */
	VipLevelDialog mVipLevelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_personalinfo);
		setTitle("个人资料");
		// Restores the photo file paths, since the activity can be recreated while the camera or
		// cropper is in front, and the result handlers need the same files they handed out.
		if (savedInstanceState != null) {
			String path = savedInstanceState.getString("tempFile");
			if (path != null) {
				tempFile = new File(path);
			}
			String cachePath = savedInstanceState.getString("tempFileCache");
			if (cachePath != null) {
				tempFileCache = new File(cachePath);
			}
		}
		findView();
		mVipLevelDialog = new VipLevelDialog();
	}

	/**
	 * Saves the two photo paths as absolute paths; null files are skipped, so onCreate leaves
	 * those fields null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
		if (tempFileCache != null) {
			outState.putString("tempFileCache", tempFileCache.getAbsolutePath());
		}
	}

	/**
	 * Looks up each view, attaches click listeners and fills the labels from the shared account;
	 * the radio group listener is attached last.
	 */
	private void findView() {

		cover_user_photo = (CircleImageView) getContentView().findViewById(
				R.id.cover_user_photo);

		rg = (RadioGroup) getContentView().findViewById(R.id.rg_sex);

		headLayout = (RelativeLayout) getContentView().findViewById(
				R.id.container_head_layout);
		headLayout.setOnClickListener(this);
		nickLayout = (RelativeLayout) getContentView().findViewById(
				R.id.container_nickname_layout);
		nickLayout.setOnClickListener(this);

		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip("正在修改");

		pwdLayout = (RelativeLayout) getContentView().findViewById(
				R.id.container_password_layout);
		container_xieyi_layout = (RelativeLayout) getContentView()
				.findViewById(R.id.container_xieyi_layout);
		pwdLayout.setOnClickListener(this);
		container_xieyi_layout.setOnClickListener(this);

		// 邮寄地址
		mMailAddressName = (RelativeLayout) getContentView().findViewById(
				R.id.mail_address_layout);
		mMailAddressName.setOnClickListener(this);
		mMailAddress = (ColorTextView) getContentView().findViewById(
				R.id.mail_address);

		AccountInfo getmAccoutInfo = ExamApplication.getAccountInfo();

		// The address is province, city and detail joined by single spaces, e.g. A, B and C give
		// "A B C".
		mMailAddress.setText(getmAccoutInfo.ProviceName + " "
				+ getmAccoutInfo.CityName + " " + getmAccoutInfo.AddressDetail);

		mUserScore = (TextView) getContentView().findViewById(R.id.user_score);
		mUserLevel = (TextView) getContentView().findViewById(R.id.user_tag);
		pb = (ProgressBar) getContentView().findViewById(R.id.progress);

		mTvNickName = (TextView) getContentView().findViewById(R.id.nick_name);
		rbFemale = (RadioButton) getContentView().findViewById(R.id.rb_female);
		rbMale = (RadioButton) getContentView().findViewById(R.id.rb_male);

		// Tapping the score logs an analytics event and opens the web view screen with Type
		// QuestionTag in its bundle.
		mUserScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(PersonalInfoActivity.this,
						"V2_PersonalCenterExplain");
				Bundle bundle = new Bundle();
				bundle.putString("Type", "QuestionTag");
				IntentUtil.startWebViewActivity(PersonalInfoActivity.this,
						bundle);
			}
		});

		// setData runs before the gender listener is attached further down, so checking the stored
		// gender here does not post a change to the server.
		AccountInfo accountInfo = ExamApplication.getAccountInfo();
		if (accountInfo != null) {
			setData();
		}

		mVipLevel = (ColorTextView) findViewById(R.id.vip_level);
		// A positive VipLevel shows e.g. "VIP2" for level 2; zero or less shows the plain label.
		// Both branches add the same trailing icon.
		if (ExamApplication.getAccountInfo().VipLevel > 0) {
			mVipLevel.setText("VIP" + ExamApplication.getAccountInfo().VipLevel);
			mVipLevel.setColorResource(R.attr.new_wenzi_buy);

			Resources res = getResources();
			Drawable img_off = res.getDrawable(R.drawable.new_question_tag);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; without them the icon would have zero size.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			mVipLevel.setCompoundDrawables(null, null, img_off, null);
		} else {
			mVipLevel.setText("普通");
			mVipLevel.setColorResource(R.attr.new_wenzi_zhong);

			Resources res = getResources();
			Drawable img_off = res.getDrawable(R.drawable.new_question_tag);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			mVipLevel.setCompoundDrawables(null, null, img_off, null);
		}
		mVipLevel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showVipLevelDialog();
			}
		});

		// Any change of the gender choice shows the progress dialog and posts 0 for female or 1
		// for male; the task dismisses the dialog in every outcome.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mMyDialog.show();
				if (rbFemale.isChecked()) { // 女
					Utils.executeTask(new ChangeNickName(0));
				} else { // 男
					Utils.executeTask(new ChangeNickName(1));

				}
			}
		});
	}

	private void showVipLevelDialog() {
		mVipLevelDialog.show();
	}

	/**
	 * Fills score, level label, level progress, gender, nickname and avatar from the shared
	 * account object.
	 */
	private void setData() {
		AccountInfo accountInfo = ExamApplication.getAccountInfo();
		mUserScore.setText("财富值" + accountInfo.userScore);
		mUserLevel.setText(accountInfo.level_groupName + " LV"
				+ accountInfo.level_number);
		// The bar measures experience within the current level: with a lower limit of 100, a cap
		// of 300 and 150 experience, max is 200 and progress 50, a quarter full.
		pb.setMax(accountInfo.level_expcaps - accountInfo.level_explimit);
		pb.setProgress(accountInfo.userExp - accountInfo.level_explimit);

		int userGender = accountInfo.userGender;
		// Only 0 and 1 select a button; any other value leaves both unchecked.
		if (userGender == 0) { // 女
			rbFemale.setChecked(true);
		} else if (userGender == 1) { // 男
			rbMale.setChecked(true);
		}
		mTvNickName.setText(accountInfo.nickName);
		ExamApplication.imageLoader.displayImage(accountInfo.picUrl, cover_user_photo, Utils.optionshead);

	}

	/**
	 * Always returns RESULT_OK so the caller can reload profile data, and plays the slide-out
	 * animation after finish.
	 */
	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(this, "BackEvent");
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.animation,
				R.anim.animation_right_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/*
		 * 修改头像
		 */
		case R.id.container_head_layout:
			// Item index 0 is the camera and 1 the gallery, matching the order of the labels.
			new AlertDialog.Builder(this)
					.setItems(new String[] { "拍照", "从相册选取" },
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The gallery choice goes straight to selectPic; the camera
									// choice first requires mounted external storage, since the
									// photo is written under its Exam8 folder.
									if (which == 1) {
										selectPic();
									} else if (Environment.getExternalStorageState().equals(
											Environment.MEDIA_MOUNTED)) {
										File sdcard = new File(Environment
												.getExternalStorageDirectory()
												+ "/Exam8");
										if (!sdcard.exists()) {
											sdcard.mkdir();
										}
										tempFile = new File(
												sdcard,
												DateFormat
														.format(
																"yyyy-MM-dd-hh-mm-ss",
																new Date())
														+ ".jpg");
										// The camera writes its full-size photo to tempFile
										// through EXTRA_OUTPUT; the TAKE_PHOTO result then hands
										// that file to the cropper.
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(tempFile));
										startActivityForResult(intent,
												TAKE_PHOTO);
									} else {
										MyToast.show(PersonalInfoActivity.this,
												"SD卡不可用", 1);
									}
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

			break;
		// Nickname and password both open ChangePersonalInfoActivity, which is told which form to
		// show by the type extra.
		case R.id.container_nickname_layout:
			Intent intent = new Intent(PersonalInfoActivity.this,
					ChangePersonalInfoActivity.class);
			intent.putExtra("type", "nick");
			startActivityForResult(intent, CHANGE_NICKNAME);
			overridePendingTransition(R.anim.animation_right_in,
					R.anim.animation);
			break;
		case R.id.container_password_layout:
			Intent intentPassword = new Intent(PersonalInfoActivity.this,
					ChangePersonalInfoActivity.class);
			intentPassword.putExtra("type", "password");
			startActivityForResult(intentPassword, CHANGE_PASSWORD);
			overridePendingTransition(R.anim.animation_right_in,
					R.anim.animation);
			break;
		case R.id.mail_address_layout:
			Intent intentAddress = new Intent(PersonalInfoActivity.this,
					MailAddressActivity.class);
			startActivityForResult(intentAddress, MAIL_ADDRESS);
			overridePendingTransition(R.anim.animation_right_in,
					R.anim.animation);
			break;
		// The protocol list is started without a request code, so no result comes back for it.
		case R.id.container_xieyi_layout:
			Intent intentXieyi = new Intent(PersonalInfoActivity.this,
					ProtocolListActivity.class);
			startActivity(intentXieyi);
			overridePendingTransition(R.anim.animation_right_in,
					R.anim.animation);
			break;
		}
	}

	/**
	 * Asks a gallery app to pick an image and crop it square, writing the result to a new tempFile
	 * named from the current time.
	 */
	protected void selectPic() {
		File sdcard = new File(Environment.getExternalStorageDirectory()
				+ "/Exam8");
		// mkdir creates only the Exam8 folder itself, directly under the external storage root.
		if (!sdcard.exists()) {
			sdcard.mkdir();
		}
		tempFile = new File(sdcard, DateFormat.format(
				"yyyy-MM-dd-hh-mm-ss", new Date())
				+ ".jpg");
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		// -- 裁剪框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("output", Uri.fromFile(tempFile));
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, SELECT_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery result must carry data as well as RESULT_OK before tempFile is uploaded.
		if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK
				&& null != data) {

			uploadImg(getString(R.string.url_upload_img),
					tempFile.getAbsoluteFile(), cover_user_photo);

		} else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			// A camera photo is not uploaded directly; it is cropped first and uploaded when
			// TAKE_SELECT returns.
			startPhotoZoom(Uri.fromFile(tempFile));
		} else if (requestCode == TAKE_SELECT && resultCode == RESULT_OK) {
			uploadImg(getString(R.string.url_upload_img),
					tempFileCache.getAbsoluteFile(), cover_user_photo);

		} else if (requestCode == CHANGE_NICKNAME && resultCode == RESULT_OK) {
			// The nickname is re-read from the shared account rather than from the result intent.
			mTvNickName.setText(ExamApplication.getAccountInfo().nickName);
		} else if (requestCode == CHANGE_PASSWORD && resultCode == RESULT_OK) {

		} else if (requestCode == MAIL_ADDRESS && resultCode == RESULT_OK) {

			// Same address format as in findView, re-read from the shared account.
			AccountInfo getmAccoutInfo = ExamApplication.getAccountInfo();

			mMailAddress.setText(getmAccoutInfo.ProviceName + " "
					+ getmAccoutInfo.CityName + " " + getmAccoutInfo.AddressDetail);
		}
	}

	/**
	 * 上传图片到服务器
	 */
	private void uploadImg(String url, File file, final ImageView mIvView) {
		// Uploads the file under the "head" type through ImgUpLoader; the listener receives the
		// server's JSON text on completion or an error string.
		ImgInterface imgInter = new ImgUpLoader();
		imgInter.imgUpLoad("head", file.getAbsolutePath(), mIvView,
				new ImgListener() {

					@Override
					public void begin() {

					}

					@Override
					public void complete(String strResult, String imgUrl) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(strResult);
							Log.v("uploadImg", "strResult == " + strResult);
							// Only MsgCode 1 counts as success; then the returned Url replaces
							// picUrl and the account is stored back, so setData shows the new
							// avatar on its next run.
							if (jsonObject.getInt("MsgCode") == 1) {
								MyToast.show(getApplicationContext(), "上传成功",
										Toast.LENGTH_SHORT);
								AccountInfo getmAccoutInfo = ExamApplication
										.getAccountInfo();
								getmAccoutInfo.picUrl = jsonObject
										.getString("Url");

								ExamApplication
										.setAccountInfo(getmAccoutInfo);
							} else {
								MyToast.show(getApplicationContext(), "上传失败",
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							// A response that is not JSON, or lacks MsgCode or Url, lands here and
							// is reported as a failure.
							e.printStackTrace();

							MyToast.show(getApplicationContext(), "上传失败",
									Toast.LENGTH_SHORT);
						}

					}

					@Override
					public void error(String strError) {
						MyToast.show(getApplicationContext(), "上传失败",
								Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Sends the camera photo to the system crop action for a square 100 by 100 pixel image
		// written to a new tempFileCache; TAKE_SELECT then uploads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);

		File sdcard = new File(Environment.getExternalStorageDirectory()
				+ "/Exam8");
		// Exam8 is not created here; the camera branch that leads to this call creates it before
		// taking the photo.
		tempFileCache = new File(sdcard, DateFormat.format(
				"yyyy-MM-dd-hh-mm-ss", new Date())
				+ ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFileCache));
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, TAKE_SELECT);
	}

	/**
	 * Runnable that posts sex with the user id to the url_changesex address and reports the
	 * outcome on the UI thread.
	 */
	class ChangeNickName implements Runnable {

		/**
		 * 0 for female, 1 for male, as chosen in the radio group listener.
		 */
		int sex;

		public ChangeNickName(int sex) {
			this.sex = sex;
		}

		@Override
		public void run() {
			String url = buildSubmitPapersURL();
			// The form is a list of key/value maps, added Gender first and then UserId.
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("key", "UserId");
			map1.put("value", "" + ExamApplication.getAccountInfo().userId);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("key", "Gender");
			map2.put("value", "" + sex);
			list.add(map2);
			list.add(map1);
			try {
				String jsonForScore = HttpUtil.post(url, list);
				JSONObject json = new JSONObject(jsonForScore);
				int MsgCode = json.getInt("MsgCode");
				if (MsgCode == 1) {
					// The stored gender changes only after the server returns MsgCode 1, and the
					// update runs on the UI thread, the same thread that reads the account for the
					// views.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mMyDialog.dismiss();
							MyToast.show(getApplicationContext(), "修改成功", 0);
							AccountInfo accountInfo = ExamApplication
									.getAccountInfo();
							accountInfo.userGender = sex;
							ExamApplication.setAccountInfo(accountInfo);
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mMyDialog.dismiss();
							MyToast.show(getApplicationContext(), "修改失败", 0);
						}
					});
				}

			} catch (Exception e) {
				// Network and JSON errors end here; the dialog is still dismissed so the screen
				// does not stay blocked.
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mMyDialog.dismiss();
						MyToast.show(getApplicationContext(), "修改失败", 0);
					}
				});
			}
		}

		/**
		 * Reads the url_changesex string; String.format with no arguments returns it unchanged
		 * unless it holds format escapes.
		 */
		private String buildSubmitPapersURL() {

			String url = String.format(getString(R.string.url_changesex));
			return url;
		}
	}

	/**
	 * Full-screen, title-less dialog whose WebView shows the VIP level page; touching outside
	 * closes it.
	 */
	class VipLevelDialog extends Dialog {

		private WebView mWebView;

		VipLevelDialog() {
			super(PersonalInfoActivity.this, R.style.AddWeiXinDialog);
			// requestWindowFeature has to come before setContentView, or the window throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			setContentView(R.layout.dialog_vip_level);
			setCanceledOnTouchOutside(true);

			mWebView = (WebView) findViewById(R.id.webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// setDisplayZoomControls exists only from API 11; with built-in zoom on and the
			// controls hidden, pinch zoom works without on-screen buttons.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mWebView.getSettings().setDisplayZoomControls(false);
			}
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			mWebView.getSettings().setNeedInitialFocus(false);
			// A wide viewport with overview mode loads the page zoomed out to fit its width.
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.getSettings().setSavePassword(true);
			mWebView.getSettings().setSaveFormData(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			// A transparent background lets the dialog style show around the page content.
			mWebView.setBackgroundColor(getResources().getColor(
					R.color.new_transparent));
			mWebView.requestFocus();
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebView.setFocusable(false);
			mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mWebView.setFocusableInTouchMode(true);
			mWebView.setScrollbarFadingEnabled(true);
			mWebView.setSaveEnabled(true);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setSupportZoom(true);
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			mWebView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			// The page starts loading as soon as the dialog is constructed, before it is first
			// shown.
			mWebView.loadUrl(getString(R.string.url_VIP_Level));
		}
	}
}
