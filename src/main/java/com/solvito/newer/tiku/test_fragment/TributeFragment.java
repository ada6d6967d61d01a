/*
 * Shows gifts in a grid and lets the user select one of them for a TributeView. The host must call
 * initFragmentData to supply the context, the gift list and the TributeView before rows are drawn,
 * because getView inflates through mContext and reads the list. Clicking an unselected gift tells
 * the TributeView to clear, flags the gift and stores it in the static
 * TributeView.TributeGiftPanel. It then asks the view to refresh and redraws the grid. clearSelect
 * resets every flag.
 */
package com.solvito.newer.tiku.test_fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.GiftPanelInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.TributeView;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

public class TributeFragment extends Fragment{
	private Context mContext;
	private TributeView mTributeView;
	private ArrayList<GiftPanelInfo> mGiftPanelInfos;
	private GridView gridview_tribute_panel;
	private TributePanelAdpter  mTributePanelAdpter;
	 
    @Override
    public View onCreateView(LayoutInflater inflater,
    		ViewGroup container, Bundle savedInstanceState) {
    	View mainView = inflater.inflate(R.layout.tribute_fragment, null);
    	gridview_tribute_panel=(GridView) mainView.findViewById(R.id.gridview_tribute_panel);

    	mTributePanelAdpter =new TributePanelAdpter();
    	gridview_tribute_panel.setAdapter(mTributePanelAdpter);
        return mainView;
    }
    
    public void initFragmentData(Context  context,List<GiftPanelInfo>  list ,TributeView tributeView){
		this.mContext =context;
		this.mTributeView=tributeView;
		// The list is cast to ArrayList, so any other List type throws ClassCastException. The
		// caller's list object itself is kept, so IsSelect changes made here are visible to it.
		this.mGiftPanelInfos=(ArrayList<GiftPanelInfo>) list;
	}
	
    public void clearSelect(){
		// With a null or empty list, no flag is reset and the grid is not redrawn.
		if(mGiftPanelInfos!=null&&mGiftPanelInfos.size()!=0){
			for(int i =0;i< mGiftPanelInfos.size();i++){
				mGiftPanelInfos.get(i).IsSelect=false;
			}
			mTributePanelAdpter.notifyDataSetChanged();
		}
	}

    
    class TributePanelAdpter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 until initFragmentData supplies a list, so the grid starts with no rows.
			return mGiftPanelInfos == null ? 0 : mGiftPanelInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows take their data from mGiftPanelInfos by position, not from getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			  ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_tribute, null);
				viewHolder.im_tribute = (ImageView) convertView
						.findViewById(R.id.im_tribute);
				viewHolder.tribute_down_over = (ImageView) convertView
						.findViewById(R.id.tribute_down_over);
				viewHolder.im_mywallet_wanpiao = (ImageView) convertView
						.findViewById(R.id.im_mywallet_wanpiao);
				viewHolder.tribute_name = (TextView) convertView
						.findViewById(R.id.tribute_name);
				viewHolder.tribute_price = (TextView) convertView
						.findViewById(R.id.tribute_price);
				viewHolder.lin_tribute_bg=(LinearLayout)convertView.findViewById(R.id.lin_tribute_bg);
				
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			
			final   GiftPanelInfo  giftPanelInfo =mGiftPanelInfos.get(position);
			
		   // The selected gift gets the highlight background and colour; every other row is reset,
		   // because rows are reused.
		   if(giftPanelInfo.IsSelect){
			viewHolder.lin_tribute_bg.setBackgroundResource(R.drawable.item_tribute_select_bg);
			viewHolder.tribute_name.setTextColor(Color.parseColor("#ff7e00"));
			}else{
			viewHolder.lin_tribute_bg.setBackgroundResource(R.drawable.item_tribute_bg);
			viewHolder.tribute_name.setTextColor(Color.parseColor("#666666"));
		   }
			
			// The listener is set again on every bind so that it holds the gift for the current
			// position, not the one the reused row showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the gift already selected does nothing. For any other gift, the
					// TributeView is called first and the new flag is set afterwards.
					if(!giftPanelInfo.IsSelect){
					mTributeView.onClearUpTributeItem();
					giftPanelInfo.IsSelect=true;
					TributeView.TributeGiftPanel=giftPanelInfo;
					mTributeView.refrshYuanbao();
					
					notifyDataSetChanged();
					}
				}
			});
			
			
			// A price of 0 hides the currency icon and shows fixed text; a price of 30 shows "30"
			// with the icon.
			if(giftPanelInfo.GiftDisplayPrice==0){
				viewHolder.im_mywallet_wanpiao.setVisibility(View.GONE);
				viewHolder.tribute_price.setText("免费");
			}else{
				viewHolder.im_mywallet_wanpiao.setVisibility(View.VISIBLE);
				viewHolder.tribute_price.setText(""+giftPanelInfo.GiftDisplayPrice);
			}
			
			// The image is loaded through the shared imageLoader with the Utils.optSDcardCach
			// options.
			ExamApplication.imageLoader.displayImage(giftPanelInfo.GiftImgUrl,viewHolder.im_tribute,Utils.optSDcardCach);
			
			viewHolder.tribute_name.setText(giftPanelInfo.GiftName);
			
			return convertView;
		}
    }
  
	class ViewHolder {
		ImageView im_tribute,tribute_down_over,im_mywallet_wanpiao;
		TextView tribute_name,tribute_price;
		LinearLayout lin_tribute_bg;
	}
}
