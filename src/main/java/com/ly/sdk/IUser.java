/*
 * User plugin contract for a channel. It covers login, switching and logout, role data, exit,
 * real-name and anti-addiction queries, customer service, privacy settings and referrer data.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.protocol.IPrivacySettingListener;

/**
 * 用户插件
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void realNameRegister();

    void queryAntiAddiction();

    void queryServiceMessage(IServiceMsgListener listener);

    void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback);

    /**
     * LYSDK reads this after a successful auth. 0 skips play-time tracking and real-name checks, 1
     * calls getRealNameState with no info, and any other value asks the channel.
     */
    int supportGameLimmitType();

    void queryRealNameInfo();

    String getReferrer();

    void showServicer();

    void showPrivacySetting(IPrivacySettingListener listener);

    String getOAIDParams();

    String getReferrerOriginal();
}
