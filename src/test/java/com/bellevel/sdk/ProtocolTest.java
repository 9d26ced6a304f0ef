/*
 * Robolectric tests of the privacy agreement dialog at launch. Host.launch starts MainActivity,
 * and the test taps the dialog's ok or cancel button by its ID name. Agreeing must store the flag
 * read by LYProtocolDialog.getIsProtocol, show the rotating start image, report the EV-ClickUPAL02
 * point and end in the init toast. A second launch must then show no dialog. Cancelling must store
 * nothing and report EV-ClickUPAL01.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ly.sdk.protocol.LYProtocolDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: start and privacy agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void agreeingSavesAndGoesOnAndTheNextStartSkipsTheDialog() {
        MainActivity activity = Host.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LYProtocolDialog.getIsProtocol(activity));

        Host.tap("ly_protocol_ok");

        assertTrue(LYProtocolDialog.getIsProtocol(activity));
        assertEquals(View.VISIBLE, Host.find("slyx_start_img_rotate").getVisibility());
        Host.waitFor("click point", () -> Host.received("/point/report").toString().contains("EV-ClickUPAL02"));
        Host.waitFor("init", () -> ShadowToast.showedToast("初始化成功"));

        // Clears the dialogs recorded so far, so the emptiness check below sees only dialogs from
        // the second launch.
        ShadowDialog.reset();
        Host.launch();
        assertEquals(View.VISIBLE, Host.find("slyx_start_img_rotate").getVisibility());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void cancelShowsTheExitTipAndSavesNothing() {
        MainActivity activity = Host.launch();

        Host.tap("ly_protocol_cancel");

        assertEquals("您需要同意协议才能进入游戏，游戏即将退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LYProtocolDialog.getIsProtocol(activity));
        Host.waitFor("click point", () -> Host.received("/point/report").toString().contains("EV-ClickUPAL01"));
    }
}
