/*
 * Shows a list of simulation exam papers and lets the user buy access to them or open one.
 * onCreate binds the views, and initData creates the list and adapter, shows a loading dialog and
 * runs ExamSprintRunnable off the main thread. The runnable fetches JSON, writes the purchase
 * fields (orderState, remainNumber, price, tipUrl and others) and posts the parsed papers to
 * mHandler. On the main thread mHandler fills mList, sets the buy button, tip text and tip image,
 * and the adapter redraws the rows. Both click paths read orderState and remainNumber, so they act
 * on whatever the last fetch wrote. onResume reads the static SimulationPaperState and applies it
 * to the paper last opened (mExamSprintInfo).
 */
package com.solvito.newer.tiku.test_activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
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
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimulationPaperActivity extends BaseActivity implements View.OnClickListener
{
	private TextView mTvCount;
	private MyListView mSubjectListView;
	private ColorButton mBtnBuy;
	private ImageView mIvTip;
	private MyDialog mMyDialog;

	private ExamPrintAdapter mExamPrintAdapter;

	private List<ExamSprintInfo> mList;

	private View mIncludeNetwork;

    private Button mReLoading;

	private ExamSprintInfo mExamSprintInfo;

	private ScrollView ll_content;
	/**
	 * Screen width in pixels, read once in onCreate; UrlCallBack uses it to scale the tip image to
	 * full width.
	 */
	private int view_width;//设备屏幕的宽度

	/**
	 * Stays -1 until a successful fetch; mHandler only applies strHtml once this has changed from
	 * -1.
	 */
	private int totalNumber = -1; //限售总数量
	/**
	 * 0 means sold out, which blocks buying and opening papers; -1 before loading;
	 * onActivityResult lowers it by one after a purchase.
	 */
	private int remainNumber = -1;//剩余数

	/**
	 * -1 means not loaded yet, and clicks on papers then do nothing; 0 means not bought, and
	 * clicks show a toast; any other value opens the paper. The fetch sets it to 1 when the price
	 * is effectively zero.
	 */
	private int orderState = -1;  //订购状态
	private double price = -1;
	private String tipUrl = null;
	private String explan="";
	private String expireDesc="";
	private double saleDiscount=0;
	
	/**
	 * Written by the adapter's getView for each row it binds, so they hold the dates of the last
	 * row drawn; the buy button only starts payment when both are non-null.
	 */
	private Date beginDate,endDate;

	private String strHtml;

	//刷新UI列表常量
	private final int Sucess = 0x111;
	/**
	 * Used as msg.what values between ExamSprintRunnable and mHandler; Sucess also happens to
	 * equal the purchase request code 0x111, which is a separate use.
	 */
	private final int Failed = 0x222;

	/**
	 * Static result flag read and reset to -1 in onResume: 0 marks the last opened paper
	 * unfinished, 1 counts one more finish; this class only ever sets it back to -1.
	 */
	public static int SimulationPaperState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Views must be bound before initView, initData and onItemClickListener run, because all
		// three use the fields filled by findViewById.
		setContentLayout(R.layout.new_activity_exam_simulation);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		view_width = mDisplayMetrics.widthPixels;

		findViewById();
		initView();
		initData();
		onItemClickListener();
	}

	private void findViewById()
	{
		// Loading dialog shown by initData and dismissed by mHandler on both success and failure.
		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip("正在加载,请稍后...");

		mTvCount = (TextView) findViewById(R.id.tip_outdata);
		mSubjectListView = (MyListView) findViewById(R.id.subject_list_view);
		mBtnBuy = (ColorButton) findViewById(R.id.btn_test_buy);

		mIvTip = (ImageView) findViewById(R.id.iv_tip);
		if (getIntent().getExtras() != null)
		{
			((TextView) findViewById(R.id.frequency_test_dip)).setText(getIntent().getExtras().getString("DisplayTitle"));
		} else
		{
			((TextView) findViewById(R.id.frequency_test_dip)).setText(getIntent().getExtras().getString("全真模考"));
		}
		// When the "buy" extra is true the count text is blanked; orderState still holds its
		// initial -1 at this point, so otherwise the text is made visible.
		if( getIntent().getBooleanExtra("buy", false)){
			mTvCount.setText(" ");
		}else if(orderState==1){
			mTvCount.setVisibility(View.GONE);
		}else{
			mTvCount.setVisibility(View.VISIBLE);
		}
		setTitle(getIntent().getExtras().getString("DisplayTitle"));
		mIncludeNetwork = findViewById(R.id.include_network);
		mReLoading = (Button) findViewById(R.id.reLoading);
        ll_content = (ScrollView)findViewById(R.id.ll_content);
		mReLoading.setOnClickListener(this);
	}

	@Override
	protected void onStart()
	{
		// Redraws the rows when the activity returns to the front, so counts changed while away
		// show up.
		if (mExamPrintAdapter != null)
		{
			mExamPrintAdapter.notifyDataSetChanged();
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
		String title = Utils.getPackageName();
		if ("wannengku".equalsIgnoreCase(title))
		{
			setNotifyTag(0);
		}


		// mExamSprintInfo stays null until a paper has been opened, so nothing is updated on the
		// first resume.
		if(null != this.mExamSprintInfo)
		{
			if (SimulationPaperState == 0)
			{
				// An unfinished count above zero makes that row show the "not done" label.
				this.mExamSprintInfo.setUnFinishCount(1);
				this.mExamPrintAdapter.notifyDataSetChanged();
			}
			else if (SimulationPaperState == 1)
			{
				// For example, a finish count of 2 becomes 3 and the unfinished count is cleared,
				// so the row shows the done label with 3.
				int averge = this.mExamSprintInfo.getFinishCount() + 1;
				this.mExamSprintInfo.setUnFinishCount(0);
				this.mExamSprintInfo.setFinishCount(averge);
				this.mExamPrintAdapter.notifyDataSetChanged();
			}

			// Reset so that one return from a paper is applied only once.
			SimulationPaperState = -1;
		}

		
	}

	private void onItemClickListener()
	{
		mSubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
			{
				// Sold out and not bought give different toasts; a -1 orderState falls through to
				// the check below and nothing opens.
				if (orderState == 0)
				{
					if(remainNumber == 0){
						MyToast.show(getApplicationContext(), "已售罄", Toast.LENGTH_SHORT);
					}else{
						MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
					}

				} else
				{
					if (orderState != -1)
					{

						// Remembered so onResume can update this paper's counts when the user
						// comes back.
						mExamSprintInfo = mList.get(postion);
						if (!VersionConfig.getPapersLoadedState())
						{
							Bundle bundle = new Bundle();
							bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
							bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
							bundle.putString("DisplayTitle", "全真模考");
							bundle.putInt("ExamType", 29);
							bundle.putString("ParseMark", "PaperResult");
							bundle.putBoolean("AnalysisModle", true);
							// A Bundle holds one value per key, so this string under "SubjectID"
							// replaces the int stored earlier under the same key.
							bundle.putString("SubjectID", "" + ExamApplication.getAccountInfo().subjectId);
							bundle.putString("PaperID", "" + mExamSprintInfo.getPaperId());
							IntentUtil.startDisplayAnalysisActivity(SimulationPaperActivity.this,bundle);
						} else
						{
							// True when the counter mTotalExerciseNum is less than or equal to
							// mExerciseNum; it is passed to TouristManager, and the paper opens
							// only when TouristManager calls the listener.
							boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
							TouristManager.onClick(SimulationPaperActivity.this, 1, 5, isShowDialog, new TouristManager.ClickListener() {
								@Override
								public void onClick() {

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
                                    bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
                                    bundle.putString("DisplayTitle", "全真模考");
                                    bundle.putInt("ExamType", 29);
                                    bundle.putString("ParseMark", "PaperResult");
                                    IntentUtil.startDisplayPapersAcitvity(SimulationPaperActivity.this, bundle);

								}
							});
						}
					}
				}
			}
		});
	}

	private void initData()
	{

		String title = Utils.getPackageName();
		if ("wannengku".equalsIgnoreCase(title))
		{
			// Only for the wannengku package: the right title button opens notifications, guarded
			// by two nested TouristManager checks; the inner check runs only if the outer one
			// calls back.
			getbtn_right().setVisibility(View.VISIBLE);
			getbtn_right().setDrawRight(R.attr.new_wanneng_notice);

			getbtn_right().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					TouristManager.onClick(SimulationPaperActivity.this, 1, 0, false, new TouristManager.ClickListener() {
						@Override
						public void onClick() {
                            TouristManager.onClick(SimulationPaperActivity.this, 4, 0, false, new TouristManager.ClickListener() {
                                @Override
                                public void onClick() {
                                    MobclickAgent.onEvent(SimulationPaperActivity.this, "V3_PersonalCenterNotify");
                                    Intent intent2 = new Intent(SimulationPaperActivity.this, NotificationMessageActivity.class);
                                    intent2.putExtra("Flag", "0");
                                    // Opened for a result with request code 1638, which
                                    // onActivityResult does not handle.
                                    startActivityForResult(intent2, 1638);
                                    SimulationPaperActivity.this.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                                }
                            });

						}
					});


				}
			});
		}

		// Each call, including a reload, replaces the list and the adapter, so the old rows are
		// dropped until the new fetch posts its data.
		mList = new ArrayList<ExamSprintInfo>();

		this.mExamPrintAdapter = new ExamPrintAdapter();
		mSubjectListView.setAdapter(mExamPrintAdapter);

		// The dialog stays up until mHandler handles Sucess or Failed.
		mMyDialog.show();
		Utils.executeTask(new ExamSprintRunnable());
	}

	private void UrlCallBack(final ImageView imageview, String url)
	{
		// Loads asynchronously; only the completion callback acts, and a failed or cancelled load
		// leaves the tip image as it was.
		ExamApplication.imageLoader.loadImage(tipUrl, Utils.optionsnull,
				new ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String paramString, View paramView)
					{
					}

					@Override
					public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason)
					{
					}

					@Override
					public void onLoadingComplete(String paramString, View paramView, Bitmap loadedImage)
					{
						if (loadedImage != null)
						{
							int iw = loadedImage.getWidth();
							int ih = loadedImage.getHeight();
							// Keeps the aspect ratio at full screen width: a 600x300 bitmap on a
							// 1080-pixel-wide screen gets a height of 1080*300/600 = 540.
							final int view_height = (int) ((float) (view_width * ih) / iw);
							imageview.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams lltnews_item = mIvTip
									.getLayoutParams();
							lltnews_item.width = view_width;
							lltnews_item.height = view_height;
							Drawable drawable = new BitmapDrawable(
									loadedImage);
							drawable.setBounds(new Rect(0, 0, view_width, view_height));
							imageview
									.setBackgroundDrawable(drawable);
							imageview.setLayoutParams(lltnews_item);
						}
					}

					@Override
					public void onLoadingCancelled(String paramString, View paramView)
					{
					}
				});
	}

	/**
	 * 是否存在已订购的试卷
	 * 
	 * @return
	 */
	private int getOrderPaperState()
	{
		// Returns 1 as soon as any paper reports order state 1, otherwise 0, which includes an
		// empty list.
		int orderState = 0;
		for (int i = 0; i < mList.size(); i++)
		{
			ExamSprintInfo info = mList.get(i);
			if (info.getOrderState() == 1)
			{
				orderState = 1;
				break;
			}
		}

		return orderState;
	}

	
	/**
	 * 返回没日期差提示
	 * @param diff
	 * @return
	 */
	public String getStr(long diff)
	{
		// Pads to two digits inside red font HTML: 7 gives "07" and 12 stays "12".
		String str = diff < 10 ? "<font color='#FF0000'>0" + diff + "</font>" : "<font color='#FF0000'>" + diff + "</font>";
		return str;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_test_buy:

			// Sold out takes priority over every other buy check.
			if(remainNumber == 0){
				MyToast.show(getApplicationContext(), "已售罄", Toast.LENGTH_SHORT);
			}else{
				// Needs at least one paper, because the order is placed with the first paper's id.
				if (mList!=null && mList.size()!=0) {
					
					Intent intent = new Intent(SimulationPaperActivity.this, SecurePayInfoActivity.class);
					intent.putExtra("Price", price);
					intent.putExtra("PaperId", mList.get(0).getPaperId());
					intent.putExtra("Explan", explan);
					intent.putExtra("ExpireDesc", expireDesc);
					intent.putExtra("SaleDiscount", saleDiscount);
					intent.putExtra("ItemType", 1); 	// 产品类型
					
					// Both dates come from rows that getView has already bound; the duration text
					// runs from today to endDate in the yyyy年MM月dd日 format.
					if (endDate!=null && beginDate!=null) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
						String duration = sdf.format(new Date()) + " 至 " + sdf.format(endDate);
						intent.putExtra("duration", duration);
						intent.putExtra("currentExamName", getIntent().getExtras().getString("currentExamName"));
						// Request code 0x111 is the one onActivityResult checks to detect a
						// completed purchase.
						startActivityForResult(intent, 0x111);
						SimulationPaperActivity.this.overridePendingTransition(R.anim.animation_right_in, R.anim.animation); 
					}
					
				}
			}

			break;
		case R.id.reLoading:
			onReloading();
			break;
		}
	}

	/**
	 * 点击重新加载
	 */
	private void onReloading(){
		initData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful payment: take one from the remaining count, refetch in the
		// background, and mark as ordered straight away so the rows and clicks work before the
		// refetch sets orderState again.
		if (requestCode == 0x111 && resultCode == Activity.RESULT_OK) {
			remainNumber--;
			Utils.executeTask(new ExamSprintRunnable());
			orderState = 1;
			if (orderState == 1)
			{
				mTvCount.setVisibility(View.GONE);
			}else {
				mTvCount.setVisibility(View.VISIBLE);
			}
			// Hidden as INVISIBLE rather than GONE, so the button keeps its space in the layout.
			mBtnBuy.setVisibility(View.INVISIBLE);
			mExamPrintAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 列表适配器
	 */
	class ExamPrintAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Reads mList directly; mHandler changes it only on the main thread and then calls
			// notifyDataSetChanged.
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
			final ExamSprintInfo info = (ExamSprintInfo) mList.get(position);
			ViewHolder viewholder = null;
			// Inflates a row only when there is no recycled view; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(SimulationPaperActivity.this).inflate(R.layout.new_adapter_simulation_item, null);

				viewholder.TvTitle = (TextView) convertView.findViewById(R.id.text_title);
				viewholder.TextDifficulty = (TextView) convertView.findViewById(R.id.text_difficulty);
				viewholder.TextExamUserCount = (TextView) convertView.findViewById(R.id.text_examusercount);
				viewholder.TvExcise = (ColorTextView) convertView.findViewById(R.id.tv_excise);
				viewholder.TvCheckedTextDone = (TextView) convertView.findViewById(R.id.checked_text_done);

				convertView.setTag(viewholder);
			} else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			
			
			int FinishCount = info.getFinishCount();
			int UnFinishCount = info.getUnFinishCount();

			String strAlreadyDone = String.format(getString(R.string.already_done_number), FinishCount);

			viewholder.TvCheckedTextDone.setVisibility(View.VISIBLE);
			// Both counts zero hides the label; any unfinished attempt shows "not done"; otherwise
			// it shows the done count, e.g. a finish count of 3 is formatted into
			// already_done_number.
			if (FinishCount+UnFinishCount == 0)
			{
				viewholder.TvCheckedTextDone.setVisibility(View.INVISIBLE);
			} else if (UnFinishCount > 0)
			{
				viewholder.TvCheckedTextDone.setText(getString(R.string.not_done));
			} else
			{
				viewholder.TvCheckedTextDone.setText(strAlreadyDone);
			}

			// Bought papers get the normal practice icon; any other state, including -1, gets the
			// disabled one.
			if(orderState == 1){//已购买
				viewholder.TvExcise.setDrawTop(R.attr.new_btn_practice_normal);
			}else{
				viewholder.TvExcise.setDrawTop(R.attr.new_btn_practice_disable);
			}
			// Parses this row's times into the activity-wide dates used by the buy button; on a
			// parse error the trace is printed and the dates keep whatever was set before.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				endDate = sdf.parse(info.getEndTime());
				beginDate = sdf.parse(info.getBeginTime()); 
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			String difficulty = "难度:" + info.getDifficultyFactor();
			String strN = "";
			// Papers flagged new get an img tag in front of the title; imageGetter turns its
			// numeric src into a resource drawable.
			if (info.getIsNew()==1) {
				strN = "<img src='2130838576'/>";
			}

			// Utils.ToDBC is applied to the whole string, tag included, before Html.fromHtml
			// renders it with imageGetter.
			viewholder.TvTitle.setText(Html.fromHtml(Utils.ToDBC(strN+(info.getPaperName())), imageGetter, null));
			viewholder.TextDifficulty.setText(difficulty);
			viewholder.TextExamUserCount.setText(info.getExamUserCount() + "人已做");

			// Set again on every bind so that a recycled row acts on the paper it is showing now;
			// the logic matches the list item click.
			viewholder.TvExcise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(orderState == 0){
						if(remainNumber == 0){
							MyToast.show(getApplicationContext(), "已售罄", Toast.LENGTH_SHORT);
						}else{
							MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
						}
					}else{
						if(orderState != -1){

							mExamSprintInfo = info;
							if(!VersionConfig.getPapersLoadedState()){
                                Bundle bundle = new Bundle();
                                bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
                                bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
                                bundle.putString("DisplayTitle", "全真模考");
                                bundle.putInt("ExamType", 29);
                                bundle.putString("ParseMark", "PaperResult");
                                bundle.putBoolean("AnalysisModle", true);
                                bundle.putString("SubjectID", "" + ExamApplication.getAccountInfo().subjectId);
                                bundle.putString("PaperID", "" + mExamSprintInfo.getPaperId());
                                IntentUtil.startDisplayAnalysisActivity(SimulationPaperActivity.this,bundle);
							}else{
								boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
								TouristManager.onClick(SimulationPaperActivity.this, 1, 5, isShowDialog, new TouristManager.ClickListener() {
									@Override
									public void onClick() {

                                        Bundle bundle = new Bundle();
                                        bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
                                        bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
                                        bundle.putString("DisplayTitle", "全真模考");
                                        bundle.putInt("ExamType", 29);
                                        bundle.putString("ParseMark", "PaperResult");
                                        IntentUtil.startDisplayPapersAcitvity(SimulationPaperActivity.this, bundle);
                                        
									}
								});
							}
						}
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * 获取网络数据Runanble
	 */
	class ExamSprintRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// Runs on a worker thread through Utils.executeTask, so the blocking download stays
			// off the UI thread.
			String url = getExamSprintURL();

			try
			{
				HttpDownload mHttpDownload = new HttpDownload(url);
				String result = mHttpDownload.getContent();

				JSONObject jobj = new JSONObject(result);

				// Only MsgCode 1 counts as success; any other code, or a missing one (read as 0),
				// posts Failed.
				int nCode = jobj.optInt("MsgCode");

				if (nCode == 1)
				{
					// getInt, getString and getDouble throw on missing keys, which ends in the
					// catch below and posts Failed.
					totalNumber = jobj.getInt("LimitCount");
					remainNumber = jobj.getInt("RemainCount");

					orderState = jobj.getInt("OrderState");
					explan = jobj.getString("Explan");
					expireDesc = jobj.getString("ExpireDesc");
					// SaleDiscount is optional; when absent the previous value, 0 at first, is
					// kept.
					if(jobj.has("SaleDiscount"))
						saleDiscount = jobj.getDouble("SaleDiscount");
					price = jobj.getDouble("Price");
					// A price under 0.0001 is treated as free, so the papers are marked as
					// ordered.
					if (price<0.0001) {
						orderState = 1;
					}
					tipUrl = jobj.getString("TipUrl");
					
					strHtml = jobj.getString("StrHtml");
					
					// optJSONArray returns null when "Papers" is missing or not an array; the loop
					// below then throws and the catch posts Failed.
					JSONArray papersArray = jobj.optJSONArray("Papers");

					// Built in a local list and handed to the handler, so mList is only changed on
					// the main thread.
					List<ExamSprintInfo> cache = new ArrayList<ExamSprintInfo>();
					for (int i = 0; i < papersArray.length(); i++)
					{
						ExamSprintInfo info = new ExamSprintInfo();
						JSONObject papersObj = papersArray.getJSONObject(i);
						info.setAreaId(papersObj.optInt("AreaId"));
						info.setAverage(papersObj.optInt("Average"));
						info.setDifficultyFactor(papersObj.optString("DifficultyFactor"));
						info.setExamDuration(papersObj.optString("ExamDuration"));
						info.setExamUserCount(papersObj.optInt("ExamUserCount"));
						info.setFinishCount(papersObj.optInt("FinishCount"));
						info.setIsGenerate(papersObj.optInt("IsGenerate"));
						info.setIsRecommend(papersObj.optInt("IsRecommend"));
						info.setPaperId(papersObj.optInt("PaperId"));
						info.setPrice(papersObj.optInt("Price"));
						info.setQuestionsCount(papersObj.optInt("QuestionsCount"));
						// IsNew is only set when present, so papers without it keep the default
						// from ExamSprintInfo.
						if (papersObj.has("IsNew")) {
							info.setIsNew(papersObj.optInt("IsNew"));
						}
						info.setScore(papersObj.optString("Score"));
						info.setSubjectId(papersObj.optInt("SubjectId"));
						info.setUnFinishCount(papersObj.optInt("UnFinishCount"));
						info.setPaperName(papersObj.optString("PaperName"));
						info.setOrderState(papersObj.optInt("OrderState"));
						info.setExamPaperType(papersObj.optInt("ExamPaperType"));
						// These strings are later parsed by getView with the yyyy-MM-dd HH:mm:ss
						// pattern.
						info.setBeginTime(papersObj.optString("ShowDateFormat"));
						info.setEndTime(papersObj.optString("ExpireDateFormat"));
						cache.add(info);
					}

					Message msg = new Message();
					msg.what = Sucess;
					msg.obj = cache;
					mHandler.sendMessage(msg);
				} else
				{
					mHandler.sendEmptyMessage(Failed);
                }
			} catch (Exception e)
			{
				// Any failure, whether network, JSON or a null array, is logged and reported as
				// Failed.
				e.printStackTrace();
				mHandler.sendEmptyMessage(Failed);
			}
		}

		/**
		 * 获取URL
		 * 
		 * @return
		 */
		private String getExamSprintURL()
		{
			// Fills the url_exam_simulation template with the current account's user id and
			// subject id.
			String url = String.format(getString(R.string.url_exam_simulation), ExamApplication.getAccountInfo().userId, ExamApplication.getAccountInfo().subjectId);
			return url;
		}
	}

	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that builds
	 * the activity, and handleMessage runs on the UI thread.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case Sucess:
				mMyDialog.dismiss();
				ll_content.setVisibility(View.VISIBLE);
				mIncludeNetwork.setVisibility(View.GONE);

				List<ExamSprintInfo> mExamSprintList = (List<ExamSprintInfo>) msg.obj;
				// An empty result hides the list section but leaves the old contents of mList in
				// place.
				if (null != mExamSprintList && mExamSprintList.size() != 0)
				{
					mList.clear();
					mList.addAll(mExamSprintList);
					mExamPrintAdapter.notifyDataSetChanged();
					findViewById(R.id.ll_list).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.ll_list).setVisibility(View.GONE);
				}
				// The server HTML goes into the count text only outside buy mode and after a
				// successful fetch; the steps below then decide whether it is visible.
				if (totalNumber!=-1 && !getIntent().getBooleanExtra("buy", false)) {
					if (strHtml!=null) {
						mTvCount.setVisibility(View.GONE);
						String htmlContent = strHtml;
						mTvCount.setText(Html.fromHtml(htmlContent));
					}
				}
				if (orderState==0) {
					mBtnBuy.setVisibility(View.VISIBLE);
					// Sold out greys the button and disables clicks, but it stays visible.
					if(remainNumber == 0){
						mBtnBuy.setBackgroundResource(R.attr.selector_button_grayround);
						mBtnBuy.setClickable(false);
						mBtnBuy.setText("已售罄");
					}
				}else {
					mBtnBuy.setBackgroundResource(R.attr.new_buy);
					mBtnBuy.setVisibility(View.INVISIBLE);
				}
				
				// The count text's visibility is set several times below; the last rule wins: in
				// buy mode it is visible with the expiry date, otherwise it is hidden when ordered
				// and shown when not.
				if (orderState == 1)
				{
					mTvCount.setVisibility(View.GONE);
					findViewById(R.id.totallayout).setVisibility(View.GONE);
					findViewById(R.id.divider).setVisibility(View.GONE);
				}else {
					mTvCount.setVisibility(View.VISIBLE);
					findViewById(R.id.totallayout).setVisibility(View.VISIBLE);
					findViewById(R.id.divider).setVisibility(View.VISIBLE);
				}
				
				if( getIntent().getBooleanExtra("buy", false)){
					mTvCount.setVisibility(View.VISIBLE);
				}
				
				//更新图片信息
				if (tipUrl != null)
				{
					UrlCallBack(mIvTip, tipUrl);
				}
				if( getIntent().getBooleanExtra("buy", false)){
					String text = "有效期至："+expireDesc;
					mTvCount.setText(text);
				}else {
					if (orderState == 1)
					{
						mTvCount.setVisibility(View.GONE);
					}else {
						mTvCount.setVisibility(View.VISIBLE);
					}
				}
				break;
			case Failed:
				mMyDialog.dismiss();
				MyToast.show(SimulationPaperActivity.this, "全真模考列表加载失败", Toast.LENGTH_LONG);
				// The network error view replaces the content only when nothing has been loaded;
				// otherwise the old list stays on screen.
				if(null == mList || mList.size() == 0){
					ll_content.setVisibility(View.GONE);
					mIncludeNetwork.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * 封装
	 */
	class ViewHolder
	{
		/**
		 * Row child views cached so getView avoids repeated findViewById calls on recycled rows.
		 */
		TextView TvTitle;
		TextView TextDifficulty;
		TextView TextExamUserCount;
		ColorTextView TvExcise;
		TextView TvCheckedTextDone;
	}
	
	/**
	 * Resolves img tags for Html.fromHtml by treating src as a drawable resource id; a non-numeric
	 * src throws NumberFormatException.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		
		@Override
		public Drawable getDrawable(String source) {
			// source 为资源 id
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			// Bounds must be set for the drawable to show inside the text; here they are its
			// intrinsic size.
			d.setBounds(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight());
			return d;
		}
	};
}
