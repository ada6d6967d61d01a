/*
 * Renders a flat list of chapter and section nodes as expandable rows with a progress bar, an
 * optional star rating and a buy or practice button, and turns taps into purchase, practice or
 * analysis screens. Every part works on one shared list. setData copies each top node's BuyState
 * down two levels, notifyExapanded splices children in or out and renumbers their positions, and
 * getView reads SiteLevel, expansion and the next row to pick connector lines. The mode field
 * isShuaTi (0, 1 or 2) picks button drawables, star visibility, the ExamType extra (18, 17 or 26)
 * and the target activity. Before each launch the list, remaining counts and ids are copied into
 * static ExamApplication fields, which the next screen reads.
 */
package com.solvito.tiku.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are TreeElementInfo nodes in display order. A node's children sit directly after it in
 * treeElementList only while it is expanded, and each node's stored position must equal its index
 * for the tap listeners to find it.
 */
public class SyncBookTreeViewAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied: notifyExapanded inserts and removes items in this same list,
	 * so the caller's list changes too, and every TreeElementIconClickListener shares it.
	 */
	public List<TreeElementInfo> treeElementList;

	private LayoutInflater mInflater;
	private Activity context;
	/**
	 * Holds the dialog most recently created. CancelDialog.onClick dismisses through this field
	 * rather than through itself, so it must point at the dialog on screen when a button is
	 * pressed.
	 */
	private CancelDialog mCancelDialog;
	/**
	 * When false, the practice button starts out hidden. The buy-state branches later in getView
	 * overwrite that visibility, so the flag only survives for a level-1 paid node whose buy state
	 * is outside -1, 0 and 1.
	 */
	private boolean mFlag;

	/**
	 * Read when a button is clicked, not when the row is bound, so a mode changed through setList
	 * also affects listeners already attached to visible rows.
	 */
	private int isShuaTi = 0;// 0 同步练习 1 刷题,2 智能解析

	public SyncBookTreeViewAdapter(Activity context, int viewResourceId,
			List<TreeElementInfo> mList, boolean flag, int type) {
		// The list is dereferenced at once by setData below, so mList must not be null.
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.treeElementList = mList;
		this.mFlag = flag;
		isShuaTi = type;
		setData();
	}

	/**
	 * Replaces the list and mode and re-propagates buy states, but does not call
	 * notifyDataSetChanged; the caller must do that for the ListView to redraw.
	 */
	public void setList(List<TreeElementInfo> mList, int type) {
		this.treeElementList = mList;
		isShuaTi = type;
		setData();
	}

	/**
	 * Copies each listed node's BuyState onto its children and grandchildren; deeper levels keep
	 * their own value. Example: a top node with BuyState 1 whose child A has a child B leaves A
	 * and B at 1 too. A null child list stops the walk at that branch.
	 */
	private void setData() {
		for (int i = 0; i < treeElementList.size(); i++) {
			TreeElementInfo treeElementInfo = treeElementList.get(i);
			if (treeElementInfo.getChildList() != null) {
				for (int j = 0; j < treeElementInfo.getChildList().size(); j++) {
					// Children inherit the parent's raw BuyState field, which getView and the
					// click handlers then read through getBuyState.
					treeElementInfo.getChildList().get(j)
							.setBuyState(treeElementInfo.BuyState);

					if (treeElementInfo.getChildList().get(j).getChildList() != null) {
						for (int m = 0; m < treeElementInfo.getChildList()
								.get(j).getChildList().size(); m++) {
							treeElementInfo.getChildList().get(j)
									.getChildList().get(m)
									.setBuyState(treeElementInfo.BuyState);
						}
					}
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The standard holder pattern: views are looked up once per inflated row and kept in the
		// tag, then reused whenever the ListView recycles the row.
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the layout's root parameters are not applied against
			// the ListView.
			convertView = mInflater.inflate(
					R.layout.new_adapter_syncbook_item, null);
			holder = new ViewHolder();

			holder.caption = (TextView) convertView.findViewById(R.id.caption);
			holder.icon = (ColorImageView) convertView.findViewById(R.id.icon);
			holder.IvLine1 = convertView.findViewById(R.id.line1);
			holder.IvLine2 = convertView.findViewById(R.id.line2);
			holder.Line3 = (TextView) convertView.findViewById(R.id.line3);
			holder.Line4 = (TextView) convertView.findViewById(R.id.line4);

			holder.tvPractice = (ColorTextView) convertView
					.findViewById(R.id.btn_practice);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress);
			holder.quantity = (TextView) convertView
					.findViewById(R.id.quantity);

			holder.framControl = convertView.findViewById(R.id.fram_control);
			holder.tvBuy = (ColorButton) convertView.findViewById(R.id.btn_buy);
			holder.tvTag = (TextView) convertView.findViewById(R.id.sync_item_tag);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Sets a default drawable for the mode; the buy-state branches further down set it again
		// for most rows.
		if (isShuaTi == 2) {
			holder.tvPractice.setDrawRight(R.attr.new_btn_analytical_normal);
		} else {
			holder.tvPractice.setDrawRight(R.attr.new_btn_practice_normal);
		}

		// The star rating is visible only in mode 1, which also changes the connector height
		// measured in the posted Runnable below.
		if (isShuaTi != 1) {
			holder.ratingBar.setVisibility(View.GONE);
		} else {
			holder.ratingBar.setVisibility(View.VISIBLE);
		}

		if (mFlag == true) {
			holder.tvPractice.setVisibility(View.VISIBLE);
		} else {
			holder.tvPractice.setVisibility(View.GONE);
		}

		final TreeElementInfo treeElement = treeElementList.get(position);
		// nElement is the following row, or null for the last row; it tells whether a sub-level
		// row is the last one before the next top-level group.
		TreeElementInfo nElement = null;
		if ((treeElementList.size() - 1) > position) {
			nElement = treeElementList.get(position + 1);
		}
		// The four checks below run in order and later ones override earlier ones. An expanded top
		// row shows IvLine2 and Line3 and hides Line4. A collapsed top row hides both IvLine lines
		// and shows Line4. A sub-level row shows IvLine1 and IvLine2. A collapsed sub-level row
		// followed by a top row or nothing hides IvLine2 and shows Line4, closing the branch.
		if (treeElement.isExpanded() && treeElement.SiteLevel == 1) {// 展开的一级数据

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
		if (treeElement.SiteLevel != 1 && !treeElement.isExpanded()
				&& (nElement == null || nElement.SiteLevel == 1)) {
			holder.IvLine1.setVisibility(View.VISIBLE);
			holder.IvLine2.setVisibility(View.INVISIBLE);
			holder.Line3.setVisibility(View.GONE);
			holder.Line4.setVisibility(View.VISIBLE);
		}
		// Whatever the checks above chose, Line3 always ends up GONE.
		holder.Line3.setVisibility(View.GONE);
		// Parents get one of four indicators depending on expanded state and whether SiteLevel is
		// 1; leaves get the plain indicator.
		if (treeElement.isHasChild()) {// 是否有子节点
			// 判断是否展开
			if (treeElement.isExpanded()) {
				// 等级
				if (treeElement.getSiteLevel() == 1) {
					holder.icon.setImageRes(R.attr.new_indicator1_expand);
				} else {
					holder.icon.setImageRes(R.attr.new_indicator2_expand);
				}

			} else {
				// 等级
				if (treeElement.getSiteLevel() == 1) {
					holder.icon.setImageRes(R.attr.new_indicator1_fold);
				} else {
					holder.icon.setImageRes(R.attr.new_indicator2_fold);
				}
			}
		} else {
			holder.icon.setImageRes(R.attr.new_indicator);
		}

		// The listeners take the node's stored position, not the getView position argument. This
		// relies on notifyExapanded keeping each stored position equal to the node's index in the
		// list.
		holder.icon
				.setOnClickListener(new TreeElementIconClickListener(context,
						treeElementList, treeElement.getPosition()));
		holder.framControl
				.setOnClickListener(new TreeElementIconClickListener(context,
						treeElementList, treeElement.getPosition()));

		// Both counts are captured as finals because the practice click listener below compares
		// them.
		final int userTotalQuestions = treeElement.getUserTotalQuestions();
		final int totalQuestions = treeElement.getTotalQuestions();
		String strQuantity = String.format(
				context.getString(R.string.tv_quantity), userTotalQuestions,
				totalQuestions);
		// Integer percentage, with the divisor forced to at least 1. Example: 7 of 30 done gives
		// 700 / 30 = 23; 0 of 0 gives 0 with no division by zero.
		holder.progressBar.setProgress(userTotalQuestions * 100
				/ Math.max(totalQuestions, 1));
		int startCount = 0;
		// Converts the node's raw score into 0 to 5 stars.
		startCount = GetStars(treeElement.getStartCount());

		holder.ratingBar.setRating(startCount);
		holder.quantity.setText(strQuantity);

		holder.caption.setText(treeElement.getExamSiteName());
		// The tag is hidden by default; only the expired branch for level-1 paid nodes shows it.
		holder.tvTag.setVisibility(View.GONE);
		// Top-level nodes: free ones show practice; paid ones show renew plus an orange tag when
		// expired (-1), a buy button when unbought (0), and practice when bought (1). Sub-level
		// nodes never show the buy button; paid ones that are expired or unbought get the disabled
		// drawable, and any other state gets the normal one.
		if (treeElement.getSiteLevel() == 1) {
			if (treeElement.IsFree == 0) {
				holder.tvBuy.setVisibility(View.GONE);
				holder.tvPractice.setVisibility(View.VISIBLE);
				holder.tvTag.setVisibility(View.GONE);
				holder.tvTag.setTextColor(Color.parseColor("#999999"));
				if (isShuaTi != 2) {
					holder.tvPractice.setDrawRight(R.attr.new_btn_practice_normal);
				} else {
					holder.tvPractice.setDrawRight(R.attr.new_btn_analytical_normal);
				}
			} else {
				if (treeElement.getBuyState() == -1) {
					holder.tvBuy.setVisibility(View.VISIBLE);
					holder.tvPractice.setVisibility(View.GONE);
					holder.tvBuy.setBackgroundResource(R.attr.new_renew);
					holder.tvTag.setVisibility(View.VISIBLE);
					holder.tvTag.setTextColor(Color.parseColor("#ff7e00"));
					holder.tvTag.setText("已过期");
				} else if (treeElement.getBuyState() == 0) {
					holder.tvBuy.setVisibility(View.VISIBLE);
					holder.tvPractice.setVisibility(View.GONE);
					holder.tvBuy.setBackgroundResource(R.attr.new_buy);
				} else if (treeElement.getBuyState() == 1) {
					holder.tvBuy.setVisibility(View.GONE);
					holder.tvPractice.setVisibility(View.VISIBLE);
					if (isShuaTi != 2) {
						holder.tvPractice.setDrawRight(R.attr.new_btn_practice_normal);
					} else {
						holder.tvPractice.setDrawRight(R.attr.new_btn_analytical_normal);
					}
				}
			}
		} else {
			// Sub-level rows rely on the parent's state, copied down by setData, to choose between
			// disabled and normal drawables.
			if (treeElement.IsFree == 0) {
				holder.tvBuy.setVisibility(View.GONE);
				holder.tvPractice.setVisibility(View.VISIBLE);
				if (isShuaTi != 2) {
					holder.tvPractice.setDrawRight(R.attr.new_btn_practice_normal);
				} else {
					holder.tvPractice.setDrawRight(R.attr.new_btn_analytical_normal);
				}
			} else {
				if (treeElement.getBuyState() == -1) {
					holder.tvBuy.setVisibility(View.GONE);
					holder.tvPractice.setVisibility(View.VISIBLE);
					if (isShuaTi != 2) {
						holder.tvPractice.setDrawRight(R.attr.new_btn_practice_disable);
					} else {
						holder.tvPractice.setDrawRight(R.attr.new_btn_analytical_disable);
					}
				} else if (treeElement.getBuyState() == 0) {
					holder.tvBuy.setVisibility(View.GONE);
					holder.tvPractice.setVisibility(View.VISIBLE);
					if (isShuaTi != 2) {
						holder.tvPractice.setDrawRight(R.attr.new_btn_practice_disable);
					} else {
						holder.tvPractice.setDrawRight(R.attr.new_btn_analytical_disable);
					}
				} else {
					holder.tvBuy.setVisibility(View.GONE);
					holder.tvPractice.setVisibility(View.VISIBLE);
					if (isShuaTi != 2) {
						holder.tvPractice.setDrawRight(R.attr.new_btn_practice_normal);
					} else {
						holder.tvPractice.setDrawRight(R.attr.new_btn_analytical_normal);
					}

				}
			}
		}

		// The purchase flow lives in the callback handed to TouristManager.onClick with the
		// arguments 1 and 10; nothing below runs unless that callback is invoked.
		holder.tvBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TouristManager.onClick(context, 1,
						10,
						new TouristManager.ClickListener() {
							@Override
							public void onClick() {

								// Records a Umeng analytics event before the payment screen opens.
								MobclickAgent.onEvent(context, "V2_5_BuyStart");
								Intent intent = new Intent(context,
										SecurePayInfo2Activity.class);
								intent.putExtra("ExamSiteId",
										treeElement.getExamSiteId());
								// Request code 273 separates the purchase result from the 546 used
								// by practice and analysis launches in the host activity's result
								// handling.
								context.startActivityForResult(
										intent,
										273);
								context.overridePendingTransition(
										R.anim.animation_right_in,
										R.anim.animation);
								// Marks three screens for refresh so they reload after a possible
								// purchase.
								ExamApplication.goRefreshVedio = true;
								ExamApplication.goRefreshHandout = true;
								ExamApplication.goRefreshSyncExercise = true;
							}
						});
			}
		});

		holder.tvPractice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters. The purchase checks come first. Then, outside mode 1, a finished
				// node (0 left) gets the restart dialog. Next, a nearly finished level-1 node gets
				// the reminder dialog, which needs 15 or fewer left and more than 15 in total.
				// Only then does the mode decide the launch. Example: 30 of 40 done leaves 10, so
				// mode 0 shows the dialog with 10. With 5 of 12 done, 7 are left but the total is
				// not above 15, so practice starts directly.
				if (treeElement.getIsFree() == 1
						&& treeElement.getBuyState() == 0) {
					MyToast.show(context, "亲，请先购买~",
							Toast.LENGTH_SHORT);
				} else if (treeElement.getIsFree() == 1
						&& treeElement.getBuyState() == -1) {
					MyToast.show(context, "已过期，请续费",
							Toast.LENGTH_SHORT);
				} else if (isShuaTi != 1
						&& (totalQuestions - userTotalQuestions) == 0) {
					mCancelDialog = new CancelDialog(context, true, 0,
							treeElement, isShuaTi);
					mCancelDialog.show();

				} else if (isShuaTi != 1
						&& treeElement.getSiteLevel() == 1
						&& (totalQuestions - userTotalQuestions) <= 15
						&& totalQuestions > 15) {
					mCancelDialog = new CancelDialog(context, false,
							totalQuestions - userTotalQuestions,
							treeElement, isShuaTi);
					mCancelDialog.show();

				} else if (isShuaTi == 0) {
					// Computed from TouristManager's static counters at click time and passed on
					// along with the arguments 1 and 5.
					boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
					TouristManager.onClick(context, 1,
							5, isShowDialog,
							new TouristManager.ClickListener() {
								@Override
								public void onClick() {
									// Mode 0 sends integer ids, IsReset 0 to continue rather than
									// restart, and ExamType 18.
									Bundle bundle = new Bundle();
									bundle.putInt("SubjectID",
											treeElement.getSubjectId());
									bundle.putString("DisplayTitle",
											treeElement.getExamSiteName());
									bundle.putString("ParseMark",
											"SpecialExercisePaperResult");
									bundle.putInt("ExamSiteId",
											treeElement.getExamSiteId());
									// 章节练习"SpecialExercisePaperResult"
									bundle.putInt("IsReset", 0);
									// Remaining and total counts for the next screen. Example: 25
									// of 40 done stores 15 and 40.
									ExamApplication.shengYuTiShu = treeElement.TotalQuestions
											- treeElement.UserTotalQuestions;
									ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
									bundle.putInt(
											"ExamType",
											18);
									ExamApplication.currentId0 = treeElement
											.getExamSiteId();
									ExamApplication.currentId = treeElement
											.getExamSiteId();
									// tag records whether the chosen node is top level (0) or a
									// sub-level (1).
									if (treeElement.getSiteLevel() == 1) {
										ExamApplication.tag = 0;
									} else {
										ExamApplication.tag = 1;
									}
									Intent intent = new Intent(
											context,
											DisplayPapersActivity.class);
									intent.putExtras(bundle);
									// A new list holding the same node objects: later expand or
									// collapse changes to the adapter's list do not alter it, but
									// field changes on nodes are shared. Both static list fields
									// end up pointing at this one copy.
									ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
									for (int i = 0; i < treeElementList
											.size(); i++) {
										ExamApplication.treeElementList0.add(treeElementList
												.get(i));
									}
									ExamApplication.treeElementList = ExamApplication.treeElementList0;

									// Every practice and analysis launch uses request code 546, so
									// the host activity cannot tell the modes apart by request
									// code.
									context.startActivityForResult(
											intent,
											546);
									context.overridePendingTransition(
											R.anim.animation_right_in,
											R.anim.animation);
									// Only mode 0 sets bShowFirst and the video refresh flag here.
									ExamApplication.bShowFirst = true;
									ExamApplication.goRefreshVedio = true;
									ExamApplication.goRefreshSyncExercise = true;
								}
							});

				} else if (isShuaTi == 1) {
					boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
					TouristManager
							.onClick(
									context,
									1,
									5,
									isShowDialog, new TouristManager.ClickListener() {
										@Override
										public void onClick() {
											// Mode 1 sends ExamType 17 with no IsReset, and leaves
											// the static counts, ids and tag untouched.
											Bundle bundle = new Bundle();
											bundle.putInt("SubjectID",
													treeElement
															.getSubjectId());
											bundle.putString("DisplayTitle",
													treeElement
															.getExamSiteName());
											bundle.putString("ParseMark",
													"SpecialExercisePaperResult");
											bundle.putInt("ExamSiteId",
													treeElement
															.getExamSiteId());
											// 章节练习"SpecialExercisePaperResult"
											bundle.putInt(
													"ExamType",
													17);
											Intent intent = new Intent(
													context,
													DisplayPapersActivity.class);
											intent.putExtras(bundle);
											ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
											for (int i = 0; i < treeElementList
													.size(); i++) {
												ExamApplication.treeElementList0.add(treeElementList
														.get(i));
											}
											ExamApplication.treeElementList = ExamApplication.treeElementList0;

											context.startActivityForResult(
													intent,
													546);
											context.overridePendingTransition(
													R.anim.animation_right_in,
													R.anim.animation);

										}
									});

				} else if (isShuaTi == 2) {
					boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
					TouristManager.onClick(context, 1,
							5, isShowDialog,
							new TouristManager.ClickListener() {
								@Override
								public void onClick() {

									// Mode 2 sends SubjectID and ExamSiteId as strings rather than
									// ints, adds AnalysisModle, and opens DisplayAnalysisActivity
									// with ExamType 26.
									Bundle bundle = new Bundle();
									bundle.putString("SubjectID",
											treeElement.getSubjectId() + "");
									bundle.putString("DisplayTitle",
											treeElement.getExamSiteName());
									bundle.putString("ParseMark",
											"SpecialExercisePaperResult");
									bundle.putString("ExamSiteId",
											treeElement.getExamSiteId() + "");
									// 章节练习"SpecialExercisePaperResult"
									bundle.putInt("IsReset", 0);
									ExamApplication.shengYuTiShu = treeElement.TotalQuestions
											- treeElement.UserTotalQuestions;
									ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
									bundle.putInt(
											"ExamType",
											26);
									ExamApplication.currentId0 = treeElement
											.getExamSiteId();
									ExamApplication.currentId = treeElement
											.getExamSiteId();
									if (treeElement.getSiteLevel() == 1) {
										ExamApplication.tag = 0;
									} else {
										ExamApplication.tag = 1;
									}
									bundle.putBoolean("AnalysisModle", true);
									Intent intent = new Intent(context,
											DisplayAnalysisActivity.class);
									ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
									for (int i = 0; i < treeElementList.size(); i++) {
										ExamApplication.treeElementList0.add(treeElementList
												.get(i));
									}
									ExamApplication.treeElementList = ExamApplication.treeElementList0;

									intent.putExtras(bundle);
									context.startActivityForResult(
											intent,
											546);
									context.overridePendingTransition(
											R.anim.animation_right_in,
											R.anim.animation);

								}
							});

				}
			}
		});
		// A final copy so the Runnable can capture the holder.
		final ViewHolder holder1 = holder;
		// Posted so that it runs after layout, when child heights are measured. It sizes IvLine2
		// to span the row below the icon. The result is cached on the node, where -1 means not yet
		// measured, so the first measurement wins even when the view is later recycled.
		holder.framControl.post(new Runnable() {

			@Override
			public void run() {
				int height = 0;

				if (treeElement.getHeight() == -1) {
					int controlHeight = getHeight();
					// Row height minus 17dp minus the icon height. Example at density 2: 160 - 34
					// - 40 = 86 px.
					int bottomHeight = controlHeight - Utils.dip2px(context, 17) - holder1.icon.getHeight();
					height = bottomHeight;
					treeElement.setHeight(bottomHeight);

				} else {
					height = treeElement.getHeight();
				}
				// Replaces the height in the line's existing params and sets them back so the view
				// lays out again.
				ViewGroup.LayoutParams linearParams = holder1.IvLine2.getLayoutParams();
				linearParams.height = height;
				holder1.IvLine2.setLayoutParams(linearParams);
			}
			
			// Adds up the row's content heights instead of reading the row's own height. It starts
			// at 61dp plus the quantity and caption heights, adds the progress bar if not GONE,
			// and adds the rating bar or else subtracts 16dp. It then adds the tag if shown.
			// Example at density 2: 122 + 30 + 40 = 192, minus 32 with stars hidden = 160.
			private int getHeight() {
				int controlHeight = Utils.dip2px(context, 61) + holder1.quantity.getHeight() + holder1.caption.getHeight();
				if(holder1.progressBar.getVisibility() != View.GONE) {
					controlHeight += holder1.progressBar.getHeight();
				}
				if(holder1.ratingBar.getVisibility() != View.GONE) {
					controlHeight += holder1.ratingBar.getHeight();
				} else {
					controlHeight -= Utils.dip2px(context, 16);
				}
				
				if(holder1.tvTag.getVisibility() != View.GONE) {
					controlHeight += holder1.tvTag.getHeight();
				} 
				return controlHeight;
			}
		});
		return convertView;
	}

	/**
	 * 获取星星 20以内显示1颗星 20-40显示2颗星 40-60显示3颗星 60-80显示4颗星 80-100显示5颗星
	 * */
	private int GetStars(int data) {
		// Values below 0 or above 100 fall through every branch and give 0, the same as 0.
		// Example: 20 gives 1, 21 gives 2, 45 gives 3.
		int count = 0;
		if (data == 0) {
			count = 0;
		} else if (data > 0 && data <= 20) {
			count = 1;
		} else if (data > 20 && data <= 40) {
			count = 2;
		} else if (data > 40 && data <= 60) {
			count = 3;
		} else if (data > 60 && data <= 80) {
			count = 4;
		} else if (data > 80 && data <= 100) {
			count = 5;
		}
		return count;
	}

	public void notifyExapanded(int position) {
		// A position at or past the end is ignored. Nesting is tracked with getLevel, not
		// SiteLevel, and the caller must still call notifyDataSetChanged.
		if (treeElementList.size() > position) {
			if (treeElementList.get(position).isExpanded()) {
				// Collapse: collects following rows with a deeper level and stops at the first row
				// at the same or a shallower level. Expanded grandchildren go with their parent.
				treeElementList.get(position).setExpanded(false);

				TreeElementInfo elemenet = treeElementList.get(position);
				ArrayList<TreeElementInfo> mArray = new ArrayList<TreeElementInfo>();
				for (int i = position + 1; i < treeElementList.size()
						&& elemenet.getLevel() < treeElementList.get(i)
								.getLevel(); i++) {
					mArray.add(treeElementList.get(i));
				}
				treeElementList.removeAll(mArray);
				// Rows after the node shift up, so their stored positions are renumbered to match
				// their new indices; rows before it keep theirs.
				for (int i = position + 1; i < treeElementList.size(); i++) {
					treeElementList.get(i).setPosition(i);
				}
			} else {
				TreeElementInfo obj = treeElementList.get(position);
				obj.setExpanded(true);// 展开
				int level = obj.getLevel();
				int newLevel = level + 1;
				// Expand assumes a non-null child list that is an ArrayList; the tap listener only
				// calls this for nodes with children. Children are inserted right after the node,
				// one level deeper and collapsed.
				ArrayList<TreeElementInfo> tempList = (ArrayList<TreeElementInfo>) obj
						.getChildList();
				// Example: [A, B] with A expanding to a1 and a2 becomes [A, a1, a2, B], with
				// positions 1, 2 and 3 reassigned below.
				for (int i = 0; i < tempList.size(); i++) {
					TreeElementInfo element = tempList.get(i);
					element.setLevel(newLevel);
					element.setExpanded(false);
					treeElementList.add(
							position + i + 1, element);
				}
				for (int i = position + 1; i < treeElementList.size(); i++) {
					treeElementList.get(i).setPosition(i);// 设置子节点的position
				}
			}
		}
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView caption;
		TextView Line3, Line4;
		View IvLine1, IvLine2;
		ColorImageView icon;
		ColorTextView tvPractice;
		RatingBar ratingBar;
		ProgressBar progressBar;
		TextView quantity;
		View framControl;
		ColorButton tvBuy;
		TextView tvTag;
	}

	@Override
	public int getCount() {
		return treeElementList.size();

	}

	@Override
	public Object getItem(int arg0) {
		// Hands back the position itself, boxed as an Integer, not the node.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Bound per row with the shared list and the node's stored position. Leaves toast their name;
	 * parents toggle through notifyExapanded and then refresh the adapter.
	 */
	public class TreeElementIconClickListener implements View.OnClickListener {

		private Context context;
		private List<TreeElementInfo> treeElementList;
		private int position;

		public TreeElementIconClickListener(Context mContext,
				List<TreeElementInfo> treeElementList, int position) {
			this.context = mContext;
			this.treeElementList = treeElementList;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The stored position indexes the current list, so it only finds the right node if
			// notifyExapanded has kept positions renumbered.
			if (!treeElementList.get(position).isHasChild()) {
				MyToast.show(context, treeElementList.get(position).getExamSiteName(), Toast.LENGTH_SHORT);
			}else{
				notifyExapanded(position);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 开始考试
	 */
	public void beginExam(int isShuaTi, int iZhiNeng) {
		// Set before the search, so the refresh flag is raised even when no node matches.
		ExamApplication.goRefreshSyncExercise = true;
		TreeElementInfo treeElement = null;
		// Searches the flat list and two levels of child lists for the matching ExamSiteId without
		// stopping early, so the last match wins. An expanded child appears both in the flat list
		// and in its parent's child list; both refer to the same object.
		for (int i = 0; i < treeElementList.size(); i++) {
			if (treeElementList.get(i).getExamSiteId() == iZhiNeng) {
				treeElement = treeElementList.get(i);
			} else {
				List<TreeElementInfo> childList = treeElementList.get(i)
						.getChildList();
				if (childList != null) {
					for (int j = 0; j < childList.size(); j++) {
						if (childList.get(j).getExamSiteId() == iZhiNeng) {
							treeElement = childList.get(j);
						} else {
							List<TreeElementInfo> childchildList = childList
									.get(j).getChildList();
							if (childchildList != null) {
								for (int z = 0; z < childchildList.size(); z++) {
									if (childchildList.get(z).getExamSiteId() == iZhiNeng) {
										treeElement = childchildList.get(z);
									}
								}
							}
						}
					}
				}
			}
		}
		// No node matches the id, so a toast is shown instead of launching.
		if (treeElement == null) {
			MyToast.show(context, "停用", Toast.LENGTH_SHORT);
		} else {

			int userTotalQuestions = treeElement.getUserTotalQuestions();
			int totalQuestions = treeElement.getTotalQuestions();
			// Same check order as the practice button, but a direct launch skips TouristManager.
			// The isShuaTi parameter hides the field here; a dialog opened from here still reads
			// the adapter's field when its positive button is pressed.
			if (treeElement.getIsFree() == 1
					&& treeElement.getBuyState() == 0) {
				MyToast.show(context,"亲，请先购买~",
						Toast.LENGTH_SHORT);
			} else if (treeElement.getIsFree() == 1
					&& treeElement.getBuyState() == -1) {
				MyToast.show(context, "已过期，请续费",
						Toast.LENGTH_SHORT);
			} else if (isShuaTi != 1
					&& (totalQuestions - userTotalQuestions) == 0) {
				mCancelDialog = new CancelDialog(context, true, 0,
						treeElement, isShuaTi);
				mCancelDialog.show();
			} else if (isShuaTi != 1
					&& treeElement.getSiteLevel() == 1
					&& (totalQuestions - userTotalQuestions) <= 15
					&& totalQuestions > 15) {
				mCancelDialog = new CancelDialog(context, false,
						totalQuestions - userTotalQuestions, treeElement,
						isShuaTi);
				mCancelDialog.show();
			} else {
				// Builds the same extras per mode as the practice button. A mode outside 0 to 2
				// builds a bundle and launches nothing.
				Bundle bundle = new Bundle();
				if (isShuaTi == 0) {
					bundle.putInt("SubjectID", treeElement.getSubjectId());
					bundle.putString("DisplayTitle", treeElement.getExamSiteName());
					bundle.putString("ParseMark", "SpecialExercisePaperResult");
					bundle.putInt("ExamSiteId", treeElement.getExamSiteId());
					// 章节练习"SpecialExercisePaperResult"
					bundle.putInt("IsReset", 0);
					ExamApplication.shengYuTiShu = treeElement.TotalQuestions
							- treeElement.UserTotalQuestions;
					ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
					bundle.putInt("ExamType",
							18);
					ExamApplication.currentId0 = treeElement.getExamSiteId();
					ExamApplication.currentId = treeElement.getExamSiteId();
					if (treeElement.getSiteLevel() == 1) {
						ExamApplication.tag = 0;
					} else {
						ExamApplication.tag = 1;
					}
					Intent intent = new Intent(context,
							DisplayPapersActivity.class);
					intent.putExtras(bundle);
					ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
					for (int i = 0; i < treeElementList.size(); i++) {
						ExamApplication.treeElementList0
								.add(treeElementList.get(i));
					}
					ExamApplication.treeElementList = ExamApplication.treeElementList0;

					context.startActivityForResult(intent, 546);
					context.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
					ExamApplication.bShowFirst = true;
					ExamApplication.goRefreshVedio = true;
					ExamApplication.goRefreshSyncExercise = true;
				} else if (isShuaTi == 1) {
					bundle.putInt("SubjectID", treeElement.getSubjectId());
					bundle.putString("DisplayTitle", treeElement.getExamSiteName());
					bundle.putString("ParseMark", "SpecialExercisePaperResult");
					bundle.putInt("ExamSiteId", treeElement.getExamSiteId());
					// 章节练习"SpecialExercisePaperResult"
					bundle.putInt("ExamType",17);
					Intent intent = new Intent(context, DisplayPapersActivity.class);
					intent.putExtras(bundle);
					ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
					for (int i = 0; i < treeElementList.size(); i++) {
						ExamApplication.treeElementList0.add(treeElementList.get(i));
					}
					ExamApplication.treeElementList = ExamApplication.treeElementList0;

					context.startActivityForResult(intent,
							546);
					context.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				} else if (isShuaTi == 2) {
					bundle.putString("SubjectID", treeElement.getSubjectId() + "");
					bundle.putString("DisplayTitle", treeElement.getExamSiteName());
					bundle.putString("ParseMark", "SpecialExercisePaperResult");
					bundle.putString("ExamSiteId", treeElement.getExamSiteId() + "");
					// 章节练习"SpecialExercisePaperResult"
					bundle.putInt("IsReset", 0);
					ExamApplication.shengYuTiShu = treeElement.TotalQuestions
							- treeElement.UserTotalQuestions;
					ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
					bundle.putInt("ExamType",26);
					ExamApplication.currentId0 = treeElement.getExamSiteId();
					ExamApplication.currentId = treeElement.getExamSiteId();
					if (treeElement.getSiteLevel() == 1) {
						ExamApplication.tag = 0;
					} else {
						ExamApplication.tag = 1;
					}
					bundle.putBoolean("AnalysisModle", true);
					Intent intent = new Intent(context,DisplayAnalysisActivity.class);
					ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
					for (int i = 0; i < treeElementList.size(); i++) {
						ExamApplication.treeElementList0.add(treeElementList.get(i));
					}
					ExamApplication.treeElementList = ExamApplication.treeElementList0;

					intent.putExtras(bundle);
					context.startActivityForResult(intent,
							546);
					context.overridePendingTransition(
							R.anim.animation_right_in, R.anim.animation);
				}
			}
		}
	}

	/**
	 * Confirmation dialog with two uses. bOver true means the node is finished and the positive
	 * button restarts it; false means some questions remain and the positive button continues.
	 */
	class CancelDialog extends Dialog implements
			View.OnClickListener {
		TextView tvNegative;
		TextView tvPositive;

		boolean bOver = false;
		int number = 0;

		TreeElementInfo treeElement;
		Activity content;

		public CancelDialog(Activity context, boolean tag, int number,
				TreeElementInfo treeElement, final int isShuaTi) {
			// requestWindowFeature must come before setContentView, which Android requires for
			// window features, and the window is sized to fill the screen.
			super(context, R.style.upgrade_dialog);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// The isShuaTi argument only picks the positive button's text; onClick reads the
			// adapter's isShuaTi field.
			bOver = tag;
			this.number = number;
			this.treeElement = treeElement;
			setContentView(R.layout.new_view_dialog);

			TextView tv_Title = (TextView) findViewById(R.id.tv_message);
			TextView btn_cacel = (TextView) findViewById(R.id.btn_negative);
			TextView btn_ok = (TextView) findViewById(R.id.btn_positive);

			// The finished message differs for a top-level node and a sub-level one.
			if (tag) {
				if (treeElement.getSiteLevel() == 1) {
					tv_Title.setText("恭喜您：本章节已经做完，"
							+ "\n" + "距离成功又进了一步！");
				} else {
					tv_Title.setText("恭喜您：本小节已经做完，"
							+ "\n" + "距离成功又进了一步！");
				}
				btn_cacel.setText("取消");

				btn_ok.setText("再刷一次");
			} else {
				// Html.fromHtml lets the remaining count show in a highlighted color inside the
				// message.
				tv_Title.setText(Html.fromHtml("提醒您：还剩  <font color='#ff8800'>"
						+ number + " </font>道题<br>马上达到终点，加油！"));
				btn_cacel.setText("取消");
				if(isShuaTi == 2) {
					btn_ok.setText("继续看题");
				} else {
					btn_ok.setText("继续做题");
				}
			}

			// Only the two buttons can close the dialog.
			this.setCanceledOnTouchOutside(false);

			content = context;
			// The no-argument helper below wires both buttons to this dialog's onClick.
			findViewById();
		}

		private void findViewById() {
			tvNegative = (TextView) findViewById(R.id.btn_negative);
			tvPositive = (TextView) findViewById(R.id.btn_positive);

			tvNegative.setOnClickListener(this);
			tvPositive.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Both buttons dismiss through the adapter's mCancelDialog field. The positive button
			// then repeats the purchase checks, because the node's state may have changed while
			// the dialog was open.
			switch (v.getId()) {
			case R.id.btn_negative:
				mCancelDialog.dismiss();
				break;
			case R.id.btn_positive:
				ExamApplication.goRefreshSyncExercise = true;
				mCancelDialog.dismiss();
				// Restart branch: every mode sends IsReset 1, and modes 0 and 2 set the remaining
				// count to the full total.
				if (bOver) {// 已做完
					if (treeElement.getIsFree() == 1
							&& treeElement.getBuyState() == 0) {
						MyToast.show(context, "亲，请先购买~",
								Toast.LENGTH_SHORT);
					} else if (treeElement.getIsFree() == 1
							&& treeElement.getBuyState() == -1) {
						MyToast.show(context, "已过期，请续费",
								Toast.LENGTH_SHORT);
					} else if (isShuaTi == 0) {
						boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
						TouristManager
								.onClick(
										context,
										1,
										5,
										isShowDialog, new TouristManager.ClickListener() {

											@Override
											public void onClick() {
												Bundle bundle = new Bundle();
												bundle.putInt("SubjectID",
														treeElement
																.getSubjectId());
												bundle.putString("DisplayTitle",
														treeElement
																.getExamSiteName());
												bundle.putString("ParseMark",
														"SpecialExercisePaperResult");
												bundle.putInt("ExamSiteId",
														treeElement
																.getExamSiteId());
												// 章节练习"SpecialExercisePaperResult"
												bundle.putInt("IsReset", 1);
												// Restarting counts every question again. Example:
												// 40 of 40 done stores 40 remaining and 40 in total.
												ExamApplication.shengYuTiShu = treeElement.TotalQuestions;
												ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
												bundle.putInt(
														"ExamType",
														18);
												ExamApplication.currentId0 = treeElement
														.getExamSiteId();
												ExamApplication.currentId = treeElement
														.getExamSiteId();
												if (treeElement.getSiteLevel() == 1) {
													ExamApplication.tag = 0;
												} else {
													ExamApplication.tag = 1;
												}
												Intent intent = new Intent(
														context,
														DisplayPapersActivity.class);
												intent.putExtras(bundle);

												ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
												for (int i = 0; i < treeElementList
														.size(); i++) {
													ExamApplication.treeElementList0.add(treeElementList
															.get(i));
												}
												ExamApplication.treeElementList = ExamApplication.treeElementList0;

												context.startActivityForResult(
														intent,
														546);
												context.overridePendingTransition(
														R.anim.animation_right_in,
														R.anim.animation);
												ExamApplication.bShowFirst = true;
												ExamApplication.goRefreshVedio = true;
												ExamApplication.goRefreshSyncExercise = true;
											}
										});
					} else if (isShuaTi == 1) {
						
						boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
						TouristManager
								.onClick(
										context,
										1,
										5,
										isShowDialog,
										new TouristManager.ClickListener() {

											@Override
											public void onClick() {
												Bundle bundle = new Bundle();
												bundle.putInt("SubjectID",
														treeElement
																.getSubjectId());
												bundle.putString("DisplayTitle",
														treeElement
																.getExamSiteName());
												bundle.putInt("IsReset", 1);
												bundle.putString("ParseMark",
														"SpecialExercisePaperResult");
												bundle.putInt("ExamSiteId",
														treeElement
																.getExamSiteId());
												// 章节练习"SpecialExercisePaperResult"
												bundle.putInt(
														"ExamType",
														17);
												Intent intent = new Intent(
														context,
														DisplayPapersActivity.class);
												intent.putExtras(bundle);

												ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
												for (int i = 0; i < treeElementList
														.size(); i++) {
													ExamApplication.treeElementList0.add(treeElementList
															.get(i));
												}
												ExamApplication.treeElementList = ExamApplication.treeElementList0;

												context.startActivityForResult(
														intent,
														546);
												context.overridePendingTransition(
														R.anim.animation_right_in,
														R.anim.animation);

											}
										});
					} else if (isShuaTi == 2) {
						boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
						TouristManager
								.onClick(
										context,
										1,
										5,
										isShowDialog, new TouristManager.ClickListener() {

											@Override
											public void onClick() {
												
												Bundle bundle = new Bundle();
												bundle.putString("SubjectID",
														treeElement
																.getSubjectId()
																+ "");
												bundle.putString("DisplayTitle",
														treeElement
																.getExamSiteName());
												bundle.putString("ParseMark",
														"SpecialExercisePaperResult");
												bundle.putString("ExamSiteId",
														treeElement
																.getExamSiteId()
																+ "");
												// 章节练习"SpecialExercisePaperResult"
												bundle.putInt("IsReset", 1);
												ExamApplication.shengYuTiShu = treeElement.TotalQuestions;
												ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
												bundle.putInt(
														"ExamType",
														26);
												ExamApplication.currentId0 = treeElement
														.getExamSiteId();
												ExamApplication.currentId = treeElement
														.getExamSiteId();
												if (treeElement.getSiteLevel() == 1) {
													ExamApplication.tag = 0;
												} else {
													ExamApplication.tag = 1;
												}
												bundle.putBoolean(
														"AnalysisModle", true);
												Intent intent = new Intent(
														context,
														DisplayAnalysisActivity.class);
												intent.putExtras(bundle);
												ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
												for (int i = 0; i < treeElementList
														.size(); i++) {
													ExamApplication.treeElementList0.add(treeElementList
															.get(i));
												}
												ExamApplication.treeElementList = ExamApplication.treeElementList0;

												context.startActivityForResult(
														intent,
														546);
												context.overridePendingTransition(
														R.anim.animation_right_in,
														R.anim.animation);
															
											}
										});
					}
				} else {// 剩余题目不足15
					// Continue branch: IsReset 0, with the remaining count worked out from total
					// minus done, as on the row buttons.
					if (treeElement.getIsFree() == 1
							&& treeElement.getBuyState() == 0) {
						MyToast.show(context,
								"亲，请先购买~", Toast.LENGTH_SHORT);
					} else if (treeElement.getIsFree() == 1
							&& treeElement.getBuyState() == -1) {
						MyToast.show(context, "已过期，请续费",
								Toast.LENGTH_SHORT);
					} else if (isShuaTi == 0) {
						boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
						TouristManager.onClick(context,
								1,
								5,
								isShowDialog, new TouristManager.ClickListener() {

									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putInt("SubjectID",
												treeElement.getSubjectId());
										bundle.putString("DisplayTitle",
												treeElement.getExamSiteName());
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putInt("ExamSiteId",
												treeElement.getExamSiteId());
										// 章节练习"SpecialExercisePaperResult"
										bundle.putInt("IsReset", 0);
										ExamApplication.shengYuTiShu = treeElement.TotalQuestions
												- treeElement.UserTotalQuestions;
										ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
										bundle.putInt(
												"ExamType",
												18);
										ExamApplication.currentId0 = treeElement
												.getExamSiteId();
										ExamApplication.currentId = treeElement
												.getExamSiteId();
										if (treeElement.getSiteLevel() == 1) {
											ExamApplication.tag = 0;
										} else {
											ExamApplication.tag = 1;
										}
										
										// Modes 0 and 1 here hand the bundle to
										// IntentUtil.startDisplayPapersAcitvity instead of
										// building the Intent and request code in this class. Mode
										// 0 here also sets neither bShowFirst nor the refresh
										// flags.
										ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
										for (int i = 0; i < treeElementList.size(); i++) {
											ExamApplication.treeElementList0.add(treeElementList.get(i));
										}
										ExamApplication.treeElementList = ExamApplication.treeElementList0;
										IntentUtil.startDisplayPapersAcitvity(context, bundle);
									}
								});

					} else if (isShuaTi == 1) {
						boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
						TouristManager.onClick(context,
								1,
								5,
								isShowDialog, new TouristManager.ClickListener() {

									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putInt("SubjectID",
												treeElement.getSubjectId());
										bundle.putString("DisplayTitle",
												treeElement.getExamSiteName());
										bundle.putInt("IsReset", 0);
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putInt("ExamSiteId",
												treeElement.getExamSiteId());
										// 章节练习"SpecialExercisePaperResult"
										bundle.putInt("ExamType",
												17);
										
										
										ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
										for (int i = 0; i < treeElementList.size(); i++) {
											ExamApplication.treeElementList0.add(treeElementList.get(i));
										}
										ExamApplication.treeElementList = ExamApplication.treeElementList0;
										IntentUtil.startDisplayPapersAcitvity(context, bundle);

									}
								});

					} else {
						// Any mode other than 0 or 1 takes the analysis route.
						boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
						TouristManager.onClick(context,
								1,
								5,
								isShowDialog, new TouristManager.ClickListener() {

									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putString("SubjectID",
												treeElement.getSubjectId()
														+ "");
										bundle.putString("DisplayTitle",
												treeElement.getExamSiteName());
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putString("ExamSiteId",
												treeElement.getExamSiteId()
														+ "");
										// 章节练习"SpecialExercisePaperResult"
										bundle.putInt("IsReset", 0);
										ExamApplication.shengYuTiShu = treeElement.TotalQuestions
												- treeElement.UserTotalQuestions;
										ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
										bundle.putInt(
												"ExamType",
												26);
										ExamApplication.currentId0 = treeElement
												.getExamSiteId();
										ExamApplication.currentId = treeElement
												.getExamSiteId();
										if (treeElement.getSiteLevel() == 1) {
											ExamApplication.tag = 0;
										} else {
											ExamApplication.tag = 1;
										}
										bundle.putBoolean("AnalysisModle", true);
										Intent intent = new Intent(
												context,
												DisplayAnalysisActivity.class);
										intent.putExtras(bundle);

										ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
										for (int i = 0; i < treeElementList
												.size(); i++) {
											ExamApplication.treeElementList0.add(treeElementList
													.get(i));
										}
										ExamApplication.treeElementList = ExamApplication.treeElementList0;

										context.startActivityForResult(
												intent,
												546);
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
									}
								});

					}
				}

				break;
			default:
				break;
			}
		}
	}

}
