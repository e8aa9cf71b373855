/*
 * Builds JClient through Robolectric's full setup and checks its start: the keep-screen-on flag,
 * sensor-landscape orientation, the init log lines of three layers, and a request to start
 * LocationPushService.
 */
package com.tortetro.hxmxw.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JClientTest {

    @Test
    public void startKeepsScreenOnInitialisesTheSdkAndStartsThePushService() throws Exception {
        JClient activity = Robolectric.buildActivity(JClient.class).setup().get();

        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(JClient.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // The SDK's init line is matched against the APPID and APPKEY meta-data read back from the
        // manifest, so the test follows whatever values the manifest holds.
        ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                activity.getPackageName(), PackageManager.GET_META_DATA);
        Bundle meta = info.metaData;
        assertTrue(logged("BDGameSDK", "init BDGameSDKSetting{appId=" + meta.getInt("APPID")
                + ", appKey=" + meta.getString("APPKEY") + ","));
        assertTrue(logged("appstore", "init success"));
        assertTrue(logged("SnailAnySDKUser", "onInitFinished status=0"));

        assertEquals(LocationPushService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    private static boolean logged(String tag, String start) {
        // True when any line under the tag starts with the text. The trailing comma in the SDK
        // check keeps a longer key from matching as a mere prefix.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }
}
