package com.solvito.tiku.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入框下的表情面板：ExamApplication.mEmoticons 里的表情（不含扣1扣2和VIP标记），点一个插入输入框
 */
public class GridViewAvatarAdapter extends BaseAdapter {
	public interface SelectAvatarInterface {
		void selectAvatar(String sAvatar, Drawable resId);
	}

	private Context mContext;
	private SelectAvatarInterface mSelectAvatarInterface;
	private List<String> mAvatars = new ArrayList<String>();

	public GridViewAvatarAdapter(Context context, SelectAvatarInterface selectAvatarInterface) {
		mContext = context;
		mSelectAvatarInterface = selectAvatarInterface;
		for (String name : ExamApplication.mEmoticons) {
			if (!name.startsWith("【VIP") && !name.startsWith("【Kou") && !mAvatars.contains(name)) {
				mAvatars.add(name);
			}
		}
	}

	@Override
	public int getCount() {
		return mAvatars.size();
	}

	@Override
	public Object getItem(int position) {
		return mAvatars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			int size = Utils.dip2px(mContext, 36);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		final String name = mAvatars.get(position);
		final Drawable drawable = mContext.getResources().getDrawable(ExamApplication.mEmoticonsId.get(name));
		imageView.setImageDrawable(drawable);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectAvatarInterface.selectAvatar(name, drawable);
			}
		});
		return imageView;
	}
}
