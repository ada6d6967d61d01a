/*
 * Public-field record whose constructor zeroes both ids and leaves the strings null.
 */
package com.solvito.tiku.info;

public class AdIntentType 
{
	public int subjectId;
	public String displayTitle;
	public String adUrl;
	public int HeadMasterId;
	
	public AdIntentType()
	{
		subjectId = 0;
		HeadMasterId = 0;
	}
}
