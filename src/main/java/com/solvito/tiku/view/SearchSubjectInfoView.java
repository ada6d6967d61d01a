/*
 * Shows one question search result in an inflated layout: a title with a type label, HTML content,
 * a source line and a number, all filled from a SearchSubjectInfo. HTML goes through Html.fromHtml
 * with an ImageGetter that returns a cached bitmap or a placeholder. Either is sized from the
 * "width|height" text after the last '?' of the image address. refreshContent first renders with
 * placeholders, then loadImage fetches each image through the application's image loader. Each
 * finished load re-renders the whole HTML so getNullDrawable can take the bitmap from the memory
 * cache.
 */
package com.solvito.tiku.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.info.SearchSubjectInfo;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchSubjectInfoView extends LinearLayout {

	private SearchSubjectInfo mSearchSubjectInfo;
	private Context mContex;
	private ColorTextView mTvTitle;
	private ColorTextView mTvContent;
	private ColorTextView mTvSource;
	private ColorTextView mTvNumber;
	/**
	 * Both scale fields are set by each refreshContent call and read by getNullDrawable, so they
	 * must be set before rendering.
	 */
	private float scaleScreen;
	private float scaleFace;

	public SearchSubjectInfoView(Context context) {
		super(context);
	}

	public SearchSubjectInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchSubjectInfoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor inflates the layout and binds the text views, and setmMockInfo relies
	 * on that.
	 */
	public SearchSubjectInfoView(Context context,
			SearchSubjectInfo searchSubjectInfo) {
		super(context);
		mContex = context;
		mSearchSubjectInfo = searchSubjectInfo;
		initView();
	}

	public void setmMockInfo(SearchSubjectInfo searchSubjectInfo) {
		this.mSearchSubjectInfo = searchSubjectInfo;
		setUI();
	}

	public SearchSubjectInfo getMockInfo() {
		return mSearchSubjectInfo;
	}

	private void initView() {
		// Clearing first keeps a single inflated child if initView runs again.
		removeAllViews();
		View view = LayoutInflater.from(mContex).inflate(
				R.layout.new_search_subject_item, null);
		addView(view);
		mTvTitle = (ColorTextView) view.findViewById(R.id.tv_title);
		mTvContent = (ColorTextView) view.findViewById(R.id.tv_content);
		mTvSource = (ColorTextView) view.findViewById(R.id.tv_source);
		mTvNumber = (ColorTextView) view.findViewById(R.id.tv_number);
		 setUI();
	}

	private void setUI() {
		if (mSearchSubjectInfo != null) {
			String strTitle = "<font color='#666666'>["
					+ Utils.getStrQuestionTyple(mSearchSubjectInfo
							.getQuestionTypeId()) + "]&nbsp;&nbsp;&nbsp;</font>";

			// Paragraph tags are removed so the title stays inline after the type label. Red font
			// tags become #FF7E00 in both title and content.
			String strSearchSubject = mSearchSubjectInfo.getQuestionTitle()
					.replace("<p>", "").replace("</p>", "");
		
			String questionContent = mSearchSubjectInfo.getQuestionContent();
			strSearchSubject = strSearchSubject.replace("<font color='red'>",
					"<font color='#FF7E00'>");

			questionContent = questionContent.replace("<font color='red'>",
					"<font color='#FF7E00'>");

			mTvTitle.setTag(0);
			refreshContent(strTitle + strSearchSubject, mTvTitle);

			// A trailing "<br>" (4 characters) would render as an extra line break at the end.
			if (questionContent.endsWith("<br>")) {
				questionContent = questionContent.substring(0,
						questionContent.length() - 4);
			}
			mTvContent.setTag(0);
			// Question type id 50 hides the content block entirely.
			if (mSearchSubjectInfo.getQuestionTypeId() == 50) {

				mTvContent.setVisibility(View.GONE);
			} else {
				mTvContent.setVisibility(View.VISIBLE);
				refreshContent(questionContent, mTvContent);
			}

			// The source line is built from the paper name and the order number.
			mTvSource.setText("来源:" + mSearchSubjectInfo.getPaperName()
					+ "第" + mSearchSubjectInfo.getOrderNumber() + "题");

			String strQuestionTyple = Utils.getStrQuestionTyple(mSearchSubjectInfo
					.getQuestionTypeId()) + mSearchSubjectInfo.getOrderNumber() + "题";
			
			mTvNumber.setText(strQuestionTyple);
		}
	}

	private void refreshContent(String strContent, final TextView textView) {
		// Scales are computed before any getDrawable call. mContex must be an Activity for this
		// cast.
		scaleFace = Utils.getPicFaceSize(ConfigExam.TypeMemberSize);
		scaleScreen = Utils.getPicSizeByScreen(UiUtil.getScreenWidth((Activity) mContex));

		String html = strContent;

		html = html.replace("<img", " <img");

		// Each match runs from "http:" up to and including the first quote, '>' or whitespace.
		final List<String> list = getSources(html, textView);
		final int size = list.size();
		if (size == 0) {

			textView.setText(Html.fromHtml(html));
		} else {

			final String strContents = html;
			String[] value;
			int height;
			int width;
			// In the first render each image immediately gets a cached bitmap or the placeholder.
			textView.setText(Html.fromHtml(html, new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					return getNullDrawable(source, textView);
				}
			}, null));

			// Image sizes are encoded after the last '?' as "width|height"
			for (int i = 0; i < size; i++) {

				// Drops the match's trailing delimiter and keeps the text after the last '?'. A
				// match ending in ?120|80" gives width 120 and height 80. Without '|' the size
				// defaults to 100x100, and non-numeric parts throw NumberFormatException.
				value = list
						.get(i)
						.substring(list.get(i).lastIndexOf("?") + 1,
								list.get(i).length() - 1).split("\\|");
				if (value.length == 1) {
					value = new String[] { "100", "100" };
				}
				height = Integer.valueOf(value[1]);
				width = Integer.valueOf(value[0]);

				// Width and height are only passed along to loadImage, which uses them just for a
				// retry.
				loadImage(list.get(i), width, height, strContents, textView);
			}
		}
	}

	private void loadImage(final String url, final int width,
			final int height, final String strContents, final TextView textView) {

		String uri = url;
		// The query is removed so the load uses the same key that getNullDrawable looks up.
		if (uri.contains("?")) {
			uri = uri.substring(0, uri.lastIndexOf("?"));
		}
		ExamApplication.imageLoader.loadImage(uri, Utils.optionsnull,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

						// A failure is only logged, and the placeholder stays.
						Log.d("error", imageUri);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Re-renders the whole HTML, so each getDrawable call may now find this
						// bitmap in the cache. With several images this runs once per finished
						// load.
						textView.setText(Html.fromHtml(strContents,
								new Html.ImageGetter() {
									@Override
									public Drawable getDrawable(String source) {
										return getNullDrawable(source, textView);
									}
								}, null));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// A cancelled load restarts with the same arguments, with no limit on
						// retries.
						loadImage(imageUri, width, height, strContents, textView);

					}
				});
	}

	public Drawable getNullDrawable(String source, final TextView textView) {
		String im_url = source;
		// Here source is the img src value, not a regex match, so there is no trailing delimiter
		// to drop.
		String[] values = im_url.substring(im_url.lastIndexOf("?") + 1,
				im_url.length()).split("\\|");
		if (values.length == 1) {
			values = new String[] { "100", "100" };
		}
		int height = Integer.valueOf(values[1]);
		int width = Integer.valueOf(values[0]);
		// Example: a 400x200 image with scaleFace 1 and scaleScreen 1.5 becomes 600x300.
		int showwidth = (int) ((float) width * scaleFace * scaleScreen);

		int showheight = (int) ((float) height * scaleFace * scaleScreen);
		int screenWidth = UiUtil.getScreenWidth(mContex)
				- Utils.dip2px(mContex, 58);
		// Anything wider than the screen minus 58dp shrinks with its aspect kept: a limit of 500
		// turns 600x300 into 500x250.
		if (showwidth > screenWidth) {
			showheight = showheight * screenWidth / showwidth;
			showwidth = screenWidth;
		}
		Drawable drawable = null;
		drawable = getResources().getDrawable(R.drawable.pic_null);

		if (im_url.contains("?")) {
			im_url = im_url.substring(0, im_url.lastIndexOf("?"));
		}
		if (source.contains("?")) {
			source = source.substring(0, source.lastIndexOf("?"));
		}
		// Looks up the address without its query, matching the key loadImage used.
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(
				source, ExamApplication.imageLoader.getMemoryCache());
		// An image not cached yet gets the placeholder with the same bounds the bitmap will later
		// get.
		if (cached.isEmpty() || cached.get(0) == null) {
			drawable.setBounds(0, 0, showwidth, showheight);
			return drawable;
		} else {
			Bitmap bitmap = cached.get(0);
			drawable = new BitmapDrawable(getResources(), bitmap);
			drawable.setBounds(0, 0, showwidth, showheight);

		}
		return drawable;
	}

	public List<String> getSources(String content, final TextView textView) {
		List<String> list = new ArrayList<String>();
		try {
			// The lazy match ends at the first quote, '>' or whitespace, and only "http:"
			// addresses match. Any exception is printed and the list found so far is returned.
			Pattern p = Pattern.compile("http:\"?(.*?)(\"|>|\\s+)");
			Matcher m = p.matcher(content);
			while (m.find()) {
				list.add(m.group());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
