package com.solvito.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvito.tiku.info.CapabilityReportCompareInfo;
import com.solvito.wantiku.R;

import java.util.List;

/**
 * 练习报告的能力变化：每行显示能力名、本次星数和相对上次的升降
 */
public class CapacityCompareTreeViewAdapter extends ArrayAdapter<CapabilityReportCompareInfo> {
	private LayoutInflater mInflater;
	private List<CapabilityReportCompareInfo> mCompareList;
	private int viewResourceId;

	public CapacityCompareTreeViewAdapter(Context context, int viewResourceId,
			List<CapabilityReportCompareInfo> mList) {
		super(context, viewResourceId, mList);
		mInflater = LayoutInflater.from(context);
		mCompareList = mList;
		this.viewResourceId = viewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(viewResourceId, null);
			holder = new ViewHolder();
			holder.caption = (TextView) convertView.findViewById(R.id.caption);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
			holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CapabilityReportCompareInfo compareInfo = mCompareList.get(position);
		holder.caption.setText(compareInfo.getCapabilityName());
		holder.ratingBar.setRating(compareInfo.getCurrentStarCount());
		int change = compareInfo.getCurrentStarCount() - compareInfo.getBeforeStarCount();
		holder.quantity.setText(change > 0 ? "↑" + change : "↓" + (-change));
		// 最后一行不显示分隔线
		holder.line.setVisibility(compareInfo.isIsLastSliding() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView caption;
		RatingBar ratingBar;
		TextView quantity;
		View line;
	}
}
