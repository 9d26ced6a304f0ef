/*
 * Callbacks for init, login and switch-account tokens, payment, logout, exit and real-name
 * results.
 */
package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

public interface LYInitListener {
    void onInitResult(int status, String desc);

    void onLoginResult(int status, UToken data);

    void onPayResult(int code, String msg);

    void onLogout();

    void onExit(int status);

    void onSwitchAccount(UToken data);

    void onRealNameResult(LRealNameInfo realNameInfo);
}
