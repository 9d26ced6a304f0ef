package com.bellevel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.HmsStandIn;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.ly.sdk.LYSDK;
import com.ly.sdk.analytics.AnalyticsUtil;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.eventlog.GameRoleData;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYAd;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYServicer;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.LYRatingSystem;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.rating.timer.LYReport;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.verify.LYProxy;
import com.soldetix.supersdk.CSSuperSDKSDK;
import com.soldetix.supersdk.implement.NativeAdImplType;
import com.soldetix.supersdk.implement.RewardVideoAdImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import stub.server.SdkServer;

/**
 * The host's part for tests and the start: the SDK server stand-in on this machine, the app run
 * under Robolectric, the page's bridge calls and what the app shows.
 */
public class Host implements TestEnvironmentLifecyclePlugin {
    public static SdkServer server;
    public static MainActivity activity;
    public static ActivityController<MainActivity> controller;

    /**
     * Starts the server stand-in and points the app at it; clears what an earlier run kept.
     */
    public static void prepare() throws Exception {
        Properties config = new Properties();
        config.load(new FileInputStream("src/main/assets/ly_developer_config.properties"));
        server = SdkServer.start(config.getProperty("appKey"));
        LYProxy.grayDomain = SdkServer.ADDRESS;
        LYReport.reportUrl = SdkServer.ADDRESS + "/server/sdk/online";
        for (Class<?> c : new Class<?>[]{LYPlatform.class, LYUser.class, LYPay.class, LYAd.class,
                CSSuperSDKSDK.class, LYRatingSystem.class, DurationStatistics.class, NativeAdImplType.class,
                RewardVideoAdImpl.class, LYServicer.class, UDAgent.class, GameRoleData.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(LYUser.class, "loginStartTime", 0L);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(GUtils.class, "lastClickTime", -1L);
        ReflectionHelpers.setStaticField(LYRatingSystemConfig.class, "hasShowTip", false);
        ReflectionHelpers.setStaticField(LYRatingSystemConfig.class, "dialog", null);
        HmsStandIn.declineSignIn = false;
        HmsStandIn.paid = false;
        HmsStandIn.playerId = "hw_player_10001";
        HmsStandIn.birthday = "20000101";
        HmsStandIn.playerInfos.clear();
        HmsStandIn.lastPayment = null;
        HmsStandIn.installReferrer = "hw_store_referrer";
        NativeAdLoader.creativeType = 3;
        ShadowRecordingWebView.LOADS.clear();
        // Normal permissions are granted at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Before each test's application is created: what the last test's app still runs on other
     * threads ends, and what it posted to the main looper is dropped, so that none of it reaches
     * this test; then the SDK starts anew, as in a new process.
     */
    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 15000;
        while (appThreadRunning() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowPausedLooper.resetLoopers();
        ReflectionHelpers.setStaticField(LYSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(AnalyticsUtil.class, "init", false);
        LYSDKEventV2.callActivate = false;
    }

    /**
     * Whether a thread other than this one is in the app's, the SDK's or a stand-in's code.
     */
    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getClassName()
                        .matches("(com\\.(bellevel|ly|soldetix|tormerel|huawei|bun|lbwd)|cn\\.thinkingdata)\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Launches, agrees to the protocol, waits for init and the anti-addiction settings and lets the
     * page finish loading.
     */
    public static MainActivity startGame() {
        launch();
        tap("ly_protocol_ok");
        waitFor("init", () -> ShadowToast.showedToast("初始化成功"));
        // The anti-addiction settings come back from the server on their own, beside the init.
        waitFor("anti-addiction settings", () -> ShadowLog.getLogsForTag("LYSDK").toString().contains("parseConfig = "));
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), Config.URL);
        idle();
        return activity;
    }

    /**
     * Logs in from the page and waits for the login call to the page.
     */
    public static void login() {
        int logins = js("LyOnAndroidLogin").size();
        bridge().userLogin();
        waitFor("login", () -> js("LyOnAndroidLogin").size() > logins);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static WebView webView() {
        return ReflectionHelpers.getField(activity, "webview");
    }

    public static ActionCbJsInterface bridge() {
        return (ActionCbJsInterface) shadowOf(webView()).getJavascriptInterface("CmgeH5gameandroidsdk");
    }

    /**
     * The page's JavaScript calls whose function name starts with the prefix, in order.
     */
    public static List<String> js(String prefix) {
        List<String> calls = new ArrayList<String>();
        synchronized (ShadowRecordingWebView.LOADS) {
            for (String load : ShadowRecordingWebView.LOADS) {
                if (load.startsWith("javascript:" + prefix)) {
                    calls.add(load.substring("javascript:".length()));
                }
            }
        }
        return calls;
    }

    public static List<String> received(String path) {
        List<String> requests = new ArrayList<String>();
        synchronized (server.received) {
            for (String request : server.received) {
                if (request.contains(" " + path)) {
                    requests.add(request);
                }
            }
        }
        return requests;
    }

    public static List<String> toasts() {
        List<String> texts = new ArrayList<String>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            Object shadow = org.robolectric.shadow.api.Shadow.extract(toast);
            texts.add(String.valueOf((Object) ReflectionHelpers.getField(shadow, "text")));
        }
        return texts;
    }

    /**
     * The view with this id name in the showing dialogs, newest first, then in the activity.
     */
    public static View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow().getDecorView().findViewById(id) != null) {
                return dialogs.get(i).getWindow().getDecorView().findViewById(id);
            }
        }
        return activity.findViewById(id);
    }

    public static void tap(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName);
        }
        view.performClick();
        idle();
    }

    /**
     * Every text in a view tree, joined by " | ".
     */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (child.length() > 0) {
                    sb.append(sb.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return sb.toString();
    }
}
