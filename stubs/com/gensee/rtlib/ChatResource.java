/*
 * Stand-in for the Gensee SDK's com.gensee.rtlib.ChatResource, which loads the SDK's chat emoticons.
 * The app keeps its own emoticons (EmojiCreate), so there is nothing to load.
 */
package com.gensee.rtlib;

import android.content.Context;

public class ChatResource {
	public static void initChatResource(Context context) {
	}
}
