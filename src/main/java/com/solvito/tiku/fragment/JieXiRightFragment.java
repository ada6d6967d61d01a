/*
 * Builds the closing panel of an analysis run, picking its message and buttons from the exam type
 * in the host activity's intent extras and from how many questions remain. setData fills the
 * panel. It reads mActivity, so it needs onActivityCreated to have run first, and it stores the
 * remaining count and the next-section entry that the click handlers later read. Each button first
 * calls Utils.submitAnalysisPapers with a Handler, and only handleMessage navigates: it opens
 * SecurePayInfo2Activity, opens another DisplayAnalysisActivity with a new bundle, or closes the
 * host. State also flows through static ExamApplication fields such as shengYuTiShu,
 * oldShengYuTiShu, currentId0 and treeElementList0, which the handlers save before a new screen
 * starts and setData restores once a section is finished.
 */
package com.solvito.tiku.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

public class JieXiRightFragment extends MyFragment {
	private TextView mTvTagInfo, mTvTagInfo1;
	private Button mBtnBackList, mBtnContinue, mBtnNext, mBtnBuy;
	private LinearLayout mLinearContinue;
	private DisplayAnalysisActivity mActivity;
	private static final String TAG = JieXiRightFragment.class.getSimpleName();
	/**
	 * Filled by setData only when no questions remain. Index 0 is cast to TreeElementInfo for the
	 * next section, and index 1's string is the action label ("购买", "续费", "继续下一章" or "再刷一遍"),
	 * which sets the button text and picks the branch the click handlers take.
	 */
	private Object[] treeElementInfo;
	/**
	 * Result of Utils.getAnalysisRemainQuesiton on ExamApplication.shengYuTiShu at setData time;
	 * zero means the section is finished, and the continue handler writes this value back to
	 * shengYuTiShu.
	 */
	private int remainQuesiton;
	/**
	 * The same object as treeElementInfo[0]; its TotalQuestions and UserTotalQuestions set the
	 * counts for the next screen, and its exam site id goes to the purchase screen.
	 */
	private TreeElementInfo treeElement = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 初始化界面布局
		View rootView = inflater.inflate(R.layout.new_continue_fragment, null);
		mTvTagInfo = (TextView) rootView.findViewById(R.id.tv_taginfo);
		mBtnContinue = (Button) rootView.findViewById(R.id.btn_continue);
		mTvTagInfo1 = (TextView) rootView.findViewById(R.id.tv_taginfo1);
		mBtnNext = (Button) rootView.findViewById(R.id.btn_next);
		mBtnBuy = (Button) rootView.findViewById(R.id.btn_next_goumai);
		mLinearContinue = (LinearLayout) rootView.findViewById(R.id.ll_continue);
		mBtnBackList = (Button) rootView.findViewById(R.id.btn_backlist);
		// Back to list: on message 136 it calls mActivity.close(); any other message sets
		// RESULT_OK and finishes the host instead, so the caller receives a result only on that
		// second path.
		mBtnBackList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// submitAnalysisPapers receives the handler and the activity; the navigation below
				// runs only inside handleMessage, after the submission reports back.
				Utils.submitAnalysisPapers(new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						if (msg.what == 136) {

							mActivity.close();
							mActivity.overridePendingTransition(R.anim.animation, R.anim.animation_right_out);

						} else {

							mActivity.setResult(Activity.RESULT_OK);
							mActivity.finish();
							mActivity.overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
						}
					}
				}, mActivity);
			}
		});
		// Buy button: this handler branches on the exam type only, not on msg.what.
		mBtnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.submitAnalysisPapers(new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						Bundle bundle1 = mActivity.getIntent().getExtras();
						int examtype = bundle1.getInt("ExamType");
						// Only exam types 26 and 36 act here; for any other type the handler does
						// nothing.
						if (examtype == 26 || examtype == 36) {
							// A "购买" or "续费" label opens the pay screen with request code 273,
							// then sets RESULT_OK and finishes this host.
							if ("购买".equals(treeElementInfo[1].toString()) || "续费".equals(treeElementInfo[1].toString())) {
								MobclickAgent.onEvent(mActivity, "V2_5_BuyStart");
								/**
								 * 购买
								 */
								Intent it = new Intent(mActivity, SecurePayInfo2Activity.class);
								it.putExtra("ExamSiteId", treeElement.getExamSiteId());
								mActivity.startActivityForResult(it, 273);
								mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
								mActivity.setResult(Activity.RESULT_OK);
								mActivity.finish();
							} else {

								// The current id and tree list are saved into the ...0 copies,
								// which setData restores once the next section is finished.
								// shengYuTiShu becomes the unanswered count: TotalQuestions 40 and
								// UserTotalQuestions 25 give 15, while oldShengYuTiShu keeps the
								// full 40.
								ExamApplication.currentId0 = ExamApplication.currentId;
								ExamApplication.treeElementList0 = ExamApplication.treeElementList;
								ExamApplication.shengYuTiShu = treeElement.TotalQuestions - treeElement.UserTotalQuestions;
								ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
								Bundle bundle = new Bundle();
								// Only "继续下一章" resets ExamApplication.tag to 0, which sends the
								// next screen's setData into its tag-0 branch.
								if ("继续下一章".equals(treeElementInfo[1].toString())) {
									ExamApplication.tag = 0;
								}
								bundle.putInt("IsReset", 0);
								// "再刷一遍" asks the next screen to reset (IsReset 1), restores the
								// full count so the run starts over, and keeps the current title.
								// Any other label uses the next section's ExamSiteName as the
								// title.
								if ("再刷一遍".equals(treeElementInfo[1].toString())) {

									bundle.putInt("IsReset", 1);
									ExamApplication.shengYuTiShu = ExamApplication.oldShengYuTiShu;
									bundle.putString("DisplayTitle", bundle1.getString("DisplayTitle"));
								} else {
									bundle.putString("DisplayTitle", ((TreeElementInfo) treeElementInfo[0]).ExamSiteName);
								}

								// SubjectID is parsed and turned back into a string, so a
								// non-numeric or missing value throws before the new screen
								// starts.
								bundle.putString("SubjectID", (Integer.parseInt(bundle1.getString("SubjectID"))) + "");
								bundle.putString("ParseMark", "SpecialExercisePaperResult");
								// ExamSiteId is currentId0, the value just copied from
								// ExamApplication.currentId.
								bundle.putString("ExamSiteId", (ExamApplication.currentId0) + "");
								bundle.putInt("ExamType", mActivity.getIntent().getExtras().getInt("ExamType"));
								bundle.putBoolean("AnalysisModle", true);
								IntentUtil.startDisplayAnalysisActivity(mActivity, bundle);
								// overridePendingTransition directly follows the start call,
								// because Android applies it to the transition that was just
								// requested.
								mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

								mActivity.close();
							}
						}
					}
				}, mActivity);
			}
		});
		// Next button: on message 136 it branches by exam type; any other message only shows the
		// toast "看题记录保存失败".
		mBtnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.submitAnalysisPapers(new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						if (msg.what == 136) {

							Bundle bundle1 = mActivity.getIntent().getExtras();
							int examtype = bundle1.getInt("ExamType");
							// Types 28 and 27 take the same steps and differ only in the ExamType
							// written. Both always set tag to 0, pass currentId0 as
							// HighFrequencyType, and start DisplayAnalysisActivity directly with
							// request code 546 instead of going through IntentUtil.
							if (examtype == 28) {
								ExamApplication.currentId0 = ExamApplication.currentId;
								ExamApplication.treeElementList0 = ExamApplication.treeElementList;
								ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
								ExamApplication.shengYuTiShu = treeElement.TotalQuestions - treeElement.UserTotalQuestions;
								Bundle bundle = new Bundle();
								ExamApplication.tag = 0;
								bundle.putInt("IsReset", 0);
								if ("再刷一遍".equals(treeElementInfo[1].toString())) {
									bundle.putInt("IsReset", 1);
									ExamApplication.shengYuTiShu = ExamApplication.oldShengYuTiShu;
									bundle.putString("DisplayTitle", bundle1.getString("DisplayTitle"));
								} else {
									bundle.putString("DisplayTitle", ((TreeElementInfo) treeElementInfo[0]).ExamSiteName);
								}
								bundle.putString("SubjectID", (Integer.parseInt(bundle1.getString("SubjectID"))) + "");
								bundle.putInt("ExamType", 28);
								bundle.putBoolean("AnalysisModle", true);
								bundle.putString("ParseMark", "SpecialExercisePaperResult");
								bundle.putInt("HighFrequencyType", ExamApplication.currentId0);
								Intent intent1 = new Intent(mActivity, DisplayAnalysisActivity.class);
								intent1.putExtras(bundle);
								mActivity.startActivityForResult(intent1, 546);
								mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

								mActivity.close();
							}
							// A separate if rather than else-if; examtype holds a single value, so
							// at most one of these blocks runs.
							if (examtype == 27) {
								ExamApplication.currentId0 = ExamApplication.currentId;
								ExamApplication.treeElementList0 = ExamApplication.treeElementList;
								ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
								ExamApplication.shengYuTiShu = treeElement.TotalQuestions - treeElement.UserTotalQuestions;
								Bundle bundle = new Bundle();
								ExamApplication.tag = 0;
								bundle.putInt("IsReset", 0);
								if ("再刷一遍".equals(treeElementInfo[1].toString())) {
									bundle.putInt("IsReset", 1);
									ExamApplication.shengYuTiShu = ExamApplication.oldShengYuTiShu;
									bundle.putString("DisplayTitle", bundle1.getString("DisplayTitle"));
								} else {
									bundle.putString("DisplayTitle", ((TreeElementInfo) treeElementInfo[0]).ExamSiteName);
								}
								bundle.putString("SubjectID", (Integer.parseInt(bundle1.getString("SubjectID"))) + "");
								bundle.putInt("ExamType", 27);
								bundle.putBoolean("AnalysisModle", true);
								bundle.putString("ParseMark", "SpecialExercisePaperResult");
								bundle.putInt("HighFrequencyType", ExamApplication.currentId0);
								Intent intent1 = new Intent(mActivity, DisplayAnalysisActivity.class);
								intent1.putExtras(bundle);
								mActivity.startActivityForResult(intent1, 546);
								mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

								mActivity.close();
							}
							// Types 26 and 36 repeat the buy button's flow, here reached only
							// after message 136.
							if (examtype == 26 || examtype == 36) {
								if ("购买".equals(treeElementInfo[1].toString()) || "续费".equals(treeElementInfo[1].toString())) {
									MobclickAgent.onEvent(mActivity, "V2_5_BuyStart");
									/**
									 * 购买
									 */
									Intent it = new Intent(mActivity, SecurePayInfo2Activity.class);
									it.putExtra("ExamSiteId", treeElement.getExamSiteId());
									mActivity.startActivityForResult(it, 273);
									mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
									mActivity.setResult(Activity.RESULT_OK);
									mActivity.finish();
								} else {

									ExamApplication.currentId0 = ExamApplication.currentId;
									ExamApplication.treeElementList0 = ExamApplication.treeElementList;
									ExamApplication.shengYuTiShu = treeElement.TotalQuestions - treeElement.UserTotalQuestions;
									ExamApplication.oldShengYuTiShu = treeElement.TotalQuestions;
									Bundle bundle = new Bundle();
									if ("继续下一章".equals(treeElementInfo[1].toString())) {
										ExamApplication.tag = 0;
									}
									bundle.putInt("IsReset", 0);
									if ("再刷一遍".equals(treeElementInfo[1].toString())) {

										bundle.putInt("IsReset", 1);
										ExamApplication.shengYuTiShu = ExamApplication.oldShengYuTiShu;
										bundle.putString("DisplayTitle", bundle1.getString("DisplayTitle"));
									} else {
										bundle.putString("DisplayTitle", ((TreeElementInfo) treeElementInfo[0]).ExamSiteName);
									}

									bundle.putString("SubjectID", (Integer.parseInt(bundle1.getString("SubjectID"))) + "");
									bundle.putBoolean("AnalysisModle", true);
									bundle.putString("ParseMark", "SpecialExercisePaperResult");
									bundle.putString("ExamSiteId", (ExamApplication.currentId0) + "");
									bundle.putInt("ExamType", mActivity.getIntent().getExtras().getInt("ExamType"));
									IntentUtil.startDisplayAnalysisActivity(mActivity, bundle);
									mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

									mActivity.close();
								}
							}
						} else {

							MyToast.show(mActivity, "看题记录保存失败", Toast.LENGTH_SHORT);
						}
					}
				}, mActivity);
			}
		});
		// Continue button: it reopens the current section instead of moving to the next one.
		mBtnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.submitAnalysisPapers(new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						if (msg.what == 136) {
							Bundle bundle1 = mActivity.getIntent().getExtras();
							int examtype = bundle1.getInt("ExamType");
							if (examtype == 26 || examtype == 36) {

								// remainQuesiton from setData becomes the global remaining count.
								// If it is 0, IsReset is 1 and the count goes back to
								// oldShengYuTiShu, so the section restarts in full: 0 remaining
								// with an old count of 40 passes 40 on.
								ExamApplication.shengYuTiShu = remainQuesiton;
								Bundle bundle = new Bundle();

								bundle.putString("SubjectID", (Integer.parseInt(bundle1.getString("SubjectID"))) + "");
								bundle.putString("DisplayTitle", bundle1.getString("DisplayTitle"));
								bundle.putString("ParseMark", "SpecialExercisePaperResult");
								// Unlike the next-section paths, ExamSiteId and DisplayTitle come
								// from this screen's own extras, so the same section reopens.
								bundle.putString("ExamSiteId", (Integer.parseInt(bundle1.getString("ExamSiteId"))) + "");
								if (ExamApplication.shengYuTiShu == 0) {
									bundle.putInt("IsReset", 1);
									ExamApplication.shengYuTiShu = ExamApplication.oldShengYuTiShu;
								} else {
									bundle.putInt("IsReset", 0);
								}
								bundle.putBoolean("AnalysisModle", true);
								bundle.putInt("ExamType", mActivity.getIntent().getExtras().getInt("ExamType"));
								IntentUtil.startDisplayAnalysisActivity(mActivity, bundle);
								mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

								mActivity.close();
							} else if (examtype == 28) {
								ExamApplication.shengYuTiShu = remainQuesiton;
								Bundle bundle = new Bundle();
								bundle.putString("SubjectID", (Integer.parseInt(bundle1.getString("SubjectID"))) + "");
								if (ExamApplication.shengYuTiShu == 0) {
									bundle.putInt("IsReset", 1);
									ExamApplication.shengYuTiShu = ExamApplication.oldShengYuTiShu;
								} else {
									bundle.putInt("IsReset", 0);
								}
								bundle.putInt("ExamType", 28);
								bundle.putString("DisplayTitle", bundle1.getString("DisplayTitle"));
								bundle.putBoolean("AnalysisModle", true);
								bundle.putString("ParseMark", "SpecialExercisePaperResult");
								// HighFrequencyType is copied from the incoming extras rather than
								// taken from currentId0.
								bundle.putInt("HighFrequencyType", bundle1.getInt("HighFrequencyType"));
								Intent intent1 = new Intent(mActivity, DisplayAnalysisActivity.class);
								intent1.putExtras(bundle);
								mActivity.startActivityForResult(intent1, 546);
								mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

								mActivity.close();

							} else if (examtype == 27) {
								ExamApplication.shengYuTiShu = remainQuesiton;
								Bundle bundle = new Bundle();
								bundle.putString("SubjectID", (Integer.parseInt(bundle1.getString("SubjectID"))) + "");
								if (ExamApplication.shengYuTiShu == 0) {
									bundle.putInt("IsReset", 1);
									ExamApplication.shengYuTiShu = ExamApplication.oldShengYuTiShu;
								} else {
									bundle.putInt("IsReset", 0);
								}
								bundle.putInt("ExamType", 27);
								bundle.putString("DisplayTitle", bundle1.getString("DisplayTitle"));
								bundle.putBoolean("AnalysisModle", true);
								bundle.putString("ParseMark", "SpecialExercisePaperResult");
								bundle.putInt("HighFrequencyType", bundle1.getInt("HighFrequencyType"));
								Intent intent1 = new Intent(mActivity, DisplayAnalysisActivity.class);
								intent1.putExtras(bundle);
								mActivity.startActivityForResult(intent1, 546);
								mActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

								mActivity.close();

							}

						} else {

							MyToast.show(mActivity, "看题记录保存失败", Toast.LENGTH_SHORT);
						}
					}
				}, mActivity);
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mActivity is assigned here, after onCreateView, and setData and the click callbacks
		// dereference it, so they must not run before this point.
		mActivity = (DisplayAnalysisActivity) getActivity();
	}

	@Override
	public void setData() {
		// Computed first because every branch below keys on it.
		remainQuesiton = Utils.getAnalysisRemainQuesiton(ExamApplication.shengYuTiShu);
		Bundle bundle = mActivity.getIntent().getExtras();
		int examType = bundle.getInt("ExamType");
		// The heading defaults to "教材同步"; only type 36 switches it to "专项智能".
		String mStrExam = "教材同步";
		if (examType == 36) {
			mStrExam = "专项智能";
		}
		if (examType == 26 || examType == 36) {
			if (ExamApplication.tag == 0) {
				if (remainQuesiton == 0) {
					// Section finished: after Utils.setSameNumber, currentId and treeElementList
					// are restored from the ...0 copies saved by the click handlers, and
					// Utils.getTreeElementInfo then looks up the next section.
					Utils.setSameNumber();
					ExamApplication.currentId = ExamApplication.currentId0;
					ExamApplication.treeElementList = ExamApplication.treeElementList0;
					mTvTagInfo.setText("恭喜您：本章已看完，距离成功又进一步！");
					mBtnContinue.setVisibility(View.GONE);
					mBtnBackList.setVisibility(View.VISIBLE);
					treeElementInfo = Utils.getTreeElementInfo(examType);
					// A null result means there is no next entry, so only the back-to-list button
					// stays visible.
					if (treeElementInfo == null) {
						mBtnNext.setVisibility(View.GONE);
						mBtnBuy.setVisibility(View.GONE);

						mTvTagInfo1.setVisibility(View.GONE);
					} else {
						mBtnNext.setVisibility(View.VISIBLE);
						// tv_taginfo1 stays hidden unless the label is "购买" or "续费"; in that case
						// the buy button replaces the next button and the next section's name is
						// shown.
						mTvTagInfo1.setVisibility(View.GONE);
						this.treeElement = (TreeElementInfo) treeElementInfo[0];
						mTvTagInfo1.setText("下一章" + "\n" + treeElement.getExamSiteName());
						mBtnNext.setText(treeElementInfo[1].toString());
						if (treeElementInfo[1].toString().equals("购买") || treeElementInfo[1].toString().equals("续费")) {
							mBtnBuy.setVisibility(View.VISIBLE);
							mBtnNext.setVisibility(View.GONE);
							mTvTagInfo1.setVisibility(View.VISIBLE);
						}
						// "再刷一遍" means every chapter is done, so the congratulation text is
						// replaced.
						if (treeElementInfo[1].toString().equals("再刷一遍")) {
							mTvTagInfo.setText("恭喜您，全部章节已看完，获得学霸称号！");
						}
					}

				} else if (remainQuesiton <= 15) {
					mBtnContinue.setText("继续看题");
					mBtnBackList.setVisibility(View.VISIBLE);
					mTvTagInfo.setText("还剩 " + remainQuesiton + "道题，马上达到终点，加油！");
				} else {
					mBtnContinue.setText("继续看题");
					mBtnBackList.setVisibility(View.VISIBLE);
					mTvTagInfo.setText(mStrExam + "\n" + "自学模式");
				}
			} else {
				// When tag is nonzero the self-study label is set first, and the checks below may
				// overwrite it once the section is finished.
				mTvTagInfo.setText(mStrExam + "\n" + "自学模式");
				if (remainQuesiton == 0) {
					Utils.setSameNumber();
					ExamApplication.currentId = ExamApplication.currentId0;
					ExamApplication.treeElementList = ExamApplication.treeElementList0;
					mBtnContinue.setVisibility(View.GONE);
					mBtnBackList.setVisibility(View.VISIBLE);
					treeElementInfo = Utils.getTreeElementInfo(examType);
					if (treeElementInfo == null) {
						mBtnNext.setVisibility(View.GONE);

						mTvTagInfo1.setVisibility(View.GONE);
					} else {
						mBtnNext.setVisibility(View.VISIBLE);
						mTvTagInfo1.setVisibility(View.GONE);
						this.treeElement = (TreeElementInfo) treeElementInfo[0];
						// Here tv_taginfo1 shows the action label itself rather than "下一章".
						mTvTagInfo1.setText(treeElementInfo[1].toString() + "\n" + treeElement.getExamSiteName());
						mBtnNext.setText(treeElementInfo[1].toString());
						if (treeElementInfo[1].toString().equals("继续下一章")) {
							mTvTagInfo.setText("恭喜您：本章已看完，距离成功又进一步！");
						}
						if (treeElementInfo[1].toString().equals("再刷一遍")) {
							mTvTagInfo.setText("恭喜您，全部章节已看完，获得学霸称号！");
						}
						// The buy or renew case shows the chapter-finished text and swaps the next
						// button for the buy button.
						if (treeElementInfo[1].toString().equals("购买")
								|| treeElementInfo[1].toString().equals("续费")) {
							mTvTagInfo.setText("恭喜您：本章已看完，距离成功又进一步！");
							mBtnBuy.setVisibility(View.VISIBLE);
							mBtnNext.setVisibility(View.GONE);
							mTvTagInfo1.setVisibility(View.VISIBLE);
						}
					}
				} else if (remainQuesiton <= 15) {
					mBtnContinue.setText("继续看题");
					mBtnBackList.setVisibility(View.VISIBLE);
					mTvTagInfo.setText(mStrExam + "\n" + "自学模式");
				} else {
					mBtnContinue.setText("继续看题");
					mBtnBackList.setVisibility(View.VISIBLE);
					mTvTagInfo.setText(mStrExam + "\n" + "自学模式");
				}
			}
		} else if (examType == 28) {
			// Types 28 and 27 look up the next part with Utils.getSpecialTreeElementInfo. Their
			// next button reads "继续下部分" unless the label is "再刷一遍", and these branches never show
			// the buy button.
			if (remainQuesiton == 0) {
				Utils.setSameNumber();
				ExamApplication.currentId = ExamApplication.currentId0;
				ExamApplication.treeElementList = ExamApplication.treeElementList0;
				mBtnContinue.setVisibility(View.GONE);
				mBtnBackList.setVisibility(View.VISIBLE);
				treeElementInfo = Utils.getSpecialTreeElementInfo();
				if (treeElementInfo == null) {
					mBtnNext.setVisibility(View.GONE);

					mTvTagInfo1.setVisibility(View.GONE);
				} else {
					mBtnNext.setVisibility(View.VISIBLE);
					mTvTagInfo1.setVisibility(View.GONE);
					this.treeElement = (TreeElementInfo) treeElementInfo[0];
					mTvTagInfo.setText("高频考点" + "\n" + "自学模式");
					mBtnNext.setText("继续下部分");
					if (treeElementInfo[1].toString().equals("再刷一遍")) {
						mTvTagInfo.setText("恭喜您，高频考点已看完，新一代的学霸就是你！");
						mBtnNext.setText("再刷一遍");
					}
				}

			} else {
				mBtnContinue.setText("继续看题");
				mBtnBackList.setVisibility(View.VISIBLE);
				mTvTagInfo.setText("高频考点" + "\n" + "自学模式");
			}
		} else if (examType == 27) {
			// Same steps as type 28, with the "高频错题" heading.
			if (remainQuesiton == 0) {
				Utils.setSameNumber();
				ExamApplication.currentId = ExamApplication.currentId0;
				ExamApplication.treeElementList = ExamApplication.treeElementList0;
				mBtnContinue.setVisibility(View.GONE);
				mBtnBackList.setVisibility(View.VISIBLE);
				treeElementInfo = Utils.getSpecialTreeElementInfo();
				if (treeElementInfo == null) {
					mBtnNext.setVisibility(View.GONE);
					mTvTagInfo1.setVisibility(View.GONE);
				} else {
					mBtnNext.setVisibility(View.VISIBLE);
					mTvTagInfo1.setVisibility(View.GONE);
					this.treeElement = (TreeElementInfo) treeElementInfo[0];
					mTvTagInfo.setText("高频错题" + "\n" + "自学模式");
					mBtnNext.setText("继续下部分");
					if (treeElementInfo[1].toString().equals("再刷一遍")) {
						mTvTagInfo.setText("恭喜您，高频错题已看完，新一代的学霸就是你！");
						mBtnNext.setText("再刷一遍");
					}
				}

			} else {
				mBtnContinue.setText("继续看题");
				mBtnBackList.setVisibility(View.VISIBLE);
				mTvTagInfo.setText("高频错题" + "\n" + "自学模式");
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Adds nothing to the superclass; all views are bound in onCreateView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
