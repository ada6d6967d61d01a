package com.solvito.newer.tiku.test_activity;

import android.widget.ListAdapter;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.adapter.SyncBookTreeViewAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.json.SyncBuyParser;
import com.solvito.wantiku.R;

import java.util.HashMap;
import java.util.List;

/**
 * 同步教材：按教材章节练习(extras SubjectID, DisplayTitle)。三页，各取 url_syncbook_tree(UserId, SubjectId, Type)：
 * 同步练习(Type 0，SyncBuyParser.parser，ExamType 18)、智能刷题(Type 1，parserAsyncShuaTi 即带购买状态的树，ExamType 17)、
 * 智能解析(Type 2，parserS，ExamType 26)。行、展开、练习与购买(SecurePayInfo2Activity)由 SyncBookTreeViewAdapter 处理；
 * 页签与加载同专项练习(SpacialExamActivity)，回到本页时重新加载，做过的题数随之更新
 */
public class SyncBookActivity extends SpacialExamActivity {
	@Override
	protected String defaultTitle() {
		return "同步教材";
	}

	@Override
	protected String firstTabName() {
		return "同步练习";
	}

	@Override
	protected HashMap<String, Object> loadTree(int type) throws Exception {
		String url = String.format(getString(R.string.url_syncbook_tree), ExamApplication.getAccountInfo().userId,
				mSubjectId, type);
		String content = new HttpDownload(url).getContent();
		SyncBuyParser parser = new SyncBuyParser();
		return type == 0 ? parser.parser(content) : type == 1 ? parser.parserAsyncShuaTi(content) : parser.parserS(content);
	}

	@Override
	protected boolean showsTotal() {
		return false;
	}

	@Override
	protected ListAdapter makeAdapter(List<TreeElementInfo> list) {
		return new SyncBookTreeViewAdapter(this, R.layout.new_adapter_syncbook_item, list, false, mType);
	}
}
