/*
 * Builds the fourth and last introduction page, with two package-specific captions over a frame
 * animation. The animation is not started on creation; the hosting pager runs it through
 * reStartAnimation when this page becomes current.
 */
package com.solvito.newer.tiku.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

public class WelcomeDesFragment4 extends Fragment {
	private ImageView Im_content;
	private TextView tv_start_page_introduce1;
	private TextView tv_start_page_introduce2;
	AnimationDrawable drawable = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same layout as the other three pages, passing no parent view.
		View view = inflater.inflate(R.layout.new_wel_des_fragment, null);
		Im_content = (ImageView) view.findViewById(R.id.Im_content);
		tv_start_page_introduce1 = (TextView) view.findViewById(R.id.tv_start_page_introduce1);
		tv_start_page_introduce2 = (TextView) view.findViewById(R.id.tv_start_page_introduce2);
		// Any package name other than these two keeps the layout's captions.
		if ("wannengku".equals(Utils.getPackageName())) {
			tv_start_page_introduce1.setText("临时抱佛脚、别急！");
			tv_start_page_introduce2.setText("万能直播，权威名师押题准的不要不要的");
		}else if("wantiku".equals(Utils.getPackageName())){
			tv_start_page_introduce1.setText("智能押题");
			tv_start_page_introduce2.setText("只可意会 不可言传");
		}
		Im_content.setImageResource(R.drawable.new_wel_four_loading);
		// Left stopped here; the cast assumes the resource is an animation list.
		drawable = (AnimationDrawable)Im_content.getDrawable();
		return view;
	}
	public void reStartAnimation() {
		// Null before onCreateView, making an early call harmless; stop then start replays from
		// the first frame.
		if (drawable != null) {
			drawable.stop();
			drawable.start();
		}
	}
	
}
