/*
 * Renders a flattened tree of exam sites as list rows: expanding a row splices its children into
 * the backing list right after it, and collapsing removes them again. The caller's list is the
 * live data. setData copies BuyState down the tree. getView picks a row's buttons, connector lines
 * and fold icon from its level, expanded flag and purchase fields. TreeElementIconClickListener
 * sends taps on the fold icon back into notifyExapanded. Each element's stored position must match
 * its index, because the click listener finds the element by that value, so notifyExapanded
 * renumbers the rows after each change.
 */
package com.solvito.tiku.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.info.NoteTreeElementInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * isLeft selects a mode. In mode 0 the question-count button always shows, while in modes 1 and 2
 * it depends on IsFree and BuyState. Together with tag, isLeft also picks the ExamType sent when
 * that button opens the analysis screen.
 */
public class NoteTreeViewAdapter extends ArrayAdapter<NoteTreeElementInfo> {
	/**
	 * Only ever compared with "collect", which switches the analysis extras to the
	 * FavorBySiteResult variant.
	 */
	private String tag = "";
	private LayoutInflater mInflater;
	private Context context;
	private List<NoteTreeElementInfo> treeElementList;
	private int viewResourceId;
	private int isLeft = -1;
	private int mSubjectID;

	/**
	 * Keeps a reference to the caller's list, so expanding and collapsing change it in place.
	 * setData runs here so rows drawn for the first time already carry their inherited BuyState.
	 */
	public NoteTreeViewAdapter(Context context, int viewResourceId,
			List<NoteTreeElementInfo> mList, int left, String tagName,
			int SubjectID) {
		super(context, viewResourceId, mList);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		treeElementList = mList;
		this.viewResourceId = viewResourceId;
		isLeft = left;
		tag = tagName;
		mSubjectID = SubjectID;
		setData();

	}

	/**
	 * The new list replaces the old one and gets the same BuyState propagation before the refresh
	 * is requested.
	 */
	public void setList(List<NoteTreeElementInfo> mList, boolean type) {
		treeElementList = mList;
		setData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return treeElementList == null ? 0 : treeElementList.size();
	}

	@Override
	public NoteTreeElementInfo getItem(int position) {
		return treeElementList.get(position);
	}

	// Propagates each top-level element's BuyState to its children and grandchildren
	private void setData() {
		// Walks every entry now in the list, so a child row that is shown also pushes its own
		// value to its children; levels below grandchildren are left as they are. Example: a top
		// entry with BuyState -1 gives -1 to each child and each grandchild.
		for (int i = 0; i < treeElementList.size(); i++) {
			NoteTreeElementInfo treeElementInfo = treeElementList.get(i);
			if (treeElementInfo.getChildList() != null) {
				for (int j = 0; j < treeElementInfo.getChildList().size(); j++) {
					treeElementInfo.getChildList().get(j).BuyState = treeElementInfo.BuyState;
					if (treeElementInfo.getChildList().get(j).getChildList() != null) {
						for (int m = 0; m < treeElementInfo.getChildList()
								.get(j).getChildList().size(); m++) {
							treeElementInfo.getChildList().get(j)
									.getChildList().get(m).BuyState = treeElementInfo.BuyState;
						}
					}
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Views are recycled, so the finds happen once and are kept in the tag. Every visibility
		// below must be set again on each bind, or a row would show the state of the row it was
		// recycled from.
		if (convertView == null) {

			convertView = mInflater.inflate(viewResourceId, null);
			holder = new ViewHolder();
			holder.caption = (TextView) convertView.findViewById(R.id.caption);
			holder.icon = (ColorImageView) convertView.findViewById(R.id.icon);
			holder.IvLine1 = (View) convertView.findViewById(R.id.line1);
			holder.IvLine2 = (View) convertView.findViewById(R.id.line2);
			holder.Line3 = (TextView) convertView.findViewById(R.id.line3);
			holder.Line4 = (TextView) convertView.findViewById(R.id.line4);
			holder.look = (ColorTextView) convertView.findViewById(R.id.look);
			holder.renew = (TextView) convertView.findViewById(R.id.btn_renew);
			holder.overdue = (TextView) convertView.findViewById(R.id.isFree);
			holder.framControl = convertView.findViewById(R.id.fram_control);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NoteTreeElementInfo treeElement = treeElementList.get(position);
		// The first matching rule wins. Mode 0, IsFree 0 and BuyState 1 all show the
		// question-count button, and it switches to the disabled drawable when UserTotalQuestions
		// is 0.
		if (isLeft == 0) {
			holder.renew.setVisibility(View.GONE);
			holder.overdue.setVisibility(View.GONE);
			holder.look.setVisibility(View.VISIBLE);
			holder.look.setDrawRight(R.attr.new_btn_analytical_normal);
			if (treeElement.UserTotalQuestions == 0) {
				holder.look.setDrawRight(R.attr.new_btn_analytical_disable);
			}
		} else if (treeElement.IsFree == 0) {
			holder.overdue.setVisibility(View.GONE);
			holder.renew.setVisibility(View.GONE);
			holder.look.setVisibility(View.VISIBLE);
			holder.look.setDrawRight(R.attr.new_btn_analytical_normal);
			if (treeElement.UserTotalQuestions == 0) {
				holder.look.setDrawRight(R.attr.new_btn_analytical_disable);
			}
		}

		else if (treeElement.BuyState == 1) {
			holder.overdue.setVisibility(View.GONE);
			holder.renew.setVisibility(View.GONE);
			holder.look.setVisibility(View.VISIBLE);
			holder.look.setDrawRight(R.attr.new_btn_analytical_normal);
			if (treeElement.UserTotalQuestions == 0) {
				holder.look.setDrawRight(R.attr.new_btn_analytical_disable);
			}
		} else if (treeElement.BuyState == 0) {
			holder.overdue.setVisibility(View.GONE);

			if (treeElement.SiteLevel == 1) {
				holder.renew.setVisibility(View.VISIBLE);
				holder.look.setVisibility(View.GONE);
			} else {
				holder.renew.setVisibility(View.GONE);
				holder.look.setVisibility(View.VISIBLE);
				holder.look.setDrawRight(R.attr.new_btn_analytical_disable);
			}
		} else if (treeElement.BuyState == -1) {
			if (treeElement.SiteLevel == 1) {
				holder.overdue.setVisibility(View.VISIBLE);
				holder.renew.setVisibility(View.VISIBLE);
				holder.look.setVisibility(View.GONE);
			} else {
				holder.overdue.setVisibility(View.GONE);
				holder.renew.setVisibility(View.GONE);
				holder.look.setVisibility(View.VISIBLE);
				holder.look.setDrawRight(R.attr.new_btn_analytical_disable);
			}
		}

		// treeElement1 is the row below, or null for the last row. It decides whether a child row
		// closes its branch.
		NoteTreeElementInfo treeElement1 = null;
		if (treeElementList.size() - 1 > position) {
			treeElement1 = treeElementList.get(position + 1);
		}
		if (treeElement.isExpanded() && treeElement.SiteLevel == 1) {
			holder.IvLine1.setVisibility(View.INVISIBLE);
			holder.IvLine2.setVisibility(View.VISIBLE);
			holder.Line3.setVisibility(View.VISIBLE);
			holder.Line4.setVisibility(View.GONE);
		}
		if (!treeElement.isExpanded() && treeElement.SiteLevel == 1) {
			holder.IvLine1.setVisibility(View.INVISIBLE);
			holder.IvLine2.setVisibility(View.INVISIBLE);
			holder.Line3.setVisibility(View.GONE);
			holder.Line4.setVisibility(View.VISIBLE);
		}
		if (treeElement.SiteLevel != 1) {
			holder.IvLine1.setVisibility(View.VISIBLE);
			holder.IvLine2.setVisibility(View.VISIBLE);
			holder.Line3.setVisibility(View.VISIBLE);
			holder.Line4.setVisibility(View.GONE);
		}
		// Example: for rows [A level 1 expanded, B child, C child, D level 1], B keeps both
		// connector halves. C is followed by a level-1 row, so it gets the closing style, with
		// line2 hidden and Line4 shown. The last row in the list gets the same style because
		// treeElement1 is null.
		if (treeElement.SiteLevel != 1
				&& !treeElement.isExpanded()
				&& (treeElement1 == null || (treeElement1 != null && treeElement1.SiteLevel == 1))) {
			holder.IvLine1.setVisibility(View.VISIBLE);
			holder.IvLine2.setVisibility(View.INVISIBLE);
			holder.Line3.setVisibility(View.GONE);
			holder.Line4.setVisibility(View.VISIBLE);
		}
		holder.Line3.setVisibility(View.GONE);
		if (treeElement.isHasChild()) {
			if (treeElement.isExpanded()) {
				if (treeElement.SiteLevel == 1) {
					holder.icon.setImageRes(R.attr.new_indicator1_expand);
				} else {
					holder.icon.setImageRes(R.attr.new_indicator2_expand);
				}
			} else {
				if ((treeElement.SiteLevel == 1)) {
					holder.icon.setImageRes(R.attr.new_indicator1_fold);
				} else {
					holder.icon.setImageRes(R.attr.new_indicator2_fold);
				}
			}
			// Both the icon and the frame around it toggle the row. Each listener captures the
			// element's stored position, which notifyExapanded keeps equal to its index.
			holder.icon
					.setOnClickListener(new TreeElementIconClickListener(
							context, treeElementList, this, treeElement
									.getPosition()));
			holder.framControl
					.setOnClickListener(new TreeElementIconClickListener(
							context, treeElementList, this, treeElement
									.getPosition()));
		} else {

			// Leaves have no toggle. Clickable is cleared because a recycled view may still hold a
			// listener from an expandable row.
			holder.icon.setClickable(false);
			holder.framControl.setClickable(false);
			holder.icon.setImageRes(R.attr.new_indicator);

		}

		int i = treeElement.UserTotalQuestions;
		int totalQuestions = treeElement.UserTotalQuestions;

		// The count label comes from a format resource filled with UserTotalQuestions.
		final String strQuantity = String.format(
				context.getString(R.string.tv_notequantity), totalQuestions);
		// The purchase screen opens only inside the callback handed to TouristManager.onClick, and
		// only for BuyState 0 or -1. The context must be an Activity because of the casts. The
		// result returns to that activity's onActivityResult with request code 0x111.
		holder.renew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TouristManager.onClick(context, 1, 5, new TouristManager.ClickListener() {

					@Override
					public void onClick() {
						if (treeElement.BuyState == 0
								|| treeElement.BuyState == -1) {
							MobclickAgent.onEvent(context, "V2_5_BuyStart");
							Intent intent = new Intent(context,
									SecurePayInfo2Activity.class);
							intent.putExtra("ExamSiteId",
									treeElement.ExamSiteId);
							((Activity) context)
									.startActivityForResult(intent, 0x111);
							((Activity) context).overridePendingTransition(
									R.anim.animation_right_in,
									R.anim.animation);
						}
					}
				});

			}

		});

		holder.look.setText(strQuantity);

		// With no questions the button is made unclickable. Otherwise a fresh listener replaces
		// any listener left on the recycled view.
		if (totalQuestions == 0) {
			holder.look.setClickable(false);
		} else {
			holder.look.setClickable(true);
			holder.look.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// In modes 1 and 2, tapping a site with IsFree 1 and BuyState other than 1
					// does nothing. Every other case opens the analysis screen.
					if ((isLeft == 1 || isLeft == 2)
							&& treeElement.IsFree == 1
							&& treeElement.BuyState != 1) {

					} else {
						Bundle bundle = new Bundle();
						bundle.putString("SubjectID", mSubjectID + "");
						bundle.putString("ExamSiteId", treeElement.ExamSiteId
								+ "");
						// SubjectID and ExamSiteId travel as strings. The "collect" tag picks
						// FavorBySiteResult and the collect title, and any other tag picks
						// ReMarkBySiteResult and the note title. Each branch maps isLeft 0, 1 and
						// 2 to its own ExamType, and any other isLeft sends no ExamType.
						if (tag.equals("collect")) {
							if (isLeft == 0) {
								bundle.putInt("ExamType", 12);
							} else if (isLeft == 1) {
								bundle.putInt("ExamType", 21);
							} else if (isLeft == 2) {
								bundle.putInt("ExamType", 30);
							}

							bundle.putString("ParseMark", "FavorBySiteResult");
							bundle.putString(
									"DisplayTitle",
									context.getResources().getString(
											R.string.collect));
						} else {
							if (isLeft == 0) {
								bundle.putInt("ExamType", 11);
							} else if (isLeft == 1) {
								bundle.putInt("ExamType", 23);
							} else if (isLeft == 2) {
								bundle.putInt("ExamType", 31);
							}

							bundle.putString("ParseMark", "ReMarkBySiteResult");
							bundle.putString(
									"DisplayTitle",
									context.getResources().getString(
											R.string.exercise_profile_note_title));
						}

						IntentUtil.startDisplayAnalysisActivity(context, bundle);
					}

				}

			});

		}
		holder.caption.setText(treeElement.ExamSiteName);
		return convertView;
	}

	public void notifyExapanded(int position) {

		// A position at or past the end of the list is ignored.
		if (treeElementList.size() <= position) {
		} else {
			// Collapsing removes the run of rows after position that are deeper than this element,
			// stopping at the first row at the same or a shallower level, so expanded descendants
			// go too. Example: for levels [0,1,2,1,0], collapsing index 0 removes indices 1 to 3
			// and moves the last 0 to index 1.
			if (treeElementList.get(position).isExpanded()) { // 合并

				treeElementList.get(position).setExpanded(false);
				NoteTreeElementInfo element = treeElementList.get(position);
				ArrayList<NoteTreeElementInfo> temp = new ArrayList<NoteTreeElementInfo>();
				int i;
				for (i = position + 1; i < treeElementList.size(); i++) {
					if (element.getLevel() >= treeElementList.get(i).getLevel()) {
						break;
					}
					temp.add(treeElementList.get(i));
				}
				treeElementList.removeAll(temp);
				// Only rows after position shift, so only those are renumbered.
				for (i = position + 1; i < treeElementList.size(); i++) {
					treeElementList.get(i).setPosition(i);
				}
				notifyDataSetChanged();
			} else { // 展开
				// Expanding inserts only the direct children, each reset to level+1 and collapsed,
				// so grandchildren stay hidden until their own row is expanded. Example: an
				// element at index 2 with three children puts them at indices 3, 4 and 5 and moves
				// the old index 3 to 6.
				NoteTreeElementInfo obj = treeElementList.get(position);
				obj.setExpanded(true);
				int level = obj.getLevel();
				int nextLevel = level + 1;
				// getChildList must return an ArrayList or null, because of this cast.
				ArrayList<NoteTreeElementInfo> tempList = (ArrayList<NoteTreeElementInfo>) obj
						.getChildList();
				int i;
				for (i = 0; tempList != null && i < tempList.size(); i++) {
					NoteTreeElementInfo element = tempList.get(i);
					element.setLevel(nextLevel);
					element.setExpanded(false);
					treeElementList.add(position + i + 1, element);
				}
				for (i = position + 1; i < treeElementList.size(); i++) {
					treeElementList.get(i).setPosition(i);
				}

				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds the position captured at bind time. The bounds check drops taps whose position fell
	 * off the end after a collapse, and rows without children are ignored.
	 */
	public class TreeElementIconClickListener implements View.OnClickListener {
		private Context context;
		private List<NoteTreeElementInfo> treeElementList;
		private NoteTreeViewAdapter treeViewAdapter;
		private int position;

		public TreeElementIconClickListener(Context mContext,
				List<NoteTreeElementInfo> treeElementList,
				NoteTreeViewAdapter mTreeViewAdapter, int position) {
			super();
			this.context = mContext;
			this.treeElementList = treeElementList;
			this.treeViewAdapter = mTreeViewAdapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (position > treeElementList.size() - 1) {
				return;
			}
			if (treeElementList.get(position).isHasChild()) {
				NoteTreeViewAdapter.this.notifyExapanded(this.position);
			}
		}
	}

	class ViewHolder {
		TextView caption;
		View IvLine1, IvLine2;
		TextView Line3, Line4;
		ColorImageView icon;
		ColorTextView look;
		TextView renew;
		TextView overdue;
		View framControl;
	}
}
