/*
 * Loads and shows the score report for one mock-competition paper. initData reads the exam details
 * from the host activity's intent, shows a loading dialog and runs PapersReportRunnable off the
 * main thread. The runnable downloads and parses the report into a map, copies its parts into
 * fields, and posts Success or Failed to CaptacityReportHanlder. On Success the handler, on the
 * thread that created the fragment, fills the counts, the two capability lists and the expandable
 * answer card, then returns the scroll view to the sliding panel. onCreateView must run before
 * initData, because it creates the dialog that initData shows.
 */
package com.solvito.tiku.live.vod;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.view.MyScrollView;
import com.solvito.tiku.adapter.CapacityCompareTreeViewAdapter;
import com.solvito.tiku.adapter.CapacityReportTreeViewAdapter;
import com.solvito.tiku.adapter.PaperAnswerCartAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.CapabilityReportCompareInfo;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.PapersReportInfo;
import com.solvito.tiku.info.TreeElementReportExamInfo;
import com.solvito.tiku.json.FightAnalysisReportParser;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyExpanbleListView;
import com.solvito.tiku.view.MyListView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 能力报告
 */
@SuppressLint("ValidFragment")
public class MokaoJiexiFragment extends Fragment implements View.OnClickListener{
	Handler mHandler = new Handler();
	private int mPaperID;//当前查看能力报告试卷的ID
	private MyDialog mMyDialog;
	private String mSubjectID;
	private MyListView mTreeviewList;// 报告详情列表
	private MyListView mTreeviewList2;//能力比较列表
	private CapacityReportTreeViewAdapter mTreeViewAdapter;
	private CapacityCompareTreeViewAdapter mCapacityCompareTreeViewAdapter;
	
	private List<TreeElementReportExamInfo> mReportExamTreeInfoListFirst;//能力报告列表信息
	private List<CapabilityReportCompareInfo> mCapabilityCompareList;//能力比较列表信息
	/**
	 * Whole parse result, written by the background runnable and read by the handler and onClick;
	 * the keys used are PapersReportInfo, capabilityReportList, ReportExamTreeInfoListFirst,
	 * ParentList, PaperAnswerCartMap and PaperAnswerCartInfoList.
	 */
	private Map<String ,Object>mCacityMap;

	/**
	 * Message codes that PapersReportRunnable sends and CaptacityReportHanlder switches on.
	 */
	private final int Success = 0x111; // 成功
	private final int Failed = 0x222; // 失败

	/**
	 * Built without a Looper argument, so it delivers on the thread that created the fragment,
	 * which lets handleMessage touch views after the background download.
	 */
	Handler CaptacityReportHanlder = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the fragment was detached while the download ran, getActivity() and getString()
			// can no longer be used, so the message is dropped.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case Success:
				
				mMyDialog.dismiss();//关闭提示对话框
				refreshView();
				refreshAnswerCart();//刷新答题卡
				// mLayout can be null here only if a null panel was passed to the constructor; the
				// scroll view is registered with the panel again once loading ends, on both
				// outcomes.
				if(mLayout!=null){
					mLayout.setScrollableView(mScrollView);
				}
				// Moves back to the top after the lists above have been filled.
				mScrollView.smoothScrollTo(0, 0);
				
				break;
			case Failed:
				mMyDialog.dismiss();//关闭提示对话框
				MyToast.show(getActivity(), getString(R.string.collect_failed), 1);
				if(mLayout!=null){
					mLayout.setScrollableView(mScrollView);
				}
				break;
			}
		}
	};
	/**
	 * Set by PapersReportRunnable; Success is sent only when it is non-null.
	 */
	private PapersReportInfo mPapersReportInfo; // 试卷报告信息
	private LinearLayout mContainLin;
	private String mDisplayTitle;
	private String mExamSiteId;
	private String mUserExamPaperId;
	private String mParseMark;
	private int mExamFightId;
	private int mExamType;
	private boolean mIsExercise;
	private int mUserId;
	private LinearLayout mLinCapacityCompare;

	private String contentStr;
	private String appStr;
	private Bitmap bitmap;
	private Bitmap viewBitmap;
	public MyScrollView mScrollView;
	
	private PaperAnswerCartAdapter mPaperAnswerCartAdapter;//答题卡适配器
	
	private Button mBtnSolutionWrong;
	private Button mBtnSolutionAll;
	private ColorTextView mTotalCount;	//题目总数
	private ColorTextView mRightAnswerQuestion;//正确数
	private ColorTextView mTotalErrorQuestions;//错误数
	private ColorTextView mNoAnswerQuestion;//未作答
	
	private TextView tx_paper_exam_contain;
	
	private MyExpanbleListView mMyExapanbleListView;//答题卡列表<答题卡>
	private SlidingUpPanelLayout mLayout;

	
	/**
	 * Keeps the sliding panel so onCreateView and the handler can register mScrollView with it;
	 * onCreateView uses it without a null check, so a non-null panel is required.
	 */
	@SuppressLint("ValidFragment")
	public MokaoJiexiFragment(SlidingUpPanelLayout mLayout) {
		super();
		this.mLayout=mLayout;
	}
	
	

	/**
	 * Called after onCreateView, so mMyDialog already exists when initData shows it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.new_fragment_mokao_jiexi_report,null);	
		mScrollView =(MyScrollView) view.findViewById(R.id.scroll_view);
		mMyExapanbleListView =(MyExpanbleListView) view.findViewById(R.id.report_cart_list);
		mBtnSolutionWrong =(Button) view.findViewById(R.id.btn_solution_wrong);
		mBtnSolutionAll =(Button) view.findViewById(R.id.btn_solution_all);
		mTreeviewList =(MyListView) view.findViewById(R.id.capacity_report_exam_content_list);
		mTreeviewList2 =(MyListView) view.findViewById(R.id.capacity_report_compare_list);
		mLinCapacityCompare = (LinearLayout) view.findViewById(R.id.lin_capacity_compare);
		mTotalCount =(ColorTextView) view.findViewById(R.id.total_count);
		mRightAnswerQuestion =(ColorTextView) view.findViewById(R.id.right_answer_question);
		mTotalErrorQuestions =(ColorTextView) view.findViewById(R.id.total_error_questions);
		mNoAnswerQuestion =(ColorTextView) view.findViewById(R.id.no_answer_question);
		tx_paper_exam_contain = (TextView) view.findViewById(R.id.tx_paper_exam_contain);
		mContainLin = (LinearLayout) view.findViewById(R.id.contain_lin);
		
		mBtnSolutionWrong.setOnClickListener(this);
		mBtnSolutionAll.setOnClickListener(this);
		
		// Created here and shown by initData; both handler branches dismiss it.
		mMyDialog= new MyDialog(getActivity(), R.style.dialog, true);	
		mMyDialog.setTextTip(getString(R.string.tip_report));
		mLayout.setScrollableView(mScrollView);
		return view;
	}

	// 初始化数据
	private void initData() {

		contentStr=getResources().getString(R.string.share_text);
		appStr=getResources().getString(R.string.app_name);
		// The host intent must carry a Bundle under "bundle", otherwise the getInt call below
		// fails on null.
		Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
		mUserId=ExamApplication.getAccountInfo().userId;
		mPaperID = bundle.getInt("PaperId");  
		mSubjectID = "" + ExamApplication.getAccountInfo().subjectId;
		mExamFightId=bundle.getInt("ExamFightId");//大赛id，赛点id
		mExamType = bundle.getInt("ExamType");
		mExamSiteId = bundle.getString("ExamSiteId");
		mParseMark = bundle.getString("ParseMark");
		mUserExamPaperId=bundle.getString("UserExamPaperId");
		mDisplayTitle = bundle.getString("DisplayTitle");
		mIsExercise = bundle.getBoolean("IsExercise");
		
		mMyDialog.show();
		// The network call runs off the main thread; results return only through
		// CaptacityReportHanlder.
		Utils.executeTask(new PapersReportRunnable(mExamFightId,mUserId));//异步执行获取能力报告任务
	}
	
	/**
	 * Offers login after a practice round: the left button only runs the default handling, and the
	 * right one opens LoginPhoneActivity with a slide animation only while the account is still a
	 * tourist.
	 */
	private void ToursitRegistDialog(){
		new DialogUtils(getActivity(), 2, "你已经完成一次练习，建议立即登录/注册，将练习数据永久保存到你的账号", new String[] { "不用了",
				"登录/注册" }, false, new OnDialogListener() {
			@Override
			public void onLeftButton() {
				super.onLeftButton();
			}
			@Override
			public void onRightButton() {
				super.onRightButton();
				if (ExamApplication.getAccountInfo().isTourist) {
					startActivity(new Intent(getActivity(),LoginPhoneActivity.class));
					getActivity().overridePendingTransition(R.anim.animation,R.anim.animation_right_out);
				}
			}
		}).setPostiveTextColor(R.attr.new_wenzi_cheng);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_solution_all://全部
			startDisplayAnalysis(false,false);
			break;
		case R.id.btn_solution_wrong:
			// The answer-card list exists only after a successful load; before that, or when the
			// key is missing, it stays null and the wrong-answer button opens the analysis anyway.
			List<PaperAnswerCartInfo> PaperAnswerCartInfoList=null;
			if(mCacityMap!=null){
				if(mCacityMap.get("PaperAnswerCartInfoList")!=null){
					PaperAnswerCartInfoList=(List<PaperAnswerCartInfo>) this.mCacityMap.get("PaperAnswerCartInfoList");
				}
			}
			// When Utils.isAllRight accepts the list, a toast replaces navigation because there
			// are no wrong questions to show.
			if(PaperAnswerCartInfoList!=null && Utils.isAllRight(PaperAnswerCartInfoList)){
				MyToast.show(getActivity(), "亲，你全对了，没错题~", 1);
			}else{
				startDisplayAnalysis(true,false);
			}

			break;
		}
	}
	
	/**
	 * Builds the analysis request with a fixed ExamType of 37, ParseMark "PaperResult" and a fixed
	 * title, and passes isWrong under the key "AnalysisAll"; the "all" button passes false and the
	 * "wrong" button passes true.
	 */
	private void startDisplayAnalysis(boolean isWrong,boolean isDefaultWrongAnalysis){
			Bundle bundle = new Bundle();
			bundle.putInt("ExamType", 37);
			bundle.putInt("ExamFightId", mExamFightId);
			bundle.putString("PaperID", "" + mPaperID);
			bundle.putString("SubjectID", mSubjectID);
			bundle.putString("ParseMark", "PaperResult");
			bundle.putString("DisplayTitle", "模拟大赛");
			bundle.putBoolean("IsExercise", true);
			bundle.putBoolean("AnalysisAll", isWrong);
			IntentUtil.startDisplayAnalysisActivity(getActivity(), bundle);
	}


	/**
	 * 刷新答题卡
	 */
	protected void refreshAnswerCart() {
		// Called only from the Success branch, where mCacityMap was already checked to be
		// non-null.
		List<String> parentList = (List<String>)mCacityMap.get("ParentList");
		Map<String, List<PaperAnswerCartInfo>> mChildrenMap1 = (Map<String, List<PaperAnswerCartInfo>>)mCacityMap.get("PaperAnswerCartMap");
		mPaperAnswerCartAdapter=new  PaperAnswerCartAdapter(false,parentList, mChildrenMap1,mExamType,getActivity());
		mMyExapanbleListView.setAdapter(mPaperAnswerCartAdapter);
		// Read before anything is expanded, so the count equals the number of groups; for example,
		// 3 groups give indexes 0 to 2.
		int count = mMyExapanbleListView.getCount();
		for (int i = 0; i < count; i++) {
			mMyExapanbleListView.expandGroup(i);
		}
		// 点击默认展开，并且不能关闭
		mMyExapanbleListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(
					ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		// A white selector hides the pressed highlight on answer-card rows.
		mMyExapanbleListView.setSelector(android.R.color.white);
	}

	/**
	 * 刷新UI
	 */
	protected void refreshView() {
		if(this.mPapersReportInfo!=null){
			mTotalCount.setText(""+mPapersReportInfo.getTotalCount());//总题目数量
			mRightAnswerQuestion.setText(""+mPapersReportInfo.getRightAnswerQuestion());//正确题目数量
			mTotalErrorQuestions.setText(""+mPapersReportInfo.TotalErrorQuestions);//错误数
			// Unanswered is total minus answered; for example, 50 questions with 45 answered shows
			// 5.
			mNoAnswerQuestion.setText(""+(mPapersReportInfo.getTotalCount()-mPapersReportInfo.getAnswerQuestions()));//未作答
		}
		// Both ratios arrive as fraction strings and are scaled by 100 with two decimals, so
		// "0.8567" becomes "85.67%".
		float ratio= Float.parseFloat(mPapersReportInfo.getRigthRatio());
		float beatRatio= Float.parseFloat(mPapersReportInfo.getBeatCount());
		float rigthRatio=100*ratio;
		String beatRatioStr=new DecimalFormat("0.00").format(beatRatio*100)+"%";
		String totalStr=new DecimalFormat("0.00").format(ratio*100)+"%";
		String totalScore=String.format(getString(R.string.papers_total_score), this.mPapersReportInfo.getPaperTotalScore());
		// Rebuilt on each successful load from the list the runnable stored.
		mTreeViewAdapter = new CapacityReportTreeViewAdapter(getActivity(),R.layout.adapter_capacity_report_tree_item, mReportExamTreeInfoListFirst);
		mTreeviewList.setAdapter(mTreeViewAdapter);
		// The runnable sends Success only when this list is non-null, so only emptiness is checked
		// here; an empty list hides the whole comparison block.
		if(this.mCapabilityCompareList.size()>0){
			mLinCapacityCompare.setVisibility(View.VISIBLE);
			mCapacityCompareTreeViewAdapter = new CapacityCompareTreeViewAdapter(getActivity(),R.layout.adapter_capacity_compare_tree, mCapabilityCompareList);
			mTreeviewList2.setAdapter(mCapacityCompareTreeViewAdapter);
		}else{
			mLinCapacityCompare.setVisibility(View.GONE);
		}
		// The section heading is hidden when the report tree has no entries.
		if(mReportExamTreeInfoListFirst.size()==0){
			tx_paper_exam_contain.setVisibility(View.GONE);
		}else{
			tx_paper_exam_contain.setVisibility(View.VISIBLE);
		}
	}


	
	/**
	 * Inner class, so it writes the fragment's fields from the background thread; the handler
	 * reads them only after the message is delivered.
	 */
	class PapersReportRunnable implements Runnable {
		int mExamFightId;
		int  UserId;
	    public PapersReportRunnable(int examFightId,int userId) {
	    	mExamFightId =examFightId;
	    	UserId=userId;
	    }
		@Override
		public void run() {
			// The security code from Utils.buildSecureCode is appended to the end of the request
			// URL.
			String Md5=Utils.buildSecureCode("GetPaperReport");
			String url = getPapersReportURL(Md5);
			try {
				HttpDownload httpDown = new HttpDownload(url);
				FightAnalysisReportParser papersReportParser = new FightAnalysisReportParser();
				// A null map, or a null PapersReportInfo, comparison list or report tree, sends
				// Failed; Success is sent only when all four are present.
				mCacityMap = papersReportParser.parser(httpDown.getContent());	
				if (mCacityMap == null) {
					CaptacityReportHanlder.sendEmptyMessage(Failed);
				} else {
					mPapersReportInfo=(PapersReportInfo) mCacityMap.get("PapersReportInfo");
					mCapabilityCompareList = (List<CapabilityReportCompareInfo>) mCacityMap.get("capabilityReportList");
					mReportExamTreeInfoListFirst = (List<TreeElementReportExamInfo>) mCacityMap.get("ReportExamTreeInfoListFirst");
					if (mPapersReportInfo == null) {
						CaptacityReportHanlder.sendEmptyMessage(Failed);
					} else {
						if(mCapabilityCompareList==null){
							CaptacityReportHanlder.sendEmptyMessage(Failed);
						}else{
							if (mReportExamTreeInfoListFirst==null) {
								CaptacityReportHanlder.sendEmptyMessage(Failed);
							}else{
								CaptacityReportHanlder.sendEmptyMessage(Success);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception from the download or the parser is also reported as Failed, so the
				// dialog is still dismissed.
				CaptacityReportHanlder.sendEmptyMessage(Failed);
				e.printStackTrace();
			}
		}

		private String getPapersReportURL(String Md5) {
			// The URL template is filled with the fight id and the user id in that order, then the
			// security code is appended.
			String url = String.format(getString(R.string.url_fight_analysis_report),mExamFightId,UserId)+Md5;
			return url;
		}

	}
	
	/**
	 * Same request as startDisplayAnalysis, plus the question id from the tapped answer-card
	 * entry; AnalysisAll is not set here.
	 */
	public void startAsynsisPapers(PaperAnswerCartInfo paperAnswerCartInfo,boolean wrongParseDefault){
		
		Bundle bundle = new Bundle();
		bundle.putInt("ExamType", 37);
		bundle.putInt("ExamFightId", mExamFightId);
		bundle.putString("PaperID", "" + mPaperID);
		bundle.putString("SubjectID", mSubjectID);
		bundle.putString("ParseMark", "PaperResult");
		bundle.putString("DisplayTitle", "模拟大赛");
		bundle.putBoolean("IsExercise", true);
		bundle.putString("QuestionID", paperAnswerCartInfo.qustionId);
		IntentUtil.startDisplayAnalysisActivity(getActivity(), bundle);
	}


}
