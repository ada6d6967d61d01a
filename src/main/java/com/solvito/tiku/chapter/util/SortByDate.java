/*
 * Orders DownloadInfo items by creation time, earliest first.
 */
package com.solvito.tiku.chapter.util;

import android.util.Log;

import com.solvito.tiku.chapter.download.DownloadInfo;

import java.util.Comparator;
import java.util.Date;

public class SortByDate implements Comparator<DownloadInfo> {

    @Override
    public int compare(DownloadInfo dowloadInfo1, DownloadInfo dowloadInfo2) {
        Date data1 = new Date(dowloadInfo1.getCreateTime());
        Date data2 = new Date(dowloadInfo2.getCreateTime());
        // number is only logged; the result comes from Date.compareTo below.
        int number=(int)(data1.getTime()-data2.getTime());
        Log.v("SortByDate", "number = "+number+" ,data1.compareTo(data2) = "+data1.compareTo(data2));
        
        return data1.compareTo(data2);
    }

}
