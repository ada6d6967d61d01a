/*
 * Backs a ListView with a flattened exam-site tree: the list holds the visible TreeElementInfo
 * rows in display order, and expanding or collapsing a row splices its children into or out of
 * that same list. getView binds each row's connector lines, fold indicator, progress, stars and
 * buy or practice buttons from the element and from the mode value isShuaTi, which is compared
 * against 0, 1 and 2. The practice button and beginExam apply the same gates (unpaid, expired,
 * finished, nearly finished) before launching DisplayPapersActivity or DisplayAnalysisActivity,
 * and CancelDialog handles the finished and nearly-finished cases. Before each launch the visible
 * list is copied into static fields on ExamApplication.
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

public class SyncBookTreeViewAdapter2 extends BaseAdapter {

	/**
	 * Rows currently shown, in display order. setList swaps this list, and notifyExapanded mutates
	 * it in place, so anything else holding the same list object sees the expansions too.
	 */
	public List<TreeElementInfo> treeElementList;
	private LayoutInflater mInflater;
	/**
	 * Kept as an Activity rather than a Context because launches need startActivityForResult and
	 * overridePendingTransition.
	 */
	private Activity context;
	/**
	 * When false the practice button starts hidden, but the buy-state branches in getView reset
	 * its visibility for most rows.
	 */
	private boolean mFlag;
	/**
	 * Latest dialog created by the practice button or beginExam; CancelDialog.onClick dismisses
	 * whatever this field holds.
	 */
	private CancelDialog mCancelDialog;
	/**
	 * Mode value: 1 shows star ratings and skips the finished and nearly-finished dialogs, 2 uses
	 * analysis icons and opens DisplayAnalysisActivity, and 0 opens practice papers with ExamType
	 * 18.
	 */
	private int isShuaTi = 0;
	

	public SyncBookTreeViewAdapter2(Activity context, int list,
			List<TreeElementInfo> treeElementList, boolean flag, int shuati) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.treeElementList = treeElementList;
		this.mFlag = flag;
		this.isShuaTi = shuati;
		// Buy state is propagated right away, so treeElementList must not be null when the adapter
		// is built.
		setData();
	}

	/**
	 * Replaces the rows and the mode and re-propagates buy state; it does not call
	 * notifyDataSetChanged, so the caller must do that for the ListView to redraw.
	 */
	public void setList(List<TreeElementInfo> treeElementList, int shuati) {
		this.treeElementList = treeElementList;
		isShuaTi = shuati;
		setData();
	}

	/**
	 * Copies each listed row's BuyState field down to its children and grandchildren through
	 * setBuyState, so nested sites follow their ancestor's purchase status. Only two levels below
	 * each listed row are touched, and an expanded child that is itself in the list pushes its own
	 * state down when the loop reaches it.
	 */
	private void setData() {
		for (int i = 0; i < treeElementList.size(); i++) {
			TreeElementInfo item = treeElementList.get(i);
			if (item.getChildList() != null) {
				for (int j = 0; j < item.getChildList().size(); j++) {
					item.getChildList().get(j).setBuyState(item.BuyState);
					if (item.getChildList().get(j).getChildList() != null) {
						for (int k = 0; k < item.getChildList().get(j).getChildList().size(); k++) {
							item.getChildList().get(j).getChildList().get(k)
									.setBuyState(item.BuyState);
						}
					}
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Holder reuse: views are looked up once per inflated row and kept in the tag, so every
		// property set below must be set on every bind, because a recycled row keeps whatever the
		// previous element left.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.new_adapter_syncbook_item2, null);
			holder = new ViewHolder();
			holder.caption = (TextView) convertView.findViewById(R.id.caption);
			holder.icon = (ColorImageView) convertView.findViewById(R.id.icon);
			holder.IvLine1 = convertView.findViewById(R.id.line1);
			holder.IvLine2 = convertView.findViewById(R.id.line2);
			holder.Line3 = (TextView) convertView.findViewById(R.id.line3);
			holder.Line4 = (TextView) convertView.findViewById(R.id.line4);
			holder.tvPractice = (ColorTextView) convertView
					.findViewById(R.id.btn_practice);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rating);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress);
			holder.quantity=(TextView) convertView
					.findViewById(R.id.quantity);
			holder.framControl=convertView.findViewById(R.id.fram_control);
			holder.tvBuy=(ColorButton) convertView.findViewById(R.id.btn_buy);
			holder.tvTag=(TextView) convertView.findViewById(R.id.sync_item_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Default trailing icon by mode; the buy-state branches further down may replace it.
		if(isShuaTi == 2){
			holder.tvPractice
			.setDrawRight(R.attr.new_btn_analytical_normal);
		}else{
			holder.tvPractice
			.setDrawRight(R.attr.new_btn_practice_disable2);
		}
		
		if (isShuaTi != 1) {
			holder.ratingBar.setVisibility(View.GONE);
		} else {
			holder.ratingBar.setVisibility(View.VISIBLE);
		}
		if (mFlag) {
			holder.tvPractice.setVisibility(View.VISIBLE);
		} else {
			holder.tvPractice.setVisibility(View.GONE);
		}
		// The next row tells whether a non-level-1 row is the last of its group; the bounds check
		// leaves treeElement2 null for the final row.
		final TreeElementInfo treeElement = treeElementList.get(position);
		TreeElementInfo treeElement2 = null;
		if (treeElementList.size()-1 > position) {
			treeElement2 = treeElementList.get(position+1);
		}
		
		// Connector lines depend on SiteLevel, not on the tree depth from getLevel. Example: a
		// collapsed level-2 row followed by a level-1 row, or by nothing, matches both the third
		// and the fourth block; the fourth runs later and wins, hiding IvLine2 and showing Line4.
		if(treeElement.isExpanded()&&treeElement.SiteLevel==1){
			holder.IvLine1.setVisibility(View.INVISIBLE);
			holder.IvLine2.setVisibility(View.VISIBLE);
			holder.Line3.setVisibility(View.VISIBLE);
			holder.Line4.setVisibility(View.GONE);
		}
		if(!treeElement.isExpanded()&&treeElement.SiteLevel==1){
			holder.IvLine1.setVisibility(View.INVISIBLE);
			holder.IvLine2.setVisibility(View.INVISIBLE);
			holder.Line3.setVisibility(View.GONE);
			holder.Line4.setVisibility(View.VISIBLE);
		}
		if(treeElement.SiteLevel!=1){
			holder.IvLine1.setVisibility(View.VISIBLE);
			holder.IvLine2.setVisibility(View.VISIBLE);
			holder.Line3.setVisibility(View.VISIBLE);
			holder.Line4.setVisibility(View.GONE);
		}
		if(treeElement.SiteLevel!=1&&!treeElement.isExpanded()&&(treeElement2==null||treeElement2.SiteLevel==1)){
			holder.IvLine1.setVisibility(View.VISIBLE);
			holder.IvLine2.setVisibility(View.INVISIBLE);
			holder.Line3.setVisibility(View.GONE);
			holder.Line4.setVisibility(View.VISIBLE);
		}
		// Whatever the blocks above chose, Line3 is always hidden after this point.
		holder.Line3.setVisibility(View.GONE);
		// Fold indicator: a leaf gets the plain indicator; otherwise expanded or folded, combined
		// with level 1 or deeper, picks one of four themed attributes.
		if (treeElement.isHasChild()) {
			if (treeElement.isExpanded()) {
				if(treeElement.getSiteLevel()==1){
					holder.icon.setImageRes(R.attr.new_indicator1_expand);
				}else{
					holder.icon.setImageRes(R.attr.new_indicator2_expand);
				}
			} else {
				if(treeElement.getSiteLevel()==1){
					holder.icon.setImageRes(R.attr.new_indicator1_fold);
				}else{
					holder.icon.setImageRes(R.attr.new_indicator2_fold);
				}
			}
		} else {
			holder.icon.setImageRes(R.attr.new_indicator);
		}
		// Both listeners take the element's stored position, not the position argument, so
		// notifyExapanded must keep setPosition in step with the list indexes.
		holder.icon.setOnClickListener(new TreeElementIconClickListener(context,
				treeElementList, treeElement.getPosition()));
		holder.framControl.setOnClickListener(new TreeElementIconClickListener(context,
				treeElementList, treeElement.getPosition()));
		// Counts are read once per bind and captured by the practice click handler, so that
		// handler sees these values, not later updates.
		int UserCount = treeElement.getUserTotalQuestions();
		int QuesCount = treeElement.getTotalQuestions();
		String strQuantity = String.format(
				context.getString(R.string.tv_quantity), UserCount, QuesCount);
		// Integer percent with the divisor floored at 1, so a site with no questions shows 0
		// instead of throwing. Example: 30 of 120 done gives 3000 / 120 = 25.
		holder.progressBar.setProgress(UserCount*100 / Math.max(QuesCount, 1));
		// 星星显示
		int startCount = GetStars(treeElement.getStartCount());
		holder.ratingBar.setRating(startCount);
		holder.quantity.setText(strQuantity);
		holder.caption.setText(treeElement.getExamSiteName());
		
		// Hidden first so that only the expired level-1 branch shows the tag.
		holder.tvTag.setVisibility(View.GONE);
		// Level-1 rows can show a buy or renew button; deeper rows never do and only vary the
		// practice icon. These branches override mFlag's visibility for every row except a paid
		// level-1 row whose BuyState is outside -1..1, which keeps the earlier setting.
		if(treeElement.getSiteLevel()==1){
			if(treeElement.IsFree==0){
				holder.tvBuy.setVisibility(View.GONE);
				holder.tvPractice.setVisibility(View.VISIBLE);
				holder.tvTag.setVisibility(View.GONE);
				holder.tvTag.setTextColor(Color.parseColor("#999999"));
				if(isShuaTi!=2){
				holder.tvPractice
				.setDrawRight(R.attr.new_btn_practice_disable2);
				}else{
					holder.tvPractice
					.setDrawRight(R.attr.new_btn_analytical_normal);
				}
			}else{
				// BuyState -1 shows the renew button and the expired tag in orange, 0 shows the
				// buy button, and 1 shows the practice button.
				if(treeElement.getBuyState()==-1){
					holder.tvBuy.setVisibility(View.VISIBLE);
					holder.tvPractice.setVisibility(View.GONE);
					holder.tvBuy.setBackgroundResource(R.attr.new_renew);
					holder.tvTag.setVisibility(View.VISIBLE);
					holder.tvTag.setTextColor(Color.parseColor("#ff7e00"));
					holder.tvTag.setText("已过期");
				}else if(treeElement.getBuyState()==0){
					holder.tvBuy.setVisibility(View.VISIBLE);
					holder.tvPractice.setVisibility(View.GONE);
					holder.tvBuy.setBackgroundResource(R.attr.new_buy);
				}else if(treeElement.getBuyState()==1){
					holder.tvBuy.setVisibility(View.GONE);
					holder.tvPractice.setVisibility(View.VISIBLE);
					if(isShuaTi!=2){
						holder.tvPractice
							.setDrawRight(R.attr.new_btn_practice_disable2);
					}else{
						holder.tvPractice
						.setDrawRight(R.attr.new_btn_analytical_normal);
					}
				}
			}
		}else{
			if(treeElement.IsFree==0){
				holder.tvBuy.setVisibility(View.GONE);
				holder.tvPractice.setVisibility(View.VISIBLE);
				if(isShuaTi!=2){
					holder.tvPractice
						.setDrawRight(R.attr.new_btn_practice_disable2);
				}else{
					holder.tvPractice
					.setDrawRight(R.attr.new_btn_analytical_normal);
				}
			}else{
				// Unbought or expired sub-rows still show the practice button, with the disabled
				// analysis icon in mode 2; tapping it reaches the purchase toasts in the click
				// handler.
				if(treeElement.getBuyState()==-1){
					holder.tvBuy.setVisibility(View.GONE);
					holder.tvPractice.setVisibility(View.VISIBLE);
					if(isShuaTi!=2){
						holder.tvPractice
							.setDrawRight(R.attr.new_btn_practice_disable2);
					}else{
						holder.tvPractice
						.setDrawRight(R.attr.new_btn_analytical_disable);
					}
				}else if(treeElement.getBuyState()==0){
					holder.tvBuy.setVisibility(View.GONE);
					holder.tvPractice.setVisibility(View.VISIBLE);
					if(isShuaTi!=2){
						holder.tvPractice
							.setDrawRight(R.attr.new_btn_practice_disable2);
					}else{
						holder.tvPractice
						.setDrawRight(R.attr.new_btn_analytical_disable);
					}
				}else {
					holder.tvBuy.setVisibility(View.GONE);
					holder.tvPractice.setVisibility(View.VISIBLE);
					if(isShuaTi!=2){
					holder.tvPractice
					.setDrawRight(R.attr.new_btn_practice_disable2);
					}else{
						holder.tvPractice
						.setDrawRight(R.attr.new_btn_analytical_normal);
					}
				}
			}
		}
		holder.tvBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The pay screen opens from TouristManager's callback with request code 273 and
				// the site's ExamSiteId, and the refresh flags are raised in the same callback.
				TouristManager.onClick(context, 1, 5,
						new TouristManager.ClickListener() {

							@Override
							public void onClick() {
								MobclickAgent.onEvent(context, "V2_5_BuyStart");
								Intent intent = new Intent(context,SecurePayInfo2Activity.class);
								intent.putExtra("ExamSiteId", treeElement.getExamSiteId());
								context.startActivityForResult(intent, 273);
								context.overridePendingTransition(R.anim.animation_right_in,
										R.anim.animation);
								ExamApplication.goRefreshVedio=true;
								ExamApplication.goRefreshHandout=true;
								ExamApplication.goRefreshSyncExercise=true;
							}
						});
				
			}
		});
		
		holder.tvPractice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gate order matters: purchase toasts first, then, outside mode 1, the finished
				// dialog when nothing remains, then the reminder for level-1 rows. Example: 40
				// questions with 30 done leaves 10, which is at most 15 with a total above 15, so
				// the dialog shows 10; 12 questions with 5 done launches directly because the
				// total is not above 15.
				if ((treeElement.getIsFree()==1)&&(treeElement.getBuyState()==0)) {
					MyToast.show(context, "未购买，请充值", Toast.LENGTH_SHORT);
					
				} else if ((treeElement.getIsFree()==1)&&(treeElement.getBuyState()==-1)) {
					MyToast.show(context, "已过期，请续费", Toast.LENGTH_SHORT);
				} else if (isShuaTi != 1 && QuesCount - UserCount == 0) {
					mCancelDialog = new CancelDialog(context, true,0,treeElement,isShuaTi);
					mCancelDialog.show();
				} else if (isShuaTi != 1 && treeElement.getSiteLevel() == 1 && QuesCount
						- UserCount <= 15 && QuesCount > 15) {
					mCancelDialog = new CancelDialog(context, false, QuesCount
							- UserCount,treeElement,isShuaTi);
					mCancelDialog.show();
				}else {
					// Each mode goes through TouristManager.onClick; isShowDialog is true when
					// TouristManager.mTotalExerciseNum is not above mExerciseNum.
					if (isShuaTi==0) {
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {

									@Override
									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putInt("SubjectID",
												treeElement.getSubjectId());
										bundle.putString("DisplayTitle", treeElement
												.getExamSiteName());
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putInt("ExamSiteId",
												treeElement.getExamSiteId());
										bundle.putInt("IsReset", 0);
										// Static session state set before launch: remaining count,
										// total, the site id in both current id fields, and tag 0
										// for level-1 sites or 1 for others.
										ExamApplication.shengYuTiShu = treeElement.TotalQuestions
												- treeElement.UserTotalQuestions;
										ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
										bundle.putInt("ExamType", 18);
										ExamApplication.currentId0 = treeElement
												.getExamSiteId();
										ExamApplication.currentId = treeElement
												.getExamSiteId();
										if (treeElement.getSiteLevel() == 1) {
											ExamApplication.tag = 0;
										} else {
											ExamApplication.tag = 1;
										}
		
										Intent intent = new Intent(context,
												DisplayPapersActivity.class);
										intent.putExtras(bundle);
		
										// The copy is a new list holding the same element objects,
										// and treeElementList0 and treeElementList on
										// ExamApplication both end up pointing to that one list.
										ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();
										for (int i = 0; i < treeElementList.size(); i++) {
											ExamApplication.treeElementList0
													.add(treeElementList.get(i));
										}
										ExamApplication.treeElementList = ExamApplication.treeElementList0;
		
										context.startActivityForResult(intent, 546);
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
										ExamApplication.bShowFirst = true;
										ExamApplication.goRefreshVedio = true;
										ExamApplication.goRefreshSyncExercise=true;
									}
								});
					} else if (isShuaTi == 1) {
						// Mode 1 sends ExamType 17 and sets none of the remaining-count, id or tag
						// statics.
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {
									@Override
									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putInt("SubjectID",
												treeElement.getSubjectId());
										bundle.putString("DisplayTitle", treeElement
												.getExamSiteName());
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putInt("ExamSiteId",
												treeElement.getExamSiteId());
										bundle.putInt("ExamType", 17);
		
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
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
									}
								});
					} else if (isShuaTi == 2) {
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {
									@Override
									public void onClick() {
										Bundle bundle = new Bundle();
										// Mode 2 puts SubjectID and ExamSiteId as strings, unlike
										// modes 0 and 1, so the receiver must read them with
										// getString; AnalysisModle is set to true.
										bundle.putString("SubjectID",
												treeElement.getSubjectId()+"");
										bundle.putString("DisplayTitle", treeElement
												.getExamSiteName());
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putString("ExamSiteId",
												treeElement.getExamSiteId()+"");
										bundle.putInt("IsReset", 0);
										ExamApplication.shengYuTiShu = treeElement.TotalQuestions
												- treeElement.UserTotalQuestions;
										ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
										bundle.putInt("ExamType", 26);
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
											ExamApplication.treeElementList0
													.add(treeElementList.get(i));
										}
										ExamApplication.treeElementList = ExamApplication.treeElementList0;
		
										intent.putExtras(bundle);
		
										context.startActivityForResult(intent, 546);
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
									}
								});
					}
				}
			}
		});
		// holder is reassigned above and cannot be captured, so this final copy lets the posted
		// Runnable reach the row's views.
		final ViewHolder holderRef=holder;
		// Posted so it runs after layout, when child heights are measured. The IvLine2 length is
		// computed once per element and cached with setHeight, where -1 means not yet computed;
		// later binds reuse it even if a mode change alters which children are visible.
		holder.framControl.post(new Runnable() {
			@Override
			public void run() {
				int height=-1;
				if(treeElement.getHeight()==-1){
					// Example at density 2 with caption 40px, quantity 30px, progress 10px and
					// rating and tag gone: 122 + 30 + 40 + 10 - 32 = 170, then minus 34 and a 36px
					// icon leaves 100px.
					height=getHeight()-Utils.dip2px(context, 17)-holderRef.icon.getHeight();
					treeElement.setHeight(height);
				}else{
					height=treeElement.getHeight();
				}
				ViewGroup.LayoutParams params=holderRef.IvLine2.getLayoutParams();
				params.height=height;
				holderRef.IvLine2.setLayoutParams(params);
			}
			
			private int getHeight(){
				int height=0;
				// Starts from a fixed 61dp plus the measured text rows, adds each visible bar or
				// tag, and subtracts 16dp when the rating bar is gone.
				height+=Utils.dip2px(context, 61)+holderRef.quantity.getHeight()+holderRef.caption.getHeight();
				if(holderRef.progressBar.getVisibility()!=View.GONE){
					height+=holderRef.progressBar.getHeight();
				}
				if(holderRef.ratingBar.getVisibility()!=View.GONE){
					height+=holderRef.ratingBar.getHeight();
				}else{
					height-=Utils.dip2px(context, 16);
				}
				
				if(holderRef.tvTag.getVisibility()!=View.GONE){
					height+=holderRef.tvTag.getHeight();
				}
				return height;
			}
		});
		return convertView;
	}

	/**
	 * 返回星星指数
	 */
	private int GetStars(int data) {
		// Maps a 0..100 score to 1..5 stars in bands of 20, upper bound inclusive: 20 gives 1, 21
		// gives 2, 55 gives 3. Zero, negatives and values above 100 give 0.
		int StarCount = 0;
		if (data != 0) {
			if (data > 0 && data <= 20) {
				StarCount = 1;
			}
			if (data > 20 && data <= 40) {
				StarCount = 2;
			}
			if (data > 40 && data <= 60) {
				StarCount = 3;
			}
			if (data > 60 && data <= 80) {
				StarCount = 4;
			}
			if (data > 80 && data <= 100) {
				StarCount = 5;
			}
		}
		return StarCount;
	}

	// 响应树节点的展开和闭合操作
	public class TreeElementIconClickListener implements View.OnClickListener {
		private Context context;
		private List<TreeElementInfo> treeElementList;
		/**
		 * Index into treeElementList captured at bind time and read on click, so it must still
		 * match the row's index then.
		 */
		private int position;

		public TreeElementIconClickListener(Context context,
				List<TreeElementInfo> treeElementList, int position) {
			this.context = context;
			this.treeElementList = treeElementList;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Leaf rows only toast their name; parent rows toggle expansion and redraw the whole
			// list.
			if (!treeElementList.get(position).isHasChild()) {
				MyToast.show(context, treeElementList.get(position)
						.getExamSiteName(), Toast.LENGTH_SHORT);
			} else {
				notifyExapanded(position);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Toggles the row at seq in place, ignoring an out-of-range seq. After either change, rows
	 * from seq+1 on are renumbered with setPosition; earlier rows keep their positions, which is
	 * enough because nothing before seq moved.
	 */
	public void notifyExapanded(int seq) {
		if (treeElementList.size() > seq) {
			if (treeElementList.get(seq).isExpanded()) {
				treeElementList.get(seq).setExpanded(false);

				// Collapse removes every following row deeper than this one by getLevel, stopping
				// at the first row at the same or a shallower level. Example: in A(0), A1(1),
				// A1a(2), B(0), collapsing A removes A1 and A1a and leaves B at index 1.
				TreeElementInfo obj = treeElementList.get(seq);
				ArrayList<TreeElementInfo> al = new ArrayList<TreeElementInfo>();

				for (int i = seq + 1; i < treeElementList.size()
						&& obj.getLevel() < treeElementList.get(i).getLevel(); i++) {
					al.add(treeElementList.get(i));
				}
				treeElementList.removeAll(al);

				for (int i = seq + 1; i < treeElementList.size(); i++) {
					treeElementList.get(i).setPosition(i);
				}
			} else {
				// Expand inserts only the direct children, right after the row, at depth level+1
				// and collapsed, so grandchildren stay hidden until their own parent is expanded.
				// getChildList must return an ArrayList or the cast throws.
				TreeElementInfo obj = treeElementList.get(seq);
				obj.setExpanded(true);
				int level = obj.getLevel();
				int inLevel = level + 1;

				ArrayList<TreeElementInfo> arrayList = (ArrayList<TreeElementInfo>) obj
						.getChildList();
				for (int i = 0; i < arrayList.size(); i++) {
					TreeElementInfo na = arrayList.get(i);
					na.setLevel(inLevel);
					na.setExpanded(false);
					treeElementList.add(seq + i + 1, na);
				}

				for (int i = seq + 1; i < treeElementList.size(); i++) {
					treeElementList.get(i).setPosition(i);

				}

			}

		}

	}

	@Override
	public int getCount() {
		return treeElementList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the element, so callers must index treeElementList
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views looked up once per inflated row; IvLine2's height is set by the Runnable posted in
	 * getView.
	 */
	class ViewHolder {
		TextView caption;
		ColorImageView icon;
		View IvLine1;
		View IvLine2;
		TextView Line3;
		TextView Line4;
		RatingBar ratingBar;
		ProgressBar progressBar;
		TextView quantity;
		ColorTextView tvPractice;
		View framControl;
		ColorButton tvBuy;
		TextView tvTag;
	}
	
	/**
	 * Starts the exam for the site whose ExamSiteId equals iZhiNeng, searching the listed rows,
	 * their children and their grandchildren with no early exit, so the last match wins. The
	 * parameter shadows the field for the gates and the launch, but a CancelDialog shown from here
	 * dispatches on the field when confirmed. Unlike the practice button, it launches without
	 * going through TouristManager.
	 */
	public void beginExam(int isShuaTi, int iZhiNeng) {
		ExamApplication.goRefreshSyncExercise=true;
		TreeElementInfo treeElement=null;
		for (int i = 0; i < treeElementList.size(); i++) {
			if (treeElementList.get(i).getExamSiteId() == iZhiNeng) {
				treeElement=treeElementList.get(i);
			} else {
				List<TreeElementInfo> tlist1 = treeElementList.get(i)
						.getChildList();
				if (tlist1 != null) {
					for (int j = 0; j < tlist1.size(); j++) {
						if (tlist1.get(j).getExamSiteId() == iZhiNeng) {
							treeElement=tlist1.get(j);
						} else {
							List<TreeElementInfo> tlist2 = tlist1.get(j)
									.getChildList();
							if (tlist2 != null) {
								for (int k = 0; k < tlist2.size(); k++) {
									if (tlist2.get(k).getExamSiteId() == iZhiNeng) {
										treeElement=tlist2.get(k);
									}
								}
							}
						}
					}
				}
			}
		}
		
		// With no match only the toast shows and nothing launches.
		if(treeElement==null){
			MyToast.show(context, "停用", Toast.LENGTH_SHORT);
		}else{
			int UserCount = treeElement.getUserTotalQuestions();
			int QuesCount = treeElement.getTotalQuestions();
			// Same gates and thresholds as the practice button's click handler.
			if ((treeElement.getIsFree()==1)&&(treeElement.getBuyState()==0)) {
				MyToast.show(context, "未购买，请充值", Toast.LENGTH_SHORT);
			} else if ((treeElement.getIsFree()==1)&&(treeElement.getBuyState()==-1)) {
				MyToast.show(context, "已过期，请续费", Toast.LENGTH_SHORT);
			} else if (isShuaTi != 1 && QuesCount - UserCount == 0) {
				mCancelDialog = new CancelDialog(context, true,0,treeElement,isShuaTi);
				mCancelDialog.show();
			} else if (isShuaTi != 1 && treeElement.getSiteLevel() == 1 && QuesCount
					- UserCount <= 15 && QuesCount > 15) {
				mCancelDialog = new CancelDialog(context, false, QuesCount
						- UserCount,treeElement,isShuaTi);
				mCancelDialog.show();
			}else{
				// Bundle keys, ExamType values and statics per mode are the same as in the
				// practice button's launches.
				Bundle bundle = new Bundle();
				if (isShuaTi==0) {
					bundle.putInt("SubjectID",
							treeElement.getSubjectId());
					bundle.putString("DisplayTitle", treeElement
							.getExamSiteName());
					bundle.putString("ParseMark",
							"SpecialExercisePaperResult");
					bundle.putInt("ExamSiteId",
							treeElement.getExamSiteId());
					bundle.putInt("IsReset", 0);
					ExamApplication.shengYuTiShu = treeElement.TotalQuestions
							- treeElement.UserTotalQuestions;
					ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
					bundle.putInt("ExamType", 18);
					ExamApplication.currentId0 = treeElement
							.getExamSiteId();
					ExamApplication.currentId = treeElement
							.getExamSiteId();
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
					context.overridePendingTransition(
							R.anim.animation_right_in,
							R.anim.animation);
					ExamApplication.bShowFirst = true;
					ExamApplication.goRefreshVedio = true;
					ExamApplication.goRefreshSyncExercise=true;
				} else if (isShuaTi == 1) {
					bundle.putInt("SubjectID",
							treeElement.getSubjectId());
					bundle.putString("DisplayTitle", treeElement
							.getExamSiteName());
					bundle.putString("ParseMark",
							"SpecialExercisePaperResult");
					bundle.putInt("ExamSiteId",
							treeElement.getExamSiteId());
					bundle.putInt("ExamType", 17);
	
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
					context.overridePendingTransition(
							R.anim.animation_right_in,
							R.anim.animation);
				} else if (isShuaTi == 2) {
					bundle.putString("SubjectID",
							treeElement.getSubjectId()+"");
					bundle.putString("DisplayTitle", treeElement
							.getExamSiteName());
					bundle.putString("ParseMark",
							"SpecialExercisePaperResult");
					bundle.putString("ExamSiteId",
							treeElement.getExamSiteId()+"");
					bundle.putInt("IsReset", 0);
					ExamApplication.shengYuTiShu = treeElement.TotalQuestions
							- treeElement.UserTotalQuestions;
					ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
					bundle.putInt("ExamType", 26);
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
						ExamApplication.treeElementList0
								.add(treeElementList.get(i));
					}
					ExamApplication.treeElementList = ExamApplication.treeElementList0;
	
					intent.putExtras(bundle);
	
					context.startActivityForResult(intent, 546);
					context.overridePendingTransition(
							R.anim.animation_right_in,
							R.anim.animation);
				}
			}
		}
	}
	
	/**
	 * Dialog for a finished site (tag true) or a nearly finished one (tag false, number being the
	 * questions left). Confirming relaunches through the mode branches: with IsReset 1 and the
	 * full total as remaining when finished, or with IsReset 0 and the real remaining count
	 * otherwise.
	 */
	class CancelDialog extends Dialog implements View.OnClickListener {
		Activity content;
		TextView tvNegative, tvPositive;
		/**
		 * True when every question is done; it picks both the message and what the confirm button
		 * does.
		 */
		boolean bOver = false;
		int number=0;
		TreeElementInfo treeElement;

		public CancelDialog(Activity context, boolean tag,int number,TreeElementInfo treeElement,int isShuaTi) {
			super(context, R.style.upgrade_dialog);
			// Android accepts window features only before content is set, so this must stay ahead
			// of setContentView.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			bOver = tag;
			this.number=number;
			this.treeElement=treeElement;
			setContentView(R.layout.new_view_dialog);
			TextView tv_Title = (TextView) findViewById(R.id.tv_message);
			TextView btn_cacel = (TextView) findViewById(R.id.btn_negative);
			TextView btn_ok = (TextView) findViewById(R.id.btn_positive);
			// The finished message is worded by SiteLevel; the reminder shows number in orange
			// through Html.fromHtml, and in mode 2 its confirm label reads as continuing to view
			// rather than to answer.
			if (tag) {
				if(treeElement.getSiteLevel()==1){
					tv_Title.setText("恭喜您：本章节已经做完，\n距离成功又进了一步！");
				}else{
					tv_Title.setText("恭喜您：本小节已经做完，\n距离成功又进了一步！");
				}
				btn_cacel.setText("取消");
				btn_ok.setText("再刷一次");
			} else {
				tv_Title.setText(Html
						.fromHtml("提醒您：还剩  <font color='#ff8800'>" + number
								+ " </font>道题<br>马上达到终点，加油！"));
				btn_cacel.setText("取消");
				if(isShuaTi == 2){
					btn_ok.setText("继续看题");
				}else{
					btn_ok.setText("继续做题");
				}
			}
			
			// Only the two buttons close the dialog, not a touch outside it.
			this.setCanceledOnTouchOutside(false);
			content = context;
			findViewById();
		}

		/**
		 * A no-argument method separate from Dialog.findViewById(int); it looks up the two buttons
		 * again and routes both clicks to onClick.
		 */
		private void findViewById() {
			tvNegative = (TextView) findViewById(R.id.btn_negative);
			tvPositive = (TextView) findViewById(R.id.btn_positive);
			tvNegative.setOnClickListener(this);
			tvPositive.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Both buttons dismiss mCancelDialog, the adapter's latest dialog, rather than this;
			// the branches below read the adapter's isShuaTi field, not the constructor argument,
			// which only set the button label.
			switch (v.getId()) {
			case R.id.btn_negative: {
				mCancelDialog.dismiss();
			}
				break;
			case R.id.btn_positive: {
				// Confirm repeats the purchase checks before relaunching, since the buy state may
				// differ from when the dialog opened.
				ExamApplication.goRefreshSyncExercise=true;
				mCancelDialog.dismiss();
				if (bOver) {
					if ((treeElement.getIsFree()==1)&&(treeElement.getBuyState()==0)) {
						MyToast.show(context, "未购买，请充值", Toast.LENGTH_SHORT);
					} else if ((treeElement.getIsFree()==1)&&(treeElement.getBuyState()==-1)) {
						MyToast.show(context, "已过期，请续费", Toast.LENGTH_SHORT);
					} else if (isShuaTi == 0) {
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {
		
									@Override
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
										// Restart: IsReset 1 and the full total as remaining,
										// because the site was already finished.
										bundle.putInt("IsReset", 1);
										ExamApplication.shengYuTiShu = treeElement.TotalQuestions;
										ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
										bundle.putInt("ExamType", 18);
										ExamApplication.currentId0 = treeElement
												.getExamSiteId();
										ExamApplication.currentId = treeElement
												.getExamSiteId();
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
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
		
										ExamApplication.bShowFirst = true;
										ExamApplication.goRefreshVedio = true;
										ExamApplication.goRefreshSyncExercise=true;
		
									}
								});
					} else if (isShuaTi == 1) {
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {
		
									@Override
									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putInt("SubjectID",
												treeElement.getSubjectId());
										bundle.putString("DisplayTitle",
												treeElement.getExamSiteName());
										bundle.putInt("IsReset", 1);
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putInt("ExamSiteId",
												treeElement.getExamSiteId());
										bundle.putInt("ExamType", 17);
		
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
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
		
									}
								});
					} else if (isShuaTi == 2) {
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {
		
									@Override
									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putString("SubjectID",
												treeElement.getSubjectId()+"");
										bundle.putString("DisplayTitle",
												treeElement.getExamSiteName());
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putString("ExamSiteId",
												treeElement.getExamSiteId()+"");
										bundle.putInt("IsReset", 1);
										ExamApplication.shengYuTiShu = treeElement.TotalQuestions;
										ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
										bundle.putInt("ExamType", 26);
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
											ExamApplication.treeElementList0
													.add(treeElementList.get(i));
										}
										ExamApplication.treeElementList = ExamApplication.treeElementList0;
		
										intent.putExtras(bundle);
		
										context.startActivityForResult(intent, 546);
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
									}
								});
					}
				} else {
					// Continue: IsReset 0 and the real remaining count; modes 0 and 1 hand the
					// bundle to IntentUtil.startDisplayPapersAcitvity, and any other mode value
					// goes to DisplayAnalysisActivity.
					if ((treeElement.getIsFree()==1)&&(treeElement.getBuyState()==0)) {
						MyToast.show(context, "未购买，请充值", Toast.LENGTH_SHORT);
					} else if ((treeElement.getIsFree()==1)&&(treeElement.getBuyState()==-1)) {
						MyToast.show(context, "已过期，请续费", Toast.LENGTH_SHORT);
					} else if (isShuaTi == 0) {
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {

									@Override
									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putInt("SubjectID",
												treeElement.getSubjectId());
										bundle.putString("DisplayTitle", treeElement
												.getExamSiteName());
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putInt("ExamSiteId",
												treeElement.getExamSiteId());
										bundle.putInt("IsReset", 0);
										ExamApplication.shengYuTiShu = treeElement.TotalQuestions
												- treeElement.UserTotalQuestions;
										ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
										bundle.putInt("ExamType", 18);
										ExamApplication.currentId0 = treeElement
												.getExamSiteId();
										ExamApplication.currentId = treeElement
												.getExamSiteId();
										if (treeElement.getSiteLevel() == 1) {
											ExamApplication.tag = 0;
										} else {
											ExamApplication.tag = 1;
										}

										ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();

										for (int i = 0; i < treeElementList.size(); i++) {
											ExamApplication.treeElementList0
													.add(treeElementList.get(i));
										}

										ExamApplication.treeElementList = ExamApplication.treeElementList0;

										IntentUtil.startDisplayPapersAcitvity(context, bundle);

									}
								});
					} else if (isShuaTi == 1) {
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {

									@Override
									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putInt("SubjectID",
												treeElement.getSubjectId());
										bundle.putString("DisplayTitle", treeElement
												.getExamSiteName());
										bundle.putInt("IsReset", 0);
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putInt("ExamSiteId",
												treeElement.getExamSiteId());
										bundle.putInt("ExamType", 17);

										ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();

										for (int i = 0; i < treeElementList.size(); i++) {
											ExamApplication.treeElementList0
													.add(treeElementList.get(i));
										}

										ExamApplication.treeElementList = ExamApplication.treeElementList0;
										IntentUtil.startDisplayPapersAcitvity(context, bundle);

									}
								});
					}else{
						boolean isShowDialog=false;
						if(TouristManager.mTotalExerciseNum<=TouristManager.mExerciseNum){
							isShowDialog=true;
						}
						TouristManager.onClick(context, 1, 5,isShowDialog,
								new TouristManager.ClickListener() {

									@Override
									public void onClick() {
										Bundle bundle = new Bundle();
										bundle.putString("SubjectID",
												treeElement.getSubjectId()+"");
										bundle.putString("DisplayTitle", treeElement
												.getExamSiteName());
										bundle.putString("ParseMark",
												"SpecialExercisePaperResult");
										bundle.putString("ExamSiteId",
												treeElement.getExamSiteId()+"");
										bundle.putInt("IsReset", 0);
										ExamApplication.shengYuTiShu = treeElement.TotalQuestions
												- treeElement.UserTotalQuestions;
										ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
										bundle.putInt("ExamType", 26);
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
										intent.putExtras(bundle);

										ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>();

										for (int i = 0; i < treeElementList.size(); i++) {
											ExamApplication.treeElementList0
													.add(treeElementList.get(i));
										}
										ExamApplication.treeElementList = ExamApplication.treeElementList0;

										context.startActivityForResult(intent,
												546);
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
									}
								});
					}
				}
			}
				break;
			}
		}
	}
}
