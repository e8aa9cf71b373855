/*
 * Receives the alarm broadcasts armed by TimerNotification and turns each one into a status-bar
 * notification. onReceive copies the extras into instance fields that both notify methods then
 * read. From Jelly Bean on the builder path is used, and on older platforms a field-based
 * Notification is filled in instead. Tapping the notification sends an intent whose action is the
 * package name plus ".LaunchNotifier" to whichever activity handles it. Because each alarm fires
 * only once, a looping schedule re-arms its next firing through the TimerNotification singleton.
 */
package com.snail.pushservice;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.snail.util.LogUtil;
import com.snail.util.Utils;

import java.util.Date;
import java.util.Random;

public class TimerNotificationReceiver extends BroadcastReceiver {
	public static final String TAG = "TimerNotification";

	public static final String NOTIFICATION_ID = "notification_id";

	public static final String TITLE = "title";

	public static final String MESSAGE = "message";

	public static final String SMALL_ICON = "small_icon";

	public static final String LARGE_ICON = "large_icon";

	public static final String NEXT_TRIGGER_HOUR = "next_trigger_hour";

	public static final String NEXT_TRIGGER_MINUTE = "next_trigger_minute";

	public static final String NEXT_TRIGGER_DAY_OF_WEEK = "next_trigger_day_of_week";

	public static final String IS_LOOP = "is_loop";

	/**
	 * Set in onReceive before either notify method runs, and read by both of them.
	 */
	private Context context;

	private String title;

	private String message;

	private int smallIcon;

	private int largeIcon;

	private int nextTriggerHour;

	private int nextTriggerMinute;

	private int nextTriggerDayOfWeek;

	private boolean isLoop;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(TAG, this + " triggered now at " + (new Date()));

		this.context = context;
		title = intent.getStringExtra(TITLE);
		message = intent.getStringExtra(MESSAGE);
		smallIcon = intent.getIntExtra(SMALL_ICON, 0);
		// A missing extra gives 0, which notifyOnJellyBean treats as no large icon.
		largeIcon = intent.getIntExtra(LARGE_ICON, 0);
		nextTriggerHour = intent.getIntExtra(NEXT_TRIGGER_HOUR, 0);
		nextTriggerMinute = intent.getIntExtra(NEXT_TRIGGER_MINUTE, 0);
		// The default of -1 selects the daily branch when re-arming, so a looping alarm without
		// this extra repeats daily.
		nextTriggerDayOfWeek = intent.getIntExtra(NEXT_TRIGGER_DAY_OF_WEEK, -1);
		isLoop = intent.getBooleanExtra(IS_LOOP, false);

		if (Utils.hasJellyBean()) {
			LogUtil.d(TAG, "notify on jelly bean");
			notifyOnJellyBean();
		} else {
			LogUtil.d(TAG, "notify under jelly bean");
			notifyUnderJellyBean();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void notifyOnJellyBean() {
		Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(title).setContentText(message)
				.setSmallIcon(smallIcon).setTicker(message)
				.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true);
		if (largeIcon != 0) {
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
		}

		// Seeded with the current time. The id serves as both the notification id and the request
		// code, so each firing posts a separate notification with its own PendingIntent instead of
		// replacing the previous one.
		Random r = new Random(System.currentTimeMillis());
		int notifyID = r.nextInt();

		// Specify the 'action'
		Intent launchMain = new Intent(context.getPackageName() + ".LaunchNotifier");
		// These extras use their own literal keys, not the constants declared above.
		launchMain.putExtra("NOTIFICATION_ID", notifyID);
		launchMain.putExtra("NOTIFICATION_TITLE", title);
		launchMain.putExtra("NOTIFICATION_MESSAGE", message);
		launchMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchMain.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		launchMain.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		launchMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Each setFlags replaces the flags before it, and clear-top is added to single-top, so a
		// running game gets the intent and is not restarted; a no-history launch would end the
		// game once the user left it. Launched from a notification, the system adds new-task.
		launchMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The random id is used as the request code of the pending intent
		PendingIntent intentBack = PendingIntent.getActivity(context, notifyID,
				launchMain, PendingIntent.FLAG_CANCEL_CURRENT);

		builder.setContentIntent(intentBack);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notifyID, builder.build());

		// For example, a daily 08:00 alarm that fires a moment after 08:00:00 finds the slot just
		// past, so the re-armed alarm lands about 24 hours later.
		if (isLoop) {
			TimerNotification timerNotification = TimerNotification.getInstance(context);
			// Stores the icons and text in the singleton again, because every notify method reads
			// them from there and the process may have been restarted since the alarm was armed.
			timerNotification.setNotification(smallIcon, largeIcon, title,
					message);
			// -1 comes from notifyEverydayAt and a weekday comes from notifyWeeklyAt.
			if (nextTriggerDayOfWeek == -1) {
				timerNotification.notifyEverydayAt(nextTriggerHour,
						nextTriggerMinute);
			} else {
				timerNotification.notifyWeeklyAt(nextTriggerDayOfWeek,
						nextTriggerHour, nextTriggerMinute);
			}
		}
	}

	/**
	 * Uses the same id, launch intent and re-arming as notifyOnJellyBean, but leaves the large
	 * icon out.
	 */
	public void notifyUnderJellyBean() {
		Notification notification = new Notification();
		notification.icon = smallIcon;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = message;

		Random r = new Random(System.currentTimeMillis());
		int notifyID = r.nextInt();

		// Specify the 'action'
		Intent launchMain = new Intent(context.getPackageName()
				+ ".LaunchNotifier");
		launchMain.putExtra("NOTIFICATION_ID", notifyID);
		launchMain.putExtra("NOTIFICATION_TITLE", title);
		launchMain.putExtra("NOTIFICATION_MESSAGE", message);
		// As in notifyOnJellyBean, only single-top and clear-top remain set after these calls.
		launchMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchMain.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		launchMain.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		launchMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		launchMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The random id is used as the request code of the pending intent
		PendingIntent intentBack = PendingIntent.getActivity(context, notifyID,
				launchMain, PendingIntent.FLAG_CANCEL_CURRENT);

		// On older platforms setLatestEventInfo supplies the title, text and tap intent that the
		// builder sets in the newer path.
		notification.setLatestEventInfo(context, title, message, intentBack);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notifyID, notification);

		if (isLoop) {
			TimerNotification timerNotification = TimerNotification.getInstance(context);
			timerNotification.setNotification(smallIcon, largeIcon, title,
					message);
			if (nextTriggerDayOfWeek == -1) {
				timerNotification.notifyEverydayAt(nextTriggerHour,
						nextTriggerMinute);
			} else {
				timerNotification.notifyWeeklyAt(nextTriggerDayOfWeek,
						nextTriggerHour, nextTriggerMinute);
			}
		}
	}
}
