/*
 * Maps audio URLs to local files under a per-subject folder in ConfigExam.AudioDir and reports
 * whether those files are present, so a caller can tell what still needs downloading. A local name
 * is the URL's last path segment, placed in a quality folder (large, middle or normal). That
 * folder comes either from the user's saved "AudioDownload" preference or from an explicit mode
 * argument, and getUrlSwitch rewrites a URL to the matching quality variant. Status helpers count
 * the files present to report all, some or none downloaded. Delete helpers remove single files or
 * a whole folder tree.
 */
package com.solvito.tiku.http;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.MySharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioFileUtils {
    /**
     * Shared instance, created lazily by getInstances; the class keeps no instance state, so every
     * method behaves the same on any instance.
     */
    public static AudioFileUtils audioFileUtils=null;
    /**
     * Status codes returned by both getAudioDownloadState overloads: Downloading means some but
     * not all files exist, Finished means all exist (an empty list included), and UnDownload means
     * none exist.
     */
    public static final int Downloading = 0;//正在下载
    public static final int Finished = 1;//下载完成
    public static final int UnDownload = 3;//等待下载
    public static AudioFileUtils getInstances(){
        if(audioFileUtils==null){
            audioFileUtils=new AudioFileUtils();
        }
        return audioFileUtils;
    }

	/**
	 * 返回从url中截取的音频文件名称
	 * 
	 * @param strUrl
	 * @return
	 */
	public String getAudioFileName(String strUrl) {
		// The slash itself is kept, so "a/b/c.mp3" gives "/c.mp3" and the paths built below
		// contain a doubled separator before the name; a string with no slash gives "".
		if (strUrl.lastIndexOf("/") != -1)
			return strUrl.substring(strUrl.lastIndexOf("/"));

		return "";
	}

	/** 
	 * 返回音频文件的本地完整路径
	 * 
	 * @param strUrl
	 * @return
	 */
	public String getAudioFilePath(String strUrl) {
		// The quality mode is stored per user; with no saved value it defaults to 2, the "normal"
		// folder.
		int audioCheck = MySharedPreferences.getMySharedPreferences(ExamApplication.getInstance())
				.getIntValue("AudioDownload" +ExamApplication.getAccountInfo().userId, 2);
		String strRoot="";
		switch (audioCheck) {
		case 0://大文件格式
			strRoot="large";
			break;
		case 1:///中文件格式格式
			strRoot="middle";
			break;
		case 2:///小文件格式格式
			strRoot="normal";
			break;
		// Any other stored mode leaves strRoot empty, so the path becomes AudioDir + subjectId +
		// "//" + name.
		default:
			break;
		}

        return ConfigExam.AudioDir+ExamApplication.getAccountInfo().subjectId+"/"+strRoot+"/"
                + getAudioFileName(strUrl);
	}
    /**
     * 返回音频旧文件的本地完整路径
     *
     * @param strUrl
     * @return
     */
    public String getAudioOldFilePath(String strUrl) {

        // Same as getAudioFilePath but without the quality folder, so the file sits directly under
        // the subject directory.
        return ConfigExam.AudioDir+ExamApplication.getAccountInfo().subjectId+"/"
                + getAudioFileName(strUrl);
    }
    /**
     * 删除音频旧文件的本地完整路径
     *
     * @param strUrl
     * @return
     */
    public boolean deleteAudioOldFilePath(String strUrl) {
        File file = new File(getAudioOldFilePath(strUrl));

        return file.delete();
    }
    /**
     * strUrl is not used; the result is always the normal-quality folder, with no trailing
     * separator.
     */
    public String getAudioNewDir(String strUrl){
        return ConfigExam.AudioDir+ExamApplication.getAccountInfo().subjectId+"/normal";
    }
	/**
	 * 音频文件是否存在
	 * 
	 * @param strUrl
	 * @return
	 */
	public boolean aduioFileExists(String strUrl) {
		File file = new File(getAudioFilePath(strUrl));
		return file.exists();

	}

	/**
	 * 删除音频文件
	 * 
	 * @param strUrl
	 * @return
	 */
	public boolean deleteAudioFile(String strUrl) {
		// delete returns false both when the file is absent and when removal fails.
		File file = new File(getAudioFilePath(strUrl));

		return file.delete();
	}
    /**
     * 删除音频文件夹
     */
    public void deleteAudioDir() {
        deleteDirectory(ConfigExam.AudioDir + ExamApplication.getAccountInfo().subjectId + "/" + ConfigExam.Audioroot);
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sPath
     *            被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are removed depth first; the first child that fails stops the loop, and the
        // method returns false, leaving the remaining entries and this directory in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 删除单个文件
     *
     * @param sPath
     *            被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public boolean deleteFile(String sPath) {
        // The result shows only that the path named an existing regular file at the check; the
        // return value of delete is not consulted, and a directory or missing path gives false.
        boolean flag = false;
        File file = new File(sPath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }
	/**
	 * 音频文件是否存在
	 * 
	 * @param strUrl
	 *            音频文件url
	 * @return 存在返回true，否则返回false
	 */
    public boolean audioFileExise(String strUrl) {
        // Checks the folder of the currently saved quality mode, using the URL's own file name
        // without any quality suffix.
        String filePath = getAudioFilePath(strUrl);
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 获取需要下载的列表
     * @param audioUrlList
     * @return
     */
    public List<String> difAudioFile( List<String> audioUrlList) {
        List<String> audioFileList;
        // null in gives null out, and an empty list gives an empty list.
        if(audioUrlList==null){
            audioFileList = null;
        }else{
            audioFileList=new ArrayList<String>();
            for(int i=0;i<audioUrlList.size();i++){
                String strUrl=audioUrlList.get(i);
                if(!audioFileExise(strUrl)){
                    audioFileList.add(strUrl);
                }
            }
        }
        return audioFileList;
    }
	/**
	 * 音频文件列表是否存在
	 * 
	 * @param audioUrlList
	 *            文件绝对路径列表
	 * @return 1 全部已经下载 0部分下载 3全部未下
	 */
	public int getAudioDownloadState(List<String> audioUrlList) {
		// 循环判断所有文件是否存在

		int fileStateExsis = 0;
		int unFileStateExsis=0;
		// audioUrlList must not be null. Example: three URLs with two files present give counts 2
		// and 1; neither equals 3, so the state is Downloading.
		for (int i = 0; i < audioUrlList.size(); i++) {
			if (audioFileExise(audioUrlList.get(i))) {
				fileStateExsis++;
			} else {
				unFileStateExsis++;
			}
		}
		int state;
		// With an empty list both counts are 0 and equal the size, so this first branch wins and
		// Finished is returned.
		if (fileStateExsis == audioUrlList.size()) {
			state = Finished;
		} else if (unFileStateExsis == audioUrlList.size()) {
			state = UnDownload;
		} else {
			state = Downloading;
		}
		return state;
	}
    public String getDowanloadURL( List<String> downlaodURLList) {
        String URl="";
        // URl is overwritten on each miss, so the result is the last URL in list order whose file
        // is missing, or "" when every file exists or the list is empty.
        for(String url: downlaodURLList){
            if(!audioFileExise(url)){
                URl=url;
            }
        }
        return URl;
    }
    public int getDownlaodedFileCount( List<String> mAudioAllUrlList) {
        // Counts the files present in the current preference's folder; compared with the list
        // size, this gives download progress.
        int downLoadProgress=0;
        for(String url: mAudioAllUrlList){
            if(audioFileExise(url)){
                downLoadProgress++;
            }
        }
        return downLoadProgress;
    }

    /**
     * 获取下载新旧链接转换
     * @param DownloadOldList
     * @return
     */
    public List<String> getDownloadSwitch( List<String> DownloadOldList) {
        List<String>  DownloadList= new ArrayList<String>();

        for(String url: DownloadOldList){
            DownloadList.add(getUrlSwitch(url));
        }
        return DownloadList;
    }

    /**
     * 获取当前模式，文件信息
     * @param strUrl
     * @return
     */
    public String getUrlSwitch(String strUrl) {
        // 按音质在扩展名前加后缀：l 大文件，m 中文件，小文件无后缀
        String lastD="";
        // strUrl must contain a dot, or substring(0, -1) throws StringIndexOutOfBoundsException;
        // everything from the last dot on is dropped and replaced with ".mp3".
        int lastNumber = strUrl.lastIndexOf(".");

        String urlHead=strUrl.substring(0,lastNumber);

        int audioCheck = MySharedPreferences.getMySharedPreferences(ExamApplication.getInstance())
                .getIntValue("AudioDownload" +ExamApplication.getAccountInfo().userId, 2);

        switch (audioCheck) {
            case 0://大文件格式
                lastD="l";
                break;
            case 1:///中文件格式格式
                lastD="m";
                break;
            case 2:///小文件格式格式
                lastD="";
                break;
            default:
                break;
        }
        // Example: "a/b.wav" becomes "a/bl.mp3" in mode 0, "a/bm.mp3" in mode 1 and "a/b.mp3" in
        // mode 2; an unknown mode also adds no suffix.
        return urlHead+lastD+".mp3";
    }
    /**
     * 获取当前模式，文件信息
     * @param strUrl
     * @return
     */
    public String getUrlSwitch(String strUrl,int audioCheck) {
        // 按音质在扩展名前加后缀：l 大文件，m 中文件，小文件无后缀
        String lastD="";
        // Same rewrite as the one-argument overload, but the mode comes from the caller instead of
        // preferences, so a quality other than the saved one can be queried.
        int lastNumber = strUrl.lastIndexOf(".");

        String urlHead=strUrl.substring(0,lastNumber);


        switch (audioCheck) {
            case 0://大文件格式
                lastD="l";
                break;
            case 1:///中文件格式格式
                lastD="m";
                break;
            case 2:///小文件格式格式
                lastD="";
                break;
            default:
                break;
        }
        return urlHead+lastD+".mp3";
    }

    /**
     * 获取下载新旧链接转换
     * @param DownloadOldList
     * @return
     */
    public List<String> getDownloadSwitch( List<String> DownloadOldList,int audioCheck) {
        // Builds a new list in the same order, one rewritten URL per input; the input list is left
        // as it is.
        List<String>  DownloadList= new ArrayList<String>();

        for(String url: DownloadOldList){
            DownloadList.add(getUrlSwitch(url,audioCheck));
        }
        return DownloadList;
    }

    /**
     * 音频文件列表是否存在
     *
     * @param audioAllUrlList
     *            文件绝对路径列表
     * @return 1 全部已经下载 0部分下载 3全部未下
     */
    public int getAudioDownloadState(List<String> audioAllUrlList,int audioCheck) {
        // 循环判断所有文件是否存在
        List<String> mAudioAllUrlList=getDownloadSwitch(audioAllUrlList,audioCheck);
        // URLs are first rewritten to the mode's suffixed names and then looked up in that mode's
        // folder, so both name and folder follow audioCheck. Example: mode 1 turns "x/q.mp3" into
        // "x/qm.mp3" and looks for "/qm.mp3" under the middle folder.
        int fileStateExsis = 0;
        int unFileStateExsis=0;
        for (int i = 0; i < mAudioAllUrlList.size(); i++) {
            if (audioFileExise(mAudioAllUrlList.get(i),audioCheck)) {
                fileStateExsis++;
            } else {
                unFileStateExsis++;
            }
        }
        int state;
        if (fileStateExsis == mAudioAllUrlList.size()) {
            state = Finished;
        } else if (unFileStateExsis == mAudioAllUrlList.size()) {
            state = UnDownload;
        } else {
            state = Downloading;
        }
        return state;
    }
    /**
     * Mirrors the mode-to-folder mapping of getAudioFilePath(String), but takes the mode as an
     * argument; an unknown mode gives an empty folder name.
     */
    private   boolean audioFileExise( String strUrl,int audioCheck) {
        String strRoot = "";
        switch (audioCheck) {
            case 0://大文件格式
                strRoot = "large";
                break;
            case 1:///中文件格式格式
                strRoot = "middle";
                break;
            case 2:///小文件格式格式
                strRoot = "normal";
                break;
            default:
                break;
        }
        String filePath = getAudioFilePath(strUrl,strRoot);
        File file = new File(filePath);
        return file.exists();
    }

    private  String getAudioFilePath( String strUrl,String strRoot) {
        return  ConfigExam.AudioDir+ExamApplication.getAccountInfo().subjectId+"/"+strRoot+"/"
                + getAudioFileName(strUrl);
    }

}
