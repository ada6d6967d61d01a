package com.solvito.tiku.live;

import java.util.List;

/**
 * 直播问答的一个问题（answers 为老师的回答，同样用 QaBean 表示）
 */
public class QaBean {
	public String questionContent;
	public String questionId;
	public String questionUser;
	public long questionTime;
	public long qusetionUserId;
	public List<QaBean> answers;

	@Override
	public boolean equals(Object o) {
		return o instanceof QaBean && questionId != null && questionId.equals(((QaBean) o).questionId);
	}

	@Override
	public int hashCode() {
		return questionId == null ? 0 : questionId.hashCode();
	}
}
