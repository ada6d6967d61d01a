package com.solvito.tiku.info;

public class SignedAgreementInfo {
	public String AgreementTitle;
	public String AgreementUrl;
	public String SignedDate;
	public String WebcastCourseId;
	public int SignedAgreementId;
	public boolean HadSignedAgreement;
}
