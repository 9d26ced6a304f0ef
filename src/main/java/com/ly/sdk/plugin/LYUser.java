/*
 * A lazily created singleton that forwards user-account operations (login, logout, account center,
 * real-name and anti-addiction queries, gift codes, web pages, privacy settings) to an IUser
 * plugin obtained from PluginFactory. init() has to run first, because until then userPlugin is
 * null and most methods return early or give 0, null or "". login() is throttled through a static
 * timestamp. submitExtraData also reports role data to UDAgent and to StatisticsTools before and
 * after handing it to the plugin.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.protocol.IPrivacySettingListener;

/**
 * user centor
 */
public class LYUser {
    /**
     * Shared instance, created on the first getInstance() call.
     */
    private static LYUser instance;
    /**
     * Time of the last accepted login() in epoch milliseconds; starting at 0 lets the first call
     * pass the 500 ms check.
     */
    private static long loginStartTime = 0l;

    private IUser userPlugin;

    private LYUser() {
    }

    public void init() {
        // Requests plugin type 1; if the factory yields nothing, SimpleDefaultUser is used, so
        // userPlugin is non-null after init() returns.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public static LYUser getInstance() {
        if (instance == null) {
            instance = new LYUser();
        }
        return instance;
    }

    public boolean isSupport(String method) {
        if (userPlugin == null) {
            return false;
        }

        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin == null) {
            return;
        }

        // Drops calls within 500 ms of the last accepted one: a call at t=1000 followed by one at
        // t=1300 gives 300 < 500, so the second only logs. The timestamp is set only on accepted
        // calls, so rejected taps do not extend the window.
        if (System.currentTimeMillis() - loginStartTime < 500) {
            Log.i("LYSDK", "call login too fast");
            return;
        }

        loginStartTime = System.currentTimeMillis();

        userPlugin.login();
    }

    /**
     * 自定义登录
     */
    public void login(String customData) {
        if (userPlugin == null) {
            return;
        }

        // Unlike login(), this path has no throttle.
        userPlugin.loginCustom(customData);
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.switchLogin();
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.showAccountCenter();
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.logout();
    }

    public void submitExtraData(UserExtraData extraData) {
        if (userPlugin == null) {
            return;
        }
        
        // extraData must not be null, since its data type is read right after it is passed on.
        UDAgent.getInstance().submitUserInfo(LYSDK.getInstance().getContext(), extraData);
        userPlugin.submitExtraData(extraData);
        // 同步游戏数据
        if (extraData.getDataType() == 2) {
            StatisticsTools.onGameCreateRole(extraData.getRoleName());
        } else if (extraData.getDataType() == 4) {
            StatisticsTools.onGameUpgradeRole(getRoleLevel(extraData.getRoleLevel()));
        }
    }

    /**
     * Turns a level string into an int, falling back to 0: "12" gives 12, "1a" fails the digit
     * check, "" passes it but parseInt throws, and "99999999999" overflows int and throws; both
     * exceptions are caught and give 0.
     */
    private int getRoleLevel(String str) {
        int level = 0;
        try {
            if(TextUtils.isDigitsOnly(str)) {
                level = Integer.parseInt(str);
            } else {
                level = 0;
            }
        } catch (Exception e) {
            level = 0;
            e.printStackTrace();
        }
        return level;
    }

    public void exit() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.exit();
    }

    /**
     * 提交礼券码
     */
    public void postGiftCode(String giftCode) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(giftCode);
    }

    /**
     * real name register
     */
    public void realNameRegister() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.realNameRegister();
    }

    /**
     * anti addiction query
     */
    public void queryAntiAddiction() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.queryAntiAddiction();
    }

    /**
     * query servicer info
     */
    public void queryServiceMessage(IServiceMsgListener iServiceMsgListener) {
        if (userPlugin == null) {
            return;
        }

        userPlugin.queryServiceMessage(iServiceMsgListener);
    }

    /**
     * show webview
     */
    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
        if (userPlugin == null) {
            return;
        }

        userPlugin.showWebViewWithUrl(activity, url, callback);
    }

    /**
     * support limint game type
     */
    public int supportGameLimmitType() {
        // 0 is returned when no plugin is set.
        if (userPlugin == null) {
            return 0;
        }

        return userPlugin.supportGameLimmitType();
    }

    /**
     * query real name
     */
    public void queryRealNameInfo() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.queryRealNameInfo();
    }

    /**
     * channel referrer info
     */
    public String getReferrer() {
        return userPlugin.getReferrer();
    }

    /**
     * show servicer service
     */
    public void showServicer() {
        userPlugin.showServicer();
    }

    /**
     * 跳转到隐私设置界面
     */
    public void showPrivacySetting(IPrivacySettingListener iPrivacySettingListener) {
        if (userPlugin == null) {
            return;
        }

        userPlugin.showPrivacySetting(iPrivacySettingListener);
    }

    /**
     * channel oaid info
     */
    public String getOAIDParams() {
        if (userPlugin == null) {
            return null;
        }

        // The channel's value is preferred; a null or empty result falls back to the JSON from
        // LYDefaultOaid.
        String jsonOAIDParams = userPlugin.getOAIDParams();
        Log.d("LYUser"," getChannelOAID ==== " + jsonOAIDParams);
        if (TextUtils.isEmpty(jsonOAIDParams)) {
            jsonOAIDParams = LYDefaultOaid.getInstance().getOAIDJsonParams();
            Log.d("LYUser"," LYDefaultOaid ==== " + jsonOAIDParams);
        }

        return jsonOAIDParams;
    }

    /**
     * channel referrer info
     */
    public String getReferrerOriginal() {
        // Returns "" without a plugin, whereas getOAIDParams returns null in that case.
        if (userPlugin == null) {
            return "";
        }

        return userPlugin.getReferrerOriginal();
    }
}
