/*
 * Binds a flat list of rows that shows a chapter tree up to three levels deep, in either video or
 * handout mode, and turns row clicks into expand/collapse, purchase or playback actions. The
 * visible rows live in treeElementList, which expand and collapse edit in place by inserting or
 * removing child elements. treeElementList0 keeps a copy of the list as it was handed in, and the
 * play-list builders walk that copy instead. getView binds each row and attaches listeners: the
 * indicator icon and its frame toggle the subtree through notifyExapanded. The practice button
 * checks purchase and upload state before opening the pay, player or handout screen. On the
 * handout path, getListDownloadInfo1 must run before mPreDownloadInfo and mNextDownloadInfo are
 * read, because that call is what sets them.
 */
package com.solvito.newer.tiku.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.CCPlayChapterActivity;
import com.solvito.newer.tiku.chapter_activity.ChapterWebViewActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChapterTreeAdapter extends BaseAdapter {
	protected static final String myposition = null;
	private LayoutInflater mInflater;
	/**
	 * The rows currently shown. This is the caller's own list object, so expand and collapse also
	 * change the list the caller holds.
	 */
	public List<TreeElementInfo> treeElementList;
	/**
	 * Receives an empty message with what 0 after every expand or collapse. It may be null, and
	 * then nothing is sent.
	 */
	private Handler mHandler;
	protected Bundle bundle;
	private Activity context;
	/**
	 * True selects video mode (play icon, local video file check, player screen); false selects
	 * handout mode (view icon, handout file check, handout screen).
	 */
	private boolean isVedio = true;
	/**
	 * Set by getListDownloadInfo1 to the boundary rows before and after the chosen lecture's
	 * group. Each call resets both to null, and each stays null if no such boundary row is met.
	 */
	private DownloadInfo mPreDownloadInfo, mNextDownloadInfo;
	/**
	 * Copy of the row list taken in the constructor and setList. Expand and collapse do not touch
	 * it, so it keeps the order the list had when it was set. It holds the same element objects as
	 * the visible list.
	 */
	private List<TreeElementInfo> treeElementList0;
	/**
	 * Used to start the player and handout screens, so their results come back to this fragment's
	 * onActivityResult rather than the activity's.
	 */
	private BaseFragment baseFragment;

	/**
	 * Copies the given rows into the snapshot before buy state is propagated, so both lists see
	 * the propagated values on their shared elements.
	 */
	public ChapterTreeAdapter(BaseFragment chapterHandoutFragment,
			Activity context, List<TreeElementInfo> mList, boolean type,
			Handler handler) {
		super();
		this.baseFragment = chapterHandoutFragment;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		treeElementList = mList;
		treeElementList0 = new ArrayList<TreeElementInfo>();
		for (int i = 0; i < treeElementList.size(); i++) {
			treeElementList0.add(treeElementList.get(i));
		}
		isVedio = type;
		mHandler = handler;
		// Must come after treeElementList is assigned, because setData walks that list.
		setData();
	}

	/**
	 * Replaces the rows and the mode but keeps the existing handler and fragment. It does not call
	 * notifyDataSetChanged, so the caller has to refresh the view afterwards.
	 */
	public void setList(List<TreeElementInfo> mList, boolean type) {
		this.treeElementList = mList;
		treeElementList0 = new ArrayList<TreeElementInfo>();
		for (int i = 0; i < treeElementList.size(); i++) {
			treeElementList0.add(treeElementList.get(i));
		}
		isVedio = type;
		setData();
	}

	/**
	 * Copies each listed row's BuyState onto its children and grandchildren, so lower rows report
	 * the same purchase state as the row above them. Only two levels below each listed row are
	 * reached. Because every row in treeElementList is walked, an expanded child row listed after
	 * its parent repeats the copy for its own descendants.
	 */
	private void setData() {
		for (int i = 0; i < treeElementList.size(); i++) {
			TreeElementInfo treeElementInfo = treeElementList.get(i);
			if (treeElementInfo.getChildList() != null) {
				for (int j = 0; j < treeElementInfo.getChildList().size(); j++) {
					((TreeElementInfo) treeElementInfo.getChildList().get(j))
							.setBuyState(treeElementInfo.BuyState);
					if (((TreeElementInfo) treeElementInfo.getChildList().get(j)).getChildList() != null)
						for (int m = 0; m < ((TreeElementInfo) treeElementInfo.getChildList()
								.get(j)).getChildList().size(); m++) {
							((TreeElementInfo) ((TreeElementInfo) treeElementInfo.getChildList().get(j))
									.getChildList().get(m))
									.setBuyState(treeElementInfo.BuyState);
						}
				}
			}
		}
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView caption;
		ColorImageView icon;
		View IvLine1;
		View IvLine2;
		TextView Line3;
		TextView Line4;
		TextView quantity;
		ProgressBar progressBar;
		ColorTextView tvPractice;
		TextView tv_download;
		View framControl;
		TextView tvTag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 Log.e("postion", "position : " + position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.new_adapter_treechapter_item, null);
			holder = new ViewHolder();
			holder.caption = (TextView) convertView.findViewById(R.id.caption);
			holder.icon = (ColorImageView) convertView.findViewById(R.id.icon);
			holder.IvLine1 = convertView.findViewById(R.id.line1);
			holder.IvLine2 = convertView.findViewById(R.id.line2);
			holder.Line3 = (TextView) convertView.findViewById(R.id.line3);
			holder.Line4 = (TextView) convertView.findViewById(R.id.line4);
			holder.tvPractice = (ColorTextView) convertView
					.findViewById(R.id.btn_practice);
			holder.tv_download = (TextView) convertView
					.findViewById(R.id.tv_download);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress);
			holder.quantity = (TextView) convertView
					.findViewById(R.id.quantity);
			holder.framControl = convertView.findViewById(R.id.fram_control);
			holder.tvTag = (TextView) convertView
					.findViewById(R.id.sync_item_tag);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		final TreeElementInfo treeElement = treeElementList.get(position);

		// Reset on every bind because a recycled row may still show the expired tag set for
		// another element. Only a level-1 row with buy state -1 turns it back on further down.
		holder.tvTag.setVisibility(View.GONE);

		// The following row decides whether a lower row is the last one before the next level-1
		// row or before the end of the list. It stays null for the last row.
		TreeElementInfo nextTreeElement = null;
		if (treeElementList.size() - 1 > position)
			nextTreeElement = treeElementList.get(position + 1);
		// The four blocks below run in order, and a later match overrides an earlier one. The
		// fourth block matches only collapsed lower rows whose next row is level 1 or missing; it
		// then hides IvLine2 and shows Line4 instead.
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
		if (treeElement.SiteLevel != 1
				&& !treeElement.isExpanded()
				&& (nextTreeElement == null || nextTreeElement.SiteLevel == 1)) {
			holder.IvLine1.setVisibility(View.VISIBLE);
			holder.IvLine2.setVisibility(View.INVISIBLE);
			holder.Line3.setVisibility(View.GONE);
			holder.Line4.setVisibility(View.VISIBLE);
		}
		// Overrides every branch above, so Line3 ends up GONE for all rows.
		holder.Line3.setVisibility(View.GONE);
		// INVISIBLE rather than GONE, so guide rows keep the bar's space in the layout. That
		// affects the height measured in the posted runnable below.
		if (treeElement.getIsGuide() == 1)// 学习指南
			holder.progressBar.setVisibility(View.INVISIBLE);
		else
			holder.progressBar.setVisibility(View.VISIBLE);

		// Uses the position stored on the element, not the adapter position. notifyExapanded
		// renumbers stored positions after each insert or removal so they keep pointing at the
		// right rows.
		holder.icon.setOnClickListener(new TreeElementIconClickListener(
				context, treeElementList, treeElement.getPosition()));
		holder.framControl.setOnClickListener(new TreeElementIconClickListener(
				context, treeElementList, treeElement.getPosition()));

		int userTotalQuestions = treeElement.getUserTotalQuestions();
		int totalQuestions = treeElement.getTotalQuestions();
		// Both counts are rounded to the nearest multiple of 60 and then divided by 60 before
		// formatting. For example, 29 gives 0, 89 gives 1 and 90 gives 2.
		String strQuantity = String.format(
				context.getString(R.string.tv_quantity1), ""
						+ (userTotalQuestions + 30) / 60, ""
						+ (totalQuestions + 30) / 60);// 时间
		// Level-1 guide rows show only the learner count; other level-1 rows append it after a run
		// of spaces. Lower rows keep the formatted counts alone.
		if (treeElement.getSiteLevel() == 1 && treeElement.getIsGuide() == 1) {
			strQuantity = treeElement.getLearncount() + "人在学";
		} else if (treeElement.getSiteLevel() == 1) {
			strQuantity += "            "
					+ treeElement.getLearncount() + "人在学";
		}
		// In handout mode the text is rebuilt from the raw counts, which drops the learner count
		// added above. A row without children shows empty text.
		if(!isVedio){
			strQuantity = String.format(
					context.getString(R.string.tv_quantity2), ""
							+ userTotalQuestions, totalQuestions + "");// 讲义
			if (!treeElement.isHasChild())
				strQuantity = "";
		}
		// Checked last, so a row that is not uploaded shows this text in either mode and at any
		// level.
		if(treeElement.getIsUpload() == 0)
			strQuantity =  "未上线";
		holder.quantity.setText(strQuantity);

		// Integer percentage: 30 of 120 gives 25. Math.max keeps a total of 0 from dividing by
		// zero; the bar then shows the user count times 100 over 1.
		holder.progressBar
				.setProgress(userTotalQuestions * 100 / Math.max(totalQuestions, 1));
		holder.quantity.setText(strQuantity);
		holder.caption.setText(treeElement.getExamSiteName());

		// Picks one of four expand/fold indicators by expanded state and by whether the row is
		// level 1. Rows without children get the plain indicator.
		if (treeElement.isHasChild()) {
			if (treeElement.isExpanded()) {
				if (treeElement.getSiteLevel() == 1) {
					holder.icon.setImageRes(R.attr.new_indicator1_expand);
				} else {
					holder.icon.setImageRes(R.attr.new_indicator2_expand);
				}
			} else {
				if (treeElement.getSiteLevel() == 1) {
					holder.icon.setImageRes(R.attr.new_indicator1_fold);
				} else {
					holder.icon.setImageRes(R.attr.new_indicator2_fold);
				}
			}
		} else {
			holder.icon.setImageRes(R.attr.new_indicator);
		}

		// Guide rows replace whatever indicator was chosen above.
		if (treeElement.getIsGuide() == 1) {
			holder.icon.setImageRes(R.attr.new_learning_guide);
		}
		int res;
		// For level-1 rows the button icon follows buy state: 0 gives the buy icon, -1 gives the
		// renew icon plus the orange expired tag, and any other value gives the play or view icon.
		// Lower rows ignore buy state here and are gated on click instead.
		if (treeElement.getSiteLevel() == 1) {// 主题
			switch (treeElement.getBuyState()) {
			case 0:// 未购买
				res = R.attr.new_buy;
				holder.tv_download.setVisibility(View.GONE);
				holder.tvTag.setVisibility(View.GONE);
				break;
			case -1:// 过期
				res = R.attr.new_renew;
				holder.tv_download.setVisibility(View.GONE);
				holder.tvTag.setVisibility(View.VISIBLE);
				holder.tvTag.setTextColor(Color.parseColor("#ff7e00"));
				holder.tvTag.setText("已过期");
				break;
			default:
				holder.tvTag.setVisibility(View.GONE);
				if (isVedio) {
					res = R.attr.new_chapter_play_icon;
					// The download label appears only when the local file for this video id
					// already exists.
					String path = MediaUtil.getVadioFile(
							treeElement.getVideoId()).getAbsolutePath();
					File file = new File(path);
					if (file.exists()) {
						holder.tv_download.setVisibility(View.VISIBLE);
					} else {
						holder.tv_download.setVisibility(View.GONE);
					}
				} else {
					res = R.attr.new_chapter_see_icon;
					// The download label appears only when MediaUtil reports the handout for this
					// lecture id as present.
					if (MediaUtil.getHandoutFileStuas(treeElement
							.getLectureId() + "")) {
						holder.tv_download.setVisibility(View.VISIBLE);
					} else
						holder.tv_download.setVisibility(View.GONE);
				}
				break;
			}
		} else {// 小节
			if (isVedio) {// 视频
				String path = MediaUtil.getVadioFile(treeElement.getVideoId())
						.getAbsolutePath();
				res = R.attr.new_chapter_play_icon;
				File file = new File(path);
				if (file.exists()) {
					holder.tv_download.setVisibility(View.VISIBLE);
				} else {
					holder.tv_download.setVisibility(View.GONE);
				}
			} else {// 讲义
				res = R.attr.new_chapter_see_icon;
				if (MediaUtil.getHandoutFileStuas(treeElement.getLectureId()
						+ "")) {
					holder.tv_download.setVisibility(View.VISIBLE);
				} else
					holder.tv_download.setVisibility(View.GONE);
			}
		}

		// res is assigned on every branch of the level and buy-state switch above, so it always
		// has a value here.
		holder.tvPractice.setDrawRight(res);

		holder.tvPractice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isShowDialog = false;
				// Lower rows only show a toast and stop when unpurchased, expired or not uploaded.
				// The order of these checks decides which message appears when several apply.
				if (treeElement.getSiteLevel() != 1) {// 小节
					if (treeElement.getBuyState() == 0) {
						MyToast.show(context, "未购买，请充值", Toast.LENGTH_SHORT);
						return;
					}
					if (treeElement.getBuyState() == -1) {
						MyToast.show(context, "已过期，请续费", Toast.LENGTH_SHORT);
						return;
					}
					if(treeElement.getIsUpload() == 0){
						MyToast.show(context, "未上线", Toast.LENGTH_SHORT);
						return;
					}
				} else {// 主题
					// Unpurchased and expired level-1 rows hand off to TouristManager. The pay
					// screen is opened only from the listener passed to it, with the site id and
					// the current mode as extras.
					if (treeElement.getBuyState() == 0) {// 未购买
						TouristManager.onClick(context,
								1,
								6,
								new TouristManager.ClickListener() {
									@Override
									public void onClick() {
										MobclickAgent.onEvent(context,
												"V2_5_BuyStart");
										Intent intent = new Intent(
												context,
												SecurePayInfo2Activity.class);
										intent.putExtra("ExamSiteId",
												treeElement.getExamSiteId());
										ExamApplication.goRefreshVedio = true;
										ExamApplication.goRefreshHandout = true;
										ExamApplication.goRefreshSyncExercise = true;
										intent.putExtra("chapterType", isVedio);
										Log.v("BuyState", "isVedio: " + isVedio);
										Log.v("BuyState", "treeElement.getExamSiteId(): " + treeElement.getExamSiteId());
										// Started through the activity rather than the fragment,
										// so the result for request code 273 is delivered to the
										// activity's onActivityResult.
										context.startActivityForResult(intent, 273);
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
									}
								});
						// Returns whether or not the listener runs, so an unpurchased row never
						// reaches the upload check or the player.
						return;
					} else if (treeElement.getBuyState() == -1) {// 续费
						TouristManager.onClick(context,
								1,
								6,
								new TouristManager.ClickListener() {
									@Override
									public void onClick() {
										Intent intent = new Intent(
												context,
												SecurePayInfo2Activity.class);
										intent.putExtra("ExamSiteId",
												treeElement.getExamSiteId());
										intent.putExtra("chapterType", isVedio);
										context.startActivityForResult(intent, 273);
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
										ExamApplication.goRefreshVedio = true;
										ExamApplication.goRefreshHandout = true;
										ExamApplication.goRefreshSyncExercise = true;
										MobclickAgent.onEvent(context,
												"V2_5_BuyStart");
									}
								});
						return;
					}
					// The upload check for level-1 rows comes after the purchase checks. An
					// unpurchased row that is also not uploaded therefore goes to the pay flow
					// instead of showing this toast.
					if(treeElement.getIsUpload() == 0){
						MyToast.show(context, "未上线", Toast.LENGTH_SHORT);
						return;
					}
				}

				if (isVedio) {// 视频
					// isShowDialog becomes true once mVideoNum has reached mTotalVideoNum. The
					// flag is then passed on to TouristManager.onClick together with the launch
					// listener.
					if (TouristManager.mTotalVideoNum <= TouristManager.mVideoNum) {
						isShowDialog = true;
					}
					TouristManager.onClick(context,
							1,
							6, isShowDialog,
							new TouristManager.ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_study_CCPlayChapter");
									Intent intent = new Intent();
									intent.setClass(context,
											CCPlayChapterActivity.class);
									int chapterCourseId = treeElement
											.getChapterCourseId();
									// Builds the play list from the snapshot, starting at this
									// row's chapter course id; see getListDownloadInfo for which
									// rows are included.
									ArrayList<DownloadInfo> downloadInfoList = getListDownloadInfo(chapterCourseId);
									intent.putParcelableArrayListExtra(
											"CCDownloadInfoList",
											downloadInfoList);
									// Stores the course id, the visible row list and the site id
									// in static fields of ExamApplication, where they outlive this
									// click handler.
									ExamApplication.positionChapter = treeElement
											.getChapterCourseId();
									ExamApplication.treeElementChapter = treeElementList;
									baseFragment.startActivityForResult(intent,
											273);
									ExamApplication.examidchapter = treeElement.getExamSiteId();

									notifyDataSetChanged();
									ExamApplication.goRefreshVedio = true;
								}

							});
				} else {// 讲义

					// Same gate as the video branch, but driven by the lecture counters.
					if (TouristManager.mTotalLectureNum <= TouristManager.mLectureNum) {
						isShowDialog = true;
					}
					TouristManager.onClick(context,
							1,
							7, isShowDialog,
							new TouristManager.ClickListener() {

								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_study_ChapterWebView");
									ExamApplication.examidchapter1 = treeElement.getExamSiteId();
									notifyDataSetChanged();
									Intent intent = new Intent(context,
											ChapterWebViewActivity.class);
									int chapterCourseId = treeElement
											.getLectureId();
									// This call also sets mPreDownloadInfo and mNextDownloadInfo,
									// which the bundle and getPreHandoutCount read a few lines
									// below, so it must stay ahead of them.
									ArrayList<DownloadInfo> downloadInfoList = getListDownloadInfo1(chapterCourseId);
									intent.putParcelableArrayListExtra(
											"CCDownloadInfoList",
											downloadInfoList);
									// Passes the nearest site id that has a lecture URL, as a
									// string.
									intent.putExtra("siteId", getNearSiteId(treeElement) + "");
									// True whenever the element has a child list object, even an
									// empty one.
									intent.putExtra("hasChild", !(treeElement.getChildList() == null));
									Bundle bundle = new Bundle();
									bundle.putSerializable("PreDownloadInfo",
											mPreDownloadInfo);
									bundle.putSerializable("NextDownloadInfo",
											mNextDownloadInfo);
									intent.putExtra("PreHandoutCount", getPreHandoutCount(mPreDownloadInfo));
									intent.putExtra("ToatalHandoutCount", getToatalHandoutCount());
									intent.putExtras(bundle);
									baseFragment.startActivityForResult(intent,
											546);
									context.overridePendingTransition(
											R.anim.animation_right_in,
											R.anim.animation);
									ExamApplication.goRefreshVedio = true;
									ExamApplication.goRefreshHandout = true;
									ExamApplication.goRefreshSyncExercise = true;
								}
							});
				}

			}
		});
		final ViewHolder holder1 = holder;
		// Posted so it runs after the row is laid out and its views report measured heights. The
		// result is cached on the element, so the first row that shows an element fixes IvLine2's
		// height for later bindings.
		holder.framControl.post(new Runnable() {

			@Override
			public void run() {
				int y = 0;
				// A stored height of -1 makes this row measure and store it; any other stored
				// value is reused as is.
				if (treeElement.getHeight() == -1) {
					// y = 45dp + quantity + caption (+ bar unless GONE) − 15dp − icon height. At
					// density 1 with quantity 20, caption 30, bar 4 and icon 24 px, that gives
					// 45+20+30+4−15−24 = 60.
					y = getHeight() - Utils.dip2px(context, 15.0F)
							- holder1.icon.getHeight();
					treeElement.setHeight(y);
				}
				else
					y = treeElement.getHeight();
				ViewGroup.LayoutParams params = holder1.IvLine2
						.getLayoutParams();
				params.height = y;
				holder1.IvLine2.setLayoutParams(params);
			}
			
			private int getHeight() {
				int x = 0;
				x = Utils.dip2px(context, 45.0F) + holder1.quantity.getHeight()
						+ holder1.caption.getHeight();
				if (holder1.progressBar.getVisibility() != View.GONE)
					x += holder1.progressBar.getHeight();
				return x;
			}
		});
		return convertView;
	}

	/**
	 * Returns the site id of the nearest element with a non-empty LectureURL. It checks this
	 * element first, then its children in order, looking at each child before that child's own
	 * children. If none qualifies, it falls back to the element's own id. getLectureURL must be
	 * non-null for each element checked, since equals is called on it.
	 */
	protected int getNearSiteId(TreeElementInfo treeElementInfoG) {
		int siteId = 0;
		if (!treeElementInfoG.getLectureURL().equals("")) {
			siteId = treeElementInfoG.getExamSiteId();
			Log.v("getPreHandoutCount", "NearSiteId: " +
					treeElementInfoG.getExamSiteId() + ",Name=" + 
					treeElementInfoG.getExamSiteName());
		} else {
			List<TreeElementInfo> treeElementInfo1List = treeElementInfoG
					.getChildList();
			if (treeElementInfo1List != null) {
				for (int i = 0; i < treeElementInfo1List.size(); i++) {
					TreeElementInfo treeElementInfo1 = treeElementInfo1List.get(i);
					if (!treeElementInfo1.getLectureURL().equals("")) {
						Log.v("getPreHandoutCount", "NearSiteId: " +
								treeElementInfo1.getExamSiteId() + ",Name=" + 
								treeElementInfo1.getExamSiteName());
						return treeElementInfo1.getExamSiteId();
					}
					List<TreeElementInfo> treeElementInfo2List = treeElementInfo1
							.getChildList();
					if(treeElementInfo2List != null){
						for (int j = 0; j < treeElementInfo2List.size(); j++) {
							TreeElementInfo treeElementInfo2 = treeElementInfo2List
									.get(j);
							if (!treeElementInfo2.getLectureURL().equals("")) {
								Log.v("getPreHandoutCount", "NearSiteId: " +
										treeElementInfo2.getExamSiteId() + ",Name=" + 
										treeElementInfo2.getExamSiteName());
								return treeElementInfo2.getExamSiteId();
							}
						}
					}

					if (!treeElementInfo1.getLectureURL().equals("")) {
						Log.v("getPreHandoutCount", "NearSiteId: " +
								treeElementInfo1.getExamSiteId() + ",Name=" + 
								treeElementInfo1.getExamSiteName());
						return treeElementInfo1.getExamSiteId();
					}
				}
			}
			siteId = treeElementInfoG.getExamSiteId();
		}
		return siteId;
	}

	/**
	 * Sums TotalQuestions over level-1 snapshot rows up to and including the row whose ExamSiteId
	 * equals the given site id; lower rows add nothing. For example, level-1 totals 3, 5 and 4
	 * with the match on the second give 8. With no match, all level-1 rows are summed; a null
	 * argument gives 0.
	 */
	private int getPreHandoutCount(DownloadInfo downloadInfo) {
		int count = 0;
		//获取前一个信息之前的讲义数量
		if (downloadInfo != null) {
			for (int i = 0; i < treeElementList0.size(); i++) {
				if(treeElementList0.get(i).getExamSiteId() == downloadInfo.getSiteId()){
					if (treeElementList0.get(i).getSiteLevel() == 1)
						count += treeElementList0.get(i).getTotalQuestions();
					break;
				}else{
					if (treeElementList0.get(i).getSiteLevel() == 1)
						count += treeElementList0.get(i).getTotalQuestions();
					continue;
				}
			}
		}
		return count;
	}

	/**
	 * Sum over every level-1 snapshot row, so it equals getPreHandoutCount when no row matches.
	 */
	private int getToatalHandoutCount() {
		int count = 0;
		for (int i = 0; i < treeElementList0.size(); i++) {
			if (treeElementList0.get(i).getSiteLevel() == 1)
				count += treeElementList0.get(i).getTotalQuestions();
		}
		return count;
	}

	/**
	 * Builds the handout list for the group holding the lecture with the given id. Level-1
	 * snapshot rows whose LectureURL is "-1" act as group boundaries. Before the target is found,
	 * such a row becomes mPreDownloadInfo and empties the list; once the target is found, it
	 * becomes mNextDownloadInfo and ends the walk. Trace: rows A("-1"), B(lecture 5, real URL),
	 * C("-1") with target 5 give [B], with pre A and next C.
	 */
	protected ArrayList<DownloadInfo> getListDownloadInfo1(int chapterCourseId) {
		ArrayList<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
		TreeElementInfo treeElementInfoG;
		DownloadInfo downloadInfo = new DownloadInfo();
		Log.v("ExamSiteName", "treeElementList0.size() = " + treeElementList0.size());
		boolean isJump = false;
		downloadInfoList.clear();
		mPreDownloadInfo = null;
		mNextDownloadInfo = null;
		
		for (int j = 0; j < treeElementList0.size(); j++) {
			treeElementInfoG = treeElementList0.get(j);

			// The target test runs on every snapshot row, but only level-1 rows are built below.
			// Deeper rows are reached through their level-1 ancestor's child lists.
			if (chapterCourseId == treeElementList0.get(j).getLectureId()) {
				isJump = true;
			}

			if (treeElementInfoG.getSiteLevel() == 1) {
				downloadInfo = new DownloadInfo(
						treeElementList0.get(j).getVideoId(), treeElementList0
								.get(j).getChapterCourseId(),
						treeElementList0.get(j).getLectureId(),
						treeElementList0.get(j).getLectureURL(),
						treeElementList0.get(j).getExamSiteName(),
						treeElementList0.get(j).getExamSiteId(),
						getParentSiteId(treeElementList0.get(j)),
						ExamApplication.getSubjectID());
				downloadInfo.setChapterSiteId(treeElementList0.get(j)
						.getChapterSiteId());
				downloadInfo.setExamSiteId(treeElementList0.get(j)
						.getChapterExamSiteId());
				downloadInfo.setChapterSiteName(treeElementList0.get(j)
						.getChapterSiteName());
				downloadInfo.setExamSiteNameArr(treeElementList0.get(j)
						.getExamSiteNameArr());
				downloadInfo.setIsBuyChapter(treeElementList0.get(j)
						.getIsBuyChapter());
				downloadInfo.setChapterBuyId(treeElementList0.get(j)
						.getChapterBuyId());
				// isJump is updated before this test, so a boundary row that is itself the target
				// becomes next, not previous.
				if (isJump == false
						&& treeElementList0.get(j).getLectureURL().equals("-1")) {
					mPreDownloadInfo = downloadInfo;
					downloadInfoList.clear();
				} else if (treeElementList0.get(j).getLectureURL().equals("-1")) {
					mNextDownloadInfo = downloadInfo;
					break;
				} else {
					// Rows are added only when their URL is none of "null", "" or "-1" and the
					// list holds no equal entry, as judged by DownloadInfo.equals.
					if (!treeElementList0.get(j).getLectureURL().equals("null")
							&& !treeElementList0.get(j).getLectureURL()
									.equals("")
							&& !treeElementList0.get(j).getLectureURL()
									.equals("-1")) {
						if (!downloadInfoList.contains(downloadInfo)) {
							downloadInfoList.add(downloadInfo);
						}
					}

					List<TreeElementInfo> treeElementInfoSiteList2 = treeElementList0
							.get(j).getChildList();
					if (treeElementInfoSiteList2 == null
							|| treeElementInfoSiteList2.size() == 0) {
						continue;
					}
					for (int k = 0; k < treeElementInfoSiteList2.size(); k++) {
						if (chapterCourseId == treeElementInfoSiteList2.get(k)
								.getLectureId()) {
							isJump = true;
						}
						// Children that are not level 2 are skipped along with their own children.
						if (treeElementInfoSiteList2.get(k).getSiteLevel() == 2) {
							downloadInfo = new DownloadInfo(
									treeElementInfoSiteList2.get(k)
											.getVideoId(),
									treeElementInfoSiteList2.get(k)
											.getChapterCourseId(),
									treeElementInfoSiteList2.get(k)
											.getLectureId(),
									treeElementInfoSiteList2.get(k)
											.getLectureURL(),
									treeElementInfoSiteList2.get(k)
											.getExamSiteName(),
									treeElementInfoSiteList2.get(k)
											.getExamSiteId(),
									getParentSiteId(treeElementInfoSiteList2
											.get(k)), ExamApplication
											.getSubjectID());
							downloadInfo.setChapterSiteId(treeElementInfoSiteList2
									.get(k).getChapterSiteId());
							downloadInfo.setExamSiteId(treeElementInfoSiteList2
									.get(k).getChapterExamSiteId());
							downloadInfo.setChapterSiteName(treeElementInfoSiteList2
									.get(k).getChapterSiteName());
							downloadInfo.setExamSiteNameArr(treeElementInfoSiteList2
									.get(k).getExamSiteNameArr());
							downloadInfo.setIsBuyChapter(treeElementInfoSiteList2
									.get(k).getIsBuyChapter());
							downloadInfo.setChapterBuyId(treeElementInfoSiteList2
									.get(k).getChapterBuyId());

							if (!treeElementInfoSiteList2.get(k).getLectureURL()
									.equals("null")
									&& !treeElementInfoSiteList2.get(k)
											.getLectureURL().equals("")
									&& !treeElementInfoSiteList2.get(k)
											.getLectureURL().equals("-1")) {
								if (!downloadInfoList.contains(downloadInfo)) {
									downloadInfoList.add(downloadInfo);
								}
							}
						} else {
							continue;
						}

						List<TreeElementInfo> treeElementInfoSiteList3 = treeElementInfoSiteList2
								.get(k).getChildList();
						if (treeElementInfoSiteList3 == null
								|| treeElementInfoSiteList3.size() == 0) {
							continue;
						}
						// Grandchildren are built and added without a level check.
						for (int l = 0; l < treeElementInfoSiteList3.size(); l++) {
							if (chapterCourseId == treeElementInfoSiteList3
									.get(l).getLectureId()) {
								isJump = true;
							}

							downloadInfo = new DownloadInfo(
									treeElementInfoSiteList3.get(l)
											.getVideoId(),
									treeElementInfoSiteList3.get(l)
											.getChapterCourseId(),
									treeElementInfoSiteList3.get(l)
											.getLectureId(),
									treeElementInfoSiteList3.get(l)
											.getLectureURL(),
									treeElementInfoSiteList3.get(l)
											.getExamSiteName(),
									treeElementInfoSiteList3.get(l)
											.getExamSiteId(),
									getParentSiteId(treeElementInfoSiteList3
											.get(l)), ExamApplication
											.getSubjectID());
							downloadInfo.setChapterSiteId(treeElementInfoSiteList3
									.get(l).getChapterSiteId());
							downloadInfo.setExamSiteId(treeElementInfoSiteList3
									.get(l).getChapterExamSiteId());
							downloadInfo.setChapterSiteName(treeElementInfoSiteList3
									.get(l).getChapterSiteName());
							downloadInfo.setExamSiteNameArr(treeElementInfoSiteList3
									.get(l).getExamSiteNameArr());
							downloadInfo.setIsBuyChapter(treeElementInfoSiteList3
									.get(l).getIsBuyChapter());
							downloadInfo.setChapterBuyId(treeElementInfoSiteList3
									.get(l).getChapterBuyId());

							if (!treeElementInfoSiteList3.get(l)
									.getLectureURL().equals("null")
									&& !treeElementInfoSiteList3.get(l)
											.getLectureURL().equals("")
									&& !treeElementInfoSiteList3.get(l)
											.getLectureURL().equals("-1")) {
								if (!downloadInfoList.contains(downloadInfo)) {
									downloadInfoList.add(downloadInfo);
								}
							}

						}
					}
				}
			}

		}
		Log.v("downloadInfoList", "downloadInfoList.size() = " + downloadInfoList.size());
		return downloadInfoList;
	}

	/**
	 * Builds the video play list from the row whose ChapterCourseId matches. A matching guide row
	 * returns a one-item list at once. Otherwise, from the match onward, the rest of that snapshot
	 * row's children and grandchildren are added. The walk stops at the next snapshot row whose
	 * own id does not match. Trace: P with children c1 and c2 (target), then Q: c1 is dropped, c2
	 * and its children are added, and Q ends the loop.
	 */
	protected ArrayList<DownloadInfo> getListDownloadInfo(int chapterCourseId) {

		ArrayList<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
		TreeElementInfo treeElementInfoG;
		DownloadInfo downloadInfo = new DownloadInfo();
		boolean isJump = false;
		List<TreeElementInfo> treeElementInfoSiteList2;
		List<TreeElementInfo> treeElementInfoSiteList3;
		
		for (int j = 0; j < treeElementList0.size(); j++) {
			treeElementInfoG = treeElementList0.get(j);
			if (chapterCourseId == treeElementList0.get(j)
					.getChapterCourseId()) {
				if (treeElementInfoG.getIsGuide() == 1) {
					downloadInfo = new DownloadInfo(treeElementList0.get(j)
							.getVideoId(), treeElementList0.get(j)
							.getChapterCourseId(), treeElementList0.get(j)
							.getLectureId(), treeElementList0.get(j)
							.getLectureURL(), treeElementList0.get(j)
							.getExamSiteName(), treeElementList0.get(j)
							.getExamSiteId(),
							getParentSiteId(treeElementList0.get(j)),
							ExamApplication.getSubjectID());
					downloadInfo.setChapterSiteId(treeElementList0.get(j)
							.getChapterSiteId());
					downloadInfo.setExamSiteId(treeElementList0.get(j)
							.getChapterExamSiteId());
					downloadInfo.setChapterSiteName(treeElementList0.get(j)
							.getChapterSiteName());
					downloadInfo.setExamSiteNameArr(treeElementList0.get(j)
							.getExamSiteNameArr());
					downloadInfo.setIsBuyChapter(treeElementList0.get(j)
							.getIsBuyChapter());
					downloadInfo.setChapterBuyId(treeElementList0.get(j)
							.getChapterBuyId());
					downloadInfoList.add(downloadInfo);
					return downloadInfoList;
				}
				isJump = true;
				downloadInfo = new DownloadInfo(treeElementList0.get(j)
						.getVideoId(), treeElementList0.get(j)
						.getChapterCourseId(), treeElementList0.get(j)
						.getLectureId(), treeElementList0.get(j).getLectureURL(),
						treeElementList0.get(j).getExamSiteName(),
						treeElementList0.get(j).getExamSiteId(),
						getParentSiteId(treeElementList0.get(j)),
						ExamApplication.getSubjectID());
				downloadInfo.setChapterSiteId(treeElementList0.get(j)
						.getChapterSiteId());
				downloadInfo.setExamSiteId(treeElementList0.get(j)
						.getChapterExamSiteId());
				downloadInfo.setChapterSiteName(treeElementList0.get(j)
						.getChapterSiteName());
				downloadInfo.setExamSiteNameArr(treeElementList0.get(j)
						.getExamSiteNameArr());
				downloadInfo.setIsBuyChapter(treeElementList0.get(j)
						.getIsBuyChapter());
				downloadInfo.setChapterBuyId(treeElementList0.get(j)
						.getChapterBuyId());
				downloadInfoList.add(downloadInfo);
			} else {
				// Once the target has been found, any non-matching snapshot row ends the walk.
				// Before that, the else arm leaves isJump false.
				if (isJump)
					break;
				else
					isJump = false;
			}
			
			treeElementInfoSiteList2 = treeElementList0
					.get(j).getChildList();
			if (treeElementInfoSiteList2 == null
					|| treeElementInfoSiteList2.size() == 0) {
				continue;
			}
			for (int k = 0; k < treeElementInfoSiteList2.size(); k++) {
				if (chapterCourseId == treeElementInfoSiteList2.get(k)
						.getChapterCourseId()) {
					isJump = true;
				}

				downloadInfo = new DownloadInfo(treeElementInfoSiteList2.get(k)
						.getVideoId(), treeElementInfoSiteList2.get(k)
						.getChapterCourseId(), treeElementInfoSiteList2.get(k)
						.getLectureId(), treeElementInfoSiteList2.get(k)
						.getLectureURL(), treeElementInfoSiteList2.get(k)
						.getExamSiteName(), treeElementInfoSiteList2.get(k)
						.getExamSiteId(),
						getParentSiteId(treeElementInfoSiteList2.get(k)),
						ExamApplication.getSubjectID());
				downloadInfo.setChapterSiteId(treeElementInfoSiteList2.get(k)
						.getChapterSiteId());
				downloadInfo.setExamSiteId(treeElementInfoSiteList2.get(k)
						.getChapterExamSiteId());
				downloadInfo.setChapterSiteName(treeElementInfoSiteList2.get(k)
						.getChapterSiteName());
				downloadInfo.setExamSiteNameArr(treeElementInfoSiteList2.get(k)
						.getExamSiteNameArr());
				downloadInfo.setIsBuyChapter(treeElementInfoSiteList2.get(k)
						.getIsBuyChapter());
				downloadInfo.setChapterBuyId(treeElementInfoSiteList2.get(k)
						.getChapterBuyId());
				// Rows before the match are built but not added.
				if (isJump)
					downloadInfoList.add(downloadInfo);

				treeElementInfoSiteList3 = treeElementInfoSiteList2.get(k)
						.getChildList();
				if (treeElementInfoSiteList3 == null
						|| treeElementInfoSiteList3.size() == 0) {
					continue;
				}
				for (int l = 0; l < treeElementInfoSiteList3.size(); l++) {
					if (chapterCourseId == treeElementInfoSiteList3.get(l)
							.getChapterCourseId()) {
						isJump = true;
					}
					downloadInfo = new DownloadInfo(treeElementInfoSiteList3
							.get(l).getVideoId(), treeElementInfoSiteList3.get(
							l).getChapterCourseId(),
							treeElementInfoSiteList3.get(l).getLectureId(),
							treeElementInfoSiteList3.get(l).getLectureURL(),
							treeElementInfoSiteList3.get(l).getExamSiteName(),
							treeElementInfoSiteList3.get(l).getExamSiteId(),
							getParentSiteId(treeElementInfoSiteList3.get(l)),
							ExamApplication.getSubjectID());
					downloadInfo
							.setChapterSiteId(treeElementInfoSiteList3.get(l)
									.getChapterSiteId());
					downloadInfo
							.setExamSiteId(treeElementInfoSiteList3.get(l)
									.getChapterExamSiteId());
					downloadInfo
							.setChapterSiteName(treeElementInfoSiteList3.get(l)
									.getChapterSiteName());
					downloadInfo
							.setExamSiteNameArr(treeElementInfoSiteList3.get(l)
									.getExamSiteNameArr());
					downloadInfo
							.setIsBuyChapter(treeElementInfoSiteList3.get(l)
									.getIsBuyChapter());
					downloadInfo
							.setChapterBuyId(treeElementInfoSiteList3.get(l)
									.getChapterBuyId());
					if (isJump)
						downloadInfoList.add(downloadInfo);
				}
			}
		}

		return downloadInfoList;
	}

	/*
	 * 下载全部文件
	 */
	protected ArrayList<DownloadInfo> getDownloadChildList(
			TreeElementInfo treeElementInfo) {
		// Adds the given element first, even when it is not uploaded. Unless it is a guide, it
		// then adds each uploaded child, each followed by that child's uploaded children; skipping
		// a child also skips its children. The subject id here comes from the account info, while
		// the play-list builders use ExamApplication.getSubjectID().
		ArrayList<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setVideoId(treeElementInfo.getVideoId());
		downloadInfo.setChapterCourseId(treeElementInfo.getChapterCourseId());
		downloadInfo.setName(treeElementInfo.getExamSiteName());
		downloadInfo.setChapterSize(treeElementInfo.getChapterSize());
		downloadInfo.setHandoutId(treeElementInfo.getLectureId());
		downloadInfo.setHandoutURL(treeElementInfo.getLectureURL());
		downloadInfo.setSiteId(treeElementInfo.getExamSiteId());
		downloadInfo.setParentSiteId(getParentSiteId(treeElementInfo));
		downloadInfo.setSubjectId(ExamApplication.getAccountInfo().subjectId);
		downloadInfoList.add(downloadInfo);
		boolean b = !(treeElementInfo.getIsGuide() == 1);
		if (b) {
			List<TreeElementInfo> treeElementList1 = treeElementInfo
					.getChildList();
			Log.v("ChapterTreeViewAdapter", "treeElementList1 :: " + treeElementList1);
			if (treeElementList1 != null) {
				Log.v("ChapterTreeViewAdapter", "treeElementList1 :: " + treeElementList1.size());
				for (int i = 0; i < treeElementList1.size(); i++) {
					downloadInfo = new DownloadInfo();
					TreeElementInfo treeElement = treeElementList1.get(i);
					if(treeElement.getIsUpload() == 0)
						continue;
					downloadInfo.setVideoId(treeElement.getVideoId());
					downloadInfo
							.setChapterCourseId(treeElement.getChapterCourseId());
					downloadInfo.setName(treeElement.getExamSiteName());
					downloadInfo.setChapterSize(treeElement.getChapterSize());
					downloadInfo.setHandoutId(treeElement.getLectureId());
					downloadInfo.setHandoutURL(treeElement.getLectureURL());
					downloadInfo.setSiteId(treeElement.getExamSiteId());
					downloadInfo.setParentSiteId(getParentSiteId(treeElement));
					downloadInfo
							.setSubjectId(ExamApplication.getAccountInfo().subjectId);
					downloadInfoList.add(downloadInfo);

					List<TreeElementInfo> treeElementList2 = treeElement
							.getChildList();
					Log.v("ChapterTreeViewAdapter", "treeElementList2 :: " + treeElementList2);
					if (treeElementList2 != null) {
						for (int j = 0; j < treeElementList2.size(); j++) {
							downloadInfo = new DownloadInfo();
							TreeElementInfo treeElementInfo2 = treeElementList2.get(j);
							if(treeElementInfo2.getIsUpload() == 0)
								continue;
							downloadInfo.setVideoId(treeElementInfo2.getVideoId());
							downloadInfo.setChapterCourseId(treeElementInfo2
									.getChapterCourseId());
							downloadInfo.setName(treeElementInfo2.getExamSiteName());
							downloadInfo.setChapterSize(treeElementInfo2
									.getChapterSize());
							downloadInfo.setHandoutId(treeElementInfo2.getLectureId());
							downloadInfo.setHandoutURL(treeElementInfo2.getLectureURL());
							downloadInfo.setSiteId(treeElementInfo2.getExamSiteId());
							downloadInfo.setParentSiteId(getParentSiteId(treeElementInfo2));
							downloadInfo.setSubjectId(ExamApplication.getAccountInfo().subjectId);
							downloadInfoList.add(downloadInfo);
						}
					}
				}
				Log.v("ChapterTreeViewAdapter", "downloadInfoList :: " + downloadInfoList.size());
			}
		}
		return downloadInfoList;
	}

	/**
	 * Counts visible rows, so the count grows and shrinks with expand and collapse.
	 */
	@Override
	public int getCount() {
		return treeElementList.size();
	}

	/**
	 * Returns the position itself, not the element at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Captures the adapter's live row list and the element's stored position at bind time. A click
	 * toggles the row only when it has children.
	 */
	public class TreeElementIconClickListener implements OnClickListener {
		private List<TreeElementInfo> treeElementList;
		private int position;
		private Context context;

		public TreeElementIconClickListener(Context mContext,
				List<TreeElementInfo> treeElementList, int position) {
			this.context = mContext;
			this.treeElementList = treeElementList;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (treeElementList.get(position).isHasChild())
				notifyExapanded(position);
		}
	}

	/**
	 * Returns the ExamSiteId of the topmost ancestor, looking at most two levels up. It returns
	 * the element's own id when there is no parent, the parent's id when there is no grandparent,
	 * and otherwise the grandparent's id. Ancestors above the grandparent are not followed.
	 */
	private int getParentSiteId(TreeElementInfo info) {
		int parentID = 0;
		if (info.getParent() == null)// 第一层
			parentID = info.getExamSiteId();
		else {
			if (info.getParent().getParent() == null)// 第二层
				parentID = info.getParent().getExamSiteId();
			else
				parentID = info.getParent().getParent().getExamSiteId();
		}
		return parentID;

	}

	/**
	 * Toggles the row at position. Collapsing removes the contiguous run of following rows whose
	 * level is greater than this row's, stopping at the first row of equal or lower level.
	 * Expanding inserts the children right after the row. In both cases the rows after it are
	 * renumbered: expanding row 2 with three children gives them positions 3, 4 and 5 and shifts
	 * later rows by 3. The adapter is then refreshed and the handler notified.
	 */
	public void notifyExapanded(int position) {
		// Positions at or past the end are ignored.
		if (treeElementList.size() <= position)
			return;
		TreeElementInfo obj;
		if (treeElementList.get(position).isExpanded()) {
			treeElementList.get(position).setExpanded(false);
			obj = treeElementList.get(position);

			ArrayList<TreeElementInfo> temp = new ArrayList<TreeElementInfo>();

			int i;
			for (i = position + 1; i < treeElementList.size(); i++) {
				if (obj.getLevel() < treeElementList.get(i).getLevel()) {
					temp.add(treeElementList.get(i));
				} else {
					break;
				}
			}
			treeElementList.removeAll(temp);

			for (i = position + 1; i < treeElementList.size(); i++) {
				treeElementList.get(i).setPosition(i);
			}
		} else {
			obj = treeElementList.get(position);
			obj.setExpanded(true);
			int level = obj.getLevel();
			int nextLevel = level + 1;
			// The child list must be a non-null ArrayList here, or the cast or the loop throws.
			ArrayList<TreeElementInfo> tempList = (ArrayList<TreeElementInfo>) obj
					.getChildList();
			int i;
			for (i = 0; i < tempList.size(); i++) {
				TreeElementInfo brandNewObject = tempList.get(i);
				// Uses getLevel, not SiteLevel, so collapse compares these assigned levels when
				// deciding which rows belong to the subtree.
				brandNewObject.setLevel(nextLevel);
				// Children are always inserted collapsed, so re-expanding a parent never re-shows
				// grandchildren that were open before it was collapsed.
				brandNewObject.setExpanded(false);
				treeElementList.add(position + i + 1, brandNewObject);
			}

			for (i = position + 1; i < treeElementList.size(); i++) {
				treeElementList.get(i).setPosition(i);
			}
		}
		
		// Refreshes the list before the handler message, so whatever handles message 0 sees the
		// new row set.
		notifyDataSetChanged();
		if (mHandler != null)
			mHandler.sendEmptyMessage(0);
	}

}
