package com.solvito.tiku.util;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天敏感词过滤（DFA）。词表为 res/raw/sensitive_words.txt，一行一词
 */
public class SensitivewordFilter {
	/** 最长匹配：敏感词有包含关系时替换最长的 */
	public static final int MATCH_TYPE_MAX = 2;

	private static final String END = "isEnd";

	private static SensitivewordFilter instance;

	/** 词树：每个字一层，END 标记一个词在此结束 */
	private Map<Object, Object> mWordMap = new HashMap<Object, Object>();

	private SensitivewordFilter() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(ExamApplication.getInstance().getResources()
					.openRawResource(R.raw.sensitive_words), "UTF-8"));
			String word;
			while ((word = reader.readLine()) != null) {
				addWord(word.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized SensitivewordFilter getInstance() {
		if (instance == null) {
			instance = new SensitivewordFilter();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private void addWord(String word) {
		if (word.length() == 0) {
			return;
		}
		Map<Object, Object> node = mWordMap;
		for (int i = 0; i < word.length(); i++) {
			Character c = word.charAt(i);
			Map<Object, Object> next = (Map<Object, Object>) node.get(c);
			if (next == null) {
				next = new HashMap<Object, Object>();
				node.put(c, next);
			}
			node = next;
		}
		node.put(END, Boolean.TRUE);
	}

	/**
	 * 从 begin 起的敏感词长度，没有为 0
	 */
	@SuppressWarnings("unchecked")
	private int checkSensitiveWord(String txt, int begin, int matchType) {
		Map<Object, Object> node = mWordMap;
		int matched = 0;
		for (int i = begin; i < txt.length(); i++) {
			node = (Map<Object, Object>) node.get(txt.charAt(i));
			if (node == null) {
				break;
			}
			if (node.containsKey(END)) {
				matched = i - begin + 1;
				if (matchType != MATCH_TYPE_MAX) {
					break;
				}
			}
		}
		return matched;
	}

	/**
	 * 把敏感词的每个字换成 replaceChar
	 */
	public String replaceSensitiveWord(String txt, int matchType, String replaceChar) {
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < txt.length()) {
			int length = checkSensitiveWord(txt, i, matchType);
			if (length > 0) {
				for (int j = 0; j < length; j++) {
					result.append(replaceChar);
				}
				i += length;
			} else {
				result.append(txt.charAt(i));
				i++;
			}
		}
		return result.toString();
	}
}
