package com.solvito.newer.tiku;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.DialogActivityInfo;
import com.solvito.tiku.info.TimerAlarm;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.util.EmojiCreate;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用：全局状态。账号、科目、地区和各种开关的读写都存到 MySharedPreferences，重启后仍在；
 * 其余静态字段是各页面之间传递的当前状态。
 */
public class ExamApplication extends Application {

	private static ExamApplication instance;
	public static ImageLoader imageLoader;

	private static AccountInfo mAccountInfo = new AccountInfo();

	/** 打开着的页面（BaseActivity/BaseFragmentActivity 登记），退出登录时一起关闭 */
	public static List<Activity> mActivityList = new ArrayList<Activity>();
	/** 打开着的直播弹窗页面，按 key 关闭 */
	private static List<DialogActivityInfo> mDialogList = new ArrayList<DialogActivityInfo>();
	public static List<TimerAlarm> listAlarm = new ArrayList<TimerAlarm>();
	public static List<TimerAlarm> listLaterAlarm = new ArrayList<TimerAlarm>();
	private static TimerAlarm mAlarm;
	/** 表情文字与图片，EmojiCreate.initEmoji() 填入 */
	public static List<String> mEmoticons = new ArrayList<String>();
	public static Map<String, Integer> mEmoticonsId = new HashMap<String, Integer>();
	public static List<TreeElementInfo> treeElementList = new ArrayList<TreeElementInfo>();
	public static List<TreeElementInfo> treeElementList0 = new ArrayList<TreeElementInfo>();
	public static List<TreeElementInfo> treeElementChapter = new ArrayList<TreeElementInfo>();
	public static Vibrator mVibrator;
	public static MediaPlayer mediaPlayer;

	/** 优先下载的视频/讲义，下载服务取走后置空 */
	private static DownloadInfo mVadioPriorityDownload;
	private static DownloadInfo mHandoutPriorityDownload;
	/** 本次运行是否已弹过模考报名提示 */
	private static boolean mMokaoBaoMingTip = false;

	public static Activity LoginPhoneActivity;
	public static Activity RegistUserInfoActivity;
	/** 支付选择页，微信支付结果回来时给它 setResult */
	public static Activity payChoiceActivity;
	/** 支付详情（WXPayEntryActivity 显示） */
	public static Intent intent;

	public static boolean UserInPlay = false;
	public static boolean IsInMoKaoPaper = false;
	public static boolean IsInMokaoConutDown = false;
	public static boolean JHomeLive = false;
	public static boolean JSelectLive = false;
	public static boolean RapeXiaoNeng = false;
	public static boolean ZhiBoXiaoNeng = false;
	public static boolean HadEntry = false;
	public static boolean HadSubmitPager = false;
	/** 应用在运行；为 false 时下载服务停下 */
	public static boolean bActivityIsAction = false;
	public static boolean bShowFirst = false;
	public static boolean buyState = false;
	public static boolean currentNetState = true;
	public static boolean isAnalysis = false;
	public static boolean isUpdate = false;
	public static boolean goRefreshCCLianxi = false;
	public static boolean goRefreshCCVedio = false;
	public static boolean goRefreshHandout = false;
	public static boolean goRefreshPredictScore = false;
	public static boolean goRefreshSyncExercise = false;
	public static boolean goRefreshVedio = false;
	public static boolean goRefreshWanNengSwitchSubject1 = false;
	public static boolean goRefreshWanNengSwitchSubject2 = false;
	public static boolean goRefreshWanNengSwitchSubject3 = false;
	public static boolean goRefreshZhangJieExercise = false;

	public static int ExamFightID;
	/** 首页要切到的页签，-1 不切 */
	public static int SelectTab = -1;
	public static int SubjectLevel;
	public static int YuanbaoNumber;
	public static int currentId;
	public static int currentId0;
	/** 0 日间，1 夜间（配置 "theme"） */
	public static int currentTheme = 0;
	/** CC 视频 DRM 服务的端口 */
	public static int drmServerPort;
	public static int examidchapter;
	public static int examidchapter1;
	public static int oldShengYuTiShu;
	public static int shengYuTiShu;
	public static int positionChapter;
	/** 当前考试大类（配置 "subjectParentId"） */
	public static int subjectParentId;
	public static int tag;
	public static int CourseType;

	public static String ImgUrlXiaoNeng = "";
	public static String TeacherId = "";
	public static String VIP_CourserId = "";
	public static String VIP_CourserName = "";
	public static String currentExamName = "";
	public static String mLuckyUrl = "";
	public static String startTag = "";
	public static String subjectParentName = "";

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		bActivityIsAction = true;

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();

		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		MySharedPreferences preferences = MySharedPreferences.getMySharedPreferences(this);
		currentTheme = preferences.getIntValue("theme", 0);
		subjectParentId = preferences.getIntValue("subjectParentId", 0);
		subjectParentName = preferences.getValue("subjectParentName", "");
		mAccountInfo = readAccountInfoCach();
		// 抽奖活动页（钱包、奖金记录的“去赚钱”打开；推送带着自己的地址）
		mLuckyUrl = getString(R.string.url_lucky_event);

		EmojiCreate.initEmoji();

		JPushInterface.init(this);
	}

	public static ExamApplication getInstance() {
		return instance;
	}

	private static MySharedPreferences prefs() {
		return MySharedPreferences.getMySharedPreferences(instance);
	}

	// ---------------------------------------------------------------- 账号

	public static AccountInfo getAccountInfo() {
		return mAccountInfo;
	}

	public static void setAccountInfo(AccountInfo accountInfo) {
		mAccountInfo = accountInfo;
	}

	/** 把当前账号存下来，下次启动时恢复 */
	public static void setAccountInfoCach() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(mAccountInfo);
			out.close();
			prefs().setValue("AccountInfo", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 存下的账号，没有时为新的（userId -1） */
	private static AccountInfo readAccountInfoCach() {
		String cach = prefs().getValue("AccountInfo", "");
		if (!cach.equals("")) {
			try {
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
						Base64.decode(cach, Base64.DEFAULT)));
				AccountInfo accountInfo = (AccountInfo) in.readObject();
				in.close();
				return accountInfo;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new AccountInfo();
	}

	public static String getToken() {
		return prefs().getValue("Token", "");
	}

	public static void setToken(String token) {
		prefs().setValue("Token", token);
	}

	public static boolean getLogined() {
		return prefs().getbooleanValue("Logined", false);
	}

	public static void setLogined(boolean logined) {
		prefs().setbooleanValue("Logined", logined);
	}

	/** 游客身份（退出登录后以游客进入） */
	public static boolean getLogoutTourist() {
		return prefs().getbooleanValue("LogoutTourist", false);
	}

	public static void setIsLogoutTourist(boolean logoutTourist) {
		prefs().setbooleanValue("LogoutTourist", logoutTourist);
	}

	public static String getMobileContext() {
		return prefs().getValue("MobileContext", "");
	}

	public static void setMobileContext(String mobileContext) {
		prefs().setValue("MobileContext", mobileContext);
	}

	public static String getPortrait() {
		return prefs().getValue("Portrait", "");
	}

	public static void setPortrait(String portrait) {
		prefs().setValue("Portrait", portrait);
	}

	public static String getRegMobile() {
		return prefs().getValue("RegMobile", "");
	}

	public static void setRegMobile(String regMobile) {
		prefs().setValue("RegMobile", regMobile);
	}

	/** 未读通知数 */
	public static int getNOtifyNumber() {
		return mAccountInfo.notify_number;
	}

	// ---------------------------------------------------------------- 科目

	public static int getSubjectID() {
		return prefs().getIntValue("SubjectID", 0);
	}

	public static void setSubjectID(int subjectID) {
		prefs().setIntValue("SubjectID", subjectID);
	}

	public static int getSubjectExamLevel() {
		return prefs().getIntValue("SubjectExamLevel", 0);
	}

	public static void setSubjectExamLevel(int level) {
		prefs().setIntValue("SubjectExamLevel", level);
	}

	/** 选的科目 id，逗号分隔 */
	public static String getExamSubjects() {
		return prefs().getValue("ExamSubjects", "");
	}

	public static void setExamSubjects(String examSubjects) {
		prefs().setValue("ExamSubjects", examSubjects);
	}

	public static void setExamName(String examName) {
		prefs().setValue("ExamName", examName);
	}

	public static void setMergerExamName(String examName) {
		prefs().setValue("MergerExamName", examName);
	}

	/** 该大类需要用户自选科目 */
	public static boolean getSubjectsState() {
		return prefs().getbooleanValue("Subjects", false);
	}

	public static void setSubjects(boolean subjects) {
		prefs().setbooleanValue("Subjects", subjects);
	}

	// ---------------------------------------------------------------- 地区（"ProvinceID"/"CityID" 也被设置页直接读）

	public static int getProvinceID() {
		return prefs().getIntValue("ProvinceID", -1);
	}

	public static void setProvinceID(int provinceID) {
		prefs().setIntValue("ProvinceID", provinceID);
	}

	public static String getProvince() {
		return prefs().getValue("Province", "");
	}

	public static void setProvince(String province) {
		prefs().setValue("Province", province);
	}

	public static int getCityID() {
		return prefs().getIntValue("CityID", -1);
	}

	public static void setCityID(int cityID) {
		prefs().setIntValue("CityID", cityID);
	}

	public static String getCityName() {
		return prefs().getValue("CityName", "");
	}

	public static void setCityName(String cityName) {
		prefs().setValue("CityName", cityName);
	}

	/** 公务员考区 */
	public static int getProvinceID_guy() {
		return prefs().getIntValue("ProvinceID_guy", -1);
	}

	public static void setProvinceID_guy(int provinceID) {
		prefs().setIntValue("ProvinceID_guy", provinceID);
	}

	public static String getProvince_guy() {
		return prefs().getValue("Province_guy", "");
	}

	public static void setProvince_guy(String province) {
		prefs().setValue("Province_guy", province);
	}

	/** 事业单位考区 id（数字字符串） */
	public static String getShiYeDWAreID() {
		return prefs().getValue("ShiYeDWAreID", "0");
	}

	public static void setShiYeDWAreID(String areID) {
		prefs().setValue("ShiYeDWAreID", areID);
	}

	public static String getShiYeDWAreName() {
		return prefs().getValue("ShiYeDWAreName", "");
	}

	public static void setShiYeDWAreName(String areName) {
		prefs().setValue("ShiYeDWAreName", areName);
	}

	/** 离线试卷按考区存时的考区（公务员考区） */
	public static int getExamAreaId() {
		return getProvinceID_guy();
	}

	public static String getPhoneAreaContent() {
		return prefs().getValue("PhoneAreaContent", "");
	}

	public static void setPhoneAreaContent(String content) {
		prefs().setValue("PhoneAreaContent", content);
	}

	// ---------------------------------------------------------------- 开关与缓存

	/** 做题页夜间模式 */
	public static boolean getPaperDay() {
		return prefs().getbooleanValue("PaperDay", false);
	}

	public static void setPaperDay(boolean paperDay) {
		prefs().setbooleanValue("PaperDay", paperDay);
	}

	/** 讲义夜间模式 */
	public static boolean getHandoutDay() {
		return prefs().getbooleanValue("HandoutDay", false);
	}

	public static void setHandoutDay(boolean handoutDay) {
		prefs().setbooleanValue("HandoutDay", handoutDay);
	}

	/** 还没设过考试日期（首页弹日期选择） */
	public static boolean getFirstDate() {
		return prefs().getbooleanValue("FirstDate", true);
	}

	public static void setFirstDate(boolean firstDate) {
		prefs().setbooleanValue("FirstDate", firstDate);
	}

	/** 真题说明页勾了“不再提示” */
	public static boolean getBcheckDo() {
		return prefs().getbooleanValue("BcheckDo", false);
	}

	public static void setBcheckDo(boolean bcheckDo) {
		prefs().setbooleanValue("BcheckDo", bcheckDo);
	}

	/** 本次运行已弹过模考报名提示 */
	public static boolean getMokaoBaoMingTip() {
		return mMokaoBaoMingTip;
	}

	public static void setMokaoBaoMingTip() {
		mMokaoBaoMingTip = true;
	}

	/** 已点过赞（好评奖励） */
	public static boolean getThumbPiase() {
		return prefs().getbooleanValue("ThumbPiase", false);
	}

	public static void SetThumbPiase() {
		prefs().setbooleanValue("ThumbPiase", true);
	}

	public static int getThumbId() {
		return prefs().getIntValue("ThumbId", 0);
	}

	public static void setThumbId(int thumbId) {
		prefs().setIntValue("ThumbId", thumbId);
	}

	/** 模考大赛试卷的 JSON 缓存，没有时为 "" */
	public static String getMokaoPapersCach(String examFightId) {
		return prefs().getValue("MokaoPapersCach_" + examFightId, "");
	}

	public static void setMokaoPapersCach(String examFightId, String json) {
		prefs().setValue("MokaoPapersCach_" + examFightId, json);
	}

	/** 模考大赛已缓存的试卷 id，没有时为 -1 */
	public static int getMonitorPaperState(String examFightId) {
		return prefs().getIntValue("MonitorPaperState_" + examFightId, -1);
	}

	public static void setMonitorPaperState(String examFightId, int paperId) {
		prefs().setIntValue("MonitorPaperState_" + examFightId, paperId);
	}

	/** 直播课的协议已同意 */
	public static boolean getXiyieState(String id) {
		return prefs().getbooleanValue("XiyieState_" + id, false);
	}

	public static void setXiyieState(String id) {
		prefs().setbooleanValue("XiyieState_" + id, true);
	}

	/** 拜考神的频率，默认 "0"（不提醒） */
	public static String getFrequency(int subjectId) {
		return prefs().getValue("Frequency_" + subjectId, "0");
	}

	public static void setFrequency(int subjectId, String frequency) {
		prefs().setValue("Frequency_" + subjectId, frequency);
	}

	/** 上次拜考神的时间（毫秒），默认 "0" */
	public static String getLastBlessTime(int subjectId) {
		return prefs().getValue("LastBlessTime_" + subjectId, "0");
	}

	/** 启动页广告的 JSON，没有时为 "" */
	public static String getStartPageAd() {
		return prefs().getValue("StartPageAd", "");
	}

	/** 启动时取到的启动页广告（SplashActivity），下次启动时显示；"" 为没有 */
	public static void setStartPageAd(String content) {
		prefs().setValue("StartPageAd", content);
	}

	/** 上一个页面的信息，initPageName("") 置空 */
	public static String getPageName() {
		return prefs().getValue("PageName", "");
	}

	public static void initPageName(String pageName) {
		prefs().setValue("PageName", pageName);
	}

	public static DownloadInfo getVadioPriorityDownload() {
		return mVadioPriorityDownload;
	}

	public static void setVadioPriorityDownload(DownloadInfo downloadInfo) {
		mVadioPriorityDownload = downloadInfo;
	}

	public static DownloadInfo getHandoutPriorityDownload() {
		return mHandoutPriorityDownload;
	}

	public static void setHandoutPriorityDownload(DownloadInfo downloadInfo) {
		mHandoutPriorityDownload = downloadInfo;
	}

	/** 正在响的提醒 */
	public static void settAlarm(TimerAlarm alarm) {
		mAlarm = alarm;
	}

	// ---------------------------------------------------------------- 页面与弹窗

	/** 关闭登记的全部页面 */
	public static void finishActivitys() {
		List<Activity> activities = new ArrayList<Activity>(mActivityList);
		for (Activity activity : activities) {
			activity.finish();
		}
		mActivityList.clear();
	}

	public static void addDialog(DialogActivityInfo dialogActivityInfo) {
		mDialogList.add(dialogActivityInfo);
	}

	public static void removeDialog(String key) {
		for (int i = mDialogList.size() - 1; i >= 0; i--) {
			if (mDialogList.get(i).key.equals(key)) {
				mDialogList.remove(i);
			}
		}
	}

	/** 关闭 key 对应的弹窗页面；有这样的弹窗时返回 true */
	public static boolean finishDialog(String key) {
		boolean found = false;
		for (int i = mDialogList.size() - 1; i >= 0; i--) {
			DialogActivityInfo info = mDialogList.get(i);
			if (info.key.equals(key)) {
				info.activity.finish();
				mDialogList.remove(i);
				found = true;
			}
		}
		return found;
	}
}
