package com.solvito.newer.tiku.participate_in;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.wantiku.R;

/**
 * 对一道题的提问(extras PaperXiaoTiInfo, ExamType, number)：显示这道题和提问人数。
 * 提问的接口不在 urls.xml 中，提问数不会变，所以不向解析页(请求码 2457)交回 "number"
 */
public class AskActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_ask);
		setTitle("我要提问");
		Bundle bundle = getIntent().getExtras();
		PaperXiaoTiInfo paperXiaoTiInfo = (PaperXiaoTiInfo) bundle.getSerializable("PaperXiaoTiInfo");

		TextView tvQuestion = (TextView) getContentView().findViewById(R.id.tv_ask_question);
		TextView tvNumber = (TextView) getContentView().findViewById(R.id.tv_ask_number);
		if (paperXiaoTiInfo != null && paperXiaoTiInfo.getFormatContent() != null) {
			tvQuestion.setText(Html.fromHtml(paperXiaoTiInfo.getFormatContent()));
		}
		tvNumber.setText(bundle.getInt("number") + "人提问");
	}
}
