/*
 * Displays an untitled hint dialog holding one image over a tappable container; tapping the
 * container dismisses it, while touches outside the window do not.
 */
package com.solvito.tiku.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvito.wantiku.R;

public class HintDialog extends Dialog implements android.view.View.OnClickListener{
	private ImageView mImageView;
	private LinearLayout mLin;
	private String tag="";
	/**
	 * Uses dialog_display_papers_tip, which must contain display_papers_lin and
	 * imageView_chapter_tip for the lookups below.
	 */
	public HintDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_display_papers_tip);
		setCanceledOnTouchOutside(false);
		findViewById();
	}
	
	/**
	 * Same setup with dialog_display_papers_tip1; the boolean only selects this constructor.
	 */
	public HintDialog(Context context, int theme,boolean is) {
		super(context, theme);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_display_papers_tip1);
		setCanceledOnTouchOutside(false);
		findViewById();
	}

	/**
	 * Wires the container's click to this dialog so onClick can dismiss it.
	 */
	private void findViewById(){
		mLin = (LinearLayout) findViewById(R.id.display_papers_lin);
		mImageView = (ImageView)findViewById(R.id.imageView_chapter_tip);
		mLin.setOnClickListener(this);
	}
	
	/**
	 * Swaps the hint image for the given drawable resource id.
	 */
	public void setImageView(int res){
		mImageView.setImageResource(res);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.display_papers_lin:
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
}
