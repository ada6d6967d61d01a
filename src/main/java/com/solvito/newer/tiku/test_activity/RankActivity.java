package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.ItemRank;
import com.solvito.tiku.info.StandardReportInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习排行（首页学习页右上角、发现页进入，无 extra）：当前科目里我的做题数、答对数与平均数及名次(StandardReportInfo)，
 * 和按做题数排的学员(ItemRank，行 new_item_rank)。数据 url_study_rank(UserId, SubjectId)
 */
public class RankActivity extends BaseActivity {
	private static final int LOAD_SUCCESS = 1, LOAD_FAILED = 2;

	private StandardReportInfo mMine;
	private List<ItemRank> mList = new ArrayList<ItemRank>();
	private ListView mListView;
	private RankAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_rank);
		setTitle("排行榜");
		mListView = (ListView) findViewById(R.id.list_rank);
		mAdapter = new RankAdapter();
		mListView.setAdapter(mAdapter);
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				String url = String.format(getString(R.string.url_study_rank), ExamApplication.getAccountInfo().userId,
						ExamApplication.getSubjectID());
				try {
					Object[] result = parser(new HttpDownload(url).getContent());
					mHandler.obtainMessage(result == null ? LOAD_FAILED : LOAD_SUCCESS, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(LOAD_FAILED);
				}
			}
		});
	}

	/** {我的排行 StandardReportInfo, 排行 List<ItemRank>}，失败为 null */
	private Object[] parser(String content) throws Exception {
		JSONObject jsonObject = new JSONObject(content);
		if (jsonObject.optInt("MsgCode") != 1) {
			return null;
		}
		JSONObject mine = jsonObject.getJSONObject("MineRank");
		StandardReportInfo info = new StandardReportInfo();
		info.setAnswerQuestions(mine.optInt("AnswerQuestions"));
		info.setAvgAnswerQuestions(mine.optInt("AvgAnswerQuestions"));
		info.setAnswerQuestionRank(mine.optInt("AnswerQuestionRank"));
		info.setRightQuestions(mine.optInt("RightQuestions"));
		info.setAvgRightrQuestions(mine.optInt("AvgRightrQuestions"));
		info.setAnswerRightQuestionRank(mine.optInt("AnswerRightQuestionRank"));
		info.setRightRatio(mine.optString("RightRatio"));
		info.setCreateDate(mine.optString("CreateDate"));
		List<ItemRank> list = new ArrayList<ItemRank>();
		JSONArray jsonArray = jsonObject.getJSONArray("RankList");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jobj = jsonArray.getJSONObject(i);
			ItemRank itemRank = new ItemRank();
			itemRank.rank = jobj.optInt("RankNum");
			itemRank.userid = jobj.optInt("UserId");
			itemRank.username = jobj.optString("NickName");
			itemRank.picurl = jobj.optString("PicUrl");
			itemRank.number = jobj.optString("AnswerQuestions");
			list.add(itemRank);
		}
		return new Object[] { info, list };
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LOAD_FAILED) {
				MyToast.show(RankActivity.this, "加载失败", Toast.LENGTH_SHORT);
				findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
				return;
			}
			mMine = (StandardReportInfo) ((Object[]) msg.obj)[0];
			mList = (List<ItemRank>) ((Object[]) msg.obj)[1];
			((TextView) findViewById(R.id.tv_rank_answer)).setText(Html.fromHtml("我的做题：<font color='#ff7e00'>"
					+ mMine.getAnswerQuestions() + "</font>道（平均" + mMine.getAvgAnswerQuestions() + "道）  第"
					+ mMine.getAnswerQuestionRank() + "名"));
			((TextView) findViewById(R.id.tv_rank_right)).setText(Html.fromHtml("我的答对：<font color='#ff7e00'>"
					+ mMine.getRightQuestions() + "</font>道（平均" + mMine.getAvgRightrQuestions() + "道）  第"
					+ mMine.getAnswerRightQuestionRank() + "名"));
			((TextView) findViewById(R.id.tv_rank_ratio)).setText("正确率" + mMine.getRightRatio() + "    统计于"
					+ mMine.getCreateDate());
			findViewById(R.id.tv_empty).setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	};

	class RankAdapter extends BaseAdapter {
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
				convertView = LayoutInflater.from(RankActivity.this).inflate(R.layout.new_item_rank, null);
			}
			ItemRank itemRank = mList.get(position);
			((Button) convertView.findViewById(R.id.btn_rank)).setText(itemRank.rank + "");
			((TextView) convertView.findViewById(R.id.tv_name)).setText(itemRank.username);
			((TextView) convertView.findViewById(R.id.tv_number)).setText(itemRank.number);
			((TextView) convertView.findViewById(R.id.tv_liang)).setText("道");
			ExamApplication.imageLoader.displayImage(itemRank.picurl,
					(ImageView) convertView.findViewById(R.id.cover_user_photo), Utils.optionshead);
			return convertView;
		}
	}
}
