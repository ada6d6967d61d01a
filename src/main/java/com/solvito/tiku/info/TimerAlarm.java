/*
 * A timed reminder with hour, minute, second and two flags, sortable by time of day.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

public class TimerAlarm implements Comparable<TimerAlarm>,Serializable{
   public  int Hour;//定时提醒小时
   public  int Minute;//定时提醒分钟
   public  int Seconds=0;//定时提醒秒
   public  boolean isAlarm;//是否提醒
   public  boolean state=true;
@Override
public boolean equals(Object o) {
	
	return this.Hour==((TimerAlarm)o).Hour &&  this.Minute==((TimerAlarm)o).Minute&& this.isAlarm==((TimerAlarm)o).isAlarm &&this.Seconds==((TimerAlarm)o).Seconds;
}
@Override
public int hashCode() {
	
	return super.hashCode();
}
@Override
public int compareTo(TimerAlarm another) {
	
	// Orders by minutes of the day: 8:30 against 7:45 gives 510 - 465 = 45, a positive result;
	// Seconds plays no part in ordering.
	return this.Hour*60+this.Minute-another.Hour*60-another.Minute;
}
   
}
