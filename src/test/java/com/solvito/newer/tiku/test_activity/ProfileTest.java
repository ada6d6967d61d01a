package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.login.SelectMailAddressAreaActivity;
import com.solvito.wantiku.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile, from "我的" → the user's row: name, sex, password, portrait (from the gallery or the camera, uploaded to
 * the stand-in), the mail address with its area, the signed agreements. Each test has a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private static AppDriver profile() {
		AppDriver app = MineScreens.newUserAtHome();
		app.click(R.id.home_it_mine);
		app.click(R.id.rl_user);
		app.current(PersonalInfoActivity.class);
		return app;
	}

	/** The account as the stand-in gives it to the app (url_getuserinfo). */
	private static JSONObject userInfo() {
		return AppDriver.call("getuserinfo?UserId=" + MineScreens.userId(), null);
	}

	@Test
	public void theNameAndTheSexChange() throws Exception {
		AppDriver app = profile();
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("学员 LV1", "财富值0", "普通")));

		app.click("昵称");
		app.current(ChangePersonalInfoActivity.class);
		app.type(R.id.et_content, "");
		app.click("保存");
		assertEquals("昵称不能为空", app.toast());
		app.type(R.id.et_content, "会计新人");
		app.click("保存");
		app.current(PersonalInfoActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("会计新人"));
		assertEquals("会计新人", userInfo().getJSONObject("UserInfo").getString("NickName"));

		app.click("女");
		assertEquals("修改成功", app.toast());
		assertEquals(0, ExamApplication.getAccountInfo().userGender);
		assertEquals(0, userInfo().getJSONObject("UserInfo").getInt("UserGender"));
		app.click("男");
		assertEquals(1, userInfo().getJSONObject("UserInfo").getInt("UserGender"));

		// a later start reloads the account from the backend: the name stays
		app.restart();
		app.click(R.id.home_it_mine);
		app.click(R.id.rl_user);
		assertTrue(app.texts().toString(), app.texts().contains("会计新人"));
	}

	@Test
	public void theNewPasswordLogsInAndTheOldOneNoLonger() {
		String phone = AppDriver.newAccount();
		AppDriver app = AppDriver.start().throughGuide().logIn(phone);
		app.click(R.id.home_it_mine);
		app.click(R.id.rl_user);
		app.click("修改密码");
		app.current(ChangePersonalInfoActivity.class);
		app.type(R.id.et_content, "123");
		app.click("保存");
		assertEquals("密码必需由6-20位英文字母、数字或特殊符号组成", app.toast());
		app.type(R.id.et_content, "654321");
		app.click("保存");
		assertEquals("修改成功", app.toast());
		app.current(PersonalInfoActivity.class);

		app.back();
		app.click("设置");
		app.click("退出登录");
		app.click(R.id.login_pre);
		app.type(R.id.Edit_UserName, phone);
		app.type(R.id.Edit_password, AppDriver.PASSWORD);
		app.click(R.id.btn_login);
		assertEquals("登录失败，请检查账号和密码", app.toast());
		app.type(R.id.Edit_password, "654321");
		app.click(R.id.btn_login);
		app.current(HomeActivity.class);
	}

	@Test
	public void aPortraitFromTheGalleryIsUploaded() throws Exception {
		AppDriver app = profile();
		String before = userInfo().getJSONObject("UserInfo").getString("PicUrl");
		app.click("头像");
		app.click("从相册选取");
		Intent pick = lastExternal(app);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// the gallery writes the picture the user cropped where it was asked to, and answers OK
		Uri output = pick.getParcelableExtra("output");
		writePicture(new File(output.getPath()));
		answer(app, pick, new Intent().setData(output));

		assertEquals("上传成功", app.toast());
		String after = userInfo().getJSONObject("UserInfo").getString("PicUrl");
		assertTrue(after, !after.equals(before) && after.contains("/upload/"));
		assertEquals(after, ExamApplication.getAccountInfo().picUrl);
	}

	/**
	 * The phone's media store. Android hands a camera request's file:// output (this app targets API 22) to the media
	 * store's scan_file call before the camera gets it; Robolectric has no media store. This one answers the file.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void aPortraitFromTheCameraIsCroppedAndUploaded() throws Exception {
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(media);
		AppDriver app = profile();
		app.click("头像");
		app.click("拍照");
		Intent camera = lastExternal(app);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(photo.getPath()));
		answer(app, camera, null);

		Intent crop = lastExternal(app);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(cropped.getPath()));
		answer(app, crop, new Intent());

		assertEquals("上传成功", app.toast());
		assertTrue(userInfo().getJSONObject("UserInfo").getString("PicUrl").contains("/upload/"));
	}

	@Test
	public void theMailAddressIsCheckedAndSaved() throws Exception {
		AppDriver app = profile();
		app.click("邮寄地址");
		app.current(MailAddressActivity.class);
		app.type(R.id.et_name, "张三");
		app.click("保存");
		assertEquals("请填写完整的邮寄地址", app.toast());
		app.current(MailAddressActivity.class);

		app.type(R.id.et_tel, "13900001111");
		app.type(R.id.et_address, "世纪大道100号");
		app.click(R.id.ll_area);
		app.current(SelectMailAddressAreaActivity.class);
		app.click("上海");
		app.click("浦东新区");
		app.current(MailAddressActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("上海 浦东新区"));
		app.click("保存");
		assertEquals("邮寄地址保存成功", app.toast());
		app.current(PersonalInfoActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("上海 浦东新区 世纪大道100号"));

		JSONObject express = userInfo().getJSONObject("ExpressInfo");
		assertEquals("张三", express.getString("ReceiveUserName"));
		assertEquals("13900001111", express.getString("ReceiveUserTel"));
		assertEquals("上海", express.getString("ProviceName"));
		assertEquals("浦东新区", express.getString("CityName"));
	}

	@Test
	public void noAgreementIsSignedWithoutABoughtCourse() {
		AppDriver app = profile();
		app.click("我的协议");
		app.current(ProtocolListActivity.class);
		assertEquals(Arrays.asList("协议列表", "还没有协议，赶快去签署听课吧"), app.texts());
	}

	/** The last intent that went to another app. */
	private static Intent lastExternal(AppDriver app) {
		List<Intent> external = app.external();
		return external.get(external.size() - 1);
	}

	/** The other app answers OK to the request the current screen sent it. */
	private static void answer(AppDriver app, Intent request, Intent data) {
		Activity screen = app.current();
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
		app.settle();
	}

	/** A picture file, as a camera or gallery writes it (the stand-in's avatar picture). */
	private static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		InputStream in = new URL("http://localhost:8099/img/avatar.png").openStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}
}
