package com.ly.sdk.analytics;

import android.content.Context;

import com.ly.sdk.UserExtraData;

/**
 * Keeps the application and the last role data submitted. The voice-call SDK is not in this
 * build.
 */
public class UDAgent {
    private static UDAgent instance;
    private Context application;
    private UserExtraData userExtraData;

    public static UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    public void init(Context application) {
        this.application = application;
    }

    public void submitUserInfo(Context context, UserExtraData data) {
        this.userExtraData = data;
    }

    public UserExtraData getUserExtraData() {
        return userExtraData;
    }
}
