/*
 * Stand-in for the Gensee SDK's com.gensee.view.ChatEditText, the chat input of the live room
 * (ChatFragment, QAChatFragment, PlayerLiveActivity). A plain EditText: an emoticon is inserted
 * at the cursor as its name ("【鼓掌】", which Utils.createSpannable draws), and the chat text and
 * the rich text are both the text typed.
 */
package com.gensee.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {
	public ChatEditText(Context context) {
		super(context);
	}

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getChatText() {
		return getText().toString();
	}

	public String getRichText() {
		return getText().toString();
	}

	public void insertAvatar(String avatar, int flags) {
		Editable text = getText();
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		text.replace(Math.min(start, end), Math.max(start, end), avatar);
	}
}
