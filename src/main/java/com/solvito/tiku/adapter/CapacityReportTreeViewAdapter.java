package com.solvito.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.tiku.info.TreeElementReportExamInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习报告的考点树：每行显示考点名、答对/总数、用时，点击有下级的行展开或收起
 */
public class CapacityReportTreeViewAdapter extends ArrayAdapter<TreeElementReportExamInfo> {
	private LayoutInflater mInflater;
	private List<TreeElementReportExamInfo> treeElementList;
	private int viewResourceId;

	public CapacityReportTreeViewAdapter(Context context, int viewResourceId,
			List<TreeElementReportExamInfo> mList) {
		super(context, viewResourceId, mList);
		mInflater = LayoutInflater.from(context);
		treeElementList = mList;
		this.viewResourceId = viewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(viewResourceId, null);
			holder = new ViewHolder();
			holder.caption = (TextView) convertView.findViewById(R.id.caption);
			holder.icon = (ColorImageView) convertView.findViewById(R.id.icon);
			holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
			holder.useTime = (TextView) convertView.findViewById(R.id.use_time);
			holder.framControl = convertView.findViewById(R.id.fram_control);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TreeElementReportExamInfo treeElement = treeElementList.get(position);
		holder.caption.setText(treeElement.getExerciseName());
		holder.quantity.setText(treeElement.getRightQuestions() + "/" + treeElement.getTotalCount());
		holder.useTime.setText(Utils.timeUtil(treeElement.getAnswerDuration() + ""));
		holder.framControl.setPadding(Utils.dip2px(getContext(), 16) * treeElement.getLevel(), 0,
				holder.framControl.getPaddingRight(), 0);

		if (treeElement.isHasChild()) {
			if (treeElement.isExpanded()) {
				holder.icon.setImageRes(treeElement.getLevel() == 0 ? R.attr.new_indicator1_expand
						: R.attr.new_indicator2_expand);
			} else {
				holder.icon.setImageRes(treeElement.getLevel() == 0 ? R.attr.new_indicator1_fold
						: R.attr.new_indicator2_fold);
			}
			holder.framControl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyExapanded(treeElementList.indexOf(treeElement));
				}
			});
		} else {
			holder.icon.setImageRes(R.attr.new_indicator);
			holder.framControl.setOnClickListener(null);
			holder.framControl.setClickable(false);
		}
		return convertView;
	}

	/**
	 * 展开或收起 position 行的下级
	 */
	private void notifyExapanded(int position) {
		TreeElementReportExamInfo element = treeElementList.get(position);
		if (element.isExpanded()) { // 收起
			element.setExpanded(false);
			List<TreeElementReportExamInfo> temp = new ArrayList<TreeElementReportExamInfo>();
			for (int i = position + 1; i < treeElementList.size(); i++) {
				if (element.getLevel() >= treeElementList.get(i).getLevel()) {
					break;
				}
				treeElementList.get(i).setExpanded(false);
				temp.add(treeElementList.get(i));
			}
			treeElementList.removeAll(temp);
		} else { // 展开
			element.setExpanded(true);
			List<TreeElementReportExamInfo> childList = element.getChildList();
			for (int i = 0; childList != null && i < childList.size(); i++) {
				treeElementList.add(position + i + 1, childList.get(i));
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView caption;
		ColorImageView icon;
		TextView quantity;
		TextView useTime;
		View framControl;
	}
}
