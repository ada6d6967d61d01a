/*
 * Feeds a list of SearchSubjectInfo items to an AdapterView and shows each one as a
 * SearchSubjectInfoView. getView reuses a recycled row by binding the new item to it.
 * setSearchInfoList swaps in a whole new list and asks the view to redraw.
 */
package com.solvito.tiku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvito.tiku.info.SearchSubjectInfo;
import com.solvito.tiku.view.SearchSubjectInfoView;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, so the adapter sees whatever the caller later does to this list, but rows
	 * only refresh after notifyDataSetChanged.
	 */
	private List<SearchSubjectInfo> mSearchInfoList;
	
	private Context mContext;
	
	public SearchAdapter(List<SearchSubjectInfo> list, Context context)
	{
		mSearchInfoList = list;
		mContext = context;
		
	}

	@Override
	public int getCount() {
		return mSearchInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearchInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the same id can point to a different item after
		// setSearchInfoList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchSubjectInfo searchSubjectInfo = mSearchInfoList.get(position);
		
		ViewHolder holder = null;
		
		// A recycled row is reused only when it is a SearchSubjectInfoView. Its tag is the
		// ViewHolder attached in the else branch, so every reusable row has to be built there.
		if(convertView != null && convertView instanceof SearchSubjectInfoView){
			holder =  (ViewHolder) convertView.getTag();
			
			holder.view.setmMockInfo(searchSubjectInfo);
		}else {
			SearchSubjectInfoView view = new SearchSubjectInfoView(mContext, searchSubjectInfo);
            holder  = new ViewHolder();
            holder.view = view;
            view.setTag(holder);
		}
		return holder.view;
	}
	
	public void setSearchInfoList(List<SearchSubjectInfo> list) {
		this.mSearchInfoList = list;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		public SearchSubjectInfoView view;
	}
}
