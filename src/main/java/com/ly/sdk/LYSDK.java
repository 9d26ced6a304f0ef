/*
 * Process-wide singleton that ties the Application lifecycle, the game activity and the channel
 * plugins together. The SDK Application calls onAppAttachBaseContext first; it loads developer
 * params from an asset properties file and may create an IApplicationListener by class name, which
 * later Application events reach. init(activity) stores the activity and starts the rating config,
 * device id, user, pay and QR plugins. Channel results come in through onResult, onLoginResult and
 * the other on-methods and go to the ILYSDKListener. Login and switch results also start a server
 * auth, whose token is kept until logout.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.ly.sdk.analytics.AnalyticsUtil;
import com.ly.sdk.base.ILYSDKListener;
import com.ly.sdk.base.IShowSdkUiCallBack;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.ILYExtPlugTool;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYScanQrCode;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.LYRatingSystem;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.rating.realname.RealNameLisenter;
import com.ly.sdk.rating.timer.ActivityCallbackForRatingSystem;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.utils.SdkInfo;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.UToken;
import com.soldetix.supersdk.utils.MSADeviceIdUtil;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK core: keeps the activity, the developer params and the login token, and passes channel
 * results on to the listener set by LYPlatform.
 */
public class LYSDK {

    /**
     * Asset file read at attach time; its keys feed the getters below, e.g. appID, channel, appKey
     * and protocolSwitch.
     */
    private static final String DEVELOPER_CONFIG = "ly_developer_config.properties";
    /**
     * Params key whose value is the class name of the channel's application listener.
     */
    private static final String APPLICATION_LISTENER = "LY_APPLICATION_LISTENER";
    /**
     * Created lazily by getInstance and kept for the process's life.
     */
    private static LYSDK instance;

    private Application application;
    private Activity context;
    /**
     * Starts empty so the getters answer before attach; replaced wholesale by the asset params.
     */
    private SDKParams developInfo = new SDKParams(new HashMap<String, String>());
    /**
     * Every forwarder checks it for null, so results that arrive before setSDKListener are
     * dropped.
     */
    private ILYSDKListener listener;
    private IApplicationListener applicationListener;
    private ILYExtPlugTool extPlugTool;
    private IShowSdkUiCallBack showSdkUiCallBack;
    private ActivityCallbackForRatingSystem activityCallback;
    /**
     * Set only by a successful auth and cleared by a failed auth or by logout; getUToken returns
     * it.
     */
    private UToken tokenData;
    private JSONObject authJsonData;
    /**
     * Runtime value kept apart from the channelSortId in the params; getChannelSortId reads the
     * params and getSetChannelSortId reads this.
     */
    private String setChannelSortId;

    private LYSDK() {
    }

    public static LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    /**
     * From the SDK's Application: the developer params and the channel's application hook.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        developInfo = new SDKParams(SDKTools.getAssetPropConfig(base, DEVELOPER_CONFIG));
        String className = developInfo.getString(APPLICATION_LISTENER);
        try {
            // A missing key leaves the listener null. A class that cannot be loaded or is not an
            // IApplicationListener is logged and likewise leaves it unset.
            applicationListener = className == null ? null : (IApplicationListener) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e("LYSDK", "init application listener " + className + " failed", e);
        }
        if (applicationListener != null) {
            applicationListener.onProxyAttachBaseContext(base);
        }
    }

    /**
     * Analytics start here, before the protocol is agreed; they finish once it is.
     */
    public void onAppCreate() {
        StatisticsTools.init(application);
        AnalyticsUtil.initAnalytics(application);
        if (applicationListener != null) {
            applicationListener.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        if (applicationListener != null) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        if (applicationListener != null) {
            applicationListener.onProxyTerminate();
        }
    }

    public void init(Activity activity) {
        // The activity is stored before any plugin starts, so getContext already returns it during
        // their init.
        setContext(activity);
        LYRatingSystemConfig.getInstatnce().initSDK();
        MSADeviceIdUtil.initMiit(activity);
        LYUser.getInstance().init();
        LYPay.getInstance().init();
        LYScanQrCode.getInstance().init(activity);
    }

    public void onCreate() {
    }

    /**
     * Replaces any previous listener; one listener at a time receives results.
     */
    public void setSDKListener(ILYSDKListener listener) {
        this.listener = listener;
    }

    public void setExtPlugTool(ILYExtPlugTool plugTool) {
        this.extPlugTool = plugTool;
    }

    public void setIShowSdkUiCallBack(IShowSdkUiCallBack callBack) {
        this.showSdkUiCallBack = callBack;
    }

    public void setActivityCallback(ActivityCallbackForRatingSystem callback) {
        this.activityCallback = callback;
    }

    /**
     * Also replaces the application stored at attach with the activity's own.
     */
    public void setContext(Activity activity) {
        this.context = activity;
        this.application = activity.getApplication();
    }

    public void setAuthJsonData(JSONObject authJsonData) {
        this.authJsonData = authJsonData;
    }

    public void setChannelSortId(String channelSortId) {
        this.setChannelSortId = channelSortId;
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onResult(int code, String msg) {
        // Code 1 also submits the package list and emulator check, before the listener hears the
        // result.
        if (code == 1) {
            StatisticsTools.submitPackageList();
            StatisticsTools.submitEmulotorCheck();
        }
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * The listener gets the raw channel data first; the token follows later through onAuthResult.
     */
    public void onLoginResult(String data) {
        if (listener != null) {
            listener.onLoginResult(data);
        }
        auth(data);
    }

    public void onSwitchAccount(String data) {
        if (listener != null) {
            listener.onSwitchAccount(data);
        }
        auth(data);
    }

    public void onLoginSuccess() {
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    public void onLogout() {
        DurationStatistics.getInstance().stopStaticscicsTask();
        // Clearing the token makes getUToken return null until the next successful auth.
        tokenData = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onExit(int code) {
        if (listener != null) {
            listener.onExit(code);
        }
    }

    public void onRealNameResult(LRealNameInfo realNameInfo) {
        // The answer comes back through realNameLisenter, which passes the info to the listener,
        // or null on failure.
        LYRatingSystem.getInstance().getRealNameState(realNameInfo, realNameLisenter);
    }

    /**
     * Shared callback for real-name checks started by onRealNameResult and by auth.
     */
    private final RealNameLisenter realNameLisenter = new RealNameLisenter() {
        @Override
        public void onRealNameDone(LRealNameInfo realNameInfo, int from) {
            if (listener != null) {
                listener.onRealNameResult(realNameInfo);
            }
        }

        @Override
        public void onRealNameFail(int from) {
            if (listener != null) {
                listener.onRealNameResult(null);
            }
        }
    };

    /**
     * Checks the channel's login data with the SDK server off the main thread, then reports the
     * token on the main thread.
     */
    private void auth(final String data) {
        // LYProxy.auth runs on a fresh thread; the token field and the listener are touched only
        // inside the runnable sent to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UToken token = LYProxy.auth(data);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed auth also wipes any earlier token, so a failed account switch
                        // leaves getUToken null.
                        tokenData = token.isSuc() ? token : null;
                        if (listener != null) {
                            listener.onAuthResult(token);
                        }
                        int limitType = LYUser.getInstance().supportGameLimmitType();
                        // Tracking starts only when auth succeeded and the plugin reports a
                        // non-zero limit type; e.g. type 1 calls getRealNameState, type 2 calls
                        // queryRealNameFromChannle.
                        if (!token.isSuc() || limitType == 0) {
                            return;
                        }
                        DurationStatistics.getInstance().startStaticscicsTask();
                        if (limitType == 1) {
                            LYRatingSystem.getInstance().getRealNameState(null, realNameLisenter);
                        } else {
                            LYRatingSystem.getInstance().queryRealNameFromChannle();
                        }
                    }
                });
            }
        }).start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause() {
        StatisticsTools.onPause(context);
        try {
            // Exceptions from Point are caught and printed so the pause hook goes on; the
            // StatisticsTools call before it has no such guard.
            Point.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        StatisticsTools.onResume(context);
        try {
            Point.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Params are strings; a missing or non-numeric value gives 0, e.g. appID="abc" and no appID at
     * all both return 0.
     */
    private int getInt(String key) {
        try {
            return Integer.parseInt(developInfo.getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public int getAppID() {
        return getInt("appID");
    }

    public String getAppKey() {
        return developInfo.getString("appKey");
    }

    public int getCurrChannel() {
        return getInt("channel");
    }

    public int getCurrChannelself() {
        return getInt("channelSelf");
    }

    public int getSubChannel() {
        return getInt("subChannel");
    }

    public String getChannelSortId() {
        return developInfo.getString("channelSortId");
    }

    public String getSetChannelSortId() {
        return setChannelSortId;
    }

    public String getPackageName() {
        // Read from the activity, so null before setContext.
        return context == null ? null : context.getPackageName();
    }

    public String getSDKVersionCode() {
        return String.valueOf(SdkInfo.sdkVersionCode);
    }

    public UToken getUToken() {
        return tokenData;
    }

    /**
     * The protocol prompt is on unless the params switch it off.
     */
    public boolean getIsProtocol() {
        // A null result keeps the prompt on, so only an explicit false turns it off.
        Boolean isProtocol = developInfo.getBoolean("protocolSwitch");
        return isProtocol == null || isProtocol;
    }

    public boolean getisUseLBWD() {
        // Opposite default to protocolSwitch: null counts as false, so only an explicit true
        // enables it.
        Boolean useLBWD = developInfo.getBoolean("useLBWD");
        return useLBWD != null && useLBWD;
    }
}
