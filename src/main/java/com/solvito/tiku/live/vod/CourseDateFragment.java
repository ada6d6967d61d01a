package com.solvito.tiku.live.vod;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.wantiku.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情的“课程表”页：每节课的日期、时段、节名与老师。
 * 列表 mListView 由详情页在翻到本页时交给上滑面板滚动。
 */
@SuppressLint("ValidFragment")
public class CourseDateFragment extends Fragment {

	public ListView mListView;
	private List<CourseDateInfo> mList = new ArrayList<CourseDateInfo>();
	private CourseDateAdapter mAdapter;

	@SuppressLint("ValidFragment")
	public CourseDateFragment(SlidingUpPanelLayout layout) {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_course_list, null);
		mListView = (ListView) view.findViewById(R.id.list);
		mListView.setEmptyView(view.findViewById(R.id.tv_empty));
		mAdapter = new CourseDateAdapter();
		mListView.setAdapter(mAdapter);
		return view;
	}

	public void notifyDataSetChanged(List<CourseDateInfo> list) {
		mList.clear();
		mList.addAll(list);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	class CourseDateAdapter extends BaseAdapter {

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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_course_date_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_section_name = (TextView) convertView.findViewById(R.id.tv_section_name);
				viewHolder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
				viewHolder.tv_section_date = (TextView) convertView.findViewById(R.id.tv_section_date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CourseDateInfo courseDateInfo = mList.get(position);
			viewHolder.tv_section_name.setText(courseDateInfo.getSectionName());
			viewHolder.tv_teacher_name.setText(courseDateInfo.getTeacherName());
			viewHolder.tv_section_date.setText(courseDateInfo.getBeginDateStr() + " " + courseDateInfo.getHourStr());
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_section_name, tv_teacher_name, tv_section_date;
	}
}
