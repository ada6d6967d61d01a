package com.solvito.newer.tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 选地区页 setProvinceID/setCityID 写入、设置页直接读配置 "ProvinceID"/"CityID"；退出登录 setIsLogoutTourist、
 * 启动时 getLogoutTourist；UserInfoParser 存下的账号：重启应用后都还在
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExamApplication.class)
public class ExamApplicationTest
{
	@Test
	public void areaTouristAndAccountSurviveARestart()
	{
		ExamApplication.setProvinceID(11);
		ExamApplication.setCityID(1101);
		ExamApplication.setIsLogoutTourist(true);
		AccountInfo account = new AccountInfo();
		account.userId = 7;
		ExamApplication.setAccountInfo(account);
		ExamApplication.setAccountInfoCach();

		// restart: the statics are gone and the application starts again
		ExamApplication.setAccountInfo(null);
		Application application = RuntimeEnvironment.getApplication();
		application.onCreate();

		MySharedPreferences preferences = MySharedPreferences.getMySharedPreferences(application);
		assertEquals(11, preferences.getIntValue("ProvinceID", -1));
		assertEquals(1101, preferences.getIntValue("CityID", -1));
		assertTrue(ExamApplication.getLogoutTourist());
		assertEquals(7, ExamApplication.getAccountInfo().userId);
	}
}
