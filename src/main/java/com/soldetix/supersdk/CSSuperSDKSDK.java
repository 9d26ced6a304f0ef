/*
 * Connects the game SDK to Huawei services through HmsStandIn for sign-in, sign-out, player info,
 * the real-name query, payment and the install referrer, and reports each outcome to LYSDK.
 * getInstance hands out one lazily created object. initSDK must run first, because login,
 * loginData and checkRealName use the activity it stores. openId holds the signed-in account:
 * login sets it, logout clears it, getOrderExInfo sends it with orders, and whether it is set
 * decides if the next sign-in counts as a login or as an account switch.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.huawei.hms.HmsStandIn;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.verify.LRealNameInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Huawei channel: account sign-in, payment and real-name check on the Huawei services.
 */
public class CSSuperSDKSDK {
    private static final String TAG = "LYSDK";
    private static CSSuperSDKSDK instance;
    private Activity activity;
    private SDKParams params;
    /**
     * Null while no Huawei account is signed in; the device login chosen from the dialog leaves it
     * unchanged.
     */
    private String openId;

    public static CSSuperSDKSDK getInstance() {
        if (instance == null) {
            instance = new CSSuperSDKSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity, SDKParams params) {
        this.activity = activity;
        this.params = params;
        LYSDK.getInstance().onResult(1, "init success");
    }

    /**
     * A sign-in while an account is signed in is an account switch. A declined sign-in offers
     * the login without the Huawei account.
     */
    public void login() {
        String account = HmsStandIn.signIn();
        if (account == null) {
            Log.d(TAG, "Huawei sign-in declined");
            SDKParams protocol = LYProtocolDialog.doSDKParams(activity);
            new HwUnauthorizedLoginDialog(activity, protocol.getString("LY_USER_URL"),
                    protocol.getString("LY_PROTOCOL_URL"), new HwUnauthorizedLoginDialog.LoginCallbackInterface() {
                @Override
                public void chooseUnauthorizedLogin() {
                    // The fallback id is "device_" followed by the device id, with authorized set
                    // to false, and it always goes to onLoginResult.
                    LYSDK.getInstance().onLoginResult(loginData("device_" + GUtils.getDeviceID(activity), false));
                }
            }).show();
            return;
        }
        // openId is read before it is overwritten, so a sign-in to account B after account A goes
        // to onSwitchAccount with B's data.
        boolean isSwitch = openId != null;
        openId = account;
        if (isSwitch) {
            LYSDK.getInstance().onSwitchAccount(loginData(account, true));
        } else {
            LYSDK.getInstance().onLoginResult(loginData(account, true));
        }
    }

    private String loginData(String id, boolean authorized) {
        JSONObject data = new JSONObject();
        try {
            data.put("openId", id);
            data.put("authorized", authorized);
            data.put("packageName", activity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public void logout() {
        HmsStandIn.signOut();
        openId = null;
        LYSDK.getInstance().onLogout();
    }

    public void sendExtraData(UserExtraData data) {
        HmsStandIn.savePlayerInfo(data);
    }

    public void checkRealName() {
        LRealNameInfo info = null;
        if (ApkUtils.isHMSSupportRealName(activity)) {
            String playerInfo = HmsStandIn.getPlayerRealName();
            try {
                // A null answer becomes an unverified info with age -1. Unparseable JSON leaves
                // info null, and so does a device without HMS real-name support; that null is
                // still reported.
                info = playerInfo == null ? new LRealNameInfo(false, -1) : LRealNameInfo.parseFromJson(playerInfo);
            } catch (JSONException e) {
                Log.e(TAG, "real name info", e);
            }
        }
        LYSDK.getInstance().onRealNameResult(info);
    }

    public void pay(PayParams payParams) {
        HmsStandIn.pay(payParams.getOrderID(), payParams.getPrice(), new HmsStandIn.PayCallback() {
            @Override
            public void onPayResult(boolean paid) {
                if (paid) {
                    // Codes 10 and 11 mean paid and not paid; both arrive later through the
                    // callback, not when pay returns.
                    LYSDK.getInstance().onResult(10, "pay success");
                } else {
                    LYSDK.getInstance().onResult(11, "pay failed");
                }
            }
        });
    }

    public Map<String, Object> getOrderExInfo() {
        Map<String, Object> info = new HashMap<String, Object>();
        // With no signed-in account the entry holds an empty string, so orders always carry an
        // openId key.
        info.put("openId", openId == null ? "" : openId);
        return info;
    }

    public String getReferrer() {
        return HmsStandIn.getInstallReferrer();
    }

    public String getReferrerOriginal() {
        return HmsStandIn.getInstallReferrer();
    }
}
