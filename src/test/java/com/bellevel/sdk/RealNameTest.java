/*
 * Robolectric tests of real-name and anti-addiction handling. setUp shortens the local server's
 * antiAddictParam so that limits trip within seconds of the app's clock. The tests log in with an
 * HmsStandIn birthday: null for a tourist, 20100101 for a minor. play then advances time until a
 * warning dialog shows, and its text is compared with the constants. Answering a warning through
 * its negative button is expected to drop the token, and a later sign-in is checked again. Server
 * requests, page callbacks and zero sign errors confirm each step.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.hms.HmsStandIn;
import com.ly.sdk.LYSDK;
import com.ly.sdk.rating.LYRatingSystem;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.rating.realname.RealNameActivity;
import com.ly.sdk.rating.realname.RealNameLisenter;
import com.ly.sdk.verify.LRealNameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 7: real name and anti-addiction.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * The warning texts the tests expect, compared whole with the showing dialog's message.
     */
    private static final String TOURIST = "您的游客体验时长已用完，请完成实名认证后继续游戏。";
    private static final String MINOR_DAY = "根据国家规定，未成年人今日游戏时长已达上限，请合理安排游戏时间。";
    private static final String CURFEW = "根据国家规定，每日22时至次日8时不得为未成年人提供游戏服务。";
    private static final String TIP = "您当前为游客模式，完成实名认证后可获得完整游戏体验。";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Short limits: online time is reported every second, tourists are tipped at 1 s and stop
        // at 3 s, minors stop at 2 s a day and are not yet past the curfew.
        Host.server.antiAddictParam.put("reportOnlineSeconds", 1).put("preShowRealNameTipSeconds", 1)
                .put("touristPlaySeconds", 3).put("juvenilesPlaySeconds", 2)
                .put("juvenilesLimitLoginTime", System.currentTimeMillis() + 86400000L);
        Host.startGame();
    }

    /**
     * The showing warning's text, or null.
     */
    private static String warning() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that was shown and then dismissed counts as no warning, so after one is
        // answered the next poll waits for a new one.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Lets a second pass at a time on the app's clock, so that its timer reports online time.
     */
    private static void play() throws InterruptedException {
        // Advancing the main looper's clock by one second lets timers posted there fire. The 100
        // ms real sleep and the idle then give any work posted back to the looper a chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);
        Host.idle();
    }

    private static String playUntilWarned() {
        // Advances one second per poll until a warning shows. With setUp's limits this takes a few
        // seconds of app time, for example about 1 s for the tourist tip.
        Host.waitFor("warning", () -> {
            play();
            return warning() != null;
        });
        return warning();
    }

    private static void answerWarning() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
    }

    @Test
    public void queryAntiAddictionGivesThePageTheServerConfirmedAge() {
        HmsStandIn.birthday = "20100101";
        Host.login();
        Host.bridge().queryAntiAddiction();
        Host.waitFor("answer", () -> Host.js("LyOnAndroidQueryAntiAddiction").size() > 0);

        // Whole years from the birthday set above to today. It is computed at run time so the
        // expected value stays right as time passes.
        int age = java.time.Period.between(java.time.LocalDate.of(2010, 1, 1), java.time.LocalDate.now()).getYears();
        assertEquals("LyOnAndroidQueryAntiAddiction(\"{\\\"hasAvoidWallow\\\":1,\\\"isRealName\\\":1,\\\"userAge\\\":" + age + "}\")",
                Host.js("LyOnAndroidQueryAntiAddiction").get(0));
        Host.waitFor("report", () -> Host.received("/realName/realNameReport").size() == 2);
        // Polls until the token's real-name age equals the computed age, so the server's answer
        // must be stored on the token, not only passed to the page.
        Host.waitFor("server age", () -> LYSDK.getInstance().getUToken().getRealNameInfo().getAge() == age);
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void realNameRegisterIsNotOfferedByThisChannel() {
        Host.bridge().realNameRegister();
        Host.idle();
        assertEquals("[LyOnAndroidRealNameRegister(\"{\\\"hasAvoidWallow\\\":2,\\\"isRealName\\\":2,\\\"userAge\\\":0}\")]",
                Host.js("LyOnAndroidRealNameRegister").toString());
    }

    @Test
    public void aTouristIsTippedThenStoppedAtTheLimitAndSignedInAgainPlaysNoMore() throws Exception {
        HmsStandIn.birthday = null;
        Host.login();

        assertEquals(TIP, playUntilWarned());
        answerWarning();
        assertEquals(TOURIST, playUntilWarned());
        // The tourist limit must be reported to the server exactly once before the warning is
        // answered.
        Host.waitFor("time report", () -> Host.received("/realName/timeReport").size() == 1);
        answerWarning();
        assertNull(LYSDK.getInstance().getUToken());

        Thread.sleep(600);
        Host.bridge().userLogin();
        Host.waitFor("token", () -> LYSDK.getInstance().getUToken() != null);
        // Signed in again, the tourist has anti-addict type 1. Three more seconds of play must
        // send no further online reports.
        assertEquals(1, LYSDK.getInstance().getUToken().getAntiAddictType());
        int reports = Host.received("/server/sdk/online").size();
        for (int i = 0; i < 3; i++) {
            play();
        }
        assertEquals(reports, Host.received("/server/sdk/online").size());
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void aMinorIsStoppedAtTodaysLimitAndAnotherAfterTheCurfewAtSignIn() throws Exception {
        HmsStandIn.birthday = "20100101";
        Host.login();
        assertEquals(MINOR_DAY, playUntilWarned());
        answerWarning();
        assertNull(LYSDK.getInstance().getUToken());

        // Moves the curfew limit into the past and switches to another player ID. The next sign-in
        // is then a different minor, who is expected to get the curfew warning at once.
        Host.server.antiAddictParam.put("juvenilesLimitLoginTime", System.currentTimeMillis() - 1000);
        HmsStandIn.playerId = "hw_player_20002";
        Thread.sleep(600);
        Host.bridge().userLogin();
        Host.waitFor("curfew", () -> CURFEW.equals(warning()));
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void anAdultPlaysOnWithoutWarning() throws Exception {
        Host.login();
        int reports = Host.received("/server/sdk/online").size();
        // Waits for at least four more online reports, about four seconds at the one-second report
        // interval, and then expects no warning.
        Host.waitFor("reports", () -> {
            play();
            return Host.received("/server/sdk/online").size() >= reports + 4;
        });
        assertNull(warning());
    }

    @Test
    public void theRealNamePageResultAsksTheServerAgain() throws Exception {
        HmsStandIn.birthday = "20100101";
        Host.login();
        Host.waitFor("real name report", () -> Host.received("/realName/realNameReport").size() == 1);
        // The curfew is moved into the past before the real-name page returns, and the server's
        // next answer is expected to set anti-addict type 3.
        Host.server.antiAddictParam.put("juvenilesLimitLoginTime", System.currentTimeMillis() - 1000);
        RealNameActivity.startRealNameActivity(Host.activity, true);
        Intent intent = shadowOf(Host.activity).getNextStartedActivityForResult().intent;
        // The page is built from the captured intent, and its first content child is taken as the
        // WebView whose URL is checked.
        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LYRatingSystemConfig.realNamePageUrl + "?appId=1001&channelId=2230&userId="
                + LYSDK.getInstance().getUToken().getUserID(), shadowOf(pageView).getLastLoadedUrl());

        page.onRealNameComplete();
        assertEquals(LYRatingSystem.REALNAME_ACTIVITY_RESULT_CODE, shadowOf(page).getResultCode());
        // Passes the page's result code back to the host activity, which must then ask the server
        // for real-name info once.
        shadowOf(Host.activity).receiveResult(intent, shadowOf(page).getResultCode(), null);
        Host.waitFor("real name info", () -> Host.received("/realName/realNameInfo").size() == 1);
        Host.waitFor("anti addiction", () -> LYSDK.getInstance().getUToken().getAntiAddictType() == 3);
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void aRefusedOrEmptyRealNameInfoFromTheServerIsReportedAsAFailure() {
        Host.login();
        Host.waitFor("real name report", () -> Host.received("/realName/realNameReport").size() == 1);
        final List<String> results = new ArrayList<String>();
        LYRatingSystem.getInstance().getRealNameState(null, new RealNameLisenter() {
            @Override
            public void onRealNameDone(LRealNameInfo realNameInfo, int from) {
                results.add("done");
            }

            @Override
            public void onRealNameFail(int from) {
                results.add("fail");
            }
        });

        // A refusal with state 5 and a state-1 answer with no data must both reach onRealNameFail.
        for (String answer : new String[]{"{\"state\":5,\"data\":\"refused\"}", "{\"state\":1}"}) {
            Host.server.realNameInfoAnswer = answer;
            int before = results.size();
            // Each pass replays the page's result to the activity. The listener given above is
            // awaited once per server answer.
            Host.activity.onActivityResult(LYRatingSystem.REALNAME_ACTIVITY_REQUEST_CODE, LYRatingSystem.REALNAME_ACTIVITY_RESULT_CODE, null);
            Host.waitFor(answer, () -> results.size() > before);
            assertEquals(answer, "fail", results.get(results.size() - 1));
        }
    }
}
