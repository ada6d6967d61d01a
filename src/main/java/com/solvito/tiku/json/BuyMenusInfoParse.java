/*
 * Parses a purchase-menu JSON response into a list of BuyMenusInfo. The result is null for empty
 * input, for a status other than 1, or when any exception is caught. Otherwise it is a list,
 * possibly empty.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.BuyMenusInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购买菜单 解析类
 * 
 */
public class BuyMenusInfoParse {
	/** 异常信息 */
	private String error;

	/**
	 * 获取异常信息
	 * 
	 * @return 异常信息
	 */
	public String getError() {
		return error;
	}

	public List<BuyMenusInfo> parser(String returnData) {
		if (TextUtils.isEmpty(returnData)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(returnData);
			// optInt gives 0 when "S" is missing or not numeric, so such a response falls through
			// to the null return.
			int result = json.optInt("S");
			List<BuyMenusInfo> list = null;
			if (result == 1){
				// getJSONArray throws if "Menus" is absent. The catch then prints the error and
				// the method returns null.
				JSONArray jsonArray2 = json.getJSONArray("Menus");
				list = new ArrayList<BuyMenusInfo>();
				for (int i = 0; i < jsonArray2.length(); i++) {
					BuyMenusInfo info = new BuyMenusInfo();
					JSONObject eachJson = jsonArray2.getJSONObject(i);
					info.setItemId(eachJson.optInt("ItemId"));
					info.setItemType(eachJson.optInt("ItemType"));
					info.setItemName(eachJson.optString("ItemName"));
					list.add(info);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
