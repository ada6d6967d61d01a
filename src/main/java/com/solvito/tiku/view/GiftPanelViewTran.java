/*
 * Offers a second gift grid built from the _tran layouts, with the same balance label and
 * send-or-recharge button. notifyRefresh fills the list. A tap or setPostion moves the single
 * IsSelect flag and redraws via the adapter, and a tap also reports the position to the
 * PlayerLiveActivity through setGiftPanelPostion. Sending validates network, gift and balance,
 * then animates the gift from its cell into the init container. Finally it lowers the static
 * ExamApplication.YuanbaoNumber and emits a gift message over SocketDataManager.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.test_activity.RechargeActivity;
import com.solvito.tiku.info.GiftPanelInfo;
import com.solvito.tiku.socket.SocketDataManager;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftPanelViewTran extends LinearLayout implements View.OnClickListener{
	
	private Context mContext;
	
	private GridView mGridView;
	
	/**
	 * List the adapter renders; created once in initView and refilled in place.
	 */
	private List<GiftPanelInfo> mGiftPanelInfoList;
	
	private ColorTextView btn_gift_send;		//发送
	
	private GiftPanelAdpter mGiftPanelAdpter;
	
	/**
	 * Maps each position to the image view getView last gave it, later used as the animation
	 * origin.
	 */
	private HashMap<Integer, View> MapPostionts = new HashMap<Integer, View>();
	
	/**
	 * Target container for FlowerAnimate, supplied by init.
	 */
	private ViewGroup mViewGrop;
	/**
	 * Gift used on send; stays null until a list load or a selection.
	 */
	private GiftPanelInfo mGiftPanelInfo = null;
	
	
	/**
	 * Last selected or tapped index; also the key into MapPostionts.
	 */
	private int mPosition = 0;
	public GiftPanelViewTran(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	
	public GiftPanelViewTran(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	public GiftPanelViewTran(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	/**
	 * External selection: for example setPostion(1) unmarks all gifts, marks the second, makes it
	 * the send target and redraws, without notifying the activity.
	 */
	public void setPostion(int postion){
		mPosition = postion;
		refreshSelectGift();
		mGiftPanelAdpter.notifyDataSetChanged();
	}
	
	/**
	 * When the index is out of range, no item ends up marked and mGiftPanelInfo keeps its old
	 * value.
	 */
	private void refreshSelectGift(){
		clearAllSelect();
		if(mGiftPanelInfoList != null ){
			for(int i = 0; i < mGiftPanelInfoList.size(); i++){
				if(i == mPosition){
					mGiftPanelInfo = mGiftPanelInfoList.get(i);
					mGiftPanelInfo.IsSelect = true;
					break;
				}
			}
		}
	}
	
	
	private TextView yuanbao_number;
	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_gift_panel_tran, null);
		// The panel's views become reachable through this view, which the later findViewById calls
		// for lin_pay and re_main rely on.
		addView(v);
		mGiftPanelInfoList = new ArrayList<GiftPanelInfo>();
		mGridView = (GridView) v.findViewById(R.id.gridview_gift_panel);
		btn_gift_send = (ColorTextView) v.findViewById(R.id.btn_gift_send);
		btn_gift_send.setOnClickListener(this);
		yuanbao_number = (TextView) v.findViewById(R.id.yuanbao_number);
		mGiftPanelAdpter = new GiftPanelAdpter();
		mGridView.setAdapter(mGiftPanelAdpter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {	
				// Recorded before the selected check, so tapping the current gift still updates
				// the animation origin.
				mPosition = postion;
				GiftPanelInfo info = mGiftPanelInfoList.get(postion);
				// Only a newly chosen gift resets the flags, becomes the target and is passed to
				// the host, which must be a PlayerLiveActivity for the cast to hold.
				if(!info.IsSelect){
					clearAllSelect();
					info.IsSelect = true;
					mGiftPanelInfo = info;
					reFreshBtnState();
					mGiftPanelAdpter.notifyDataSetChanged();			
					((PlayerLiveActivity)mContext).setGiftPanelPostion(postion);
				}
			}
		});
		
		// Opens recharging directly from the pay area.
		findViewById(R.id.lin_pay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mContext.startActivity(new Intent(mContext,RechargeActivity.class));
			}
		});
		findViewById(R.id.re_main).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// consumes clicks on the panel background
			}
		});
		
	}
	
	/**
	 * Needs at least one element, since the first becomes the send target; its IsSelect flag is
	 * left as it was. The button shows recharge when the balance is 0 and send otherwise.
	 */
	public void notifyRefresh (List<GiftPanelInfo> GiftPanelInfoList){
		mGiftPanelInfoList.clear();
		mGiftPanelInfoList.addAll(GiftPanelInfoList);
		mGiftPanelAdpter.notifyDataSetChanged();
		mGiftPanelInfo = GiftPanelInfoList.get(0);
		yuanbao_number.setText(""+ ExamApplication.YuanbaoNumber);
		if (ExamApplication.YuanbaoNumber == 0) {
			btn_gift_send.setText("充值");
		}else{
			btn_gift_send.setText("发送");
		}
	}

	
	/**
	 * Applies the new_selector_button_orange_buy theme background to the send button after a
	 * selection.
	 */
	protected void reFreshBtnState(){
		btn_gift_send.setBackResource(R.attr.new_selector_button_orange_buy);
	}
	
	/**
	 * Unmarks all gifts; the selection fields are left for the caller to set.
	 */
	protected void clearAllSelect(){
		if(mGiftPanelInfoList != null ){
			for(int i = 0; i < mGiftPanelInfoList.size(); i++){
				GiftPanelInfo info = mGiftPanelInfoList.get(i);
				info.IsSelect = false;
			}
		}
	}
	
	
	/**
	 * Two-element buffer filled with the window coordinates of the chosen cell's image.
	 */
	int[] startP = new int[2];
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gift_send:
			// Guards in sequence: connectivity, a target gift, recharge mode, then sufficient
			// balance.
			if(!Utils.isNetConnected(mContext)){
				Toast.makeText(mContext, "请检测您的网络", 1000).show();
			}else{
				if(mGiftPanelInfo == null){
					Toast.makeText(mContext, "请选项礼物", 1000).show();
				}else{	
					// Mode is read from the button's text, which notifyRefresh, refrshYuanbao and
					// the send branch keep in step with the balance.
					if (btn_gift_send.getText().toString().equals("充值")) {
						mContext.startActivity(new Intent(mContext,RechargeActivity.class));
					}else {
						// Example: with 4 yuanbao and a price of 6 the user gets the low-balance
						// message and the recharge screen; the balance stays 4.
						if (ExamApplication.YuanbaoNumber < mGiftPanelInfo.GiftDisplayPrice) {
							Toast.makeText(mContext, "余额不足，请充值", 1000).show();
							mContext.startActivity(new Intent(mContext,RechargeActivity.class));
						}else{
							// Relies on getView having recorded a view for mPosition and on init
							// having set mViewGrop.
							MapPostionts.get(mPosition).getLocationInWindow(startP);
							Log.v("FlowerAnimate","startP ::"+startP);
							FlowerAnimate.newInstance(mViewGrop, mGiftPanelInfo.GiftImgUrl, startP).play();
							// Example: 8 minus a price of 5 leaves 3 and keeps send; 5 minus 5
							// leaves 0 and switches the button to recharge.
							ExamApplication.YuanbaoNumber = ExamApplication.YuanbaoNumber-mGiftPanelInfo.GiftDisplayPrice;
							yuanbao_number.setText(""+ExamApplication.YuanbaoNumber);
							SocketDataManager.getSocketDataInstance().SendData(SocketDataManager.getSocketDataInstance().creatGiftComent(mGiftPanelInfo));
							if (ExamApplication.YuanbaoNumber == 0) {
								btn_gift_send.setText("充值");
							}else{
								btn_gift_send.setText("发送");
							}
						};
			    	}
				}
			}
			break;
		default:
			break;
		}	
	}
	
	/**
	 * Becomes true after the first getView call for position 0 and stays true for the view's
	 * lifetime.
	 */
	private boolean isPutOk = false;
	/**
	 * Serves mGiftPanelInfoList to the grid, using each position as its id.
	 */
	class GiftPanelAdpter extends BaseAdapter{

		@Override
		public int getCount() {
			return mGiftPanelInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGiftPanelInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Inflates view_gift_panel_item_tran only when no row can be reused; reused rows
			// return their ViewHolder from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gift_panel_item_tran, null);
				viewHolder.gift_vod_down_over = (ImageView) convertView.findViewById(R.id.gift_vod_down_over);
				viewHolder.im_gift_panel = (ImageView) convertView.findViewById(R.id.im_gift_panel);
				viewHolder.gift_floer_name = (ColorTextView) convertView.findViewById(R.id.gift_floer_name);
				viewHolder.gift_floer_price = (ColorTextView) convertView.findViewById(R.id.gift_floer_price);
				viewHolder.gift_mywallet_yuanbao = (ImageView) convertView.findViewById(R.id.gift_mywallet_yuanbao);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every position except 0 overwrites its stored view on each call; position 0 keeps
			// whatever view its first call stored.
			if (!(arg0==0&&isPutOk)) {
				Log.v("arg0", "arg0 = "+arg0+",viewHolder.im_gift_panel = "+viewHolder.im_gift_panel.toString());
				MapPostionts.put(arg0, viewHolder.im_gift_panel);
			}
			if (arg0==0) {
				isPutOk = true;
			}
			// The selected gift shows the gift_vod_down_over marker and the new_wenzi_buy name
			// colour; the others hide the marker and use new_wenzi_zhong.
			GiftPanelInfo Info = mGiftPanelInfoList.get(arg0);
			if(Info.IsSelect){
				viewHolder.gift_vod_down_over.setVisibility(View.VISIBLE);
				viewHolder.gift_floer_name.setColorResource(R.attr.new_wenzi_buy);
			}else {
				viewHolder.gift_vod_down_over.setVisibility(View.GONE);
				viewHolder.gift_floer_name.setColorResource(R.attr.new_wenzi_zhong);
			}
			// The gift image is loaded through the application-wide imageLoader from GiftImgUrl.
			ExamApplication.imageLoader.displayImage(Info.GiftImgUrl, viewHolder.im_gift_panel);
			viewHolder.gift_floer_name.setText(Info.GiftName);
			viewHolder.gift_floer_price.setText(""+Info.GiftDisplayPrice);
			return convertView;
		}
		
	}
	class ViewHolder{
		ImageView gift_vod_down_over,im_gift_panel,gift_mywallet_yuanbao;
		ColorTextView  gift_floer_name,gift_floer_price;
	}

	/**
	 * Call before the first send so the animation has a container.
	 */
	public void init(ViewGroup main) {
		mViewGrop = main;
	}
	/**
	 * Refreshes the label from the shared balance and resets the button text using the zero rule.
	 */
	public void refrshYuanbao() {
		yuanbao_number.setText(""+ExamApplication.YuanbaoNumber);
		if (ExamApplication.YuanbaoNumber == 0) {
			btn_gift_send.setText("充值");
		}else{
			btn_gift_send.setText("发送");
		}
	}
	
}
