/*
 * Shows the daily answer-reminder alarms held in ExamApplication.listAlarm and lets the user add,
 * edit, switch on or off and remove them. The activity, its adapter and the wheel dialog all work
 * on one shared list reference. Each change path (switch toggle, long-press delete, dialog
 * confirm) mutates that list, writes every entry to preferences under "alarm" as
 * "Hour:Minute:isAlarm:state" joined by commas, and then refreshes the list view. Only newly added
 * alarms are also posted to a server endpoint. findView must run before initView, because initView
 * and notifyAlarm use the views that findView looks up.
 */
package com.solvito.newer.tiku.test_activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.alarm.NumericWheelAdapter;
import com.solvito.tiku.alarm.WheelView;
import com.solvito.tiku.info.TimerAlarm;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.kyleduo.switchbutton.ColorUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AlarmListActivity extends BaseActivity {

	/**
	 * After initView this is the same object as ExamApplication.listAlarm, so every mutation here
	 * is seen through both names.
	 */
	private List<TimerAlarm> list = null;// 保存所有闹钟的数据
	private LayoutInflater inflater;
	private ListView mAlarmList;
	private AlarmAdapter alarmAdapter;
	private ImageView mImageAlarmEmpty;
	private boolean b1, b2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_alarm_list);
		setTitle("每日答题提醒");
		getbtn_right().setDrawRight(R.attr.new_add_alarm);
		getbtn_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onAlarmAddClick();

			}
		});
		// Order matters: initView sets the adapter on mAlarmList and notifyAlarm touches
		// mImageAlarmEmpty, and both are null until findView runs.
		findView();
		initView();

	}

	/**
	 * 查找控件
	 */
	private void findView() {
		inflater = getLayoutInflater();
		mAlarmList = (ListView) getContentView().findViewById(R.id.lv_alarm);
		mImageAlarmEmpty = (ImageView) getContentView().findViewById(
				R.id.image_alarm_empty);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Assigns the shared reference rather than a copy.
		list = ExamApplication.listAlarm;
		alarmAdapter = new AlarmAdapter();
		mAlarmList.setAdapter(alarmAdapter);
		notifyAlarm();
	}

	/**
	 * 添加闹钟
	 */
	private void onAlarmAddClick() {

		// When the list holds exactly 100 alarms, the error dialog is shown instead of the add
		// dialog.
		if (list.size() == 100) {
			showErrorDialog();
		} else {
			AlarmWheelDialog alarmWheelDialog = new AlarmWheelDialog(this,
					R.style.dialog);
			alarmWheelDialog.show();
			// A new alarm defaults to ring mode and starts at the current time, e.g. at 14:05 the
			// hour wheel shows item 14 and the minute wheel item 5, because both wheel ranges
			// start at 0.
			alarmWheelDialog.SetBtnState(true);
			alarmWheelDialog.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			alarmWheelDialog.setMins(Calendar.getInstance().get(Calendar.MINUTE));
		}
	}


	/**
	 * 补零成两位数字
	 */
	private String getFormat(int value) {
		// Pads to two digits, e.g. 7 gives "07" and 15 gives "15"; used for the uploaded
		// ClockTime.
		return value < 10 ? "0" + value : "" + value;
	}

	/**
	 * Shows the empty-state image only when the list exists and is empty, then redraws the rows
	 * either way.
	 */
	protected void notifyAlarm() {
		if (null != list && list.size() == 0) {
			mImageAlarmEmpty.setVisibility(View.VISIBLE);
		} else {
			mImageAlarmEmpty.setVisibility(View.GONE);
		}
		alarmAdapter.notifyDataSetChanged();

	}

	/**
	 * 取消对话框
	 */
	public void showCancelDialog(final int position) {
		// A two-button confirm dialog; only the right button ("确认") removes the alarm at the given
		// list index.
		new DialogUtils(this, 2,
				"确定要移除学习提醒么？\no(>﹏<)o", new String[] { "取消", "确认" }, false,
				new OnDialogListener() {
					@Override
					public void onLeftButton() {
						super.onLeftButton();
					}

					@Override
					public void onRightButton() {
						super.onRightButton();
						list.remove(position);
						// Re-points the application field at the same list, so the two names stay
						// in step.
						ExamApplication.listAlarm = list;
						// Minutes are not padded here, e.g. 7:05 enabled in ring mode is stored as
						// "7:5:true:true".
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < list.size(); i++) {
							sb.append(list.get(i).Hour + ":"
									+ list.get(i).Minute + ":"
									+ list.get(i).isAlarm + ":"
									+ list.get(i).state + ",");
						}
						String alarmString = sb.toString();
						// Strips the trailing comma; when the last alarm was removed the string is
						// empty and an empty value is stored.
						if (alarmString.length() > 1) {
							alarmString = alarmString.substring(0, alarmString
									.length() - 1);
						}
						MySharedPreferences.getMySharedPreferences(
								AlarmListActivity.this).setValue("alarm",
								alarmString);
						notifyAlarm();
						MyToast.show(AlarmListActivity.this, "提醒删除成功",
								0);
					}
				});
	}

	/**
	 * 错误对话框
	 */
	public void showErrorDialog() {
		new DialogUtils(this, 1,
				"这位学霸，100个闹钟还不够用？\n回你的火星去吧！", new String[] { "确认" }, false,
				new OnDialogListener() {
					@Override
					public void onLeftButton() {
						super.onLeftButton();
					}
				});
	}

	/**
	 * Reads the activity's list directly; getItem returns the position, not the TimerAlarm.
	 */
	private final class AlarmAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_alarm, null);
				viewHolder.mAlarmState = (ColorTextView) convertView
						.findViewById(R.id.tv_alarmstate);
				viewHolder.mTextTime = (ColorTextView) convertView
						.findViewById(R.id.tv_alarmtime);
				viewHolder.mSwitchButton = (SwitchButton) convertView
						.findViewById(R.id.sb_alarm);
				// The holder is cached on the row so recycled rows skip the findViewById lookups.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final TimerAlarm timerAlarm = list.get(position);

			// Enabled alarms use the new_wenzi_shen text color attribute and disabled ones
			// new_wenzi_qian.
			if (timerAlarm.isAlarm) {
				viewHolder.mAlarmState.setColorResource(R.attr.new_wenzi_shen);
				viewHolder.mTextTime.setColorResource(R.attr.new_wenzi_shen);
			} else {
				viewHolder.mAlarmState.setColorResource(R.attr.new_wenzi_qian);
				viewHolder.mTextTime.setColorResource(R.attr.new_wenzi_qian);

			}
			// state true means ring ("闹铃") and false means vibrate ("震动").
			if (timerAlarm.state) {
				viewHolder.mAlarmState.setText("每日 闹铃");
			} else {
				viewHolder.mAlarmState.setText("每日 震动");
			}
			// Inside the adapter getString(int) resolves to the adapter's own padding helper, not
			// Context.getString, so 9 and 5 give "09:05".
			viewHolder.mTextTime.setText(getString(timerAlarm.Hour) + ":"
					+ getString(timerAlarm.Minute));

			viewHolder.mSwitchButton.setAnimationDuration(300);
			viewHolder.mSwitchButton.setBackMeasureRatio(2.5f);
			viewHolder.mSwitchButton.setThumbRadius(Utils.dip2px(
					AlarmListActivity.this, 10));
			viewHolder.mSwitchButton.setThumbSize(Utils.dip2px(
					AlarmListActivity.this, 20), Utils.dip2px(
					AlarmListActivity.this, 20));
			// The thumb tint comes from the new_bg string resource passed to Color.parseColor, so
			// that string must be a color literal or parseColor throws.
			viewHolder.mSwitchButton.setThumbColor(ColorUtils
					.generateThumbColorWithTintColor(Color
							.parseColor(ExamApplication.getInstance()
									.getString(R.string.new_bg))));
			viewHolder.mSwitchButton.setBackColor(ColorUtils
					.generateBackColorWithTintColor(Color
							.parseColor("#CCCCCC")));
			// 复用的视图仍带着旧位置的监听，先移除再设置状态
			viewHolder.mSwitchButton.setOnCheckedChangeListener(null);
			// Set while no listener is attached, so binding a row writes nothing to preferences.
			viewHolder.mSwitchButton.setChecked(timerAlarm.isAlarm);
			viewHolder.mSwitchButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							((TimerAlarm) list.get(position)).isAlarm = isChecked;
							// Both expressions refer to the same list, so this writes the same
							// object that the line above already changed.
							ExamApplication.listAlarm.get(position).isAlarm = isChecked;
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < list.size(); i++) {
								sb.append(list.get(i).Hour + ":"
										+ list.get(i).Minute + ":"
										+ list.get(i).isAlarm + ":"
										+ list.get(i).state + ",");
							}
							String alarmString = sb.toString();
							// A row exists, so the list is non-empty and the string ends in a
							// comma that is cut here.
							alarmString = alarmString.substring(0, alarmString
									.length() - 1);

							MySharedPreferences.getMySharedPreferences(
									AlarmListActivity.this).setValue("alarm",
									alarmString);
							// Redraws so the row's text color follows the new isAlarm value.
							alarmAdapter.notifyDataSetChanged();
						}
					});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimerAlarm alarm = (TimerAlarm) list.get(position);
					AlarmWheelDialog alarmWheelDialog = new AlarmWheelDialog(
							AlarmListActivity.this, R.style.dialog);
					alarmWheelDialog.show();
					alarmWheelDialog.SetBtnState(alarm.state);
					alarmWheelDialog.setHour(alarm.Hour);
					alarmWheelDialog.setMins(alarm.Minute);
					// Passing the alarm switches the dialog's confirm into edit-in-place mode.
					alarmWheelDialog.setTimerAlarm(alarm);

				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					showCancelDialog(position);
					// Returning true consumes the long press, so the row's click handler does not
					// also open the edit dialog.
					return true;
				}
			});

			return convertView;
		}

		private String getString(int value) {
			return value < 10 ? "0" + value : "" + value;
		}

	}

	class ViewHolder {
		ColorTextView mAlarmState; // 闹钟状态
		ColorTextView mTextTime; // 闹钟时间显示
		SwitchButton mSwitchButton; // 闹钟开关
	}

	/**
	 * 上传闹钟接口
	 */
	class AlarmMsgRunnable implements Runnable {
		String ClockTime;
		/**
		 * Set by the caller to 0 for ring mode and 1 for vibrate mode.
		 */
		int IsShock;

		public AlarmMsgRunnable(String ClockTime, int IsShock) {
			this.ClockTime = ClockTime;
			this.IsShock = IsShock;
		}

		@Override
		public void run() {
			// Sends the two values as key/value maps; any exception is only printed, so a failed
			// upload leaves local data unchanged.
			List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("key", "ClockTime");
			map1.put("value", ClockTime);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("key", "IsShock");
			map2.put("value", IsShock + "");

			mapList.add(map1);
			mapList.add(map2);
			try {
				HttpUtil.post(
						getString(R.string.url_alarm_msg),
						mapList);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Hour and minute wheels plus a ring/vibrate choice. When timerAlarm is null, confirm appends
	 * a new alarm; otherwise it edits that alarm in place.
	 */
	class AlarmWheelDialog extends Dialog implements View.OnClickListener {
		private WheelView hour, mins;
		private TextView btnPositive, btnNegative;
		private TimerAlarm timerAlarm = null;
		private ColorButton btn_ling;
		private ColorButton btn_zhendong;
		/**
		 * true means ring, false means vibrate.
		 */
		private boolean bValue;

		public AlarmWheelDialog(Context context, int theme) {
			super(context, theme);
			// Must come before setContentView, since Android rejects window feature requests once
			// content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.view_time_wheel_dialog);
			setCanceledOnTouchOutside(false);
			findViewById();
			inittimeWheelDialog();
		}

		public void SetBtnState(boolean b) {
			bValue = b;
			if (bValue) {
				btn_ling.setBackgroundResource(R.attr.naoling_select);
				btn_zhendong.setBackgroundResource(R.attr.zhendong_normal);
			} else {
				btn_ling.setBackgroundResource(R.attr.naoling_normal);
				btn_zhendong.setBackgroundResource(R.attr.zhendong_select);
			}
		}

		/**
		 * This no-argument overload calls Dialog.findViewById(int); the dialog itself handles
		 * clicks on all four buttons.
		 */
		private void findViewById() {
			hour = (WheelView) findViewById(R.id.hour);
			mins = (WheelView) findViewById(R.id.mins);
			btnNegative = (TextView) findViewById(R.id.btn_negative);
			btnPositive = (TextView) findViewById(R.id.btn_positive);
			btn_ling = (ColorButton) findViewById(R.id.btn_ling);
			btn_zhendong = (ColorButton) findViewById(R.id.btn_zhendong);
			btnNegative.setOnClickListener(this);
			btnPositive.setOnClickListener(this);
			btn_ling.setOnClickListener(this);
			btn_zhendong.setOnClickListener(this);
		}

		private void inittimeWheelDialog() {
			int TextSize = 60;
			// 适配高清
			Display display = AlarmListActivity.this.getWindowManager().getDefaultDisplay();
			// The wheel text size of 60 doubles to 120 on displays at least 1080 pixels wide.
			if (display.getWidth() >= 1080) {
				TextSize = TextSize * 2;
			}

			hour.setAdapter(new NumericWheelAdapter(0, 23));
			hour.setLabel("");
			hour.TEXT_SIZE = TextSize;
			hour.setVisibleItems(3);
			// Cyclic wheels wrap around, so scrolling past 23 comes back to 0.
			hour.setCyclic(true);
			mins.setAdapter(new NumericWheelAdapter(0, 59));
			mins.setLabel("");
			mins.TEXT_SIZE = TextSize;
			mins.setCyclic(true);
			mins.setVisibleItems(3);
		}

		public void setHour(int hours) {
			hour.setCurrentItem(hours);
		}

		public void setMins(int hour_mins) {
			mins.setCurrentItem(hour_mins);
		}

		public void setTimerAlarm(TimerAlarm timeralarm) {
			this.timerAlarm = timeralarm;
			// Keeps bValue in line with the alarm being edited, matching the SetBtnState call made
			// just before.
			bValue = timeralarm.state;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_negative: // 取消
				dismiss();
				break;
			case R.id.btn_positive: // 确定
				TimerAlarm tAlarm = new TimerAlarm();
				if (timerAlarm == null) {
					tAlarm.Hour = hour.getCurrentItem();
					tAlarm.Minute = mins.getCurrentItem();
					tAlarm.isAlarm = true;
					tAlarm.state = bValue;
					// A new alarm is added enabled; an edited alarm below is also switched back
					// on.
					list.add(tAlarm);

				} else {
					timerAlarm.Hour = hour.getCurrentItem();
					timerAlarm.Minute = mins.getCurrentItem();
					timerAlarm.isAlarm = true;
					timerAlarm.state = bValue;
				}
				// Sorts by TimerAlarm's natural ordering, so an alarm can move to a new index;
				// rows are bound again on refresh, so their positions follow.
				Collections.sort(list);
				ExamApplication.listAlarm = list;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i).Hour + ":" + list.get(i).Minute + ":"
							+ list.get(i).isAlarm + ":" + list.get(i).state
							+ ",");
				}
				String alarmString = sb.toString();
				// Safe to cut the last character because the list has at least the added or edited
				// entry.
				alarmString = alarmString.substring(0, alarmString.length() - 1);
				MySharedPreferences.getMySharedPreferences(
						AlarmListActivity.this).setValue("alarm", alarmString);
				notifyAlarm();
				// Only new alarms are uploaded; an edit just shows a toast.
				if (timerAlarm == null) {
					MyToast.show(AlarmListActivity.this, "提醒添加成功",
							1);
					String ClockTime = getFormat(tAlarm.Hour)
							+ ":" + getFormat(tAlarm.Minute);
					// e.g. 8:05 in ring mode is sent as ("08:05", 0), and in vibrate mode as
					// ("08:05", 1).
					int IsShock = 1;
					if (bValue) {
						IsShock = 0;
					}
					Utils.executeTask(new AlarmMsgRunnable(ClockTime, IsShock));
				} else {
					MyToast.show(AlarmListActivity.this, "提醒修改成功",
							1);
				}
				dismiss();
				break;

			case R.id.btn_ling: // 闹铃
				// Acts only on a real change; tapping the already selected mode does nothing.
				if (!bValue) {
					bValue = true;
					btn_ling.setBackgroundResource(R.attr.naoling_select);
					btn_zhendong.setBackgroundResource(R.attr.zhendong_normal);
				}

				break;
			case R.id.btn_zhendong: // 震动
				if (bValue) {
					bValue = false;
					btn_ling.setBackgroundResource(R.attr.naoling_normal);
					btn_zhendong.setBackgroundResource(R.attr.zhendong_select);
				}
				break;
			}
		}

	}

}
