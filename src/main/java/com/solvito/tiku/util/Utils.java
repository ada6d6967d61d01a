package com.solvito.tiku.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.info.AdIntentType;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperQuestionsAnswerInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.info.PapersAnalysisUserAnswerInfo;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.wantiku.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/** 交卷/看题记录保存的结果，DisplayAnalysisActivity 与 JieXiRightFragment 按此处理 */
	private static final int SUBMIT_SUCCESS = 136;
	private static final int SUBMIT_ERROR = 153;

	/** 解析模式下看过解析的题，DisplayAnalysisView 以 "analysis_modle"+QuestionId 记下 */
	private static final String ANALYSIS_MODLE = "analysis_modle";

	private static final String PRAISE_NUMBER = "PraiseNumber";

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pic_null)
			.showImageForEmptyUri(R.drawable.pic_null)
			.showImageOnFail(R.drawable.pic_null)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public static DisplayImageOptions optionsnull = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public static DisplayImageOptions optionshead = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pic_null)
			.showImageForEmptyUri(R.drawable.pic_null)
			.showImageOnFail(R.drawable.pic_null)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	public static DisplayImageOptions optionNewHead = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.pic_null)
			.showImageOnFail(R.drawable.pic_null)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/** 图片缓存在存储卡上，不占内存 */
	public static DisplayImageOptions optSDcardCach = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.build();

	public static DisplayImageOptions optionAd = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public static DisplayImageOptions optionXiaoNeng = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.pic_null)
			.showImageOnFail(R.drawable.pic_null)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	// ---------------------------------------------------------------- 应用与设备

	/**
	 * 产品标识（VersionConfig.getFlavour()，由应用 id 得出）：IntentUtil 等据此打开 HomeActivity（"wantiku"）或 WanNengHomeActivity（"wannengku"）
	 */
	public static String getPackageName() {
		return VersionConfig.getFlavour();
	}

	/**
	 * 版本名，请求头 UserAgent 为 "android/"+版本名
	 */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 版本号，请求头 VersionNumber
	 */
	public static int getVersionNumber(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean isNetConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型 "WIFI"、"MOBILE"，无网络时为 ""
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getStatusBarHeight(Activity activity) {
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return activity.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public static void hideSoftInputFromWindow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 关闭登记在 ExamApplication.mActivityList 里的界面
	 */
	public static void destoryAllActivitiys() {
		List<Activity> activities = new ArrayList<Activity>(ExamApplication.mActivityList);
		for (Activity activity : activities) {
			activity.finish();
		}
		ExamApplication.mActivityList.clear();
	}

	/**
	 * 存储卡可用空间（字节）
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailSdcardDir() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
	}

	/**
	 * 当前科目已下载完（status 400）的章节视频和讲义的大小（字节），
	 * 查 DataSetVadio（库 chapter）和 DataSetHandout（库 handout）的下载记录，size 以K计
	 */
	public static long getDownloadSizeBySql() {
		return getDownloadSize("chapter", "downloadinfo") + getDownloadSize("handout", "downloadhandout");
	}

	private static long getDownloadSize(String database, String table) {
		File path = ExamApplication.getInstance().getDatabasePath(database);
		if (!path.exists()) {
			return 0;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT SUM(size) FROM " + table + " WHERE status = 400 AND subjectId = ?",
					new String[] { "" + ExamApplication.getSubjectID() });
			float size = cursor.moveToFirst() ? cursor.getFloat(0) : 0;
			return (long) (size * 1024);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	public static String blockSizeFormat(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size >= 1024L * 1024L * 1024L) {
			return format.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
		} else if (size >= 1024L * 1024L) {
			return format.format(size / (1024.0 * 1024.0)) + "M";
		} else if (size >= 1024L) {
			return format.format(size / 1024.0) + "K";
		}
		return size + "B";
	}

	/**
	 * 特殊版本（VersionConfig.getSpecial()）的讲义字号偏大，ChapterWebViewActivity 据此缩小显示
	 */
	public static boolean SpecialType() {
		return VersionConfig.getSpecial();
	}

	// ---------------------------------------------------------------- 线程

	public static void executeTask(Runnable runnable) {
		sExecutor.execute(runnable);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- 文本

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static String md5EncryptStr(String str, boolean upperCase) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				builder.append(String.format("%02x", b & 0xff));
			}
			String result = builder.toString();
			return upperCase ? result.toUpperCase(Locale.US) : result;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 接口校验码，接在请求地址的参数之后：&SecureCode=md5(方法名+当天日期yyyyMMdd)
	 */
	public static String buildSecureCode(String method) {
		String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		return "&SecureCode=" + md5EncryptStr(method + date, false);
	}

	public static boolean isPhone(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 昵称是否是手机号（直播中显示时要打码）
	 */
	public static boolean isPhone1(String str) {
		return str != null && str.matches("^1\\d{10}$");
	}

	/**
	 * 秒数转成 "mm:ss"，满一小时为 "hh:mm:ss"
	 */
	public static String timeUtil(String seconds) {
		long total = Long.parseLong(seconds.trim());
		if (total < 0) {
			total = 0;
		}
		long hour = total / 3600;
		long minute = total % 3600 / 60;
		long second = total % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.US, "%02d:%02d", minute, second);
	}

	/**
	 * 音频片段时长（毫秒），起止为 "mm:ss"；没有结束时间时为 0
	 */
	public static int getMills(String start, String end) {
		if (end == null || end.trim().length() == 0) {
			return 0;
		}
		return toMills(end) - toMills(start);
	}

	private static int toMills(String time) {
		if (time == null || time.trim().length() == 0) {
			return 0;
		}
		String[] split = time.trim().split(":");
		return (Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1])) * 1000;
	}

	/**
	 * 把文字里的表情和VIP标记【...】换成 ExamApplication.mEmoticonsId 里的图片
	 */
	public static CharSequence createSpannable(String text) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		Context context = ExamApplication.getInstance();
		int size = dip2px(context, 20);
		Matcher matcher = Pattern.compile("【[^【】]+】").matcher(text);
		while (matcher.find()) {
			Integer drawableId = ExamApplication.mEmoticonsId.get(matcher.group());
			if (drawableId != null) {
				Drawable drawable = context.getResources().getDrawable(drawableId);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * 聊天发言人的VIP标记。直播里学员以注册手机号为用户ID，只知道自己的VIP等级，其他人为【VIP0】
	 */
	public static String getVIPleVels(long userId) {
		int level = 0;
		if (String.valueOf(userId).equals(ExamApplication.getRegMobile())) {
			level = ExamApplication.getAccountInfo().VipLevel;
		}
		return "【VIP" + level + "】";
	}

	/**
	 * 把地址里的中文和空格编码（搜索关键词）
	 */
	public static String getURL(String url) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (i < url.length()) {
			int codePoint = url.codePointAt(i);
			String ch = new String(Character.toChars(codePoint));
			if (codePoint > 127 || codePoint == ' ') {
				try {
					builder.append(URLEncoder.encode(ch, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			} else {
				builder.append(ch);
			}
			i += Character.charCount(codePoint);
		}
		return builder.toString();
	}

	public static String getStrQuestionTyple(int questionTypeId) {
		switch (questionTypeId) {
		case 10:
			return "单选题";
		case 20:
			return "多选题";
		case 35:
			return "不定项选择题";
		case 50:
			return "主观题";
		default:
			return "";
		}
	}

	/**
	 * 题目字号（sp），字号模式 ConfigExam.TypeMemberSize 0 小、1 中、2 大
	 */
	public static float getTypeFaceSize(int typeMemberSize) {
		float[] sizes = { 16f, 18f, 20f };
		return sizes[Math.max(0, Math.min(2, typeMemberSize))];
	}

	/**
	 * 题目图片随字号放大的比例
	 */
	public static float getPicFaceSize(int typeMemberSize) {
		float[] scales = { 1.0f, 1.2f, 1.4f };
		return scales[Math.max(0, Math.min(2, typeMemberSize))];
	}

	/**
	 * 题目图片随屏幕宽度放大的比例，以 480 像素宽为 1
	 */
	public static float getPicSizeByScreen(int screenWidth) {
		return screenWidth / 480f;
	}

	/**
	 * int 转成4个字节（高位在前）
	 */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	// ---------------------------------------------------------------- 试卷

	/**
	 * 试卷类：每道大题前有一页大题说明，答题卡按大题分组
	 */
	private static boolean isPaperType(int examType) {
		return examType == 1 || examType == 2 || examType == 16 || examType == 29 || examType == 35
				|| examType == 37;
	}

	/**
	 * 不是大题说明页，也不是答题卡页
	 */
	private static boolean isQuestion(PaperXiaoTiInfo info) {
		return !info.isIsDeDescription() && !info.isIsAnswerCart();
	}

	/**
	 * 作答页以 ""+QuestionId 存的答案（选项标识连在一起），未答为 ""
	 */
	private static String getUserAnswer(HashMap<String, Object> hashMap, String questionId) {
		Object answer = hashMap.get("" + questionId);
		if (answer == null || JSONObject.NULL.equals(answer)) {
			return "";
		}
		return answer.toString();
	}

	private static int getAnswerDuration(HashMap<String, Object> hashMap, String questionId) {
		Object time = hashMap.get("questions_time" + questionId);
		if (time == null) {
			return 0;
		}
		return Integer.parseInt(time.toString());
	}

	/**
	 * 对照 "questions_answer"+题 的正确答案：1 答对，0 答错或未答，-1 无从判断（主观题或没有答案）。
	 * 多选、不定项要选项完全一致，与顺序无关
	 */
	private static int getAnswerState(HashMap<String, Object> hashMap, PaperXiaoTiInfo info, String userAnswer) {
		PaperQuestionsAnswerInfo answerInfo = (PaperQuestionsAnswerInfo) hashMap.get("questions_answer" + info.toString());
		if (info.getQuestionTypeId() == 50 || answerInfo == null || answerInfo.getAnswerArray() == null
				|| answerInfo.getAnswerArray().isEmpty()) {
			return -1;
		}
		TreeSet<String> rightKeys = new TreeSet<String>();
		for (String key : answerInfo.getAnswerArray()) {
			rightKeys.add(key.trim());
		}
		TreeSet<String> userKeys = new TreeSet<String>();
		for (int i = 0; i < userAnswer.length(); i++) {
			userKeys.add(String.valueOf(userAnswer.charAt(i)));
		}
		return rightKeys.equals(userKeys) ? 1 : 0;
	}

	/**
	 * 是否还有没做的题（主观题不能作答，不算）
	 * 
	 * @return true 有未做的题
	 */
	public static boolean checkPaperAnswer(List<PaperXiaoTiInfo> paperXiaoTiInfoList, HashMap<String, Object> hashMap) {
		for (PaperXiaoTiInfo info : paperXiaoTiInfoList) {
			if (isQuestion(info) && info.getQuestionTypeId() != 50
					&& getUserAnswer(hashMap, info.getQuestionId()).length() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 交卷（及保存进度）提交的答案：每道题一项，
	 * QuestionId、RealQuestionId、UserAnswer（未答为 ""）、AnswerDuration（秒），
	 * 能对照正确答案时还有 IsState（1 对，0 错或未答），与作答记录 TkUserAnswerEntityList / UserAnswerEntity 同名
	 */
	public static String getSubmitPapersJeson(List<PaperXiaoTiInfo> paperXiaoTiInfoList,
			HashMap<String, Object> hashMap) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (PaperXiaoTiInfo info : paperXiaoTiInfoList) {
				if (!isQuestion(info)) {
					continue;
				}
				String userAnswer = getUserAnswer(hashMap, info.getQuestionId());
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("QuestionId", info.getQuestionId());
				jsonObject.put("RealQuestionId", info.getRealQuestionId());
				jsonObject.put("UserAnswer", userAnswer);
				jsonObject.put("AnswerDuration", getAnswerDuration(hashMap, info.getQuestionId()));
				int state = getAnswerState(hashMap, info, userAnswer);
				if (state != -1) {
					jsonObject.put("IsState", state);
				}
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return jsonArray.toString();
	}

	private static void addAnswerCart(List<String> parentList, Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap,
			String group, PaperAnswerCartInfo paperAnswerCartInfo) {
		List<PaperAnswerCartInfo> list = paperAnswerCartMap.get(group);
		if (list == null) {
			list = new ArrayList<PaperAnswerCartInfo>();
			paperAnswerCartMap.put(group, list);
			parentList.add(group);
		}
		list.add(paperAnswerCartInfo);
	}

	/**
	 * 答题卡：试卷类按大题（大题说明页的 ShortTitle）分组，其他为一组 ""；
	 * 每题记下在翻页中的位置、题号、题目ID，isAnswered 作答页为 0 未做 / 1 已做，
	 * 解析页（analysis 为 true）按 "analysis__UserAnswer"+RealQuestionId 为 0 未答 / 1 答对 / 2 答错
	 */
	private static void initCartMember(List<PaperXiaoTiInfo> paperXiaoTiInfoList, List<String> parentList,
			Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap, HashMap<String, Object> hashMap, int examType,
			boolean analysis) {
		String group = "";
		for (int i = 0; i < paperXiaoTiInfoList.size(); i++) {
			PaperXiaoTiInfo info = paperXiaoTiInfoList.get(i);
			if (info.isIsDeDescription()) {
				if (isPaperType(examType)) {
					group = info.getShortTitle() == null ? "" : info.getShortTitle();
				}
				continue;
			}
			if (info.isIsAnswerCart()) {
				continue;
			}
			PaperAnswerCartInfo paperAnswerCartInfo = new PaperAnswerCartInfo();
			paperAnswerCartInfo.postionInPaper = i;
			paperAnswerCartInfo.postionInItem = info.getOrderNumber();
			paperAnswerCartInfo.qustionId = info.getQuestionId();
			if (analysis) {
				PapersAnalysisUserAnswerInfo userAnswerInfo = (PapersAnalysisUserAnswerInfo) hashMap
						.get("analysis__UserAnswer" + info.getRealQuestionId());
				if (userAnswerInfo == null || TextUtils.isEmpty(userAnswerInfo.getUserAnswer())) {
					// 交卷时空着的题也带一条 UserAnswer 为 "" 的作答记录：算未答
					paperAnswerCartInfo.isAnswered = 0;
				} else if (userAnswerInfo.getIsState() == 1) {
					paperAnswerCartInfo.isAnswered = 1;
				} else {
					paperAnswerCartInfo.isAnswered = 2;
				}
			} else {
				paperAnswerCartInfo.isAnswered = getUserAnswer(hashMap, info.getQuestionId()).length() > 0 ? 1 : 0;
			}
			addAnswerCart(parentList, paperAnswerCartMap, group, paperAnswerCartInfo);
		}
	}

	public static void initPaperAnswerCartMember(List<PaperXiaoTiInfo> paperXiaoTiInfoList, List<String> parentList,
			Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap, HashMap<String, Object> hashMap, int examType) {
		initCartMember(paperXiaoTiInfoList, parentList, paperAnswerCartMap, hashMap, examType, false);
	}

	public static void initPaperAnalysisCartMember(List<PaperXiaoTiInfo> paperXiaoTiInfoList, List<String> parentList,
			Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap, HashMap<String, Object> hashMap, int examType) {
		initCartMember(paperXiaoTiInfoList, parentList, paperAnswerCartMap, hashMap, examType, true);
	}

	/**
	 * 报告答题卡里每道题都答对了
	 */
	public static boolean isAllRight(List<PaperAnswerCartInfo> paperAnswerCartInfoList) {
		for (PaperAnswerCartInfo info : paperAnswerCartInfoList) {
			if (info.isAnswered != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 清空当前试卷（就地清空，正在用它的适配器随后 notifyDataSetChanged）
	 */
	public static void ClearPapersCache() {
		if (StaticMemberUtils.getPaperMap() != null) {
			StaticMemberUtils.getPaperMap().clear();
		}
		if (StaticMemberUtils.getPaperXiaoTiInfoList() != null) {
			StaticMemberUtils.getPaperXiaoTiInfoList().clear();
		}
	}

	/**
	 * 当前试卷在解析模式下是否看过解析（有要保存的看题记录）
	 */
	public static boolean ScanQuestionState() {
		for (String key : StaticMemberUtils.getPaperMap().keySet()) {
			if (key.startsWith(ANALYSIS_MODLE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 保存解析模式的看题记录：看过解析的题按交卷格式提交（UserAnswer 为看题标记），
	 * 成功给 handler 发 136，失败发 153
	 */
	public static void submitAnalysisPapers(final Handler handler, Activity activity) {
		HashMap<String, Object> hashMap = StaticMemberUtils.getPaperMap();
		JSONArray jsonArray = new JSONArray();
		try {
			for (PaperXiaoTiInfo info : StaticMemberUtils.getPaperXiaoTiInfoList()) {
				Object mark = hashMap.get(ANALYSIS_MODLE + info.getQuestionId());
				if (!isQuestion(info) || mark == null) {
					continue;
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("QuestionId", info.getQuestionId());
				jsonObject.put("RealQuestionId", info.getRealQuestionId());
				jsonObject.put("UserAnswer", mark.toString());
				jsonObject.put("AnswerDuration", getAnswerDuration(hashMap, info.getQuestionId()));
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		final String strJson = jsonArray.toString();
		PaperInfo paperInfo = (PaperInfo) hashMap.get("paperInfo");
		if (paperInfo == null) {
			handler.sendEmptyMessage(SUBMIT_ERROR);
			return;
		}
		final String url = String.format(activity.getString(R.string.url_submit_papers), hashMap.get("SubjectID"),
				ExamApplication.getAccountInfo().userId, paperInfo.getPaperId(), hashMap.get("UserExamPaperId"), 1)
				+ buildSecureCode("GetArticleList");
		executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					String result = HttpUtil.postGetString(url, strJson, "UTF-8");
					JSONObject jsonObject = new JSONObject(result).getJSONObject("SaveUserPaperResult");
					handler.sendEmptyMessage("1".equals(jsonObject.optString("S")) ? SUBMIT_SUCCESS : SUBMIT_ERROR);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(SUBMIT_ERROR);
				}
			}
		});
	}

	/**
	 * 交卷次数加一（好评弹框按次数）
	 */
	public static void CountIncrease() {
		MySharedPreferences preferences = MySharedPreferences.getMySharedPreferences(ExamApplication.getInstance());
		preferences.setIntValue(PRAISE_NUMBER, preferences.getIntValue(PRAISE_NUMBER, 0) + 1);
	}

	/**
	 * 交卷次数达到 count 时弹好评框
	 */
	public static boolean prasieDialog(int count) {
		return MySharedPreferences.getMySharedPreferences(ExamApplication.getInstance()).getIntValue(PRAISE_NUMBER, 0) >= count;
	}

	public static void clearPraiseNumber() {
		MySharedPreferences.getMySharedPreferences(ExamApplication.getInstance()).setIntValue(PRAISE_NUMBER, 0);
	}

	/**
	 * 当前科目ID（1 为申论，只有文字解析）
	 */
	public static int getCurrentSubjectId() {
		return ExamApplication.getSubjectID();
	}

	/**
	 * 交卷后本章还剩的题数：减去这次做了的题，并记入 ExamApplication.shengYuTiShu
	 */
	public static int getRemainQuesiton(int shengYuTiShu) {
		int done = 0;
		for (PaperXiaoTiInfo info : StaticMemberUtils.getPaperXiaoTiInfoList()) {
			if (isQuestion(info) && getUserAnswer(StaticMemberUtils.getPaperMap(), info.getQuestionId()).length() > 0) {
				done++;
			}
		}
		int remain = Math.max(0, shengYuTiShu - done);
		ExamApplication.shengYuTiShu = remain;
		return remain;
	}

	/**
	 * 解析模式下本章还剩的题数：减去这次看过解析的题
	 */
	public static int getAnalysisRemainQuesiton(int shengYuTiShu) {
		int scanned = 0;
		for (PaperXiaoTiInfo info : StaticMemberUtils.getPaperXiaoTiInfoList()) {
			if (isQuestion(info) && StaticMemberUtils.getPaperMap().get(ANALYSIS_MODLE + info.getQuestionId()) != null) {
				scanned++;
			}
		}
		return Math.max(0, shengYuTiShu - scanned);
	}

	/**
	 * 本章做完：剩余题数回到本章总题数
	 */
	public static void setSameNumber() {
		ExamApplication.shengYuTiShu = ExamApplication.oldShengYuTiShu;
	}

	private static int indexOfSite(List<TreeElementInfo> list, int examSiteId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getExamSiteId() == examSiteId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 章节树（ExamApplication.treeElementList）里当前章（currentId）之后的同级章节：
	 * { 下一章, "继续下一章" / "购买" / "续费" }；已是最后一章时回到同级第一章 { 第一章, "再刷一遍" }。
	 * currentId 随之改为返回的章节；找不到当前章时为 null
	 */
	public static Object[] getTreeElementInfo(int examType) {
		List<TreeElementInfo> list = ExamApplication.treeElementList;
		if (list == null) {
			return null;
		}
		int current = indexOfSite(list, ExamApplication.currentId);
		if (current < 0) {
			return null;
		}
		int level = list.get(current).getLevel();
		TreeElementInfo next = null;
		for (int i = current + 1; i < list.size() && list.get(i).getLevel() >= level; i++) {
			if (list.get(i).getLevel() == level) {
				next = list.get(i);
				break;
			}
		}
		String label;
		if (next == null) {
			int first = current;
			for (int i = current - 1; i >= 0 && list.get(i).getLevel() >= level; i--) {
				if (list.get(i).getLevel() == level) {
					first = i;
				}
			}
			next = list.get(first);
			label = "再刷一遍";
		} else if (next.getIsFree() == 1 && next.getBuyState() == 0) {
			label = "购买";
		} else if (next.getIsFree() == 1 && next.getBuyState() == -1) {
			label = "续费";
		} else {
			label = "继续下一章";
		}
		ExamApplication.currentId = next.getExamSiteId();
		return new Object[] { next, label };
	}

	/**
	 * 高频考点/错题的各部分（ExamApplication.treeElementList，ExamSiteId 为高频类型）里当前部分之后的一部分：
	 * { 下一部分, "继续下一部分" }；已是最后一部分时 { 第一部分, "再刷一遍" }。currentId 随之改变；找不到时为 null
	 */
	public static Object[] getSpecialTreeElementInfo() {
		List<TreeElementInfo> list = ExamApplication.treeElementList;
		if (list == null) {
			return null;
		}
		int current = indexOfSite(list, ExamApplication.currentId);
		if (current < 0) {
			return null;
		}
		TreeElementInfo next;
		String label;
		if (current + 1 < list.size()) {
			next = list.get(current + 1);
			label = "继续下一部分";
		} else {
			next = list.get(0);
			label = "再刷一遍";
		}
		ExamApplication.currentId = next.getExamSiteId();
		return new Object[] { next, label };
	}

	// ---------------------------------------------------------------- 其他

	/**
	 * 提交意见反馈（url 为 url_Community_add_Feedback），返回服务器的 JSON（MsgCode 1 成功），出错时为 ""
	 */
	public static String PostFeedBackInfo(String text, String picUrl, String score, String contact, String url) {
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
		params.add(param("UserId", "" + ExamApplication.getAccountInfo().userId));
		params.add(param("FBContent", text));
		params.add(param("FBPicUrl", picUrl));
		params.add(param("Score", score));
		params.add(param("Contact", contact));
		try {
			return HttpUtil.post(url, params);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** HttpUtil.post 的一个表单项 */
	public static HashMap<String, String> param(String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("value", value);
		return map;
	}

	/**
	 * 上传图片：type 为 "head"（头像）时传到 url_upload_img，否则 type 就是上传地址；
	 * 图片内容为 Base64。返回服务器的 JSON（MsgCode 1 成功，Url 为图片地址）
	 */
	public static String getPhoneInfo(String type, String filePath, String encodedFile) throws Exception {
		String url = type;
		if ("head".equals(type)) {
			url = ExamApplication.getInstance().getString(R.string.url_upload_img);
		}
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
		params.add(param("UserId", "" + ExamApplication.getAccountInfo().userId));
		params.add(param("FileName", new File(filePath).getName()));
		params.add(param("FileContent", encodedFile));
		return HttpUtil.post(url, params);
	}

	/**
	 * 文件内容的 Base64
	 */
	public static String getEncodedFileContent(File file) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 压缩成 JPEG（不超过约100K）写入文件
	 */
	public static void compressBmpToFile(Bitmap bitmap, File file) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int quality = 80;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		while (outputStream.size() / 1024 > 100 && quality > 10) {
			outputStream.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		}
		file.getParentFile().mkdirs();
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(outputStream.toByteArray());
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 选好的报考地区名：事业单位为考区，公务员为考区省份，其他为省+市；没有时为 ""
	 */
	public static String getAreaName() {
		String areaName;
		if (VersionConfig.getSelectShiyeDW()) {
			areaName = ExamApplication.getShiYeDWAreName();
		} else if (VersionConfig.getSelectGWY()) {
			areaName = ExamApplication.getProvince_guy();
		} else {
			String province = ExamApplication.getProvince() == null ? "" : ExamApplication.getProvince();
			String city = ExamApplication.getCityName() == null ? "" : ExamApplication.getCityName();
			areaName = (province + " " + city).trim();
		}
		return areaName == null ? "" : areaName;
	}

	/**
	 * 点广告：打开广告页面（WebviewActivity，按类名启动，Utils 不依赖界面）。
	 * 直播（27）和点赞（29）两类由 StudyFragment 自己处理，不到这里
	 */
	public static void startActivityFromAd(Activity activity, int adIntentType, AdIntentType adIntent) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.solvito.newer.tiku.test_activity.WebviewActivity");
		intent.putExtra("Url", adIntent.adUrl);
		intent.putExtra("Title", adIntent.displayTitle);
		activity.startActivity(intent);
	}

	/**
	 * 每个接口的返回都经过这里，记入日志
	 */
	public static void FilterContentResult(URL url, String content) {
		LogUtil.print(url.toString(), content);
	}
}
