/*
 * Shows a list of purchasable exam papers and a list of linked topic articles, both loaded from a
 * server, and lets the user buy access or open a paper or article. onCreate binds views, installs
 * adapters and starts an ExamSprintRunnable. That task downloads and parses JSON into activity
 * fields and a paper list, then posts Sucess or Failed to mHandler, which fills both lists and
 * sets the empty, error, buy-button and tip-image views. The orderState field (-1 until loaded, 0
 * not bought, 1 bought) steers every click handler and row color. Pay, web and paper screens
 * started with request code Sucess make onActivityResult run the download again.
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

/**
 * 提分密卷
 */
public class UpScoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from LimitCount in the response and 0 until the first successful load; the success
     * handler considers strHtml only when this is not -1.
     */
    public int totalNumber;
    /**
     * Read from RemainCount; 0 blocks the buy flow with a sold-out toast and turns the buy button
     * into a non-clickable sold-out state.
     */
    public int remainNumber;
    public String expireDesc;
    public String explan;
    /**
     * Set by ExamPrintAdapter.getView as paper rows are bound, so they hold the dates of the last
     * row drawn; the buy flow stops while either is null.
     */
    private Date beginDate;
    private Date endDate;
    /**
     * 订单状态：0 是未购买; 1 是已购买
     */
    private int orderState = -1;
    /**
     * From Price in the response, -1 until loaded; passed unchanged to the pay screen.
     */
    private double price = -1;
    private ColorButton mBtnBuy;
    private View mViewNetworkErro;
    private Button mReLoading;
    private List<ExamSprintInfo> mList;
    private ExamPrintAdapter mExamPrintAdapter;
    private ExamSprintInfo mExamSprintInfo;
    private MyListView mSubjectListView;
    private MyListView mSubjectListView2;
    private List<ExamData> mList2;
    private ExamAdapter mExamPrintAdapter2;
    private ScrollView mScrollView;
    private ImageView mIvTip;
    private MyDialog mMyDialog;
    /**
     * Image address and click target for the tip banner; the banner is loaded only when tipUrl is
     * non-empty, and tipHref is used as a MessageFormat pattern.
     */
    private String tipUrl = null;
    private String tipHref = "";
    /**
     * Screen width in pixels, taken in onCreate; the tip image is stretched to this width.
     */
    private int view_width;
    private TextView mTvCount;
    /**
     * Stays 0.0 when the response has no SaleDiscount key.
     */
    private double saleDiscount = 0.0;
    /**
     * Message code for a parsed response, and also the request code for every activity started
     * here, so returning from any of them triggers a reload in onActivityResult.
     */
    private final int Sucess = 0x111;
    private final int Failed = 0x222;
    /**
     * Topic rows parsed by the download task; they are copied into mList2 only inside the handler,
     * so the adapter's list changes only on the handler's thread.
     */
    private List<ExamData> mList2Cache;
    private String strHtml;
    /**
     * Created during activity construction, so it is bound to that thread's looper and runs the
     * view updates there, while the download task only sends messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Sucess:
                    mMyDialog.dismiss();

                    mViewNetworkErro.setVisibility(View.GONE);
                    // For Sucess, obj carries the freshly parsed paper list; a null or empty list
                    // hides the paper list and shows the empty layout.
                    List<ExamSprintInfo> mExamSprintList = (List<ExamSprintInfo>) msg.obj;
                    if (mExamSprintList != null && mExamSprintList.size() != 0) {
                        mSubjectListView.setVisibility(View.VISIBLE);
                    } else {
                        mSubjectListView.setVisibility(View.GONE);
                    }
                    // The topic rows are shown even when there are no papers.
                    mList2.clear();
                    mList2.addAll(mList2Cache);
                    mExamPrintAdapter2.notifyDataSetChanged();
                    if (mExamSprintList != null && mExamSprintList.size() != 0) {
                        findViewById(R.id.lin_empty).setVisibility(View.GONE);
                        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                        mList.clear();
                        mList.addAll(mExamSprintList);
                        mExamPrintAdapter.notifyDataSetChanged();
                        mList2.clear();
                        mList2.addAll(mList2Cache);
                        mExamPrintAdapter2.notifyDataSetChanged();
                    } else {
                        findViewById(R.id.lin_empty).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_content).setVisibility(View.GONE);
                    }

                    // After purchase the count and total area are hidden, unless the screen was
                    // opened with the boolean extra buy set.
                    if (orderState == 1 && !getIntent().getBooleanExtra("buy", false)) {
                        mTvCount.setVisibility(View.GONE);
                        findViewById(R.id.totallayout).setVisibility(View.GONE);
                    } else {
                        mTvCount.setVisibility(View.VISIBLE);
                        findViewById(R.id.totallayout).setVisibility(View.VISIBLE);
                    }
                    // When strHtml is present and buy is not set, the HTML is rendered into
                    // mTvCount. The steps below make mTvCount visible again in every case, so this
                    // text stays on screen unless orderState is 1, which replaces it with the
                    // expiry line.
                    if (totalNumber != -1) {
                        if (!getIntent().getBooleanExtra("buy", false) && strHtml != null) {
                            mTvCount.setVisibility(View.GONE);
                            String source = strHtml;
                            mTvCount.setText(Html.fromHtml(source));
                        }
                    }
                    // The buy button shows only when not purchased; -1 and 1 both leave it
                    // invisible but still taking layout space.
                    if (orderState == 0) {
                        mBtnBuy.setVisibility(View.VISIBLE);
                        // Example: RemainCount 0 gives the grey sold-out button; any other value,
                        // even a negative one, gives an orange clickable buy button.
                        if (remainNumber == 0) {
                            mBtnBuy.setBackgroundResource(R.attr.selector_button_grayround);
                            mBtnBuy.setClickable(false);
                            mBtnBuy.setText("已售罄");
                        } else {
                            mBtnBuy.setBackgroundResource(R.attr.new_selector_button_orange_buy);
                            mBtnBuy.setClickable(true);
                            mBtnBuy.setText("购买");
                        }
                    } else {
                        mBtnBuy.setVisibility(View.INVISIBLE);
                    }

                    if (orderState == 1) {
                        mTvCount.setVisibility(View.VISIBLE);
                        mTvCount.setText("有效期至：" + expireDesc);
                    } else {
                        mTvCount.setVisibility(View.VISIBLE);
                    }
                    if (getIntent().getBooleanExtra("buy", false)) {
                        mTvCount.setVisibility(View.VISIBLE);
                    }
                    // The tip banner is loaded only when the response gave a non-empty TipUrl;
                    // otherwise mIvTip keeps its layout state.
                    if (tipUrl != null && !"".equals(tipUrl)) {
                        UrlCallBack(mIvTip, tipUrl);
                    }

                    if (expireDesc != null && !"".equals(expireDesc)) {
                    }
                    mIvTip.setFocusable(true);
                    mScrollView.scrollTo(10, 10);
                    break;
                // Reached for a MsgCode other than 1 and for any exception in the task, including
                // a missing JSON key or a failed download; the retry button in the error view
                // reruns the task.
                case Failed:
                    mSubjectListView.setVisibility(View.GONE);
                    mViewNetworkErro.setVisibility(View.VISIBLE);
                    mMyDialog.dismiss();
                    MyToast.show(UpScoreActivity.this, "提分密卷列表加载失败", Toast.LENGTH_LONG);
                    break;
            }
        }


    };

    /**
     * Width is measured before findViewById and initData, so view_width is ready for the tip
     * image. findViewById must run first because initView, initData and the listeners use the
     * views it assigns; initData also shows the dialog and starts the first download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
     * Private no-argument overload, kept apart from Activity.findViewById(int) by its signature;
     * it looks up the views, builds the loading dialog and wires the retry button to onClick.
     */
    private void findViewById() {
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        mMyDialog.setTextTip("正在加载,请稍后...");
        mSubjectListView = (MyListView) findViewById(R.id.subject_list_view);
        mSubjectListView2 = (MyListView) findViewById(R.id.subject_list_view2);
        mScrollView = (ScrollView) findViewById(R.id.ll_content);
        mTvCount = (TextView) findViewById(R.id.tip_outdata);
        mBtnBuy = (ColorButton) findViewById(R.id.btn_test_buy);
        mIvTip = (ImageView) findViewById(R.id.iv_tip);
        setTitle("提分密卷");
        mViewNetworkErro = findViewById(R.id.include_network);
        mReLoading = (Button) findViewById(R.id.reLoading);
        mReLoading.setOnClickListener(this);
    }

    /**
     * Refreshes the paper rows on return to the screen so row colors follow the current
     * orderState; the null check covers a start before initData has run.
     */
    @Override
    protected void onStart() {
        if (mExamPrintAdapter != null) {
            mExamPrintAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    private void initView() {
        mBtnBuy.setOnClickListener(this);
    }

    /**
     * The adapter is created in onCreate, so it is non-null here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mExamPrintAdapter.notifyDataSetChanged();
    }

    /**
     * Both lists gate on orderState: 0 shows a buy prompt, -1 (not yet loaded) makes the paper
     * list ignore the tap, and 1 opens the item.
     */
    private void onItemClickListener() {
        mSubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int postion, long id) {
                // Rows tagged Footer are not paper rows and map to no index in mList.
                if ("Footer".equals(view.getTag())) {
                    return;
                }
                if (orderState == 0) {
                    MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
                } else if (orderState == -1) {

                } else {
                    mExamSprintInfo = (ExamSprintInfo) mList.get(postion);
                    //点击提分密卷
                    Bundle bundle = new Bundle();
                    // The int SubjectID put here is replaced by the String SubjectID in the
                    // analysis branches, because a Bundle keeps one value per key; PaperId and
                    // PaperID differ in case, so both stay.
                    bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
                    bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
                    bundle.putString("DisplayTitle", "提分密卷");
                    bundle.putInt("ExamType", 35);
                    bundle.putString("ParseMark", "PaperResult");
                    // Subject 1 always opens the analysis screen; other subjects open the paper
                    // screen when VersionConfig reports papers loaded, and fall back to analysis
                    // mode otherwise.
                    if (Utils.getCurrentSubjectId() == 1) {
                        bundle.putBoolean("AnalysisModle", true);
                        bundle.putString("SubjectID", ExamApplication.getAccountInfo().subjectId + "");
                        bundle.putString("PaperID", mExamSprintInfo.getPaperId() + "");
                        IntentUtil.startDisplayAnalysisActivity(UpScoreActivity.this, bundle);
                    } else {
                        if (VersionConfig.getPapersLoadedState()) {
                            IntentUtil.startDisplayPapersAcitvity(UpScoreActivity.this, bundle);
                        } else {//进入解析模式
                            bundle.putBoolean("AnalysisModle", true);
                            bundle.putString("SubjectID", ExamApplication.getAccountInfo().subjectId + "");
                            bundle.putString("PaperID", mExamSprintInfo.getPaperId() + "");
                            IntentUtil.startDisplayAnalysisActivity(UpScoreActivity.this, bundle);
                        }

                    }

                }

            }
        });
        // Unlike the paper list, this one opens the article for orderState -1 as well as 1; only 0
        // shows the buy prompt.
        mSubjectListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int postion, long id) {
                if (orderState == 0) {
                    MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
                } else {
                    startWeb(mList2.get(postion).nameTag, mList2.get(postion).urlTag);
                }

            }
        });
    }

    /**
     * Adapters are attached to empty lists first and filled later by mHandler; the dialog stays up
     * until the handler gets Sucess or Failed.
     */
    private void initData() {
        mList = new ArrayList<ExamSprintInfo>();
        mExamPrintAdapter = new ExamPrintAdapter();
        mSubjectListView.setAdapter(mExamPrintAdapter);

        mList2 = new ArrayList<UpScoreActivity.ExamData>();
        mList2Cache = new ArrayList<UpScoreActivity.ExamData>();
        mExamPrintAdapter2 = new ExamAdapter();
        mSubjectListView2.setAdapter(mExamPrintAdapter2);

        mMyDialog.show();
        Utils.executeTask(new ExamSprintRunnable());
    }

    //打开网页
    protected void startWeb(String title, String tipHref) {
        Intent intent = new Intent();
        intent.putExtra("Type", "ExamSprint");
        intent.putExtra("Title", title);
        intent.putExtra("Url", tipHref);
        intent.setClass(this, WebviewActivity.class);
        // Request code Sucess makes onActivityResult reload the data when the web page closes.
        this.startActivityForResult(intent, Sucess);
    }

    /**
     * Loads the image at tipUrl through the shared image loader. On success it sizes mIvTip to the
     * full screen width at the image's aspect ratio and installs its click handler; load failures
     * and cancellations leave the banner as it was.
     */
    private void UrlCallBack(final ImageView imageview, String url) {

        ExamApplication.imageLoader.loadImage(tipUrl, Utils.optionsnull,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {

                        if (loadedImage != null) {
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();
                            // Height keeps the image's ratio at screen width: a 540 by 270 bitmap
                            // on a 1080-pixel-wide screen gives 1080 * 270 / 540 = 540.
                            float target = (float) (view_width * height) / width;
                            int view_height = (int) target;
                            imageview.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = mIvTip.getLayoutParams();
                            layoutParams.width = view_width;
                            layoutParams.height = (int) view_height;
                            Drawable drawable = new BitmapDrawable(loadedImage);
                            drawable.setBounds(new Rect(0, 0, view_width,
                                    view_height));
                            imageview.setBackgroundDrawable(drawable);
                            imageview.setLayoutParams(layoutParams);
                            mIvTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps open the banner link only before purchase and only when
                                    // tipHref contains http.
                                    if (orderState != 1 && tipHref != null) {
                                        if (tipHref.contains("http")) {
                                            AdIntentType adIntentType = new AdIntentType();
                                            // tipHref is a MessageFormat pattern: {0} gets the
                                            // subject id, {1} the user name and {2} the password.
                                            // The Integer is formatted with the default locale's
                                            // number format, so 12345 becomes 12,345 in an English
                                            // locale.
                                            adIntentType.adUrl = MessageFormat.format(tipHref, Integer.valueOf(ExamApplication
                                                    .getAccountInfo().subjectId), ExamApplication
                                                    .getAccountInfo().userName, ExamApplication.getAccountInfo().password);
                                            adIntentType.displayTitle = ExamApplication.getAccountInfo().displayTitle;
                                            adIntentType.subjectId = ExamApplication
                                                    .getAccountInfo().subjectId;
                                            Intent intent = new Intent();
                                            intent.putExtra("Type", "BigData");
                                            intent.putExtra("Url",
                                                    adIntentType.adUrl);
                                            intent.setClass(UpScoreActivity.this,
                                                    WebviewActivity.class);
                                            UpScoreActivity.this.startActivityForResult(intent, Sucess);
                                            UpScoreActivity.this.overridePendingTransition(
                                                    R.anim.animation_right_in,
                                                    R.anim.animation);
                                        }

                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }

    /**
     * 从当前的list判断是否完成支付
     */
    private int getOrderPaperState() {
        // Returns 1 as soon as any paper in mList has order state 1, and 0 otherwise, including
        // for an empty list.
        int orderState = 1;
        for (int i = 0; i < mList.size(); i++) {
            ExamSprintInfo mExamSprintInfo = (ExamSprintInfo) mList.get(i);
            if (mExamSprintInfo.getOrderState() == 1) {
                return orderState;
            }
        }
        orderState = 0;
        return orderState;
    }

    /**
     * Cached row views for ExamPrintAdapter, stored as the row's tag so recycled rows skip the
     * view lookups.
     */
    class ViewHolder {
        TextView TextDifficulty;
        ColorTextView TvTitle;
        ColorTextView TvExcise;
    }

    class ViewHolder2 {
        TextView TvTitle;
        TextView TvExcise;
    }

    /**
     * 返回添加0的字符串
     */
    public String getStr(long i) {
        // Pads to two digits and wraps the number in a red font tag for Html.fromHtml: 7 becomes
        // 07, while 12 stays 12.
        if (i < 10) {
            return "<font color='#FF0000'>0" + i + "</font>";
        } else {
            return "<font color='#FF0000'>" + i + "</font>";
        }
    }

    /**
     * Binds mList to paper rows, coloring them by orderState and wiring each row's practice
     * button.
     */
    class ExamPrintAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final ExamSprintInfo examSprintInfo = mList.get(position);
            ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is given; otherwise the holder in the
            // view's tag is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(UpScoreActivity.this).inflate(
                        R.layout.new_adapter_simulation_item, null);
                viewHolder.TvTitle = (ColorTextView) convertView.findViewById(R.id.text_title);
                viewHolder.TextDifficulty = (TextView) convertView.findViewById(R.id.text_difficulty);
                viewHolder.TvExcise = (ColorTextView) convertView.findViewById(R.id.tv_excise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            examSprintInfo.getFinishCount();
            examSprintInfo.getUnFinishCount();
            // 1 uses the normal practice icon and dark title; 0 and -1 both use the disabled icon
            // and a lighter title.
            if (orderState == 1) {
                viewHolder.TvExcise.setDrawTop(R.attr.new_btn_practice_normal);
                viewHolder.TvTitle.setColorResource(R.attr.new_wenzi_shen);
            } else {
                viewHolder.TvExcise.setDrawTop(R.attr.new_btn_practice_disable);
                viewHolder.TvTitle.setColorResource(R.attr.new_wenzi_zhong);
            }
            // Parses each row's times into the shared beginDate and endDate fields. A string not
            // in this exact pattern throws ParseException, which is printed and leaves the fields
            // at their previous values, or null if no row has ever parsed.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                endDate = simpleDateFormat.parse(examSprintInfo.getEndTime());
                beginDate = simpleDateFormat.parse(examSprintInfo.getBeginTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String strDifficulty = "难度:" + examSprintInfo.getDifficultyFactor();
            viewHolder.TvTitle.setText(examSprintInfo.getPaperName());
            viewHolder.TextDifficulty.setText(strDifficulty);
            // A new listener is set on every bind, so a recycled row opens the paper it now shows
            // and not the one it was created for. Unlike a list tap, this always opens the paper
            // screen, whatever the subject.
            viewHolder.TvExcise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (orderState == 0) {
                        MyToast.show(getApplicationContext(), "请先购买", Toast.LENGTH_SHORT);
                    } else if (orderState == -1) {

                    } else {
                        mExamSprintInfo = examSprintInfo;
                        Bundle bundle = new Bundle();
                        bundle.putInt("SubjectID", ExamApplication.getAccountInfo().subjectId);
                        bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
                        bundle.putString("DisplayTitle", "提分密卷");
                        bundle.putInt("ExamType", 35);
                        bundle.putString("ParseMark", "PaperResult");
                        IntentUtil.startDisplayPapersAcitvity(UpScoreActivity.this, bundle);

                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Binds mList2 to topic rows, showing only the title.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final ExamData examSprintInfo = mList2.get(position);
            ViewHolder2 viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder2();
                convertView = LayoutInflater.from(UpScoreActivity.this).inflate(
                        R.layout.new_adapter_sprint_item, null);
                viewHolder.TvTitle = (TextView) convertView.findViewById(R.id.text_title);
                viewHolder.TvExcise = (TextView) convertView.findViewById(R.id.tv_excise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }
            // Grey when not purchased; orange both when purchased and when not yet loaded.
            if (orderState == 0) {
                viewHolder.TvTitle.setTextColor(Color.parseColor("#999999"));
            } else {
                viewHolder.TvTitle.setTextColor(Color.parseColor("#FF7E00"));
            }
            viewHolder.TvTitle.setText(examSprintInfo.nameTag);
            return convertView;
        }
    }

    /**
     * One TopicAds entry: nameTag comes from TipText and is the row title, and urlTag comes from
     * TipHref and is the page opened.
     */
    class ExamData {
        public String nameTag;
        public String urlTag;
    }

    /**
     * Downloads and parses the sprint response, writes the shared fields and mList2Cache, and
     * reports by posting Sucess with the paper list, or Failed, to mHandler; it touches no views.
     */
    class ExamSprintRunnable implements Runnable {
        @Override
        public void run() {
            String url = getExamSprintURL();
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String result = httpDownload.getContent();
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(result);
                // optInt gives 0 when MsgCode is missing, which is treated as failure.
                int msgCode = jsonObject.optInt("MsgCode");
                if (msgCode == 1) {
                    // getInt, getDouble and getString throw JSONException when a key is absent, so
                    // each of these keys must be present or the whole load goes to Failed through
                    // the catch.
                    totalNumber = jsonObject.getInt("LimitCount");
                    remainNumber = jsonObject.getInt("RemainCount");
                    orderState = jsonObject.getInt("OrderState");
                    price = jsonObject.getDouble("Price");
                    explan = jsonObject.getString("Explan");
                    tipHref = jsonObject.getString("TipHref");
                    expireDesc = jsonObject.getString("ExpireDesc");
                    // SaleDiscount is the only optional top-level field.
                    if (jsonObject.has("SaleDiscount")) {
                        saleDiscount = jsonObject.getDouble("SaleDiscount");
                    }
                    tipUrl = jsonObject.getString("TipUrl");
                    strHtml = jsonObject.getString("StrHtml");

                    // optJSONArray returns null for a missing Papers or TopicAds array; the length
                    // call then throws and the catch posts Failed.
                    JSONArray jsPapers = jsonObject.optJSONArray("Papers");

                    List<ExamSprintInfo> listCache = new ArrayList<ExamSprintInfo>();
                    for (int i = 0; i < jsPapers.length(); i++) {
                        ExamSprintInfo mExamSprint = new ExamSprintInfo();
                        JSONObject jsPaers = jsPapers.getJSONObject(i);
                        mExamSprint.setAreaId(jsPaers.optInt("AreaId"));
                        mExamSprint.setAverage(jsPaers.optInt("Average"));
                        mExamSprint.setDifficultyFactor(jsPaers
                                .optString("DifficultyFactor"));
                        mExamSprint.setExamDuration(jsPaers.optString("ExamDuration"));
                        mExamSprint.setExamUserCount(jsPaers.optInt("ExamUserCount"));
                        mExamSprint.setFinishCount(jsPaers.optInt("FinishCount"));
                        mExamSprint.setIsGenerate(jsPaers.optInt("IsGenerate"));
                        mExamSprint.setIsRecommend(jsPaers.optInt("IsRecommend"));
                        mExamSprint.setPaperId(jsPaers.optInt("PaperId"));
                        mExamSprint.setPrice(jsPaers.optInt("Price"));
                        mExamSprint.setQuestionsCount(jsPaers.optInt("QuestionsCount"));
                        mExamSprint.setScore(jsPaers.optString("Score"));
                        mExamSprint.setSubjectId(jsPaers.optInt("SubjectId"));
                        mExamSprint.setUnFinishCount(jsPaers.optInt("UnFinishCount"));
                        mExamSprint.setPaperName(jsPaers.optString("PaperName"));
                        mExamSprint.setOrderState(jsPaers.optInt("OrderState"));
                        mExamSprint.setExamPaperType(jsPaers.optInt("ExamPaperType"));
                        // ShowDateFormat becomes the begin time and ExpireDateFormat the end time;
                        // the adapter later parses both with the yyyy-MM-dd HH:mm:ss pattern.
                        mExamSprint.setBeginTime(jsPaers
                                .optString("ShowDateFormat"));
                        mExamSprint.setEndTime(jsPaers
                                .optString("ExpireDateFormat"));
                        listCache.add(mExamSprint);
                    }
                    JSONArray jsTopicAds = jsonObject.optJSONArray("TopicAds");

                    // A new list is assigned instead of clearing the old one, so a handler still
                    // copying the previous cache is not affected by this parse.
                    mList2Cache = new ArrayList<UpScoreActivity.ExamData>();
                    for (int i = 0; i < jsTopicAds.length(); i++) {
                        JSONObject jsPaers = jsTopicAds.getJSONObject(i);
                        ExamData examData = new ExamData();
                        examData.nameTag = jsPaers.getString("TipText");
                        examData.urlTag = jsPaers.getString("TipHref");
                        mList2Cache.add(examData);
                    }

                    // All fields are written before the message is sent, so the handler reads the
                    // values from this response.
                    Message msg = new Message();
                    msg.what = Sucess;
                    msg.obj = listCache;
                    mHandler.sendMessage(msg);
                } else {
                    // 数据加载失败
                    mHandler.sendEmptyMessage(Failed);

                }

            } catch (Exception e) {
                // Any failure, from the download through parsing, ends here with the Failed
                // message.
                e.printStackTrace();
                // 数据加载失败
                mHandler.sendEmptyMessage(Failed);
            }

        }

        /**
         * The resource string goes through String.format with no arguments, so it must contain no
         * conversion that needs one.
         */
        private String getExamSprintURL() {
            String url = String
                    .format(getString(R.string.url_exam_upscore));
            return url;
        }
    }

    /**
     * Handles the buy button and the retry button of the network error view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_test_buy:
                // The buy steps run only when TouristManager calls back the listener.
                TouristManager.onClick(this, 1, 10, new TouristManager.ClickListener() {
                    @Override
                    public void onClick() {
                        // Nothing is launched when sold out, when the paper list is empty (the
                        // first paper's id is sent), or when no row has parsed dates yet.
                        if (remainNumber == 0) {
                            MyToast.show(getApplicationContext(), "已售罄", Toast.LENGTH_SHORT);
                        } else {
                            if (mList == null || mList.size() == 0)
                                return;
                            Intent intent = new Intent(UpScoreActivity.this, SecurePayInfoActivity.class);
                            intent.putExtra("Price", price);
                            intent.putExtra("PaperId", mList.get(0).getPaperId());
                            intent.putExtra("ItemType", 2);
                            intent.putExtra("Explan", explan);
                            intent.putExtra("ExpireDesc", expireDesc);
                            intent.putExtra("SaleDiscount", saleDiscount);
                            if (endDate == null || beginDate == null) {
                                return;

                            }
                            // The duration shown on the pay screen runs from today to the endDate
                            // of the last bound row, both in the yyyy年MM月dd日 pattern.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                            intent.putExtra("duration", simpleDateFormat.format(new Date()) + " 至 "
                                    + simpleDateFormat.format(endDate));


                            // The exam name passed in by the caller is forwarded. With no extras
                            // at all the default title is used, while extras lacking that key
                            // forward null.
                            if (getIntent().getExtras() != null) {
                                intent.putExtra("currentExamName", getIntent().getExtras().getString("currentExamName"));
                            } else {
                                intent.putExtra("currentExamName", "提分密卷");
                            }

                            // Returning from the pay screen reloads through onActivityResult,
                            // which refreshes orderState after a purchase.
                            startActivityForResult(intent, Sucess);
                            overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                        }
                    }
                });

                break;
            case R.id.reLoading:
                onReLoading();
                break;

            default:
                break;
        }

    }

    /**
     * Hides the error view and shows the dialog before rerunning the same download.
     */
    private void onReLoading() {
        mViewNetworkErro.setVisibility(View.GONE);
        mMyDialog.show();
        Utils.executeTask(new ExamSprintRunnable());
    }

    /**
     * Only request code Sucess is used for activities started here, so any return, whatever its
     * result code, reloads the data without showing the loading dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Sucess) {
            Utils.executeTask(new ExamSprintRunnable());
        }
    }

}
