package com.solvito.newer.tiku.wanneng;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.adapter.SearchAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.SearchSubjectInfo;
import com.solvito.tiku.json.SearchSubjectInfoParser;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 万能库搜索的“题目”页：按关键词搜题（SearchSubjectInfoParser + SearchAdapter），点一题看它的解析
 */
public class SearchTestFragement extends BaseFragment {
	private static final int SUCCESS = 0x111;
	private static final int FAILED = 0x222;
	private MyPullToRefreshListView mListView;
	private SearchAdapter mSearchAdapter;
	private List<SearchSubjectInfo> mSearchInfoList = new ArrayList<SearchSubjectInfo>();
	private int mSubjectId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_all_live_vod, null);
		mListView = (MyPullToRefreshListView) view.findViewById(R.id.list);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mSearchAdapter = new SearchAdapter(mSearchInfoList, getActivity());
		mListView.setAdapter(mSearchAdapter);
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchSubjectInfo info = (SearchSubjectInfo) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("SubjectID", mSubjectId + "");
				bundle.putString("QuestionID", info.getQuestionId());
				bundle.putString("DisplayTitle", info.getPaperName());
				bundle.putString("ParseMark", "SearchQuestionResult");
				bundle.putInt("ExamType", 13);
				bundle.putBoolean("AnalysisModle", false);
				IntentUtil.startDisplayAnalysisActivity(getActivity(), bundle);
			}
		});
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void searchByTarg(int subjectId, String keyWord) {
		mSubjectId = subjectId;
		showHideLoading(true);
		Utils.executeTask(new SearchRunnable(subjectId, keyWord.trim()));
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isAdded()) {
				return;
			}
			if (msg.what == SUCCESS) {
				mSearchInfoList = (List<SearchSubjectInfo>) msg.obj;
				mSearchAdapter.setSearchInfoList(mSearchInfoList);
				if (mSearchInfoList.size() == 0) {
					showHideEmpty(true, "未搜索到相关题目哦~", null);
				} else {
					showContentView(true);
				}
			} else {
				showHideEmpty(true, "搜索失败", null);
			}
		}
	};

	class SearchRunnable implements Runnable {
		private int subjectId;
		private String keyWord;

		public SearchRunnable(int subjectId, String keyWord) {
			this.subjectId = subjectId;
			this.keyWord = keyWord;
		}

		@Override
		public void run() {
			try {
				String url = Utils.getURL(String.format(ExamApplication.getInstance().getString(R.string.url_search_question),
						keyWord, subjectId + "", ExamApplication.getAccountInfo().userId + ""));
				HashMap<String, Object> hashMap = new SearchSubjectInfoParser().parser(new HttpDownload(url).getContent());
				if (hashMap != null) {
					mHandler.obtainMessage(SUCCESS, hashMap.get("SearchInfoList")).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(FAILED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(FAILED);
			}
		}
	}
}
