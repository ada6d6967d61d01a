package com.solvito.tiku.info;

public class PaperAnswerCartInfo {
	public int isAnswered;
	public int postionInItem;
	public int postionInPaper;
	public String qustionId;
}
