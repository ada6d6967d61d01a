package com.solvito.tiku.info;

public class CityInfo {
	public String City;
	public int CityID;
}
