/*
 * Schedules local notifications through AlarmManager. Each notify method turns a clock time into a
 * delay, packs the icons, text and schedule into an Intent, and arms an RTC_WAKEUP alarm that
 * broadcasts to TimerNotificationReceiver. setNotification must be called first, because every
 * notify method reads the icon, title and message it stored. calculateTriggerTime works through
 * isTimePast, which leaves the millisecond gap to the target in the timeDifference field for
 * calculateTriggerTime to read. Repeating notifications are one-shot alarms that the receiver
 * re-arms after each firing, and cancelNotification cancels the PendingIntents this instance has
 * recorded.
 */
package com.snail.pushservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.snail.util.LogUtil;
import com.snail.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimerNotification {
	private static final String TAG = "TimerNotification";

	/**
	 * The application context taken in getInstance; setupAlarm and cancelNotification reach
	 * AlarmManager through it.
	 */
	private static Context sContext = null;

	private static TimerNotification sTimerNotification = null;

	/**
	 * Written by isTimePast as target minus now in milliseconds, negative once the target has
	 * passed. calculateTriggerTime reads it right after calling isTimePast.
	 */
	private long timeDifference = 0;

	/**
	 * Every PendingIntent armed by this instance, kept so cancelNotification can cancel them; it
	 * exists only in memory.
	 */
	private List<PendingIntent> intentList;

	private String mMessage;

	private String mTitle;

	private int mSmallIcon;

	/**
	 * 0 means no large icon, and the receiver then skips setLargeIcon.
	 */
	private int mLargeIcon = 0;

	private TimerNotification() {
		intentList = new ArrayList<PendingIntent>();
	}

	/**
	 * Both statics are set together, so a new instance is made only on the first call or after
	 * either one was cleared. The application context is stored instead of the caller's context.
	 */
	public static synchronized TimerNotification getInstance(Context context) {
		if (sContext == null || sTimerNotification == null) {
			sContext = context.getApplicationContext();
			sTimerNotification = new TimerNotification();
		}

		return sTimerNotification;
	}

	public void setNotification(int smallIcon, String title, String message) {
		mSmallIcon = smallIcon;
		// Reset to 0 so that a large icon from an earlier four-argument call is not carried over.
		mLargeIcon = 0;
		mTitle = title;
		mMessage = message;
	}

	public void setNotification(int smallIcon, int largeIcon, String title,
			String message) {
		mSmallIcon = smallIcon;
		mLargeIcon = largeIcon;
		mTitle = title;
		mMessage = message;
	}

	/*
	 * Notify this notification once at the time appointed.
	 */
	public void notifyAt(int hour, int minute) {
		// -1 means today's date; if the time has already passed today, calculateTriggerTime moves
		// it to tomorrow.
		int day = -1;
		long time = calculateTriggerTime(day, hour, minute);
		// A result of 0 means no positive delay was found, which includes a target of exactly now,
		// and nothing is scheduled.
		if (time > 0) {
			LogUtil.d(TAG, "notification will be triggered in "
					+ (time / 1000) + " seconds");
			NotificationInfo info = new NotificationInfo(mSmallIcon,mLargeIcon, mTitle, mMessage,
					false);
			// The next-trigger fields stay 0 here. The receiver reads them only for looping
			// notifications, and this one does not loop.
			info.setTriggerTime(day, hour, minute);
			setupAlarm(info, time);
		}
	}

	/*
	 * Notify this notification everyday at the time appointed. The notification
	 * will be launched repeatedly.
	 */
	public void notifyEverydayAt(int hour, int minute) {
		int day = -1;
		long time = calculateTriggerTime(day, hour, minute);
		if (time > 0) {
			LogUtil.d(TAG, "notification will be triggered in "
					+ (time / 1000) + " seconds");
			NotificationInfo info = new NotificationInfo(mSmallIcon, 
					mLargeIcon,	mTitle, mMessage, true);
			info.setTriggerTime(day, hour, minute);
			// The receiver reads these back after each firing to re-arm the alarm for the
			// following day.
			info.setTriggerTimeForNextTime(day, hour, minute);
			setupAlarm(info, time);
		}
	}

	/*
	 * Notify this notification on the day appointed, besides the time point.
	 * The notification will be launched repeatedly.
	 */
	public void notifyWeeklyAt(int day, int hour, int minute) {
		// For example, on a Monday at 10:00, notifyWeeklyAt(2, 9, 0) finds today's 09:00 one hour
		// past, so the delay becomes 7 days minus 1 hour.
		long time = calculateTriggerTime(day, hour, minute);
		if (time > 0) {
			LogUtil.d(TAG, "notification will be triggered in "
					+ (time / 1000) + " seconds");
			NotificationInfo info = new NotificationInfo(mSmallIcon, 
					mLargeIcon,	mTitle, mMessage, true);
			info.setTriggerTime(day, hour, minute);
			info.setTriggerTimeForNextTime(day, hour, minute);
			setupAlarm(info, time);
		}
	}

	/**
	 * Minutes of 0 or less are ignored.
	 */
	public void notifyAfterMinutes(int minutes) {
		if (minutes > 0) {
			LogUtil.d(TAG, "notification will be triggered in " + minutes
					+ " minutes");
			// For example, 90 minutes from 22:45 is 00:15 the next day. Only hour 0 and minute 15
			// are kept, for the intent action and extras.
			long triggerTime = System.currentTimeMillis() + minutes * 60 * 1000L;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(triggerTime);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			NotificationInfo info = new NotificationInfo(mSmallIcon, 
					mLargeIcon,	mTitle, mMessage, false);
			info.setTriggerTime(-1, hour, minute);
			// The delay goes straight to setupAlarm instead of through calculateTriggerTime, so it
			// is exact to the millisecond rather than rounded to a minute.
			setupAlarm(info, minutes * 60 * 1000L);
		}
	}

	/**
	 * Cancels only alarms armed through this instance since it was created; alarms armed in an
	 * earlier process are not in intentList.
	 */
	public void cancelNotification() {
		try {
			if (intentList != null && intentList.size() > 0) {
				AlarmManager alarmManager = (AlarmManager) sContext
						.getSystemService(Context.ALARM_SERVICE);
				for (PendingIntent intent : intentList) {
					alarmManager.cancel(intent);
				}
				intentList.clear();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage(), e);
		}
	}

	private void setupAlarm(NotificationInfo info, long time) {
		AlarmManager alarmManager = (AlarmManager) sContext
				.getSystemService(Context.ALARM_SERVICE);

		// Converts the delay into the wall-clock time that RTC_WAKEUP expects.
		time += System.currentTimeMillis();
		Intent intent = new Intent(sContext, TimerNotificationReceiver.class);
		StringBuilder sb = new StringBuilder();
		sb.append(info.getTitle());
		sb.append(info.getMessage());
		sb.append(info.getTriggerHour());
		sb.append(info.getTriggerMinute());
		// The action joins title, message, hour and minute; for example, "Hi", "Come back", 8 and
		// 30 give "HiCome back830". Extras do not count when intents are matched, so calls that
		// share these four values share one PendingIntent, and the day of the week plays no part.
		intent.setAction(sb.toString());
		intent.putExtra(TimerNotificationReceiver.TITLE, info.getTitle());
		intent.putExtra(TimerNotificationReceiver.MESSAGE, info.getMessage());
		intent.putExtra(TimerNotificationReceiver.SMALL_ICON,
				info.getSmallIcon());
		intent.putExtra(TimerNotificationReceiver.LARGE_ICON,
				info.getLargeIcon());
		intent.putExtra(TimerNotificationReceiver.NEXT_TRIGGER_HOUR,
				info.getNextTriggerHour());
		intent.putExtra(TimerNotificationReceiver.NEXT_TRIGGER_MINUTE,
				info.getNextTriggerMinute());
		intent.putExtra(TimerNotificationReceiver.NEXT_TRIGGER_DAY_OF_WEEK,
				info.getNextTriggerDayOfWeek());
		intent.putExtra(TimerNotificationReceiver.IS_LOOP, info.isLoop());

		// With request code 0, an existing matching PendingIntent is returned; FLAG_UPDATE_CURRENT
		// gives it this call's extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(sContext, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// keep the pending intent so that it can be cancelled later.
		if (intentList != null)
			intentList.add(pendingIntent);

		// Drops any alarm already armed with this PendingIntent, so scheduling the same title,
		// message and time again replaces the earlier alarm instead of adding a second one.
		alarmManager.cancel(pendingIntent);

		// From KitKat on, set() may be delivered late because the system batches alarms, so
		// setExact is used there to keep the chosen minute.
		if (Utils.hasKitkat()) {
			setAlarmOnKitkat(alarmManager, time, pendingIntent);
		} else {
			setAlarmUnderKitkat(alarmManager, time, pendingIntent);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setAlarmOnKitkat(AlarmManager alarmManager, long time,
			PendingIntent pendingIntent) {
		alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}

	private void setAlarmUnderKitkat(AlarmManager alarmManager, long time,
			PendingIntent pendingIntent) {
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}

	/*
	 * Calculate the time which will be wait before the trigger next time.
	 * 
	 * 
	 * @param day
	 *            the trigger day to the notification, if it is -1, it will be
	 *            ignored. 1-7, Sunday - Saturday
	 * @param hour
	 *            the trigger hour to the notification, 0-23
	 * @param minute
	 *            the trigger minute to the notification, 0-59
	 * @return the time which will be wait before the trigger next time.
	 */
	private long calculateTriggerTime(int day, int hour, int minute) {
		// Stays 0 unless a positive delay is found.
		long time = 0;

		int triggerDay;
		// A weekday from 1 to 7 gives the day of month of its next occurrence; any other value,
		// including -1, uses today's date.
		if (day >= 1 && day <= 7) {
			triggerDay = calculateDay(day);
		} else {
			Calendar c = Calendar.getInstance();
			triggerDay = c.get(Calendar.DAY_OF_MONTH);
		}

		// For example, at 20:00 with a daily target of 08:00, the difference is -12 hours, so the
		// delay becomes -12 + 24 = 12 hours.
		if (isTimePast(triggerDay, hour, minute)) {
			if (timeDifference < 0) {
				if (day >= 1 && day <= 7) {
					// 7 days is 604,800,000 ms, which fits in an int, so this int product does not
					// overflow.
					time = timeDifference + 7 * 24 * 60 * 60 * 1000;
				} else {
					time = timeDifference + 24 * 60 * 60 * 1000;
				}
				if (LogUtil.LEVEL <= Log.DEBUG) {
					long realTriggerMillis = System.currentTimeMillis() + time;
					LogUtil.d(TAG, "notification will be triggered at "
							+ (new Date(realTriggerMillis)));
				}
			}
		} else {
			// A target that is not past but has a difference of exactly 0 leaves time at 0.
			if (timeDifference > 0) {
				if (LogUtil.LEVEL <= Log.DEBUG) {
					long realTriggerMillis = System.currentTimeMillis()
							+ timeDifference;
					LogUtil.d(TAG, "notification will be triggered at "
							+ (new Date(realTriggerMillis)));
				}
				time = timeDifference;
			}
		}

		return time;
	}

	@SuppressLint("SimpleDateFormat")
	private boolean isTimePast(int day, int hour, int minute) {
		// Builds the target from the current year and month plus the given day, hour and minute,
		// with seconds set to 0.
		try {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, while the MM pattern counts from 1.
			int month = c.get(Calendar.MONTH) + 1;

			// SimpleDateFormat is lenient by default, so a day from calculateDay past the end of
			// the month rolls into the next month. Single-digit fields still parse because the
			// dots delimit them.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy.MM.dd.HH.mm.ss");
			StringBuilder sb = new StringBuilder();
			sb.append(year);
			sb.append(".");
			sb.append(month);
			sb.append(".");
			sb.append(day);
			sb.append(".");
			sb.append(hour);
			sb.append(".");
			sb.append(minute);
			sb.append(".");
			sb.append("0");
			Date date = format.parse(sb.toString());
			// Stored in the field as well as tested, because calculateTriggerTime uses this value
			// as the delay.
			timeDifference = date.getTime() - System.currentTimeMillis();
			if (timeDifference < 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns the day of month of the next date with the given DAY_OF_WEEK (1 is Sunday, 7 is
	 * Saturday), counting today. The result can exceed the length of the month.
	 */
	private int calculateDay(int day) {
		int triggerDay;

		Calendar c = Calendar.getInstance();
		int today = c.get(Calendar.DAY_OF_WEEK);

		int date = c.get(Calendar.DAY_OF_MONTH);

		if (day - today < 0) {
			// For example, if today is Friday (6) the 30th and the target is Monday (2), the
			// result is 30 + 7 - 4 = 33, which the lenient parse turns into a day of the following
			// month.
			triggerDay = date + 7 + (day - today);
		} else {
			triggerDay = date + (day - today);
		}

		return triggerDay;
	}

	/**
	 * One scheduled notification as setupAlarm packs it into the Intent. The trigger fields make
	 * up the action, and the next-trigger fields are set only for looping schedules.
	 */
	public class NotificationInfo {
		private int smallIcon;

		private int largeIcon;

		private String title;

		private String message;

		private int triggerDayOfWeek;

		private int triggerHour;

		private int triggerMinute;

		private int nextTriggerDayOfWeek;

		private int nextTriggerHour;

		private int nextTriggerMinute;

		private boolean isLoop;

		public NotificationInfo(int smallIcon, int largeIcon, String title,
				String message, boolean isLoop) {
			this.smallIcon = smallIcon;
			this.largeIcon = largeIcon;
			this.title = title;
			this.message = message;
			this.isLoop = isLoop;
		}

		public void setTriggerTime(int day, int hour, int minute) {
			triggerDayOfWeek = day;
			triggerHour = hour;
			triggerMinute = minute;
		}

		public void setTriggerTimeForNextTime(int day, int hour, int minute) {
			nextTriggerDayOfWeek = day;
			nextTriggerHour = hour;
			nextTriggerMinute = minute;
		}

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}

		public int getTriggerDay() {
			return triggerDayOfWeek;
		}

		public int getTriggerHour() {
			return triggerHour;
		}

		public int getTriggerMinute() {
			return triggerMinute;
		}

		public int getNextTriggerDayOfWeek() {
			return nextTriggerDayOfWeek;
		}

		public int getNextTriggerHour() {
			return nextTriggerHour;
		}

		public int getNextTriggerMinute() {
			return nextTriggerMinute;
		}

		public int getSmallIcon() {
			return smallIcon;
		}

		public int getLargeIcon() {
			return largeIcon;
		}

		public boolean isLoop() {
			return isLoop;
		}

		@Override
		public boolean equals(Object object) {
			// Icons and next-trigger fields are left out, the same fields hashCode leaves out.
			if (object instanceof NotificationInfo) {
				NotificationInfo info = (NotificationInfo) object;
				if (info.getMessage().equals(message)
						&& info.getTitle().equals(title)
						&& info.isLoop() == isLoop
						&& info.getTriggerHour() == triggerHour
						&& info.getTriggerMinute() == triggerMinute
						&& info.getTriggerDay() == triggerDayOfWeek) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			// Sums the same fields that equals compares, so equal objects get equal hash codes.
			int hashcode = 0;
			hashcode += message.hashCode();
			hashcode += title.hashCode();
			hashcode += triggerHour;
			hashcode += triggerMinute;
			hashcode += triggerDayOfWeek;
			hashcode += isLoop ? 1 : 0;
			return hashcode;
		}
	}
}
