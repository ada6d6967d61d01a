/*
 * Fetches the current account's paper list from the server and shows it in a list whose taps are
 * gated by an order state returned with it. onCreate builds the views, then initData shows a
 * loading dialog and runs ExamSprintRunnable as a background task. That runnable parses the JSON
 * into ExamSprintInfo objects, writes order state, price, tip and expiry fields straight onto the
 * activity, and posts the list to mHandler. The handler runs on the main thread: it swaps the list
 * into mList, refreshes the adapter and loads the tip banner, or on failure shows an error view
 * whose reload button repeats the fetch. Returning from the banner's web page triggers another
 * fetch.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AdIntentType;
import com.solvito.tiku.info.ExamSprintInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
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
 * 大数据试卷列表
 */
public class BigDataActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Reads mList directly; getCount returns mList.size(), so mList is only changed on the main
	 * thread inside the handler.
	 */
	private ExamPrintAdapter mExamPrintAdapter;
	/** 试卷列表 **/
	private ListView mSubjectListView;
	/** 自定义对话框 **/
	private MyDialog mMyDialog;

	/**
	 * Tagged "Footer" in findViewById; the item click handler checks that tag to ignore taps on
	 * it.
	 */
	private ColorTextView footerView;
	/**
	 * Holds the paper from the most recent tap; its id goes into the launch bundle.
	 */
	private ExamSprintInfo mExamSprintInfo;
	/**
	 * Backing list for the adapter, cleared and refilled as a whole on each successful fetch.
	 */
	private List<ExamSprintInfo> mList;
	/**
	 * Shown on the Failed message and hidden on success or reload.
	 */
	private View mViewNetworkErro;
	private Button mReLoading;
	/** 订单状态 0表示未购买 1表示已购买 -1表示未加载或不可作答 **/
	private int orderState = -1;
	/** 价格 **/
	private double price = -1;
	/** 时间结束和开始 **/
	private Date endDate;
	/**
	 * Shared by every row: each getView call overwrites endDate and beginDate with that row's
	 * parsed times.
	 */
	private Date beginDate;
	// 顶部提示信息
	private ImageView mIvTip;
	/**
	 * Stays null until a successful fetch sets it; the handler loads the banner only when it is
	 * non-null.
	 */
	private String tipUrl = null;
	/** 网页地址 **/
	private String tipHref = "";
	/** 有效期 **/
	public String expireDesc;
	private String strHtml;
	/**
	 * Screen width in pixels, set in onCreate and used to scale the banner image.
	 */
	private int view_width;

	/**
	 * Order matters: view_width is read later by the banner callback, and initData needs the list
	 * view and dialog that findViewById creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_exam_bigdata);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		view_width = mDisplayMetrics.widthPixels;
		findViewById();
		initData();
		onItemClickListener();
	}

	/**
	 * 初始化控件
	 */
	private void findViewById()
	{
		// Shown before each fetch and dismissed by the handler on both success and failure.
		mMyDialog = new MyDialog(BigDataActivity.this, R.style.dialog, true);
		mMyDialog.setTextTip("正在加载,请稍后...");
		mSubjectListView = (ListView) findViewById(R.id.subject_list_view);
		footerView = new ColorTextView(this);
		footerView.setTextSize(14);
		footerView.setPadding(Utils.dip2px(this, 15), Utils.dip2px(this, 15),
				Utils.dip2px(this, 15), Utils.dip2px(this, 15));
		footerView.setColorResource(R.attr.new_wenzi_zhong);
		footerView.setTag("Footer");
		mIvTip = (ImageView) findViewById(R.id.iv_tip);
		// When extras exist but carry no DisplayTitle key, getString yields null, so the fixed
		// title is used only when there are no extras at all.
		if (getIntent().getExtras() != null)
		{
			setTitle(getIntent().getExtras().getString("DisplayTitle"));
		} else
		{
			setTitle("大数据专用");
		}
		mViewNetworkErro = (View) findViewById(R.id.include_network);
		mReLoading = (Button) findViewById(R.id.reLoading);
		mReLoading.setOnClickListener(this);
	}

	/**
	 * Re-renders rows so styling that depends on orderState is redrawn when the screen becomes
	 * visible again.
	 */
	@Override
	protected void onStart()
	{
		if (mExamPrintAdapter != null)
		{
			mExamPrintAdapter.notifyDataSetChanged();
		}
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Depends on the adapter that initData creates during onCreate.
		mExamPrintAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置ListView的OnItemClick事件
	 */
	private void onItemClickListener()
	{
		// Row taps: orderState 0 shows a purchase prompt, -1 (not yet loaded or not answerable)
		// does nothing, and any other value opens the tapped paper.
		mSubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
			{
				if (!"Footer".equals(view.getTag()))
				{
					if (orderState == 0)
					{
						MyToast.show(getApplicationContext(), "亲，请先购买~",
								Toast.LENGTH_SHORT);
					} else if (orderState == -1)
					{
						// 不可作答时不做处理
					} else
					{
						// postion indexes mList directly, which holds as long as the list view has
						// no header rows.
						mExamSprintInfo = mList.get(postion);
						Bundle bundle = new Bundle();
						bundle.putInt("SubjectID", ExamApplication
								.getAccountInfo().subjectId);
						bundle.putInt("PaperId", mExamSprintInfo.getPaperId());
						bundle.putString("DisplayTitle", "大数据班专用");
						bundle.putInt("ExamType", 35);
						bundle.putString("ParseMark", "PaperResult");

						// Subject 1 always opens the analysis screen; other subjects open the
						// paper screen when VersionConfig reports papers loaded, otherwise the
						// analysis screen.
						if (Utils.getCurrentSubjectId() == 1)
						{
							bundle.putBoolean("AnalysisModle", true);
							// Puts a string under the same "SubjectID" key, replacing the int put
							// above, since a Bundle keeps one value per key.
							bundle.putString("SubjectID", "" + ExamApplication
									.getAccountInfo().subjectId);
							bundle.putString("PaperID", "" + mExamSprintInfo
									.getPaperId());
							IntentUtil.startDisplayAnalysisActivity(
									BigDataActivity.this, bundle);
						} else
						{
							boolean res = VersionConfig.getPapersLoadedState();
							if (res)
							{
								IntentUtil.startDisplayPapersAcitvity(
										BigDataActivity.this, bundle);
							}else
							{
							bundle.putBoolean("AnalysisModle", true);
							bundle.putString("SubjectID", "" + ExamApplication
									.getAccountInfo().subjectId);
							bundle.putString("PaperID", "" + mExamSprintInfo
									.getPaperId());
							IntentUtil.startDisplayAnalysisActivity(
									BigDataActivity.this, bundle);
							}
							
						}

					}
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// The list and adapter are created here with no data, so the list starts empty until the
		// handler fills it.
		mList = new ArrayList<ExamSprintInfo>();
		mExamPrintAdapter = new ExamPrintAdapter();
		mSubjectListView.setAdapter(mExamPrintAdapter);
		// The dialog is shown before the task starts; only the handler dismisses it.
		mMyDialog.show();
		Utils.executeTask(new ExamSprintRunnable());
	}

	/**
	 * 加载顶部提示图片并按屏幕宽度显示
	 * 
	 * @param imageview
	 * @param url
	 */
	private void UrlCallBack(final ImageView imageview, String url)
	{
		// Loads the tipUrl field; the url parameter is not read.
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
						if (loadedImage != null)
						{
							int width = loadedImage.getWidth();
							int height = loadedImage.getHeight();
							// Keeps the aspect ratio at full screen width, e.g. view_width 1080
							// and a 720x240 image give 1080*240/720 = 360 pixels high.
							int view_height = (int) ((float) (view_width * height) / (float) width);
							imageview.setVisibility(View.VISIBLE);
							// Callers pass mIvTip as imageview, so these params belong to the same
							// view that gets the bitmap.
							ViewGroup.LayoutParams layoutParams = mIvTip
									.getLayoutParams();
							layoutParams.width = view_width;
							layoutParams.height = view_height;
							Drawable background = new BitmapDrawable(
									loadedImage);
							background
									.setBounds(new Rect(0, 0, view_width,
											view_height));
							imageview.setBackgroundDrawable(background);
							imageview.setLayoutParams(layoutParams);
							mIvTip.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// The click is handed to TouristManager, which decides whether
									// to invoke the listener below.
									TouristManager
											.onClick(
													BigDataActivity.this,
													1,
													5,
													new TouristManager.ClickListener()
													{
														@Override
														public void onClick()
														{
															// The web page opens only while orderState is not 1,
															// i.e. before purchase or before loading.
															if (orderState != 1)
															{
																AdIntentType type = new AdIntentType();
																// MessageFormat replaces the {0}, {1} and {2}
																// placeholders in tipHref with the subject id, user
																// name and password.
																type.adUrl = MessageFormat
																		.format(
																				tipHref,
																				ExamApplication
																						.getAccountInfo().subjectId,
																				ExamApplication
																						.getAccountInfo().userName,
																				ExamApplication
																						.getAccountInfo().password);
																type.displayTitle = ExamApplication
																		.getAccountInfo().displayTitle;
																type.subjectId = ExamApplication
																		.getAccountInfo().subjectId;
																Intent intent = new Intent();
																intent.putExtra(
																		"Type",
																		"BigData");
																intent.putExtra(
																		"Url",
																		type.adUrl);
																intent.setClass(
																		BigDataActivity.this,
																		WebviewActivity.class);
																// Uses Sucess as the request code; onActivityResult
																// matches it to refetch after the page closes.
																startActivityForResult(
																		intent,
																		Sucess);
																overridePendingTransition(
																		R.anim.animation_right_in,
																		R.anim.animation);
															}
														}
													});
								}
							});
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{

					}
				});

	}

	/** handler信息 **/
	private final int Sucess = 0x111;
	/**
	 * Message code for a failed fetch; Sucess serves both as the success message code and as the
	 * web page's request code.
	 */
	private final int Failed = 0x222;
	/**
	 * Created during activity construction, so it is bound to the main thread's looper and is the
	 * only path by which the background fetch touches views.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case Sucess:
				mMyDialog.dismiss();
				mViewNetworkErro.setVisibility(View.GONE);

				@SuppressWarnings("unchecked")
				List<ExamSprintInfo> mExamSprintList = (List<ExamSprintInfo>) msg.obj;
				// An empty or null list hides the list view; the error view stays hidden because
				// the fetch itself succeeded.
				if (mExamSprintList == null || mExamSprintList.size() == 0)
				{
					mSubjectListView.setVisibility(View.GONE);
				} else
				{
					mSubjectListView.setVisibility(View.VISIBLE);
				}
				if (tipUrl != null)
				{
					UrlCallBack(mIvTip, tipUrl);
				}
				// The expiry text is only set when the server returned a non-empty value,
				// otherwise the footer keeps its previous text.
				if (expireDesc != null && !"".equals(expireDesc))
				{// 有效期
					footerView.setText("有效期至：" + expireDesc);
				}
				// Clearing and refilling the existing list object keeps the adapter's reference
				// valid.
				mList.clear();
				mList.addAll(mExamSprintList);
				mExamPrintAdapter.notifyDataSetChanged();
				break;
			// Reached on a non-1 MsgCode, a JSON error or any exception in the runnable.
			case Failed:
				mSubjectListView.setVisibility(View.GONE);
				mViewNetworkErro.setVisibility(View.VISIBLE);
				mMyDialog.dismiss();
				MyToast.show(BigDataActivity.this, "大数据试卷列表加载失败",
						Toast.LENGTH_LONG);
				break;
			}
		}

	};

	/**
	 * 获取大数据试卷列表
	 * 
	 */
	class ExamSprintRunnable implements Runnable
	{

		/**
		 * Runs off the main thread and writes orderState, price, tipHref, expireDesc, tipUrl and
		 * strHtml there before posting the message.
		 */
		@Override
		public void run()
		{
			HttpDownload m = null;
			String url = getExamSprintURL();
			try
			{
				m = new HttpDownload(url);
				String content = m.getContent();
				JSONObject jsonObject = new JSONObject(content);
				// optInt yields 0 for a missing MsgCode, so an absent code is treated as failure.
				if (jsonObject.optInt("MsgCode") == 1)
				{// 返回1表示获取成功

					// getInt, getDouble and getString throw when a key is missing, which jumps to
					// the catch block and sends Failed.
					orderState = jsonObject.getInt("OrderState");
					price = jsonObject.getDouble("Price");
					tipHref = jsonObject.getString("TipHref");
					expireDesc = jsonObject.getString("ExpireDesc");
					tipUrl = jsonObject.getString("TipUrl");
					strHtml = jsonObject.getString("StrHtml");
					// optJSONArray returns null when Papers is absent; the length call below then
					// throws, and the catch block reports Failed.
					JSONArray jsonArray = jsonObject.optJSONArray("Papers");
					List<ExamSprintInfo> listCache = new ArrayList<ExamSprintInfo>();
					// Each paper is read with opt getters, so missing fields become 0 or an empty
					// string instead of failing.
					for (int i = 0; i < jsonArray.length(); i++)
					{
						ExamSprintInfo examSprintInfo = new ExamSprintInfo();
						JSONObject jsonObjectPaers = jsonArray.getJSONObject(i);
						examSprintInfo.setAreaId(jsonObjectPaers
								.optInt("AreaId"));
						examSprintInfo.setAverage(jsonObjectPaers
								.optInt("Average"));
						examSprintInfo.setDifficultyFactor(jsonObjectPaers
								.optString("DifficultyFactor"));
						examSprintInfo.setExamDuration(jsonObjectPaers
								.optString("ExamDuration"));
						examSprintInfo.setExamUserCount(jsonObjectPaers
								.optInt("ExamUserCount"));
						examSprintInfo.setFinishCount(jsonObjectPaers
								.optInt("FinishCount"));
						examSprintInfo.setIsGenerate(jsonObjectPaers
								.optInt("IsGenerate"));
						examSprintInfo.setIsRecommend(jsonObjectPaers
								.optInt("IsRecommend"));
						examSprintInfo.setPaperId(jsonObjectPaers
								.optInt("PaperId"));
						examSprintInfo.setPrice(jsonObjectPaers
								.optInt("Price"));
						examSprintInfo.setQuestionsCount(jsonObjectPaers
								.optInt("QuestionsCount"));
						examSprintInfo.setScore(jsonObjectPaers
								.optString("Score"));
						examSprintInfo.setSubjectId(jsonObjectPaers
								.optInt("SubjectId"));
						examSprintInfo.setUnFinishCount(jsonObjectPaers
								.optInt("UnFinishCount"));
						examSprintInfo.setPaperName(jsonObjectPaers
								.optString("PaperName"));
						examSprintInfo.setOrderState(jsonObjectPaers
								.optInt("OrderState"));
						examSprintInfo.setExamPaperType(jsonObjectPaers
								.optInt("ExamPaperType"));
						// Begin and end times come from the formatted date strings that getView
						// later parses with yyyy-MM-dd HH:mm:ss.
						examSprintInfo.setBeginTime(jsonObjectPaers
								.optString("ShowDateFormat"));
						examSprintInfo.setEndTime(jsonObjectPaers
								.optString("ExpireDateFormat"));
						listCache.add(examSprintInfo);
					}
					// The freshly built list goes to the handler in msg.obj rather than touching
					// mList from this thread.
					Message msg = new Message();
					msg.what = Sucess;
					msg.obj = listCache;
					mHandler.sendMessage(msg);
				} else
				{
					mHandler.sendEmptyMessage(Failed);
				}

			} catch (Exception e)
			{
				e.printStackTrace();
				mHandler.sendEmptyMessage(Failed);
			}

		}

		/**
		 * 获取大数据试卷列表url
		 * 
		 * @return
		 */
		private String getExamSprintURL()
		{
			// Fills the URL string resource's format placeholders with the account's user id and
			// subject id, in that order.
			String url = String.format(getString(R.string.url_exam_bigdata),
					ExamApplication.getAccountInfo().userId,
					ExamApplication.getAccountInfo().subjectId);
			return url;
		}
	}

	/**
	 * 试卷列表适配器
	 * 
	 * 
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

		/**
		 * Standard holder recycling: views are inflated and looked up once, then reused through
		 * the tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ExamSprintInfo examSprintInfo = mList.get(position);
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(BigDataActivity.this)
						.inflate(R.layout.new_adapter_simulation_item, null);
				viewHolder.TvTitle = (ColorTextView) convertView
						.findViewById(R.id.text_title);
				viewHolder.TextDifficulty = (TextView) convertView
						.findViewById(R.id.text_difficulty);
				viewHolder.TvExcise = (ColorTextView) convertView
						.findViewById(R.id.tv_excise);
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			@SuppressWarnings("unused")
			String FinishCount = examSprintInfo.getFinishCount() + "";// 完成量
			@SuppressWarnings("unused")
			String UnFinishCount = examSprintInfo.getUnFinishCount() + "";// 未做量
			// 已购买时点亮
			if (orderState == 1)
			{
				// Purchased styling applies only when orderState is exactly 1; 0 and -1 both get
				// the disabled look.
				viewHolder.TvExcise.setDrawTop(R.attr.new_btn_practice_normal);
				viewHolder.TvTitle.setColorResource(R.attr.new_wenzi_shen);
			} else
			{
				viewHolder.TvTitle.setColorResource(R.attr.new_wenzi_zhong);
				viewHolder.TvExcise.setDrawTop(R.attr.new_btn_practice_disable);
			}
			// A ParseException is only logged, so endDate and beginDate keep whatever the previous
			// row set.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try
			{
				endDate = sdf.parse(examSprintInfo.getEndTime());
				beginDate = sdf.parse(examSprintInfo.getBeginTime());
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			String strDifficulty = "难度:"
					+ examSprintInfo.getDifficultyFactor();
			viewHolder.TvTitle.setText(examSprintInfo.getPaperName());
			viewHolder.TextDifficulty.setText(strDifficulty);
			// A new listener is bound on every getView call so it captures this row's paper
			// instead of the recycled row's old one.
			viewHolder.TvExcise.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					// Same gating as the row tap, but a permitted tap always opens the paper
					// screen, never the analysis screen.
					if (orderState == 0)
					{
						MyToast.show(getApplicationContext(), "请先购买",
								Toast.LENGTH_SHORT);
					} else if (orderState == -1)
					{
						// 不可作答时不做处理
					} else
					{
						mExamSprintInfo = examSprintInfo;
						
							Bundle bundle = new Bundle();
							bundle.putInt("SubjectID", ExamApplication
									.getAccountInfo().subjectId);
							bundle.putInt("PaperId", mExamSprintInfo
									.getPaperId());
							bundle.putString("DisplayTitle", "大数据班专用试卷");
							bundle.putInt("ExamType", 35);
							bundle.putString("ParseMark", "PaperResult");
							IntentUtil.startDisplayPapersAcitvity(
									BigDataActivity.this, bundle);
						
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * 静态布局元素
	 */
	class ViewHolder
	{
		ColorTextView TvTitle;
		TextView TextDifficulty;
		ColorTextView TvExcise;
	}

	/**
	 * 是否存在已购买的试卷
	 * 
	 * @return 1表示存在，0表示不存在
	 */
	private int getOrderPaperState()
	{
		// Returns 1 as soon as any paper carries its own order state 1, else 0; an empty list
		// gives 0.
		int state = 1;
		for (int i = 0; i < mList.size(); i++)
		{
			ExamSprintInfo pprintInfo = mList.get(i);
			if (pprintInfo.getOrderState() == 1)
			{
				return state;
			}
		}
		state = 0;
		return state;
	}

	/**
	 * 将数字补足两位并以红色html显示
	 * 
	 * @param str
	 * @return String
	 */
	public String getStr(long str)
	{
		// Pads to two digits, e.g. 5 becomes "<font color='#FF0000'>05</font>" while 12 stays "12"
		// inside the same tag.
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
		// Only the reload button is registered with this listener.
		switch (v.getId())
		{
		case R.id.reLoading:
			onReLoading();
			break;
		default:
			break;
		}
	}

	/**
	 * 重新加载
	 */
	private void onReLoading()
	{
		// Hides the error view and shows the dialog before restarting the same fetch as initData.
		mViewNetworkErro.setVisibility(View.GONE);
		mMyDialog.show();
		Utils.executeTask(new ExamSprintRunnable());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Refetches so order state and the list reflect any purchase made on the web page.
		if (requestCode == Sucess)
		{// 网页返回后刷新列表
			Utils.executeTask(new ExamSprintRunnable());
		}
	}
}
