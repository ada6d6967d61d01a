/*
 * Plain advertisement record. The constructor zeroes all four int fields and leaves the three
 * strings null.
 */
package com.solvito.tiku.info;

public class AdInfo 
{
	public int adId;
	public int adIntentType;
	public String adUrl;
	public String adTitle;
	public String adDetail;
	public int HeadMasterId;
	public int isDel;
	
	public AdInfo()
	{
		adId = 0;
		adIntentType = 0;
		HeadMasterId = 0;
		isDel = 0;
	}
}
