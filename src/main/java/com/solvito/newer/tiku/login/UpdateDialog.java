package com.solvito.newer.tiku.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvito.wantiku.R;

/**
 * 新版本提示：显示更新说明，点“立即更新”时回调 Listener.update()
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

	private Listener mListener;

	public UpdateDialog(Context context, String description) {
		super(context, R.style.upgrade_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_update_dialog);
		((TextView) findViewById(R.id.tv_update_content)).setText(description);
		findViewById(R.id.btn_positive).setOnClickListener(this);
		findViewById(R.id.btn_negative).setOnClickListener(this);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_positive:
			if (mListener != null) {
				mListener.update();
			}
			dismiss();
			break;
		case R.id.btn_negative:
			dismiss();
			break;
		}
	}

	public interface Listener {
		void update();
	}
}
