package com.solvito.newer.tiku.tools;

/**
 * 全局的Action、Extra、event name变量定义
 */
public class GlobalConsts {
	/**
	 * Action: 播放状态已改变
	 */
    public static final String ACTION_PLAY_STATE = "com.solvito.WNKshiyeDW.tiku.action.PLAY_STATE";

    /**
     * Action: 启动播放
     */
    public static final String ACTION_PLAY = "com.solvito.WNKshiyeDW.tiku.action.PLAY";

    /**
     * Action: 停止播放
     */
    public static final String ACTION_STOP = "com.solvito.WNKshiyeDW.tiku.action.STOP";

    /**
     * Action: 暂停播放
     */
    public static final String ACTION_PAUSE = "com.solvito.WNKshiyeDW.tiku.action.PAUSE";
    /**
     * 拖动进度条
     */
    public static final String ACTION_SEEKTO = "com.solvito.WNKshiyeDW.tiku.action.SEEKTO";
    
    /**
     * Action: 更新进度条
     */
    public static final String ACTION_UPDATE_PROGRESS = "com.solvito.WNKshiyeDW.tiku.action.PLAY_UPDATE_PROGRESS";
    /**
     * Action: 当前播放的歌曲已改变
     */
    public static final String ACTION_CURRENT_MUSIC_CHANGED = "com.solvito.WNKshiyeDW.tiku.action.CURRENT_MUSIC_CHANGED";
    /**
     * Action: activity创建
     */
    public static final String ACTION_ACTIVITY_STARTED = "com.solvito.WNKshiyeDW.tiku.action.ACTIVITY_STARTED";
    /**
     * Action: activity销毁
     */
    public static final String ACTION_ACTIVITY_STOP = "com.solvito.WNKshiyeDW.tiku.action.ACTIVITY_STOP";
    // ===================================上传播放数据广播===================
    /**
     * 后台上传视频观看数据
     */
    public static final String ACTION_LIVE_NOTIFYLIST_SERVICE = "com.solvito.WNKshiyeDW.tiku.live.vod.notifylist.service";
	
	
    /**
     * 直播观看数据上传
     */
    public static final String ACTION_LIVE = "com.solvito.WNKshiyeDW.tiku.live.live";

    /**
     * vod频道刷新
     */
    public static final String ACTION_LIVE_NOTIFYLIST = "com.solvito.WNKshiyeDW.tiku.live.vod.notifyWTKlist";


    /*** 直播添加课程 */
    public static final String ACTION_LIVE_ADD = "com.solvito.WNKshiyeDW.tiku.live.vod.add";

    /*** 直播删除课程 */
    public static final String ACTION_LIVE_DELETE = "com.solvito.WNKshiyeDW.tiku.live.vod.delete";

    /*** 直播开始 */
    public static final String ACTION_LIVE_BEGIN = "com.solvito.WNKshiyeDW.tiku.live.vod.begin";

    /*** 笔记刷新列表 */
    public static final String ACTION_CHAPTER_NOTIFYLIST = "com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist";

    /*** 直播结束 */
    public static final String ACTION_LIVE_STOP = "com.solvito.WNKshiyeDW.tiku.live.vod.stop";

    /*** 模考模拟进入考试详情广播 */
    public static final String ACTION_MoKao_Match = "com.solvito.WNKshiyeDW.tiku.MoKao_Match";

    /**
     * 退出应用的广播
     */
    public static final String ACTION_STOP_SERVICE = "com.solvito.WNKshiyeDW.tiku.action.PLAY_STOP_SERVICE";
    /**
     * Extra: 当前播放进度
     */
    public static final String EXTRA_CURRENT_PROGRESS = "currentProgress";

    /**
     * Extra: 当前计缓存的进度
     */
    public static final String EXTRA_CURRENT_SECONDARYPROGRESS = "secondaryProgress";
    
    /**
     * Extra: 当前播放状态
     */
    public static final String EXTRA_PLAY_STATE = "playState";

    /**
     * Extra: 播放模式
     */
    public static final String EXTRA_PLAY_MODE = "playMode";
    /**
     * 是否是分析页面传递过来的数据
     */
    public static final String EXTRA_FROM_ANALY = "fromanaly";
    /**
     * 切换mediacontroller的View
     */
    public static final String EXTRA_NEW_MEDIA = "newmedia";
    /**
     * 切换mediacontroller的View
     */
    public static final String EXTRA_NEW_MEDIAPATH = "newmediapath";
    /**
     * 切换mediacontroller的我频刷题界面的开始时间
     */
    public static final String EXTRA_PLAY_STARTMILLS = "playstartmills";
    /**
     * 切换mediacontroller的我频刷题界面的结束时间
     */
    public static final String EXTRA_PLAY_DURATION = "playduration";

    /**
     * 缺省的播放模式
     */
    public static final int PLAY_MODE_LOOP = 0;
    /**
     * 随机播放模式
     */
    public static final int PLAY_MODE_RAND = 1;
    /*
   * 单曲循环
   */
    public static final int PLAY_MODE_single = 2;

    /**
     * 状态值：正在播放
     */
    public static final int STATE_PLAYING = 1;

    /**
     * 状态值：暂停播放
     */
    public static final int STATE_PAUSE = 2;

    /**
     * 状态值：其他状态
     */
    public static final int STATE_OTHERS = 3;
    
    /**
     * 状态值：结束
     */
    public static final int STATE_OVER = 4;

}
