package com.solvito.tiku.socket;

import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.util.DeviceUuidFactory;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.info.GiftPanelInfo;
import com.solvito.tiku.socketInfo.CommentInfo;
import com.solvito.tiku.socketInfo.CommentType;
import com.solvito.tiku.socketInfo.FocusTeacherInfo;
import com.solvito.tiku.socketInfo.GiftInfo;
import com.solvito.tiku.socketInfo.KitOutUserInfo;
import com.solvito.tiku.socketInfo.LoginCommentInfo;
import com.solvito.tiku.socketInfo.ResposeInfo;
import com.solvito.tiku.socketInfo.TeacherGiftInfo;
import com.solvito.tiku.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>socket管理类。</h1>
 * 
 * */
public class SocketDataManager {
	/**
	 * Shared instance handed out by getSocketDataInstance; null until its first call.
	 */
	private static SocketDataManager socketData = null;
	/**
	 * Unbounded LinkedBlockingQueue of finished frames, so putData does not wait for a consumer.
	 */
	private BlockingQueue<byte[]> queue = null;

	public SocketDataManager() {
		queue = new LinkedBlockingQueue<byte[]>();
	}

	/**
	 * Get SocketDataInstance
	 * */
	public static SocketDataManager getSocketDataInstance() {
		// The first call creates the instance, and later calls return that same object.
		if (socketData != null) {
			return socketData;
		} else {
			socketData = new SocketDataManager();
		}
		return socketData;
	}

	/**
	 * Clear Queue
	 */
	public void clearSocetData() {
		// Frames already taken are unaffected, and frames queued afterwards are kept.
		queue.clear();
	}

	/**
	 * Blocks the calling thread until a frame is queued and throws InterruptedException if the
	 * thread is interrupted while waiting.
	 */
	public byte[] take() throws InterruptedException {
		return queue.take();
	}

	private void putData(byte[] mSocketdata) {
		queue.add(mSocketdata);
	}

	public void SendData(CommentInfo commentInfo) {
		byte[] commandSendbytes;
		byte[] jsonSendbytes;
		byte[] msgSendbytes;
		byte[] mergeData;
		try {
			System.out.println("creatJson :: " + commentInfo.Comment);
			// "UTF8" is a Java alias for UTF-8; a null Comment or Information throws
			// NullPointerException, which neither catch clause handles.
			commandSendbytes = commentInfo.Comment.getBytes("UTF8");
			jsonSendbytes = creatJson(commentInfo).getBytes("UTF8");
			msgSendbytes = commentInfo.Information.getBytes("UTF8");

			int commandLen = commandSendbytes.length;
			int jsonLen = jsonSendbytes.length;
			// The command length is later cast to a single byte, which keeps only the low 8 bits,
			// so commands must stay under 256 UTF-8 bytes (300 would be written as 44); the JSON
			// and message lengths use Utils.intToBytes instead.
			int msgLen = msgSendbytes.length;
			// Comment Integer->Byte && String->Byte

			byte[] commandSend = { (byte) commandLen };
			byte[] jsonSend = Utils.intToBytes(jsonLen);
			byte[] msgSend = Utils.intToBytes(msgLen);
			// Merge Byte[] --> combined to Byte[]
			mergeData = mergeDataByte(commandSend, jsonSend, msgSend, commandSendbytes,
					jsonSendbytes, msgSendbytes);
			// On UnsupportedEncodingException or JSONException nothing is queued and the caller is
			// not told.
			putData(mergeData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private byte[] mergeDataByte(byte[] commandSend, byte[] jsonSend, byte[] msgSend,
			byte[] commandSendbytes, byte[] jsonSendbytes, byte[] msgSendbytes) {
		// The frame is laid out as the three length prefixes followed by the three bodies in the
		// same order: command, JSON, message.
		byte[] data3 = new byte[commandSend.length + jsonSend.length + commandSendbytes.length
				+ msgSend.length + jsonSendbytes.length + msgSendbytes.length];
		Log.v("Socket", "data3 :: " + data3.length);
		// Offsets accumulate: with a 5-byte command, 40-byte JSON, empty message and 4-byte arrays
		// from intToBytes, the total is 54 and the bodies start at 9, 14 and 54.
		System.arraycopy(commandSend, 0, data3, 0, commandSend.length);
		System.arraycopy(jsonSend, 0, data3, commandSend.length, jsonSend.length);
		System.arraycopy(msgSend, 0, data3, commandSend.length + jsonSend.length, msgSend.length);
		System.arraycopy(commandSendbytes, 0, data3, commandSend.length + jsonSend.length
				+ msgSend.length, commandSendbytes.length);
		System.arraycopy(jsonSendbytes, 0, data3, commandSend.length + jsonSend.length
				+ msgSend.length + commandSendbytes.length, jsonSendbytes.length);
		System.arraycopy(msgSendbytes, 0, data3, commandSend.length + jsonSend.length
				+ msgSend.length + commandSendbytes.length + jsonSendbytes.length,
				msgSendbytes.length);
		return data3;
	}

	private String creatJson(CommentInfo commentInfo) throws JSONException {
		JSONObject json = new JSONObject();
		// Comment is lower-cased before comparison, so a branch matches only a CommentType
		// constant equal to that lower-case form; an unmatched type serializes as {}.
		if (commentInfo.Comment.toLowerCase().equals(CommentType.login)
				|| commentInfo.Comment.toLowerCase().equals(CommentType.loginOut)) {
			// Each branch casts to the subclass its type implies; an object of another class
			// raises ClassCastException, which SendData does not catch. Login and logout share
			// this branch.
			json.put("UserId", ((LoginCommentInfo) commentInfo).UserId);
			json.put("Token", ((LoginCommentInfo) commentInfo).Token);
			json.put("ParentSubjectId", ((LoginCommentInfo) commentInfo).ParentSubjectId);
			json.put("MergeId", ((LoginCommentInfo) commentInfo).MergeId);
			json.put("CourseType", ((LoginCommentInfo) commentInfo).CourseType);
			json.put("CourseId", ((LoginCommentInfo) commentInfo).CourseId);
			json.put("ClientType", ((LoginCommentInfo) commentInfo).ClientType);
			json.put("TeacherId", ((LoginCommentInfo) commentInfo).TeacherId);
			json.put("SubjectId", ((LoginCommentInfo) commentInfo).SubjectId);
			// These three values come from app-wide state and the device UUID, not from the info
			// object.
			json.put("FakeSubjectId", VersionConfig.FakesubjectParentId(ExamApplication.getInstance()));
			json.put("UserMobile", ExamApplication.getRegMobile());
			json.put("DeviceNumber", DeviceUuidFactory.getDeviceUuid().toString());
			Log.v("Socket", "DeviceNumber :: " + DeviceUuidFactory.getDeviceUuid().toString());
		} else if (commentInfo.Comment.toLowerCase().equals(CommentType.giftBroadcast)) {
			json.put("UserId", ((GiftInfo) commentInfo).UserId);
			json.put("UserName", ((GiftInfo) commentInfo).UserName);
			json.put("GiftId", ((GiftInfo) commentInfo).GiftId);
			json.put("GiftName", ((GiftInfo) commentInfo).GiftName);
			json.put("GiftNum", ((GiftInfo) commentInfo).GiftNum);
			json.put("TeacherId", ((GiftInfo) commentInfo).TeacherId);
			json.put("UserImg", ((GiftInfo) commentInfo).UserImg);
			json.put("GiftImg", ((GiftInfo) commentInfo).GiftImg);
			json.put("GiftPrice", ((GiftInfo) commentInfo).GiftPrice);
			// Stamped at serialization time, so resending the same GiftInfo gives a new value.
			json.put("currentTimeMillis", System.currentTimeMillis());
		} else if (commentInfo.Comment.toLowerCase().equals(CommentType.focusTeacher)){
			json.put("TeacherId",((FocusTeacherInfo) commentInfo).TeacherId);
			json.put("Count",((FocusTeacherInfo) commentInfo).Count);
		} else if (commentInfo.Comment.toLowerCase().equals(CommentType.KickOutUser)){
			// The kick-out and gag types all use KitOutUserInfo and send its userId under the
			// UserMobile key; only KickOutLiveRoom adds LiveId.
			json.put("UserMobile", ((KitOutUserInfo) commentInfo).userId);
		}else if (commentInfo.Comment.toLowerCase().equals(CommentType.KickOutLiveRoom)){
			json.put("UserMobile", ((KitOutUserInfo) commentInfo).userId);
			json.put("LiveId", ((KitOutUserInfo) commentInfo).LiveId);
		}else if (commentInfo.Comment.toLowerCase().equals(CommentType.Gag)){
			json.put("UserMobile", ((KitOutUserInfo) commentInfo).userId);
		}
		return json.toString();
	}

	/****************************** Construction Comment ******************************/
	/**
	 * Creat Login Coment
	 * 
	 * @param login
	 * @param vodLive
	 * @param courseID
	 */
	public CommentInfo creatLoginComent(String login, boolean vodLive, int courseID) {
		// Information is empty, so the message body of the resulting frame is zero bytes long.
		LoginCommentInfo commentInfo = new LoginCommentInfo();
		commentInfo.Information = "";
		// The command text comes from the caller, so one builder serves both login and logout,
		// which creatJson handles in one branch.
		commentInfo.Comment = login; 
		// vodLive true sets CourseType 70 and false sets 80; ClientType is always 2.
		if(vodLive){
			commentInfo.CourseType = 70;
		}else{
			commentInfo.CourseType = 80;
		}
		commentInfo.ClientType = 2;
		commentInfo.CourseId = courseID;
		commentInfo.MergeId = VersionConfig.getSubjectMergerId();
		commentInfo.ParentSubjectId = ExamApplication.subjectParentId;
		commentInfo.SubjectId = ExamApplication.getSubjectID();
		commentInfo.UserId = ExamApplication.getAccountInfo().userId;
		commentInfo.Token = ExamApplication.getToken();
		commentInfo.TeacherId = ExamApplication.TeacherId;
		return commentInfo;
	}

	/**
	 * Creat Gift Coment
	 * 
	 * @param mGiftPanelInfo
	 */
	public CommentInfo creatGiftComent(GiftPanelInfo mGiftPanelInfo) {
		GiftInfo giftInfo = new GiftInfo();
		giftInfo.Information = "";
		giftInfo.Comment = CommentType.giftBroadcast;
		giftInfo.GiftId = mGiftPanelInfo.LiveGiftId; 
		// GiftNum is fixed at 1, so each frame sends a single gift; the price comes from the panel
		// and the sender fields from the current account.
		giftInfo.GiftNum = 1;
		giftInfo.GiftImg = mGiftPanelInfo.GiftImgUrl;
		giftInfo.GiftName = mGiftPanelInfo.GiftName;
		giftInfo.TeacherId = ExamApplication.TeacherId;
		giftInfo.UserId = ExamApplication.getAccountInfo().userId;
		giftInfo.UserName = ExamApplication.getAccountInfo().nickName;
		giftInfo.UserImg = ExamApplication.getAccountInfo().picUrl;
		giftInfo.GiftPrice = mGiftPanelInfo.GiftPrice;
		return giftInfo;
	}
	
	/**
	 * 创建关注老师的info。
	 * @param mNoticeUserNum
	 */
	public CommentInfo createFocusTeacherInfo(int mNoticeUserNum){
		FocusTeacherInfo focusTeacherInfo = new FocusTeacherInfo();
		focusTeacherInfo.Information = "";
		focusTeacherInfo.Comment = CommentType.focusTeacher;
		// Count is the caller's number, which creatJson sends together with the current
		// ExamApplication.TeacherId.
		focusTeacherInfo.Count = mNoticeUserNum;
		focusTeacherInfo.TeacherId = ExamApplication.TeacherId;
		return focusTeacherInfo;
	}
	
	/****************************** Parse Json Coment ******************************/

	/**
	 * <h1>解析礼物跳转。</h1>
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public static GiftInfo ParseGift(String json) throws JSONException {
		GiftInfo giftInfo = new GiftInfo();
		// new JSONObject throws JSONException on malformed text, but optInt and optString give 0
		// and an empty string for missing keys, so an absent field is not an error. GiftPrice and
		// the timestamp written by creatJson are not read back.
		JSONObject jsonObject = new JSONObject(json);
		giftInfo.UserId = jsonObject.optInt("UserId");
		giftInfo.UserName = jsonObject.optString("UserName");
		giftInfo.GiftId = jsonObject.optInt("GiftId");
		giftInfo.GiftName = jsonObject.optString("GiftName");
		giftInfo.GiftNum = jsonObject.optInt("GiftNum");
		giftInfo.TeacherId = jsonObject.optString("TeacherId");
		giftInfo.UserImg = jsonObject.optString("UserImg");
		giftInfo.GiftImg = jsonObject.optString("GiftImg");
		return giftInfo;
	}

	/**
	 * <h1>解析登录跳转。</h1>
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public static LoginCommentInfo ParseLoginInfo(String json) throws JSONException {
		LoginCommentInfo loginCommentInfo = new LoginCommentInfo();
		JSONObject jsonObject = new JSONObject(json);
		loginCommentInfo.UserId = jsonObject.optInt("UserId");
		loginCommentInfo.Token = jsonObject.optString("Token");
		// ParentSubjectId is filled from the SubjectId key; missing keys default to 0 or empty,
		// and TeacherId and SubjectId are not read.
		loginCommentInfo.ParentSubjectId = jsonObject.optInt("SubjectId");
		loginCommentInfo.MergeId = jsonObject.optInt("MergeId");
		loginCommentInfo.CourseType = jsonObject.optInt("CourseType");
		loginCommentInfo.CourseId = jsonObject.optInt("CourseId");
		loginCommentInfo.ClientType = jsonObject.optInt("ClientType");
		return loginCommentInfo;
	}

	/**
	 * <h1>解析StatusCode和Msg。</h1>
	 * 
	 * @param strJson
	 * @throws JSONException
	 */
	public static ResposeInfo ParseResposeInfo(String strJson) throws JSONException {
		ResposeInfo resposeInfo = new ResposeInfo();
		JSONObject jsonObject = new JSONObject(strJson);
		// A missing StatusCode reads as 0, the same value as a real 0.
		resposeInfo.StatusCode = jsonObject.optInt("StatusCode");
		resposeInfo.Msg = jsonObject.optString("Msg");
		return resposeInfo;
	}

	/**
	 * <h1>解析礼物信息（Label,Count）。</h1>
	 * 
	 * @param strJson
	 * @throws JSONException
	 */
	public static TeacherGiftInfo ParseTeacherGiftInfo(String strJson) throws JSONException {
		TeacherGiftInfo teacherGiftInfo = new TeacherGiftInfo();
		JSONObject jsonObject = new JSONObject(strJson);
		teacherGiftInfo.Label = jsonObject.optString("Label");
		// Count is kept as a string; optString turns a JSON number into its text form.
		teacherGiftInfo.Count = jsonObject.optString("Count");
		return teacherGiftInfo;
	}
	
	/**
	 * 点击关注，更新Label(关注人数)。
	 * 
	 * @param strJson
	 * @throws JSONException
	 */
	public static FocusTeacherInfo ParseFocusTeacher(String strJson) throws JSONException {
		FocusTeacherInfo focusTeacherInfo = new FocusTeacherInfo();
		JSONObject jsonObject = new JSONObject(strJson);
		// A missing Count reads as 0 and a missing TeacherId as an empty string.
		focusTeacherInfo.Count = jsonObject.optInt("Count");
		focusTeacherInfo.TeacherId = jsonObject.optString("TeacherId");
		return focusTeacherInfo;
	}
	
	public static int ParseUserManager(String strJson) throws JSONException{
		JSONObject jsonObject = new JSONObject(strJson);
		// A missing key, or a value that cannot be coerced to a number, gives 0; a numeric string
		// such as "1" is coerced to 1.
		int isUserManger = jsonObject.optInt("IsManager");
		return isUserManger;
	}
}
