/*
 * Robolectric tests of the page bridge's pay call, run after Host.prepare, startGame and login.
 * pay() submits the fixed ORDER JSON and blocks until the local server has received an order-ID
 * request. Each test then waits for a toast and checks the page's pay-result callbacks, the
 * payment recorded by HmsStandIn and the server's sign-error count. Flags set on the server or
 * HmsStandIn before pay() choose the case.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.hms.HmsStandIn;
import com.ly.sdk.eventlog.StatisticsTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 5: pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * orderNo is expected back as the request's extension and in the page's pay result, and money
     * 600 as the amount in HmsStandIn.lastPayment.
     */
    private static final String ORDER = "{\"orderNo\":\"g-77\",\"number\":1,\"coinNum\":60,\"money\":600,"
            + "\"productId\":\"p1\",\"productName\":\"60 gems\",\"productDesc\":\"gems\",\"roleId\":\"r1\","
            + "\"roleLevel\":\"3\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"vipLevel\":2}";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
        Host.login();
    }

    private void pay() {
        Host.bridge().pay(ORDER);
        Host.waitFor("order", () -> Host.received("/pay/v2/getOrderID").size() > 0);
    }

    @Test
    public void unpaidGivesThePageItsPayResult() {
        pay();
        Host.waitFor("pay result", () -> ShadowToast.showedToast("创建订单失败"));

        assertEquals("[LyOnAndroidPayResult(\"{\\\"orderNo\\\":\\\"g-77\\\"}\")]", Host.js("LyOnAndroidPayResult").toString());
        // The payment is LY, then digits, then a colon and ORDER's money, for example LY123:600.
        assertTrue(HmsStandIn.lastPayment.matches("LY\\d+:600"));
        assertTrue(Host.received("/pay/v2/getOrderID").get(0).contains("extension=g-77"));
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void paidReportsSuccessAndThePurchaseOnce() {
        HmsStandIn.paid = true;
        pay();
        Host.waitFor("pay result", () -> ShadowToast.showedToast("创建订单成功"));

        assertTrue(Host.js("LyOnAndroidPayResult").isEmpty());
        assertNull(StatisticsTools.getCachePayParams());
    }

    @Test
    public void aRefusedOrderShowsTheServersTipThenFails() {
        Host.server.orderState = 202;
        pay();
        // Polls until the latest alert dialog shows the tip the server was set to send.
        // String.valueOf turns the CharSequence message into a String so it can be compared.
        Host.waitFor("tip", () -> Host.server.orderTip.equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Host.js("LyOnAndroidPayResult").isEmpty());

        // Only after the tip's positive button is pressed does the failure toast appear and the
        // page get its single pay result, with no payment made.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(ShadowToast.showedToast("创建订单失败"));
        assertEquals(1, Host.js("LyOnAndroidPayResult").size());
        assertNull(HmsStandIn.lastPayment);
    }

    @Test
    public void badOrderJsonIsReported() {
        Host.bridge().pay("{orderNo:");
        Host.idle();
        assertEquals("订单数据解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkNoOrderIsMade() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the test expects a toast and no order request at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.bridge().pay(ORDER);
        Host.idle();
        assertEquals("应用无法联网", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.received("/pay/v2/getOrderID").isEmpty());
    }
}
