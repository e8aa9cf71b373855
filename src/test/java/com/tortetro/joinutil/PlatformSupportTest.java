/*
 * A recording listener turns each callback into a short string in calls, so tests assert on the
 * last entry or the whole list. Setup starts JClient, initialises this test's own SnailAnySDKMain
 * with that listener, and then clears the log. BDGameSDK's static setters choose the account and
 * pay result before a call. Its stored listeners are fetched and fired directly to act as SDK
 * events.
 */
package com.tortetro.joinutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.snail.billing.DataCache;
import com.tortetro.hxmxw.baidu.JClient;
import com.tortetro.sdk.CPlatformSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each SnailAnySDKMain call, through CPlatformSupport and the SDK stand-ins, on the activity that
 * JClient's start set up.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformSupportTest {

    /**
     * JUnit makes a new test object for each test, so this list and main start empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private final SnailAnySDKListener listener = new SnailAnySDKListener() {
        @Override
        public void onInitFinished(int status) {
            calls.add("init " + status);
        }

        @Override
        public void onLoginFinished(int status, String uid, String token, String loginString) {
            calls.add("login " + status + " " + uid + " " + token + " " + loginString);
        }

        @Override
        public void onLogoutFinished(int status, String desc) {
            calls.add("logout " + status + " " + desc);
        }

        @Override
        public void onSwitchAccountFinished(int status, String desc) {
            calls.add("switch " + status + " " + desc);
        }

        @Override
        public void onPaymentCreateNoOrderCallback(String orderNo) {
            calls.add("order " + orderNo);
        }
    };

    private final SnailAnySDKMain main = new SnailAnySDKMain();

    private Activity activity;

    @Before
    public void startAndInit() {
        activity = Robolectric.buildActivity(JClient.class).setup().get();
        // Orientation 0 and debug mode; JClient's own init already ran during setup, with
        // SnailAnySDKUser as its listener.
        main.callInit(activity, 0, true, listener);
        // Clearing here means only log lines from the test itself can match.
        ShadowLog.clear();
    }

    @After
    public void unpaid() {
        // Puts back -31, which a pay test that sets no result relies on for the unpaid toast.
        BDGameSDK.setPayResult(-31);
    }

    @Test
    public void initReportsSuccessAndHandlesSessionAndAccountSwitchEvents() {
        // Only this test's init reached the recording listener, with status 0.
        assertEquals(List.of("init 0"), calls);

        // Code 0 from the session-invalid listener shows a toast and reports a logout with desc
        // logout.
        BDGameSDK.getSessionInvalidListener().onResponse(0, "", null);
        assertEquals("登陆会话已失效, 即将退出!", ShadowToast.getTextOfLatestToast());
        assertEquals("logout 0 logout", last());

        // Code 0 on an account change reports a switch with status 100 and an empty desc.
        BDGameSDK.getSuspendWindowChangeAccountListener().onResponse(0, "", null);
        assertEquals("switch 100 ", last());

        // With no account the login fails, and the later -21 change then reports nothing at all.
        BDGameSDK.setAccount(null, null);
        main.callLogin(activity);
        calls.clear();
        BDGameSDK.getSuspendWindowChangeAccountListener().onResponse(-21, "", null);
        assertEquals(List.of(), calls);

        // After a login with an account, the same -21 event reports a logout instead.
        BDGameSDK.setAccount("u1", "t1");
        main.callLogin(activity);
        BDGameSDK.getSuspendWindowChangeAccountListener().onResponse(-21, "", null);
        assertEquals("logout 0 ", last());
    }

    @Test
    public void loginWithAnAccountShowsTheFloatViewAndReportsIt() {
        BDGameSDK.setAccount("u1", "t1");
        BDGameSDK.closeFloatView(activity);

        main.callLogin(activity);

        assertTrue(BDGameSDK.isFloatViewShown());
        // The login string, traced for u1 and t1, is #baidu_gmid, then the token t1, a comma, and
        // the uid u1.
        assertEquals("login 2 u1 t1 #baidu_gmidt1,u1", last());
    }

    @Test
    public void loginFailureReportsEmptyAccountAndCancelOnlyToasts() {
        BDGameSDK.setAccount(null, null);
        main.callLogin(activity);
        // A null account is reported as status 1, with uid, token and login string all empty
        // rather than null, which leaves three bare spaces.
        assertEquals("login 1   ", last());

        calls.clear();
        // Code -20 from the login listener only shows a toast; the listener gets nothing.
        BDGameSDK.getLoginListener().onResponse(-20, "", null);
        assertEquals("取消登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), calls);
    }

    @Test
    public void logoutReportsToTheListener() {
        main.callLogout(activity);

        assertEquals("logout 0 ", last());
    }

    @Test
    public void payBuildsTheOrderInCentsAndToastsTheUnpaidAnswer() {
        main.callPay(activity, "S1", "p1", 1, 6, "Gems", "desc", "user", "", "http://back", "",
                "", "");

        // The price 6 is logged as totalPriceCent=600, so it is multiplied by 100, and ratio=1
        // matches the 1 passed before it.
        assertTrue(logged("PayOrderInfo{cooperatorOrderSerial=S1, productName=Gems, "
                + "totalPriceCent=600, ratio=1,"));
        // No pay result is set here, so this relies on -31 being in place.
        assertEquals("支付失败：unpaid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWithoutBackUrlWarnsAndStillPays() {
        main.callPay(activity, "S2", "p1", 1, 6, "Gems", "desc", "user", "", "", "", "", "");

        // showedToast looks at every toast shown, not only the latest, because the payment still
        // goes on.
        assertTrue(ShadowToast.showedToast("支付地址为空"));
        assertTrue(logged("PayOrderInfo{cooperatorOrderSerial=S2,"));
    }

    @Test
    public void payToastsEachResultCode() {
        // Each result code maps to its own toast: 0 shows one with paid, while -30 and -32 show
        // fixed texts.
        BDGameSDK.setPayResult(0);
        main.callPay(activity, "S3", "p1", 1, 6, "Gems", "desc", "user", "", "u", "", "", "");
        assertEquals("支付成功:paid", ShadowToast.getTextOfLatestToast());

        BDGameSDK.setPayResult(-30);
        main.callPay(activity, "S3", "p1", 1, 6, "Gems", "desc", "user", "", "u", "", "", "");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        BDGameSDK.setPayResult(-32);
        main.callPay(activity, "S3", "p1", 1, 6, "Gems", "desc", "user", "", "u", "", "", "");
        assertEquals("订单已经提交，支付结果未知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createOrderNoGivesANewBillingOrderEachCallInSandbox() {
        main.callCreateOrderNo(activity, "g1", "s1", "a1", "");
        main.callCreateOrderNo(activity, "g1", "s1", "a1", "");

        // Three entries: the init from setup, plus one for each order call.
        assertEquals(3, calls.size());
        // The three ids appear joined by dashes after 626; each call gives a different number even
        // with the same arguments.
        assertTrue(calls.get(1).startsWith("order ") && calls.get(1).contains("626-g1-s1-a1"));
        assertNotEquals(calls.get(1), calls.get(2));
        assertTrue(DataCache.getInstance().isSandbox);
    }

    @Test
    public void exitGameFinishesTheActivityAndClosesTheFloatView() {
        BDGameSDK.showFloatView(activity);

        main.callExitGameSDK(activity);

        assertTrue(activity.isFinishing());
        assertFalse(BDGameSDK.isFloatViewShown());
    }

    @Test
    public void lifecycleCallsReachTheSdkAndTheApplicationHook() {
        main.callOnResume();
        main.callOnPause();
        main.callOnStop();
        main.callOnDestory();
        main.AppOnCreate(RuntimeEnvironment.getApplication());

        // Both lists are compared as exact sequences in call order; for BDGameSDK, containsAll
        // ignores order and any other lines.
        assertEquals(List.of("onResume", "onPause", "onStop", "onDestroy"),
                messages("ActivityAdPage"));
        assertEquals(List.of("onResume", "onPause"), messages("ActivityAnalytics"));
        assertTrue(messages("BDGameSDK").containsAll(List.of("onResume", "onPause",
                "application hook: " + RuntimeEnvironment.getApplication().getClass().getName())));
        assertFalse(main.callChannelhasSwitchAccount());
    }

    @Test
    public void createRoleIsReportedAsARoleCreation() throws Exception {
        // Swaps the private static staInst for a subclass that records submitLogin and createRole
        // instead of passing them on. The finally block puts the original back so later tests see
        // it.
        Field instance = CPlatformSupport.class.getDeclaredField("staInst");
        instance.setAccessible(true);
        Object platform = instance.get(null);
        instance.set(null, new CPlatformSupport() {
            @Override
            public void submitLogin(Object[] objects) {
                calls.add("submitLogin");
            }

            @Override
            public void createRole(Object[] objects) {
                calls.add("createRole " + List.of(objects));
            }
        });
        try {
            main.callCreateRole("Hero", "r1", "S1", "1");
        } finally {
            instance.set(null, platform);
        }

        // Requires createRole to be the final call, so submitLogin, if it ran, ran before it.
        assertEquals("createRole [Hero, r1, S1, 1]", last());
    }

    private String last() {
        return calls.get(calls.size() - 1);
    }

    /**
     * Searches the appstore tag for the text anywhere in a line, not just at its start.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("appstore").stream().anyMatch(item -> item.msg.contains(text));
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }
}
