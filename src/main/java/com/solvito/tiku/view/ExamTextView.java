package com.solvito.tiku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.Utils;

/**
 * 显示带图片的试题 html：&lt;img src&gt; 由 universal-image-loader 异步加载，加载完成后重新排版
 */
public class ExamTextView extends TextView {
	private Context mContext;

	public ExamTextView(Context context) {
		super(context);
		mContext = context;
	}

	public ExamTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ExamTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void init(Context context) {
		mContext = context;
	}

	/**
	 * 设置 html 文本，其中的图片异步加载
	 */
	public void setText(String html) {
		setText(Html.fromHtml(html, new ExamImageGetter(), null));
	}

	/**
	 * 图片未加载完成时大小为 0，加载后换成图片本身
	 */
	private static class UrlDrawable extends BitmapDrawable {
		private Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

	private class ExamImageGetter implements Html.ImageGetter {
		@Override
		public Drawable getDrawable(String source) {
			final UrlDrawable urlDrawable = new UrlDrawable();
			urlDrawable.setBounds(0, 0, 0, 0);
			ExamApplication.imageLoader.loadImage(source, Utils.options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage == null) {
						return;
					}
					float density = mContext.getResources().getDisplayMetrics().density;
					int width = (int) (loadedImage.getWidth() * density);
					int height = (int) (loadedImage.getHeight() * density);
					// 图片不超过文字区域的宽度
					int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
					if (maxWidth > 0 && width > maxWidth) {
						height = height * maxWidth / width;
						width = maxWidth;
					}
					Drawable drawable = new BitmapDrawable(mContext.getResources(), loadedImage);
					drawable.setBounds(0, 0, width, height);
					urlDrawable.drawable = drawable;
					urlDrawable.setBounds(0, 0, width, height);
					// 重新排版，让图片占位
					ExamTextView.this.setText(getText());
				}
			});
			return urlDrawable;
		}
	}
}
