/*
 * Builds a paged gift picker with a send button: initData splits the gift list into pages of
 * three, one fragment per page, and adds indicator dots that follow the pager. The selected gift
 * is kept in the static TributeGiftPanel, which is shared with the page fragments, and the wallet
 * balance is read from ExamApplication.YuanbaoNumber. Sending deducts the price locally, shows the
 * gift image for a few seconds through Handler-posted runnables, and calls the server in
 * CliffordRunnable. That runnable casts the context to TestGodActivity, so the view must be hosted
 * by that activity.
 */
package com.solvito.tiku.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.RechargeActivity;
import com.solvito.newer.tiku.test_activity.TestGodActivity;
import com.solvito.newer.tiku.test_fragment.TributeFragment;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.GiftPanelInfo;
import com.solvito.tiku.inter.InterfaceTributeItem;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TributeView extends LinearLayout implements OnClickListener,InterfaceTributeItem{
	private Context mContext;
	private LinearLayout mlin_point;
	/**礼物选择界面*/
	private ViewPager mViewPager;
	private ArrayList<Fragment> list=null;
	/**显示礼物*/
	private ImageView im_tribute;
	/**送出礼物*/
	private TextView tv_onclick_tribute;
	private LinearLayout lin_pay;
	/**余额*/
	private TextView yuanbao_number;
	/**选中的礼物*/
	public static GiftPanelInfo TributeGiftPanel;
	public TributeView(Context context) {
		super(context);
		mContext=context;
		initView();
	}
	public TributeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}
	public TributeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext=context;
		initView();
	}
	private void initView(){
		View view=LayoutInflater.from(mContext).inflate(R.layout.view_tribute, null);
		this.addView(view);
		// Clears any selection left over from an earlier instance.
		TributeGiftPanel=null;
		mViewPager=(ViewPager) view.findViewById(R.id.viewpage);
		mlin_point=(LinearLayout) view.findViewById(R.id.lin_point);
		tv_onclick_tribute=(TextView) view.findViewById(R.id.tv_onclick_tribute);
		tv_onclick_tribute.setOnClickListener(this);
		lin_pay=(LinearLayout) view.findViewById(R.id.lin_pay);
		lin_pay.setOnClickListener(this);
		im_tribute=(ImageView) findViewById(R.id.videoCasting);
		yuanbao_number=(TextView) view.findViewById(R.id.yuanbao_number);	
	    // Registering a listener makes this view clickable, so taps on it are consumed here
	    // instead of reaching views behind the panel.
	    findViewById(R.id.re_main).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("reMain", "It is me");
				
			}
		});	
	}
	/**刷新元宝数及按钮*/
	public void refrshYuanbao(){
		if(tv_onclick_tribute!=null){
			yuanbao_number.setText(ExamApplication.YuanbaoNumber+"");
			if(ExamApplication.YuanbaoNumber==0&&TributeGiftPanel!=null&&TributeGiftPanel.GiftDisplayPrice!=0){
				tv_onclick_tribute.setText("充值");
			}else{
				tv_onclick_tribute.setText("祈福");
			}
		}
		
	}
	/**接收数据*/
	public void initData(List<GiftPanelInfo> listALL,FragmentManager fm){
		// The page list is recreated before the empty check, so an empty input still leaves a
		// non-null list for the adapter and onClearUpTributeItem.
		list=new ArrayList<Fragment>();
		if(listALL==null||listALL.size()==0){
			return ;
		}
		ArrayList<GiftPanelInfo> listGiftPanels=null;
		for (int i = 0; i < listALL.size(); i++) {
			if(listGiftPanels==null){
				listGiftPanels=new ArrayList<GiftPanelInfo>();
			}
			GiftPanelInfo giftPanelInfo=listALL.get(i);
			if(giftPanelInfo.IsSelect){
				TributeGiftPanel=giftPanelInfo;
			}
			listGiftPanels.add(listALL.get(i));
			// A page is emitted every third gift and the buffer reset to null, so a later gift
			// starts a new buffer.
			if(listGiftPanels.size()>=3){
				TributeFragment tributeFragment=new TributeFragment();
				tributeFragment.initFragmentData(mContext, listGiftPanels,this);
				list.add(tributeFragment);
				listGiftPanels=null;
			}
			// Flushes a partial last page: 7 gifts give pages of 3, 3 and 1, while 6 gifts leave
			// the buffer null here and add no extra page.
			if(i==listALL.size()-1&&(listGiftPanels!=null)&&(listGiftPanels.size()<3)){
				TributeFragment tributeFragment=new TributeFragment();
				tributeFragment.initFragmentData(mContext, listGiftPanels,this);
				list.add(tributeFragment);
			}
			refrshYuanbao();
		
		}
		for (int i = 0; i < list.size(); i++) {
			// Dots are added only when there are two or more pages; dot i matches page i, which
			// selectTvState relies on.
			if(list.size()>1){
				TextView tVote=new TextView(mContext);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 12),
						Utils.dip2px(mContext, 5));
				tVote.setLayoutParams(linearParams);
				if(i==0){
					tVote.setBackgroundResource(R.drawable.new_tribute_redpoint_select);	
				}else{
					tVote.setBackgroundResource(R.drawable.new_tribute_redpoint_unselect);
				}
				mlin_point.addView(tVote);
			}	
		}
		mViewPager.setAdapter(new MyPagerAdapter(  
				fm));  
		// Keeps up to two pages on each side of the current one alive instead of rebuilding them
		// on swipe.
		mViewPager.setOffscreenPageLimit(2);
		 
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {  
			  
	            @Override  
	            public void onPageSelected(int position) {     
	            	selectTvState(position);
	            }  
	  
	            @Override  
	            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
	  
	            }  
	  
	            @Override  
	            public void onPageScrollStateChanged(int state) {  
	  
	            }  
	        });  
	}
	/**选择状态*/
	private void selectTvState(int position){
		int count=mlin_point.getChildCount();
		TextView tv;
		for (int i = 0; i < count; i++) {
			tv=(TextView) mlin_point.getChildAt(i);
			if(position==i){
				tv.setBackgroundResource(R.drawable.new_tribute_redpoint_select);	
			}else{
				tv.setBackgroundResource(R.drawable.new_tribute_redpoint_unselect);
			}
		}
	}
	/**
	 * Non-static inner class so it reads the current list of this view directly.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {  
      
        public MyPagerAdapter(FragmentManager fm) {  
            super(fm);  
        }  
  
        @Override  
        public Fragment getItem(int position) {    
            return list.get(position);  
        }  
      
        @Override  
        public int getCount() {  
            return list.size();  
        }  
    } 
	/**
	 * Seconds elapsed while the sent gift image is shown; timeRunnable hides the image when it
	 * reaches 5.
	 */
	private int mCount=0;
	private boolean isRunning=true;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Recharge button, or the send button below when its label is 充值; either way the recharge
		// activity opens.
		case R.id.lin_pay:
			MobclickAgent.onEvent(mContext, "tributeView_pay");
			mContext.startActivity(new Intent(mContext,RechargeActivity.class));
			break;
		case R.id.tv_onclick_tribute:
			MobclickAgent.onEvent(mContext, "tributeView_onclick_tribute");
			
				// Checks run in order: network, recharge label, no selection, insufficient
				// balance. For example, balance 5 and price 8 shows a toast and opens recharge.
				if(!Utils.isNetConnected(mContext)){
					Toast.makeText(mContext, "请检查你的网络连接~", Toast.LENGTH_LONG).show();
					return;
				}else if(tv_onclick_tribute.getText().toString().equals("充值")){
					MobclickAgent.onEvent(mContext, "tributeView_pay");
					mContext.startActivity(new Intent(mContext,RechargeActivity.class));
					break;
				}else if(TributeGiftPanel==null){
					Toast.makeText(mContext, "请选择一个祈福贡品", Toast.LENGTH_LONG).show();
					return;
				}else if(ExamApplication.YuanbaoNumber<TributeGiftPanel.GiftDisplayPrice){
					Toast.makeText(mContext, "余额不足，请充值", Toast.LENGTH_LONG).show();
					MobclickAgent.onEvent(mContext, "tributeView_pay");
					mContext.startActivity(new Intent(mContext,RechargeActivity.class));
					break;
				}
				else{
					// Restarts the display countdown so a new gift gets a full five ticks.
					mCount=0;
					mHandler.postDelayed(timeRunnable, 1*1000);
					// The balance is deducted locally before the server call, for example 10 - 3 =
					// 7, and is not restored if that request fails.
					ExamApplication.YuanbaoNumber=ExamApplication.YuanbaoNumber-TributeGiftPanel.GiftDisplayPrice;
					yuanbao_number.setText(ExamApplication.YuanbaoNumber+"");
					Utils.executeTask(new CliffordRunnable());
					ExamApplication.imageLoader.displayImage(TributeGiftPanel.GiftImgUrl, im_tribute);
					// The image is made visible 400 ms after loading starts.
					mHandler.postDelayed(viewShowRunnable, 400);
					if(ExamApplication.YuanbaoNumber==0&&TributeGiftPanel.GiftDisplayPrice!=0){
						tv_onclick_tribute.setText("充值");
					}else{
						tv_onclick_tribute.setText("祈福");
					}
				}
				
			
		}
	}
	@Override
	public void onClearUpTributeItem() {
		TributeFragment tributeFragment=null;
		for (int i = 0; i < list.size(); i++) {
			tributeFragment=(TributeFragment) list.get(i);
			tributeFragment.clearSelect();
		}
		
	}
	private int[] startP=new int[2];
	private Handler mHandler = new Handler() {
	};
	/**
	 * Shows the gift image; posted with a delay from onClick.
	 */
	private Runnable viewShowRunnable=new Runnable() {
		
		@Override
		public void run() {
			im_tribute.setVisibility(View.VISIBLE);
			
		}
	};
	/**
	 * Ticks once a second while isRunning is set; after the fifth tick it hides the image and
	 * resets it to the default drawable instead of posting itself again.
	 */
	private Runnable timeRunnable=new Runnable() {
		
		@Override
		public void run() {
			if(isRunning){
				Log.v("timeRunnable", "mCount = "+mCount);
				mCount++;
				if(mCount>=5){
					im_tribute.setVisibility(View.GONE);
					im_tribute.setImageResource(R.drawable.tribute_normal);
				}else{
					mHandler.postDelayed(this, 1*1000);
				}
			}
		}
	};
	/**
	 * Removes a pending tick, and clearing isRunning stops a tick that is already running from
	 * posting another.
	 */
	public void setTributeGone(){
		setVisibility(View.GONE);
		mHandler.removeCallbacks(timeRunnable);
		isRunning=false;
		im_tribute.setVisibility(View.GONE);
		im_tribute.setImageResource(R.drawable.tribute_normal);
	}
	public void setTributeVisible(){
		setVisibility(View.VISIBLE);
		// mCount is not reset here, so if it is already 5 or more the first tick hides the image
		// at once.
		mHandler.postDelayed(timeRunnable, 1*1000);
		isRunning=true;
		refrshYuanbao();
	}
	/**
	 * Sends the chosen gift's LiveGiftId to the server; only a response with status 1 adds the
	 * returned message to TestGodActivity and shows a success toast.
	 */
	class CliffordRunnable implements Runnable{

		@Override
		public void run() {
			String url = String.format(mContext.getString(R.string.url_tribute_clifford),1,TributeGiftPanel.LiveGiftId);
			Log.v("CliffordRunnable", "url: "+url);
			String str = "";
			try {
				HttpDownload downloader = new HttpDownload(url);
				str = downloader.getContent();
				Log.v("CliffordRunnable", "str: "+str);
				final JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.optInt("status");
				if(status == 1){
					// Work on activity views is moved to the UI thread with runOnUiThread.
					Log.v("CliffordRunnable", "message: "+jsonObject.optString("message"));
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							((TestGodActivity) mContext).AddCliffordMsg(jsonObject.optString("message"));
							Toast.makeText(mContext, "祈福成功，考试必过~", Toast.LENGTH_LONG).show();
						}
					});
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("CliffordRunnable", "e: "+e.toString());
			}
		}
		
	}
	
}
