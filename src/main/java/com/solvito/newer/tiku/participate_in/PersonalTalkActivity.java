package com.solvito.newer.tiku.participate_in;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 追问对话：extras AskId、ReplyId、UserId（来自问题详情、消息详情）。显示这个回答和它下面的追问，
 * 发送追问(url_ask_talk，POST TalkContent)后刷新
 */
public class PersonalTalkActivity extends BaseActivity {
	private static final int LOAD_SUCCESS = 1, LOAD_FAILED = 2;

	private String mUrl;
	private EditText mEtContent;
	private ArrayAdapter<String> mAdapter;
	private List<String> mTalks = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_personal_talk);
		setTitle("追问");
		mUrl = String.format(getString(R.string.url_ask_talk), getIntent().getIntExtra("AskId", 0),
				getIntent().getIntExtra("ReplyId", 0), ExamApplication.getAccountInfo().userId);
		mEtContent = (EditText) findViewById(R.id.et_talk_content);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mTalks);
		((ListView) findViewById(R.id.list_talk)).setAdapter(mAdapter);
		findViewById(R.id.btn_talk_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		load(null);
	}

	private void send() {
		String text = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			MyToast.show(this, "请输入追问内容", Toast.LENGTH_SHORT);
			return;
		}
		load(text);
	}

	/** 取对话；text 不为 null 时先发出这条追问 */
	private void load(final String text) {
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					String content;
					if (text == null) {
						content = new HttpDownload(mUrl).getContent();
					} else {
						List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
						params.add(Utils.param("UserId", "" + ExamApplication.getAccountInfo().userId));
						params.add(Utils.param("TalkContent", text));
						content = HttpUtil.post(mUrl, params);
					}
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.optInt("MsgCode") != 1) {
						mHandler.obtainMessage(LOAD_FAILED, jsonObject.optString("Msg")).sendToTarget();
						return;
					}
					JSONObject reply = jsonObject.getJSONObject("Reply");
					List<String> talks = new ArrayList<String>();
					JSONArray jsonArray = jsonObject.getJSONArray("Talks");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = jsonArray.getJSONObject(i);
						talks.add(jobj.optString("NickName") + "：" + jobj.optString("Content") + "    "
								+ jobj.optString("CreateDateFormat"));
					}
					mHandler.obtainMessage(LOAD_SUCCESS, text == null ? 0 : 1, 0, new Object[] {
							reply.optString("NickName") + "：" + reply.optString("ReplyContent"), talks }).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(LOAD_FAILED, "加载失败").sendToTarget();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LOAD_FAILED) {
				MyToast.show(PersonalTalkActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
				return;
			}
			Object[] result = (Object[]) msg.obj;
			((TextView) findViewById(R.id.tv_talk_reply)).setText((String) result[0]);
			mTalks.clear();
			mTalks.addAll((List<String>) result[1]);
			mAdapter.notifyDataSetChanged();
			findViewById(R.id.tv_talk_empty).setVisibility(mTalks.size() == 0 ? View.VISIBLE : View.GONE);
			if (msg.arg1 == 1) {
				mEtContent.setText("");
				MyToast.show(PersonalTalkActivity.this, "追问成功", Toast.LENGTH_SHORT);
			}
		}
	};
}
