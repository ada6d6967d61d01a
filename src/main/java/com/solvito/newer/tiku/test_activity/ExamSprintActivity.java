/*
 * Shows a list of time-limited exam papers that count down to expiry, plus a second list of tip
 * links, for the current user and subject. onCreate binds the views, then initData attaches both
 * adapters, shows a loading dialog and runs ExamSprintRunnable off the main thread. The runnable
 * fetches JSON, stores the header values straight into activity fields, and posts the parsed paper
 * list to mHandler as a Sucess message, or posts Failed. The handler copies the lists into mList
 * and mList2, sets the buy button, tip image and count text from orderState, remainNumber and the
 * "buy" extra, and keeps a TIME tick every 60 seconds that redraws the countdown rows. A
 * successful payment result decrements remainNumber, marks the order bought and reloads.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.ExamSprintInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyListView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅后即焚
 *
 */
public class ExamSprintActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Papers shown by ExamPrintAdapter; changed only in the Sucess handler, from the list the
	 * loader posts.
	 */
	private List<ExamSprintInfo> mList;
	/**
	 * Tip links shown by ExamAdapter; refilled from mList2Cache in the Sucess handler.
	 */
	private List<ExamData> mList2;
	/**
	 * Tip links built by the background loader, which replaces this list on each run; the handler
	 * then copies it into mList2.
	 */
	private List<ExamData> mList2Cache;
	private ExamPrintAdapter mExamPrintAdapter;
	private ExamAdapter mExamPrintAdapter2;
	private MyDialog mMyDialog;
	private MyListView mSubjectListView;
	private MyListView mSubjectListView2;
	private TextView mTvCount;
	/** 空界面提示 */
	private LinearLayout mLinEmpty;
	/** 购买按钮 */
	private ColorButton mBtnBuy;
	/** 所有试卷消失后的提示图标 */
	private ImageView mImageEmpty;
	/** 图片显示宽度 */
	private int view_width;
	private ImageView mIvTip;
	/**
	 * Paper last opened, set both by a row click and by OnTvExciseClick.
	 */
	private ExamSprintInfo mExamSprintInfo;
	private int currentPosition = -1;
	/** 试卷总份数 */
	private int totalNumber = -1;
	/** 剩余试卷量 */
	private int remainNumber = -1;
	/** 购买状态：-1 未初始化；0 未购买；1 已购买 */
	private int orderState = -1;
	/** 提示图片的跳转链接 */
	private String tipHref = null;
	/**
	 * Overall price from the response, passed to the payment screen; -1 until a response is
	 * parsed.
	 */
	private double price = -1;
	/**
	 * Tip banner image URL; the handler loads it only when it is non-empty and not the text "null"
	 * or "NULL".
	 */
	private String tipUrl = null;
	/**
	 * HTML text from the response, put into mTvCount when the activity was not opened with the
	 * "buy" extra.
	 */
	private String strHtml;
	private String explan = "";
	private String expireDesc = "";
	/**
	 * Stays 0 unless the response contains a SaleDiscount key.
	 */
	private double saleDiscount = 0;
	/** 试卷有效期开始时间 */
	private Date beginDate;
	/** 试卷有效期结束时间 */
	private Date endDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_exam_sprint);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Display width in pixels; UrlCallBack scales the tip image to this width.
		view_width = mDisplayMetrics.widthPixels;
		// Views must be bound first, because initView, initData and onItemClickListener set
		// listeners and adapters on them.
		findViewById();
		initView();
		initData();
		onItemClickListener();
	}

	private void findViewById()
	{
		// Shown by initData and dismissed when the handler receives either Sucess or Failed.
		mMyDialog = new MyDialog(ExamSprintActivity.this, R.style.dialog, true);
		mMyDialog.setTextTip("正在加载,请稍后...");
		mTvCount = (TextView) findViewById(R.id.tip_outdata);
		mSubjectListView = (MyListView) findViewById(R.id.subject_list_view);
		mSubjectListView2 = (MyListView) findViewById(R.id.subject_list_view2);
		mLinEmpty = (LinearLayout) findViewById(R.id.lin_empty);
		mBtnBuy = (ColorButton) findViewById(R.id.btn_test_buy);
		mIvTip = (ImageView) findViewById(R.id.iv_tip);
		mIvTip.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// getString stores a JSON null as the text "null", so that text is rejected along
				// with empty and null values.
				if(tipHref != null && !"".equals(tipHref) && !"null".equals(tipHref) && !"NULL".equals(tipHref))
				{
					startWeb("阅后即焚",tipHref);
				}

			}
		});
		mImageEmpty = (ImageView) findViewById(R.id.sprint_over);
		// The title comes from the DisplayTitle extra whenever any extras exist, even if that key
		// is absent.
		if(getIntent().getExtras() != null)
    	{
    		setTitle(getIntent().getExtras().getString("DisplayTitle"));
    	}
    	else
    	{
    		setTitle("阅后即焚");
    	}
		// orderState is still -1 here because loading starts later in onCreate, so without the
		// "buy" extra the else branch shows the count text.
		if(getIntent().getBooleanExtra("buy", false))
		{
			mTvCount.setText(" ");
		}
		else
		{
			if(orderState == 1)
			{
				mTvCount.setVisibility(View.GONE);
			}
			else
			{
				mTvCount.setVisibility(View.VISIBLE);
			}	
		}
	}

	@Override
	protected void onStart()
	{
		// Rebinding both lists recomputes the countdown text when the screen becomes visible
		// again.
		if(mExamPrintAdapter != null)
		{
			mExamPrintAdapter.notifyDataSetChanged();
		}
		if(mExamPrintAdapter2 != null)
		{
			mExamPrintAdapter2.notifyDataSetChanged();
		}
		super.onStart();
	}

	private void initView()
	{
		mBtnBuy.setOnClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(mExamPrintAdapter != null)
		{
			mExamPrintAdapter.notifyDataSetChanged();
		}

		if(mExamPrintAdapter2 != null)
		{
			mExamPrintAdapter2.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Drops the pending TIME tick; without this the handler keeps re-posting it every minute
		// after the activity is gone.
		mHandler.removeMessages(TIME);
		super.onDestroy();
	}

	/**
	 * A paper row click follows the same rules as the practice button in each row: orderState 0
	 * shows a sold-out or buy-first toast depending on remainNumber, -1 (not loaded yet) does
	 * nothing, and any other value opens the paper.
	 */
	private void onItemClickListener()
	{
		mSubjectListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
			{
				//未购买
				if(orderState == 0)
				{
					if(remainNumber == 0)
					{
						MyToast.show(getApplicationContext(), "已售罄", Toast.LENGTH_SHORT);
					}
					else
					{
						MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
					}
				}
				else
				{
					//已加载且已购买
					if(orderState != -1)
					{
						mExamSprintInfo = mList.get(postion);
						OnTvExciseClick(mExamSprintInfo);
					}
				}
			}
		});
		
		mSubjectListView2.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
			{
				// A tip row opens its link in the web view, titled with the tip text.
				startWeb(mList2.get(postion).nameTag,mList2.get(postion).urlTag);
			}
		});

	}

	/**
	 * Lists and adapters exist before the task starts, so the handler always has non-null targets
	 * to fill.
	 */
	private void initData()
	{
		mList = new ArrayList<ExamSprintInfo>();
		mList2 = new ArrayList<ExamData>();
		mList2Cache = new ArrayList<ExamData>();
		mExamPrintAdapter = new ExamPrintAdapter();
		mExamPrintAdapter2 = new ExamAdapter();
		mSubjectListView.setAdapter(mExamPrintAdapter);
		mSubjectListView2.setAdapter(mExamPrintAdapter2);
		mMyDialog.show();
		Utils.executeTask(new ExamSprintRunnable());
	}
	/**
	 * Loads tipUrl asynchronously; when a bitmap arrives the view is sized to full screen width
	 * with the height that keeps its aspect ratio. Failure and cancel leave the view unchanged.
	 */
	private void UrlCallBack(final ImageView imageview, String url)
	{

		ExamApplication.imageLoader.loadImage(tipUrl, Utils.optionsnull,
				new ImageLoadingListener()
				{		
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason)
					{
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage)
					{
						if(loadedImage!=null){
							int width = loadedImage.getWidth();
						    int height = loadedImage.getHeight();
						    // The float cast keeps the ratio from truncating; e.g. a 400x200
						    // bitmap on a 1080 px screen gives 1080*200/400 = 540 px.
						    int view_height = (int) (((float)view_width*height)/width);
						    imageview.setVisibility(View.VISIBLE);
						    LayoutParams layoutParams = mIvTip.getLayoutParams();
						    layoutParams.width = view_width;
						    layoutParams.height = view_height;
						    imageview.setImageBitmap(loadedImage);
						    imageview.setLayoutParams(layoutParams);
						}
						
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						
					}
				});
		
		
	}

	/**
	 * Uses request code Sucess, so a RESULT_OK return from the web view is handled by
	 * onActivityResult in the same way as a payment result.
	 */
	protected void startWeb(String title, String tipHref2)
	{
		Intent intent = new Intent();
		intent.putExtra("Type", "ExamSprint");
		intent.putExtra("Title", title);
		intent.putExtra("Url", tipHref2);
		intent.setClass(this, WebviewActivity.class);
		startActivityForResult(intent, Sucess);
	}

	/**
	 * Runs on the executor from Utils.executeTask; header values go straight into fields, papers
	 * travel to the handler in a message.
	 */
	class ExamSprintRunnable implements Runnable
	{
		@Override
		public void run()
		{
			String url = getExamSprintURL();
			try {
				HttpDownload httpDownload = new HttpDownload(url);
				String content = httpDownload.getContent();
				JSONObject jsonObject = new JSONObject(content);
				// Only MsgCode 1 counts as success. Any other code, or any exception such as a
				// network error, a missing required key or an absent Papers or TopicAds array,
				// ends in a Failed message.
				if(jsonObject.optInt("MsgCode") == 1)
				{
					// getInt, getDouble and getString throw when a key is missing, so these keys
					// are required, while the per-paper fields below use opt methods and fall back
					// to 0 or "".
					totalNumber = jsonObject.getInt("LimitCount");
					remainNumber = jsonObject.getInt("RemainCount");
					orderState = jsonObject.getInt("OrderState");
					price = jsonObject.getDouble("Price");
					tipUrl = jsonObject.getString("TipUrl");
					strHtml = jsonObject.getString("StrHtml");
					explan = jsonObject.getString("Explan");
					expireDesc = jsonObject.getString("ExpireDesc");
					if(jsonObject.has("SaleDiscount"))
					{
						saleDiscount = jsonObject.getDouble("SaleDiscount");
					}
					tipHref = jsonObject.getString("TipHref");
					JSONArray jsonArray = jsonObject.optJSONArray("Papers");
					JSONArray jsonArray2 = jsonObject.optJSONArray("TopicAds");
					// Papers are collected in a local list and handed over by message, so mList
					// itself is only changed on the handler's thread.
					List<ExamSprintInfo> listCache = new ArrayList<ExamSprintInfo>();
					for(int i = 0;i < jsonArray.length();i++)
					{
						ExamSprintInfo examSprintInfo = new ExamSprintInfo();
						JSONObject jsonObjectPaers = jsonArray.getJSONObject(i);
						examSprintInfo.setAreaId(jsonObjectPaers.optInt("AreaId"));
						examSprintInfo.setAverage(jsonObjectPaers.optInt("Average"));
						examSprintInfo.setDifficultyFactor(jsonObjectPaers.optString("DifficultyFactor"));
						examSprintInfo.setExamDuration(jsonObjectPaers.optString("ExamDuration"));
						examSprintInfo.setExamUserCount(jsonObjectPaers.optInt("ExamUserCount"));
						examSprintInfo.setFinishCount(jsonObjectPaers.optInt("FinishCount"));
						examSprintInfo.setIsGenerate(jsonObjectPaers.optInt("IsGenerate"));
						examSprintInfo.setIsRecommend(jsonObjectPaers.optInt("IsRecommend"));
						examSprintInfo.setPaperId(jsonObjectPaers.optInt("PaperId"));
						examSprintInfo.setPrice(jsonObjectPaers.optInt("Price"));
						examSprintInfo.setQuestionsCount(jsonObjectPaers.optInt("QuestionsCount"));
						examSprintInfo.setScore(jsonObjectPaers.optString("Score"));
						examSprintInfo.setSubjectId(jsonObjectPaers.optInt("SubjectId"));
						examSprintInfo.setUnFinishCount(jsonObjectPaers.optInt("UnFinishCount"));
						examSprintInfo.setPaperName(jsonObjectPaers.optString("PaperName"));
						examSprintInfo.setOrderState(jsonObjectPaers.optInt("OrderState"));
						examSprintInfo.setExamPaperType(jsonObjectPaers.optInt("ExamPaperType"));
						// Begin and end times stay strings here; the adapter parses them with the
						// pattern yyyy-MM-dd HH:mm:ss.
						examSprintInfo.setBeginTime(jsonObjectPaers.optString("ShowDateFormat"));
						examSprintInfo.setEndTime(jsonObjectPaers.optString("ExpireDateFormat"));
						listCache.add(examSprintInfo);
						
					}
					// Each run builds a fresh list instead of clearing the old one, and the
					// handler copies whichever list the last completed run left.
					mList2Cache = new ArrayList<ExamData>();
					for(int j = 0; j < jsonArray2.length(); j++)
					{
						JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
						ExamData examData = new ExamData();
						examData.nameTag = jsonObject2.getString("TipText");
						examData.urlTag = jsonObject2.getString("TipHref");
						mList2Cache.add(examData);
					}
					Message msg = new Message();
					msg.what = Sucess;
					msg.obj = listCache;
					// The handler treats a null or empty list as the empty state.
					mHandler.sendMessage(msg);
				}
				else
				{
					mHandler.sendEmptyMessage(Failed);
				}
			} catch (Exception e) {
	 			e.printStackTrace();
	 			mHandler.sendEmptyMessage(Failed);
			}

		}

		private String getExamSprintURL()
		{
			// The URL is a string resource template filled with the account's userId and
			// subjectId.
			String url = String.format(getString(R.string.url_exam_sprint),
					ExamApplication.getAccountInfo().userId,
					ExamApplication.getAccountInfo().subjectId);
			return url;
		}
	}

	/**
	 * Message codes for mHandler; Sucess is also the request code for both startActivityForResult
	 * calls.
	 */
	private final int Sucess = 0x111;
	private final int Failed = 0x222;
	
	private final int TIME = 0x333;
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity,
	 * where all view updates below run.
	 */
	private Handler mHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case Sucess:
					mMyDialog.dismiss();
					List<ExamSprintInfo> mExamSprintList = (List<ExamSprintInfo>) msg.obj;
					// A non-empty list shows the content and both lists; an empty list shows
					// mLinEmpty, hides the content and leaves mList2 as it was.
					if (mExamSprintList != null && mExamSprintList.size() != 0)
					{
						mLinEmpty.setVisibility(View.GONE);
						findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
						mList.clear();
						mList.addAll(mExamSprintList);
						mExamPrintAdapter.notifyDataSetChanged();
						mList2.clear();
						mList2.addAll(mList2Cache);
						mExamPrintAdapter2.notifyDataSetChanged();
						// The divider above the tip list is hidden when there are no tips.
						if(mList2Cache.size() == 0)
						{
							findViewById(R.id.divider2).setVisibility(View.GONE);
						}
						else
						{
							findViewById(R.id.divider2).setVisibility(View.VISIBLE);
						}

					} else
					{
						mLinEmpty.setVisibility(View.VISIBLE);
						findViewById(R.id.ll_content).setVisibility(View.GONE);
					}
					// Keeps a single pending TIME tick, so later loads, such as those after a
					// purchase, do not start extra timers.
					if (!mHandler.hasMessages(TIME))
					{
						mHandler.sendEmptyMessageDelayed(TIME, 60 * 1000);
					}
					// totalNumber is no longer -1 once a response was parsed; the HTML text is set
					// here while hidden, and the branches below decide final visibility.
					if(totalNumber != -1)
					{
						if(!getIntent().getBooleanExtra("buy", false))
						{
							if(strHtml != null)
							{
								mTvCount.setVisibility(View.GONE);
								String source = strHtml;
								mTvCount.setText(Html.fromHtml(source));
							}
						}
					}
					//显示购买按钮并判断是售罄
					if(orderState == 0)
					{
						mBtnBuy.setVisibility(View.VISIBLE);
						if(remainNumber == 0)
						{
							mBtnBuy.setBackgroundResource(R.attr.selector_button_grayround);
							mBtnBuy.setClickable(false);
							mBtnBuy.setText("已售罄");
						}
					}
					else
					{
						mBtnBuy.setVisibility(View.INVISIBLE);
					}
					// Bought and not opened with the "buy" extra hides the count text, the total
					// layout and the divider; every other case shows them.
					if(orderState == 1)
					{
						if(!getIntent().getBooleanExtra("buy", false))
						{
							mTvCount.setVisibility(View.GONE);
							findViewById(R.id.totallayout).setVisibility(View.GONE);
							findViewById(R.id.divider).setVisibility(View.GONE);
						}
						else
						{
							mTvCount.setVisibility(View.VISIBLE);
							findViewById(R.id.totallayout).setVisibility(View.VISIBLE);
							findViewById(R.id.divider).setVisibility(View.VISIBLE);
						}
					}
					else
					{
						mTvCount.setVisibility(View.VISIBLE);
						findViewById(R.id.totallayout).setVisibility(View.VISIBLE);
						findViewById(R.id.divider).setVisibility(View.VISIBLE);
					}
					if(getIntent().getBooleanExtra("buy", false))
					{
						mTvCount.setVisibility(View.VISIBLE);
					}
					if(tipUrl != null && !"".equals(tipUrl) && !"null".equals(tipUrl) && !"NULL".equals(tipUrl))
					{
						mIvTip.setVisibility(View.VISIBLE);
						UrlCallBack(mIvTip,tipUrl);
					}
					else
					{
						mIvTip.setVisibility(View.GONE);
					}
					// With the "buy" extra, the fixed validity text replaces the HTML set above;
					// otherwise visibility is decided again from orderState.
					if(getIntent().getBooleanExtra("buy", false))
					{
						String source = "有效期至：本科目官方考试前10分钟";
						mTvCount.setText(source);
					}
					else
					{
						if(orderState == 1)
						{
							mTvCount.setVisibility(View.GONE);
						}
						else
						{
							mTvCount.setVisibility(View.VISIBLE);
						}		
					}
					
					
					break;
				case Failed:
					// Failure only dismisses the dialog and toasts; the content stays as it was
					// and no TIME tick is started.
					mMyDialog.dismiss();
					MyToast.show(ExamSprintActivity.this, "试卷列表加载失败", Toast.LENGTH_LONG);
					break;
				case TIME:
					// Re-posting first keeps the tick running every 60 seconds until onDestroy
					// removes it; each tick rebinds the rows so the countdown moves.
					mHandler.sendEmptyMessageDelayed(TIME, 60 * 1000);
					if (mExamPrintAdapter != null)
					{
						if (mList != null && mList.size() != 0)
						{
							mExamPrintAdapter.notifyDataSetChanged();
						}
					}
					break;
			}
		}
	};
	
	/**
	 * Sends subject, paper id and exam type 16 on; VersionConfig.getPapersLoadedState picks the
	 * papers screen or the analysis screen. The analysis branch replaces the int SubjectID with
	 * its string form under the same key and adds PaperID as a string.
	 */
	public void OnTvExciseClick(ExamSprintInfo examSprintInfo)
	{
		mExamSprintInfo = examSprintInfo;
		Bundle bundle = new Bundle();
		bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
		bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
		bundle.putString("DisplayTitle", "阅后即焚");
		bundle.putInt("ExamType", 16);
		bundle.putString("ParseMark", "PaperResult");
		if(VersionConfig.getPapersLoadedState())
		{
			IntentUtil.startDisplayPapersAcitvity(this, bundle);
		}
		else
		{
			bundle.putBoolean("AnalysisModle", true);
			bundle.putString("SubjectID", ExamApplication.getAccountInfo().subjectId + "");
			bundle.putString("PaperID", mExamSprintInfo.getPaperId() + "");
			IntentUtil.startDisplayAnalysisActivity(this, bundle);
			
		}
	}
	/**
	 * Returns 1 as soon as any paper in mList has orderState 1, otherwise 0, including for an
	 * empty list.
	 */
	private int getOrderPaperState()
	{
		for (int i = 0; i < mList.size(); i++)
		{
			ExamSprintInfo examSprintInfo = mList.get(i);
			if(examSprintInfo.getOrderState() == 1)
			{
				return 1;
			}
		}
		return 0;
	}
	/**
	 * Pads values below 10 with a leading zero and wraps them in a red font tag for Html.fromHtml;
	 * e.g. 5 gives "05", 12 gives "12".
	 */
	public String getStr(long str)
	{
		if (str < 10)
		{
			return "<font color='#FF0000'>0" + str + "</font>";
		} else
		{
			return "<font color='#FF0000'>" + str + "</font>";
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.btn_test_buy:
				// The purchase logic runs inside the callback handed to TouristManager.onClick.
				TouristManager.onClick(this, 1,10,new TouristManager.ClickListener()
				{

					@Override
					public void onClick()
					{
						if(remainNumber == 0)
						{
							MyToast.show(getApplicationContext(), "已售罄", Toast.LENGTH_SHORT);
						}
						else
						{
							// At least one paper is needed because the first paper's id is sent as
							// PaperId.
							if(mList == null || mList.size() == 0)
							{
								return;
							}
				    		Intent intent = new Intent(ExamSprintActivity.this,SecurePayInfoActivity.class);
				    		intent.putExtra("Price", price);
				    		intent.putExtra("PaperId", mList.get(0).getPaperId());
				    		intent.putExtra("ItemType", 0);
				    		intent.putExtra("Explan", explan);
				    		intent.putExtra("ExpireDesc", expireDesc);
				    		intent.putExtra("SaleDiscount", saleDiscount);
				    		// The payment screen opens only when beginDate and endDate were set by
				    		// the adapter rendering a row with parseable times; otherwise the
				    		// click does nothing. The duration runs from today to that endDate.
				    		if(endDate != null && beginDate != null)
							{
				    			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
								intent.putExtra("duration", sdf.format(new Date()) + " 至 " + sdf.format(endDate));
								if(getIntent().getExtras() != null)
								{
									// With extras present but no currentExamName key, a null name
									// is passed on.
									intent.putExtra("currentExamName", getIntent().getExtras().getString("currentExamName"));
					    		}
					    		else
					    		{
					    			intent.putExtra("currentExamName", "阅后即焚");
					    		}
					    		startActivityForResult(intent,Sucess);
					    		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				    		}
						}
					}
				});			
				break;
			default:
				break;
		}
	}
		
	/**
	 * On RESULT_OK for request Sucess, local state is updated at once so the screen shows the
	 * bought state, and the loader is started to refresh from the server; each completed run posts
	 * its own Sucess message, which can overwrite these values.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == Sucess)
		{
			if(resultCode == RESULT_OK)
			{
				remainNumber--;//设置剩余数量
				Utils.executeTask(new ExamSprintRunnable());
				orderState = 1;
				if(orderState == 1)
				{
					mTvCount.setVisibility(View.GONE);
				}
				else
				{
					mTvCount.setVisibility(View.VISIBLE);
				}
				mBtnBuy.setVisibility(View.INVISIBLE);
				mExamPrintAdapter.notifyDataSetChanged();
				mExamPrintAdapter2.notifyDataSetChanged();
				Utils.executeTask(new ExamSprintRunnable());
			}
		}
	}
	/**
	 * Builds the countdown rows from mList.
	 */
	class ExamPrintAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			final ExamSprintInfo examSprintInfo = mList.get(position);
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ExamSprintActivity.this).inflate(R.layout.adapter_exam_sprint_item, null);
				holder.TvTitle = (ColorTextView) convertView.findViewById(R.id.text_title);
				holder.TextDifficulty = (TextView) convertView.findViewById(R.id.text_difficulty);
				holder.TvExcise = (ColorTextView) convertView.findViewById(R.id.tv_excise);
				holder.gifView = (ImageView)convertView.findViewById(R.id.gif1);
				holder.rlFire = (RelativeLayout) convertView.findViewById(R.id.rl_fire);
				holder.mIvProgress = (ColorImageView)convertView.findViewById(R.id.iv_progress);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			// The flame image stays hidden until the posted runnable has placed it, so a recycled
			// row does not show it at a stale position.
			holder.gifView.setVisibility(View.INVISIBLE);
			examSprintInfo.getFinishCount();
			examSprintInfo.getUnFinishCount();
			holder.mIvProgress.setImageRes(R.attr.new_progress_bg);
			// Bought papers get the normal practice icon and darker title; anything else gets the
			// disabled icon.
			if(orderState == 1)
			{
				holder.TvExcise.setDrawRight(R.attr.new_btn_practice_normal);
				holder.TvTitle.setColorResource(R.attr.new_wenzi_shen);
			}
			else
			{
				holder.TvExcise.setDrawRight(R.attr.new_btn_practice_disable);
				holder.TvTitle.setColorResource(R.attr.new_wenzi_zhong);
			}
			String strDifficulty = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			try {
				// These fields are overwritten by every row bound, so they hold the last rendered
				// row's times; if parsing fails, the previous values remain and the countdown text
				// stays empty.
				endDate = sdf.parse(examSprintInfo.getEndTime());
				beginDate = sdf.parse(examSprintInfo.getBeginTime());
				long diff =  (endDate.getTime()) - (new Date().getTime());//差值单位为毫秒
                // An expired paper shows zero time left and hides the whole content area.
                if(diff <= 0)
                {
                	diff = 0;
                	findViewById(R.id.ll_content).setVisibility(View.GONE);
                }
                // E.g. diff 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second; the seconds
                // are not shown.
                long second=diff/1000%60;
                long minute=diff/60000%60;
                long hour=diff/(60*60*1000)%24;
                long day=diff/(24*60*60*1000);
                strDifficulty = "距自动销毁还剩  " + getStr(day)+"天"+getStr(hour)+"小时"+getStr(minute)+"分";
                // The gif view's background must be an AnimationDrawable; the cast is outside the
                // ParseException catch.
                AnimationDrawable anim2 = (AnimationDrawable) holder.gifView.getBackground();
                anim2.start();
                // Posting waits for layout so rlFire has a width. The flame's right edge marks
                // elapsed time: width 600 with three quarters of the window gone gives 450, laid
                // out from -150 to 450, and after the end it is full width.
                holder.rlFire.post(new Runnable() {
    				
    				@Override
    				public void run() {
    					int width = (int) (holder.rlFire.getWidth()*(new Date().getTime()-beginDate.getTime())/(endDate.getTime()-beginDate.getTime()));
    					if((new Date().getTime() > endDate.getTime()))
    							width = holder.rlFire.getWidth();
    					holder.gifView.layout(width - holder.rlFire.getWidth(), 0,width, holder.rlFire.getHeight());
    					holder.gifView.setVisibility(View.VISIBLE);
    				}
    			});
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.TvTitle.setText(examSprintInfo.getPaperName());
			holder.TextDifficulty.setText(Html.fromHtml(strDifficulty));
			// The listener is set on every bind so a recycled row acts on its current paper.
			holder.TvExcise.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					//未购买
					if(orderState == 0)
					{
						if(remainNumber == 0)
						{
							MyToast.show(getApplicationContext(), "已售罄", Toast.LENGTH_SHORT);
						}
						else
						{
							MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
						}
					}
					else
					{
						//已加载且已购买
						if(orderState != -1)
						{
							OnTvExciseClick(examSprintInfo);
						}
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Row views cached on each convertView via setTag to avoid repeated lookups.
	 */
	class ViewHolder
	{
		ColorTextView TvTitle;
		ColorTextView TvExcise;
		TextView TextDifficulty;
		ImageView gifView;
		ColorImageView mIvProgress;
		RelativeLayout rlFire;
	}
	
	/**
	 * One tip from TopicAds: nameTag holds TipText and urlTag holds TipHref.
	 */
	class ExamData
	{
		public String nameTag;
		public String urlTag;
	}
	/**
	 * Builds the tip rows from mList2.
	 */
	class ExamAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mList2.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList2.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder2 holder;
			final ExamData examSprintInfo = mList2.get(position);
			if (convertView == null)
			{
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(ExamSprintActivity.this).inflate(R.layout.adapter_sprint_item, null);
				holder.TvTitle = (TextView) convertView.findViewById(R.id.text_title);
				holder.TvExcise = (TextView) convertView.findViewById(R.id.tv_excise);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder2)convertView.getTag();
			}
			// Each bind sets the arrow and the orange title color; the tv_excise text itself is
			// never set.
			Drawable drawable = getResources().getDrawable(R.drawable.new_arrow_right);
			holder.TvExcise.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			holder.TvTitle.setTextColor(Color.parseColor("#FF7E00"));
			holder.TvTitle.setText(examSprintInfo.nameTag);
			return convertView;
		}

	}

	class ViewHolder2
	{
		TextView TvTitle;
		TextView TvExcise;
	}
	
	
	
}
