/*
 * Downloads audio files one at a time on a background thread that checks for the next URL about
 * once a second. A caller supplies a URL list with setDownlaodURLList and clears the pause flag
 * with setPause(false); AudioFileUtils picks the next URL from that list and maps each URL to its
 * local file name and path. Pause starts true and is set again whenever no URL comes back, so the
 * caller must unpause after each new list. The lock flag marks a download in progress and
 * DownlaodFile clears it when done.
 */
package com.solvito.tiku.http;

import android.util.Log;

import com.solvito.tiku.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AudioDownloadService {
    
    /**
     * Shared instance, created on first call to getInstances.
     */
    public static AudioDownloadService audioDownloadService = null;

    public  static AudioDownloadService getInstances() {
        if(audioDownloadService == null){
        	audioDownloadService = new AudioDownloadService();
        }
        
        return audioDownloadService;
    }
    
    /**
     * Every construction starts its own worker thread, including direct calls to this public
     * constructor.
     */
    public AudioDownloadService(){
        StartDownloadService();
    }

    private boolean lock ;// 访问状态控制
    private boolean pause; // 等待
    
    private void StartDownloadService(){
        lock = false;
        pause = true;
        // 循环取出下载地址并逐个下载
         Thread myThread = new Thread(new Runnable(){
             @Override
             public void run() {
                 // The loop never exits; each pass that downloads nothing sleeps one second.
                 while(true){
                     String strProducer = getDownloadURL();
                     
                     Log.v("AudioDownloadService", "lock = "+lock+",pause = "+pause);
                     // getDownloadURL gives an empty string when no list has been set, which puts
                     // the worker back into pause.
                     if(strProducer.equals("")){
                         pause = true;
                         Log.v("AudioDownloadService", "下载消费空了");
                         Utils.sleep(1000);
                         continue;
                     }
                         
                     if(pause){
                         Log.v("AudioDownloadService", "下载等待中");
                         Utils.sleep(1000);
                         continue;
                     }

                     if(lock){
                         Log.v("AudioDownloadService", "有文件正在下载");
                         Utils.sleep(1000);
                         continue;
                     
                     }else{
                         
                         lock = true;
                         // DownlaodFile runs on this thread and blocks until it returns; if the
                         // file is still absent afterwards, the worker waits a second before the
                         // next pass.
                         DownlaodFile(strProducer,AudioFileUtils.getInstances().getAudioFileName(strProducer));
                         if(!new File(AudioFileUtils.getInstances().getAudioFilePath(strProducer)).exists()){
                             Log.v("AudioDownloadService", "下载失败，稍后重试");
                             Utils.sleep(1000);
                         }
                     
                     }
                    
                 }
             }
         });
         myThread.start();
    }

    private List<String> downlaodURLList;

    public List<String> getDownlaodURLList() {
        return downlaodURLList;
    }

    public void setDownlaodURLList(List<String> downlaodURLList) {
        this.downlaodURLList = downlaodURLList;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
    
    private String getDownloadURL(){
        
        if(downlaodURLList == null){
            return "";
        }else{
            
            return AudioFileUtils.getInstances().getDowanloadURL(downlaodURLList);
        }
    }

    /**
     * The connection and its input stream are opened even when the target file already exists, in
     * which case nothing is written. Otherwise the parent directories and the file are created and
     * the body is copied in 4 KB chunks until read returns -1.
     */
    public  void DownlaodFile(String urlStr , String  fileName){
    	 OutputStream output = null;
    	 try {
             URL url = new URL(urlStr);
             HttpURLConnection conn = (HttpURLConnection)url.openConnection();
             String audioFilePath = AudioFileUtils.getInstances().getAudioFilePath(urlStr);
             File file = new File(audioFilePath);
             InputStream input = conn.getInputStream();
             if(file.exists()){
             }else{
            	
                 file.getParentFile().mkdirs();
            
                 
                 file.createNewFile();
                 output = new FileOutputStream(file);
                 //读取大文件  
                 byte[] buffer = new byte[4 * 1024];//每次读取的字节可以自定义
                 int lenth;  
                 while ((lenth = input.read(buffer)) > 0) {  
                     output.write(buffer, 0, lenth);  
                 }  
                 output.flush();
             }
            
         } catch (IOException e) {
             
             // On an IOException the partly written file for this URL is removed through
             // AudioFileUtils.
             AudioFileUtils.getInstances().deleteAudioFile(urlStr);
             e.printStackTrace();
         }finally{
            try {
                if(output != null){
                    output.close();
                }
                // Cleared here so that a failed download still lets the worker take the next URL.
                lock = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
         }
    }

}
