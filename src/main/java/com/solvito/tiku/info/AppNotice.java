package com.solvito.tiku.info;

import java.io.Serializable;

public class AppNotice implements Serializable {
	private static final long serialVersionUID = 1L;

	public int ID;
	public int type;
	public int IsRead;
	public int AskId;
	public int ReplyId;
	public int SubjectId;
	public int SubjectParentId;
	public String CreateTime;
	public String Message;
	public String MsgName;
	public String NickName;
	public String WapUrl;

	@Override
	public boolean equals(Object o) {
		return o instanceof AppNotice && ((AppNotice) o).ID == ID;
	}

	@Override
	public int hashCode() {
		return ID;
	}
}
