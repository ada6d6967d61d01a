/*
 * Shows an answer sheet as an expandable list. Each group is a section title, and its single child
 * row is a grid of numbered question cells. Group titles are the keys of the map of cell lists, so
 * getChild, getChildView and the cell adapter all reach their data through mParentList and then
 * mPaperAnswerCartMap. mIsAnswerCart switches both the cell colors and what a tap does: it either
 * jumps to a page of the open paper or shows the question's analysis, in a live analysis screen or
 * through the hosting report activity.
 */
package com.solvito.tiku.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solvito.newer.tiku.colorUi.widget.ColorLinearLayout;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.AnswerCartActivity;
import com.solvito.newer.tiku.test_activity.CapacityReportActivity;
import com.solvito.newer.tiku.test_activity.DataReportMokaoActivity;
import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.newer.tiku.test_activity.PapersReportActivity;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.view.ViewPaperAnswerGridView;
import com.solvito.wantiku.R;

import java.util.List;
import java.util.Map;

public class PaperAnswerCartAdapter extends BaseExpandableListAdapter {
	private List<String> mParentList;
	private Map<String, List<PaperAnswerCartInfo>> mPaperAnswerCartMap;
	private Activity mContext;
	private boolean mIsAnswerCart = false;
	/**
	 * Only the value 10 is tested. It numbers cells by their index in the group instead of by
	 * postionInItem.
	 */
	private int mExamType;

	public PaperAnswerCartAdapter(boolean isAnswerCart,
			List<String> parentList,
			Map<String, List<PaperAnswerCartInfo>> childList, int examType,
			Activity context) {
		mParentList = parentList;
		mPaperAnswerCartMap = childList;
		mContext = context;
		mIsAnswerCart = isAnswerCart;
		mExamType = examType;
	}

	/**
	 * Each group has one child row, so childPosition is 0 and this returns the group's first cell
	 * info, not the whole list.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return mPaperAnswerCartMap.get(mParentList.get(groupPosition)).get(
				childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new grid adapter is built for the group on every bind, recycled row or not, so the
		// grid always reflects the current map.
		final List<PaperAnswerCartInfo> value = mPaperAnswerCartMap
				.get(mParentList.get(groupPosition));
		ChildGridView gridview = new ChildGridView(mContext, value);
		ViewHold viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_paper_answer_child, null);
			viewHolder = new ViewHold();
			viewHolder.gridchild = (ViewPaperAnswerGridView) convertView
					.findViewById(R.id.GridView_toolbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		viewHolder.gridchild.setAdapter(gridview);

		viewHolder.gridchild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped cell's index in the group list. An AnswerCartActivity host is
				// finished first, and because finish only schedules the teardown, mContext can
				// still be used below.
				final PaperAnswerCartInfo paperAnswerCartInfo = value.get(arg2);
				if (paperAnswerCartInfo != null) {

					if (mContext instanceof AnswerCartActivity) {
						mContext.finish();
					}
					if (mIsAnswerCart) {
						try {
							// Any exception from fetching or driving the open paper screen is
							// printed and swallowed.
							StaticMemberUtils.getDisplayPapersActivity()
									.onPagePosition(paperAnswerCartInfo.postionInPaper);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						DisplayAnalysisActivity displayAnalysisActivity = StaticMemberUtils.getDisplayAnalysisActivity();
						// A running analysis screen that is not finishing gets the question id.
						// Otherwise, if the host is one of the three report activities, it starts
						// analysis for this cell with true. Any other host ignores the tap.
						if (displayAnalysisActivity != null
								&& !displayAnalysisActivity.isFinishing()) {
							displayAnalysisActivity
									.onAnserCartPosition(paperAnswerCartInfo.qustionId);
						}else {
							if (mContext instanceof PapersReportActivity) {
								PapersReportActivity papersReportActivity = (PapersReportActivity) mContext;
								papersReportActivity.startAsynsisPapers(paperAnswerCartInfo, true);
							}else if (mContext instanceof CapacityReportActivity) {
								CapacityReportActivity papersReportActivity = (CapacityReportActivity) mContext;
								papersReportActivity.startAsynsisPapers(paperAnswerCartInfo, true);
							}else if (mContext instanceof DataReportMokaoActivity) {
								DataReportMokaoActivity dataReportMokaoActivity = (DataReportMokaoActivity) mContext;
								dataReportMokaoActivity.startAsynsisPapers(paperAnswerCartInfo, true);
							}
						}
					}
				}

			}
		});

		return convertView;

	}

	/**
	 * Fixed at one, because a whole group renders as a single grid row.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return mParentList.get(groupPosition);
	}

	public int getGroupCount() {
		return mParentList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewGroupHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewGroupHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_answer_parent_item, null);
			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.text_parent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewGroupHolder) convertView.getTag();
		}

		String strParentTitle = mParentList.get(groupPosition);
		// An empty title hides the header text, so a section can have no visible heading.
		if (!strParentTitle.equals("")) {
			viewHolder.textview.setVisibility(View.VISIBLE);
		} else {
			viewHolder.textview.setVisibility(View.GONE);
		}
		viewHolder.textview.setText(strParentTitle);
		return convertView;

	}

	class ViewGroupHolder {
		TextView textview;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows can't be selected as list items. Taps are handled by the grid's own item
	 * listener.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Binds one group's cell list to the grid. getItem returns the index, not the info object.
	 */
	class ChildGridView extends BaseAdapter {
		private Context context;
		private List<PaperAnswerCartInfo> value;

		ChildGridView(Context context, List<PaperAnswerCartInfo> value) {
			this.context = context;
			this.value = value;
		}

		@Override
		public int getCount() {
			return value.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewChildGridHolder viewChildGridHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_answer_child_item, null);
				viewChildGridHolder = new ViewChildGridHolder();
				viewChildGridHolder.textview = (ColorTextView) convertView
						.findViewById(R.id.textchild);
				viewChildGridHolder.lin = (ColorLinearLayout) convertView
						.findViewById(R.id.lin);
				convertView.setTag(viewChildGridHolder);
			} else {
				viewChildGridHolder = (ViewChildGridHolder) convertView.getTag();
			}
			final PaperAnswerCartInfo paperAnswerCartInfo = value.get(position);

			// Example: with exam type 10 the third cell reads 3. For other types the cell shows
			// postionInItem from the data.
			if (10 == mExamType) {
				viewChildGridHolder.textview.setText("" + (position + 1));
			} else {
				viewChildGridHolder.textview
						.setText("" + paperAnswerCartInfo.postionInItem);
			}

			// In answer-cart mode, any isAnswered other than 0 gets the right-style background, so
			// the sheet only tells answered from unanswered.
			if (mIsAnswerCart) {
				if (paperAnswerCartInfo.isAnswered == 0) {
					// 未做
					viewChildGridHolder.textview
							.setColorResource(R.attr.new_wenzi_cheng);
					viewChildGridHolder.lin
							.setBackgroundResource(R.attr.answer_btn_not_answered);
				} else {
					viewChildGridHolder.textview
							.setColorResource(R.attr.new_wenzi_bai);
					viewChildGridHolder.lin
							.setBackgroundResource(R.attr.answer_btn_paper_right);
				}

			} else {
				// Analysis mode styles a cell by isAnswered: 1 gets the right style and 2 and 3
				// the wrong style. 0 gets the unanswered style, and 4 or -1 the unanswered
				// background with a different text color.
				if (paperAnswerCartInfo.isAnswered == 0) {
					// 未答
					viewChildGridHolder.textview
							.setColorResource(R.attr.new_wenzi_cheng);
					viewChildGridHolder.lin
							.setBackgroundResource(R.attr.answer_btn_not_answered);
				} else if (paperAnswerCartInfo.isAnswered == 2) {
					// 错题
					viewChildGridHolder.textview
							.setColorResource(R.attr.new_wenzi_bai);
					viewChildGridHolder.lin
							.setBackgroundResource(R.attr.answer_btn_wrong);
				} else if (paperAnswerCartInfo.isAnswered == 3) {
					viewChildGridHolder.textview
							.setColorResource(R.attr.new_wenzi_bai);
					viewChildGridHolder.lin
							.setBackgroundResource(R.attr.answer_btn_wrong);
				} else if (paperAnswerCartInfo.isAnswered == 4
						|| paperAnswerCartInfo.isAnswered == -1) {
					viewChildGridHolder.textview
							.setColorResource(R.attr.new_wenzi_qian);
					viewChildGridHolder.lin
							.setBackgroundResource(R.attr.answer_btn_not_answered);
				} else if (paperAnswerCartInfo.isAnswered == 1) {
					// 正确
					viewChildGridHolder.textview
							.setColorResource(R.attr.new_wenzi_bai);
					viewChildGridHolder.lin
							.setBackgroundResource(R.attr.answer_btn_right);
				}
			}

			return convertView;
		}

		class ViewChildGridHolder {
			ColorLinearLayout lin;
			ColorTextView textview;
		}

	}

	/**
	 * Replaces both references together. Each title in parentList needs a list in the map, because
	 * the lookups by title call methods on the result.
	 */
	public void setPaperAnswerCartMemeber(List<String> parentList,
			Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap) {
		mParentList = parentList;
		mPaperAnswerCartMap = paperAnswerCartMap;
		notifyDataSetChanged();
	}

	private class ViewHold {
		public ViewPaperAnswerGridView gridchild;
	}

}
