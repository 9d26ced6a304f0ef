package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.HmsStandIn;
import com.ly.sdk.LYSDK;
import com.ly.sdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
    }

    @Test
    public void loginGivesThePageTheServersUserAndToken() {
        Host.login();

        UToken token = LYSDK.getInstance().getUToken();
        assertTrue(token.isSuc());
        String login = Host.js("LyOnAndroidLogin").get(0);
        // The login call holds escaped JSON, so the user id is matched between backslash-quotes.
        assertTrue(login, login.contains("\\\"AndroidSdkUserID\\\":\\\"" + token.getUserID() + "\\\""));
        assertTrue(login, login.contains(token.getToken()));
        assertTrue(login, login.contains("\\\"packageChannel\\\":2230"));
        assertTrue(Host.received("/user/getToken").get(0).contains("hw_player_10001"));
        assertEquals(2, Host.received("/notice/list").size());
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void aDeclinedSignInOffersTheUnauthorizedLoginBehindThePrivacyTick() {
        HmsStandIn.declineSignIn = true;
        Host.bridge().userLogin();
        Host.waitFor("dialog", () -> Host.find("auth_login_tv") != null);

        Host.tap("auth_login_tv");
        // Without the privacy tick the tap only shows a toast, and no login reaches the page.
        assertEquals("请先阅读并勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.js("LyOnAndroidLogin").isEmpty());

        Host.tap("hw_login_privacy_check");
        Host.tap("auth_login_tv");
        Host.waitFor("login", () -> Host.js("LyOnAndroidLogin").size() > 0);
        // The unauthorized login sends a device id instead of the player id.
        assertTrue(Host.received("/user/getToken").get(0).contains("device_"));
    }

    @Test
    public void aServerRefusalEndsInTheEmptyLoginCall() {
        Host.server.authState = 23;
        Host.login();
        assertEquals("[LyOnAndroidLogin(\"\")]", Host.js("LyOnAndroidLogin").toString());
        assertTrue(ShadowToast.showedToast("登录失败"));
    }

    @Test
    public void aSecondLoginIsAnAccountSwitch() throws Exception {
        Host.login();
        // Waits past the 500 ms window in which a repeated login is dropped.
        Thread.sleep(600);
        long first = LYSDK.getInstance().getUToken().getUserID();
        int loads = ShadowRecordingWebView.LOADS.size();

        // A different player id makes the second sign-in a different user.
        HmsStandIn.playerId = "hw_player_20002";
        Host.bridge().userLogin();
        // The switch reloads the page URL instead of sending a second login call, so the count
        // stays at 1.
        Host.waitFor("reload", () -> ShadowRecordingWebView.LOADS.subList(loads, ShadowRecordingWebView.LOADS.size()).contains(Config.URL));
        assertEquals(1, Host.js("LyOnAndroidLogin").size());

        Host.bridge().userLogin();
        Host.idle();
        // After the reload, the next login produces the second call, carrying the new user id.
        String login = Host.js("LyOnAndroidLogin").get(1);
        long second = LYSDK.getInstance().getUToken().getUserID();
        assertTrue(second != first);
        assertTrue(login, login.contains("\\\"AndroidSdkUserID\\\":\\\"" + second + "\\\""));
    }

    @Test
    public void aLoginWithin500msIsDropped() throws Exception {
        Host.bridge().userLogin();
        // The second call comes within 500 ms and is dropped. The sleep and idle below give it
        // time to show up, and still only one getToken request is seen.
        Host.bridge().userLogin();
        Host.waitFor("login", () -> Host.js("LyOnAndroidLogin").size() == 1);
        Thread.sleep(300);
        Host.idle();
        assertEquals(1, Host.received("/user/getToken").size());
    }

    @Test
    public void theTokenKeepsTheServersRealNameAndAntiAddiction() throws Exception {
        // A birthday in 2010 makes the player a minor, and the server then gets a real-name
        // report.
        HmsStandIn.birthday = "20100101";
        Host.login();
        Host.waitFor("real name report", () -> Host.received("/realName/realNameReport").size() > 0);
        // Set to a second in the past before the logout and the next login read the settings
        // again.
        Host.server.antiAddictParam.put("juvenilesLimitLoginTime", System.currentTimeMillis() - 1000);
        Thread.sleep(600);
        Host.bridge().logout("");
        Host.idle();
        Host.login();

        UToken token = LYSDK.getInstance().getUToken();
        assertEquals(3, token.getAntiAddictType());
        assertEquals(2, token.getRealNameInfo().getRealNameAgeType());
        assertTrue(token.getRealNameInfo().getAge() < 18);
    }
}
