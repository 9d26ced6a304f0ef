package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.ly.sdk.rating.timer.LYReport;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Job 7: real name and anti-addiction.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static final String TOURIST = "您的游客体验时长已用完，请完成实名认证后继续游戏。";
    private static final String MINOR_DAY = "根据国家规定，未成年人今日游戏时长已达上限，请合理安排游戏时间。";
    private static final String CURFEW = "根据国家规定，每日22时至次日8时不得为未成年人提供游戏服务。";
    private static final String TIP = "您当前为游客模式，完成实名认证后可获得完整游戏体验。";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
    }

    private String warning() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
        if (dialog != null) {
            dialog.dismiss();
        }
        ReflectionHelpers.setStaticField(LYRatingSystemConfig.class, "dialog", null);
        return message;
    }

    private String limitFor(long curDayDuration, long totalDuration, long currentTime) {
        ShadowAlertDialog.reset();
        LYRatingSystemConfig.handleTimeLimmitEevent(curDayDuration, totalDuration, currentTime);
        Host.idle();
        return warning();
    }

    @Test
    public void queryAntiAddictionGivesThePageTheServerConfirmedAge() {
        HmsStandIn.birthday = "20100101";
        Host.login();
        Host.bridge().queryAntiAddiction();
        Host.waitFor("answer", () -> Host.js("LyOnAndroidQueryAntiAddiction").size() > 0);

        int age = java.time.Period.between(java.time.LocalDate.of(2010, 1, 1), java.time.LocalDate.now()).getYears();
        assertEquals("LyOnAndroidQueryAntiAddiction(\"{\\\"hasAvoidWallow\\\":1,\\\"isRealName\\\":1,\\\"userAge\\\":" + age + "}\")",
                Host.js("LyOnAndroidQueryAntiAddiction").get(0));
        Host.waitFor("report", () -> Host.received("/realName/realNameReport").size() == 2);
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
    public void aTouristPastTheLimitIsWarnedOnTheTimerAndClosingLogsOut() {
        HmsStandIn.birthday = null;
        Host.login();
        String userId = "" + LYSDK.getInstance().getUToken().getUserID();
        Host.server.durations.put(userId, new long[]{3000, 3590});

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.waitFor("warning", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && TOURIST.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(Host.received("/server/sdk/online").toString().contains("\"intervalTs\":60"));
        Host.waitFor("time report", () -> Host.received("/realName/timeReport").size() == 1);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertNull(LYSDK.getInstance().getUToken());
        assertEquals(0, Host.server.signErrors);
    }

    @Test
    public void theLimitsChooseTheirWarning() {
        Host.login();
        UToken token = LYSDK.getInstance().getUToken();
        long beforeCurfew = LYRatingSystemConfig.juvenilesLimitLoginTime - 1000;

        token.setRealNameInfo(null);
        assertEquals(TOURIST, limitFor(0, 3600, beforeCurfew));
        assertNull(limitFor(3599, 3599, beforeCurfew));
        LYRatingSystemConfig.touristLimitResetFlag = 1;
        assertNull(limitFor(0, 3600, beforeCurfew));
        assertEquals(TOURIST, limitFor(3600, 3600, beforeCurfew));
        LYRatingSystemConfig.touristLimitResetFlag = 0;

        token.setRealNameInfo(new LRealNameInfo(true, "", 2, 15));
        assertEquals(MINOR_DAY, limitFor(5400, 5400, beforeCurfew));
        assertEquals(CURFEW, limitFor(0, 0, beforeCurfew + 2000));
        assertNull(limitFor(0, 0, beforeCurfew));

        token.setRealNameInfo(new LRealNameInfo(true, "", LRealNameInfo.AGE_TYPE_ADULT, 30));
        assertNull(limitFor(99999, 99999, beforeCurfew + 2000));

        token.setRealNameInfo(new LRealNameInfo(false, -1));
        LYRatingSystemConfig.preShowRealNameTipSeconds = 600;
        assertEquals(TIP, limitFor(0, 700, beforeCurfew));
        assertNull(limitFor(0, 800, beforeCurfew));
        LYRatingSystemConfig.preShowRealNameTipSeconds = 0;

        LYRatingSystemConfig.playSecondsLimitFlag = 0;
        assertNull(limitFor(0, 99999, beforeCurfew));
    }

    @Test
    public void aRestrictedTokenReportsNoOnlineTime() throws Exception {
        Host.login();
        LYSDK.getInstance().getUToken().setAntiAddictType(2);
        int reports = Host.received("/server/sdk/online").size();
        LYReport.reportTime();
        Thread.sleep(500);
        assertEquals(reports, Host.received("/server/sdk/online").size());
    }

    @Test
    public void theRealNamePageResultAsksTheServerAgain() {
        Host.login();
        Host.server.antiAddictType = 4;
        RealNameActivity.startRealNameActivity(Host.activity, true);
        Intent intent = shadowOf(Host.activity).getNextStartedActivityForResult().intent;
        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LYRatingSystemConfig.realNamePageUrl + "?appId=1001&channelId=2230&userId="
                + LYSDK.getInstance().getUToken().getUserID(), shadowOf(pageView).getLastLoadedUrl());

        page.onRealNameComplete();
        assertEquals(LYRatingSystem.REALNAME_ACTIVITY_RESULT_CODE, shadowOf(page).getResultCode());
        shadowOf(Host.activity).receiveResult(intent, shadowOf(page).getResultCode(), null);
        Host.waitFor("real name info", () -> Host.received("/realName/realNameInfo").size() == 1);
        Host.waitFor("anti addiction", () -> LYSDK.getInstance().getUToken().getAntiAddictType() == 4);
        assertEquals(0, Host.server.signErrors);
    }
}
