/*
 * Holds two in-memory lists of ids, one for courses and one for lectures, behind a lazily created
 * single instance. Nothing is persisted, and clearData empties both lists.
 */
package com.solvito.tiku.chapter.util;

import java.util.ArrayList;
import java.util.List;

/**用于保存latest的课程id和小节id
 */
public class LocalDataOut {
	
	public static  LocalDataOut localDataOut = null;
	private List<String> listCourer = new ArrayList<String>();
	private List<String> listLecture =new ArrayList<String>();
	
	
	public static LocalDataOut getInstance() {

		if (localDataOut == null) {
			localDataOut = new  LocalDataOut();
		}
		return localDataOut;
	}
	
	private LocalDataOut() {
		
	}
	
	
	/**
	 * Duplicates are kept, so the same id can appear twice and the size counts both.
	 */
	public void addCourerData(String id)
	{
		listCourer.add(id);
	}
	/**
	 * List.remove drops only the first matching entry, so an id added twice still passes
	 * hasCourerData.
	 */
	public void removeCourerData(String id)
	{
		listCourer.remove(id);
	}
	public boolean hasCourerData(String id)
	{
		return listCourer.contains(id);
	}
	public int getListCourerSize()
	{
		return listCourer.size();
	}
	
	
	public void addLectureData(String id)
	{
		listLecture.add(id);
	}
	public void removeLectureData(String id)
	{
		listLecture.remove(id);
	}
	public boolean hasLectureData(String id)
	{
		return listLecture.contains(id);
	}
	public int getLectureListSize()
	{
		return listLecture.size();
	}
	
	public void clearData()
	{
		listCourer.clear();
		listLecture.clear();
	}

}
