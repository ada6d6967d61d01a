package com.solvito.tiku.live.vod;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.tiku.adapter.PastExamAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PastExamInfo;
import com.solvito.tiku.json.PastExamInfoParser;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.HashMap;
import java.util.List;

/**
 * 课程列表的“阶段测试”页（课程有阶段测试时才显示）：这门课的阶段测试试卷(url_Webcast_practice，
 * 同真题列表用 PastExamInfoParser、PastExamAdapter)，点击在试卷页作答、交卷、看报告(ExamType 2)。
 * 从试卷页回来时重新加载，显示做过几次
 */
public class PracticeLiveFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private String mWebCastCourseId;
	private ListView mListView;
	private PastExamAdapter mAdapter;
	private List<PastExamInfo> mList;
	private boolean mLoaded = false;

	public void setWebCastCourseId(String webCastCourseId) {
		mWebCastCourseId = webCastCourseId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_activity_tree_list, null);
		mListView = (ListView) view.findViewById(R.id.tree_list);
		mListView.setOnItemClickListener(this);
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onFirstUserVisible() {
		showHideLoading(true);
		load();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mLoaded) {
			load();
		}
	}

	private void load() {
		final String url = String.format(getString(R.string.url_Webcast_practice), mWebCastCourseId,
				ExamApplication.getAccountInfo().userId);
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				final PastExamInfoParser parser = new PastExamInfoParser();
				HashMap<String, Object> result = null;
				try {
					result = parser.parser(new HttpDownload(url).getContent());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final HashMap<String, Object> map = result;
				Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show(map, parser.getError());
						}
					});
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void show(HashMap<String, Object> result, String error) {
		mLoaded = true;
		mList = result == null ? null : (List<PastExamInfo>) result.get("pastExamInfoList");
		if (mList == null) {
			showHideEmpty(true, error, new OnFragmentClick() {
				@Override
				public void onClick() {
					load();
				}
			});
		} else if (mList.isEmpty()) {
			showHideEmpty(true, "暂无阶段测试", null);
		} else {
			if (mAdapter == null) {
				mAdapter = new PastExamAdapter(getActivity(), mList);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.setPastExamInfoList(mList);
			}
			showContentView(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PastExamInfo info = mList.get(position);
		Bundle bundle = new Bundle();
		bundle.putInt("SubjectID", ExamApplication.getSubjectID());
		bundle.putInt("PaperId", info.getPaperId());
		bundle.putString("DisplayTitle", info.getPaperName());
		bundle.putInt("ExamType", 2);
		bundle.putString("ParseMark", "PaperResult");
		IntentUtil.startDisplayPapersAcitvity(getActivity(), bundle);
	}
}
