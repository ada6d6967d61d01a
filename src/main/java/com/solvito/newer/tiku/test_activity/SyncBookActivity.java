package com.solvito.newer.tiku.test_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.adapter.SyncBookTreeViewAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.json.SyncBuyParser;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.HashMap;
import java.util.List;

/**
 * 同步教材：按教材章节练习(extras SubjectID, DisplayTitle)。三页，各取 url_syncbook_tree(UserId, SubjectId, Type)：
 * 同步练习(Type 0，SyncBuyParser.parser，ExamType 18)、智能刷题(Type 1，parserAsyncShuaTi 即带购买状态的树，ExamType 17)、
 * 智能解析(Type 2，parserS，ExamType 26)。行、展开、练习与购买(SecurePayInfo2Activity)由 SyncBookTreeViewAdapter 处理；
 * 回到本页时重新加载，做过的题数随之更新
 */
public class SyncBookActivity extends BaseActivity implements View.OnClickListener
{
	private static final int LOAD_SUCCESS = 1, LOAD_FAILED = 2;

	private ListView mListView;
	private TextView mTvEmpty;
	private TextView[] mTabs;
	private int mSubjectId;
	private int mType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_practice_tree);
		String title = getIntent().getStringExtra("DisplayTitle");
		setTitle(TextUtils.isEmpty(title) ? "同步教材" : title);
		mSubjectId = getIntent().getIntExtra("SubjectID", ExamApplication.getSubjectID());
		mListView = (ListView) findViewById(R.id.tree_list);
		mTvEmpty = (TextView) findViewById(R.id.tv_empty);
		mTabs = new TextView[] { (TextView) findViewById(R.id.tv_tree_tab0), (TextView) findViewById(R.id.tv_tree_tab1),
				(TextView) findViewById(R.id.tv_tree_tab2) };
		mTabs[0].setText("同步练习");
		mTabs[1].setText("智能刷题");
		mTabs[2].setText("智能解析");
		for (TextView tab : mTabs)
		{
			tab.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		load();
	}

	@Override
	public void onClick(View v)
	{
		for (int i = 0; i < mTabs.length; i++)
		{
			if (mTabs[i] == v && mType != i)
			{
				mType = i;
				load();
			}
		}
	}

	private void load()
	{
		for (int i = 0; i < mTabs.length; i++)
		{
			mTabs[i].setTextColor(Color.parseColor(i == mType ? "#FF7E00" : "#333333"));
		}
		final int type = mType;
		Utils.executeTask(new Runnable()
		{
			@Override
			public void run()
			{
				String url = String.format(getString(R.string.url_syncbook_tree), ExamApplication.getAccountInfo().userId,
						mSubjectId, type);
				try
				{
					String content = new HttpDownload(url).getContent();
					SyncBuyParser parser = new SyncBuyParser();
					HashMap<String, Object> map = type == 0 ? parser.parser(content)
							: type == 1 ? parser.parserAsyncShuaTi(content) : parser.parserS(content);
					mHandler.obtainMessage(map == null ? LOAD_FAILED : LOAD_SUCCESS, type, 0, map).sendToTarget();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mHandler.obtainMessage(LOAD_FAILED, type, 0).sendToTarget();
				}
			}
		});
	}

	private Handler mHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.arg1 != mType)
			{
				return;
			}
			List<TreeElementInfo> list = null;
			if (msg.what == LOAD_SUCCESS)
			{
				list = (List<TreeElementInfo>) ((HashMap<String, Object>) msg.obj).get("SpecialFirstList");
			}
			else
			{
				MyToast.show(SyncBookActivity.this, "加载失败", Toast.LENGTH_SHORT);
			}
			if (list == null || list.size() == 0)
			{
				mTvEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			else
			{
				mTvEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.setAdapter(new SyncBookTreeViewAdapter(SyncBookActivity.this, R.layout.new_adapter_syncbook_item,
						list, false, mType));
			}
		}
	};
}
