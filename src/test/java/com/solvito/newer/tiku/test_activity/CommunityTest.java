package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding the head teacher on WeChat (a push or a notice's link opens it), the community page and the web pages the app
 * opens. WeChat is not installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	@Test
	public void theHeadTeachersWeChatIdIsCopiedToAddThem() {
		AppDriver app = AppDriver.loggedIn();
		MineScreens.openPush(app, "{\"PushType\":34,\"HeadMasterId\":1}");
		app.current(AddWeixinPushActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("李老师", "kjcy_li", "800000001")));

		app.click("加微信");
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("kjcy_li", clipboard.getText().toString());
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("打开微信"));
		app.click("打开微信");
		assertEquals("检查是否安装微信", app.toast());
		assertTrue(app.external().isEmpty());
	}

	@Test
	public void aNoticeLinksToTheHeadTeacher() {
		AppDriver app = MineScreens.newUserAtHome();
		app.click(R.id.home_it_mine);
		app.click("消息通知");
		app.click("直播班开课提醒");
		MineScreens.noticeLink(app, "{\"Target\":34,\"HeadMasterId\":1}");
		app.current(AddWeixinPushActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("李老师"));
	}

	@Test
	public void aWebPageOpensItsAddressAndBuysNothing() {
		AppDriver app = AppDriver.loggedIn();
		app.click("考前冲刺");
		app.click("了解详情");
		app.current(WebviewActivity.class);
		WebView webView = app.view(R.id.webview);
		assertEquals("http://localhost:8099/page/exam_sprint.html", shadowOf(webView).getLastLoadedUrl());

		app.back();
		app.current(ExamSprintActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.btn_test_buy).getVisibility());
	}

	@Test
	public void findOpensTheCommunityPage() {
		AppDriver app = AppDriver.loggedIn();
		app.click(R.id.home_it_find);
		app.click("微社区");
		app.current(MicrocommunityActivity.class);
		WebView webView = app.view(R.id.webview);
		assertEquals("http://localhost:8099/page/community.html", shadowOf(webView).getLastLoadedUrl());

		app.back();
		app.current(HomeActivity.class);
	}
}
