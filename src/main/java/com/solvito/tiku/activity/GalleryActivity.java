/*
 * Full-screen pager over image paths passed in the intent extras "paths", "index" and "canDelete".
 * Every page view is built up front; strList holds the pages still shown, while strListCache keeps
 * all of them in original order so click handlers can find their page by original index after
 * deletions. Deleting removes the path and page and, on back, returns the shortened path list as
 * the result. Downloading streams a remote image to external storage on a worker thread and
 * reports the outcome by toast on the UI thread.
 */
package com.solvito.tiku.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.picture.PhotoViewAttacher;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.Exam8ViewPager;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 浏览图片一览
 *
 */
public class GalleryActivity extends BaseActivity {

	Exam8ViewPager mVpGallery = null;
	GalleryPagerAdapter adapter = null;
	private ArrayList<String> lists;
	private View view;
	/**
	 * Pages currently shown; the adapter reads its count and views from here.
	 */
	private List<View> strList;
	/**
	 * Never shrinks, so the index captured for each page still finds the right view after other
	 * pages are deleted.
	 */
	private ArrayList<View> strListCache;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.galley);
		hideTitleView();
		// Required: a missing "paths" extra makes the loop below fail on lists.size().
		lists = getIntent().getStringArrayListExtra("paths");
		int index = getIntent().getIntExtra("index", 0);
		strList = new ArrayList<View>();
		strListCache = new ArrayList<View>();
		inflater = getLayoutInflater();
		boolean b = getIntent().getBooleanExtra("canDelete", false);
		for (int i = 0; i < lists.size(); i++) {
			view = inflater.inflate(R.layout.gallery_item, null);
			final ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
			TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
			TextView tvDownLoad = (TextView) view.findViewById(R.id.tv_download);
			// Delete mode hides download; otherwise download shows only for paths starting with
			// "http:", so "https:" paths get no download button.
			if (b) {
				tvDelete.setVisibility(View.VISIBLE);
				tvDownLoad.setVisibility(View.GONE);
			} else {
				if (lists.get(i).startsWith("http:")) {
					tvDownLoad.setVisibility(View.VISIBLE);
				} else {
					tvDownLoad.setVisibility(View.GONE);
				}
				tvDelete.setVisibility(View.GONE);
			}
			final int currentPage = i;
			tvDelete.setClickable(true);
			tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the page's tag, its path string, because list indexes shift after
					// earlier deletions; List.remove(Object) drops the first equal entry.
					lists.remove(strListCache.get(currentPage).getTag());
					strList.remove(strListCache.get(currentPage));
					// After the last page goes, onBackPressed sends the result and finishes, then
					// the adapter is still notified.
					if (strList.size() == 0) {
						onBackPressed();
					}
					adapter.notifyDataSetChanged();
				}
			});
			tvDownLoad.setClickable(true);
			tvDownLoad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String urlPath = (String) strListCache.get(currentPage).getTag();
					// Network access runs on a separate thread because Android forbids it on the
					// main thread; failures are shown back on the UI thread.
					new Thread(){
						@Override
						public void run() {
							try {
								getImg(urlPath);
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										MyToast.show(getApplicationContext(), "保存图片失败", 0);
									}
								});
							}
						}
					}.start();
				}
			});
			ExamApplication.imageLoader.displayImage(lists.get(i), ivPhoto, Utils.options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The attacher is created on the ImageView only once its bitmap has loaded.
					PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivPhoto);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			// The path is stored as the tag that the delete and download handlers read back.
			view.setTag(lists.get(currentPage));
			strList.add(view);
			strListCache.add(view);
		}

		mVpGallery = (Exam8ViewPager) findViewById(R.id.vp_gallery);
		adapter = new GalleryPagerAdapter();
		mVpGallery.setAdapter(adapter);
		mVpGallery.setCurrentItem(index);
	}

	/**
	 * Sets a 6-second connect timeout; any status other than 200 throws, which the caller reports
	 * with a failure toast. Images go to an Exam8 folder on external storage, named from the
	 * current time.
	 */
	public void getImg(String urlPath) throws Exception {
		URL url = new URL(urlPath);
		final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(6 * 1000);
		if (conn.getResponseCode() == 200) {
			InputStream inSream = conn.getInputStream();
			final File file = new File(Environment.getExternalStorageDirectory() + "/Exam8");
			if (!file.exists()) {
				file.mkdir();
			}
			final File realFile = new File(file, DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg");
			readAsFile(inSream, realFile);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyToast.show(getApplicationContext(), "保存图片成功，位于" + file.getPath() + "目录下", 0);
				}
			});

		} else {
			throw new RuntimeException("请求url失败");
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes both streams.
	 */
	public static void readAsFile(InputStream inSream, File file) throws Exception {
		FileOutputStream outStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();
	}

	@Override
	public void onBackPressed() {
		// A size mismatch means at least one page was deleted; only then is the reduced list
		// returned, with -1 being Activity.RESULT_OK.
		if (strList.size() != strListCache.size()) {
			Intent intent = this.getIntent();
			intent.putStringArrayListExtra("paths", lists);
			setResult(-1, intent);
		}
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}

	private final class GalleryPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// Each page's key object is its view itself, as returned by instantiateItem.
			return v == obj;
		}

		@Override
		public int getCount() {
			return strList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Adds the prebuilt view instead of inflating a new one.
			View view = strList.get(position);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object obj) {
			// Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a
			// deleted page leaves the pager at once.
			return POSITION_NONE;
		}
	}
}
