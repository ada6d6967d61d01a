/*
 * Plain holder for one replay entry, whose public string fields callers read and write directly.
 */
package com.solvito.tiku.json;

public class LiveVod
{
    public String number;

    // 回放ID
    public String vodid;

    // 课程ID
    public String parentId;

    // 课程名称
    public String parentName;

    // 状态
    public String status;

    public String localPath;

    public String size;

    /**
     * Starts every text field empty and size at "0", so a new entry has no null fields and its
     * size still parses as a number.
     */
    public LiveVod()
    {
        number = "";
        vodid = "";
        parentId = "";
        parentName = "";
        status = "";
        localPath = "";
        size = "0";
    }

    public LiveVod(String number, String vodid, String parentId,
            String parentName, String status, String localPath, String size)
    {
        super();
        this.number = number;
        this.vodid = vodid;
        this.parentId = parentId;
        this.parentName = parentName;
        this.status = status;
        this.localPath = localPath;
        this.size = size;
    }

}
