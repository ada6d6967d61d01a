package com.solvito.tiku.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvito.tiku.info.HeadMasterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadMasterParserTest {

	@Test
	public void parsesTheHeadTeacherOnSuccessAndNothingOnFailure() {
		HeadMasterInfo info = HeadMasterParser.parse("{\"MsgCode\":\"1\",\"masterId\":7,\"masterName\":\"Li\","
				+ "\"weChat\":\"li_wx\",\"qq\":\"123\",\"className\":\"A1\",\"avatar\":\"http://h/a.png\"}");
		assertEquals(7, info.masterId);
		assertEquals("Li", info.masterName);
		assertEquals("li_wx", info.weChat);
		assertEquals("123", info.qq);
		assertEquals("A1", info.className);
		assertEquals("http://h/a.png", info.avatar);
		assertNull(HeadMasterParser.parse("{\"MsgCode\":\"0\",\"Msg\":\"no\"}"));
		assertNull(HeadMasterParser.parse(""));
	}
}
