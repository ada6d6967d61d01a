package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.adapter.NoteTreeViewAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.NoteTreeElementInfo;
import com.solvito.tiku.json.NoteTopicParser;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏：按考点列出收藏的试题(url_collect_sites，NoteTopicParser 解析)，点击查看解析(ExamType 12)。
 * 每次回到本页重新加载，解析页里收藏或取消的题随之更新
 */
public class CollectActivity extends BaseActivity {
	private static final int LOAD_SUCCESS = 1, LOAD_FAILED = 2;

	protected ListView mListView;
	private TextView mTvEmpty;
	protected int mSubjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_tree_list);
		mListView = (ListView) getContentView().findViewById(R.id.tree_list);
		mTvEmpty = (TextView) getContentView().findViewById(R.id.tv_empty);

		String title = getIntent().getStringExtra("SelectSubjectName");
		setTitle(TextUtils.isEmpty(title) ? defaultTitle() : title);
		mSubjectId = getIntent().getIntExtra("SubjectID", ExamApplication.getSubjectID());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, Object> map = loadSites();
					mHandler.obtainMessage(map == null ? LOAD_FAILED : LOAD_SUCCESS, map).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(LOAD_FAILED);
				}
			}
		});
	}

	protected String defaultTitle() {
		return getString(R.string.collect);
	}

	/** 取这一科目的考点树(在后台线程) */
	protected HashMap<String, Object> loadSites() throws Exception {
		String url = String.format(getString(R.string.url_collect_sites), mSubjectId, ExamApplication.getAccountInfo().userId);
		return new NoteTopicParser("GetFavorSiteResult", "ExamSiteList").parserCollect(new HttpDownload(url).getContent());
	}

	/** NoteTreeViewAdapter 的列表种类 */
	protected String treeKind() {
		return "collect";
	}

	/** 解析结果里考点列表的键 */
	protected String listKey() {
		return "SpecialFirstList";
	}

	protected void showSites(List<NoteTreeElementInfo> list) {
		mListView.setAdapter(new NoteTreeViewAdapter(this, R.layout.new_adapter_note_tree_item, list, 0, treeKind(),
				mSubjectId));
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<NoteTreeElementInfo> list = null;
			if (msg.what == LOAD_SUCCESS) {
				list = (List<NoteTreeElementInfo>) ((HashMap<String, Object>) msg.obj).get(listKey());
			}
			if (list == null || list.size() == 0) {
				mTvEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mTvEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				showSites(list);
			}
		}
	};
}
