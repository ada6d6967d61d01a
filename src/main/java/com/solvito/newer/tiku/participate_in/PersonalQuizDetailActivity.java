package com.solvito.newer.tiku.participate_in;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AskQuestionInfo;
import com.solvito.tiku.info.PersonalQuizInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提问详情：extras AskId（int）、UserId、Nick、askState（1 已解决），来自我的提问/我的回答/消息。
 * 问题(AskQuestionInfo)与它的回答取自 url_ask_detail；点一个回答看它下面的追问(PersonalTalkActivity)
 */
public class PersonalQuizDetailActivity extends BaseActivity {
	private static final int LOAD_SUCCESS = 1, LOAD_FAILED = 2;

	private int mAskId;
	private AskQuestionInfo mAskQuestionInfo;
	private List<PersonalQuizInfo.ReplyInfo> mReplyList = new ArrayList<PersonalQuizInfo.ReplyInfo>();
	private ReplyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_quiz_detail);
		setTitle("问题详情");
		mAskId = getIntent().getIntExtra("AskId", 0);
		String nick = getIntent().getStringExtra("Nick");
		int askState = getIntent().getIntExtra("askState", 0);
		((TextView) findViewById(R.id.tv_quiz_detail_nick)).setText(nick);
		((TextView) findViewById(R.id.tv_quiz_detail_state)).setText(askState == 1 ? "已解决" : "待解决");

		ListView listView = (ListView) findViewById(R.id.list_quiz_detail_reply);
		mAdapter = new ReplyAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PersonalQuizDetailActivity.this, PersonalTalkActivity.class);
				intent.putExtra("AskId", mAskId);
				intent.putExtra("ReplyId", mReplyList.get(position).replyId);
				intent.putExtra("UserId", ExamApplication.getAccountInfo().userId);
				startActivity(intent);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				String url = String.format(getString(R.string.url_ask_detail), mAskId,
						ExamApplication.getAccountInfo().userId);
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

	/** {AskQuestionInfo, List<ReplyInfo>}，失败为 null */
	private Object[] parser(String content) throws Exception {
		JSONObject jsonObject = new JSONObject(content);
		if (jsonObject.optInt("MsgCode") != 1) {
			return null;
		}
		JSONObject ask = jsonObject.getJSONObject("Ask");
		AskQuestionInfo info = new AskQuestionInfo();
		info.setAskID(ask.optInt("AskId"));
		info.setUserId(ask.optInt("UserId"));
		info.setAskUserName(ask.optString("NickName"));
		info.setAskUserHeader(ask.optString("Portrait"));
		info.setAskContent(ask.optString("AskContent"));
		info.setAskData(ask.optString("CreateDateFormat"));
		info.setRewardScore(ask.optInt("RewardScore"));
		info.setQuestionAccept(ask.optInt("AskState"));
		List<PersonalQuizInfo.ReplyInfo> replies = new ArrayList<PersonalQuizInfo.ReplyInfo>();
		JSONArray jsonArray = jsonObject.getJSONArray("Replies");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jobj = jsonArray.getJSONObject(i);
			PersonalQuizInfo.ReplyInfo reply = new PersonalQuizInfo.ReplyInfo();
			reply.replyId = jobj.optInt("ReplyId");
			reply.userId = jobj.optInt("UserId");
			reply.nick = jobj.optString("NickName");
			reply.faceUrl = jobj.optString("Portrait");
			reply.userExpValueFormat = jobj.optString("UserExpValueFormat");
			reply.replyContent = jobj.optString("ReplyContent");
			reply.isAccept = jobj.optInt("IsAccept");
			reply.replyDialogCount = jobj.optInt("ReplyDialogCount");
			reply.createDateFormat = jobj.optString("CreateDateFormat");
			replies.add(reply);
		}
		return new Object[] { info, replies };
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LOAD_FAILED) {
				MyToast.show(PersonalQuizDetailActivity.this, "加载失败", Toast.LENGTH_SHORT);
				return;
			}
			mAskQuestionInfo = (AskQuestionInfo) ((Object[]) msg.obj)[0];
			mReplyList = (List<PersonalQuizInfo.ReplyInfo>) ((Object[]) msg.obj)[1];
			((TextView) findViewById(R.id.tv_quiz_detail_nick)).setText(mAskQuestionInfo.getAskUserName());
			((TextView) findViewById(R.id.tv_quiz_detail_time)).setText(mAskQuestionInfo.getAskData());
			((TextView) findViewById(R.id.tv_quiz_detail_content)).setText(mAskQuestionInfo.getAskContent());
			((TextView) findViewById(R.id.tv_quiz_detail_state)).setText(
					(mAskQuestionInfo.getQuestionAccept() == 1 ? "已解决" : "待解决") + "    " + mReplyList.size() + " 个回答");
			mAdapter.notifyDataSetChanged();
		}
	};

	class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mReplyList.size();
		}

		@Override
		public Object getItem(int position) {
			return mReplyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PersonalQuizDetailActivity.this).inflate(R.layout.new_item_quiz_reply, null);
			}
			PersonalQuizInfo.ReplyInfo reply = mReplyList.get(position);
			((TextView) convertView.findViewById(R.id.tv_reply_nick)).setText(reply.nick + "  " + reply.userExpValueFormat);
			((TextView) convertView.findViewById(R.id.tv_reply_content)).setText(reply.replyContent);
			((TextView) convertView.findViewById(R.id.tv_reply_info)).setText(reply.createDateFormat
					+ (reply.isAccept == 1 ? "    已采纳" : "") + "    追问 " + reply.replyDialogCount);
			return convertView;
		}
	}
}
