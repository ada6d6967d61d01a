package com.solvito.tiku.info;

public class PaperDownloadIdInfo {
	private int PaperId;
	private int SubjectId;

	public void setPaperId(int paperId) {
		PaperId = paperId;
	}

	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}
}
