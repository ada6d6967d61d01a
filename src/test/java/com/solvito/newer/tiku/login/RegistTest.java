package com.solvito.newer.tiku.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.wantiku.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering with an SMS code (a fresh phone number per test), a phone that has an account already, and the exam
 * and area a new user or a tourist gives. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {
	@Test
	public void registerWithAnSmsCodeThenGiveExamAndArea() {
		String phone = Accounts.freshPhone();
		AppDriver app = AppDriver.start().throughGuide();
		app.click("注册");
		app.current(RegistActivity.class);
		app.type(R.id.Edit_phone, "1380000");
		app.click(R.id.btn_verification_code);
		assertTrue(app.dialogTexts().contains("手机号码错误"));
		app.click("确定");
		app.type(R.id.Edit_phone, phone);
		app.click(R.id.btn_verification_code);
		app.type(R.id.Edit_password, "secret1");
		app.type(R.id.Edit_verification_code, "1234");
		app.click(R.id.btn_Regist);
		assertTrue(app.dialogTexts().contains("验证码错误"));
		app.click("确定");
		app.type(R.id.Edit_verification_code, Accounts.CODE);
		app.click(R.id.btn_Regist);
		app.current(RegistUserInfoActivity.class);
		app.click(R.id.lin_exam);
		app.click("初级会计职称");
		app.click(R.id.lin_Area);
		app.click("北京");
		app.click("海淀区");
		app.click("完成");
		app.current(HomeActivity.class);
		JSONObject account = Accounts.logInOnServer(phone, "secret1");
		assertEquals(ExamApplication.getAccountInfo().userId, account.optInt("UserID"));
		assertEquals(423, account.optInt("SubjectParentId"));
		assertEquals("[]", Accounts.missing(account.optInt("UserID")));
	}

	@Test
	public void aPhoneThatHasAnAccountLogsInToIt() {
		String phone = Accounts.makeComplete();
		AppDriver app = AppDriver.start().throughGuide();
		app.click("注册");
		app.type(R.id.Edit_phone, phone);
		app.click(R.id.btn_verification_code);
		assertTrue(app.dialogTexts().contains("该手机号已注册，可以直接登录"));
		app.click("换个号码");
		app.type(R.id.Edit_password, Accounts.PASSWORD);
		app.type(R.id.Edit_verification_code, Accounts.CODE);
		app.click(R.id.btn_Regist);
		app.current(RegistPhoneExist.class);
		int owner = Accounts.logInOnServer(phone, Accounts.PASSWORD).optInt("UserID");
		assertEquals(owner, ExamApplication.getAccountInfo().userId);
		assertTrue(app.texts().contains("该手机号已有账号，绑定后用它登录"));
		app.click("绑定并登录");
		app.current(HomeActivity.class);
		assertTrue(ExamApplication.getLogined());
		assertEquals(owner, ExamApplication.getAccountInfo().userId);
	}

	@Test
	public void aTouristGivesExamAndAreaFirst() {
		AppDriver app = AppDriver.start();
		app.click("立即体验");
		app.current(RegistUserInfoActivity.class);
		assertFalse(app.view(R.id.btn_Regist).isEnabled());
		// the area needs the exam first
		app.click(R.id.lin_Area);
		app.current(RegistUserInfoActivity.class);
		assertEquals("请先选择考试科目！", app.toast());
		app.click(R.id.lin_exam);
		app.current(SelectAllSubjectTypeActivity.class);
		app.click("中级会计职称");
		assertTrue(app.texts().contains("中级会计职称"));
		assertFalse(app.view(R.id.btn_Regist).isEnabled());
		app.click(R.id.lin_Area);
		app.click("广东");
		app.click("深圳");
		assertTrue(app.texts().contains("广东 深圳"));
		app.click("开始学习");
		app.current(HomeActivity.class);
		assertTrue(ExamApplication.getAccountInfo().isTourist);
		assertTrue(ExamApplication.getLogined());
		assertEquals(424, AppDriver.call("getParentId?UserId=" + ExamApplication.getAccountInfo().userId, null)
				.optInt("SubjectParentId"));
	}
}
