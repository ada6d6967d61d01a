// Stand-in for kyleduo's SwitchButton library (com.kyleduo.switchbutton.SwitchButton): a CompoundButton drawn as a
// rounded back with a thumb that slides (over the animation duration) to the right when checked and back when not.
// A click toggles it, as any CompoundButton; the colours come from the thumb and back colour state lists.
package com.kyleduo.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {
	private long mAnimationDuration = 250;
	private float mBackMeasureRatio = 1.8f;
	private float mThumbRadius;
	private int mThumbWidth;
	private int mThumbHeight;
	private ColorStateList mThumbColor;
	private ColorStateList mBackColor;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	// where the thumb is: 0 at the left (unchecked) to 1 at the right (checked)
	private float mProgress;
	private ValueAnimator mAnimator;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mThumbWidth = mThumbHeight = (int) (20 * density);
		mThumbRadius = 10 * density;
		mThumbColor = ColorUtils.generateThumbColorWithTintColor(0xFF3F51B5);
		mBackColor = ColorUtils.generateBackColorWithTintColor(0xFF3F51B5);
		mProgress = isChecked() ? 1 : 0;
		setClickable(true);
		setFocusable(true);
	}

	public void setAnimationDuration(long duration) {
		mAnimationDuration = duration;
	}

	public void setBackMeasureRatio(float ratio) {
		mBackMeasureRatio = ratio;
		requestLayout();
	}

	public void setThumbRadius(float radius) {
		mThumbRadius = radius;
		invalidate();
	}

	public void setThumbSize(int width, int height) {
		mThumbWidth = width;
		mThumbHeight = height;
		requestLayout();
	}

	public void setThumbColor(ColorStateList color) {
		mThumbColor = color;
		invalidate();
	}

	public void setBackColor(ColorStateList color) {
		mBackColor = color;
		invalidate();
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed) {
			slideTo(checked ? 1 : 0);
		}
	}

	private void slideTo(float target) {
		// also called from CompoundButton's constructor, before this class's fields are set
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (!isLaidOut() || mAnimationDuration <= 0) {
			mProgress = target;
			invalidate();
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mProgress, target);
		mAnimator.setDuration(mAnimationDuration);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	private int getBackWidth() {
		return (int) (mThumbWidth * mBackMeasureRatio);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getBackWidth() + getPaddingLeft() + getPaddingRight();
		int height = mThumbHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] state = getDrawableState();
		float left = getPaddingLeft();
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mThumbHeight) / 2f;
		float radius = Math.min(mThumbRadius, mThumbHeight / 2f);

		mRect.set(left, top, left + getBackWidth(), top + mThumbHeight);
		mPaint.setColor(mBackColor.getColorForState(state, mBackColor.getDefaultColor()));
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		float thumbLeft = left + mProgress * (getBackWidth() - mThumbWidth);
		mRect.set(thumbLeft, top, thumbLeft + mThumbWidth, top + mThumbHeight);
		mPaint.setColor(mThumbColor.getColorForState(state, mThumbColor.getDefaultColor()));
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
	}
}
