/*
 * Shows the practice report for a finished paper. On create it reads the paper identifiers from
 * the launching intent, shows a waiting dialog and hands CaptacityReportRunnable to
 * Utils.executeTask to download and parse the report. The runnable stores the parsed map and its
 * three parts in fields, then signals CaptacityReportHanlder. On success the handler fills the
 * score header, the knowledge-point list, the comparison list and the answer cart. The buttons and
 * startAsynsisPapers open DisplayAnalysisActivity with the same identifiers, and an OK result from
 * it closes this screen too. Back navigation may first offer a tourist a one-time registration
 * dialog.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.adapter.CapacityCompareTreeViewAdapter;
import com.solvito.tiku.adapter.CapacityReportTreeViewAdapter;
import com.solvito.tiku.adapter.PaperAnswerCartAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.CapabilityReportCompareInfo;
import com.solvito.tiku.info.CapacityReportInfo;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.TreeElementReportExamInfo;
import com.solvito.tiku.json.CapacityReportParser;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyExpanbleListView;
import com.solvito.tiku.view.MyListView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so that both solution buttons share one onClick switched
 * on view id.
 */
public class CapacityReportActivity extends BaseActivity implements View.OnClickListener
{
	// 分享功能部分
	private RelativeLayout mTitleLayout;
	private Bitmap bitmap;
	private Bitmap viewBitmap;
	private String contentStr;
	private String appStr;

	// 考试类型
	private int mExamType;
	// 考点ID
	private String mExamSiteId;
	// 试卷ID
	private String mPaperID;
	// 科目ID
	private String mSubjectID;
	// 试卷分析ID
	private String mParseMark;
	// 用户试卷Id
	private String mUserExamPaperId;
	// 用户ID
	private int mUserId;
	/**
	 * Waiting dialog. It is built in onCreate before initData shows it, and the handler dismisses
	 * it on either outcome.
	 */
	private MyDialog mMyDialog;
	// 是否是知识考点练习
	private boolean mIsExercise;
	// 显示的试卷title
	private String mDisplayTitle;
	// 是否购买
	private boolean mMyBuy;

	private MyExpanbleListView mMyExapanbleListView;
	private PaperAnswerCartAdapter mPaperAnswerCartAdapter;
	private TextView mTvCapactityTotal;
	private TextView mTvCapactityRight;
	private TextView mTvCapactityText;
	private TextView mExamContain;
	private Button mBtnSolutionWrong;
	private Button mBtnSolutionAll;
	private CapacityCompareTreeViewAdapter mCapacityCompareTreeViewAdapter;
	private CapacityReportTreeViewAdapter mCapacityReportTreeViewAdapter;
	private List<CapabilityReportCompareInfo> mCapabilityCompareList;
	private List<TreeElementReportExamInfo> mReportExamTreeInfoListFirst;
	private MyListView mCapacityReportList;
	private MyListView mCapacityCompareList;
	private CheckedTextView mCheckedDataStatistics;
	private CapacityReportInfo mCapacityReportInfo;
	private LinearLayout mLinCapacityCompare;
	/**
	 * Parsed report written by CaptacityReportRunnable. It stays null until a download parses,
	 * which is why onClick checks it for null. refreshPaperAnswerCart runs only after Success, so
	 * the map is set by then.
	 */
	private Map<String, Object> mCapacityMap; 
	private LinearLayout mContentRoot;
	private RelativeLayout mReprotLL;
	private TextView mLine1;
	private LinearLayout mContainLin;
	private ColorImageView im_user_result;
	private TextView tx_exam_contain;
	/**
	 * Starts at -1. For exam types 14 and 19 a successful report resets it to 0, then to the
	 * server's ErrorCount if that request answers with S equal to 1. The current value is copied
	 * into the shengyuCount extra when an analysis screen opens, so a tap before the request
	 * completes passes 0.
	 */
	private int shengyuCount = -1;
	private int remainQuesiton;
	private final int Success = 0x111;
	private final int Failed = 0x222;
	/**
	 * Created by the no-argument constructor during field setup, so it is bound to the looper of
	 * the thread that builds the activity. Messages sent from the runnable are therefore handled
	 * there, where views may be touched.
	 */
	Handler CaptacityReportHanlder = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case Success:
				
				// Exam types 14 and 19 differ only in the URL resource. Both set the count to 0
				// first, so 0 rather than -1 is forwarded until the answer arrives.
				if(mExamType == 14){
					shengyuCount = 0;
					Utils.executeTask(new Runnable()
					{
						
						@Override
						public void run()
						{
							try
							{
								String url = String.format(getString(R.string.url_error_count), mSubjectID,mUserId,mExamSiteId);
								HttpDownload downloader = new HttpDownload(url);
								String content = downloader.getContent();
								JSONObject jobj = new JSONObject(content);
								// A status other than 1, or any network or JSON exception, leaves
								// the count at 0.
								int status = jobj.getInt("S");
								if (status == 1)
								{
									shengyuCount = jobj.getInt("ErrorCount");
								}
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
					
				}
				// Same request as above, built from url_errorsync_count.
				if(mExamType == 19){
                    shengyuCount = 0;
                    Utils.executeTask(new Runnable()
					{
                        
                        @Override
                        public void run()
                        {
                            try
                            {
                                String url = String.format(getString(R.string.url_errorsync_count), mSubjectID,mUserId,mExamSiteId);
                                HttpDownload downloader = new HttpDownload(url);
                                String content = downloader.getContent();
                                JSONObject jobj = new JSONObject(content);
                                int status = jobj.getInt("S");
                                if (status == 1)
                                {
                                    shengyuCount = jobj.getInt("ErrorCount");
                                }
                            } catch (Exception e)
							{
                                e.printStackTrace();
                            }
                        }
                    });
                    
                }
				// Dismiss only while the activity is not finishing, since its window may be going
				// away.
				if (CapacityReportActivity.this != null && !CapacityReportActivity.this.isFinishing())
				{
					mMyDialog.dismiss();
				}
				// refreshView must run first: it uses the three report fields the runnable set
				// before posting Success. refreshPaperAnswerCart then reads the cart list from
				// mCapacityMap.
				refreshView();
				refreshPaperAnswerCart();
				break;
			case Failed:
				if (CapacityReportActivity.this != null && !CapacityReportActivity.this.isFinishing())
				{
					mMyDialog.dismiss();
				}
				// Failure reuses the collect_failed text. The screen stays open with empty views.
				MyToast.show(CapacityReportActivity.this, getString(R.string.collect_failed), 1);
				break;

			default:
				break;
			}
		};
	};
	private TextView mCapacityChange;
	/**
	 * Request code for the analysis screen, numerically equal to the Success message code.
	 * onActivityResult does not compare it.
	 */
	private int RESULT_ASALYSIS = Success;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// The layout must be set before findViewById looks views up, and the dialog must exist
		// before initData shows it.
		setContentLayout(R.layout.new_activity_capacity_report);
		contentStr = getResources().getString(R.string.share_text);
		appStr = getResources().getString(R.string.app_name);
		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip(getString(R.string.tip_report));
		findViewById();
		initView();
		initData();
		// Forwarded unchanged as the shengyu extra to every analysis screen opened from here.
		remainQuesiton = Utils.getRemainQuesiton(ExamApplication.shengYuTiShu);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		
		
		// Each adapter is null until the report loads; the comparison adapter stays null when
		// there are no comparison rows. Notifying rebinds rows of the adapters that exist.
		if(mPaperAnswerCartAdapter != null)
			mPaperAnswerCartAdapter.notifyDataSetChanged();
		if(mCapacityReportTreeViewAdapter != null)
			mCapacityReportTreeViewAdapter.notifyDataSetChanged();
		if(mCapacityCompareTreeViewAdapter != null)
			mCapacityCompareTreeViewAdapter.notifyDataSetChanged();

		
	}

	private void findViewById()
	{
		mContentRoot = (LinearLayout) getContentView().findViewById(R.id.container_root);
		mLine1 = (TextView)getContentView().findViewById(R.id.tv_capacity_line1);
		mReprotLL = (RelativeLayout)getContentView().findViewById(R.id.papers_report_bg_ll);
		mTitleLayout = (RelativeLayout)getContentView().findViewById(R.id.title_layout);
		mMyExapanbleListView = (MyExpanbleListView) getContentView().findViewById(R.id.report_cart_list);
		mTvCapactityTotal = (TextView) getContentView().findViewById(R.id.tv_capactity_total);
		mTvCapactityRight = (TextView) getContentView().findViewById(R.id.tv_capactity_right);
		mTvCapactityText  = (TextView) getContentView().findViewById(R.id.tv_capactity_text);
		mExamContain = (TextView)getContentView().findViewById(R.id.tx_exam_contain);
		mCapacityChange = (TextView)getContentView().findViewById(R.id.tx_capacity_change);
		mCheckedDataStatistics = (CheckedTextView) getContentView().findViewById(R.id.checked_data_statistics);
		mBtnSolutionWrong = (Button) getContentView().findViewById(R.id.btn_solution_wrong);
		mBtnSolutionAll = (Button) getContentView().findViewById(R.id.btn_solution_all);
		mCapacityReportList = (MyListView) getContentView().findViewById(R.id.capacity_report_exam_content_list);
		mCapacityCompareList = (MyListView) getContentView().findViewById(R.id.capacity_report_compare_list);
		mLinCapacityCompare = (LinearLayout) getContentView().findViewById(R.id.lin_capacity_compare);
		mContainLin = (LinearLayout) getContentView().findViewById(R.id.contain_lin);
	   // These two are found through the activity rather than getContentView. tx_exam_contain uses
	   // the same id as mExamContain.
	   im_user_result = (ColorImageView) findViewById(R.id.im_user_result);
		tx_exam_contain = (TextView) findViewById(R.id.tx_exam_contain);
		// The title-bar left button goes through onBackTopPressed, so it follows the same tourist
		// rule as the system Back key.
		getbtn_left().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				onBackTopPressed();
			}
		});
		setTitle("练习报告");
		setHeadLine(View.GONE);
	}
	
	private void initView()
	{
		mBtnSolutionWrong.setOnClickListener(this);
		mBtnSolutionAll.setOnClickListener(this);
	}
	
	private void initData()
	{
		// Expects the launching intent to carry extras. Missing keys give ExamType 0, null strings
		// and false for IsExercise and MyBuy. The user id comes from the current account, not the
		// intent.
		Bundle bundle = getIntent().getExtras();
		mExamType = bundle.getInt("ExamType");
		mExamSiteId = bundle.getString("ExamSiteId");
		mPaperID = bundle.getString("PaperID");
		mSubjectID = bundle.getString("SubjectID");
		mParseMark = bundle.getString("ParseMark");
		mUserExamPaperId = bundle.getString("UserExamPaperId");
		mUserId = ExamApplication.getAccountInfo().userId;
		mDisplayTitle = bundle.getString("DisplayTitle");
		mIsExercise = bundle.getBoolean("IsExercise", false);
		mMyBuy = bundle.getBoolean("MyBuy");
		mMyDialog.show();
		// The runnable captures the subject, user and user-paper ids at construction and uses them
		// to build its URL.
		Utils.executeTask(new CaptacityReportRunnable(mSubjectID, mUserId, mUserExamPaperId));
	}
	private void refreshPaperAnswerCart()
	{
		// The cart is shown as a single group keyed by the empty string, whose children are the
		// parsed PaperAnswerCartInfo list.
		List<String> parentList = new ArrayList<String>();
		parentList.add("");
		
		List<PaperAnswerCartInfo> PaperAnswerCartInfoList = (List<PaperAnswerCartInfo>) mCapacityMap.get("PaperAnswerCartInfoList");
		Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap = new HashMap<String, List<PaperAnswerCartInfo>>();
		paperAnswerCartMap.put("", PaperAnswerCartInfoList);
		
		mPaperAnswerCartAdapter = new PaperAnswerCartAdapter(false, parentList, paperAnswerCartMap, mExamType, this);
		mMyExapanbleListView.setAdapter(mPaperAnswerCartAdapter);
		// getCount on an ExpandableListView counts visible flat rows. With the fresh adapter every
		// group is collapsed, so it equals the group count, here 1, and the loop expands that one
		// group.
		int groupCount = mMyExapanbleListView.getCount();
		for (int i = 0; i < groupCount; i++)
		{
			mMyExapanbleListView.expandGroup(i);
		}
		
		// Returning true consumes group clicks, so the single group cannot be collapsed by tapping
		// it.
		mMyExapanbleListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {  
	           
            @Override  
            public boolean onGroupClick(ExpandableListView parent, View v,  
                    int groupPosition, long id) {  
                return true;  
            }  
        });  
		
		mMyExapanbleListView.setSelector(android.R.color.white);
		
		// Focus moves to the date view once the cart has been filled.
		mCheckedDataStatistics.setFocusable(true);
		mCheckedDataStatistics.setFocusableInTouchMode(true);
		mCheckedDataStatistics.requestFocus();
		
	}
	
	private void ToursitRegistDialog(){
		
		// The left button only runs the listener's default. The right button opens phone login,
		// with the screen's slide animation, only if the account is still a tourist at that
		// moment.
		new DialogUtils(this, 2, "你已经完成一次联系，建议立即注册，你的数据将永久保存。", new String[] { "不用了",  "登录/注册"}, false, new OnDialogListener(){

			@Override
			public void onLeftButton()
			{
				super.onLeftButton();
			}
			@Override
			public void onRightButton()
			{
				super.onRightButton();
			if (ExamApplication.getAccountInfo().isTourist)
			{
				startActivity(new Intent(CapacityReportActivity.this, LoginPhoneActivity.class));
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
			}
			
			}
			
		}
		).setPostiveTextColor(R.attr.new_wenzi_cheng);
		
	}

	@Override
	public void onBackTopPressed()
	{
		// The ReportTourist flag is stored before the dialog appears, so a tourist sees it once
		// per stored preferences. That press does not close the screen; the next one clears the
		// papers cache and finishes.
		if (MySharedPreferences.getMySharedPreferences(this).getbooleanValue("ReportTourist", false) == false && ExamApplication.getAccountInfo().isTourist)
		{
			MySharedPreferences.getMySharedPreferences(this).setbooleanValue("ReportTourist", true);
			ToursitRegistDialog();
		} else
		{
			Utils.ClearPapersCache();
			finish();
			overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Same rule as onBackTopPressed, applied to the system Back key.
		if (MySharedPreferences.getMySharedPreferences(this).getbooleanValue("ReportTourist", false) == false && ExamApplication.getAccountInfo().isTourist)
		{
			MySharedPreferences.getMySharedPreferences(this).setbooleanValue("ReportTourist", true);
			ToursitRegistDialog();
		} else
		{
			Utils.ClearPapersCache();
			finish();
			overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_solution_wrong:
			MobclickAgent.onEvent(CapacityReportActivity.this, "V3_btn_solution_wrong");
			
			List<PaperAnswerCartInfo> PaperAnswerCartInfoList = null;
			// If the report never loaded, the list stays null and the wrong-answer analysis opens
			// without the all-right check.
			if(mCapacityMap!=null && mCapacityMap.get("PaperAnswerCartInfoList")!=null){
				PaperAnswerCartInfoList = (List<PaperAnswerCartInfo>) mCapacityMap.get("PaperAnswerCartInfoList");
			}
			// When every answer is right there is nothing to show, so a toast replaces navigation.
			if(PaperAnswerCartInfoList!=null && Utils.isAllRight(PaperAnswerCartInfoList)){
				MyToast.show(this, "亲，你全对了，没错题~", 1);
    		}else{
				// This button passes true into AnalysisAll, while the show-all button below passes
				// false.
				startDisplayAnalysis(true);
    		}
			break;
			
		case R.id.btn_solution_all:
			MobclickAgent.onEvent(CapacityReportActivity.this, "V3_btn_solution_all");
			startDisplayAnalysis(false);
			break;
		default:
			break;
		}
	}
	
	private void onClickShare(){
	}
	
	/**
	 * Copies the paper identifiers and the current shengyuCount into a bundle. shengyu goes on the
	 * intent directly, and putExtras then adds the bundle's entries.
	 */
	private void startDisplayAnalysis(boolean analysisAll)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("ExamType", mExamType);
		bundle.putString("ExamSiteId", mExamSiteId);
		bundle.putString("PaperID", mPaperID);
		bundle.putString("SubjectID", mSubjectID);
		bundle.putString("ParseMark", mParseMark);
		bundle.putString("UserExamPaperId", mUserExamPaperId);
		bundle.putString("ParseMark", mParseMark);
		bundle.putString("DisplayTitle", mDisplayTitle);
		bundle.putBoolean("AnalysisAll", analysisAll);
		bundle.putBoolean("IsExercise", mIsExercise);
		bundle.putInt("shengyuCount", shengyuCount);
		
		Intent intent = new Intent(this, DisplayAnalysisActivity.class);
		intent.putExtra("shengyu", remainQuesiton);
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_ASALYSIS); // 进入解析
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the analysis screen closes this report as well: it clears the papers
        // cache and passes RESULT_OK on to whoever started this activity. Any request code
        // triggers this.
        if(resultCode == RESULT_OK){
        	Utils.ClearPapersCache();
        	setResult(RESULT_OK);
        	finish();
        	overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
        }
		// SSO 授权回调
		UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
    }

	protected void refreshView()
	{
		
		// Integer percentage, truncated. For example, 7 right of 9 gives 77.7, which becomes 77
		// and shows the normal image. With 0 total questions, 0 right gives NaN, cast to 0; any
		// right answers give Infinity, cast to Integer.MAX_VALUE.
		int FRatio = (int) (mCapacityReportInfo.getRightAnswerQuestion() * 1.0 / mCapacityReportInfo.getTotalQuestions() * 100);

		
		// 80 and above shows the smile image, below 60 the failed image, and 60 to 79 the normal
		// image.
		if (FRatio >= 80) {
			im_user_result.setImageRes(R.attr.new_report_smail);
		}else if (FRatio < 60) {
			im_user_result.setImageRes(R.attr.new_report_failed);
		}else {
			im_user_result.setImageRes(R.attr.new_report_normal);
		}
			// The header shows the right count alone and the total through the
			// report_question_total format.
			String strTotal = String.format(getString(R.string.report_question_total), mCapacityReportInfo.getTotalQuestions());
			mTvCapactityRight.setText(mCapacityReportInfo.getRightAnswerQuestion() + "");
			mTvCapactityTotal.setText( strTotal);
		

		mCapacityReportTreeViewAdapter = new CapacityReportTreeViewAdapter(this, R.layout.adapter_capacity_report_tree_item, mReportExamTreeInfoListFirst);
		mCapacityReportList.setAdapter(mCapacityReportTreeViewAdapter);
		mCheckedDataStatistics.setText(mCapacityReportInfo.getCreateDate());
		
		// The knowledge-point heading is hidden when the tree list is empty, though its adapter is
		// set either way.
		if(mReportExamTreeInfoListFirst.size()>0){
			tx_exam_contain.setVisibility(View.VISIBLE);
		}else{
			tx_exam_contain.setVisibility(View.GONE);
		}
		
		// With no comparison rows the section is hidden and no adapter is created.
		if(mCapabilityCompareList.size()>0){
			mLinCapacityCompare.setVisibility(View.VISIBLE);
			mCapacityCompareTreeViewAdapter = new CapacityCompareTreeViewAdapter(this, R.layout.adapter_capacity_compare_tree, mCapabilityCompareList);
			mCapacityCompareList.setAdapter(mCapacityCompareTreeViewAdapter);
		}else{
			mLinCapacityCompare.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the analysis screen at one question. It uses the same extras as startDisplayAnalysis,
	 * but with QuestionID taken from the given row and no AnalysisAll.
	 */
	public void startAsynsisPapers(PaperAnswerCartInfo paperAnswerCartInfo)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("ExamType", mExamType);
		bundle.putString("ExamSiteId", mExamSiteId);
		bundle.putString("PaperID", mPaperID);
		bundle.putString("SubjectID", mSubjectID);
		bundle.putString("ParseMark", mParseMark);
		bundle.putString("UserExamPaperId", mUserExamPaperId);
		bundle.putString("ParseMark", mParseMark);
		bundle.putString("QuestionID", paperAnswerCartInfo.qustionId);
		bundle.putString("DisplayTitle", mDisplayTitle);
		bundle.putBoolean("IsExercise", mIsExercise);
		bundle.putInt("shengyuCount", shengyuCount);
		Intent intent = new Intent(this, DisplayAnalysisActivity.class);
		intent.putExtra("shengyu", remainQuesiton);
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_ASALYSIS); // 进入解析
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Same extras as the one-argument version, plus a flag extra put as true.
	 */
	public void startAsynsisPapers(PaperAnswerCartInfo paperAnswerCartInfo,boolean flag)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("ExamType", mExamType);
		bundle.putString("ExamSiteId", mExamSiteId);
		bundle.putString("PaperID", mPaperID);
		bundle.putString("SubjectID", mSubjectID);
		bundle.putString("ParseMark", mParseMark);
		bundle.putString("UserExamPaperId", mUserExamPaperId);
		bundle.putString("ParseMark", mParseMark);
		bundle.putString("QuestionID", paperAnswerCartInfo.qustionId);
		bundle.putString("DisplayTitle", mDisplayTitle);
		bundle.putBoolean("IsExercise", mIsExercise);
		bundle.putBoolean("flag", true);
		bundle.putInt("shengyuCount", shengyuCount);
		Intent intent = new Intent(this, DisplayAnalysisActivity.class);
		intent.putExtra("shengyu", remainQuesiton);
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_ASALYSIS); // 进入解析
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Downloads and parses the report, writes the results into the activity's fields, then posts
	 * exactly one Success or Failed message.
	 */
	class CaptacityReportRunnable implements Runnable
	{
		String SubjectId;
		int UserId;
		String UserExamPaperId;

		public CaptacityReportRunnable(String subjectId, int userId, String userExamPaperId)
		{
			SubjectId = subjectId;
			UserId = userId;
			UserExamPaperId = userExamPaperId;
		}

		@Override
		public void run()
		{
			// The secure code built from GetFastReport is appended only for exam types that use
			// the capacity-report URL.
			String Md5 = Utils.buildSecureCode("GetFastReport");
			String url = getCapactityReportURL(Md5);
			try
			{
				HttpDownload downloader = new HttpDownload(url);
				CapacityReportParser capacityReportParser = new CapacityReportParser();
				// The fields are assigned here before any message is sent. The UI side reads them
				// only after Success arrives.
				mCapacityMap = capacityReportParser.parser(downloader.getContent());
				if (mCapacityMap == null)
				{		
					CaptacityReportHanlder.sendEmptyMessage(Failed);
				} else
				{

					mCapacityReportInfo = (CapacityReportInfo) mCapacityMap.get("CapacityReportInfo");
					mCapabilityCompareList = (List<CapabilityReportCompareInfo>) mCapacityMap.get("capabilityReportList");
					mReportExamTreeInfoListFirst = (List<TreeElementReportExamInfo>) mCapacityMap.get("ReportExamTreeInfoListFirst");
						
					// Any one of the three entries missing yields Failed, so refreshView and
					// refreshPaperAnswerCart can rely on all three being non-null.
					if (mCapacityReportInfo == null)
					{
						CaptacityReportHanlder.sendEmptyMessage(Failed);
					} else
					{
						if (mCapabilityCompareList == null)
						{
							CaptacityReportHanlder.sendEmptyMessage(Failed);
						} else
						{
							if (mReportExamTreeInfoListFirst == null)
							{
								CaptacityReportHanlder.sendEmptyMessage(Failed);
							} else
							{
								CaptacityReportHanlder.sendEmptyMessage(Success);
							}

						}
					}

				}
			} catch (Exception e)
			{
				// Network or parse errors also report Failed, so the waiting dialog is still
				// dismissed.
				CaptacityReportHanlder.sendEmptyMessage(Failed);

				e.printStackTrace();
			}
		}

		private String getCapactityReportURL(String md5)
		{
			String url;
			// Exam types 17, 18 and 19 use url_synbook_report without the secure code. Every other
			// type formats url_capcity_report with the same three ids and appends the code.
			if (mExamType == 17 || mExamType == 18  || mExamType == 19){
				url = String.format(getString(R.string.url_synbook_report), SubjectId, UserId,
						UserExamPaperId);
			}else
			url = String.format(getString(R.string.url_capcity_report), SubjectId, UserId, UserExamPaperId) + md5;
			return url;
		}

	}

}
