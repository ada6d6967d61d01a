package com.solvito.tiku.live.vod;

import static com.solvito.tiku.live.vod.RecordedClasses.COURSE;
import static com.solvito.tiku.live.vod.RecordedClasses.COURSE_NAME;
import static com.solvito.tiku.live.vod.RecordedClasses.LESSON_1;
import static com.solvito.tiku.live.vod.RecordedClasses.LESSON_2;
import static com.solvito.tiku.live.vod.RecordedClasses.openCourse;
import static com.solvito.tiku.live.vod.RecordedClasses.scrollDown;
import static com.solvito.tiku.live.vod.RecordedClasses.tapPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.test_activity.PaperScreens;
import com.solvito.newer.tiku.test_activity.PapersReportActivity;
import com.solvito.newer.tiku.test_activity.SecureLivePayInfoActivity;
import com.solvito.newer.tiku.test_activity.WebviewActivity;
import com.solvito.wantiku.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lessons of the user's courses (ClassCourseListActivity with its tabs, stage tests among them) behind the agreement gate, the VIP
 * college (LiveVodMainActivity), a course's detail and buy (LiveCourseDetailActivity), which stays unpaid. The user
 * has bought nothing: the courses of the backend stand-in that are the user's are its free ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
	private static final String FIRST_TIME = "为保证你的权益请签署协议\n你有1次试听机会";
	private static final String AFTER_TRIAL = "试听课程还不错吧\n签署协议解锁全部课程吧";

	/** "My courses" lists the free courses, not the paid ones; an ended course opens on its replays; the live list
	 * is the other tab; the class master's card copies the WeChat account. */
	@Test
	public void myCoursesOpenTheirLessons() {
		AppDriver app = AppDriver.loggedIn();
		app.click(R.id.home_it_live);
		app.click("我的直播");
		assertTrue(app.texts().containsAll(Arrays.asList(COURSE, "2016-06-01至2030-12-31 (共2课时)")));
		assertFalse("the paid course's line", app.texts().contains("2016-06-01至2016-08-31 (共12课时)"));

		app.click(COURSE);
		app.current(ClassCourseListActivity.class);
		assertTrue(app.texts().containsAll(Arrays.asList(COURSE_NAME, "3堂回放", LESSON_1, LESSON_2)));
		app.click("直播列表");
		assertTrue(app.texts().contains("直播已经结束"));

		app.click("加微信");
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().toString().contains("的微信号啦"));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("kjcy_li", clipboard.getText().toString());
	}

	/** A course with an unsigned agreement lets one lesson be tried, then asks for the agreement; signing shows it. */
	@Test
	public void agreementGateAllowsOneTrial() {
		AppDriver app = openCourse();
		app.click(LESSON_2);
		assertTrue(app.dialogTexts().contains(FIRST_TIME));
		app.click("签署");
		app.current(WebviewActivity.class);
		assertTrue(app.texts().contains("听课协议"));
		app.back();

		app.click(LESSON_2);
		app.click("试听");
		app.current(PlayerSingleVodActivity.class);
		app.back();
		app.click("确认");

		app.click(LESSON_1);
		assertTrue(app.dialogTexts().contains(AFTER_TRIAL));
		app.click("稍后");
		app.current(ClassCourseListActivity.class);
		app.click(LESSON_2);
		assertTrue(app.dialogTexts().contains(AFTER_TRIAL));
		app.click("签署");
		app.current(WebviewActivity.class);
	}

	/** The VIP college, from a push: my courses, the download manager. */
	@Test
	public void vipCollegeShowsMyCoursesAndDownloads() {
		AppDriver app = tapPush(AppDriver.loggedIn(), "{\"PushType\":12}");
		app.current(LiveVodMainActivity.class);
		assertTrue(app.texts().contains("VIP学院"));
		app.click("我的");
		assertTrue(app.texts().contains(COURSE));
		app.click(R.id.tv_right);
		app.current(LiveFloderActivity.class);
	}

	/** The VIP college's "all" tab lists every course of the backend, paid and free; a paid one opens its detail,
	 * unbought. */
	@Test
	public void vipCollegeListsAllCourses() {
		AppDriver app = tapPush(AppDriver.loggedIn(), "{\"PushType\":12}");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("会计从业资格直播精讲班",
				"2016-06-01 - 2016-08-31 (共12课时)", "李老师", "王老师", "财经法规冲刺直播班", "会计基础免费公开课")));
		assertTrue(scrollDown(app).texts().containsAll(Arrays.asList(COURSE_NAME, "2016-05-01 - 2030-12-31 (共3课时)")));
		app.click("财经法规冲刺直播班");
		app.current(LiveCourseDetailActivity.class);
		assertTrue(app.texts().containsAll(Arrays.asList("财经法规冲刺直播班", "购买")));
	}

	/** A replay's evaluations, from its row in the lesson list (the first lesson's: "2人"). */
	@Test
	public void lessonEvaluationsOpenFromTheLessonList() {
		AppDriver app = openCourse().click("2人");
		app.current(SectionEvaluationListActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("课程评价", "会计要素讲得很清楚，例子好懂",
				"学霸小李", "5.0分", "2016-05-11 09:20", "资产负债表那段再慢一点就好了", "4.0分")));
	}

	/** A paid course's detail offers to buy it: the pay screen opens and nothing is bought. A free course's detail
	 * leads to its lessons. */
	@Test
	public void courseDetailBuyStaysUnpaid() {
		AppDriver app = tapPush(AppDriver.loggedIn(),
				"{\"PushType\":15,\"VipCourseInfo\":{\"WebcastCourseId\":\"301\",\"CourseName\":\"会计从业资格直播精讲班\"}}");
		app.current(LiveCourseDetailActivity.class);
		assertTrue(app.texts().containsAll(Arrays.asList("会计从业资格直播精讲班", "299", "购买", "立即报名", "第1讲 总论")));
		app.click(R.id.tv_course_buy);
		app.current(SecureLivePayInfoActivity.class);
		app.back();
		app.current(LiveCourseDetailActivity.class);
		assertTrue(app.texts().contains("购买"));

		tapPush(app, "{\"PushType\":15,\"VipCourseInfo\":{\"WebcastCourseId\":\"304\",\"CourseName\":\"" + COURSE_NAME + "\"}}");
		assertTrue(app.texts().contains("立即学习"));
		app.click("立即学习");
		app.current(ClassCourseListActivity.class);
		assertTrue(app.texts().contains(LESSON_1));
	}

	/** A course with stage tests (阶段测试): its papers, each answered and handed in on the paper screens, to its report;
	 * back on the list, the paper counts that hand-in. */
	@Test
	public void stageTestsAreAnsweredOnThePaperScreens() {
		AppDriver app = openCourse();
		app.click("阶段测试");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("会计基础第一阶段测试", "难度：0.35")));
		assertFalse(app.texts().contains("已做1次"));
		app.click("会计基础第一阶段测试");
		app.current(DisplayPapersActivity.class);
		PaperScreens.toLastPage(app);
		app.click("交卷并查看结果");
		app.click("确认");
		app.current(PapersReportActivity.class);
		assertEquals("满分9分", ((TextView) app.view(R.id.tv_paper_total_score)).getText().toString());
		app.back();
		app.current(ClassCourseListActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("已做1次"));
	}

	/** A course whose stage tests are not out yet says so. */
	@Test
	public void stageTestsNotOutYetSaySo() {
		AppDriver app = AppDriver.loggedIn();
		app.click(R.id.home_it_live);
		app.click("我的直播");
		app.click("2016-06-01至2030-12-31 (共2课时)");
		app.current(ClassCourseListActivity.class);
		app.click("阶段测试");
		assertTrue(app.texts().toString(), app.texts().contains("暂无阶段测试"));
	}
}
