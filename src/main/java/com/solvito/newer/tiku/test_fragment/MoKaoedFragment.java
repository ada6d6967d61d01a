/*
 * Shows recent mock-exam results as two line charts (the user's score and the average score) under
 * up to five tappable date slots, fetching the data over HTTP and redrawing when it arrives.
 * onActivityCreated binds the views and starts ExamMineRunable, which parses the JSON into
 * DataReportMokaoInfo entries and posts SUCCESS or FAILED to mHandler. The handler fills the
 * charts, date labels, score labels and summary texts, then calls refresh, which may poll again
 * once a minute. A single tap picks a slot; setTriangle, startAnim and setView then move the arrow
 * and score labels and rewrite the summary. mInfos, list, list1, mScorePointFlag and paperScore
 * are shared by the handler, the tap listener and the two buttons, which open
 * DataReportMokaoActivity for the selected entry.
 */
package com.solvito.newer.tiku.test_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.DataReportMokaoActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.DataReportMokaoInfo;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.CavasBgView;
import com.solvito.tiku.view.ExamLineChartView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoKaoedFragment extends BaseFragment{
	private ColorTextView mSubJectNameTv;
	private ColorTextView mPaperName;
	private ColorTextView mCountofUser;
	private ColorTextView mUserScore;
	private ColorTextView mDefeatRate;
	private CavasBgView mCavasBgView;
	private ExamLineChartView mExamLineChartView;
	private ExamLineChartView mExamLineChartView1;
	private ColorTextView mDateText1;
	private ColorTextView mDateText2;
	private ColorTextView mDateText3;
	private ColorTextView mDateText4;
	private ColorTextView mDateText5;
	private ColorTextView mNewMokaoPingjunFendown;
	private ColorTextView mNewMokaoPingjunFenup;
	private ColorTextView mNewMokaoWodeFendown;
	private ColorTextView mNewMokaoWodeFenup;
    private ColorImageView mGraphArrow;
	private ColorButton mBtnDataReport;
	private ColorButton mBtnSolutionWrong;
	private ColorTextView mPaperSubmitSuccess;
    private static final int SUCCESS = 1;
    private static final int FAILED = 2;
    public String mSubJectName = "";
    /**
     * Entries in server order; slot k (1-based) shows mInfos.get(k-1). It is replaced on every
     * SUCCESS message, even when rendering is skipped, so taps and buttons always read the newest
     * list.
     */
    private ArrayList<DataReportMokaoInfo> mInfos = new ArrayList<DataReportMokaoInfo>();
	private FrameLayout mLayout;
	private GestureDetector mGestureDetector;
	private View mMainView;
	/**
	 * 1-based index of the selected slot. It stays 0 until the first SUCCESS render sets it to
	 * mInfos.size(), and startAnim updates it after every accepted tap.
	 */
	private int mScorePointFlag = 0;
	/**
	 * Becomes true once a render has shown a finished newest report; after that, every SUCCESS
	 * message skips rendering and no further polling is scheduled.
	 */
	private boolean saveState = false;
	/**
	 * Set to 0 after the first render whose newest report is still pending, so later pending
	 * results only reschedule polling instead of redrawing.
	 */
	private int last = -1;
	/**
	 * Largest PaperScore seen across all fetches, since it is never reset. Used as the chart's
	 * full scale and as the divisor in every label Y position.
	 */
	private double paperScore = 0;

	/**
	 * Maps a tap's X position to one of five equal-width columns and selects that entry, but only
	 * if the entry exists and is not already selected.
	 */
	GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override  
	    public boolean onSingleTapUp(MotionEvent e) {
			mLayout.setClickable(false);
			int width = mLayout.getWidth();
			// flagK is the centre of column K; for a width of 1000 they are 100, 300, 500, 700 and
			// 900, so the midpoints tested below fall on the column edges 200, 400, 600 and 800.
			Float flag1 = 1f*width/5 - width/10f;
	    	Float flag2 = 2f*width/5 - width/10f;
	    	Float flag3 = 3f*width/5 - width/10f;
	    	Float flag4 = 4f*width/5 - width/10f;
	    	Float flag5 = 5f*width/5 - width/10f;
			if(e.getX()<(flag1+flag2)/2){
				// setTriangle takes the odd multiple 2k-1 for slot k, while startAnim and setView
				// take the 1-based slot and the 0-based index respectively.
				if(mInfos.size()>0 && mScorePointFlag!=1){
					mDateText1.setColorResource(R.attr.new_wenzi_cheng);
		        	mDateText2.setColorResource(R.attr.new_wenzi_shen);
		        	mDateText3.setColorResource(R.attr.new_wenzi_shen);
		        	mDateText4.setColorResource(R.attr.new_wenzi_shen);
		        	mDateText5.setColorResource(R.attr.new_wenzi_shen);
					mExamLineChartView.setPosition(0);
					mExamLineChartView1.setPosition(0);
					setTriangle(1);
					startAnim(mScorePointFlag, 1);
					setView(0);
				}
	        }else if(e.getX()<(flag2+flag3)/2){
	        	if(mScorePointFlag!=2){
		        	if(mInfos.size()>1){
		        		mDateText1.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText2.setColorResource(R.attr.new_wenzi_cheng);
			        	mDateText3.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText4.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText5.setColorResource(R.attr.new_wenzi_shen);
						mExamLineChartView.setPosition(1);
						mExamLineChartView1.setPosition(1);
						setTriangle(3);
						startAnim(mScorePointFlag, 2);
						setView(1);
		        	}
	        	}
	        }else if(e.getX()<(flag3+flag4)/2){
	        	if(mScorePointFlag!=3){
	        		if(mInfos.size()>2){
		        		mDateText1.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText2.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText3.setColorResource(R.attr.new_wenzi_cheng);
			        	mDateText4.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText5.setColorResource(R.attr.new_wenzi_shen);
						mExamLineChartView.setPosition(2);
						mExamLineChartView1.setPosition(2);
						setTriangle(5);
						startAnim(mScorePointFlag, 3);
						setView(2);
		        	}
	        	}
	        }else if(e.getX()<(flag4+flag5)/2){
	        	if(mScorePointFlag!=4){
	        		if(mInfos.size()>3){
		        		mDateText1.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText2.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText3.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText4.setColorResource(R.attr.new_wenzi_cheng);
			        	mDateText5.setColorResource(R.attr.new_wenzi_shen);
						mExamLineChartView.setPosition(3);
						mExamLineChartView1.setPosition(3);
						setTriangle(7);
						startAnim(mScorePointFlag, 4);
						setView(3);
		        	}
	        	}
	        }else{
	        	// Taps to the right of the fourth column edge land here, including taps past the
	        	// last column centre.
	        	if(mInfos.size()>4){
	        		if(mScorePointFlag!=5){
		        		mDateText1.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText2.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText3.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText4.setColorResource(R.attr.new_wenzi_shen);
			        	mDateText5.setColorResource(R.attr.new_wenzi_cheng);
						mExamLineChartView.setPosition(4);
						mExamLineChartView1.setPosition(4);
						setTriangle(9);
						startAnim(mScorePointFlag, 5);
						setView(4);
	        		}
	        	}
	        }
			// Returning false reports the tap as unconsumed.
			return false;
		}//点击后  
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout goes to BaseFragment's setContentView. The view returned is whatever
		// the superclass builds, not mMainView itself.
		mMainView = inflater.inflate(R.layout.new_mokaoed_fragment, null);
		setContentView(mMainView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound before the fetch starts, because the handler writes to them. The
		// loading state stays until the handler calls showContentView.
		initView(mMainView);
		showHideLoading(true);
      	Utils.executeTask(new ExamMineRunable());
	}
	
	private void initView(View view) {
		mSubJectNameTv = (ColorTextView)view.findViewById(R.id.course_id);
		mPaperName = (ColorTextView)view.findViewById(R.id.paper_name);
		mPaperSubmitSuccess = (ColorTextView) view.findViewById(R.id.paper_submit_success);
		mCountofUser = (ColorTextView)view.findViewById(R.id.count_of_user);;
		mUserScore = (ColorTextView)view.findViewById(R.id.user_score);
		mDefeatRate = (ColorTextView)view.findViewById(R.id.defeat_rate);
		mLayout = (FrameLayout)view.findViewById(R.id.layout);
		mLayout.setLongClickable(true);
		// Touches on the chart area are routed to the detector so that onGestureListener receives
		// single taps.
		mGestureDetector = new GestureDetector(onGestureListener);
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		mCavasBgView = (CavasBgView)view.findViewById(R.id.cavas_bg_view);
		mExamLineChartView = (ExamLineChartView)view.findViewById(R.id.exam_line_chart_view);
		mExamLineChartView1 = (ExamLineChartView)view.findViewById(R.id.exam_line_chart_view1);
		mGraphArrow = (ColorImageView)view.findViewById(R.id.new_icon_graph_arrow);
		// Places the 35x23 px arrow under the first slot before any data arrives. The handler
		// moves it to the newest slot afterwards.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)35, (int)23);
		int width = UiUtil.getScreenWidth();
		// Same formula as setTriangle with num = 1: the chart spans the screen width minus 20dp on
		// each side, and one tenth of that span is half a column.
		int marginLeft = (int)((width-Utils.dip2px(getActivity(), 40))/10f-18+Utils.dip2px(getActivity(), 20));
		params.setMargins(marginLeft, 0, 0, 0);
		params.gravity = Gravity.BOTTOM;
		mGraphArrow.setLayoutParams(params);
		mDateText1 = (ColorTextView)view.findViewById(R.id.text1);
		mDateText2 = (ColorTextView)view.findViewById(R.id.text2);
		mDateText3 = (ColorTextView)view.findViewById(R.id.text3);
		mDateText4 = (ColorTextView)view.findViewById(R.id.text4);
		mDateText5 = (ColorTextView)view.findViewById(R.id.text5);
		mNewMokaoPingjunFendown = (ColorTextView)view.findViewById(R.id.new_mokao_pingjun_fen_down);
		mNewMokaoPingjunFenup = (ColorTextView)view.findViewById(R.id.new_mokao_pingjun_fen_up);
		mNewMokaoWodeFendown = (ColorTextView)view.findViewById(R.id.new_mokao_wode_fen_down);
		mNewMokaoWodeFenup = (ColorTextView)view.findViewById(R.id.new_mokao_wode_fen_up);
		mBtnDataReport = (ColorButton)view.findViewById(R.id.btn_data_report);
		mBtnSolutionWrong = (ColorButton)view.findViewById(R.id.btn_solution_wrong);
		mBtnDataReport.setOnClickListener(onClickListener);
		mBtnSolutionWrong.setOnClickListener(onClickListener);
	}
	/**
	 * Moves the arrow to the centre of a column: num is 2k-1 for slot k, so num/10 of the chart
	 * span is the middle of column k.
	 */
	private void setTriangle(int num){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)35, (int)23);
		int width = UiUtil.getScreenWidth();
		// Example: with a chart span of 900 px and 20dp = 60 px, num = 3 gives 90*3 - 18 + 60 =
		// 312 px. The 18 px shift is about half the 35 px arrow width.
		int marginLeft = (int)((width-Utils.dip2px(getActivity(), 40))/10f*num-18+Utils.dip2px(getActivity(), 20));
		params.setMargins(marginLeft, 0, 0, 0);
		params.gravity = Gravity.BOTTOM;
		mGraphArrow.setLayoutParams(params);
	}
	/**
	 * Slides the four score labels from slot point1 to slot point2 over 200 ms, then shows the
	 * values for point2. Both arguments are 1-based and must be between 1 and list.size().
	 */
	private void startAnim(int point1, int point2){
		// list and list1 are stored newest-first, so index size - p gives entry p-1. For three
		// entries and p = 1 this reads list.get(2), which is mInfos.get(0).
		float point1F=list.get(list.size()-point1);
		float point2F=list.get(list.size()-point2);
		float point1F2=list1.get(list1.size()-point1);
		float point2F2=list1.get(list1.size()-point2);
		int width = UiUtil.getScreenWidth();
		// X is the centre of the column ((2p-1) tenths of the span) plus the 20dp margin, shifted
		// 50 px left. This matches the X used by the handler's first placement.
		float fromX1 = (float)(width-Utils.dip2px(getActivity(), 40))/10*(point1*2-1) +Utils.dip2px(getActivity(), 20)-50;
		float toX1 = (float)(width-Utils.dip2px(getActivity(), 40))/10*(point2*2-1) +Utils.dip2px(getActivity(), 20)-50;
		// Y maps a score into a 200dp-tall band: score 0 gives 240dp + 20 px and a full paperScore
		// gives 40dp + 20 px. The "down" labels sit 20 px below the point.
		float fromY1 = Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)this.paperScore*point1F2+20;
		float toY1 = Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)this.paperScore*point2F2+20;
		TranslateAnimation animation1 = new TranslateAnimation(fromX1, toX1, fromY1, toY1);
		animation1.setDuration(200);
		animation1.setFillAfter(true);
		mNewMokaoPingjunFendown.startAnimation(animation1);
		
		 
		float fromX2 = (float)(width-Utils.dip2px(getActivity(), 40))/10*(point1*2-1) +Utils.dip2px(getActivity(), 20)-50;
		float toX2 = (float)(width-Utils.dip2px(getActivity(), 40))/10*(point2*2-1) +Utils.dip2px(getActivity(), 20)-50;
		// The "up" labels use the same point but are shifted 92 px (66 + 26) upward instead of 20
		// px down.
		float fromY2 = Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)this.paperScore*point1F2-66-26;
		float toY2 = Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)this.paperScore*point2F2-66-26;
		TranslateAnimation animation2 = new TranslateAnimation(fromX2, toX2, fromY2, toY2);
		animation2.setDuration(200);
		animation2.setFillAfter(true);
		mNewMokaoPingjunFenup.startAnimation(animation2);
		
		 
		float fromX3 = (float)(width-Utils.dip2px(getActivity(), 40))/10*(point1*2-1) +Utils.dip2px(getActivity(), 20)-50;
		float toX3 = (float)(width-Utils.dip2px(getActivity(), 40))/10*(point2*2-1) +Utils.dip2px(getActivity(), 20)-50;
		float fromY3 = Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)this.paperScore*point1F+20;
		float toY3 = Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)this.paperScore*point2F+20;
		TranslateAnimation animation3 = new TranslateAnimation(fromX3, toX3, fromY3, toY3);
		animation3.setDuration(200);
		animation3.setFillAfter(true);
		mNewMokaoWodeFendown.startAnimation(animation3);
		
		 
		float fromX4 = (float)(width-Utils.dip2px(getActivity(), 40))/10*(point1*2-1) +Utils.dip2px(getActivity(), 20)-50;
		float toX4 = (float)(width-Utils.dip2px(getActivity(), 40))/10*(point2*2-1) +Utils.dip2px(getActivity(), 20)-50;
		float fromY4 = Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)this.paperScore*point1F-66-26;
		float toY4 = Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)this.paperScore*point2F-66-26;
		TranslateAnimation animation4 = new TranslateAnimation(fromX4, toX4, fromY4, toY4);
		animation4.setDuration(200);
		animation4.setFillAfter(true);
		mNewMokaoWodeFenup.startAnimation(animation4);
		
		// When the average is at least the user's score, the average's upper label and the user's
		// lower label are shown, and the other way round otherwise. Each hidden label also has its
		// animation cleared.
		if(point2F2>=point2F){
			mNewMokaoPingjunFendown.clearAnimation();
			mNewMokaoPingjunFenup.setVisibility(View.VISIBLE);
			mNewMokaoPingjunFendown.setVisibility(View.GONE);
			mNewMokaoWodeFenup.clearAnimation();
			mNewMokaoWodeFendown.setVisibility(View.VISIBLE);
			mNewMokaoWodeFenup.setVisibility(View.GONE);
		}else{
			mNewMokaoPingjunFenup.clearAnimation();
			mNewMokaoPingjunFenup.setVisibility(View.GONE);
			mNewMokaoPingjunFendown.setVisibility(View.VISIBLE);
			mNewMokaoWodeFendown.clearAnimation();
			mNewMokaoWodeFendown.setVisibility(View.GONE);
			mNewMokaoWodeFenup.setVisibility(View.VISIBLE);
		}
		// Pending entries carry placeholder scores from ExamMineRunable, so their labels show
		// question marks instead of numbers.
		if(mInfos.get(point2-1).ReportStatus == 0){
			mNewMokaoPingjunFenup.setText("?分");
			mNewMokaoPingjunFendown.setText("?分");
			mNewMokaoWodeFenup.setText("?分");
			mNewMokaoWodeFendown.setText("?分");
		}else{
			mNewMokaoPingjunFenup.setText((int)point2F2+"分");
			mNewMokaoPingjunFendown.setText((int)point2F2+"分");
			mNewMokaoWodeFenup.setText((int)point2F+"分");
			mNewMokaoWodeFendown.setText((int)point2F+"分");
		}
		
		// Updated only now, because every call above uses the old value as the slide's starting
		// slot.
		mScorePointFlag=point2;
	}
	/**
	 * Counts scheduled polls over the fragment's lifetime. It is never reset, so at most 20
	 * refetches are started.
	 */
	private int requestNumber = 0;
	/**
	 * Polls only when ExamApplication.HadSubmitPager is set. It waits 60000 ms (one minute), then
	 * refetches if no entries exist yet or the newest one still has ReportStatus 0.
	 */
	private void refresh() {
		if(ExamApplication.HadSubmitPager){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
		        	if (requestNumber < 20) {
						requestNumber++;

						if (mInfos.size() > 0) {							
							if(mInfos.get(mInfos.size()-1).ReportStatus == 0){
								Utils.executeTask(new ExamMineRunable());
							}
						} else {
							Utils.executeTask(new ExamMineRunable());
						}	
					}
				}
			}, 60000);
		}		
	}
	/**
	 * Fills the summary area for the 0-based index position and greys both buttons when that
	 * entry's report is pending.
	 */
	private void setView(int position){
		mPaperName.setText(mInfos.get(position).FightName);
		// A pending report hides score and defeat rate behind "?" and shows the submit-success
		// label.
		if(mInfos.get(position).ReportStatus == 0){
			if(mInfos.get(position).ReportStatus == 0){
				mUserScore.setText("?");
				mDefeatRate.setText("?");
			}
			mCountofUser.setText("模考结束5分钟后可查看分析报告");
			mPaperSubmitSuccess.setVisibility(View.VISIBLE);
		}else{
			// The score is truncated to an int, e.g. 87.6 becomes 87.
			mUserScore.setText(""+(int)mInfos.get(position).UserScore);
			// The defeat rate gets two decimals, e.g. 0.8567 becomes 0.86.
			DecimalFormat df = new DecimalFormat("0.00");
			mDefeatRate.setText(""+df.format(mInfos.get(position).DefeatRate));
			mCountofUser.setText("共"+mInfos.get(position).ExamUserCount+"人参加");
			mPaperSubmitSuccess.setVisibility(View.GONE);
		}
			
		if(mInfos.get(position).ReportStatus == 0){
			setBackgroundColor(true);
		}else{
			setBackgroundColor(false);
		}
	}
	/**
	 * Chooses the grey or the coloured attribute backgrounds for both buttons. It does not change
	 * whether they respond; onClickListener checks ReportStatus itself.
	 */
	private void setBackgroundColor(boolean isGray){
		if(isGray){
			mBtnDataReport.setBackgroundResource(R.attr.new_btn_grey);
			mBtnSolutionWrong.setBackgroundResource(R.attr.new_btn_grey);
		}else{
			mBtnDataReport.setBackgroundResource(R.attr.new_selector_button_yellow);
			mBtnSolutionWrong.setBackgroundResource(R.attr.new_selector_button_orange);
		}
	}
	/**
	 * Receives the fetch result. SUCCESS carries a non-empty list; FAILED carries an empty list or
	 * null.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int i;
			switch (msg.what) {
			case SUCCESS:
				mInfos = (ArrayList<DataReportMokaoInfo>) msg.obj;
				// Render rules: a finished newest report renders once and stops polling via
				// saveState. A pending one renders the first time and afterwards only reschedules
				// refresh, leaving the display unchanged.
				if(!saveState){
					if(mInfos.get(mInfos.size()-1).ReportStatus == 1){
						saveState = true;
						
					}else{
						if(last == 0){
							refresh();
							break;
						}
						last = 0;
					}
					// Selects the newest entry, which is the last slot; its arrow position is
					// 2n-1, e.g. 5 for three entries.
					mScorePointFlag=mInfos.size();
					setTriangle(mInfos.size()*2-1);
					showContentView(true);
					mSubJectNameTv.setText(mSubJectName);

					// Only the first five entries get a date label. The last entry's label is
					// highlighted and its data fills the summary.
					for (i = 0; i < mInfos.size(); i++) {
						switch (i) {
						case 0:
							mDateText1.setText(mInfos.get(i).ShowDate);
							if(i==mInfos.size()-1){
								mDateText1.setColorResource(R.attr.new_wenzi_cheng);
								mDateText2.setColorResource(R.attr.new_wenzi_shen);
								mDateText3.setColorResource(R.attr.new_wenzi_shen);
								mDateText4.setColorResource(R.attr.new_wenzi_shen);
								mDateText5.setColorResource(R.attr.new_wenzi_shen);
							}
							break;
						case 1:
							mDateText2.setText(mInfos.get(i).ShowDate);
							if(i==mInfos.size()-1){
								mDateText2.setColorResource(R.attr.new_wenzi_cheng);
								mDateText1.setColorResource(R.attr.new_wenzi_shen);
								mDateText3.setColorResource(R.attr.new_wenzi_shen);
								mDateText4.setColorResource(R.attr.new_wenzi_shen);
								mDateText5.setColorResource(R.attr.new_wenzi_shen);
							}
							break;
						case 2:
							mDateText3.setText(mInfos.get(i).ShowDate);
							if(i==mInfos.size()-1){
								mDateText3.setColorResource(R.attr.new_wenzi_cheng);
								mDateText2.setColorResource(R.attr.new_wenzi_shen);
								mDateText1.setColorResource(R.attr.new_wenzi_shen);
								mDateText4.setColorResource(R.attr.new_wenzi_shen);
								mDateText5.setColorResource(R.attr.new_wenzi_shen);
							}
							break;
						case 3:
							mDateText4.setText(mInfos.get(i).ShowDate);
							if(i==mInfos.size()-1){
								mDateText4.setColorResource(R.attr.new_wenzi_cheng);
								mDateText2.setColorResource(R.attr.new_wenzi_shen);
								mDateText3.setColorResource(R.attr.new_wenzi_shen);
								mDateText1.setColorResource(R.attr.new_wenzi_shen);
								mDateText5.setColorResource(R.attr.new_wenzi_shen);
							}
							break;
						case 4:
							mDateText5.setText(mInfos.get(i).ShowDate);
							if(i==mInfos.size()-1){
								mDateText5.setColorResource(R.attr.new_wenzi_cheng);
								mDateText2.setColorResource(R.attr.new_wenzi_shen);
								mDateText3.setColorResource(R.attr.new_wenzi_shen);
								mDateText4.setColorResource(R.attr.new_wenzi_shen);
								mDateText1.setColorResource(R.attr.new_wenzi_shen);
							}
							break;
						}
						if(i==mInfos.size()-1){
							setView(i);
						}
					}

					// The chart background and both lines are scaled to paperScore, the largest
					// PaperScore seen.
					mCavasBgView.setScoreTaltal((int)paperScore);
					ArrayList<Integer> l = new ArrayList<Integer>();
					list = new ArrayList<Float>();
					list1 = new ArrayList<Float>();
					// Builds the score lists newest-first (list holds user scores, list1 average
					// scores) along with each entry's ReportStatus. startAnim depends on this
					// reversed order.
					for(i = mInfos.size()-1; i>=0; i--){
						list.add((float)mInfos.get(i).UserScore);
						list1.add((float)mInfos.get(i).AvgScore);
						l.add(mInfos.get(i).ReportStatus);
					}
						
					mExamLineChartView.setLineColor( Color.parseColor("#ff7e00"), Color.parseColor("#8f4f12"));
				    mExamLineChartView.setData((int)paperScore, list, l);
				    mExamLineChartView.startDrawLine();

					mExamLineChartView1.setLineColor(Color.parseColor("#83c6ff"),Color.parseColor("#517391"));
					mExamLineChartView1.setData((int)paperScore, list1,l);
					mExamLineChartView1.startDrawLine();
			        int width = UiUtil.getScreenWidth();
					// Horizontal offset of the newest slot, using the same formula as startAnim's
					// X with p = mInfos.size().
					int marginLeft = (int)((width-Utils.dip2px(getActivity(), 40))/10f*(mInfos.size()*2-1)+Utils.dip2px(getActivity(), 20)-50);
					// Index size - size is 0, which in the newest-first lists is the newest entry.
					float point1F =list.get(list.size()-mInfos.size());
					float point1F2 =list1.get(list1.size()-mInfos.size());
					int pos = (int)(Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)paperScore*point1F2+20);
					// Zero-length animations that keep their end state, snapping each label
					// straight to the newest point without visible motion.
					TranslateAnimation animation = new TranslateAnimation(0, marginLeft, 0, pos);
					animation.setFillAfter(true);
					animation.setDuration(0);
					mNewMokaoPingjunFendown.startAnimation(animation);
					
					// "Up" labels sit 92 px above the point, while "down" labels (pos and pos3)
					// sit 20 px below it, as in startAnim.
					int pos2 = (int)(Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)paperScore*point1F2-66-26);
					TranslateAnimation animation2 = new TranslateAnimation(0, marginLeft, 0, pos2);
					animation2.setFillAfter(true);
					animation2.setDuration(0);
					mNewMokaoPingjunFenup.startAnimation(animation2);
					
					int pos3 = (int)(Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)paperScore*point1F+20);
					TranslateAnimation animation3 = new TranslateAnimation(0, marginLeft, 0, pos3);
					animation3.setFillAfter(true);
					animation3.setDuration(0);
					mNewMokaoWodeFendown.startAnimation(animation3);
					
					int pos4 = (int)(Utils.dip2px(getActivity(), 240)-(float)Utils.dip2px(getActivity(), 200)/(float)paperScore*point1F-66-26);
					TranslateAnimation animation4 = new TranslateAnimation(0, marginLeft, 0, pos4);
					animation4.setFillAfter(true);
					animation4.setDuration(0);
					mNewMokaoWodeFenup.startAnimation(animation4);
					
					// Same text rule as startAnim: question marks while the newest report is
					// pending, otherwise the truncated scores.
					if(mInfos.get(mInfos.size()-1).ReportStatus == 0){
						mNewMokaoPingjunFenup.setText("?分");
						mNewMokaoPingjunFendown.setText("?分");
						mNewMokaoWodeFenup.setText("?分");
						mNewMokaoWodeFendown.setText("?分");
					}else{
						mNewMokaoPingjunFenup.setText((int)mInfos.get(mInfos.size()-1).AvgScore+"分");
						mNewMokaoPingjunFendown.setText((int)mInfos.get(mInfos.size()-1).AvgScore+"分");
						mNewMokaoWodeFenup.setText((int)mInfos.get(mInfos.size()-1).UserScore+"分");
						mNewMokaoWodeFendown.setText((int)mInfos.get(mInfos.size()-1).UserScore+"分");
					}
					// Shows the upper label for whichever line is higher and the lower label for
					// the other, with ties favouring the average above.
					if(point1F2>=point1F){
						mNewMokaoPingjunFendown.setVisibility(View.GONE);
						mNewMokaoPingjunFenup.setVisibility(View.VISIBLE);
						mNewMokaoWodeFendown.setVisibility(View.VISIBLE);
						mNewMokaoWodeFenup.setVisibility(View.GONE);
					}else{
						mNewMokaoPingjunFenup.setVisibility(View.GONE);
						mNewMokaoPingjunFendown.setVisibility(View.VISIBLE);
						mNewMokaoWodeFendown.setVisibility(View.GONE);
						mNewMokaoWodeFenup.setVisibility(View.VISIBLE);
					}
					// Schedules the next poll; refresh itself decides whether to fetch again.
					refresh();
				}
				break;
			// Shows the empty state with a default scale of 100 and grey buttons, and still
			// schedules polling so a new submission can appear.
			case FAILED:
				// Only the empty-list case carries an object, so mInfos becomes empty there and is
				// kept unchanged when obj is null.
				if(msg.obj != null){
					mInfos = (ArrayList<DataReportMokaoInfo>) msg.obj;
				}
				showContentView(true);
				mSubJectNameTv.setText(mSubJectName);
				mCavasBgView.setScoreTaltal(100);
				mPaperName.setText("快去参加考试吧~");
				mCountofUser.setText("模考结束5分钟后，将综合考试情况给出智能报告");
				mPaperSubmitSuccess.setVisibility(View.GONE);
				setBackgroundColor(true);
				refresh();
				break;
			default:
				break;
			}
		};
	};

    /**
     * Newest-first user scores (list) and average scores (list1), rebuilt on each rendered SUCCESS
     * and read by startAnim. Both are null until the first render.
     */
    private ArrayList<Float> list;
    private ArrayList<Float> list1;
	/**
	 * Downloads and parses the report list, then posts the outcome to mHandler instead of touching
	 * views directly.
	 */
	class ExamMineRunable implements Runnable {
		public void run() {
			// getString needs an attached fragment, so a run that starts after detachment does
			// nothing.
			if (!isAdded()) {
				return;
			}

			String url = getString(R.string.url_Mokao_Exam_report);
			Log.v("ExamFight", "ExamFightUrl = " + url);

			try {
				HttpDownload httpDownload = new HttpDownload(url);
				String strContent = httpDownload.getContent();
				Log.v("ExamFight", "strContent = " + strContent);

				JSONObject jsonObject = new JSONObject(strContent);

				// Any response whose S is not 1, a missing result array, or any exception ends in
				// a FAILED message with no list.
				if (jsonObject.optInt("S") == 1) {
					if (jsonObject.has("SubjectName")) {
						mSubJectName = jsonObject.optString("SubjectName");
					}
					if (jsonObject.has("result")) {
						JSONArray jsonArray = jsonObject.optJSONArray("result");
						ArrayList<DataReportMokaoInfo> infos = new ArrayList<DataReportMokaoInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							DataReportMokaoInfo dataReportMokaoInfo = new DataReportMokaoInfo();
							JSONObject job = jsonArray.getJSONObject(i);

							if (job.has("ExamFightId")) {
								dataReportMokaoInfo.ExamFightId = job.optInt("ExamFightId");
							}
							if (job.has("FightName")) {
								dataReportMokaoInfo.FightName = job.optString("FightName");
							}
							if (job.has("PaperId")) {
								dataReportMokaoInfo.PaperId = job.optInt("PaperId");
							}
							if (job.has("PaperName")) {
								dataReportMokaoInfo.PaperName = job.optString("PaperName");
							}
							if (job.has("ExamUserCount")) {
								dataReportMokaoInfo.ExamUserCount = job.optInt("ExamUserCount");
							}
							if (job.has("MaxScore")) {
								dataReportMokaoInfo.MaxScore = job.optDouble("MaxScore");
							}
							if (job.has("AvgScore")) {
								dataReportMokaoInfo.AvgScore = job.optDouble("AvgScore");
							}
							if (job.has("UserScore")) {
								dataReportMokaoInfo.UserScore = job.optDouble("UserScore");
							}
							if (job.has("ScoreOfMaxUsers")) {
								dataReportMokaoInfo.ScoreOfMaxUsers = job.optDouble("ScoreOfMaxUsers");
							}
							if (job.has("PaperScore")) {
								dataReportMokaoInfo.PaperScore = job.optDouble("PaperScore");
							}
							if (job.has("DefeatRate")) {
								dataReportMokaoInfo.DefeatRate = job.optDouble("DefeatRate");
							}
							if (job.has("ExamDate")) {
								dataReportMokaoInfo.ExamDate = job.optString("ExamDate");
							}
							if (job.has("ShowDate")) {
								dataReportMokaoInfo.ShowDate = job.optString("ShowDate");
							}
							// paperScore only grows and is compared only for entries that carry
							// ReportStatus. An entry without PaperScore keeps the class default.
							if (job.has("ReportStatus")) {
								dataReportMokaoInfo.ReportStatus = job.optInt("ReportStatus");
								if(paperScore < dataReportMokaoInfo.PaperScore){
									paperScore = dataReportMokaoInfo.PaperScore;
								}
							}
							// Pending entries get placeholder scores so the chart still has
							// points. The first entry gets half the paper score (50 of 100) for
							// both values, and later ones copy the previous entry, which keeps the
							// line flat.
							if (i == 0) {
								if (dataReportMokaoInfo.ReportStatus == 0) {
									dataReportMokaoInfo.UserScore = dataReportMokaoInfo.PaperScore/2;
									dataReportMokaoInfo.AvgScore = dataReportMokaoInfo.PaperScore/2;
								}
							} else {
								if (dataReportMokaoInfo.ReportStatus == 0) {
									dataReportMokaoInfo.UserScore = infos.get(i - 1).UserScore;
									dataReportMokaoInfo.AvgScore = infos.get(i - 1).AvgScore;
								}
							}

							infos.add(dataReportMokaoInfo);
						}
						// An empty array still counts as FAILED, so SUCCESS always carries at
						// least one entry, which the handler relies on when it reads the last
						// element.
						if (infos.size() == 0) {
							mHandler.obtainMessage(FAILED, infos).sendToTarget();
						} else {
							mHandler.obtainMessage(SUCCESS, infos).sendToTarget();
						}
					} else {
						mHandler.sendEmptyMessage(FAILED);
					}
				} else {
					mHandler.sendEmptyMessage(FAILED);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(FAILED);
				e.printStackTrace();
			}
		}
	}
	/**
	 * Both buttons act on the selected slot and open the report only when that entry's
	 * ReportStatus is not 0; otherwise a 1000 ms toast is shown. Tab 1 is used for the solution
	 * button and tab 0 for the data report.
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_solution_wrong:
				// mScorePointFlag is 1-based, hence the -1. The size check keeps this from running
				// before any entries exist.
				if(mInfos.size()>0 && mInfos.get(mScorePointFlag-1).ReportStatus!=0){
					startDataReportActivity(1);
				}else{
					MyToast.show(getActivity(), "未出解析", 1000);
				}
				break;
			case R.id.btn_data_report:
				if(mInfos.size()>0 && mInfos.get(mScorePointFlag-1).ReportStatus!=0){
					startDataReportActivity(0);
				}else{
					MyToast.show(getActivity(), "未出报告", 1000);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Passes the selected entry's identifiers and scores to DataReportMokaoActivity inside a
	 * Bundle stored under the "bundle" extra. Callers must ensure mInfos is non-empty and
	 * mScorePointFlag lies between 1 and mInfos.size().
	 */
	public void startDataReportActivity(int tab) {
		Intent intent = new Intent(getActivity(), DataReportMokaoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("PaperId", mInfos.get(mScorePointFlag-1).PaperId);
		bundle.putInt("ExamFightId", mInfos.get(mScorePointFlag-1).ExamFightId);
		bundle.putDouble("MaxScore", mInfos.get(mScorePointFlag-1).MaxScore);
		bundle.putDouble("AvgScore", mInfos.get(mScorePointFlag-1).AvgScore);
		bundle.putDouble("DefeatRate", mInfos.get(mScorePointFlag-1).DefeatRate);
		bundle.putDouble("ScoreOfMaxUsers", mInfos.get(mScorePointFlag-1).ScoreOfMaxUsers);
		bundle.putDouble("PaperScore", mInfos.get(mScorePointFlag-1).PaperScore);
		bundle.putDouble("UserScore", mInfos.get(mScorePointFlag-1).UserScore);
		bundle.putString("PaperName", mInfos.get(mScorePointFlag-1).PaperName);
		bundle.putString("ExamDate", mInfos.get(mScorePointFlag-1).ExamDate);
		// The tab value tells the report screen which tab to show: 0 for the data report button
		// and 1 for the solution button.
		bundle.putInt("tab", tab);
		intent.putExtra("bundle", bundle);
		startActivity(intent);	

	}
}
