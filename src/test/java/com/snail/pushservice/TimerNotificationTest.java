/*
 * Checks TimerNotification's scheduling and TimerNotificationReceiver's handling of fired alarms
 * through Robolectric's shadow AlarmManager and NotificationManager. Each test gets a new
 * singleton with a fixed icon, title and message. An alarm's action is its title, message, hour
 * and minute run together, so alarmEndingWith finds an alarm by those digits. Expected times are
 * rebuilt from the clock by at and nextAt, and assertAround allows two seconds of drift.
 */
package com.snail.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tortetro.hxmxw.baidu.JClient;
import com.tortetro.hxmxw.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerNotificationTest {

    private static final String TITLE = "Title";

    private static final String MESSAGE = "Message";

    private Application app;

    private TimerNotification tn;

    @Before
    public void freshSingleton() throws Exception {
        // Android keeps one Application per process; each test here has its own.
        Field field = TimerNotification.class.getDeclaredField("sTimerNotification");
        field.setAccessible(true);
        // Clearing the private static field makes getInstance below build a new object for this
        // test's application instead of returning one an earlier test made.
        field.set(null, null);
        app = RuntimeEnvironment.getApplication();
        tn = TimerNotification.getInstance(app);
        // Alarms that tn sets from here on carry this icon, title and message; the push-service
        // test expects its own title instead.
        tn.setNotification(R.drawable.icon, TITLE, MESSAGE);
    }

    @Test
    public void pushServiceStartedByJClientSetsFiveDailyAlarms() throws Exception {
        // setup drives the activity through its start, during which JClient asks for a service.
        // That intent's class is built as a service and given one start command.
        JClient activity = Robolectric.buildActivity(JClient.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                .asSubclass(Service.class), started).create().startCommand(0, 1);

        // Digits are joined without padding, so 20:55 gives 2055 and 9:00 gives 90; none of the
        // five endings is a suffix of another.
        int[][] times = {{9, 0}, {11, 0}, {17, 0}, {20, 55}, {21, 0}};
        assertEquals(times.length, alarms().size());
        for (int[] time : times) {
            ScheduledAlarm alarm = alarmEndingWith("" + time[0] + time[1]);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertAround(nextAt(time[0], time[1]), alarm.triggerAtTime);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The action ties each alarm to its time, so the five intents differ and none replaces
            // another.
            assertEquals(intent.getStringExtra(TimerNotificationReceiver.TITLE)
                    + intent.getStringExtra(TimerNotificationReceiver.MESSAGE) + time[0] + time[1],
                    intent.getAction());
            assertEquals("横行冒险王", intent.getStringExtra(TimerNotificationReceiver.TITLE));
            assertEquals(R.drawable.icon,
                    intent.getIntExtra(TimerNotificationReceiver.SMALL_ICON, 0));
            // The getBooleanExtra default of false means a missing IS_LOOP extra fails here.
            assertTrue(intent.getBooleanExtra(TimerNotificationReceiver.IS_LOOP, false));
        }
    }

    @Test
    public void notifyAtFallsTodayOrTomorrowWhenPast() {
        Calendar now = Calendar.getInstance();
        // The current minute has already begun, so its time at second 0 is past and falls
        // tomorrow, while two minutes on is still ahead. At 14:37:20 that gives 14:37 tomorrow and
        // 14:39 today.
        int pastHour = now.get(Calendar.HOUR_OF_DAY);
        int pastMinute = now.get(Calendar.MINUTE);
        now.add(Calendar.MINUTE, 2);
        int comingHour = now.get(Calendar.HOUR_OF_DAY);
        int comingMinute = now.get(Calendar.MINUTE);

        tn.notifyAt(pastHour, pastMinute);
        tn.notifyAt(comingHour, comingMinute);

        assertAround(nextAt(pastHour, pastMinute),
                alarmEndingWith("" + pastHour + pastMinute).triggerAtTime);
        assertAround(nextAt(comingHour, comingMinute),
                alarmEndingWith("" + comingHour + comingMinute).triggerAtTime);
        // Either alarm will do: notifyAt is one-shot, so IS_LOOP must be present and false, since
        // the default given here is true.
        assertFalse(shadowOf(alarms().get(0).operation).getSavedIntent()
                .getBooleanExtra(TimerNotificationReceiver.IS_LOOP, true));
    }

    @Test
    public void notifyWeeklyAtTakesTheNextSuchWeekday() {
        Calendar today = Calendar.getInstance();
        int weekday = today.get(Calendar.DAY_OF_WEEK);
        // The next weekday in Calendar's 1 to 7 numbering: Tuesday 3 gives 4, and Saturday 7 wraps
        // to Sunday 1.
        int tomorrowWeekday = weekday % 7 + 1;

        // Today's weekday at 0:00 has passed, so it must land seven days on; tomorrow's weekday at
        // 12:30 lands tomorrow.
        tn.notifyWeeklyAt(weekday, 0, 0);
        tn.notifyWeeklyAt(tomorrowWeekday, 12, 30);

        Calendar nextWeek = at(0, 0);
        nextWeek.add(Calendar.DATE, 7);
        assertAround(nextWeek.getTimeInMillis(), alarmEndingWith("00").triggerAtTime);
        Calendar tomorrow = at(12, 30);
        tomorrow.add(Calendar.DATE, 1);
        assertAround(tomorrow.getTimeInMillis(), alarmEndingWith("1230").triggerAtTime);
    }

    @Test
    public void notifyAfterMinutesHandlesLongDelays() {
        // 36000 minutes is 25 days, and 36000 × 60 × 1000 = 2,160,000,000 ms exceeds
        // Integer.MAX_VALUE, so an int product would wrap; the expected value is computed in long.
        long minutes = 36000;
        long expected = System.currentTimeMillis() + minutes * 60 * 1000;

        tn.notifyAfterMinutes((int) minutes);

        assertAround(expected, alarms().get(0).triggerAtTime);
    }

    @Test
    public void cancelNotificationRemovesEveryAlarm() {
        tn.notifyEverydayAt(8, 0);
        tn.notifyAfterMinutes(5);
        assertEquals(2, alarms().size());

        tn.cancelNotification();

        assertEquals(0, alarms().size());
    }

    @Test
    public void firedAlarmPostsANotificationThatOpensJClientAndRearmsDaily() throws Exception {
        tn.notifyEverydayAt(8, 0);
        ScheduledAlarm alarm = alarms().get(0);
        // Cancelling first means every alarm seen afterwards was set by the receiver when the
        // alarm fired.
        tn.cancelNotification();

        // Sends the captured PendingIntent's broadcast; idling the main looper then delivers it to
        // the receiver.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(TITLE, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MESSAGE, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent is an action named after the package, and the manifest must resolve it to
        // JClient.
        assertEquals(app.getPackageName() + ".LaunchNotifier", open.getAction());
        assertEquals(JClient.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        assertAround(nextAt(8, 0), alarmEndingWith("80").triggerAtTime);
    }

    @Test
    public void firedWeeklyAlarmRearmsWeeklyAndAOnceAlarmDoesNot() throws Exception {
        int tomorrowWeekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        tn.notifyWeeklyAt(tomorrowWeekday, 7, 15);
        tn.notifyAfterMinutes(3);
        List<ScheduledAlarm> fired = alarms();
        tn.cancelNotification();

        for (ScheduledAlarm alarm : fired) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Both fired alarms post a notification, but only the weekly one sets a new alarm, again
        // at 7:15 tomorrow.
        assertEquals(2, shadowOf(notifications()).getAllNotifications().size());
        assertEquals(1, alarms().size());
        Calendar tomorrow = at(7, 15);
        tomorrow.add(Calendar.DATE, 1);
        assertAround(tomorrow.getTimeInMillis(), alarmEndingWith("715").triggerAtTime);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Scans all alarms and keeps the last one whose action ends with the digits, failing with a
     * message when none does.
     */
    private ScheduledAlarm alarmEndingWith(String hourMinute) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : alarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().endsWith(hourMinute)) {
                found = alarm;
            }
        }
        assertNotNull("no alarm for " + hourMinute, found);
        return found;
    }

    /**
     * Today at hour:minute, with seconds and milliseconds zeroed, whether or not that time has
     * passed.
     */
    private static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The next hour:minute after now: today, or tomorrow when it has passed. */
    private static long nextAt(int hour, int minute) {
        Calendar c = at(hour, minute);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
    }

    private static void assertAround(long expected, long actual) {
        assertTrue("expected " + expected + " but was " + actual,
                Math.abs(expected - actual) < 2000);
    }
}
