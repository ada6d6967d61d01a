/*
 * Shows a title-less dialog built from dialog_voice with an animated GIF; touches outside do not
 * close it, and the cancel view dismisses it.
 */
package com.solvito.tiku.live;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.solvito.wantiku.R;

public class VoiceDialog extends Dialog implements View.OnClickListener{

    private TextView mBtnCancel;
    private GifView mGifView;

	public VoiceDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_voice);
		setCanceledOnTouchOutside(false);
        findViewById();
	}
	   
    /**
     * This no-argument method overloads Dialog.findViewById(int); the calls inside pass an id and
     * so reach the inherited lookup, which needs setContentView to have run first.
     */
    private void findViewById() {
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel_voice);
        mGifView = (GifView) findViewById(R.id.GifView);
        mBtnCancel.setOnClickListener(this);
        mGifView.setGifImage(R.drawable.voice_gif);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel_voice:
			dismiss();
			break;

		default:
			break;
		}
	}
}
