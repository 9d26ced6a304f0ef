/*
 * Robolectric tests of exiting the game, pausing and resuming it, and opening the customer service
 * page. setUp starts the game through Host, then installs a SecurityManager whose checkExit counts
 * each System.exit, snapshots the page's exit calls at that moment and throws, so the test run
 * keeps going. tearDown removes that manager. Each exit goes through throughExit, which drains the
 * main looper whether or not the exit threw, so toasts and finishing posted by the app are in
 * place before the asserts.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ly.sdk.protocol.LYProtocolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

/**
 * Job 9: exit, pause and customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Keeps the app's System.exit from ending the test run.
     */
    private static class NoExit extends SecurityManager {
        /**
         * Exit attempts so far: still 0 after one back press, 1 after the second.
         */
        int exits;
        /** The exit calls the page had got when the app exited. */
        List<String> exitCalls;

        /**
         * Recording before the throw shows what the page had already been told when the app called
         * exit. The SecurityException makes System.exit fail back into the app's code instead of
         * stopping the JVM.
         */
        @Override
        public void checkExit(int status) {
            exits++;
            exitCalls = Host.js("LyOnAndroidExit");
            throw new SecurityException("exit " + status);
        }

        /**
         * Empty, so every permission check other than exit passes, including removing the manager
         * again in tearDown.
         */
        @Override
        public void checkPermission(Permission perm) {
        }
    }

    private NoExit noExit;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
        // Installed only after startup, so the startup path runs without it.
        noExit = new NoExit();
        System.setSecurityManager(noExit);
    }

    @After
    public void tearDown() {
        // Later tests in the same JVM must be able to exit normally.
        System.setSecurityManager(null);
    }

    /**
     * When exit is called on the test thread, the SecurityException reaches this catch and skips
     * the idle after run, so the catch drains the looper itself.
     */
    private void throughExit(Runnable action) {
        try {
            action.run();
            Host.idle();
        } catch (SecurityException e) {
            Host.idle();
        }
    }

    @Test
    public void exitFromThePageSendsTheExitCallAndFinishes() {
        throughExit(() -> Host.bridge().exit());

        assertEquals(1, noExit.exits);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // exitCalls was taken inside checkExit, so this shows LyOnAndroidExit reached the page
        // before the exit.
        assertEquals("[LyOnAndroidExit()]", noExit.exitCalls.toString());
        assertTrue(Host.activity.isFinishing());
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        // The first press only warns and does not exit; the second one exits.
        throughExit(() -> Host.activity.onBackPressed());
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, noExit.exits);

        throughExit(() -> Host.activity.onBackPressed());
        assertEquals(1, noExit.exits);
        assertTrue(Host.activity.isFinishing());
    }

    @Test
    public void pauseAndScreenOffSendThePauseCallAndResumeAfterPauseTheResumeCall() {
        Host.controller.pause().resume();
        Host.idle();
        assertEquals("[LyOnAndroidPause()]", Host.js("LyOnAndroidPause").toString());
        assertEquals("[LyOnAndroidResume()]", Host.js("LyOnAndroidResume").toString());

        // Turning the screen off counts as a second pause, so the count goes from 1 to 2.
        Host.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idle();
        assertEquals(2, Host.js("LyOnAndroidPause").size());
    }

    @Test
    public void theCustomerServicePageOpensWithTheLastRole() {
        Host.login();
        // The login call carries escaped JSON, hence the backslash before the quote in the match.
        assertTrue(Host.js("LyOnAndroidLogin").get(0).contains("isSupportCustomerService\\\":1"));
        Host.bridge().submitRoleInfo("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"eevenType\":4}");
        Host.idle();

        Host.bridge().openCLServer();
        Host.idle();
        Intent page = shadowOf(Host.activity).getNextStartedActivity();
        assertEquals(LYProtocolActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18567/servicer?appId=1001&channelId=2230&userId="));
        assertTrue(url, url.endsWith("&roleId=r1&roleName=Hero&serverId=s1&serverName=S1"));
    }
}
