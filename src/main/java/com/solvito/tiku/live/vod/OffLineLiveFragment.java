/*
 * Shows a paged list of recorded class replays for one course and opens a chosen replay, either
 * from a locally downloaded file or by asking the VodSite SDK for an online playback object. A
 * background OnLineLiveRunnable fetches and parses a page, then posts the result to mHandler,
 * which updates the shared list, the adapter and the pull-to-refresh mode on the handler's thread.
 * Row taps pass through an agreement gate and then StartVodVideo, which saves the chosen section's
 * details in fields so the asynchronous onVodObject callback can start the player with them. init
 * must be called before the fragment first becomes visible, because onFirstUserVisible builds all
 * list state and the request URL uses the course id.
 */
package com.solvito.tiku.live.vod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.newer.tiku.test_activity.WebviewActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.info.SignedAgreementInfo;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.CustomToast;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OffLineLiveFragment extends BaseFragment implements VodSite.OnVodListener {

	/**
	 * Header text that shows the total replay count reported by the server.
	 */
	private TextView live_tittle;

	private MyPullToRefreshListView mPullToRefreshListView;
	/**
	 * Rows shown by the adapter; created in initData, then cleared and refilled on a first-page
	 * load and appended to on a next-page load.
	 */
	private List<ClassCourseInfo> mClassCourseInfos;
	private OnLineLiveAdapter mOnLineLiveAdapter;
	/**
	 * Paging state: the page index decides which page is requested next, and the total sum decides
	 * whether pull-up stays enabled; each successful fetch replaces it with the parsed one.
	 */
	private PageModelInfo mPageModelInfo;
	private MyDialog dialog;
	private VodSite vodSite;
	private TextView live_download;
	/**
	 * These section fields, the default-video flag and mMasterId are set by StartVodVideo and read
	 * later by onVodObject, so they always describe the most recently tapped row.
	 */
	protected String currentSectionid;
	protected String currentTeacherId;
	protected String currentLectureUrl;
	private DatabaseUtil baseUtil;
	private String mCourseId;
	private String title;
	private boolean defalutViode = false;
	private SignedAgreementInfo mSignedAgreementInfo = null;

	/**
	 * Distinct message codes that tell mHandler whether a fetch replaced the list, failed or
	 * appended a further page.
	 */
	final private int Success = 273;
	final private int Failed = 0x222;
	final private int Success_Next = 819;
	/**
	 * Handler bound to the looper of the thread that constructs the fragment, so list and view
	 * updates posted from the worker happen on that thread; every message hides the loading view
	 * first.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			showHideLoading(false);
			switch (msg.what) {
			case Success:
				mPullToRefreshListView.onRefreshComplete();
				List<ClassCourseInfo> tempList = (List<ClassCourseInfo>) msg.obj;
				// The title uses the server's total, not the size of the loaded list.
				live_tittle.setText(mPageModelInfo.getTotalSum() + "堂回放");
				if (tempList != null && tempList.size() > 0) {
					mClassCourseInfos.clear();
					mClassCourseInfos.addAll(tempList);
					mOnLineLiveAdapter.notifyDataSetChanged();
					showContentView(true);
				} else {
					showHideEmpty(true, "暂无回放列表", null);
				}
				// Pull-up stays enabled only while fewer rows are loaded than the server total;
				// for example, with a total of 25 and 10 loaded the mode is BOTH, and once all 25
				// are loaded only pull-down remains.
				if (mClassCourseInfos.size() >= mPageModelInfo.getTotalSum()) {
					mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
				} else {
					mPullToRefreshListView.setMode(Mode.BOTH);
				}
				mOnLineLiveAdapter.notifyDataSetChanged();
				break;

			case Failed:
				mPullToRefreshListView.onRefreshComplete();
				// With nothing shown yet, a failure shows the empty view with a retry that
				// restarts from a fresh PageModelInfo; with rows already shown it keeps them and
				// only shows a toast.
				if (mClassCourseInfos == null || mClassCourseInfos.size() == 0) {
					showHideEmpty(true, "", new OnFragmentClick() {
						
						@Override
						public void onClick() {
							mPageModelInfo = new PageModelInfo();
							Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo, false));
						}
					});
				} else {
					MyToast.show(getActivity(), "加载数据失败", 100);

				}
				break;
			case Success_Next:
				mPullToRefreshListView.onRefreshComplete();
				List<ClassCourseInfo> listnext = (List<ClassCourseInfo>) msg.obj;
				// A further page is appended without clearing, so rows from earlier pages stay in
				// place.
				mClassCourseInfos.addAll(listnext);
				if (mClassCourseInfos.size() >= mPageModelInfo
						.getTotalSum()) {
					mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
				} else {
					mPullToRefreshListView.setMode(Mode.BOTH);
				}
				mOnLineLiveAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	private int mMasterId=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is handed to BaseFragment through setContentView, and the view
		// returned is the one from super.onCreateView, not this inflated one.
		View view = inflater.inflate(R.layout.new_fragment_online_live, null);
		setContentView(view);
		initView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initView(View view) {
		live_tittle = (TextView) view.findViewById(R.id.live_tittle);
		mPullToRefreshListView = (MyPullToRefreshListView) view
				.findViewById(R.id.list);
		// Progress dialog shown while the SDK resolves an online replay; onVodObject and onVodErr
		// dismiss it.
		dialog = new MyDialog(getActivity(), R.style.dialog);
		dialog.setTextTip("正在进入，请稍后...");

		live_download = (TextView) view.findViewById(R.id.live_download);
		live_download.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFirstUserVisible() {
		// Order matters: initData creates the list, adapter and PageModelInfo that the refresh
		// listener and the first fetch use.
		initData();
		onRefreshScrollViewListener();
		showHideLoading(true);
		Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo, false));
	}

	/**
	 * Stores the course id for the request URL and download screen and the title for the download
	 * screen; useType is not stored.
	 */
	public void init(String courseid, int useType, String Title) {
		mCourseId = courseid;
		title = Title;
	}

	private void initData() {

		// The fragment registers itself as the SDK listener, so getVodObject results arrive in
		// onVodObject or onVodErr.
		vodSite = new VodSite(getActivity());
		vodSite.setVodListener(this);
		mClassCourseInfos = new ArrayList<ClassCourseInfo>();
		mOnLineLiveAdapter = new OnLineLiveAdapter();
		mPullToRefreshListView.setAdapter(mOnLineLiveAdapter);
		mPageModelInfo = new PageModelInfo();
		live_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetConnected(getActivity())) {
					CustomToast.show(getActivity(), "请检查您的网络 ~");
				} else {
					// The download screen opens only after at least one replay has loaded and the
					// network is up.
					if (mClassCourseInfos.size() == 0) {
						CustomToast.show(getActivity(), "暂无回放数据 ~");
					} else {
						Intent intent5 = new Intent(getActivity(),
								LiveLoadActivity.class);
						intent5.putExtra("name", title);
						intent5.putExtra("CourseId", mCourseId);
						startActivity(intent5);
					}
				}
			}
		});
		baseUtil = new DatabaseUtil(getActivity());

	}

	private void onRefreshScrollViewListener() {
		mPullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ColorListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ColorListView> refreshView) {
						// Pull-down discards the current paging state so the request starts again
						// from a fresh PageModelInfo, and the result replaces the list.
						mPageModelInfo = new PageModelInfo();
						Utils.executeTask(new OnLineLiveRunnable(
								mPageModelInfo, false));

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ColorListView> refreshView) {
						// Pull-up reuses the paging state saved by the last successful fetch, so
						// it asks for the page after the last one loaded and appends the result.
						Utils.executeTask(new OnLineLiveRunnable(
								mPageModelInfo, true));
					}
				});
	}

	class OnLineLiveRunnable implements Runnable {

		PageModelInfo pageModelInfo;
		boolean isPullNext;

		public OnLineLiveRunnable(PageModelInfo pm, boolean isPullNext) {
			this.pageModelInfo = pm;
			this.isPullNext = isPullNext;
		}

		@Override
		public void run() {
			// The work is skipped when the fragment is detached, since getActivity is needed to
			// build the URL.
			if(isAdded()){
			// The request asks for the page after the current index; with an index of 2 it
			// requests page 3.
			int num = pageModelInfo.getCurrentPageIndex() + 1;
			String httpUrl = String.format(getActivity().getString(
					R.string.url_Webcast_offline), num , mCourseId);

			try {
				HttpDownload httpDownload = new HttpDownload(httpUrl);
				String content = httpDownload.getContent();
				
				Log.v("onLineLiveFragment", "content :: " + content);
				ClassCourseLiveParser classCourseLiveParser = new ClassCourseLiveParser();
				HashMap<String, Object> hashMap = classCourseLiveParser
						.parser(content);
				// A null parse result counts as failure, the same as any exception thrown by the
				// download or parsing.
				if (hashMap == null) {
					mHandler.sendEmptyMessage(Failed);
				} else {
					// The shared paging state is replaced before the message is sent, so the
					// handler compares the list size with the new total.
					mPageModelInfo = (PageModelInfo) hashMap
							.get("PageModelInfo");
					List<ClassCourseInfo> classCourseInfosCache = (List<ClassCourseInfo>) hashMap
							.get("listClassCourseInfo");
					Message msg = new Message();
					msg.obj = classCourseInfosCache;
					if (isPullNext) {
						msg.what = Success_Next;
					} else {
						msg.what = Success;
					}
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(Failed);
			}
			}
		}
	}

	public void setSignedAgreementInfo(SignedAgreementInfo pSignedAgreementInfo) {
		mSignedAgreementInfo = pSignedAgreementInfo;
	}

	/**
	 * Adapter over mClassCourseInfos; it has no data of its own, so every list change must be
	 * followed by notifyDataSetChanged.
	 */
	class OnLineLiveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mClassCourseInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mClassCourseInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, so ids are not stable when the list is refilled.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// Row views are recycled: child views are found once and kept in a ViewHolder tag, and
			// all texts and click listeners are set again on every call so a reused row never
			// keeps the previous item's data.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_offline_live_item, null);
				viewHolder = new ViewHolder();
				viewHolder.im_state = (ImageView) convertView
						.findViewById(R.id.im_state);
				viewHolder.tv_Section_Time = (TextView) convertView
						.findViewById(R.id.tv_Section_Time);
				viewHolder.Teacher_Section = (TextView) convertView
						.findViewById(R.id.Teacher_Section);
				viewHolder.rating_course_teacher = (RatingBar) convertView
						.findViewById(R.id.rating_course_teacher);
				viewHolder.StarValue = (TextView) convertView
						.findViewById(R.id.StarValue);
				viewHolder.tv_people_number = (TextView) convertView
						.findViewById(R.id.tv_people_number);
				viewHolder.tv_jiangyi = (TextView) convertView
						.findViewById(R.id.tv_jiangyi);
				viewHolder.rl_main = (RelativeLayout) convertView
						.findViewById(R.id.re_main);
				viewHolder.lin_evaluation_go = (LinearLayout) convertView
						.findViewById(R.id.lin_evaluation_go);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Captured as final so each listener acts on the row it was bound for, not on whatever
			// item the view shows later.
			final ClassCourseInfo classCourseInfo = mClassCourseInfos
					.get(position);
			viewHolder.tv_Section_Time.setText(classCourseInfo.getSectionTime());
			viewHolder.Teacher_Section.setText(classCourseInfo.getTeacherName()
					+ " - " + classCourseInfo.getSectionName());
			viewHolder.rating_course_teacher.setRating(classCourseInfo
					.getStarNum());
			viewHolder.tv_people_number.setText(classCourseInfo
					.getEvaluationNum() + "人");
			viewHolder.StarValue.setText(classCourseInfo.getEvaluationVal()
					+ "分");
			viewHolder.lin_evaluation_go
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent4 = new Intent(getActivity(),
									SectionEvaluationListActivity.class);
							Bundle bundle5 = new Bundle();
							bundle5.putString("Sectionid",
									classCourseInfo.getSectionId());
							bundle5.putString("TeacherId",
									classCourseInfo.getTeacherId());
							intent4.putExtras(bundle5);
							startActivity(intent4);
						}
					});
			viewHolder.tv_jiangyi
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (!Utils.isNetConnected(getActivity())) {
								CustomToast.show(getActivity(), "请检查您的网络 ~");
							} else {
								Intent intent = new Intent(getActivity(),
										HandoutLookActivity.class);
								intent.putExtra("HandloutUrl",
										classCourseInfo.getLectureUrl());
								intent.putExtra("Tittle",
										classCourseInfo.getSectionName());
								startActivity(intent);
							}
						}
					});
			viewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Agreement gate: with no agreement info, or with the agreement already
					// signed, the replay plays at once; otherwise a first tap offers one trial and
					// later taps only offer signing.
					if ((mSignedAgreementInfo != null)
							&& (!mSignedAgreementInfo.HadSignedAgreement)) {
						if (!ExamApplication
								.getXiyieState(mSignedAgreementInfo.WebcastCourseId)) {
							ShowXiyieFirstDialog(classCourseInfo);
						} else {
							ShowXiyieQStDialog();
						}
					} else {
						StartVodVideo(classCourseInfo);
					}
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		ImageView im_state;
		TextView tv_Section_Time;
		TextView Teacher_Section;
		RatingBar rating_course_teacher;
		TextView StarValue;
		TextView tv_people_number;
		TextView tv_jiangyi;
		RelativeLayout rl_main;
		LinearLayout lin_evaluation_go;
	}

	/**
	 * Builds the SDK login parameters from the row's domain, back room number and replay password
	 * plus the current account.
	 */
	protected InitParam getInitParams(ClassCourseInfo classCourseInfo) {
		InitParam initParam = new InitParam();
		initParam.setDomain(classCourseInfo.getDomain());
		initParam.setNumber(classCourseInfo.getBackRoomNumber());
		initParam.setVodPwd(classCourseInfo.getVodPassword());
		String nickName = ExamApplication.getAccountInfo().nickName;
		// An empty nickname falls back to the account's user name.
		if ("".equals(nickName)) {
			nickName = ExamApplication.getAccountInfo().userName;
		}
		boolean b = Utils.isPhone1(nickName);
		// When Utils.isPhone1 accepts the name, its middle is masked: characters 0 to 2 are kept,
		// four asterisks follow, then characters 7 to 10, so an 11-character number keeps its
		// first three and last four characters; a shorter name throws and is caught, leaving the
		// name unmasked.
		if (b) {
			try {
				nickName = nickName.substring(0, 3) + "****"
						+ nickName.substring(7, 11);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		initParam.setNickName(nickName);
		// A registered mobile that does not parse as a long leaves the user id unset instead of
		// failing the request.
		try {
			initParam.setUserId(Long.parseLong(ExamApplication.getRegMobile()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		initParam.setServiceType(ServiceType.ST_CASTLINE);
		return initParam;
	}

	/**
	 * Plays a downloaded copy when the local database holds a path for this back room number and
	 * the file exists; otherwise it resolves the replay online through the SDK.
	 */
	private void StartVodVideo(final ClassCourseInfo classCourseInfo) {
		mMasterId = classCourseInfo.masterId;
		currentSectionid = classCourseInfo.getSectionId();
		currentTeacherId = classCourseInfo.getTeacherId();
		currentLectureUrl = classCourseInfo.getLectureUrl();
		defalutViode = classCourseInfo.isDefaultShowVedio();
		LiveVod liveVod=	baseUtil.queryByNumber(classCourseInfo.getBackRoomNumber());
		if (liveVod != null && liveVod.localPath != null
				&& !"".equals(liveVod.localPath)) {
			final String path = liveVod.localPath;
			File file = new File(path);
			// The stored path points to a missing file: the database entry is cleared, a delete
			// broadcast is sent with the replay's id, and playback falls back to the online
			// request.
			if (!file.exists()) {
				MyToast.show(getActivity(), "本地视频文件不存在", 0);
				ArrayList<String> vodlist = new ArrayList<String>();
				if (liveVod != null) {
					liveVod.status = "";
					liveVod.localPath = "";
					baseUtil.UpdateVodId(liveVod, liveVod.vodid);
				}
				vodlist.add(liveVod.vodid);
				Intent intent = new Intent(
						"com.solvito.WNKshiyeDW.tiku.live.vod.delete");
				intent.putStringArrayListExtra("vodlist", vodlist);
				getActivity().sendBroadcast(intent);
				dialog.show();
				vodSite.getVodObject(getInitParams(classCourseInfo));
			} else {
				Intent intent0 = new Intent(getActivity(),
						PlayerSingleVodActivity.class);
				intent0.putExtra("play_path", path);// 播放视频路径;
				intent0.putExtra("Sectionid", currentSectionid);
				intent0.putExtra("TeacherId", currentTeacherId);
				intent0.putExtra("LectureUrl", currentLectureUrl);
				intent0.putExtra("DefaultShowVedio", defalutViode);
				intent0.putExtra("masterId", classCourseInfo.masterId);
				startActivity(intent0);
			}
		} else {
			dialog.show();
			vodSite.getVodObject(getInitParams(classCourseInfo));
		}
	}
	
	
	// 协议弹框
	private void ShowXiyieFirstDialog(final ClassCourseInfo classCourseInfo) {
		DialogUtils dialogUtils = new DialogUtils(getActivity(), 2,
				"为保证你的权益请签署协议<br>你有1次试听机会", new String[] { "试听", "签署" }, true,
				new OnDialogListener() {
					@Override
					public void onRightButton() {
						Intent xieyiintent = new Intent();
						xieyiintent.setClass(getActivity(),
								WebviewActivity.class);
						xieyiintent.putExtra("Type", "xieyi");
						xieyiintent.putExtra("Url",
								mSignedAgreementInfo.AgreementUrl);
						xieyiintent.putExtra("WebcastCourseId",
								mSignedAgreementInfo.WebcastCourseId);
						startActivity(xieyiintent);
					}

					@Override
					public void onLeftButton() {
						// The replay starts before the trial is recorded, so the next tap on any
						// row of this webcast course shows the second dialog instead.
						StartVodVideo(classCourseInfo);
						ExamApplication
								.setXiyieState(mSignedAgreementInfo.WebcastCourseId);
					}
				});
		dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
		dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
	}

	/**
	 * Dialog shown once the trial is used: it only offers the agreement page, and the left button
	 * does nothing, so no replay can start from it.
	 */
	private void ShowXiyieQStDialog() {
		DialogUtils dialogUtils = new DialogUtils(getActivity(), 2,
				"试听课程还不错吧<br>签署协议解锁全部课程吧", new String[] { "稍后", "签署" },
				true, new OnDialogListener() {
					@Override
					public void onRightButton() {
						Intent xieyiintent = new Intent();
						xieyiintent.setClass(getActivity(),
								WebviewActivity.class);
						xieyiintent.putExtra("Type", "xieyi");
						xieyiintent.putExtra("Url",
								mSignedAgreementInfo.AgreementUrl);
						xieyiintent.putExtra("WebcastCourseId",
								mSignedAgreementInfo.WebcastCourseId);
						startActivity(xieyiintent);
					}

					@Override
					public void onLeftButton() {

					}
				});
		dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
		dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
	}

	/**
	 * Listener method left empty; this fragment reacts only to onVodObject and onVodErr.
	 */
	@Override
	public void onVodDetail(VodObject arg0) {

	}

	@Override
	public void onVodErr(final int errCode) {
		if (this.isAdded()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (dialog != null)
						dialog.dismiss();
					String errMsg = getErrMsg(errCode);
					// Codes that getErrMsg does not map give an empty string, so no toast appears
					// for them.
					if (!"".equals(errMsg)) {
						Toast.makeText(getActivity(), errMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	}

	/**
	 * Maps SDK error codes to user messages; any code not listed returns the empty string.
	 */
	private String getErrMsg(int errCode) {
		String msg = "";

		switch (errCode) {
		case -106:
			msg = "请检查填写的serviceType";
			break;
		case -105:
			msg = "数据过期";
			break;
		case -104:
			msg = "无网络请检查网络连接";
			break;

		case -103:
			msg = "站点不可用";
			break;

		case -101:
			msg = "超时";
			break;

		case -100:
			msg = "domain 不正确";
			break;
		case 14:
			msg = "调用getVodObject失败";
			break;
		case 15:
			msg = "点播编号不存在或点播不存在";
			break;
		case 16:
			msg = "点播密码错误";
			break;
		case 17:
			msg = "登录帐号或登录密码错误";
			break;
		case 18:
			msg = "不支持移动设备";
			break;
		case -107:
			msg = "请检查参数";
			break;
		default:
			break;
		}
		return msg;
	}

	@Override
	public void onVodObject(final String vod) {
		if (!this.isAdded()) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The dialog is dismissed before the second attachment check so it does not stay
				// open if the fragment detached while the callback was queued.
				dialog.dismiss();
				if (!isAdded()) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						PlayerSingleVodActivity.class);
				intent.putExtra("play_param", vod);
				intent.putExtra("Sectionid", currentSectionid);
				intent.putExtra("TeacherId", currentTeacherId);
				intent.putExtra("LectureUrl", currentLectureUrl);
				intent.putExtra("DefaultShowVedio", defalutViode);
				intent.putExtra("masterId", mMasterId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Chat and Q&A history callbacks are part of VodSite.OnVodListener and are not used by this
	 * fragment.
	 */
	@Override
	public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2,
			boolean arg3) {
	}

	@Override
	public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2,
			boolean arg3) {
	}
}
