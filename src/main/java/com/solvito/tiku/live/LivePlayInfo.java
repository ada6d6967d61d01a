/*
 * Holds the details of one live course session, mostly behind getters and setters. It is
 * Serializable, so a whole instance can be passed or stored. Ordering and equality look only at
 * dataStartTime: compareTo sorts sessions by their start timestamp, and equals treats two sessions
 * with the same start as the same session, whatever their other fields. toString lists most fields
 * for logging.
 */
package com.solvito.tiku.live;

import java.io.Serializable;

/**
 * @Description: 播放课程信息
 */
public class LivePlayInfo implements Comparable<LivePlayInfo>, Serializable {
    /**
     * Kept fixed so that serialized instances stay readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String SectionId;

    // 老师id
    private String TeacherId;
    /**
     * Starts as an empty string rather than null, so getOrderDay returns a non-null value until a
     * caller sets something else.
     */
    private String orderDay = ""; // 日期或者周
    // 直播课程图片
    private String urlPhoto;
    // 科目名称
    private String subjectName;
    // 直播讲课老师名称
    private String teacherName;
    private String number;// 直播室辅助码
    // 直播滚动条URL
    private String LiveUrl;

    private String playTime;// 上课时间 18:00~20:00
    /**
     * dataStartTime is the only field that compareTo and equals use, so changing it changes where
     * the session sorts and what it equals.
     */
    private long dataStartTime;// 上课时间戳
    private long dataEndTime;// 上课结束时间戳
    /**
     * Public and without accessors, unlike most fields. It is left out of toString, as are
     * Kickout, SectionId, TeacherId, CoursePrice and VodLive.
     */
    public int masterId;
    private String domain;// 直播间服务地址域名头
    private String joinpwd;// 直播间入场密码
    private int CourseID;
    private int BookingNum;// 预约人数
    private int LimitBookingNum;// 限制人数

    private int RemainBookingNum;// 剩余人数
    private int IsShowBookingNum;// 是否显示预约人数
    private boolean isLastLine = false; // 是否为按日期暂时添加的条目
    private String shortSlogan;
    private int IsBookingJoinRoom; // 此直播间是否需要预约，才可进入
    private int IsBooking;// 此直播课程用户是否预约,1.用户已预约,0.用户未预约
    public int Kickout;

    private boolean OpenWebAndroid;
    private boolean DefauleShowVideo;// 此直播间默认是否显示直播界面

    private double CoursePrice;// 价格
    private boolean VodLive;// 此直播课程是否为回看，true：回看

    public int getPlayState() {
        return playState;
    }


    public void setPlayState(int playState) {
        this.playState = playState;
    }


    /**
     * This class defines no values for the state. Callers set and read it only through
     * setPlayState and getPlayState, and toString reports it.
     */
    private int playState;// 上课状态


    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        this.SectionId = sectionId;
    }

    public String getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(String teacherId) {
        this.TeacherId = teacherId;
    }

    public double getCoursePrice() {
        return CoursePrice;
    }

    public void setCoursePrice(double coursePrice) {
        this.CoursePrice = coursePrice;
    }

    public boolean isVodLive() {
        return VodLive;
    }

    public void setVodLive(boolean vodLive) {
        VodLive = vodLive;
    }

    public int getIsBooking() {
        return IsBooking;
    }

    public void setIsBooking(int isBooking) {
        IsBooking = isBooking;
    }

    public int getLimitBookingNum() {
        return LimitBookingNum;
    }

    public void setLimitBookingNum(int limitBookingNum) {
        LimitBookingNum = limitBookingNum;
    }

    public int getRemainBookingNum() {
        return RemainBookingNum;
    }

    public void setRemainBookingNum(int remainBookingNum) {
        RemainBookingNum = remainBookingNum;
    }

    public int getIsShowBookingNum() {
        return IsShowBookingNum;
    }

    public void setIsShowBookingNum(int isShowBookingNum) {
        IsShowBookingNum = isShowBookingNum;
    }

    public int getIsBookingJoinRoom() {
        return IsBookingJoinRoom;
    }

    public void setIsBookingJoinRoom(int isBookingJoinRoom) {
        IsBookingJoinRoom = isBookingJoinRoom;
    }

    public boolean isOpenWebAndroid() {
        return OpenWebAndroid;
    }

    public void setOpenWebAndroid(boolean openWebAndroid) {
        OpenWebAndroid = openWebAndroid;
    }

    public boolean isDefauleShowVideo() {
        return DefauleShowVideo;
    }

    public void setDefauleShowVideo(boolean defauleShowVideo) {
        DefauleShowVideo = defauleShowVideo;
    }

    public boolean isLastLine() {
        return isLastLine;
    }


    public void setLastLine(boolean isLastLine) {
        this.isLastLine = isLastLine;
    }


    public String getOrderDay() {
        return orderDay;
    }


    public void setOrderDay(String orderDay) {
        this.orderDay = orderDay;
    }


    public int getBookingNum() {
        return BookingNum;
    }


    public void setBookingNum(int bookingNum) {
        BookingNum = bookingNum;
    }


    public String getShortSlogan() {
        return shortSlogan;
    }


    public void setShortSlogan(String shortSlogan) {
        this.shortSlogan = shortSlogan;
    }


    public int getCourseID() {
        return CourseID;
    }


    public void setCourseID(int courseID) {
        CourseID = courseID;
    }


    public String getTeacherName() {
        return teacherName;
    }


    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }


    /**
     * Long.compare avoids the overflow that subtracting two long timestamps and casting to int
     * could hit. For example, starts of 1000 and 2000 give a negative result, so the session
     * starting at 1000 sorts first.
     */
    @Override
    public int compareTo(LivePlayInfo another) {

        return Long.compare(this.dataStartTime, another.dataStartTime);
    }

    /**
     * Consistent with compareTo: equal start timestamps mean equal objects. For example, two
     * sessions that both start at 1000 but have different subjects are equal, so List.contains or
     * indexOf matches either one.
     */
    @Override
    public boolean equals(Object o) {
        return this.dataStartTime == ((LivePlayInfo) o).dataStartTime;
    }
    public long getDataEndTime() {
        return dataEndTime;
    }


    public void setDataEndTime(long dataEndTime) {
        this.dataEndTime = dataEndTime;
    }


    public String getJoinpwd() {
        return joinpwd;
    }


    public void setJoinpwd(String joinpwd) {
        this.joinpwd = joinpwd;
    }


    public String getNumber() {
        return number;
    }


    public void setNumber(String number) {
        this.number = number;
    }


    public String getDomain() {
        return domain;
    }


    public void setDomain(String domain) {
        this.domain = domain;
    }


    /**
     * Sort key for compareTo and the only value equals compares.
     */
    public long getDataStartTime() {
        return dataStartTime;
    }

    public void setDataStartTime(long dataStartTime) {
        this.dataStartTime = dataStartTime;
    }

    public String getLiveUrl() {
        return LiveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.LiveUrl = liveUrl;
    }

    public String getUrlPhoto() {
        return urlPhoto;
    }

    public void setUrlPhoto(String urlPhone) {
        this.urlPhoto = urlPhone;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    /**
     * Builds a one-line dump for logging. It covers the display, timing, room and booking fields,
     * but not the fields listed at masterId.
     */
    @Override
    public String toString() {
        return "LivePlayInfo [urlPhoto=" + urlPhoto + ", subjectName=" + subjectName
                + ", playTime=" + playTime + ", dataStartTime="
                + dataStartTime + ", dataEndTime=" + dataEndTime
                + ", playState=" + playState + ", LiveUrl=" + LiveUrl
                + ", joinpwd=" + joinpwd + ", number=" + number + ", domain="
                + domain + ", teacherName=" + teacherName + ", CourseID="
                + CourseID + ", shortSlogan=" + shortSlogan + ", BookingNum="
                + BookingNum + ", orderDay=" + orderDay + ", isLastLine="
                + isLastLine + ", OpenWebAndroid=" + OpenWebAndroid
                + ", DefauleShowVideo=" + DefauleShowVideo
                + ", LimitBookingNum=" + LimitBookingNum
                + ", RemainBookingNum=" + RemainBookingNum
                + ", IsShowBookingNum=" + IsShowBookingNum
                + ", IsBookingJoinRoom=" + IsBookingJoinRoom + ", IsBooking="
                + IsBooking + "]";
    }

}
