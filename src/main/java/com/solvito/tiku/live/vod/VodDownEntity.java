/*
 * Serializable record of one download's subject, progress, status, length, site and checked flag,
 * with equality and hashing based only on getDownloadId.
 */
package com.solvito.tiku.live.vod;

import java.io.Serializable;

public class VodDownEntity implements Serializable{
	public String getVodSubject;
	public int getnPercent;
	public int getnStatus;
	public long getnLength;
	public String getDownloadId;
	public long siteId;
	public boolean bChecked = false;
	
	public VodDownEntity(){
		
	}
	
	public VodDownEntity(String vodid){
		this.getDownloadId = vodid;
	}
	@Override
	public boolean equals(Object o) {//按下载Id比较
		VodDownEntity tmp = (VodDownEntity) o;
		return this.getDownloadId.equals(tmp.getDownloadId);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, so equal ids always give equal hashes.
		return getDownloadId == null ? 0 : getDownloadId.hashCode();
	}
}
