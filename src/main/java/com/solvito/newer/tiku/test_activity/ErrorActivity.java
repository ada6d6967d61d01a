package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.NoteTreeElementInfo;
import com.solvito.tiku.json.ErrorTextBookParser;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 错题本：按考点列出做错的试题(url_error_sites，ErrorTextBookParser 解析)，点考点展开下级考点；
 * 每个考点可看错题解析(ExamType 10，可移除错题)或重做错题(ExamType 14)。每次回到本页重新加载；加载同我的收藏(CollectActivity)
 */
public class ErrorActivity extends CollectActivity {
	@Override
	protected String defaultTitle() {
		return "错题本";
	}

	@Override
	protected HashMap<String, Object> loadSites() throws Exception {
		String url = String.format(getString(R.string.url_error_sites), mSubjectId, ExamApplication.getAccountInfo().userId);
		return new ErrorTextBookParser("ExamSiteList").parse(new HttpDownload(url).getContent());
	}

	@Override
	protected String listKey() {
		return "ErrorTextBook";
	}

	@Override
	protected void showSites(List<NoteTreeElementInfo> list) {
		final ErrorTreeAdapter adapter = new ErrorTreeAdapter(new ArrayList<NoteTreeElementInfo>(list));
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.notifyExpanded(position);
			}
		});
	}

	/** 错题解析：本考点的错题，可逐题移除 */
	private void startAnalysis(NoteTreeElementInfo element) {
		Bundle bundle = new Bundle();
		bundle.putString("SubjectID", mSubjectId + "");
		bundle.putString("ExamSiteId", element.ExamSiteId + "");
		bundle.putInt("ExamType", 10);
		bundle.putString("ParseMark", "IncorrectBySiteResult");
		bundle.putString("DisplayTitle", "错题解析");
		IntentUtil.startDisplayAnalysisActivity(this, bundle);
	}

	/** 错题重做：本考点的错题组成一套练习 */
	private void startRedo(NoteTreeElementInfo element) {
		Bundle bundle = new Bundle();
		bundle.putInt("SubjectID", mSubjectId);
		bundle.putInt("ExamSiteId", element.ExamSiteId);
		bundle.putInt("ExamType", 14);
		bundle.putString("ParseMark", "SpecialExercisePaperResult");
		bundle.putString("DisplayTitle", "错题重做");
		IntentUtil.startDisplayPapersAcitvity(this, bundle);
	}

	class ErrorTreeAdapter extends ArrayAdapter<NoteTreeElementInfo> {
		private List<NoteTreeElementInfo> mList;

		ErrorTreeAdapter(List<NoteTreeElementInfo> list) {
			super(ErrorActivity.this, R.layout.new_adapter_error_tree_item, list);
			mList = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ErrorActivity.this).inflate(R.layout.new_adapter_error_tree_item, null);
			}
			final NoteTreeElementInfo element = mList.get(position);
			TextView caption = (TextView) convertView.findViewById(R.id.caption);
			caption.setText(element.ExamSiteName);
			caption.setPadding(Utils.dip2px(ErrorActivity.this, 16 * element.getLevel()), 0, 0, 0);
			((TextView) convertView.findViewById(R.id.tv_error_count)).setText("错题 " + element.ErrorCount + " 道");
			convertView.findViewById(R.id.btn_error_analysis).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startAnalysis(element);
				}
			});
			convertView.findViewById(R.id.btn_error_redo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startRedo(element);
				}
			});
			return convertView;
		}

		/** 展开或收起一个考点的下级考点 */
		void notifyExpanded(int position) {
			NoteTreeElementInfo element = mList.get(position);
			if (!element.isHasChild()) {
				return;
			}
			if (element.isExpanded()) {
				element.setExpanded(false);
				while (position + 1 < mList.size() && mList.get(position + 1).getLevel() > element.getLevel()) {
					mList.remove(position + 1);
				}
			} else {
				element.setExpanded(true);
				List<NoteTreeElementInfo> children = element.getChildList();
				for (int i = 0; i < children.size(); i++) {
					children.get(i).setLevel(element.getLevel() + 1);
					children.get(i).setExpanded(false);
					mList.add(position + 1 + i, children.get(i));
				}
			}
			notifyDataSetChanged();
		}
	}
}
