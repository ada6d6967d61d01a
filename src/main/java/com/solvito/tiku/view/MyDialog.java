/*
 * A title-less Dialog showing one message from the dialog_tip_msg layout; touching outside does
 * not dismiss it, and setTextTip sets the shown text.
 */
package com.solvito.tiku.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.solvito.wantiku.R;

public class MyDialog extends Dialog {
	private TextView mTextView;

	public MyDialog(Context context, int theme, boolean flag) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_tip_msg);
		this.setCanceledOnTouchOutside(false);
		mTextView = (TextView) this.findViewById(R.id.tv_tip_msg);
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_tip_msg);
		this.setCanceledOnTouchOutside(false);
		mTextView = (TextView) this.findViewById(R.id.tv_tip_msg);
	}

	/**
	 * The null check skips the call when the layout has no tv_tip_msg view.
	 */
	public void setTextTip(String tip){
		if(mTextView != null){
			mTextView.setText(tip);
		}
	}
}
