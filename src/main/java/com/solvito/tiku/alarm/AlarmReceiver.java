/*
 * On each broadcast, checks whether the current hour and minute match a stored alarm or a snoozed
 * one in ExamApplication's shared lists. On a match it starts a looping sound or a vibration when
 * the app is in the background, then hands the alarm to mHandler, which opens AlarmWelecome and
 * posts a notification, or only posts the notification. The same pass broadcasts the MoKao start
 * when its begin minute is now and the app is idle in front. It also resets the frequency and
 * posts a TestGodActivity notification once the wait interval has passed. Notifications share one
 * static NotificationManager and use ids 1, 2 and 3.
 */
package com.solvito.tiku.alarm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.test_activity.TestGodActivity;
import com.solvito.tiku.info.TimerAlarm;
import com.solvito.tiku.live.LivePlayInfo;
import com.solvito.tiku.util.PreUserManger;
import com.solvito.wantiku.R;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver 
{
	/**
	 * Static and created lazily by whichever notify method runs first, so every receiver instance
	 * shares it.
	 */
	public static NotificationManager mNotificationManager;
	private Context context;
	/**
	 * A probe built from the current time; contains, indexOf and remove compare it with stored
	 * alarms through TimerAlarm's equals.
	 */
	private TimerAlarm tAlarm = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		 int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		 int minute = Calendar.getInstance().get(Calendar.MINUTE);
		 tAlarm = new TimerAlarm();
		 tAlarm.Hour = hour;
		 tAlarm.Minute = minute;
		 tAlarm.isAlarm = true;
		 tAlarm.state = true;
		 if(ExamApplication.listAlarm.contains(tAlarm))
		 {
			 if(ExamApplication.listLaterAlarm.contains(tAlarm)) {
				 //如果包含这个闹钟，就从稍后提醒集合中删除
				 ExamApplication.listLaterAlarm.remove(tAlarm);
			 }
			 
			 // The stored alarm, not the probe, is passed on, so its own state flag decides
			 // between sound and vibration and is the one the notification carries.
			 TimerAlarm tmpAlarm = ExamApplication.listAlarm.get(ExamApplication.listAlarm.indexOf(tAlarm));
			 
			 //设置闹钟提示音
			 if(!isRunningForeground(context))
			 {
				 // A true state plays the raw sound on loop through the shared player, and a false
				 // state vibrates instead. Any exception from creating or starting the player is
				 // swallowed, so the message below is still sent.
				 if(tmpAlarm.state)
				 {
					 
					 try {
						ExamApplication.mediaPlayer = MediaPlayer.create(context, R.raw.wantiku1);
						ExamApplication.mediaPlayer.setLooping(true);
						ExamApplication.mediaPlayer.start();
					} catch (Exception e) {
					}
				 }else
				 {
					 long[] pattern = {300,200,300,200,200,100};   // 停止 开启 停止 开启
			            // A repeat index of 0 makes the pattern restart from its first entry, so
			            // the vibration goes on until the shared vibrator is cancelled.
			            ExamApplication.mVibrator.vibrate(pattern,0);           //从头循环上面的毫秒级模式
				 }
			 }
			//发送闹钟消息
			Message msg = new Message();
			// what 1 (foreground) only posts the notification; what 0 (background) also launches
			// AlarmWelecome.
			if(isRunningForeground(context))
			{
				msg.what = 1;
			}else
			{
				msg.what = 0;
			}
			
			msg.obj = tmpAlarm;
			mHandler.sendMessage(msg);
		 }else if(ExamApplication.listLaterAlarm.contains(tAlarm))//设置的稍后提醒闹钟
		 {
			 // A snoozed alarm for this minute; it is removed after it is sent, so each snooze
			 // entry fires once.
			 TimerAlarm tmpAlarm = ExamApplication.listLaterAlarm.get(ExamApplication.listLaterAlarm.indexOf(tAlarm));
			 
			 StringBuilder sBuilder = new StringBuilder();
			 for(int i = 0; i <ExamApplication.listLaterAlarm.size(); i++)
			 {
				 sBuilder.append(ExamApplication.listLaterAlarm.get(i).Hour+":"+ExamApplication.listLaterAlarm.get(i).Minute+":"+ExamApplication.listLaterAlarm.get(i).isAlarm
							+":"+ExamApplication.listLaterAlarm.get(i).state+",");
			 }
			 String tst = sBuilder.toString();
			 if(tst.length() > 1) {
				 tst.substring(0, tst.length()-1);
			 }
			 
			 //设置闹钟提示音
			 if(!isRunningForeground(context))
			 {
				 if(tmpAlarm.state)
				 {
					 try {
						ExamApplication.mediaPlayer = MediaPlayer.create(context, R.raw.wantiku1);
						ExamApplication.mediaPlayer.setLooping(true);

						ExamApplication.mediaPlayer.start();
					} catch (Exception e) {
					}
				    
				 }else
				 {
					 long[] pattern = {300,200,300,200,200,100};   // 停止 开启 停止 开启
			         ExamApplication.mVibrator.vibrate(pattern,0);           //从头循环上面的毫秒级模式
				 }
			 }
			//发送闹钟消息
			Message msg = new Message();
			if(isRunningForeground(context))
			{
				msg.what = 1;
			}else
			{
				msg.what = 0;
			}
			
			msg.obj = tmpAlarm;
			mHandler.sendMessage(msg);
			// Removal uses the probe, so it relies on equals matching the stored entry just as
			// indexOf did.
			ExamApplication.listLaterAlarm.remove(tAlarm);
			
		 }
		
	    //模考开始提醒
		if(PreUserManger.getPreUserManger().getMoKaoInfo(""+ExamApplication.getSubjectID()) != null)
		{
			Log.v("AlarmDount", "BeginDate :: "+PreUserManger.getPreUserManger().getMoKaoInfo(""+ExamApplication.getSubjectID()).BeginDate);
			Log.v("AlarmDount", "currentTimeMillis :: "+System.currentTimeMillis()/1000);
			Log.v("AlarmDount", "alarmDount :: "+(PreUserManger.getPreUserManger().getMoKaoInfo(""+ExamApplication.getSubjectID()).BeginDate-System.currentTimeMillis()/1000));
			
		}
		
		// BeginDate is in seconds, and both sides are floored to whole minutes. For example, a
		// BeginDate of 1,000,020 gives minute 16,667, which matches any current time from second
		// 1,000,020 through 1,000,079. The start is only sent if a broadcast arrives within that
		// minute.
		if(PreUserManger.getPreUserManger().getMoKaoInfo(""+ExamApplication.getSubjectID()) != null
		&& PreUserManger.getPreUserManger().getMoKaoInfo(""+ExamApplication.getSubjectID()).BeginDate/60 == System.currentTimeMillis()/1000/60)
		{
			//如果在前台，并且不在考试，也不在考神爱祝仪式中,表示已经进入到了该专业
			if(isRunningForeground(context)&& !ExamApplication.UserInPlay && !ExamApplication.IsInMokaoConutDown && !ExamApplication.IsInMoKaoPaper && ExamApplication.HadEntry)
			{
				// Pushed notifications are cleared before the broadcast that carries MoKaoInfo as
				// a Serializable extra.
				JPushInterface.clearAllNotifications(context);
				//直接就进入到了考试状态
				Intent intent2 = new Intent("com.solvito.WNKshiyeDW.tiku.MoKao_Match");
				Bundle bundleInfo = new Bundle();
				bundleInfo.putSerializable("MoKaoInfo", PreUserManger.getPreUserManger().getMoKaoInfo(""+ExamApplication.getSubjectID()));
				intent2.putExtras(bundleInfo);
				context.sendBroadcast(intent2);
			}
		}
		
		//判断考神是否可以拜
			if(!ExamApplication.getFrequency(ExamApplication.getSubjectID()).equals("0")){
			double dFrequency = Double.parseDouble(ExamApplication.getFrequency(ExamApplication.getSubjectID()));
			long lastBlessTime = Long.parseLong(ExamApplication.getLastBlessTime(ExamApplication.getSubjectID()));
			//如果时间达到间隔小时设置恢复供操作（1.8*1000*60*60 = 6480000）
			Log.v("Frequency", "Frequency Diff :: "+((System.currentTimeMillis() - lastBlessTime)));
			Log.v("Frequency", "dFrequency * 60 * 60 * 1000 :: "+(60 * dFrequency * 60 * 1000));
			
			// For example, a frequency of 2 needs 7,200,000 ms to pass. After that the frequency
			// is reset to "0", so later broadcasts skip this block until something sets it again.
			if((System.currentTimeMillis() - lastBlessTime) >= 60 * dFrequency * 60 * 1000)
			{
				 ExamApplication.setFrequency(ExamApplication.getSubjectID(), "0");
				 Log.v("Frequency", "getFrequency-time :: "+ExamApplication.getFrequency(ExamApplication.getSubjectID()));
				 setTestGodNotify(ExamApplication.getInstance());
			}
		 }
	}
	
	private void livePlay () {
	}
	
	/**
	  *@param Context
	  *判断程序是否在foreground
	  *前台应用包名若与context package name 一样返回为true
	  */
	private boolean isRunningForeground (Context context) {
		    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		    ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
		    ActivityManager.getMyMemoryState(myProcess);
		    // Two checks must both pass: this process must have foreground importance, and the top
		    // activity of the most recent task must belong to this package. An empty task list
		    // counts as background.
		    if (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		        return false;
		    }
		    if (am.getRunningTasks(1).isEmpty()) {
		        return false;
		    }
		    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
		    String currentPackageName = cn.getPackageName();
		    if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
		        return true;
		    }
		    return false;
		}
	/**
	 * 启动考神爱祝消息提醒
	 */
	public void setTestGodNotify (Context content) {
		String ns = Context.NOTIFICATION_SERVICE;
		if(mNotificationManager == null)
		{
			mNotificationManager = (NotificationManager) content.getSystemService(ns);

		}
		content.getResources().getString(R.string.app_name);
		System.currentTimeMillis();
		CharSequence contentTitle ="拜考神时间到了！";
		CharSequence contentText = "考神庇佑，考试必过~";
		Intent in = new Intent(content,TestGodActivity.class);
		// NEW_TASK lets this start from a non-activity context, and CLEAR_TOP brings up an
		// existing TestGodActivity by removing the activities above it instead of stacking a new
		// one.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with no flags means an existing matching PendingIntent is reused as it
		// is.
		PendingIntent pt = PendingIntent.getActivity(content, 0, in, 0);
		Notification.Builder builder=new Notification.Builder(content);
		builder.setTicker(contentTitle);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setSmallIcon(com.gensee.rtlib.R.drawable.ic_launcher);
		builder.setContentIntent(pt);
		Notification notification = builder.getNotification();
		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(3, notification);
	}
	public void setNotify(Context content,TimerAlarm tAlarm2)
	{

		String ns = Context.NOTIFICATION_SERVICE;
		if(mNotificationManager == null)
		{
			mNotificationManager = (NotificationManager) content.getSystemService(ns);

		}
		// cancelAll also removes the TestGodActivity notification (id 3) and the live notification
		// (id 2) before id 1 is posted.
		mNotificationManager.cancelAll();
		content.getResources().getString(R.string.app_name);
		System.currentTimeMillis();
		CharSequence contentTitle = content.getResources().getString(R.string.app_name);
		CharSequence contentText = "亲，再不学习就老了！";
		Intent in = new Intent(content,AlarmWelecome.class);
		in.putExtra("Hour", tAlarm2.Hour);                                     //刚好设置提醒时的时
		in.putExtra("Minute", tAlarm2.Minute);                                 //分钟
		in.putExtra("State", tAlarm2.state);                                   //状态
		in.putExtra("isFromNotify", false);
		in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 but replaces its Hour,
		// Minute and State extras with this alarm's.
		PendingIntent pt = PendingIntent.getActivity(content, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder=new Notification.Builder(content);
		builder.setTicker(contentTitle);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_ALL);

		builder.setContentIntent(pt);
		builder.setSmallIcon(com.gensee.rtlib.R.drawable.ic_launcher);
		builder.setContentIntent(pt);
		Notification notification = builder.getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(1, notification);
	}
	
	/**
	 * Uses the context field rather than the instance argument, so it only works after onReceive
	 * has run on this receiver.
	 */
	protected void setNotify(ExamApplication instance,
			LivePlayInfo liveInfo) {
		String ns = Context.NOTIFICATION_SERVICE;
		if(mNotificationManager == null)
		{
			mNotificationManager = (NotificationManager) context.getSystemService(ns);
		}
		mNotificationManager.cancelAll();
		context.getResources().getString(R.string.app_name);
		System.currentTimeMillis();
		CharSequence contentTitle = context.getResources().getString(R.string.app_name);
		CharSequence contentText = liveInfo.getShortSlogan()+"直播马上开始~";
		Intent in = new Intent();
		in.putExtra("liveinfo",liveInfo);
		in.setClass(context, PlayerLiveActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for request code 0, so the new
		// liveinfo extra is the one delivered.
		PendingIntent pt = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification.Builder builder=new Notification.Builder(context);
		builder.setTicker(contentTitle);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setSmallIcon(com.gensee.rtlib.R.drawable.ic_launcher);
		builder.setContentIntent(pt);
		Notification notification = builder.getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(2, notification);
	}

	/**
	 * Handler() binds to the looper of the thread that creates the receiver; onReceive sends what
	 * 0 and 1, and what 273 carries a LivePlayInfo.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Intent in = new Intent(ExamApplication.getInstance(), AlarmWelecome.class);
				TimerAlarm tmpAlarm = (TimerAlarm)msg.obj;
				in.putExtra("Hour", tmpAlarm.Hour);                                     //刚好设置提醒时的时
				in.putExtra("Minute", tmpAlarm.Minute);                                 //分钟
				in.putExtra("State", tmpAlarm.state);                                   //状态
				// NEW_TASK is required because the activity is started from the application
				// object, not from an activity.
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ExamApplication.getInstance().startActivity(in);
				setNotify(ExamApplication.getInstance(), tmpAlarm);
				
				ExamApplication.settAlarm(null);
				break;
			case 1:
				setNotify(ExamApplication.getInstance(), (TimerAlarm)msg.obj);
				break;
			case 273:
				Intent intent = new Intent();
				intent.setAction("com.solvito.WNKshiyeDW.tiku.live.live");
				LivePlayInfo livePlayInfo = (LivePlayInfo)msg.obj;
				Bundle bundle = new Bundle();
				bundle.putSerializable("LivePlayInfo", livePlayInfo);
				intent.putExtras(bundle);
				// Uses the context field, so a 273 message needs onReceive to have run on this
				// receiver first.
				context.sendBroadcast(intent);
				
				break;
			default:
				break;
			}
		}
	};
}
