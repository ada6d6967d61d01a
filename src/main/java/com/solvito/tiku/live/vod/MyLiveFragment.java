/*
 * Shows the user's purchased courses in a pull-to-refresh list, loaded page by page from a web
 * service. Each load runs a MyLiveRunnable through Utils.executeTask. The runnable fetches and
 * parses JSON off the UI thread, updates the shared mPageModelInfo from the response's Pager
 * object and posts the parsed list to mHandler. The handler replaces or appends to mAllLiveList,
 * enables or disables pull-up by comparing the list size with the total, and refreshes
 * MyLiveAdapter. initData must run before the first load because it creates the list, adapter and
 * page model that the handler and runnable use.
 */
package com.solvito.tiku.live.vod;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.newer.tiku.test_activity.MailAddressActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLiveFragment extends BaseFragment implements View.OnClickListener{
	private MyPullToRefreshListView mPullToRefreshListView;
	private MyLiveAdapter mMyLiveAdapter;
	private List<MyLiveInfo> mAllLiveList;
	/**
	 * Message codes for mHandler. Success replaces the list with a first page, Success_Next
	 * appends a later page, and Failed covers a MsgCode other than 1 and any exception in the
	 * runnable.
	 */
	private final int Success = 0x111;
	private final int Failed = 0x222;
	private final int Success_Next = 0x333;
	private RelativeLayout mReSearch;
	/**
	 * Paging state shared by every load. The runnable overwrites its index, page count and total
	 * from each response, and pull-down refresh or retry replaces it with a new instance.
	 */
	private PageModelInfo mPageModelInfo;
	/**
	 * Course last tapped in the list. The address dialog's buttons read it, so the row click sets
	 * it before ShowAdressDialog is called.
	 */
	private MyLiveInfo mMyLiveInfo;
	

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment. The runnable posts here so that list and view updates happen on
	 * that thread, not the worker.
	 */
	private Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every outcome hides the loading indicator before branching.
			showHideLoading(false);
			switch(msg.what){
			case Success :
				mPullToRefreshListView.onRefreshComplete();
				List<MyLiveInfo> myLiveList = (List<MyLiveInfo>)msg.obj;
				// A first page with no courses shows the empty message instead of the list, and
				// mAllLiveList is left as it was.
				if(myLiveList != null && myLiveList.size() > 0 ){
					mAllLiveList.clear();
					mAllLiveList.addAll(myLiveList);
					showContentView(true);
				}else{
					showHideEmpty(true, "您还没有购买任何课程哦~", null);
				}
				
				// Pull-up is offered only while more items exist. With TotalSum 25 and 10 items
				// loaded the mode is BOTH; once the third page brings the count to 25 it becomes
				// PULL_FROM_START.
				if(mAllLiveList.size() >= mPageModelInfo.getTotalSum()){
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mMyLiveAdapter.notifyDataSetChanged();
				break;
			case Failed :
				mPullToRefreshListView.onRefreshComplete();
				// If nothing is shown yet, the failure replaces the screen with a retry view whose
				// click reloads from a new PageModelInfo. If items are already shown, they stay
				// and only a toast appears.
				if(mAllLiveList == null || mAllLiveList.size() == 0){
					showHideEmpty(true, "", new OnFragmentClick() {
						
						@Override
						public void onClick() {
							showHideLoading(true);
							mPageModelInfo = new PageModelInfo();
							Utils.executeTask(new MyLiveRunnable(mPageModelInfo, false));
						}
					});
				}else{
					MyToast.show(getActivity(), "加载数据失败", 100);
				}
				break;
			case Success_Next:
				mPullToRefreshListView.onRefreshComplete();
				List<MyLiveInfo> myNextLiveList = (List<MyLiveInfo>)msg.obj;
				// Later pages are appended without an empty check, so a page of zero items leaves
				// the list unchanged.
				mAllLiveList.addAll(myNextLiveList);
				if(mAllLiveList.size() >= mPageModelInfo.getTotalSum()){
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mMyLiveAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is handed to BaseFragment through setContentView, and the view returned is
		// the one built by the superclass.
		View view = inflater.inflate(R.layout.fragment_my_live_vod, null);
		
		setContentView(view);
		
		initView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}



	private void initView(View view) {
		mReSearch = (RelativeLayout)view.findViewById(R.id.re_search);
		mPullToRefreshListView  = (MyPullToRefreshListView)view.findViewById(R.id.list);
	}
	
	@Override
	public void onFirstUserVisible() {
		// initData runs first because the runnable and handler dereference mPageModelInfo,
		// mAllLiveList and mMyLiveAdapter, which it creates.
		initData();
		showHideLoading(true);
		
		Utils.executeTask(new MyLiveRunnable(mPageModelInfo, false));
	}

	private void initData() {
		mAllLiveList = new ArrayList<MyLiveInfo>();
		mMyLiveAdapter = new MyLiveAdapter();
		mPullToRefreshListView.setAdapter(mMyLiveAdapter);
		mReSearch.setOnClickListener(this);
		mPageModelInfo = new PageModelInfo();
		onRefreshScrollViewListener();
	}
	/**
	 * Pull-down restarts paging with a fresh PageModelInfo and replaces the list. Pull-up reuses
	 * the current instance, whose index the previous response set, so the following page is
	 * requested and appended.
	 */
	private void onRefreshScrollViewListener(){
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
				mPageModelInfo = new PageModelInfo();
				Utils.executeTask(new MyLiveRunnable(mPageModelInfo, false));
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				Utils.executeTask(new MyLiveRunnable(mPageModelInfo, true));
			}
			
		});
	}
	
	// Resolves <img src='...'> tags holding a drawable resource id
	Html.ImageGetter imageGetter = new Html.ImageGetter() {  
        @Override  
        public Drawable getDrawable(String source) {  
            // The src attribute must be a plain integer; anything else makes parseInt throw.
            int id = Integer.parseInt(source);  
            Drawable drawable = getResources().getDrawable(id);  
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  
                    drawable.getIntrinsicHeight());  
            return drawable;  
        }  
    };  
    
    /**
     * Shows a two-button prompt for a course whose HasExpress is false. The right button marks
     * mMyLiveInfo as having an address, so later taps on that course skip the prompt, then opens
     * MailAddressActivity with the order number. The left button opens the course list just as a
     * row tap would: tab 1 for state 3, tab 0 otherwise.
     */
    public void ShowAdressDialog(final String OrderNo){
    	DialogUtils dialogUtils = new DialogUtils(getActivity(), 2,"为保证你尽快收到资料<br>请填写邮寄地址", new String[]{"稍后","填写"} , true, new OnDialogListener() {
			
			@Override
			public void onRightButton() {
				mMyLiveInfo.HasExpress = true;
				Intent mailIntent = new Intent(getActivity(),MailAddressActivity.class);
				mailIntent.putExtra("OrderNo", OrderNo);
				startActivity(mailIntent);
			}
			
			@Override
			public void onLeftButton() {
				Intent intent = new Intent(getActivity(),
						ClassCourseListActivity.class);
				Bundle bundle = new Bundle();
				if(mMyLiveInfo != null){
					bundle.putSerializable("MyLiveInfo", mMyLiveInfo);
					if(mMyLiveInfo.getState() == 3){
						bundle.putInt("currentTag", 1);
					}else{
						bundle.putInt("currentTag", 0);
					} 
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
    	// Button text colours are passed as theme attribute ids, not colour values.
    	dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
    	dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
		
	}
    
	
	/**
	 * Binds mAllLiveList to rows and reads the list directly, so every change to it must be
	 * followed by notifyDataSetChanged, as the handler does.
	 */
	class MyLiveAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mAllLiveList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllLiveList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not stay fixed across refreshes.
			return position;
		}

		@Override
		public View getView(int postion,View contentView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if(contentView == null){
				contentView = LayoutInflater.from(getActivity()).inflate(R.layout.new_adpter_my_live_item, null);
				viewHolder = new ViewHolder();
				viewHolder.LiveVodDate = (TextView)contentView.findViewById(R.id.my_live_vod_date);
				viewHolder.LiveVodName = (TextView)contentView.findViewById(R.id.my_live_vod_name);
				viewHolder.imLiveVodState = (ColorImageView)contentView.findViewById(R.id.im_live_vod_state);
				viewHolder.re_my_live_main = (RelativeLayout)contentView.findViewById(R.id.re_my_live_main);
				viewHolder.lin_teacher_msgs = (LinearLayout)contentView.findViewById(R.id.lin_teacher_msgs);
				viewHolder.lin_teacher_msg1 = (LinearLayout)contentView.findViewById(R.id.lin_teacher_msg1);
				viewHolder.lin_teacher_msg2 = (LinearLayout)contentView.findViewById(R.id.lin_teacher_msg2);
				viewHolder.lin_teacher_msg3 = (LinearLayout)contentView.findViewById(R.id.lin_teacher_msg3);
				viewHolder.tv_teacher_msg1 = (TextView)contentView.findViewById(R.id.tv_teacher_msg1);
				viewHolder.tv_teacher_msg2 = (TextView)contentView.findViewById(R.id.tv_teacher_msg2);
				viewHolder.tv_teacher_msg3 = (TextView)contentView.findViewById(R.id.tv_teacher_msg3);
				viewHolder.Im__teacher_msg1 = (CircleImageView)contentView.findViewById(R.id.Im__teacher_msg1);
				viewHolder.Im__teacher_msg2 = (CircleImageView)contentView.findViewById(R.id.Im__teacher_msg2);
				viewHolder.Im__teacher_msg3 = (CircleImageView)contentView.findViewById(R.id.Im__teacher_msg3);
				
				contentView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)contentView.getTag();
			}
			final MyLiveInfo myLiveInfo = mAllLiveList.get(postion);
			viewHolder.LiveVodDate.setText(myLiveInfo.getDataTime() + " ("+myLiveInfo.getCourseQuantityStr()+")");
			// Up to three teacher slots are shown, and every branch sets all three visibilities
			// because a recycled row may carry an earlier row's state. For two teachers, slots 1
			// and 2 are filled and slot 3 is hidden; teachers beyond the third are not shown. The
			// list must be non-null because size() is called on it.
			if(myLiveInfo.getTeacheMsgInfoList().size() == 0){
				viewHolder.lin_teacher_msg1.setVisibility(View.GONE);
				viewHolder.lin_teacher_msg2.setVisibility(View.GONE);
				viewHolder.lin_teacher_msg3.setVisibility(View.GONE);
			}else if (myLiveInfo.getTeacheMsgInfoList().size() == 1) {
				viewHolder.lin_teacher_msg1.setVisibility(View.VISIBLE);
				viewHolder.lin_teacher_msg2.setVisibility(View.GONE);
				viewHolder.lin_teacher_msg3.setVisibility(View.GONE);
				viewHolder.tv_teacher_msg1.setText(myLiveInfo.getTeacheMsgInfoList().get(0).getTeacherName());
				ExamApplication.imageLoader.displayImage(myLiveInfo.getTeacheMsgInfoList().get(0).getTeacherUrl(), viewHolder.Im__teacher_msg1);
			}else if (myLiveInfo.getTeacheMsgInfoList().size() == 2) {
				viewHolder.lin_teacher_msg1.setVisibility(View.VISIBLE);
				viewHolder.lin_teacher_msg2.setVisibility(View.VISIBLE);
				viewHolder.lin_teacher_msg3.setVisibility(View.GONE);
				viewHolder.tv_teacher_msg1.setText(myLiveInfo.getTeacheMsgInfoList().get(0).getTeacherName());
				ExamApplication.imageLoader.displayImage(myLiveInfo.getTeacheMsgInfoList().get(0).getTeacherUrl(), viewHolder.Im__teacher_msg1);
				viewHolder.tv_teacher_msg2.setText(myLiveInfo.getTeacheMsgInfoList().get(1).getTeacherName());
				ExamApplication.imageLoader.displayImage(myLiveInfo.getTeacheMsgInfoList().get(1).getTeacherUrl(), viewHolder.Im__teacher_msg2);
			}else if (myLiveInfo.getTeacheMsgInfoList().size() >= 3) {
				viewHolder.lin_teacher_msg1.setVisibility(View.VISIBLE);
				viewHolder.lin_teacher_msg2.setVisibility(View.VISIBLE);
				viewHolder.lin_teacher_msg3.setVisibility(View.VISIBLE);
				viewHolder.tv_teacher_msg1.setText(myLiveInfo.getTeacheMsgInfoList().get(0).getTeacherName());
				ExamApplication.imageLoader.displayImage(myLiveInfo.getTeacheMsgInfoList().get(0).getTeacherUrl(), viewHolder.Im__teacher_msg1);
				viewHolder.tv_teacher_msg2.setText(myLiveInfo.getTeacheMsgInfoList().get(1).getTeacherName());
				ExamApplication.imageLoader.displayImage(myLiveInfo.getTeacheMsgInfoList().get(1).getTeacherUrl(), viewHolder.Im__teacher_msg2);
				viewHolder.tv_teacher_msg3.setText(myLiveInfo.getTeacheMsgInfoList().get(2).getTeacherName());
				ExamApplication.imageLoader.displayImage(myLiveInfo.getTeacheMsgInfoList().get(2).getTeacherUrl(), viewHolder.Im__teacher_msg3);
				}
			// Stays empty for states other than 1 to 4, leaving only the course name.
			String str = "";
			// State badge drawn inline before the course name, per day/night theme
			if(myLiveInfo.getState() == 1){
				if(ExamApplication.currentTheme == 0){
					str = "<img  src='2130838048'/>";
				}else{
					str = "<img src='2130838049'/>";
				}
			}else if (myLiveInfo.getState() == 2) {
				if(ExamApplication.currentTheme == 0){
					str = "<img  src='2130838044'/>";
				}else{
					str = "<img src='2130838045'/>";
				}
			}else if (myLiveInfo.getState() == 3) {
				if(ExamApplication.currentTheme == 0){
					str = "<img  src='2130838042'/>";
				}else{
					str = "<img src='2130838043'/>";
				}
			}else if (myLiveInfo.getState() == 4) {
				if(ExamApplication.currentTheme == 0){
					str = "<img  src='2130838040'/>";
				}else{
					str = "<img src='2130838041'/>";
				}
			}
			// The prefixed img tag is resolved through imageGetter, so the badge renders as an
			// image inside the text.
			viewHolder.LiveVodName.setText(Html.fromHtml(Utils.ToDBC(str + myLiveInfo.getCurseName()) , imageGetter, null) );

			// The listener is replaced on every bind, so it captures this row's course rather than
			// one left from a recycled row.
			viewHolder.re_my_live_main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// State 4 blocks opening with a toast. Otherwise, a course without HasExpress
					// goes through the address prompt first, and the rest open
					// ClassCourseListActivity directly with tab 1 for state 3, else tab 0.
					if(myLiveInfo.getState() == 4){
						MyToast.show(getActivity(), "课程已过期", 1000);
					}else{
						mMyLiveInfo = myLiveInfo;
						if (myLiveInfo.HasExpress == false) {
							ShowAdressDialog(myLiveInfo.OrderNo);
						} else {
							Intent intent = new Intent(getActivity(),
									ClassCourseListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("MyLiveInfo", myLiveInfo);
							if(myLiveInfo.getState() == 3){
								bundle.putInt("currentTag", 1);
							}else{
								bundle.putInt("currentTag", 0);
							} 
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			});
			
		
			return contentView;
		}
		
		
	}
	
	class ViewHolder{
		TextView LiveVodDate , LiveVodName;
		ColorImageView imLiveVodState;
		RelativeLayout re_my_live_main;
		LinearLayout lin_teacher_msgs , lin_teacher_msg1 , lin_teacher_msg2 , lin_teacher_msg3;
		TextView tv_teacher_msg1 , tv_teacher_msg2 , tv_teacher_msg3;
		CircleImageView Im__teacher_msg1 , Im__teacher_msg2 , Im__teacher_msg3;
		
	}
	
	
	/**
	 * Fetches one page of courses on a worker thread; isPullNext decides whether the handler
	 * appends the page or replaces the list.
	 */
	class MyLiveRunnable implements Runnable{
		PageModelInfo pageModelInfo;
		boolean isPullNext;
		
		public MyLiveRunnable(PageModelInfo pageModelInfo ,boolean isPullNext){
			this.pageModelInfo = pageModelInfo;
			this.isPullNext = isPullNext;
			
		}

		@Override
		public void run() {
			
			
			// getString needs an attached fragment, so a task that starts after detach returns
			// without posting any message.
			if(!isAdded()){
				return;
			}
			
			// Requests the page after the index held in the passed PageModelInfo, formatted into
			// the URL string resource.
			String myLiveUrl = String.format(getString(R.string.url_Webcast_WebcastUserCourseList),pageModelInfo.getCurrentPageIndex() +1); 
			try {
				HttpDownload httpDownload = new HttpDownload(myLiveUrl);
				String content = httpDownload.getContent();
				Log.v("MyLiveRunnable", "myLiveUrl :: "+myLiveUrl);
				Log.v("MyLiveRunnable", "content :: "+content);
				JSONObject jsonObject = new JSONObject(content);
				// Only MsgCode 1 counts as success; any other code, and any network or JSON
				// exception below, posts Failed.
				if(jsonObject.optInt("MsgCode") == 1){
					JSONArray jsonArray = jsonObject.getJSONArray("WebcastOwnCourseList");
					List<MyLiveInfo> allLiveListCache = new ArrayList<MyLiveInfo>();
					for(int i = 0 ; i < jsonArray.length() ; i++){
						MyLiveInfo myLiveInfo = new MyLiveInfo();
						JSONObject jsonObjectMyLive = jsonArray.getJSONObject(i);
						myLiveInfo.setCurseName(jsonObjectMyLive.optString("CourseName"));
						myLiveInfo.setCourseId(jsonObjectMyLive.optString("WebcastCourseId"));
						myLiveInfo.setDataTime(jsonObjectMyLive.optString("AvaliableDateStr"));
						myLiveInfo.setState(jsonObjectMyLive.optInt("CourseState"));
						myLiveInfo.setTeacherName(jsonObjectMyLive.optString("TeacherNames"));
						myLiveInfo.setCourseQuantityStr(jsonObjectMyLive.optString("CourseQuantityStr"));
						myLiveInfo.HeadMasterId = jsonObjectMyLive.optInt("HeadMasterId");
						myLiveInfo.OrderNo = jsonObjectMyLive.optString("OrderNo");
						myLiveInfo.HasExpress = jsonObjectMyLive.optBoolean("HasExpress");
						myLiveInfo.setShowPractice(jsonObjectMyLive.optInt("IsDashujuDisplay"));
						
						// Each course's teachers are collected in response order, and getView
						// shows the first three.
						JSONArray teacherArray = jsonObjectMyLive.optJSONArray("WebcastTeacherList");
						List<TeacheMsgInfo> TeacheMsgInfos = new ArrayList<TeacheMsgInfo>();
						for(int j = 0 ; j < teacherArray.length() ; j++){
							JSONObject TeacherMsgObject = teacherArray.optJSONObject(j);
							TeacheMsgInfo teacheMsgInfo = new TeacheMsgInfo();
							teacheMsgInfo.setTeacherName(TeacherMsgObject.optString("TeacherName"));
							teacheMsgInfo.setTeacherUrl(TeacherMsgObject.optString("TeacherUrl"));
							TeacheMsgInfos.add(teacheMsgInfo);
						}
						myLiveInfo.setTeacheMsgInfoList(TeacheMsgInfos);
						
						allLiveListCache.add(myLiveInfo);
					}
					
					// The paging fields are written to the fragment's mPageModelInfo before the
					// message is posted, so the handler's TotalSum check sees the new totals.
					JSONObject PageModeObject = jsonObject.getJSONObject("Pager");
					mPageModelInfo.setCurrentPageIndex(PageModeObject.optInt("PageIndex"));
					mPageModelInfo.setPageCount(PageModeObject.optInt("PageCount"));
					mPageModelInfo.setTotalSum(PageModeObject.optInt("TotalSum"));
					
					Message msg = new Message();
					if(isPullNext){
						msg.what = Success_Next;
					}else{
						msg.what = Success;
					}
					msg.obj = allLiveListCache;
					
					mHandler.sendMessage(msg);
				}else{
					mHandler.sendEmptyMessage(Failed);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(Failed);
				e.printStackTrace();
			}
		}
	}
	

	
	/**
	 * Only the search area is handled here; tapping it opens LiveVodSearchDialog.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.re_search :
			LiveVodSearchDialog mLiveVodSearchDialog = new LiveVodSearchDialog(getActivity());
			mLiveVodSearchDialog.show();
			break;
			
		}
	}
	
}
