/*
 * Pages a list of menu entries into a ViewPager, eight entries per page, with each page a GridView
 * that shows an icon, a name and a promotion badge for each entry. instantiateItem takes the
 * page's slice of the cached list with subList and binds it through an inner BaseAdapter. It also
 * attaches a click listener that stores the tapped name as the display title in the shared
 * AccountInfo, builds a Bundle with the subject ID and title, and dispatches on the entry's type.
 * Each handled type calls TouristManager.onClick, whose callback logs an analytics event and opens
 * the matching screen. setList replaces the cache, and the overridden notifyDataSetChanged and
 * getItemPosition make the pager rebuild every live page.
 */
package com.solvito.newer.tiku.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.test_activity.CollectActivity;
import com.solvito.newer.tiku.test_activity.ErrorActivity;
import com.solvito.newer.tiku.test_activity.MoKaoMatchActivity;
import com.solvito.newer.tiku.test_activity.MokaoCountDownActivity;
import com.solvito.newer.tiku.test_activity.NoteTopicActivity;
import com.solvito.newer.tiku.test_activity.PaperHistoryActivity;
import com.solvito.newer.tiku.test_activity.PastExamExplainActivity;
import com.solvito.newer.tiku.tools.BitmapManager;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.tools.TouristManager.ClickListener;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.SlidingMenuContentInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.PreUserManger;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private Activity context;
	/**
	 * Holds the reference that was passed in, not a copy, so pages read whichever list was last
	 * given to the constructor or setList; getCount treats null as zero pages.
	 */
	private List<SlidingMenuContentInfo> listMockInfoListCache; // 缓存数据
	/**
	 * Number of upcoming getItemPosition calls that should still answer POSITION_NONE;
	 * notifyDataSetChanged sets it and each such call counts it down to zero.
	 */
	private int mChildCount = 0;

	/**
	 * The list must be non-null here because its size is logged before it is stored; only getCount
	 * guards against a null cache.
	 */
	public BannerAdapter(LayoutInflater inflater, Activity context,
			List<SlidingMenuContentInfo> listMockInfoList) {
		Log.v("position", "BannerAdapter -- listMockInfoList :: "
				+ listMockInfoList.size());
		this.inflater = inflater;
		this.context = context;
		listMockInfoListCache = listMockInfoList;
	}

	@Override
	public int getCount() {
		int size = 0;
		// Integer division truncates toward zero, so 17 items give (16 / 8) + 1 = 3 pages, 16
		// items give 2, and an empty list gives (-1 / 8) + 1 = 1.
		if (listMockInfoListCache == null) {
			size = 0;
		} else {
			// 每页8项，空列表时仍保留一页
			size = ((listMockInfoListCache.size() - 1) / 8) + 1;
			Log.v("position", "size :: " + size);
		}

		return size;
	}

	/**
	 * Calls the overridden notifyDataSetChanged, so every live page is discarded and rebuilt from
	 * the new list; a null list fails at the size log.
	 */
	public void setList(List<SlidingMenuContentInfo> listMockInfoList) {
		Log.v("position", "setList -- listMockInfoList.size() :: "
				+ listMockInfoList.size());
		listMockInfoListCache = listMockInfoList;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without a parent; the page is attached at the end with a match-parent size.
		View view = inflater.inflate(R.layout.new_item_banner, null);
		// The slice is a view over the cache, not a copy. Page 2 of 19 items covers indices 16 to
		// 18, and the Math.min bound keeps the last page from running past the end; an empty cache
		// gives an empty slice and an empty grid.
		final List<SlidingMenuContentInfo> list = listMockInfoListCache
				.subList(
						position * 8,
						Math.min(position * 8 + 8, listMockInfoListCache.size()));
		final GridView gridView = (GridView) view.findViewById(R.id.gridView);
		// The inner adapter covers this page's slice only, so its positions run from 0 to at most
		// 7 and index the slice directly.
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				SlidingMenuContentInfo info = list.get(position);
				Log.v("position", "position :: " + position);
				// A recycled cell brings its holder in the tag, so findViewById runs only once for
				// each cell view.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.new_item_grid, null);

					holder = new ViewHolder();
					holder.mIvPic = (ColorImageView) convertView
							.findViewById(R.id.comm_iv);
					holder.re_View = (RelativeLayout) convertView
							.findViewById(R.id.re_View);
					holder.mTvName = (TextView) convertView
							.findViewById(R.id.comm_name);
					holder.new_sales_promotion_icon = (ColorImageView) convertView
							.findViewById(R.id.new_sales_promotion_icon);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.mTvName.setText(list.get(position)
						.getName());
				// The bundled drawable for the type is set first; a non-empty icon URL then
				// replaces it asynchronously through the shared image loader.
				int resid=BitmapManager.getInstance().getNormaDrawable(
						list.get(position).getType());
				holder.mIvPic.setImageRes(resid);
				Log.v("ExamIconUrl", "ExamIconUrl:: "+list
					.get(position).getExamIconUrl()+",NAME = "+list
						.get(position).getName());
				if (!"".equals(list.get(position)
						.getExamIconUrl())) {
					ExamApplication.imageLoader.displayImage(
							list.get(position).getExamIconUrl(),
							holder.mIvPic);
				} else {
					// For types 7, 20, 12 and 16 with an empty URL, the bundled drawable is cast
					// to AnimationDrawable and started, so the resources for those types must be
					// animation drawables or the cast throws.
					if (list.get(position).getType() == 7
							|| list.get(position).getType() == 20
							|| list.get(position).getType() == 12
							|| list.get(position).getType() == 16) {
						AnimationDrawable animationDrawable = (AnimationDrawable) (holder.mIvPic
								.getDrawable());
						animationDrawable.start();
					}
				}
				// State 0 hides the badge with INVISIBLE, which keeps its space in the layout, and
				// any other value shows it. Both branches are needed because a recycled cell keeps
				// the visibility it had before.
				if (list.get(position).getSalesPromotionState() == 0) {
					holder.new_sales_promotion_icon.setVisibility(View.INVISIBLE);
				} else {
					holder.new_sales_promotion_icon.setVisibility(View.VISIBLE);
				}

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				// Item and ID are just the index; the click listener reads the slice directly
				// instead.
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return list.size();
			}
		});

		// Positions here index the same page slice, so list.get(position) is the entry of the
		// tapped cell.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Bundle bundle;
				// The shared AccountInfo gets the tapped name before dispatch, and the collect,
				// history, note and mock-exam callbacks later read it back as displayTitle.
				AccountInfo accountInfo = ExamApplication.getAccountInfo();
				accountInfo.displayTitle = list.get(position).getName();
				ExamApplication.setAccountInfo(accountInfo);
				// A new Bundle for each tap carries SubjectID and DisplayTitle; some callbacks add
				// ExamType, ParseMark and tag to it before they start their screen.
				bundle = new Bundle();
				bundle.putInt("SubjectID", accountInfo.subjectId);
				bundle.putString("DisplayTitle", list.get(position).getName());
				// Types that have no case, such as 5, 13 to 15 or anything above 20, fall to
				// default and do nothing.
				switch (list.get(position).getType()) {

				// Every handled case calls TouristManager.onClick with 1, 5, a flag and a
				// callback; the callback, not this listener, starts the screen.
				case 0:
					// 真题模考
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_PaperRealIntelligent");
									IntentUtil.startPastExamAxtivity(context,
											bundle);
								}
							});

					break;
				case 1:
					// 智能选题
					boolean flagNo = false;
					// flagNo is true only when mTotalExerciseNum is at most mExerciseNum, for
					// example 5 and 5 or 5 and 6. It is passed as the fourth onClick argument,
					// where most other cases pass false.
					if (TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum) {
						flagNo = true;
					}
					TouristManager.onClick(context, 1, 5, flagNo,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_PaperExamIntelligent");
									// 传ExamType为1
									bundle.putInt("ExamType", 1);
									bundle.putString("ParseMark",
											"IntelligentPaperResult");
									bundle.putBoolean("tag", true);
									IntentUtil.startDisplayPapersAcitvity(
											context, bundle);
								}
							});

					break;
				case 2:
					// 专项练习
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_SpecialIntelligence");
									IntentUtil.startSpacialExamActivity(
											context, bundle);
								}
							});

					break;
				case 3:
					// 快速智能练习
					flagNo = false;
					if (TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum) {
						flagNo = true;
					}
					TouristManager.onClick(context, 1, 5, flagNo,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_FastIntelligent");
									// Opens the same paper screen as case 1, but with ExamType 0
									// and its own ParseMark value.
									bundle.putInt("ExamType", 0);
									bundle.putString("ParseMark",
											"FastIntelligentPaperResult");
									bundle.putBoolean("tag", true);
									IntentUtil.startDisplayPapersAcitvity(
											context, bundle);

									// When getBcheckDo is false, an explanation screen is started
									// right after the paper screen, so it opens on top of it.
									if (!ExamApplication.getBcheckDo()) {
										context.startActivity(new Intent(
												context,
												PastExamExplainActivity.class));
									}
								}
							});

					break;
				case 4:
					// 错题模考
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									// This case sends an empty Bundle and logs no event, so the
									// subject ID and title are not passed on.
									IntentUtil
											.startErrorActivity(context, new Bundle());
								}
							});

					break;
				case 6:
					// 同步教材
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_SyncBook");
									IntentUtil.startAsyncBookAcitvity(context,
											bundle);
								}
							});

					break;
				case 7:
					// 考前冲刺
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_BeforeExamRush");
									IntentUtil.startExamSprintAcitvity(context,
											bundle);
								}
							});

					break;
				case 8:

					// 高频考点
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_ErrorHighFrequency");
									IntentUtil.startHighFrequencyActivity(
											context, bundle);
								}
							});
					break;
				case 9:
					// 错题练习
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V2_8_Error_exercise");
									// Starts ErrorActivity directly with a fixed title extra
									// instead of the bundle.
									Intent mIntent = new Intent(context,
											ErrorActivity.class);
									mIntent.putExtra("SelectSubjectName", "错题练习");
									context.startActivity(mIntent);
								}
							});
					break;
				case 10:
					// 模拟试卷
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_SimulationPaper");
									IntentUtil.startSimulationPaperActivity(
											context, bundle);
								}
							});

					break;
				case 11:
					// 大数据预测
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_BigData");
									IntentUtil.startBigDataActivity(context,
											bundle);
								}
							});

					break;
				case 12:
					// 提升挑战
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_UpScore");
									IntentUtil.startUpScoreActivity(context,
											bundle);
								
								}
							});

					break;
				case 16:
					// 挑战N卷
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_LastNPaperActivity");
									IntentUtil.startLastNPaperActivity(context,
											bundle);
								 
								}
							});

					break;
				case 17:
					// 做题收藏
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_ExerciseCollect");
									// The collect, history and note screens take the subject ID
									// from ExamApplication.getSubjectID, not the
									// accountInfo.subjectId held in the bundle, and take the title
									// that was set at tap time.
									Intent btn_collect_intent = new Intent(
											context, CollectActivity.class);
									btn_collect_intent.putExtra("data", "");
									btn_collect_intent.putExtra("SubjectID",
											ExamApplication.getSubjectID());
									btn_collect_intent.putExtra(
											"SelectSubjectName",
											accountInfo.displayTitle);
									context.startActivity(btn_collect_intent);
									// The slide-in transition has to follow startActivity so that
									// it applies to that launch.
									context.overridePendingTransition(
											R.anim.animation_right_in,
											R.anim.animation);
								}
							});

					break;
				case 18:
					// 历史记录

					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_new_user_history");
									Intent btn_user_history = new Intent(
											context, PaperHistoryActivity.class);
									btn_user_history.putExtra("SubjectID",
											ExamApplication.getSubjectID());
									btn_user_history.putExtra(
											"SelectSubjectName",
											accountInfo.displayTitle);
									context.startActivity(btn_user_history);
									context.overridePendingTransition(
											R.anim.animation_right_in,
											R.anim.animation);
								}
							});

					break;
				case 19:
					// 做题笔记
					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									MobclickAgent.onEvent(context,
											"V3_ExerciseNote");
									Intent btn__user_notes = new Intent(
											context, NoteTopicActivity.class);
									btn__user_notes.putExtra("data", "");
									btn__user_notes.putExtra("SubjectID",
											ExamApplication.getSubjectID());
									btn__user_notes.putExtra(
											"SelectSubjectName",
											accountInfo.displayTitle);
									context.startActivity(btn__user_notes);
									context.overridePendingTransition(
											R.anim.animation_right_in,
											R.anim.animation);
								}
							});

					break;
				case 20:

					// 模考

					TouristManager.onClick(context, 1, 5, false,
							new ClickListener() {
								@Override
								public void onClick() {
									// 模考
									// 如果为用户，而且在模考进行中
									Log.v("studyMoKao", "HadEntry :: "
											+ ExamApplication.HadEntry
											+ "，HadSubmitPager :: "
											+ ExamApplication.HadSubmitPager);
									Log.v("studyMoKao",
											"System.currentTimeMillis() / 1000 :: "
													+ System.currentTimeMillis()
													/ 1000);
									// These logs read the BeginDate from the tapped entry's own
									// mock-exam info, while the decisions below read the info that
									// PreUserManger stores for the current subject.
									Log.v("studyMoKao", "BeginDate "
											+ list.get(position).getMoKaoInfo().BeginDate);
									Log.v("studyMoKao", "diff "
											+ (System.currentTimeMillis() / 1000 - list
													.get(position).getMoKaoInfo().BeginDate));

									// If no mock-exam info is stored for the current subject,
									// nothing is started. Times are in seconds. The outer test
									// takes the in-progress path only when the user has entered,
									// has not submitted, the start was under 30 minutes ago and is
									// at most 10 minutes ahead; for example, a BeginDate 900 s
									// ahead fails the test and goes to the match screen.
									if (PreUserManger
											.getPreUserManger()
											.getMoKaoInfo(
													ExamApplication
															.getSubjectID() + "") != null) {
										// 此符号是进行中
										if ((ExamApplication.HadEntry == true
												&& ExamApplication.HadSubmitPager == false && System
												.currentTimeMillis()
												/ 1000
												- PreUserManger
														.getPreUserManger()
														.getMoKaoInfo(
																ExamApplication
																		.getSubjectID()
																		+ "").BeginDate < 30 * 60 && PreUserManger
												.getPreUserManger()
												.getMoKaoInfo(
														ExamApplication
																.getSubjectID()
																+ "").BeginDate
												- System.currentTimeMillis()
												/ 1000 <= 10 * 60)) {
											// 此符号是进行中
											if (PreUserManger
													.getPreUserManger()
													.getMoKaoInfo(
															ExamApplication
																	.getSubjectID()
																	+ "").BeginDate
													- System
															.currentTimeMillis()
													/ 1000 <= 10 * 60
													&& PreUserManger
															.getPreUserManger()
															.getMoKaoInfo(
																	ExamApplication
																			.getSubjectID()
																			+ "").BeginDate
													- System
															.currentTimeMillis()
													/ 1000 > 0) {
												// 模考倒计时
												Intent mIntent = new Intent();
												// Reached when the start is still 1 to 600 seconds
												// away, for example a BeginDate 300 s ahead; the
												// countdown screen gets the fight ID, the paper ID
												// and both dates from the stored info.
												mIntent.setClass(
														context,
														MokaoCountDownActivity.class);
												mIntent.putExtra(
														"ExamFightID",
														PreUserManger
																.getPreUserManger()
																.getMoKaoInfo(
																		ExamApplication
																				.getSubjectID()
																				+ "").ExamFightID);
												mIntent.putExtra(
														"PaperId",
														PreUserManger
																.getPreUserManger()
																.getMoKaoInfo(
																		ExamApplication
																				.getSubjectID()
																				+ "").PaperId);
												mIntent.putExtra(
														"BeginDate",
														PreUserManger
																.getPreUserManger()
																.getMoKaoInfo(
																		ExamApplication
																				.getSubjectID()
																				+ "").BeginDate);
												mIntent.putExtra(
														"EndDate",
														PreUserManger
																.getPreUserManger()
																.getMoKaoInfo(
																		ExamApplication
																				.getSubjectID()
																				+ "").EndDate);
												context.startActivity(mIntent);
												context.overridePendingTransition(
														R.anim.animation_right_in,
														R.anim.animation);
											} else {
												// 模考进行接口

												bundle.putInt(
														"PaperId",
														PreUserManger
																.getPreUserManger()
																.getMoKaoInfo(
																		ExamApplication
																				.getSubjectID()
																				+ "").PaperId);
												// Reached when the start has already passed, less
												// than 30 minutes ago, for example 600 s ago; the
												// paper opens directly with ExamType 37 and the
												// stored PaperId.
												bundle.putInt("ExamType", 37);
												bundle.putString("ParseMark",
														"PaperResult");
												IntentUtil
														.startDisplayPapersAcitvity(
																context, bundle);

											}
										} else {

											// 模考
											MobclickAgent.onEvent(context,
													"study_moKao");
											// Any other timing, or a user who has not entered or
											// has already submitted, goes to the match screen,
											// which also receives the whole bundle.
											Intent mIntent = new Intent(
													context,
													MoKaoMatchActivity.class);
											mIntent.putExtra("SubjectID",
													ExamApplication
															.getSubjectID());
											mIntent.putExtra(
													"SelectSubjectName",
													accountInfo.displayTitle);
											mIntent.putExtra(
													"ExamFightID",
													PreUserManger
															.getPreUserManger()
															.getMoKaoInfo(
																	ExamApplication
																			.getSubjectID()
																			+ "").ExamFightID);
											mIntent.putExtra(
													"ExamFightPaperID",
													PreUserManger
															.getPreUserManger()
															.getMoKaoInfo(
																	ExamApplication
																			.getSubjectID()
																			+ "").PaperUpdateDate);
											mIntent.putExtras(bundle);
											context.startActivity(mIntent);
										}
										// Applies the slide-in transition to whichever screen the
										// branches above started.
										context.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);

									}

								}
							});

					break;
				default:
					break;
				}
			}
		});
		// -1 is MATCH_PARENT for both the width and the height.
		container.addView(view, -1, -1);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The adapter keeps no reference to its pages, so removing the view from the pager is the
		// only cleanup.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// During a data change ViewPager asks this for each live page. Answering POSITION_NONE for
		// up to getCount() calls makes it destroy those pages and build them again from the new
		// slices; once the counter reaches zero, the default answer is returned.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		// The counter has to be set before the superclass call, because that call is what triggers
		// getItemPosition on the live pages.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// A deprecated View overload that only delegates to the superclass.
		super.destroyItem(container, position, object);
	}

	/**
	 * Caches the child views of one grid cell in that cell's tag.
	 */
	class ViewHolder {
		ColorImageView mIvPic;
		TextView mTvName;
		ColorImageView new_sales_promotion_icon;
		RelativeLayout re_View;
	}
}
