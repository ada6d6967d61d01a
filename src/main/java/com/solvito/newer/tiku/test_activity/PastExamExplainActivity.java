/*
 * Shows an explanation screen for point-based practice. A row and an icon toggle a checkbox-style
 * flag that is pushed to ExamApplication on each tap, and a text button closes the screen.
 */
package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

public class PastExamExplainActivity extends BaseActivity implements OnClickListener{
	/**
	 * This flag starts false each time the screen opens. It is not read back from ExamApplication.
	 */
	private boolean BcheckDo = false;
	private ImageView im_check_do;
    private TextView tv_do;
    private LinearLayout lin_check_do;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*
		 * 页面onCreate调用
		 */
		setTag(2);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pastexam_ecplain);
		setTitle("考点智能练习");
		/*
		 * findviewById
		 */
		findViewById();
		
		
	}


	private void findViewById() {
		im_check_do = (ImageView) findViewById(R.id.im_check_do);
		tv_do = (TextView) findViewById(R.id.tv_do);
		lin_check_do = (LinearLayout) findViewById(R.id.lin_check_do); 
		lin_check_do.setOnClickListener(this);
		im_check_do.setOnClickListener(this);
		tv_do.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lin_check_do:
		case R.id.im_check_do:
			// Tapping either the row or the icon flips the flag and swaps the icon between the
			// selected and normal drawables.
			if(!BcheckDo){
				BcheckDo = true;
				im_check_do.setImageResource(R.drawable.new_secure_pay_select_pre);
			}else {
				BcheckDo = false;
				im_check_do.setImageResource(R.drawable.new_secure_pay_select_nor);
			}
			ExamApplication.setBcheckDo(BcheckDo);
			break;
		case R.id.tv_do:
			finish();
			break;
			
		}
		
	}
	


}
