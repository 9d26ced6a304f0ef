/*
 * User-account bridge that initializes the CSSuperSDKSDK singleton with LYSDK's parameters when
 * constructed. It then forwards login, logout, extra data and real-name queries to that singleton.
 * isSupportMethod answers from a fixed list of six names, which does not include the referrer
 * getters or supportGameLimmitType.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.Arrays;

public class CSSuperSDKUser extends LYUserAdapter {

    private static final String TAG = "LYSDK";

    private String[] supportedMethods = new String[]{"login",
            "switchLogin",
            "logout",
            "submitExtraData",
            "queryRealNameInfo",
            "queryAntiAddiction"
    };

    public CSSuperSDKUser(Activity activity) {
        // Initialization runs in the constructor, before any forwarding method below can be called
        // on this instance.
        CSSuperSDKSDK.getInstance().initSDK(activity, LYSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        Log.e(TAG, "Huawei login");
        CSSuperSDKSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        Log.e(TAG, "Huawei switchLogin");
        // Switching accounts reuses plain login; no logout is sent first.
        CSSuperSDKSDK.getInstance().login();
    }

    @Override
    public void logout() {
        Log.e(TAG, "Huawei logout");
        CSSuperSDKSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        Log.e(TAG, "Huawei submitExtraData");
        CSSuperSDKSDK.getInstance().sendExtraData(userExtraData);
    }

    @Override
    public boolean isSupportMethod(String event) {
        // A method counts as supported only if its exact name is in supportedMethods.
        return Arrays.contain(supportedMethods, event);
    }

    @Override
    public void queryAntiAddiction() {
        // Anti-addiction and real-name queries both go to the same checkRealName call.
        CSSuperSDKSDK.getInstance().checkRealName();
    }

    @Override
    public int supportGameLimmitType() {
        return 3;
    }

    @Override
    public void queryRealNameInfo() {
        Log.e(TAG, "Huawei queryRealNameInfo");
        CSSuperSDKSDK.getInstance().checkRealName();
    }

    @Override
    public String getReferrer() {
        Log.e(TAG, "Huawei queryRealNameInfo");
        return CSSuperSDKSDK.getInstance().getReferrer();
    }

    @Override
    public String getReferrerOriginal() {
        return CSSuperSDKSDK.getInstance().getReferrerOriginal();
    }
}
