/*
 * Shows a set of purchasable exam papers and a list of topic links, both loaded from one server
 * endpoint. ExamSprintRunnable downloads and parses the JSON into activity fields (order state,
 * counts, price, tip image URL, HTML text) and two lists, then posts a message to mHandler. On the
 * main thread, mHandler fills both adapters and sets the visibility of the buy button, count text,
 * empty view and error view. Row taps and the buy button read orderState and remainNumber from the
 * latest response. Returning from any screen started with request code 273 triggers a fresh fetch.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.solvito.tiku.info.AdIntentType;
import com.solvito.tiku.info.ExamSprintInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyListView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastNPaperActivity extends BaseActivity implements View.OnClickListener{
    private ExamPrintAdapter mExamPrintAdapter;
    /**
     * Backing list of ExamPrintAdapter; only cleared and refilled inside the Sucess branch of
     * mHandler.
     */
    private List<ExamSprintInfo> mList;
    /**
     * Backing list of ExamAdapter; only changed in the Sucess branch, which copies in mList2Cache.
     */
    private List<ExamData> mList2;
    /**
     * Filled by ExamSprintRunnable, which replaces it with a new list on each successful parse;
     * mHandler then copies it into mList2.
     */
    private List<ExamData> mList2Cache;
    private MyListView mSubjectListView;
    private MyListView mSubjectListView2;
    private TextView frequency_test_dip;
    private ExamSprintInfo mExamSprintInfo;
    private MyDialog mMyDialog;
    private ExamAdapter mExamPrintAdapter2;
    private ScrollView mScrollView;
    private TextView mTvCount;
    private ColorButton mBtnBuy;
    private View mViewNetworkErro;
    private Button mReLoading;
    public String expireDesc;
    public String explan;
    public  int totalNumber , remainNumber;
    /**
     * -1 until a successful response sets it. Click handlers treat 0 as "buy first" and block
     * opening papers, and treat -1 as nothing to open; 1 makes the handler show the expiry text.
     */
    private int orderState =-1;
    /**
     * Stays -1.0 until the response supplies Price; passed unchanged to the payment screen.
     */
    private double price = -1.0;
    private String tipUrl = null;
	private String tipHref = "";
    private double saleDiscount = 0;
	private ImageView mIvTip;
	/**
	 * Screen width in pixels from onCreate, used to scale the tip image to full width.
	 */
	private int view_width;
	private  String  DisplayTitle="";
	private String strHtml;
	/**
	 * Set as a side effect of ExamPrintAdapter.getView; the buy flow only opens the payment screen
	 * when both dates are non-null.
	 */
	private Date beginDate;
	private Date endDate;

    /**
     * Message codes shared by ExamSprintRunnable (sender) and mHandler (receiver).
     */
    private final int Sucess = 273;
    private final int Failed = 546;
    /**
     * Built with no Looper argument, so it is bound to the thread that creates the activity. All
     * UI changes that follow a fetch happen here, not in the runnable.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case Sucess:
                    mMyDialog.dismiss();
                    findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                    mViewNetworkErro.setVisibility(View.GONE);
                    // On Sucess the runnable always sends its freshly built ArrayList, so this is
                    // non-null but may be empty.
                    List<ExamSprintInfo> mExamSprintList = (List<ExamSprintInfo>) msg.obj;
                    if (mExamSprintList == null || mExamSprintList.size() == 0)
                    {
                        mSubjectListView.setVisibility(View.GONE);
                    } else
                    {
                        mSubjectListView.setVisibility(View.VISIBLE);
                    }
                    // The topic links are copied whether or not any papers came back.
                    mList2.clear();
                    mList2.addAll(mList2Cache);
                    mExamPrintAdapter2.notifyDataSetChanged();

                    // An empty paper list shows the empty view and hides ll_content, overriding
                    // the VISIBLE set at the top of this branch.
                    if (mExamSprintList == null || mExamSprintList.size() == 0)
                    {
                        findViewById(R.id.lin_empty).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_content).setVisibility(View.GONE);
                    } else
                    {
                        findViewById(R.id.lin_empty).setVisibility(View.GONE);
                        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                        mList.clear();
                        mList.addAll(mExamSprintList);
                        mExamPrintAdapter.notifyDataSetChanged();


                        mList2.clear();
                        mList2.addAll(mList2Cache);
                        mExamPrintAdapter2.notifyDataSetChanged();
                    }


                    // totallayout keeps the visibility chosen here. The count text is set visible
                    // again further down in every case.
                    if(orderState==1 && !getIntent().getBooleanExtra("buy",false))
                    {
                        mTvCount.setVisibility(View.GONE);
                        findViewById(R.id.totallayout).setVisibility(View.GONE);
                    }else
                    {
                        mTvCount.setVisibility(View.VISIBLE);
                        findViewById(R.id.totallayout).setVisibility(View.VISIBLE);
                    }
                    // Text is only taken from StrHtml when a limit is present and the screen was
                    // not opened with the buy extra. It is rendered as HTML, so tags such as those
                    // from getStr come out styled.
                    if(totalNumber != -1 && !getIntent().getBooleanExtra("buy" ,false) && strHtml !=null)
                    {
                        mTvCount.setVisibility(View.GONE);
                        String source =strHtml;
                        mTvCount.setText(Html.fromHtml(source));
                    }
                    // The buy button is shown only for orderState 0. With nothing remaining it
                    // turns grey and stops taking clicks; onClick also rechecks remainNumber.
                    if (orderState == 0)
                    {
                        mBtnBuy.setVisibility(View.VISIBLE);
                        if(remainNumber==0)
                        {
                            mBtnBuy.setBackgroundResource(R.attr.selector_button_grayround);
                            mBtnBuy.setClickable(false);
                            mBtnBuy.setText("已售罄");
                        }else
                        {
                            mBtnBuy.setBackgroundResource(R.attr.new_selector_button_orange_buy);
                            mBtnBuy.setClickable(true);
                            mBtnBuy.setText("购买");
                        }
                    }else
                    {
                        mBtnBuy.setVisibility(View.INVISIBLE);
                    }

                    // Both branches make the count visible. For orderState 1 the text is replaced
                    // by the expiry line, otherwise the text set above (or none) stays.
                    if(orderState==1)
                    {
                        mTvCount.setVisibility(View.VISIBLE);
                        mTvCount.setText("有效期至："+ expireDesc);
                    }
                    else
                    {
                        mTvCount.setVisibility(View.VISIBLE);
                    }


                    if(getIntent().getBooleanExtra("buy", false))
                    {
                        mTvCount.setVisibility(View.VISIBLE);
                    }


					// The tip banner is requested only for a non-empty URL; mIvTip stays hidden
					// until the image has loaded.
					if(tipUrl != null  && !"".equals(tipUrl))
					{
						UrlCallBack(mIvTip, tipUrl);
					}

                    if(expireDesc != null && !"".equals(expireDesc))
                    {
                    }
                    break;
                // Any failure hides the content, shows the network-error view whose reload button
                // calls onReLoading, and closes the loading dialog.
                case Failed:
                    findViewById(R.id.ll_content).setVisibility(View.GONE);
                    mSubjectListView.setVisibility(View.GONE);
                    mViewNetworkErro.setVisibility(View.VISIBLE);
                    mMyDialog.dismiss();
                    MyToast.show(LastNPaperActivity.this, "列表加载失败", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Order matters. findViewById creates the dialog and views that initData uses. initData
     * creates the adapters that onResume notifies and shows the dialog that the handler later
     * dismisses.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_upscore);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        view_width = mDisplayMetrics.widthPixels;
        findViewById();
        initView();
        initData();
        onItemClickListener();
    }
    /**
     * Private no-argument helper, distinct from Activity.findViewById(int) used inside it. It
     * binds the views and sets the screen title.
     */
    private void findViewById()
    {
        mMyDialog = new MyDialog(this, R.style.dialog , true);
        mMyDialog.setTextTip("正在加载,请稍后...");
		mSubjectListView = (MyListView) findViewById(R.id.subject_list_view);
		mSubjectListView2 = (MyListView) findViewById(R.id.subject_list_view2);
		frequency_test_dip = (TextView) findViewById(R.id.frequency_test_dip);
		// The same view as ll_content, which the handler shows and hides; cast here so the banner
		// loader can scroll it to the top.
		mScrollView = (ScrollView)findViewById(R.id.ll_content);
		mTvCount = (TextView)findViewById(R.id.tip_outdata);
		mBtnBuy = (ColorButton)findViewById(R.id.btn_test_buy);
		mIvTip = (ImageView)findViewById(R.id.iv_tip);
        // Without extras a fixed default title is used; with extras the title comes from the
        // DisplayTitle key.
        if(getIntent().getExtras() != null)
            DisplayTitle = getIntent().getExtras().getString("DisplayTitle");
        else
            DisplayTitle = "精品三套卷";
        frequency_test_dip.setText(DisplayTitle);
        setTitle(DisplayTitle);
        mViewNetworkErro = findViewById(R.id.include_network);
        mReLoading = (Button) findViewById(R.id.reLoading);
        mReLoading.setOnClickListener(this);
    }
    @Override
    protected void onStart() {
        // Re-binds rows so icons and colours follow the current orderState after returning to this
        // screen.
        if(mExamPrintAdapter!=null) {
            mExamPrintAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }
    private void initView() {
        mBtnBuy.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Safe without a null check because initData always creates the adapter in onCreate,
        // before onResume.
        mExamPrintAdapter.notifyDataSetChanged();
    }
    private void onItemClickListener() {
        mSubjectListView .setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                                     @Override
                                                     public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                                                         // Rows tagged "Footer" never open anything. For
                                                         // orderState 0 other rows only show a buy-first
                                                         // toast.
                                                         if (!"Footer".equals(view.getTag())&&orderState==0){
                                                             MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
                                                         }else if(orderState != -1){

                                                             if (!"Footer".equals(view.getTag())) {
                                                                 mExamSprintInfo = mList.get(postion);
                                                                 Bundle bundle = new Bundle();
                                                                 bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
                                                                 bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
																 bundle.putString("DisplayTitle", DisplayTitle);
                                                                 bundle.putInt("ExamType", 35);
                                                                 bundle.putString("ParseMark","PaperResult");
                                                                 // Subject 1 always opens the analysis screen; other
                                                                 // subjects open the paper screen only when
                                                                 // VersionConfig reports papers loaded. In the
                                                                 // analysis case "SubjectID" is re-put as a String,
                                                                 // replacing the int under the same Bundle key, and
                                                                 // "PaperID" is added next to the int "PaperId".
                                                                 if (Utils.getCurrentSubjectId() == 1){
                                                                     bundle.putBoolean("AnalysisModle", true);
                                                                     bundle.putString("SubjectID", "" + ExamApplication.getAccountInfo().subjectId);
                                                                     bundle.putString("PaperID", "" + mExamSprintInfo.getPaperId());
                                                                     IntentUtil.startDisplayAnalysisActivity(LastNPaperActivity.this, bundle);
                                                                 } else {
                                                                     if (VersionConfig.getPapersLoadedState())
                                                                         IntentUtil.startDisplayPapersAcitvity(LastNPaperActivity.this, bundle);
                                                                     else{
                                                                         bundle.putBoolean("AnalysisModle", true);
                                                                         bundle.putString("SubjectID", "" + ExamApplication.getAccountInfo().subjectId);
                                                                         bundle.putString("PaperID", "" + mExamSprintInfo.getPaperId());
                                                                         IntentUtil.startDisplayAnalysisActivity(LastNPaperActivity.this, bundle);
                                                                     }
                                                                 }
                                                             }
                                                         }
                                                     }
                                                 }
        );
        // Topic links are blocked only for orderState 0, so they also open while orderState is
        // still -1.
        mSubjectListView2 .setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int postion, long id) {
                if (orderState == 0) {
                    MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
                }else {
					startWeb(mList2.get(postion).nameTag,mList2.get(postion).urlTag);
                }
            }
        });
    }
    /**
     * Lists and adapters are created before the fetch starts, so the handler can fill them as soon
     * as a message arrives.
     */
    private void initData() {
        mList = new ArrayList<ExamSprintInfo>();
        mExamPrintAdapter = new ExamPrintAdapter();
        mSubjectListView.setAdapter(mExamPrintAdapter);
        mList2 = new ArrayList<>();
        mList2Cache = new ArrayList<>();
        mExamPrintAdapter2 = new ExamAdapter();
        mSubjectListView2.setAdapter(mExamPrintAdapter2);
        mMyDialog.show();

        Utils.executeTask(new ExamSprintRunnable());
    }
    /**
     * Run through Utils.executeTask. It touches views only by sending Sucess or Failed to
     * mHandler.
     */
    class ExamSprintRunnable implements Runnable {
        @Override
        public void run() {
            String ExamSprintURL = getExamSprintURL();
            try {
                HttpDownload httpDownload = new HttpDownload(ExamSprintURL);
                String result = httpDownload.getContent();
                JSONObject JSON = new JSONObject(result);
                // optInt yields 0 for a missing MsgCode, so only an explicit 1 counts as success;
                // anything else posts Failed.
                int nResult = JSON.optInt("MsgCode");
                if (nResult == 1) {
                    // getInt, getDouble and getString throw when a key is missing, and the catch
                    // below turns that into Failed. Fields already assigned keep their new values
                    // even so. SaleDiscount is the only optional top-level key.
                    totalNumber = JSON.getInt("LimitCount");
                    remainNumber = JSON.getInt("RemainCount");
                    orderState = JSON.getInt("OrderState");
                    price = JSON.getDouble("Price");
                    explan = JSON.getString("Explan");
                    tipHref = JSON.getString("TipHref");
                    expireDesc =  JSON.getString("ExpireDesc");
                    if(JSON.has("SaleDiscount"))
                        saleDiscount = JSON.getDouble("SaleDiscount");
					tipUrl = JSON.getString("TipUrl");
					strHtml = JSON.getString("StrHtml");
                    // optJSONArray returns null when Papers is absent; the following length() call
                    // then throws into the catch and posts Failed.
                    JSONArray jsonArray = JSON.optJSONArray("Papers");
                    List<ExamSprintInfo> listCache = new ArrayList<ExamSprintInfo>();
                    // Per-paper keys use opt getters, so missing values become 0 or an empty
                    // string instead of failing the whole load.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ExamSprintInfo sprintInfo = new ExamSprintInfo();
                        JSONObject JSONPaers = jsonArray.getJSONObject(i);
                        sprintInfo.setAreaId(JSONPaers.optInt("AreaId"));
                        sprintInfo.setAverage(JSONPaers.optInt("Average"));
                        sprintInfo.setDifficultyFactor(JSONPaers.optString("DifficultyFactor"));
                        sprintInfo.setExamDuration(JSONPaers.optString("ExamDuration"));
                        sprintInfo.setExamUserCount(JSONPaers.optInt("ExamUserCount"));
                        sprintInfo.setFinishCount(JSONPaers.optInt("FinishCount"));
                        sprintInfo.setIsGenerate(JSONPaers.optInt("IsGenerate"));
                        sprintInfo.setIsRecommend(JSONPaers.optInt("IsRecommend"));
                        sprintInfo.setPaperId(JSONPaers.optInt("PaperId"));
                        sprintInfo.setPrice(JSONPaers.optInt("Price"));
                        sprintInfo.setQuestionsCount(JSONPaers.optInt("QuestionsCount"));
                        sprintInfo.setScore(JSONPaers.optString("Score"));
                        sprintInfo.setSubjectId(JSONPaers.optInt("SubjectId"));
                        sprintInfo.setUnFinishCount(JSONPaers.optInt("UnFinishCount"));
                        sprintInfo.setPaperName(JSONPaers.optString("PaperName"));

                        sprintInfo.setOrderState(JSONPaers.optInt("OrderState"));
                        sprintInfo.setExamPaperType(JSONPaers.optInt("ExamPaperType"));
						// These date strings are later parsed by ExamPrintAdapter with the pattern
						// yyyy-MM-dd HH:mm:ss.
						sprintInfo.setBeginTime(JSONPaers.optString("ShowDateFormat"));
						sprintInfo.setEndTime(JSONPaers.optString("ExpireDateFormat"));

                        listCache.add(sprintInfo);
                    }
                    JSONArray jsonArray2 = JSON.optJSONArray("TopicAds");
                     // A new list is built instead of clearing the old one, so the copy in
                     // mHandler sees only this response's links.
                     mList2Cache = new ArrayList<>();
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject = jsonArray2.getJSONObject(i);
                        ExamData examData = new ExamData();
                        // getString throws if a link lacks TipText or TipHref, which fails the
                        // whole load.
                        examData.nameTag  = jsonObject.getString("TipText");
                        examData.urlTag  = jsonObject.getString("TipHref");
                        mList2Cache.add(examData);
                    }
                    Message msg = new Message();
                    msg.what = Sucess;
                    msg.obj = listCache;
                    mHandler.sendMessage(msg);
                } else
                    mHandler.sendEmptyMessage(Failed);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(Failed);
            }
        }
        private String getExamSprintURL() 
        {
            // The URL comes straight from the string resource; no arguments are passed to
            // String.format.
            String ExamSprintURL = String.format(getString(R.string.url_exam_lastNPaper));
            return ExamSprintURL;
        }
    }
    /**
     * Caches the row's child views on convertView's tag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ColorTextView TvTitle;
        TextView TextDifficulty;
        ColorTextView TvExcise;
    }
    /**
     * Renders mList rows: paper name, difficulty, and a practice button with its own click
     * handling.
     */
    class ExamPrintAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ExamSprintInfo examSprintInfo = mList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(LastNPaperActivity.this).inflate(R.layout.new_adapter_simulation_item, null);
                holder.TvTitle = (ColorTextView) convertView.findViewById(R.id.text_title);
                holder.TextDifficulty = (TextView) convertView.findViewById(R.id.text_difficulty);
                holder.TvExcise = (ColorTextView) convertView.findViewById(R.id.tv_excise);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            examSprintInfo.getFinishCount();
            examSprintInfo.getUnFinishCount();
            // orderState 1 gets the normal practice icon and dark title; both 0 and -1 get the
            // disabled icon and lighter title.
            if (orderState == 1){
                holder.TvExcise.setDrawTop(R.attr.new_btn_practice_normal);
                holder.TvTitle.setColorResource(R.attr.new_wenzi_shen);
            }else{
                holder.TvExcise.setDrawTop(R.attr.new_btn_practice_disable);
                holder.TvTitle.setColorResource(R.attr.new_wenzi_zhong);
            }
			// Each bound row overwrites the activity-wide beginDate and endDate, so they end up
			// holding the dates of the row bound most recently. On a ParseException the earlier
			// values stay.
			SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				endDate = s2.parse(examSprintInfo.getEndTime());
				beginDate = s2.parse(examSprintInfo.getBeginTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
            String strDifficulty = "难度:" + examSprintInfo.getDifficultyFactor();
            holder.TvTitle.setText(examSprintInfo.getPaperName());
            holder.TextDifficulty.setText(strDifficulty);
            // Same gating as the list item click, but this button always opens the paper screen,
            // whatever the subject or VersionConfig state.
            holder.TvExcise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderState==0) {
                        MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
                    }else if(orderState != -1) {
                        mExamSprintInfo = examSprintInfo;
                        Bundle bundle = new Bundle();
                        bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
                        bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
						bundle.putString("DisplayTitle", DisplayTitle);
                        bundle.putInt("ExamType", 35);
                        bundle.putString("ParseMark", "PaperResult");
                        IntentUtil.startDisplayPapersAcitvity(LastNPaperActivity.this, bundle);
                    }
                }
            });
            return convertView;
        }
    }
	/**
	 * Loads the image from the tipUrl field through the shared image loader. On success it sizes
	 * mIvTip to the screen width, keeping the aspect ratio, and makes the banner clickable.
	 */
	private void UrlCallBack(final ImageView imageview, String RL) {
		ExamApplication.imageLoader.loadImage(tipUrl,Utils.optionsnull,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}
			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				if (bitmap != null) {
					int widths = bitmap.getWidth();
					int heights = bitmap.getHeight();
					// Height keeps the bitmap's aspect ratio at full screen width, e.g. view_width
					// 1080 and a 540×200 bitmap give 1080×200/540 = 400.
					int view_height = (int) ((view_width * heights) / (float) widths);
					imageview.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params =  mIvTip.getLayoutParams();
					params.width = view_width;
					params.height= view_height;
					Drawable mDrawable =new BitmapDrawable(bitmap);
					mDrawable.setBounds(new Rect(0, 0, view_width, view_height));
					imageview.setBackgroundDrawable(mDrawable);
					imageview.setLayoutParams(params);
					mIvTip.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The banner opens a page only when orderState is not 1 and tipHref
							// contains "http". MessageFormat fills placeholders {0}, {1} and {2}
							// in tipHref with subject id, user name and password.
							if(orderState!=1 &&  tipHref !=null&& tipHref.contains("http"))
							{
								AdIntentType adIntentType = new AdIntentType();
								adIntentType.adUrl = MessageFormat.format(tipHref,
										ExamApplication.getAccountInfo().subjectId,
										ExamApplication.getAccountInfo().userName,
										ExamApplication.getAccountInfo().password);
								adIntentType.displayTitle = ExamApplication.getAccountInfo().displayTitle;
								adIntentType.subjectId = ExamApplication.getAccountInfo().subjectId;
								Intent intent = new Intent();
								intent.putExtra("Type", "BigData");
								intent.putExtra("Url", adIntentType.adUrl);
								intent.setClass(LastNPaperActivity.this, WebviewActivity.class);
								// Request code 273 makes onActivityResult reload the data on
								// return.
								startActivityForResult(intent , 273);
								overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
						}
					}
				});
					mIvTip.setFocusable(true);
					// Scrolls back to the top after the banner height changes, so the banner is in
					// view.
					mScrollView.smoothScrollTo(0, 0);
				}
			}
			@Override
			public void onLoadingCancelled(String s, View view) {
			}
		});
	}
    /**
     * Returns 1 if any listed paper has been ordered, otherwise 0.
     */
    private int getOrderPaperState() {
        int state = 0;
        for (int i = 0; i < mList.size(); i++) {
            ExamSprintInfo examSprintInfo = mList.get(i);
            if (examSprintInfo.getOrderState() == 1) {
                state = 1;
                break;
            }
        }
        return state;
    }
    /**
     * Wraps a number in a red font tag for Html.fromHtml and pads values below 10 with a leading
     * zero: 7 gives "<font color='#FF0000'>07</font>", 12 gives "...12...".
     */
    public String getStr(long a) {
        if (a < 10) {
            return "<font color='#FF0000'>" + "0"
                    + a + "</font>";
        }
        return "<font color='#FF0000'>" + a + "</font>";
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The purchase logic runs only inside the callback handed to TouristManager.onClick.
            case R.id.btn_test_buy:
                TouristManager.onClick(LastNPaperActivity.this, 1, 10, new TouristManager.ClickListener() {
                    @Override
                    public void onClick() {
                        // A sold-out set only shows a toast; an empty paper list does nothing.
                        if(remainNumber ==0)
                        {
                            MyToast.show(getApplicationContext(), "已售罄", Toast.LENGTH_SHORT);
                        }else {
                            if (mList == null || mList.size() == 0) {
                            } else {
                                Intent intent = new Intent(LastNPaperActivity.this,SecurePayInfoActivity.class);
                                intent.putExtra("Price", price);
                                // The payment screen gets the first paper's id as the item id,
                                // with ItemType 3.
                                intent.putExtra("PaperId", mList.get(0).getPaperId());
                                intent.putExtra("ItemType", 3);
                                intent.putExtra("DisplayTitle", DisplayTitle);
                                intent.putExtra("Explan", explan);
                                intent.putExtra("ExpireDesc", expireDesc);
								intent.putExtra("SaleDiscount", saleDiscount);

								// Both dates come from ExamPrintAdapter.getView, so the payment
								// screen opens only after at least one paper row has been bound
								// with parseable dates. The duration runs from today to endDate.
								if(endDate!=null && beginDate!=null)
								{
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
									intent.putExtra("duration", sdf.format(new Date()) + " 至 " + sdf.format(endDate));
									if(getIntent().getExtras()!=null)
										intent.putExtra("currentExamName", getIntent().getExtras().getString("currentExamName"));
									else
										intent.putExtra("currentExamName", "精品3套卷");
									startActivityForResult(intent, 273);
									overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
								}
                            }
                        }
                    }
                });
                break;
            case R.id.reLoading:
                onReLoading();
                break;
        }
    }
    /**
     * Repeats the initial load: the dialog is shown again and is dismissed by mHandler in both the
     * Sucess and Failed branches.
     */
    private void onReLoading() {
        mViewNetworkErro.setVisibility(View.GONE);
        mMyDialog.show();
        Utils.executeTask(new ExamSprintRunnable());
    }
    /**
     * One topic link: nameTag is the row text and urlTag the page opened by startWeb.
     */
    class ExamData {
        public  String nameTag;
        public  String urlTag;
    }
    class ViewHolder2 {
        TextView TvTitle;
        TextView TvExcise;
    }
    /**
     * Renders mList2 as title-only rows; taps are handled by the list's item listener.
     */
    class ExamAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList2.size();
        }
        @Override
        public Object getItem(int position) {
            return mList2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ExamData examSprintInfo = mList2.get(position);
            ViewHolder2 holder;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(LastNPaperActivity.this).inflate(R.layout.new_adapter_sprint_item, null);
                holder.TvTitle = (TextView) convertView.findViewById(R.id.text_title);
                holder.TvExcise = (TextView) convertView.findViewById(R.id.tv_excise);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Titles are #999999 grey while orderState is 0 and #FF7E00 in every other state,
            // including -1.
            if (orderState == 0) {
                holder.TvTitle.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.TvTitle.setTextColor(Color.parseColor("#FF7E00"));
            }
            holder.TvTitle.setText(examSprintInfo.nameTag);
            return convertView;
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen started with 273 (payment, tip banner, topic page) triggers a reload on
		// return, whatever the result code, so order state and counts are refreshed. No loading
		// dialog is shown first.
		if (requestCode == 273) {
			Utils.executeTask(new ExamSprintRunnable());
		}
	}
	/**
	 * Opens a topic link in WebviewActivity with type ExamSprint; request code 273 reloads this
	 * screen's data on return.
	 */
	protected void  startWeb(String title, String tipHref){
		Intent intent = new Intent();
		intent.putExtra("Type", "ExamSprint");
		intent.putExtra("Title", title);
		intent.putExtra("Url", tipHref);
		intent.setClass(this, WebviewActivity.class);
		startActivityForResult(intent , 273);
	}
}
