package com.solvito.tiku.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solvito.tiku.info.ContextQuestionsInfo;
import com.solvito.tiku.info.PaperDaTiInfo;
import com.solvito.tiku.info.PaperExamSitesInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperQuestionKeyValueInfo;
import com.solvito.tiku.info.PaperQuestionsAnswerInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.info.PapersAnalysisStatisticInfo;
import com.solvito.tiku.info.PapersAnalysisUserAnswerInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaperInfoParserTest {
	/** 真题：一道单选大题(两小题)，一道资料分析大题(一段材料下一小题)，已做过第 1 题 */
	private static final String PAPER_JSON = "{\"PaperResult\":{\"S\":\"1\",\"Msg\":\"\","
			+ "\"PaperEntity\":{\"PaperId\":9,\"PaperName\":\"2015年真题\",\"Score\":100,\"ExamDuration\":120,"
			+ "\"AreaId\":3,\"DifficultyFactor\":\"0.6\",\"ExamUserCount\":42},"
			+ "\"QuestionBasicEntityList\":["
			+ "{\"QuestionBasicId\":1,\"QuestionTypeId\":10,\"QuestionTitle\":\"一、单项选择题\","
			+ "\"QuestionDescription\":\"每题只有一个正确答案\",\"ShortTitle\":\"单选\",\"QuestionsEntityList\":["
			+ "{\"QuestionId\":\"101\",\"RealQuestionId\":\"5101\",\"QuestionTypeId\":10,\"FormatContent\":\"题一\","
			+ "\"FormatImages\":[\"http://img/1.png\"],\"RealPaperName\":\"2015年真题\",\"IsFavor\":1,"
			+ "\"IsAudio\":1,\"AudioUrl\":\"http://a/1.mp3\",\"AudioStart\":\"00:05\",\"AudioEnd\":\"00:40\","
			+ "\"QuestionContentKeyValue\":[{\"Key\":\"A\",\"Value\":\"甲\"},{\"Key\":\"B\",\"Value\":\"乙\"}],"
			+ "\"ExamSitesEntityList\":[{\"ExamSiteId\":31,\"ExamParentId\":3,\"ExamFrequency\":4,\"ExamSiteName\":\"言语\"}],"
			+ "\"QuestionsAnswerEntity\":{\"FormatContent\":\"选A\",\"AnswerArray\":[\"A\"],\"FormatImages\":[]},"
			+ "\"QuestionStatisticsEntity\":{\"RightCount\":8,\"WrongCount\":2,\"TotalCount\":10,\"ErrorItem\":\"B\"},"
			+ "\"UserAnswerEntity\":{\"IsState\":1,\"UserAnswer\":\"A\",\"AnswerDuration\":12}},"
			+ "{\"QuestionId\":\"102\",\"RealQuestionId\":\"5102\",\"FormatContent\":\"题二\"}]},"
			+ "{\"QuestionTypeId\":10,\"QuestionTitle\":\"二、资料分析\",\"ShortTitle\":\"资料\",\"ContextQuestionsEntityList\":["
			+ "{\"ContextId\":55,\"ContextTitle\":\"材料一\",\"FormatContent\":\"<p>材料</p>\",\"FormatImages\":[],"
			+ "\"QuestionsEntityList\":[{\"QuestionId\":\"103\",\"RealQuestionId\":\"5103\",\"FormatContent\":\"题三\"}]}]}],"
			+ "\"UserExamPaperEntity\":{\"UserExamPaperId\":77,\"LastQuestionNumber\":2,"
			+ "\"TkUserAnswerEntityList\":[{\"QuestionId\":\"101\",\"UserAnswer\":\"A\"}]}}}";

	@SuppressWarnings("unchecked")
	@Test
	public void buildsThePaperMapFromThePaperJson() {
		HashMap<String, Object> map = new PaperInfoParser().parser(PAPER_JSON, "PaperResult");

		PaperInfo paperInfo = (PaperInfo) map.get("paperInfo");
		assertEquals(9, paperInfo.getPaperId());
		assertEquals("2015年真题", paperInfo.getPaperName());
		assertEquals(100, paperInfo.getScore());
		assertEquals(120, paperInfo.getExamDuration());
		assertEquals(3, paperInfo.getAreaId());
		assertEquals("0.6", paperInfo.getDifficultyFactor());
		assertEquals(42, paperInfo.getExamUserCount());
		assertEquals(3, paperInfo.getQuestionsCount());

		List<PaperDaTiInfo> sections = (List<PaperDaTiInfo>) map.get(paperInfo.toString());
		assertEquals(2, sections.size());
		PaperDaTiInfo single = sections.get(0);
		assertEquals("一、单项选择题", single.getQuestionTitle());
		assertEquals("每题只有一个正确答案", single.getQuestionDescription());
		assertEquals("单选", single.getShortTitle());
		assertEquals(9, single.getPaperId());

		List<PaperXiaoTiInfo> singles = (List<PaperXiaoTiInfo>) map.get(single.toString());
		assertEquals(2, singles.size());
		PaperXiaoTiInfo q1 = singles.get(0);
		assertEquals("101", q1.getQuestionId());
		assertEquals("5101", q1.getRealQuestionId());
		assertEquals(1, q1.getOrderNumber());
		assertEquals(10, q1.getQuestionTypeId());
		assertEquals("单选", q1.getShortTitle());
		assertEquals("一、单项选择题", q1.getQuestionTitle());
		assertEquals("题一", q1.getFormatContent());
		assertEquals(Arrays.asList("http://img/1.png"), q1.getFormatImages());
		assertEquals(0, q1.getContextQuestionId());
		assertEquals(1, q1.getIsAudio());
		assertEquals("http://a/1.mp3", q1.getAudioUrl());
		assertEquals("00:05", q1.getAudioStart());
		assertEquals("00:40", q1.getAudioEnd());
		// 小题没有题型时用大题的
		assertEquals(10, singles.get(1).getQuestionTypeId());
		assertEquals(2, singles.get(1).getOrderNumber());

		List<PaperQuestionKeyValueInfo> options = (List<PaperQuestionKeyValueInfo>) map.get("key_value" + q1);
		assertEquals(2, options.size());
		assertEquals("B", options.get(1).getKey());
		assertEquals("乙", options.get(1).getValue());
		assertEquals("101", options.get(1).getQuestionID());
		assertEquals(10, options.get(1).getQuestionType());

		PaperQuestionsAnswerInfo answer = (PaperQuestionsAnswerInfo) map.get("questions_answer" + q1);
		assertEquals(Arrays.asList("A"), answer.getAnswerArray());
		assertEquals("选A", answer.getFormatContent());
		List<PaperExamSitesInfo> sites = (List<PaperExamSitesInfo>) map.get("exam_sites" + q1);
		assertEquals("言语", sites.get(0).getExamSiteName());
		assertEquals(31, sites.get(0).getExamSiteId());
		assertEquals(0, ((List<PaperExamSitesInfo>) map.get("synBook_exam_sites" + q1)).size());

		PapersAnalysisStatisticInfo statistic = (PapersAnalysisStatisticInfo) map.get("analysis__Statistics101");
		assertEquals(8, statistic.getRightCount());
		assertEquals(10, statistic.getTotalCount());
		assertEquals("B", statistic.getErrorItem());
		PapersAnalysisUserAnswerInfo userAnswer = (PapersAnalysisUserAnswerInfo) map.get("analysis__UserAnswer5101");
		assertEquals(1, userAnswer.getIsState());
		assertEquals("A", userAnswer.getUserAnswer());
		assertEquals(12, userAnswer.getAnswerDuration());
		assertNull(map.get("analysis__UserAnswer5102"));

		// 资料分析：材料按 ContextId 存，材料列表按试卷 id 存，小题挂在材料上，题号接着往下排
		PaperXiaoTiInfo q3 = ((List<PaperXiaoTiInfo>) map.get(sections.get(1).toString())).get(0);
		assertEquals(55, q3.getContextQuestionId());
		assertEquals(3, q3.getOrderNumber());
		assertEquals("资料", q3.getShortTitle());
		ContextQuestionsInfo context = (ContextQuestionsInfo) map.get("context_questions55");
		assertEquals("材料一", context.getContextTitle());
		assertEquals("<p>材料</p>", context.getFormatContent());
		List<ContextQuestionsInfo> contexts = (List<ContextQuestionsInfo>) map.get("context_questions9");
		assertEquals(1, contexts.size());
		assertSame(context, contexts.get(0));

		// 作答记录与收藏
		assertEquals(77, map.get("UserExamPaperId"));
		assertEquals(2, map.get("LastQuestionNumber"));
		assertEquals("A", map.get("101"));
		assertNull(map.get("102"));
		HashMap<String, Integer> collect = (HashMap<String, Integer>) map.get("QuestionCollectMap");
		assertEquals(Integer.valueOf(1), collect.get("5101"));
		assertEquals(Integer.valueOf(0), collect.get("5102"));
	}

	@Test
	public void readsARootWithMsgCodeAndAlwaysPutsUserExamPaperId() {
		// 高频试卷(24-28)的解析标记为 ""，内容在最外层
		HashMap<String, Object> map = new PaperInfoParser().parser("{\"MsgCode\":1,\"S\":\"1\","
				+ "\"PaperEntity\":{\"PaperId\":4},\"QuestionBasicEntityList\":[]}", "");
		assertEquals(4, ((PaperInfo) map.get("paperInfo")).getPaperId());
		assertEquals(0, map.get("UserExamPaperId"));

		PaperInfoParser failed = new PaperInfoParser();
		HashMap<String, Object> failedMap = failed.parser("{\"PaperResult\":{\"S\":\"0\",\"Msg\":\"没有试卷\"}}",
				"PaperResult");
		assertFalse(failedMap.containsKey("paperInfo"));
		assertEquals("没有试卷", failed.getError());
	}
}
