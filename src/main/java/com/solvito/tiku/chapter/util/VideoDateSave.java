/*
 * Uploads locally stored offline playback progress to the server and drops each record the server
 * accepts. dataSave reads every record from DataOfflinePlayer and hands one task per record to
 * Utils.executeTask. Each task posts its record and deletes it only when the reply reports
 * success, so records that fail stay stored for the next call.
 */
package com.solvito.tiku.chapter.util;

import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VideoDateSave {
   public static void dataSave(){
       List<OfflinePlayerInfo> dataOfflinePlayerList = DataOfflinePlayer.getAllDataOfflinePlayer();
       if(dataOfflinePlayerList!=null&&dataOfflinePlayerList.size()!=0){
           Log.v("DataOfflinePlayer", "dataOfflinePlayerList.size() = "+dataOfflinePlayerList.size());
           for(int i=0;i<dataOfflinePlayerList.size();i++){
         // Declared final so the anonymous Runnable below can capture this iteration's record.
         final OfflinePlayerInfo offlinePlayerInfo=dataOfflinePlayerList.get(i);
         Utils.executeTask(new Runnable() {
             
             @Override
             public void run() {
                 // Parameters are sent as a list of maps, each holding a "key" name and its
                 // "value" text; this is the form passed to HttpUtil.post.
                 List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
                 HashMap<String, String> ChapterCourseSiteIdMap = new HashMap<String, String>();
                 ChapterCourseSiteIdMap.put("key", "ChapterCourseSiteId");
                 ChapterCourseSiteIdMap.put("value", offlinePlayerInfo.getSiteId() + "");
                 HashMap<String, String> ChapterCourseIdMap = new HashMap<String, String>();
                 ChapterCourseIdMap.put("key", "ChapterCourseId");
                 ChapterCourseIdMap.put("value", offlinePlayerInfo.getChapterCourseId() + "");
                 HashMap<String, String> LearnDurationLenMap = new HashMap<String, String>();
                 LearnDurationLenMap.put("key", "LearnDurationLen");
                 // LearnDurationLen carries the stored playback position, sent as text.
                 LearnDurationLenMap.put("value", offlinePlayerInfo.getCurrentPosition()+"");
                 HashMap<String, String> HistoryTypeMap = new HashMap<String, String>();
                 HistoryTypeMap.put("key", "HistoryType");
                 // HistoryType is always sent as 1 for these records.
                 HistoryTypeMap.put("value", "1");
                 maPlist.add(ChapterCourseSiteIdMap);
                 maPlist.add(ChapterCourseIdMap);
                 maPlist.add(LearnDurationLenMap);
                 maPlist.add(HistoryTypeMap);
                 Log.v("DataOfflinePlayer", "ChapterCourseSiteId :: "+offlinePlayerInfo.getSiteId()+
                         ",ChapterCourseId:: "+offlinePlayerInfo.getChapterCourseId()+
                         ",LearnDurationLen:: "+offlinePlayerInfo.getCurrentPosition());
                 try {
                     String result = HttpUtil.post(ExamApplication.getInstance().getString(R.string.url_chapterCourse_saveUserCourseHistory), maPlist);
                     JSONObject json = new JSONObject(result);
                     // optInt returns 0 when "S" is absent or not numeric, so only an explicit 1
                     // deletes the record and any other reply keeps it.
                     if(json.optInt("S")==1){
                          DataOfflinePlayer.delOfflineData(offlinePlayerInfo);
                     }
                     Log.v("SavePlayProgress", "result::" + result);
                 } catch (Exception e) {
                     // Network or JSON parse failures land here and leave the record in place to
                     // be sent again on a later call.
                     e.printStackTrace();
                     Log.v("SavePlayProgress", "Exception ::" + e.toString());
                 }
             }
         });
           }
       }else{
           Log.v("DataOfflinePlayer", "dataOfflinePlayerList-- null");
       }
   }

}
