package com.solvito.tiku.info;

import java.util.List;

public class ProviceInfo {
	public String Province;
	public int ProvinceID;
	public List<CityInfo> cityList;
}
