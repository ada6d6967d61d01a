/*
 * Maps chapter and handout ids to files under the external storage root, and reads a preview frame
 * from a video Uri. A chapter id maps to <root>/CCDownload/Chapter/<id>.pcm and a handout id to
 * <root>/CCDownload/Handout/<id>.Html, so id "42" becomes .../Chapter/42.pcm. The create methods
 * make the directory but not the file, the get methods only build the path, and the status methods
 * check what is on disk. When external storage is not mounted, each path method yields null or
 * does nothing, and callers must handle that null.
 */
package com.solvito.tiku.chapter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public class MediaUtil {
    /**
     * Returns a frame of the media at mUri, or null when the class cannot be loaded, the source
     * cannot be set or frame extraction throws; every exception is caught and printed.
     */
    public static Bitmap getVideoFirstFrame(Context mContext, Uri mUri) {
        Bitmap bitmap = null;
        Method mSetDataSource;
        Method mGetFrameAtTime;
        Object mRetriever = null;
        try {
            // MediaMetadataRetriever is reached through reflection
            mRetriever = Class.forName("android.media.MediaMetadataRetriever").newInstance();
            mSetDataSource = Class.forName("android.media.MediaMetadataRetriever").getMethod("setDataSource", Context.class, Uri.class);
            mSetDataSource.invoke(mRetriever, mContext, mUri);
            // The no-argument getFrameAtTime lets the retriever choose the frame position itself.
            mGetFrameAtTime = Class.forName("android.media.MediaMetadataRetriever").getMethod("getFrameAtTime");
            bitmap = (Bitmap)mGetFrameAtTime.invoke(mRetriever);
            return bitmap;
        }
        catch (Exception e) {
            e.printStackTrace();
        } 
        return bitmap;
    } 
    /**
     * SD卡挂载时返回章节视频的pcm文件，目录不存在则先创建
     */
    public static File createVadioFile(String Id) {
        File mediaFile = null;
        String sdStatus = Environment.getExternalStorageState();
        // The empty branch leaves mediaFile null, so an unmounted card yields null rather than a
        // path.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        } else {
            File sdDir = Environment.getExternalStorageDirectory();
            File sdDirPermissionCheak = new File(sdDir + "/CCDownload/Chapter");
            // Only the directory is created here; the .pcm file itself is left for the caller to
            // write, so the log below reports false for an id that has not been saved yet.
            if (!sdDirPermissionCheak.exists()) {
                sdDirPermissionCheak.mkdirs();
            }
            String pcmPath = sdDirPermissionCheak + "/" + Id+".pcm";
            mediaFile = new File(pcmPath);
        }
        // Logs whether a file already exists at the path, not whether one was made.
        Log.v("createFile", "file = " + (mediaFile != null && mediaFile.exists()));
        return mediaFile;
    }
    /**
     * 删除SD卡上的pcm文件
     */
    public static void delVadioFile(String Id) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        } else {
            File sdDir = Environment.getExternalStorageDirectory();
            // The directory is not created on delete; if it or the file is missing, delete returns
            // false and only the log records it.
            File sdDirPermissionCheak = new File(sdDir + "/CCDownload/Chapter");
            String pcmPath = sdDirPermissionCheak + "/" + Id + ".pcm";
            File mediaFile = new File(pcmPath);
            Log.v("delFile", "file = " + mediaFile.delete());
        }
    }
    /**
     * SD卡挂载时返回讲义的html文件，目录不存在则先创建
     */
    public static File createHandoutFile(String hanId) {
        File mediaFile = null;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        } else {
            File sdDir = Environment.getExternalStorageDirectory();
            File sdDirPermissionCheak = new File(sdDir + "/CCDownload/Handout");
            if (!sdDirPermissionCheak.exists()) {
                sdDirPermissionCheak.mkdirs();
            }
            // getHandoutFile and delHandoutFile rebuild this exact name with the mixed-case
            // ".Html" extension, so the spelling must stay the same in all three methods.
            String pcmPath = sdDirPermissionCheak + "/" + hanId+".Html";
            mediaFile = new File(pcmPath);
        }
        Log.v("createFile", "file = " + (mediaFile != null && mediaFile.exists()));
        return mediaFile;
    }
    /**
     * 删除SD卡上的html文件
     */
    public static void delHandoutFile(String hanId) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        } else {
            File sdDir = Environment.getExternalStorageDirectory();
            File sdDirPermissionCheak = new File(sdDir + "/CCDownload/Handout");
            String pcmPath = sdDirPermissionCheak + "/" + hanId + ".Html";
            File mediaFile = new File(pcmPath);
            Log.v("delFile", "file = " + mediaFile.delete());
        }
    }
    /**
     * 根据SD卡返回pcm文件
     */
    public static File getVadioFile(String Id) {
        File mediaFile = null;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            mediaFile = null;
        } else {
            File sdDir = Environment.getExternalStorageDirectory();
            File sdDirPermissionCheak = new File(sdDir + "/CCDownload/Chapter");
            String pcmPath = sdDirPermissionCheak + "/" + Id+".pcm";
            mediaFile = new File(pcmPath);
        }
        return mediaFile;
    }
    /**
     * True only when storage is mounted and the .pcm file for this id exists.
     */
    public static boolean getVideoFileStuas(String id){
        File file=getVadioFile(id);
        if(file!=null&&file.exists()){
             return true;
        }else{
             return false;
        }
        
    }
    /**
     * A zero-length handout is treated as a failed download: the file is deleted, its record is
     * dropped through DataSetHandout.removeDownloadInfo and false is returned. File.length() is
     * also 0 for a path that does not exist, so a missing handout takes this same branch before
     * the exists check is reached.
     */
    public static boolean getHandoutFileStuas(String id){
        File file=getHandoutFile(id);
        if(file!=null){
            Log.v("getHandoutFileStuas", "file.length() ::"+file.length());
            if(file.length()==0){
                file.delete();
                DataSetHandout.removeDownloadInfo(id);
                return false;
            }
            if(file.exists()){
                return true;
           }
        }
           return false;
    }
    /**
     * 根据SD卡返回html文件
     */
    public static File getHandoutFile(String Id) {
        File mediaFile = null;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            mediaFile = null;
        } else {
            File sdDir = Environment.getExternalStorageDirectory();
            File sdDirPermissionCheak = new File(sdDir + "/CCDownload/Handout");
            String pcmPath = sdDirPermissionCheak + "/" + Id+".Html";
            mediaFile = new File(pcmPath);
        }
        return mediaFile;
    }
}
