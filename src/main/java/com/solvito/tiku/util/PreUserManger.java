/*
 * Keeps per-subject values in memory through one lazily created shared instance. Its HashMap keys
 * are the subject plus a fixed suffix, so the four kinds of value never share a key. When nothing
 * was set, the getters return -1, 100, an empty string or null. Nothing is written out, so values
 * last only while the process runs.
 */
package com.solvito.tiku.util;

import com.solvito.tiku.info.MoKaoInfo;

import java.util.HashMap;

public class PreUserManger {
	private static PreUserManger mPreUserManger = null;
	public static PreUserManger getPreUserManger(){
		// Creation runs under a lock on MySharedPreferences.class, so concurrent first calls
		// create a single instance.
		synchronized (MySharedPreferences.class) {
			if(mPreUserManger==null){
				mPreUserManger =  new PreUserManger();
			}
		}
		return mPreUserManger;
	}
	
	private HashMap<String,Object> mHashMap = new HashMap<String,Object>();
	private PreUserManger(){
		
	}
	
	public void setMyPredictScore(String Subject,int MyPredictScore){
		mHashMap.put(Subject+"_MyPredictScore", MyPredictScore);
	}
	public int getMyPredictScore(String Subject){
		Object object=mHashMap.get(Subject+"_MyPredictScore");
		// Parses the stored value back to an int. For example, setMyPredictScore("math", 85)
		// stores the key "math_MyPredictScore", and this then returns 85.
		return object==null?-1:Integer.parseInt(object.toString());
	}
	
	public void setSubjectScore(String Subject, int SubjectScore) {
		mHashMap.put(Subject+"_SubjectScore", SubjectScore);
		
	}
	public int getSubjectScore(String Subject) {
		Object object=mHashMap.get(Subject+"_SubjectScore");
		return object==null?100:Integer.parseInt(object.toString());
		
	}
	
	public void setDataJeson(String Subject, String DataJeson) {
		mHashMap.put(Subject+"_DataJeson", DataJeson);
		
	}
	public String getDataJeson(String Subject) {
		Object object=mHashMap.get(Subject+"_DataJeson");
		return object==null?"":(String)object;
		
	}

	public void setMoKaoInfo(String Subject,MoKaoInfo moKaoInfo){
		mHashMap.put(Subject+"_MoKaoInfo", moKaoInfo);
	}
	public MoKaoInfo getMoKaoInfo(String Subject){
		Object object = mHashMap.get(Subject+"_MoKaoInfo");
		return object == null?null:(MoKaoInfo)object;
	}
}
