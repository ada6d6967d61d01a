package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 做题记录：这一科目交过的试卷和练习，最新的在前(url_paper_history)，每行试卷名、交卷时间、得分；
 * 点击打开那次交卷的报告，同交卷后一样(试卷 PapersReportActivity，练习 CapacityReportActivity)
 */
public class PaperHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private TextView mTvEmpty;
	private String mSubjectId;
	private List<JSONObject> mList = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_tree_list);
		String title = getIntent().getStringExtra("SelectSubjectName");
		setTitle(TextUtils.isEmpty(title) ? "做题记录" : title);
		mListView = (ListView) getContentView().findViewById(R.id.tree_list);
		mTvEmpty = (TextView) getContentView().findViewById(R.id.tv_empty);
		mSubjectId = "" + getIntent().getIntExtra("SubjectID", ExamApplication.getSubjectID());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				JSONArray list = null;
				try {
					String url = String.format(getString(R.string.url_paper_history), mSubjectId,
							ExamApplication.getAccountInfo().userId);
					list = new JSONObject(new HttpDownload(url).getContent()).optJSONArray("List");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONArray result = list;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; result != null && i < result.length(); i++) {
							mList.add(result.optJSONObject(i));
						}
						mAdapter.notifyDataSetChanged();
						mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
						mListView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
					}
				});
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject item = mList.get(position);
		int examType = item.optInt("ExamType");
		Bundle bundle = new Bundle();
		bundle.putInt("ExamType", examType);
		bundle.putString("ExamSiteId", item.optString("ExamSiteId"));
		bundle.putString("PaperID", item.optString("PaperId"));
		bundle.putString("SubjectID", mSubjectId);
		bundle.putString("ParseMark", item.optString("ParseMark"));
		bundle.putString("UserExamPaperId", item.optString("UserExamPaperId"));
		bundle.putString("DisplayTitle", item.optString("PaperName"));
		if (examType == 1 || examType == 2 || examType == 16 || examType == 29 || examType == 35) {
			IntentUtil.startPapersReportActivity(this, bundle);
		} else {
			IntentUtil.startCapacityReportActivity(this, bundle);
		}
	}

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PaperHistoryActivity.this).inflate(R.layout.new_adapter_simulation_item, null);
				convertView.findViewById(R.id.tv_excise).setVisibility(View.GONE);
			}
			JSONObject item = mList.get(position);
			((TextView) convertView.findViewById(R.id.text_title)).setText(item.optString("PaperName"));
			((TextView) convertView.findViewById(R.id.text_difficulty)).setText(item.optString("CreateDate"));
			((TextView) convertView.findViewById(R.id.text_examusercount)).setText(item.optString("UserScore")
					+ getString(R.string.fen));
			((TextView) convertView.findViewById(R.id.checked_text_done)).setText(String.format(
					getString(R.string.papers_total_score), item.optString("PaperTotalScore")));
			return convertView;
		}
	};
}
