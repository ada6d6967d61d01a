/*
 * Stand-in for the Gensee SDK's com.gensee.view.GSDocViewGx, the document view the layouts place
 * (docView, small_docView) and RtSimpleImpl/VODPlayer draw in: a GSDocView.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;

public class GSDocViewGx extends GSDocView {
	public GSDocViewGx(Context context) {
		super(context);
	}

	public GSDocViewGx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
