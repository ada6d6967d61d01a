package com.solvito.tiku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvito.tiku.info.PastExamInfo;
import com.solvito.tiku.view.PastExamView;

import java.util.List;

/**
 * 真题试卷列表（PastExamActivity），每行一个 PastExamView
 */
public class PastExamAdapter extends BaseAdapter {

	private List<PastExamInfo> mPastExamInfoList;

	private Context mContext;

	public PastExamAdapter(Context context, List<PastExamInfo> list) {
		mContext = context;
		mPastExamInfoList = list;
	}

	@Override
	public int getCount() {
		return mPastExamInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPastExamInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PastExamInfo pastExamInfo = mPastExamInfoList.get(position);
		if (convertView instanceof PastExamView) {
			((PastExamView) convertView).setpastExamInfo(pastExamInfo);
			return convertView;
		}
		return new PastExamView(mContext, pastExamInfo);
	}

	public void setPastExamInfoList(List<PastExamInfo> list) {
		this.mPastExamInfoList = list;
		this.notifyDataSetChanged();
	}
}
