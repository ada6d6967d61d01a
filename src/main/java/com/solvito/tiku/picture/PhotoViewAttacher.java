package com.solvito.tiku.picture;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 给 ImageView 加上双指缩放、拖动、双击放大和点击回调。
 * 图片先按 FIT_CENTER 放进控件(基础矩阵)，手势改变的是叠加在上面的缩放/位移矩阵。
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	/** 点击了图片：x、y 为点击处在图片中的比例(0~1) */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/** 点击了控件(含图片以外的区域)：x、y 为控件中的坐标 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/** 图片显示区域变化 */
	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	private ImageView mImageView;
	private ViewTreeObserver mViewTreeObserver;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];

	private OnPhotoTapListener mPhotoTapListener;
	private OnViewTapListener mViewTapListener;
	private OnMatrixChangedListener mMatrixChangeListener;

	private int mViewWidth, mViewHeight;
	private float mLastTouchX, mLastTouchY;
	private boolean mIsDragging;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		mViewTreeObserver = imageView.getViewTreeObserver();
		mViewTreeObserver.addOnGlobalLayoutListener(this);
		imageView.setScaleType(ScaleType.MATRIX);

		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
							factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
							mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
							checkAndDisplayMatrix();
						}
						return true;
					}
				});

		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF displayRect = getDisplayRect();
						if (mPhotoTapListener != null && displayRect != null
								&& displayRect.contains(e.getX(), e.getY())) {
							float xResult = (e.getX() - displayRect.left) / displayRect.width();
							float yResult = (e.getY() - displayRect.top) / displayRect.height();
							mPhotoTapListener.onPhotoTap(mImageView, xResult, yResult);
							return true;
						}
						if (mViewTapListener != null) {
							mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
						}
						return false;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						float target;
						if (scale < MID_SCALE) {
							target = MID_SCALE;
						} else if (scale < MAX_SCALE) {
							target = MAX_SCALE;
						} else {
							target = MIN_SCALE;
						}
						zoomTo(target, e.getX(), e.getY());
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						mImageView.performLongClick();
					}
				});

		updateBaseMatrix(imageView.getDrawable());
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		mMatrixChangeListener = listener;
	}

	/**
	 * 解除与 ImageView 的绑定
	 */
	@SuppressWarnings("deprecation")
	public void cleanup() {
		if (mViewTreeObserver != null && mViewTreeObserver.isAlive()) {
			mViewTreeObserver.removeGlobalOnLayoutListener(this);
		}
		mViewTreeObserver = null;
		if (mImageView != null) {
			mImageView.setOnTouchListener(null);
		}
		mPhotoTapListener = null;
		mViewTapListener = null;
		mMatrixChangeListener = null;
		mImageView = null;
	}

	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	@Override
	public void onGlobalLayout() {
		if (mImageView != null && (mImageView.getWidth() != mViewWidth || mImageView.getHeight() != mViewHeight)) {
			mViewWidth = mImageView.getWidth();
			mViewHeight = mImageView.getHeight();
			updateBaseMatrix(mImageView.getDrawable());
		}
	}

	/**
	 * 图片按 FIT_CENTER 放入控件，并清除手势缩放
	 */
	private void updateBaseMatrix(Drawable d) {
		float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mBaseMatrix.reset();
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		mSuppMatrix.reset();
		checkAndDisplayMatrix();
	}

	/**
	 * 图片小于控件时居中，大于控件时不留空边
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float deltaX = 0, deltaY = 0;
			int viewWidth = mImageView.getWidth();
			int viewHeight = mImageView.getHeight();
			if (rect.height() <= viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
			mSuppMatrix.postTranslate(deltaX, deltaY);
		}
		mImageView.setImageMatrix(getDrawMatrix());
		if (mMatrixChangeListener != null && rect != null) {
			mMatrixChangeListener.onMatrixChanged(getDisplayRect());
		}
	}

	/**
	 * 以 (focalX, focalY) 为中心动画缩放到 targetScale
	 */
	private void zoomTo(final float targetScale, final float focalX, final float focalY) {
		final long startTime = System.currentTimeMillis();
		final float startScale = getScale();
		final long duration = 200;
		Runnable animation = new Runnable() {
			@Override
			public void run() {
				if (mImageView == null) {
					return;
				}
				float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
				float scale = startScale + t * (targetScale - startScale);
				float factor = scale / getScale();
				mSuppMatrix.postScale(factor, factor, focalX, focalY);
				checkAndDisplayMatrix();
				if (t < 1f) {
					postOnAnimation(this);
				}
			}
		};
		postOnAnimation(animation);
	}

	private void postOnAnimation(Runnable runnable) {
		if (Build.VERSION.SDK_INT >= 16) {
			SDK16.postOnAnimation(mImageView, runnable);
		} else {
			mImageView.postDelayed(runnable, 16);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 放大时不让外层 ViewPager 抢走拖动
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
			mLastTouchX = ev.getX();
			mLastTouchY = ev.getY();
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
				float dx = ev.getX() - mLastTouchX;
				float dy = ev.getY() - mLastTouchY;
				if (!mIsDragging) {
					mIsDragging = Math.sqrt(dx * dx + dy * dy) > 8;
				}
				if (mIsDragging) {
					mSuppMatrix.postTranslate(dx, dy);
					checkAndDisplayMatrix();
					RectF rect = getDisplayRect();
					// 拖到边缘后交还给外层滑动
					if (parent != null && rect != null && (rect.left >= 0 || rect.right <= v.getWidth())) {
						parent.requestDisallowInterceptTouchEvent(false);
					}
				}
			}
			if (mIsDragging || ev.getPointerCount() != 1 || mScaleDetector.isInProgress()) {
				mLastTouchX = ev.getX();
				mLastTouchY = ev.getY();
			}
			break;
		default:
			break;
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		return true;
	}
}
