package com.solvito.tiku.util;

import com.solvito.tiku.info.PaperXiaoTiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 当前正在作答或解析的试卷（试题列表和试卷map），
 * StaticMemberUtils 的 get/setPaperMap、get/setPaperXiaoTiInfoList 存取的就是这里，
 * Utils 的试卷规则也从这里读，这样 Utils 不必依赖作答和解析界面
 */
class PapersCache
{
	static HashMap<String, Object> paperMap = new HashMap<String, Object>();
	static List<PaperXiaoTiInfo> paperXiaoTiInfoList = new ArrayList<PaperXiaoTiInfo>();
}
