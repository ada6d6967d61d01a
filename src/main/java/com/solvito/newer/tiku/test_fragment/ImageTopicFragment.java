package com.solvito.newer.tiku.test_fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvito.tiku.inter.MyTouch;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.io.File;

import org.json.JSONObject;

/**
 * 发帖/反馈输入栏的图片面板（SendTopicView 里的 imagefragment）：选一张图片，上传后把地址交给 MyTouch.setImgUrl，
 * 并亮起“已加图片”的红点；clear() 清掉图片
 */
public class ImageTopicFragment extends Fragment implements View.OnClickListener {

	private static final int PICK_IMAGE = 0x101;
	private static final int UPLOAD_SUCCESS = 0x111;
	private static final int UPLOAD_FAILED = 0x222;

	private MyTouch mMyTouch;
	private ImageView mIvRed;
	private ImageView mIvImage;
	private ImageView mIvDelete;
	private int mUploadId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_image_topic, container, false);
		mIvImage = (ImageView) view.findViewById(R.id.iv_topic_img);
		mIvDelete = (ImageView) view.findViewById(R.id.iv_topic_img_delete);
		view.findViewById(R.id.iv_topic_img_add).setOnClickListener(this);
		mIvDelete.setOnClickListener(this);
		return view;
	}

	public void init(MyTouch myTouch, ImageView ivRed) {
		mMyTouch = myTouch;
		mIvRed = ivRed;
	}

	/** 清掉已选的图片 */
	public void clear() {
		mUploadId++;
		if (mIvImage != null) {
			mIvImage.setImageBitmap(null);
			mIvImage.setVisibility(View.GONE);
			mIvDelete.setVisibility(View.GONE);
		}
		if (mIvRed != null) {
			mIvRed.setVisibility(View.GONE);
		}
		if (mMyTouch != null) {
			mMyTouch.setImgUrl("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topic_img_add:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_IMAGE);
			break;
		case R.id.iv_topic_img_delete:
			clear();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = getImagePath(data.getData());
		if (path == null) {
			MyToast.show(getActivity(), "无法读取图片", 0);
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		mIvImage.setImageBitmap(bitmap);
		mIvImage.setVisibility(View.VISIBLE);
		mIvDelete.setVisibility(View.VISIBLE);
		mUploadId++;
		Utils.executeTask(new UploadImageRunnable(path));
	}

	private String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getActivity().getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 != mUploadId) {
				return;
			}
			if (msg.what == UPLOAD_SUCCESS) {
				if (mMyTouch != null) {
					mMyTouch.setImgUrl((String) msg.obj);
				}
				if (mIvRed != null) {
					mIvRed.setVisibility(View.VISIBLE);
				}
			} else {
				clear();
				MyToast.show(getActivity(), "图片上传失败", 0);
			}
		}
	};

	class UploadImageRunnable implements Runnable {
		private String path;
		private int uploadId = mUploadId;

		public UploadImageRunnable(String path) {
			this.path = path;
		}

		@Override
		public void run() {
			try {
				String encodedFile = Utils.getEncodedFileContent(new File(path));
				JSONObject jsonObject = new JSONObject(Utils.getPhoneInfo("head", path, encodedFile));
				if ("1".equals(jsonObject.optString("MsgCode"))) {
					mHandler.obtainMessage(UPLOAD_SUCCESS, uploadId, 0, jsonObject.optString("Url")).sendToTarget();
				} else {
					mHandler.obtainMessage(UPLOAD_FAILED, uploadId, 0).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(UPLOAD_FAILED, uploadId, 0).sendToTarget();
			}
		}
	}
}
