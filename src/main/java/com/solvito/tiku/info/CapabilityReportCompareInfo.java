/*
 * Bean that pairs one capability's previous and current star counts with its name and an
 * IsLastSliding flag, all through plain accessors.
 */
package com.solvito.tiku.info;

public class CapabilityReportCompareInfo {
	private int BeforeStarCount;//上次星数量
	private int CurrentStarCount;//这次星数量
	private String CapabilityName;
	private boolean IsLastSliding;
	
	/**
	 * The getter name is the is prefix plus the field name IsLastSliding, which is why "is"
	 * appears twice.
	 */
	public boolean isIsLastSliding() {
		return IsLastSliding;
	}
	public void setIsLastSliding(boolean isLastSliding) {
		IsLastSliding = isLastSliding;
	}
	public int getBeforeStarCount() {
		return BeforeStarCount;
	}
	public void setBeforeStarCount(int beforeStarCount) {
		BeforeStarCount = beforeStarCount;
	}
	public int getCurrentStarCount() {
		return CurrentStarCount;
	}
	public void setCurrentStarCount(int currentStarCount) {
		CurrentStarCount = currentStarCount;
	}
	public String getCapabilityName() {
		return CapabilityName;
	}
	public void setCapabilityName(String capabilityName) {
		CapabilityName = capabilityName;
	}
	
	
}
