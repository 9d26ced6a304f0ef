/*
 * Robolectric tests of the page bridge's logout and switchAccount calls, run after Host.prepare,
 * startGame and login. Each test checks the toast, how often the configured page URL was loaded,
 * and for logout whether the token is dropped. Page loads are counted from the URLs that
 * ShadowRecordingWebView records.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ly.sdk.LYSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: logout and account switch from the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
        Host.login();
    }

    /**
     * Counts only recorded loads whose URL equals Config.URL exactly, so javascript: calls and
     * other pages are not counted.
     */
    private int pageLoads() {
        int loads = 0;
        for (String load : ShadowRecordingWebView.LOADS) {
            loads += load.equals(Config.URL) ? 1 : 0;
        }
        return loads;
    }

    @Test
    public void logoutReloadsThePageAndDropsTheToken() throws Exception {
        Thread.sleep(600);
        Host.bridge().logout("已退出登录");
        Host.idle();

        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pageLoads());
        assertNull(LYSDK.getInstance().getUToken());

        Host.login();
        assertEquals(2, Host.js("LyOnAndroidLogin").size());
        // The server must have received two getToken requests in all, one from setUp's login and
        // one from the login just above.
        assertEquals(1, Host.received("/user/getToken").size() - 1);
    }

    @Test
    public void switchAccountReloadsThePage() {
        Host.bridge().switchAccount("切换帐号");
        Host.idle();

        assertEquals("切换帐号", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pageLoads());
    }
}
