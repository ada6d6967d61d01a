/*
 * Displays a local image file through the application's static image loader. When the load
 * completes, Utils.compressBmpToFile writes the bitmap to a .jpg file named by the current time in
 * the Exam8 folder on external storage, and an AsyncTask passes that file to Utils.getPhoneInfo.
 * The caller's ImgListener is the only way results come back. It gets begin when loading starts,
 * and complete with the raw reply and its Url when the JSON reply has MsgCode "1". It gets error
 * on a load failure or cancellation, a task cancellation, an empty reply, any other MsgCode, or
 * unreadable JSON.
 */
package com.solvito.tiku.img;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * 图片上传
 */
public class ImgUpLoader implements ImgInterface{

    @Override
    public void imgUpLoad(final String url,String filePath,ImageView mIvPhoto,final ImgListener listener) {
        DisplayImageOptions options;
        if ("head".equals(url)) {
            // 头像
            options = Utils.optionshead;
        } else {
            // 回答问题图片
            options = Utils.options;
        }
        // displayImage needs a target view, so when the caller passes none, a throwaway ImageView
        // on the application context receives the bitmap.
        if (mIvPhoto == null){
            mIvPhoto = new ImageView(ExamApplication.getInstance());
        }
        ExamApplication.imageLoader.displayImage("file:///"+filePath, mIvPhoto, Utils.options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                listener.begin();
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                listener.error(failReason.toString());
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // 将加载的图片压缩存入本地后上传
                final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Exam8", DateFormat.format("yyyy-MM-dd-hh-mm-ss",new Date())+".jpg");
                // The file is written here, before the task starts, so the read in doInBackground
                // sees the finished file.
                Utils.compressBmpToFile(bitmap,file);

                new AsyncTask<Object, Integer, String>() {
                    @Override
                    protected String doInBackground(Object... objects) {
                        String s = null;
                        try {
                            // objects[0] is the absolute path and objects[1] is the File, in the
                            // order given to execute below. Any exception leaves s null, which
                            // onPostExecute reports as an upload failure.
                            s = Utils.getPhoneInfo(url, (String) objects[0], Utils.getEncodedFileContent((File)objects[1]));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return s;
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                        listener.error("图片上传取消");
                    }

                    @Override
                    protected void onPostExecute(String aStr) {
                        super.onPostExecute(aStr);
                        Log.v("uploadImg","onPostExecute == result = "+aStr);
                        if (aStr == null || "".equals(aStr))
                        {
                            listener.error("上传失败");
                            return;
                        }
                        try {
                            JSONObject jobj = new JSONObject(aStr);
                            String msgCode = jobj.getString("MsgCode");
                            // Only MsgCode "1" counts as success. A missing MsgCode or Url makes
                            // getString throw, and the catch below reports it as a format error.
                            if ("1".equals(msgCode)){
                                String url = jobj.getString("Url");
                                listener.complete(aStr,url);
                            }else {
                                listener.error("S==-1:"+aStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.error("获取数据格式出错:"+aStr);
                        }

                    }
                }.execute(file.getAbsolutePath(),file);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                listener.error("图片加载取消");
            }
        });
    }
}
