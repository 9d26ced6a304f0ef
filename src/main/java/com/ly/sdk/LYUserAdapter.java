/*
 * Gives every IUser method a default that means not supported. isSupportMethod answers false for
 * any name, supportGameLimmitType is 0, the string getters return empty strings, and every other
 * method does nothing.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.protocol.IPrivacySettingListener;

/**
 * Empty user plugin: a channel overrides only what it supports.
 */
public abstract class LYUserAdapter implements IUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        // A subclass that adds a feature must also answer true here for that method name, or
        // callers that check first will skip it.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String customData) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void queryServiceMessage(IServiceMsgListener listener) {
    }

    @Override
    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
    }

    @Override
    public int supportGameLimmitType() {
        // 0 makes LYSDK.auth skip play-time tracking and real-name checks after a successful
        // login.
        return 0;
    }

    @Override
    public void queryRealNameInfo() {
    }

    @Override
    public String getReferrer() {
        // Empty rather than null, so callers can compare or concatenate without a null check; the
        // two getters below follow the same rule.
        return "";
    }

    @Override
    public void showServicer() {
    }

    @Override
    public void showPrivacySetting(IPrivacySettingListener listener) {
    }

    @Override
    public String getOAIDParams() {
        return "";
    }

    @Override
    public String getReferrerOriginal() {
        return "";
    }
}
