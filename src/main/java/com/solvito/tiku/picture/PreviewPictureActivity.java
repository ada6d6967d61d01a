/*
 * Shows one image full screen, taken from the URL in the "previewURL" extra and loaded through the
 * application's shared image loader. Zoom and tap handling are added only after the image has
 * loaded, by creating a PhotoViewAttacher on the ImageView and wiring three listeners to it. A tap
 * on the view closes the activity with a slide animation. Each change of the display matrix writes
 * the new rectangle into a text view. onDestroy releases the attacher if one was created.
 */
package com.solvito.tiku.picture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 预览图
 */
public class PreviewPictureActivity extends Activity {
	private ImageView mImageView;
	/** 头部控件 */
	private TextView mBack;//返回
	private TextView mCurrMatrixTv;
	private PhotoViewAttacher mAttacher;

	private Toast mCurrentToast;

	/**
	 * Formats a photo tap as two percentages with two decimals; "%%" prints a literal percent
	 * sign.
	 */
	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_picture);
		findViewById();
		initData();
	}

	/**
	 * 初始化
	 */
	private void findViewById() {
		mImageView = (ImageView) findViewById(R.id.iv_photo);
		mCurrMatrixTv = (TextView) findViewById(R.id.tv_current_matrix);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Throws if the activity is started without extras, so callers must always supply
		// "previewURL".
		String URL = getIntent().getExtras().getString("previewURL");
		// 加载图片
		ExamApplication.imageLoader.displayImage(URL, mImageView,Utils.options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {			
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {			
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {			
				// Created only on success, so mAttacher stays null if loading fails or is
				// cancelled.
				mAttacher = new PhotoViewAttacher(mImageView);
				mAttacher.setOnViewTapListener(new ViewTapListener());
				mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
				mAttacher.setOnPhotoTapListener(new PhotoTapListener());
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers images that never finished loading.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			float xPercentage = x * 100f;
			float yPercentage = y * 100f;

			if (mCurrentToast != null) {
				mCurrentToast.cancel();
			}
		}
	}

	private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {
		@Override
		public void onViewTap(View view, float x, float y) {
			// The transition override has to follow finish() to replace the default exit
			// animation.
			finish();
            overridePendingTransition(R.anim.animation, R.anim.animation_right_out);

		}
	}

	private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
		@Override
		public void onMatrixChanged(RectF rect) {
			// Shows the rectangle passed with each matrix change as plain text.
			mCurrMatrixTv.setText(rect.toString());
		}
	}

}
