/*
 * Stand-in for the Gensee SDK's com.gensee.entity.InitParam: the address of a Gensee live room or
 * recorded class and who asks for it (LiveLoadActivity, OffLineLiveFragment; RtComp.init for the
 * live room). The getters are the ones RtComp and VodSite read.
 */
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
	private String mDomain;
	private String mNumber;
	private String mVodPwd;
	private String mNickName;
	private String mLoginAccount;
	private String mLoginPwd;
	private long mUserId;
	private ServiceType mServiceType;

	public void setDomain(String domain) {
		mDomain = domain;
	}

	public String getDomain() {
		return mDomain;
	}

	public void setNumber(String number) {
		mNumber = number;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setVodPwd(String vodPwd) {
		mVodPwd = vodPwd;
	}

	public String getVodPwd() {
		return mVodPwd;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setLoginAccount(String loginAccount) {
		mLoginAccount = loginAccount;
	}

	public void setLoginPwd(String loginPwd) {
		mLoginPwd = loginPwd;
	}

	public void setUserId(long userId) {
		mUserId = userId;
	}

	public long getUserId() {
		return mUserId;
	}

	public void setServiceType(ServiceType serviceType) {
		mServiceType = serviceType;
	}
}
