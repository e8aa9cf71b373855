/*
 * Resolves the MAIN/LAUNCHER intent within the app's own package and builds the first match with
 * that intent through full setup. It then runs any service the activity asked to start, so the
 * alarms that service sets are in place. Finally it prints the launched class, keep-screen-on
 * flag, requested orientation, started service, and each alarm's trigger time and action. Nothing
 * is asserted, so it fails only if a step throws.
 */
package com.tortetro.hxmxw.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

/**
 * Starts the app as Android would, under Robolectric, and prints what came of it. Not part of the
 * test run: the README's run command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Throws when no launcher activity is declared in this package; with several, the first
        // one found is used.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
        Intent started = shadowOf(activity).getNextStartedService();
        // Null when start-up asked for no service; the printout then says none.
        if (started != null) {
            // startCommand(0, 1) delivers the start intent with no flags, as start id 1.
            Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                    .asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
        }

        System.out.println("== launched " + activityClass.getName());
        System.out.println("keep screen on: " + ((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        System.out.println("requested orientation: " + activity.getRequestedOrientation());
        System.out.println("service started: "
                + (started == null ? "none" : started.getComponent().getClassName()));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            System.out.println("alarm at " + new Date(alarm.getTriggerAtMs()) + ": "
                    + shadowOf(alarm.operation).getSavedIntent().getAction());
        }
    }
}
