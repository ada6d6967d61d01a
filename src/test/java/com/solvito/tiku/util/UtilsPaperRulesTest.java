package com.solvito.tiku.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.PaperDaTiInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.json.PaperInfoParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Utils 的试卷规则（作答检查、答题卡、交卷 JSON），数据按 PaperInfoParser 解析出的试卷 map
 * 和 DisplayPapersActivity 展开的翻页列表（大题说明页 + 小题 + 答题卡页）来
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsPaperRulesTest {
	/** 真题（ExamType 2）：单选 101、102，多选 201、202，主观 301；101 已有作答记录 "A" */
	private static final String PAPER_JSON = "{\"PaperResult\":{\"S\":\"1\","
			+ "\"PaperEntity\":{\"PaperId\":9,\"PaperName\":\"2015真题\",\"AreaId\":0},"
			+ "\"QuestionBasicEntityList\":["
			+ section("单项选择题", "单选", 10, question("101", "1101", 10, "A", null) + "," + question("102", "1102", 10, "C", null))
			+ "," + section("多项选择题", "多选", 20, question("201", "1201", 20, "A\",\"C", "{\"IsState\":1,\"UserAnswer\":\"AC\"}")
					+ "," + question("202", "1202", 20, "B\",\"D", "{\"IsState\":0,\"UserAnswer\":\"B\"}"))
			+ "," + section("申论", "主观", 50, question("301", "1301", 50, "", null))
			+ "],\"UserExamPaperEntity\":{\"UserExamPaperId\":77,\"LastQuestionNumber\":0,"
			+ "\"TkUserAnswerEntityList\":[{\"QuestionId\":\"101\",\"UserAnswer\":\"A\"}]}}}";

	private HashMap<String, Object> mPaperMap;
	private List<PaperXiaoTiInfo> mPages;

	private static String section(String title, String shortTitle, int typeId, String questions) {
		return "{\"QuestionTitle\":\"" + title + "\",\"ShortTitle\":\"" + shortTitle + "\",\"QuestionTypeId\":" + typeId
				+ ",\"QuestionsEntityList\":[" + questions + "]}";
	}

	private static String question(String id, String realId, int typeId, String answers, String userAnswerEntity) {
		return "{\"QuestionId\":\"" + id + "\",\"RealQuestionId\":\"" + realId + "\",\"QuestionTypeId\":" + typeId
				+ ",\"FormatContent\":\"题" + id + "\",\"QuestionContentKeyValue\":[{\"Key\":\"A\"},{\"Key\":\"B\"},"
				+ "{\"Key\":\"C\"},{\"Key\":\"D\"}],\"QuestionsAnswerEntity\":{\"AnswerArray\":["
				+ (answers.length() == 0 ? "" : "\"" + answers + "\"") + "]},\"UserAnswerEntity\":"
				+ (userAnswerEntity == null ? "null" : userAnswerEntity) + "}";
	}

	/** 如 DisplayPapersActivity：试卷类每道大题前加说明页，最后加答题卡页 */
	@SuppressWarnings("unchecked")
	private static List<PaperXiaoTiInfo> pages(HashMap<String, Object> paperMap, boolean descriptionPages) {
		List<PaperXiaoTiInfo> pages = new ArrayList<PaperXiaoTiInfo>();
		PaperInfo paperInfo = (PaperInfo) paperMap.get("paperInfo");
		for (PaperDaTiInfo daTi : (List<PaperDaTiInfo>) paperMap.get(paperInfo.toString())) {
			if (descriptionPages) {
				PaperXiaoTiInfo description = new PaperXiaoTiInfo();
				description.setIsDeDescription(true);
				description.setShortTitle(daTi.getShortTitle());
				pages.add(description);
			}
			pages.addAll((List<PaperXiaoTiInfo>) paperMap.get(daTi.toString()));
		}
		PaperXiaoTiInfo answerCart = new PaperXiaoTiInfo();
		answerCart.setIsAnswerCart(true);
		pages.add(answerCart);
		return pages;
	}

	@Before
	public void parsePaper() {
		mPaperMap = new PaperInfoParser().parser(PAPER_JSON, "PaperResult");
		mPaperMap.put("ExamType", 2);
		mPages = pages(mPaperMap, true);
	}

	@Test
	public void paperIsIncompleteWhileAnyChoiceQuestionIsUnanswered() {
		assertTrue(Utils.checkPaperAnswer(mPages, mPaperMap));
		mPaperMap.put("102", "C");
		mPaperMap.put("201", "AC");
		assertTrue(Utils.checkPaperAnswer(mPages, mPaperMap));
		mPaperMap.put("202", "");
		assertTrue("a deselected answer is no answer", Utils.checkPaperAnswer(mPages, mPaperMap));
		mPaperMap.put("202", "BD");
		assertFalse("the subjective question cannot be answered and is not waited for",
				Utils.checkPaperAnswer(mPages, mPaperMap));
	}

	@Test
	public void answerCardGroupsQuestionsBySectionAndPointsAtTheirPages() {
		mPaperMap.put("201", "A");
		List<String> groups = new ArrayList<String>();
		Map<String, List<PaperAnswerCartInfo>> cards = new HashMap<String, List<PaperAnswerCartInfo>>();
		Utils.initPaperAnswerCartMember(mPages, groups, cards, mPaperMap, 2);

		assertEquals(Arrays.asList("单选", "多选", "主观"), groups);
		List<PaperAnswerCartInfo> single = cards.get("单选");
		List<PaperAnswerCartInfo> multi = cards.get("多选");
		assertEquals(2, single.size());
		assertEquals(2, multi.size());
		assertEquals(1, cards.get("主观").size());
		for (List<PaperAnswerCartInfo> group : cards.values()) {
			for (PaperAnswerCartInfo card : group) {
				assertEquals(card.qustionId, mPages.get(card.postionInPaper).getQuestionId());
			}
		}
		assertEquals(1, single.get(0).postionInPaper);
		assertEquals(1, single.get(0).postionInItem);
		assertEquals(5, multi.get(1).postionInPaper);
		assertEquals(4, multi.get(1).postionInItem);
		assertEquals(1, single.get(0).isAnswered);
		assertEquals(0, single.get(1).isAnswered);
		assertEquals(1, multi.get(0).isAnswered);
		assertEquals(0, multi.get(1).isAnswered);
	}

	@Test
	public void answerCardOfAnExerciseIsOneUntitledGroup() {
		List<String> groups = new ArrayList<String>();
		Map<String, List<PaperAnswerCartInfo>> cards = new HashMap<String, List<PaperAnswerCartInfo>>();
		Utils.initPaperAnswerCartMember(pages(mPaperMap, false), groups, cards, mPaperMap, 3);

		assertEquals(Arrays.asList(""), groups);
		assertEquals(5, cards.get("").size());
		assertEquals(0, cards.get("").get(0).postionInPaper);
	}

	@Test
	public void analysisCardMarksRightWrongAndUnansweredFromTheUserAnswers() {
		List<String> groups = new ArrayList<String>();
		Map<String, List<PaperAnswerCartInfo>> cards = new HashMap<String, List<PaperAnswerCartInfo>>();
		Utils.initPaperAnalysisCartMember(mPages, groups, cards, mPaperMap, 2);

		assertEquals(0, cards.get("单选").get(0).isAnswered);
		assertEquals(1, cards.get("多选").get(0).isAnswered);
		assertEquals(2, cards.get("多选").get(1).isAnswered);
		assertFalse(Utils.isAllRight(cards.get("多选")));
		assertFalse(Utils.isAllRight(cards.get("单选")));
		PaperAnswerCartInfo right = new PaperAnswerCartInfo();
		right.isAnswered = 1;
		assertTrue(Utils.isAllRight(Arrays.asList(right, cards.get("多选").get(0))));
	}

	@Test
	public void submitJsonCarriesEachQuestionsAnswerTimeAndCheckedState() throws Exception {
		mPaperMap.put("102", "B");
		mPaperMap.put("201", "CA");
		mPaperMap.put("202", "B");
		mPaperMap.put("questions_time101", 12);
		mPaperMap.put("questions_time201", 30);

		JSONArray answers = new JSONArray(Utils.getSubmitPapersJeson(mPages, mPaperMap));

		assertEquals(5, answers.length());
		JSONObject q101 = answers.getJSONObject(0);
		assertEquals("101", q101.getString("QuestionId"));
		assertEquals("1101", q101.getString("RealQuestionId"));
		assertEquals("A", q101.getString("UserAnswer"));
		assertEquals(12, q101.getInt("AnswerDuration"));
		assertEquals("single choice, right", 1, q101.getInt("IsState"));
		assertEquals("single choice, wrong", 0, answers.getJSONObject(1).getInt("IsState"));
		JSONObject q201 = answers.getJSONObject(2);
		assertEquals("CA", q201.getString("UserAnswer"));
		assertEquals(30, q201.getInt("AnswerDuration"));
		assertEquals("multiple choice, right in any order", 1, q201.getInt("IsState"));
		assertEquals("multiple choice, one of two", 0, answers.getJSONObject(3).getInt("IsState"));
		JSONObject q301 = answers.getJSONObject(4);
		assertEquals("", q301.getString("UserAnswer"));
		assertEquals(0, q301.getInt("AnswerDuration"));
		assertFalse("a subjective answer is not checked", q301.has("IsState"));

		mPaperMap.remove("102");
		JSONObject unanswered = new JSONArray(Utils.getSubmitPapersJeson(mPages, mPaperMap)).getJSONObject(1);
		assertEquals("", unanswered.getString("UserAnswer"));
		assertEquals(0, unanswered.getInt("IsState"));
	}
}
