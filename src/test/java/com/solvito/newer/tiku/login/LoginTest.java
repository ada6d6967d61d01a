package com.solvito.newer.tiku.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.SettingsActivity;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log-in choice, logging in and what follows by reply code (bind a phone, give the exam, fill in the area), and
 * resetting a forgotten password. Each test logs in with an account of its own (see Accounts). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void logInChoiceLeadsToLogInRegisterOrTourist() {
		AppDriver app = AppDriver.start().throughGuide();
		app.current(LoginPreAcitivity.class);
		app.click("登录");
		app.current(LoginPhoneActivity.class);
		app.back();
		app.click("注册");
		app.current(RegistActivity.class);
		app.back();
		app.click("先逛逛");
		app.current(RegistUserInfoActivity.class);
		assertTrue(app.texts().contains("开始学习"));
	}

	@Test
	public void afterLogOutTheTouristGoesStraightHome() {
		AppDriver app = AppDriver.start().throughGuide();
		Accounts.logIn(app, Accounts.makeComplete());
		app.click("我的");
		app.click(R.id.rl_settings);
		app.current(SettingsActivity.class);
		app.click("退出登录");
		app.current(LoginPreAcitivity.class);
		app.click("先逛逛");
		app.current(HomeActivity.class);
		assertTrue(ExamApplication.getAccountInfo().isTourist);
		assertTrue(ExamApplication.getLogined());
	}

	@Test
	public void logInWithNameAndPassword() {
		String name = Accounts.freshName();
		Accounts.make(name, Accounts.freshPhone(), "1001,1002", 3, 302);
		AppDriver app = AppDriver.start().throughGuide();
		Accounts.logIn(app, name);
		app.current(HomeActivity.class);
		assertTrue(ExamApplication.getLogined());
		assertEquals(name, ExamApplication.getAccountInfo().userName);
		assertEquals(Accounts.logInOnServer(name, Accounts.PASSWORD).optInt("UserID"), ExamApplication.getAccountInfo().userId);
	}

	@Test
	public void logInRefusesAShortOrWrongPassword() {
		AppDriver app = AppDriver.start().throughGuide();
		app.click(R.id.login_pre);
		app.type(R.id.Edit_UserName, AppDriver.PHONE);
		app.type(R.id.Edit_password, "12345");
		app.click(R.id.btn_login);
		assertTrue(app.dialogTexts().contains("密码错误"));
		app.click("确定");
		app.type(R.id.Edit_password, "654321");
		app.click(R.id.btn_login);
		app.current(LoginPhoneActivity.class);
		assertEquals("登录失败，请检查账号和密码", app.toast());
		assertFalse(ExamApplication.getLogined());
	}

	@Test
	public void logInWithoutAnExamAsksForExamAndArea() {
		String phone = Accounts.freshPhone();
		Accounts.make(Accounts.freshName(), phone, "", 0, 0);
		AppDriver app = AppDriver.start().throughGuide();
		Accounts.logIn(app, phone);
		app.current(RegistUserInfoActivity.class);
		app.click(R.id.lin_exam);
		app.click("会计从业资格");
		app.click(R.id.lin_Area);
		app.click("上海");
		app.click("黄浦区");
		app.click("完成");
		app.current(HomeActivity.class);
		assertEquals("[]", Accounts.missing(ExamApplication.getAccountInfo().userId));
	}

	@Test
	public void bindAPhoneToAnAccountThatHasNone() {
		String name = Accounts.freshName();
		String phone = Accounts.freshPhone();
		Accounts.make(name, "", "1001,1002,1003", 1, 102);
		AppDriver app = AppDriver.start().throughGuide();
		Accounts.logIn(app, name);
		app.current(PhoneBindingActivity.class);
		// a phone that has an account already
		app.type(R.id.Edit_phone, AppDriver.PHONE);
		app.click(R.id.btn_verification_code);
		assertTrue(app.dialogTexts().contains("该手机号已注册，可以直接登录"));
		app.click("换个号码");
		app.type(R.id.Edit_phone, phone);
		app.click(R.id.btn_verification_code);
		app.type(R.id.Edit_verification_code, "1234");
		app.click(R.id.btn_Regist);
		assertTrue(app.dialogTexts().contains("验证码错误"));
		app.click("确定");
		app.type(R.id.Edit_verification_code, Accounts.CODE);
		app.click(R.id.btn_Regist);
		app.current(PhoneBindingSuccessActivity.class);
		assertTrue(app.texts().contains(phone));
		app.click(R.id.btn_binding);
		app.current(HomeActivity.class);
		assertEquals(ExamApplication.getAccountInfo().userId, Accounts.logInOnServer(phone, Accounts.PASSWORD).optInt("UserID"));
	}

	@Test
	public void fillInTheMissingArea() {
		String phone = Accounts.freshPhone();
		Accounts.make(Accounts.freshName(), phone, "1001", 0, 0);
		AppDriver app = AppDriver.start().throughGuide();
		Accounts.logIn(app, phone);
		app.current(PhoneInforUpdateAcivity.class);
		assertFalse(app.view(R.id.btn_Regist).isEnabled());
		app.click(R.id.lin_area_update);
		app.click("广东");
		app.click("广州");
		assertTrue(app.texts().contains("广东 广州"));
		app.click(R.id.btn_Regist);
		app.current(HomeActivity.class);
		assertEquals("[]", Accounts.missing(ExamApplication.getAccountInfo().userId));
	}

	@Test
	public void resetAForgottenPassword() {
		String phone = Accounts.makeComplete();
		AppDriver app = AppDriver.start().throughGuide();
		app.click(R.id.login_pre);
		app.click("忘记密码");
		app.current(PhonePswResetVercodeActivity.class);
		// a phone nobody registered
		app.type(R.id.Edit_phone, Accounts.freshPhone());
		app.click(R.id.btn_verification_code);
		assertEquals("该手机号尚未注册", app.toast());
		app.type(R.id.Edit_phone, phone);
		app.click(R.id.btn_verification_code);
		app.type(R.id.Edit_verification_code, Accounts.CODE);
		app.click(R.id.btn_Regist);
		app.current(PhonePswResetActivity.class);
		app.type(R.id.Edit_password, "abcdef");
		app.type(R.id.Edit_password_again, "abcdeg");
		app.click(R.id.btn_Regist);
		assertEquals("两次输入的密码不一致", app.toast());
		app.type(R.id.Edit_password_again, "abcdef");
		app.click(R.id.btn_Regist);
		app.current(LoginPhoneActivity.class);
		app.type(R.id.Edit_UserName, phone);
		app.type(R.id.Edit_password, "abcdef");
		app.click(R.id.btn_login);
		app.current(HomeActivity.class);
		assertEquals(1092, Accounts.logInOnServer(phone, Accounts.PASSWORD).optInt("MsgCode"));
	}
}
