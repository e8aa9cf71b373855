/*
 * Drives IllegalToolDetector with process and service lists set on the shadow ActivityManager.
 * setUp leaves just the app's own process running, so by default nothing is found. The tests show
 * that a listed name is reported whole from either list, and that com.bluestacks.home is checked
 * only at CHK_LEVEL_WITH_BLUESTACKS. They also show that setList replaces the list, while null
 * keeps the current one.
 */
package com.tortetro.hxmxw.baidu.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IllegalToolDetectorTest {

    private Context context;

    private ActivityManager activityManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        running(context.getPackageName());
    }

    /**
     * Replaces the whole running-process list; pid 1 and a null package list are enough for the
     * detector here.
     */
    private void running(String... processes) {
        List<RunningAppProcessInfo> list = new ArrayList<>();
        for (String process : processes) {
            list.add(new RunningAppProcessInfo(process, 1, null));
        }
        shadowOf(activityManager).setProcesses(list);
    }

    private void runningService(String process) {
        RunningServiceInfo service = new RunningServiceInfo();
        service.process = process;
        // Replaces the running services with this single one.
        shadowOf(activityManager).setServices(List.of(service));
    }

    @Test
    public void findsAListedToolAmongRunningProcesses() throws Exception {
        running(context.getPackageName(), "com.cih.gamecih2");

        IllegalToolDetector detector = new IllegalToolDetector(context,
                IllegalToolDetector.CHK_LEVEL_WITHOUT_BLUESTACKS);

        assertEquals("com.cih.gamecih2", detector.getRunningTool());
    }

    @Test
    public void findsAListedServiceProcessAndNothingWhenNoneRuns() throws Exception {
        IllegalToolDetector detector = new IllegalToolDetector(context,
                IllegalToolDetector.CHK_LEVEL_WITHOUT_BLUESTACKS);
        // The same detector finds a service added after it was built, so getRunningTool reads the
        // running lists on each call.
        assertNull(detector.getRunningTool());

        // The :billing suffix is part of the reported name.
        runningService("org.creeplays.hack:billing");
        assertEquals("org.creeplays.hack:billing", detector.getRunningTool());
    }

    @Test
    public void blueStacksIsListedOnlyAtItsLevel() throws Exception {
        // Replaces setUp's list, leaving this as the only process.
        running("com.bluestacks.home");

        assertEquals("com.bluestacks.home", new IllegalToolDetector(context,
                IllegalToolDetector.CHK_LEVEL_WITH_BLUESTACKS).getRunningTool());
        assertNull(new IllegalToolDetector(context,
                IllegalToolDetector.CHK_LEVEL_WITHOUT_BLUESTACKS).getRunningTool());
    }

    @Test
    public void setListReplacesTheListAndNullKeepsIt() throws Exception {
        IllegalToolDetector detector = new IllegalToolDetector(context,
                IllegalToolDetector.CHK_LEVEL_WITHOUT_BLUESTACKS);

        // A space-separated list; com.cih.gamecih2, which is found by default, no longer matches
        // after this.
        detector.setList("my.tool other.tool", "0000");
        running("com.cih.gamecih2");
        assertNull(detector.getRunningTool());
        running("other.tool");
        assertEquals("other.tool", detector.getRunningTool());

        // Null leaves the list set above in place.
        detector.setList(null, "0000");
        assertEquals("other.tool", detector.getRunningTool());
    }
}
