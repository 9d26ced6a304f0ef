/*
 * Callbacks the SDK sends to the game: code and message results, login, auth token, logout,
 * account switch, exit and real-name results.
 */
package com.ly.sdk.base;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

public interface ILYSDKListener {
    void onResult(int code, String msg);

    void onLogout();

    void onSwitchAccount();

    void onLoginResult(String data);

    void onSwitchAccount(String data);

    void onAuthResult(UToken authResult);

    void onLoginSuccess();

    void onExit(int code);

    void onRealNameResult(LRealNameInfo realNameInfo);
}
