package com.solvito.tiku.live.vod;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.wantiku.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情的“老师介绍”页：老师头像、姓名、头衔、评价星级与评分、简介；
 * 点一位老师看他的历史课程评价（TeacherEvaluationListActivity）。
 * 列表 mListView 由详情页在翻到本页时交给上滑面板滚动。
 */
@SuppressLint("ValidFragment")
public class CourseTeacherFragment extends Fragment {

	public ListView mListView;
	private List<CourseTeacherInfo> mList = new ArrayList<CourseTeacherInfo>();
	private CourseTeacherAdapter mAdapter;

	@SuppressLint("ValidFragment")
	public CourseTeacherFragment(SlidingUpPanelLayout layout) {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_course_list, null);
		mListView = (ListView) view.findViewById(R.id.list);
		mListView.setEmptyView(view.findViewById(R.id.tv_empty));
		mAdapter = new CourseTeacherAdapter();
		mListView.setAdapter(mAdapter);
		return view;
	}

	public void notifyDataSetChanged(List<CourseTeacherInfo> list) {
		mList.clear();
		mList.addAll(list);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	class CourseTeacherAdapter extends BaseAdapter {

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
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_course_teacher_item, null);
				viewHolder = new ViewHolder();
				viewHolder.im_teacher = (CircleImageView) convertView.findViewById(R.id.im_teacher);
				viewHolder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
				viewHolder.tv_teacher_title = (TextView) convertView.findViewById(R.id.tv_teacher_title);
				viewHolder.rating_course_teacher = (RatingBar) convertView.findViewById(R.id.rating_course_teacher);
				viewHolder.StarValue = (TextView) convertView.findViewById(R.id.StarValue);
				viewHolder.TeacherIntro = (TextView) convertView.findViewById(R.id.TeacherIntro);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final CourseTeacherInfo courseTeacherInfo = mList.get(position);
			ExamApplication.imageLoader.displayImage(courseTeacherInfo.getTeacherUrl(), viewHolder.im_teacher);
			viewHolder.tv_teacher_name.setText(courseTeacherInfo.getTeacherName());
			viewHolder.tv_teacher_title.setText(courseTeacherInfo.getTeacherTitle());
			viewHolder.rating_course_teacher.setRating(courseTeacherInfo.getStarQuantity());
			viewHolder.StarValue.setText(courseTeacherInfo.getStarValue() + "分");
			viewHolder.TeacherIntro.setText(courseTeacherInfo.getTeacherIntro());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), TeacherEvaluationListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("TeacherId", courseTeacherInfo.getTeacherId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		CircleImageView im_teacher;
		TextView tv_teacher_name, tv_teacher_title, StarValue, TeacherIntro;
		RatingBar rating_course_teacher;
	}
}
