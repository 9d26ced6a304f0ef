package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.verify.LYProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stub.server.SdkServer;

/**
 * Job 2: SDK init and the game page.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void initAppliesTheServerSettingsAndThePageReplacesTheStartScreen() throws Exception {
        LYProxy.grayDomain = "http://localhost:" + SdkServer.PORT;
        // The server sends these two limits in its anti-addiction settings, and the asserts expect
        // exactly 90 and 1800 afterwards.
        Host.server.antiAddictParam.put("reportOnlineSeconds", 90).put("touristPlaySeconds", 1800);

        Host.startGame();

        assertEquals(90, LYRatingSystemConfig.reportOnlineSeconds);
        assertEquals(1800, LYRatingSystemConfig.touristPlaySeconds);
        assertEquals(SdkServer.ADDRESS, LYProxy.grayDomain);
        assertEquals(Config.URL, shadowOf(Host.webView()).getLastLoadedUrl());
        assertNotNull(Host.bridge());
        // Finding the web view among the activity's own views shows that the page took the place
        // of the start screen.
        assertNotNull(Host.activity.findViewById(Host.find("webview").getId()));
        assertEquals(1, Host.received("/notice/init").size());
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void aLimitTheServerLeavesOutKeepsItsValue() {
        // Read before the start, so the assert compares against the value held when the server
        // leaves the field out.
        int touristPlaySeconds = LYRatingSystemConfig.touristPlaySeconds;
        Host.server.antiAddictParam.remove("touristPlaySeconds");

        Host.startGame();

        assertEquals(touristPlaySeconds, LYRatingSystemConfig.touristPlaySeconds);
    }

    @Test
    public void theApplicationStartsAnalyticsAndTheFirstAgreementSendsActivateWithoutAnException() {
        PrintStream err = System.err;
        // System.err is captured so any exception trace printed during start-up can be looked for.
        // The finally block restores it even when the wait times out.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            Host.launch();
            Host.tap("ly_protocol_ok");
            Host.waitFor("activate", () -> Host.received("/ta/sync").toString().contains("\"#event_name\":\"activate\""));
        } finally {
            System.setErr(err);
        }
        // The printed output is the failure message, so a failing run shows the trace.
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
        assertTrue(ShadowLog.getLogsForTag("LYSDK").toString().contains("initEntry>>>"));
    }

    @Test
    public void withoutNetworkTheRetryButtonShowsAndStartsAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.launch();
        Host.tap("ly_protocol_ok");

        assertTrue(ShadowToast.showedToast("网络连接失败，请检查网络设置"));
        assertEquals(View.VISIBLE, Host.find("slyx_start_confirm_btn").getVisibility());
        assertEquals("初始化失败，请点击重试", ((android.widget.TextView) Host.find("slyx_start_display_tv")).getText().toString());
        // No web view exists until init succeeds.
        assertEquals(null, Host.webView());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the retry loads the page and hides the button.
        Host.tap("slyx_start_confirm_btn");
        assertEquals(Config.URL, shadowOf(Host.webView()).getLastLoadedUrl());
        assertEquals(View.GONE, Host.find("slyx_start_confirm_btn").getVisibility());
    }

    @Test
    public void aRefusedNoticeInitShowsTheRetryDialogAndRetrySucceeds() {
        Host.server.noticeInitState = 5;
        Host.launch();
        Host.tap("ly_protocol_ok");
        Host.waitFor("retry dialog", () -> "初始化失败，请重试\r\n(code:5;notice refused)".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // Changed before the click so the retry's request succeeds.
        Host.server.noticeInitState = 1;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("init", () -> ShadowToast.showedToast("初始化成功"));
    }
}
