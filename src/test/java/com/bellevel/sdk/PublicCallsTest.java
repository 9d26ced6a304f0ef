/*
 * Robolectric tests of LYPlatform's other public calls, run after Host.prepare and startGame; a
 * few tests also log in. The outcome of each call is read from the local server's received
 * requests and settings, the shadow activity's started intents, the content view, toasts, and
 * fields on LbRuntime and HmsStandIn. nextPageUrl consumes the next started intent, so each call
 * that opens a page is checked right after it.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.hms.HmsStandIn;
import com.lbwd.runtime.LbRuntime;
import com.ly.sdk.LYSDKParam;
import com.ly.sdk.MPPayParams;
import com.ly.sdk.platform.LYPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 10: the SDK's other public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private final LYPlatform platform = LYPlatform.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
    }

    /**
     * Returns the url extra of the next started activity and consumes that intent, or null when no
     * activity was started since the last read.
     */
    private String nextPageUrl() {
        Intent intent = shadowOf(Host.activity).getNextStartedActivity();
        return intent == null ? null : intent.getStringExtra("url");
    }

    @Test
    public void initParamsComeFromTheServerAndARefusalGivesNull() throws Exception {
        Host.server.initParams.put("serverList", "s1,s2");
        final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
        LYSDKParam.IParamsContent callback = new LYSDKParam.IParamsContent() {
            @Override
            public void getParamsContent(Map<String, String> result) {
                results.add(result);
            }
        };

        // The first call asks for a key the server holds, so the callback gets a one-entry map.
        // The second asks for an unknown key, which the server refuses with state 3, so the
        // callback gets null and the refusal is shown as a toast.
        platform.getInitParams(Host.activity, new String[]{"serverList"}, callback);
        Host.waitFor("params", () -> results.size() == 1);
        assertEquals("{serverList=s1,s2}", results.get(0).toString());

        platform.getInitParams(Host.activity, new String[]{"unknown"}, callback);
        Host.waitFor("refusal", () -> results.size() == 2);
        assertNull(results.get(1));
        assertEquals("state: 3  data: unknown param", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void webProtocolsOpenWithChannelAndPackage() {
        // Both parameters are expected on every protocol URL. Types 1, 2 and 3 open the user,
        // privacy and child pages, and showUserAgreementView opens the same page as type 1.
        String query = "?channelId=2230&packageName=com.bellevel.sdk";
        platform.showWebProtocol(Host.activity, 1);
        assertEquals("http://127.0.0.1:18567/protocol/user" + query, nextPageUrl());
        platform.showWebProtocol(Host.activity, 2);
        assertEquals("http://127.0.0.1:18567/protocol/privacy" + query, nextPageUrl());
        platform.showWebProtocol(Host.activity, 3);
        assertEquals("http://127.0.0.1:18567/protocol/child" + query, nextPageUrl());
        platform.showUserAgreementView(Host.activity);
        assertEquals("http://127.0.0.1:18567/protocol/user" + query, nextPageUrl());

        // Type 4 starts no activity and shows a toast instead.
        platform.showWebProtocol(Host.activity, 4);
        assertNull(nextPageUrl());
        assertEquals("传入类型不支持，请调整后再试。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdIdFallsBackToTheReferrer() {
        Host.login();
        assertEquals(HmsStandIn.installReferrer, platform.getAdId());
    }

    @Test
    public void theServicerFloatAddsAndRemovesItsButton() {
        ViewGroup content = Host.activity.findViewById(android.R.id.content);
        // Counted before showing the float, so its button is expected as the one new child, at
        // index views.
        int views = content.getChildCount();
        platform.showServicerFloat(null);
        assertEquals(views + 1, content.getChildCount());

        Button button = (Button) content.getChildAt(views);
        assertEquals("客服", button.getText().toString());
        // Only the URL prefix up to appId is checked for the page the button opens.
        button.performClick();
        assertTrue(nextPageUrl().startsWith("http://127.0.0.1:18567/servicer?appId=1001"));

        platform.hideServicerFloat();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void startOrderAndPayOrdersAtTheGivenPlatformThenPays() {
        Host.login();
        MPPayParams params = new MPPayParams();
        params.setPrice(600);
        params.setProductId("p1");
        params.setProductName("60 gems");
        params.setExtension("g-9");
        params.setRoleId("r1");

        // The third argument is the base URL for ordering, so the order request arrives at
        // /mp/pay/v2/getOrderID. The payment still matches LY, digits and :600.
        platform.startOrderAndPay(Host.activity, params, "http://127.0.0.1:18567/mp");
        Host.waitFor("pay result", () -> ShadowToast.showedToast("创建订单失败"));

        assertEquals(1, Host.received("/mp/pay/v2/getOrderID").size());
        assertTrue(HmsStandIn.lastPayment.matches("LY\\d+:600"));
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void theOtherCallsDoTheirPart() {
        // Expected to open this package's market details page.
        platform.totaptapUpdate(Host.activity);
        Intent market = shadowOf(Host.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.bellevel.sdk", market.getDataString());

        // Opened this way, the agreement dialog shows its close button and hides the ok button.
        platform.showProtocol(Host.activity);
        assertEquals(View.VISIBLE, Host.find("ly_close").getVisibility());
        assertEquals(View.GONE, Host.find("ly_protocol_ok").getVisibility());
        Host.tap("ly_close");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        platform.setLbTwiceLoad(Host.activity);
        platform.setLbSetResExtracting(Host.activity, true);
        // Each call is seen through a field on LbRuntime: one twice-load and the extracting flag
        // set.
        assertEquals(1, LbRuntime.twiceLoads);
        assertTrue(LbRuntime.resExtracting);

        assertFalse(platform.isCanShowPrivacySetting());
        platform.scanQRCode(Host.activity);
        platform.showAccountCenter();
        Host.idle();
        // None of these calls may start an activity, even after the looper has been idled.
        assertNull(shadowOf(Host.activity).getNextStartedActivity());
    }
}
