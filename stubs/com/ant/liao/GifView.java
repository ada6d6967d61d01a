// Stand-in for the com.ant.liao GifView library: a view that plays a GIF resource in a loop (with android.graphics.Movie)
// and shows any other drawable resource as a still image.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class GifView extends ImageView {
	private Movie mMovie;
	private long mMovieStart;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		TypedValue value = new TypedValue();
		getResources().getValue(resId, value, true);
		mMovie = null;
		if (value.string != null && value.string.toString().toLowerCase().endsWith(".gif")) {
			mMovie = Movie.decodeStream(getResources().openRawResource(resId));
		}
		if (mMovie == null) {
			setImageResource(resId);
		} else {
			setImageDrawable(null);
			// Movie draws only on a software canvas
			setLayerType(LAYER_TYPE_SOFTWARE, null);
			mMovieStart = 0;
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = mMovie.width() + getPaddingLeft() + getPaddingRight();
		int height = mMovie.height() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((now - mMovieStart) % duration));
		mMovie.draw(canvas, getPaddingLeft(), getPaddingTop());
		postInvalidateOnAnimation();
	}
}
