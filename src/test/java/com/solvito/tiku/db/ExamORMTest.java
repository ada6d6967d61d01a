package com.solvito.tiku.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.json.PaperInfoParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 离线试卷：DisplayPapersActivity 下载真题后 insertExamDownload，下次打开先 queryPapersJson
 */
@RunWith(RobolectricTestRunner.class)
public class ExamORMTest {
	private static final String PAPER_V1 = "{\"PaperResult\":{\"S\":\"1\",\"PaperEntity\":{\"PaperId\":9,"
			+ "\"PaperName\":\"第一版\",\"AreaId\":0},\"QuestionBasicEntityList\":[]}}";
	private static final String PAPER_V2 = "{\"PaperResult\":{\"S\":\"1\",\"PaperEntity\":{\"PaperId\":9,"
			+ "\"PaperName\":\"第二版\",\"AreaId\":0},\"QuestionBasicEntityList\":[]}}";

	private ExamORM mExamORM;
	private AccountInfo mAccount;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(ExamProvider.class, ExamProvider.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		mExamORM = ExamORM.getInstance(context);
		mAccount = new AccountInfo();
		mAccount.userId = 1001;
		mAccount.subjectId = 12;
		ExamApplication.setAccountInfo(mAccount);
	}

	@Test
	public void storesAPaperAndReadsItBackForTheSameUser() {
		assertFalse(mExamORM.papersDownloaded(9));
		assertNull(mExamORM.queryPapersJson(9, 0));

		mExamORM.insertExamDownload(0, 9, PAPER_V1);
		assertTrue(mExamORM.papersDownloaded(9));
		String json = mExamORM.queryPapersJson(9, 0);
		assertEquals(PAPER_V1, json);
		assertEquals("第一版", ((PaperInfo) new PaperInfoParser().parser(json, "PaperResult").get("paperInfo"))
				.getPaperName());

		// 重新下载覆盖旧的一份
		mExamORM.insertExamDownload(0, 9, PAPER_V2);
		assertEquals(PAPER_V2, mExamORM.queryPapersJson(9, 0));

		// 另一个用户(或科目)读不到
		mAccount.userId = 1002;
		assertNull(mExamORM.queryPapersJson(9, 0));

		mExamORM.clearCache();
		assertFalse(mExamORM.papersDownloaded(9));
	}
}
