package com.solvito.tiku.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 回放聊天记录一行的消息正文（VodChatFragment），文字里带表情图片
 */
public class MyTextView extends TextView {
	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
