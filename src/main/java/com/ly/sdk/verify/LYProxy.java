/*
 * Talks to the SDK server for two flows: exchanging a channel login response for a user token, and
 * creating a payment order. `auth` fills a parameter map from the `LYSDK` singleton and signs it.
 * It sends a GET to `/user/getToken`, keeps the raw reply in `tokenResultStr` and turns it into a
 * `UToken` through `parseAuthResult`. `getOrder` copies `PayParams` fields into a map, signs them
 * with `generateSign` and sends a POST to `/pay/v2/getOrderID`; `parseOrderResult` turns the reply
 * into a `LyResult`. Both flows read the static `grayDomain` and `changeServerUrl` fields through
 * `getLYServerUrl`, and `auth` is guarded by the shared static `authing` flag.
 */
package com.ly.sdk.verify;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.analytics.AnalyticsUtil;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.entity.AndroidDeviceId;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.Installation;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.utils.LYHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LYProxy {

    public static final String LYSERVER_URL = "https://api.gamesdk.example";
    public static final String LYSERVER_URL_B = "https://api-b.gamesdk.example";
    public static final String LYSERVER_TIMEREPORT_URL = "https://track.gamesdk.example";
    public static String evn = "";
    /**
     * 灰度环境测试域名
     */
    public static String grayDomain = null;

    /**
     * 是否更改接口域名
     */
    public static boolean changeServerUrl = false;

    /**
     * Picks the base URL at call time. A non-null, non-empty `grayDomain` overrides both
     * constants; otherwise `changeServerUrl` picks the second constant when true and the first
     * when false. Changing either field affects only later requests.
     */
    public static String getLYServerUrl() {
        if (!TextUtils.isEmpty(grayDomain)) {
            return grayDomain;
        } else {
            if (!changeServerUrl) {
                return LYSERVER_URL;
            } else {
                return LYSERVER_URL_B;
            }
        }
    }

    /**
     * 登陆验证信息
     */
    public static String tokenResultStr = "";

    /**
     * 用户授权
     *
     * @param responseData 渠道授权返回数据
     */
    @SuppressLint("DefaultLocale")
    public static UToken auth(String responseData) {
        // A call that arrives while another is still running returns a blank `UToken` at once
        // instead of waiting, so the caller cannot tell it apart from a failed login.
        if (authing) {
            Log.i("LYSDK", "auth ing");
            return new UToken();
        }
        // The flag is cleared on the normal return and again after a caught exception, so a
        // failing request does not block later logins.
        authing = true;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", LYSDK.getInstance().getAppID() + "");
            params.put("channelID", LYSDK.getInstance().getCurrChannelself() + "");
            params.put("subChannelID", LYSDK.getInstance().getSubChannel() + "");
            params.put("androidDeviceIds", new AndroidDeviceId(LYSDK.getInstance().getContext()).buildJson().toString());
            params.put("extension", responseData);
            params.put("sdkVersionCode", LYSDK.getInstance().getSDKVersionCode());
            params.put("deviceID", GUtils.getDeviceID(LYSDK.getInstance().getContext()));
            params.put("packageName", LYSDK.getInstance().getContext().getPackageName());//上传的service 的包名
            params.put("channelSortId", LYSDK.getInstance().getSDKParams().getString("channelSortId"));//子渠道id

            params.put("clientPackageKey", GUtils.getAppSignatureMD5(LYSDK.getInstance().getContext(), LYSDK.getInstance().getContext().getPackageName()));
            params.put("sessionId", AnalyticsUtil.getSessionId());
            //渠道参数
            params.put("reportExtension", LYUser.getInstance().getReferrerOriginal());
            params.put("appVersion", SDKTools.getVerionName(LYSDK.getInstance().getContext()));
            params.put("appBuild", SDKTools.getVersionCode(LYSDK.getInstance().getContext()));
            // This sign covers only appID, channelID and extension, joined with no separators,
            // with the app key appended, then MD5-hashed and lowercased. For example, appID 5,
            // channel 7 and extension "x" hash the string "appID=5channelID=7extension=x" followed
            // by the key.
            StringBuilder sb = new StringBuilder();
            sb.append("appID=").append(LYSDK.getInstance().getAppID() + "");
            sb.append("channelID=").append(LYSDK.getInstance().getCurrChannelself());
            sb.append("extension=").append(responseData);
            sb.append(LYSDK.getInstance().getAppKey());
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            params.put("sign", sign);
            MapsUtils.sign(params, LYSDK.getInstance().getAppKey());
            // The raw reply is stored in `tokenResultStr` before parsing, so it stays available
            // even when parsing yields a blank token.
            String authResult = LYHttpUtils.httpGet(getLYServerUrl() + "/user/getToken", params);
            tokenResultStr = authResult;
            Log.d("LYSDK",
                    "The sign is " + sign + " The auth result is " + authResult);
            // The flag is cleared before parsing, so an exception thrown inside `parseAuthResult`
            // still leaves it false when caught below.
            authing = false;
            return parseAuthResult(authResult);
        } catch (Exception e) {
            Log.e("LYSDK", "lyserver auth exception.", e);
            e.printStackTrace();
        }
        authing = false;
        // This is reached only after a caught exception; the caller gets an empty token rather
        // than null.
        return new UToken();
    }

    /**
     * This flag is static, so it is shared across every caller and thread that uses this class.
     */
    private static boolean authing = false;

    /**
     * 获取订单
     *
     * @param data
     */
    public static LyResult getOrder(PayParams data) {
        // Uses whatever base URL `getLYServerUrl` selects at the moment of the call.
        return getOrder(data, getLYServerUrl());
    }

    /**
     * 在 baseUrl 下单
     */
    public static LyResult getOrder(PayParams data, String baseUrl) {
        try {
            // The user id comes from the SDK's current token, or 0 when there is none. It is also
            // written back into `data` so that `generateSign` hashes the same id that is sent.
            UToken tokenInfo = LYSDK.getInstance().getUToken();
            Map<String, String> params = new HashMap<String, String>();
            if (tokenInfo != null) {
                data.setUserId(tokenInfo.getUserID());
                params.put("userID", tokenInfo.getUserID() + "");
            } else {
                data.setUserId(0);
                params.put("userID", "0");
            }

            params.put("productID", data.getProductId());
            params.put("productName", data.getProductName());
            params.put("productDesc", data.getProductDesc());
            params.put("money", data.getPrice() + "");
            // Only roleID has its null replaced by an empty string here; other null fields go into
            // the map as they are, while `generateSign` substitutes empty strings for them.
            params.put("roleID", data.getRoleId() == null ? "" : data.getRoleId());
            params.put("roleName", data.getRoleName());
            params.put("roleLevel", data.getRoleLevel() + "");
            params.put("serverID", data.getServerId());
            params.put("serverName", data.getServerName());
            params.put("extension", data.getExtension());
            params.put("notifyUrl", data.getPayNotifyUrl());
            params.put("deviceId", data.getDeviceId());
            params.put("androidDeviceIds", new AndroidDeviceId(LYSDK.getInstance().getContext()).buildJson().toString());
            params.put("packageName", data.getPackageName());//上传的service 的包名

            params.put("channelSortId", LYSDK.getInstance().getSDKParams().getString("channelSortId"));//子渠道id

            params.put("appID", String.valueOf(LYSDK.getInstance().getAppID()));
            params.put("channelID", String.valueOf(LYSDK.getInstance().getCurrChannelself()));
            params.put("subChannelID", String.valueOf(LYSDK.getInstance().getSubChannel()));
            params.put("signType", "md5");
            params.put("sdkExInfo", data.getSdkExInfo());
            params.put("sdkVersionCode", LYSDK.getInstance().getSDKVersionCode());
            params.put("sessionId", AnalyticsUtil.getSessionId());

            params.put("cpOrderId", data.getGameOrderId());
            params.put("appVersion", SDKTools.getVerionName(LYSDK.getInstance().getContext()));
            params.put("appBuild", SDKTools.getVersionCode(LYSDK.getInstance().getContext()));
            // The sign is computed from `data` and SDK values, not from this map. Entries such as
            // deviceId, packageName, sdkExInfo, sessionId and cpOrderId are therefore not covered
            // by it.
            String sign = generateSign(data);
            params.put("sign", sign);
            Log.d(
                    "LYSDK", "sdkExInfo is " + data.getSdkExInfo());
            // Any exception from building, sending or parsing makes this method return null, so
            // callers must handle null as well as a non-success `LyResult`.
            String orderResult = LYHttpUtils.httpPost(baseUrl + "/pay/v2/getOrderID", params);
            Log.d("LYSDK",
                    "The order result is " + orderResult);
            return parseOrderResult(orderResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds key=value pairs in a fixed order joined by "&", with null strings written as empty.
     * notifyUrl is added only when present, and the app key is appended without a separator. The
     * whole string is URL-encoded as UTF-8 and then MD5-hashed in lowercase. The server must
     * rebuild exactly this order for the sign to match.
     */
    private static String generateSign(PayParams data) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append("userID=").append(data.getUserId());
        sb.append("&");

        sb.append("productID=").append(data.getProductId() == null ? "" : data.getProductId());
        sb.append("&");

        sb.append("productName=").append(data.getProductName() == null ? "" : data.getProductName());
        sb.append("&");

        sb.append("productDesc=").append(data.getProductDesc() == null ? "" : data.getProductDesc());
        sb.append("&");

        sb.append("money=").append(data.getPrice());
        sb.append("&");

        sb.append("roleID=").append(data.getRoleId() == null ? "" : data.getRoleId());
        sb.append("&");

        sb.append("roleName=").append(data.getRoleName() == null ? "" : data.getRoleName());
        sb.append("&");

        sb.append("roleLevel=").append(data.getRoleLevel());
        sb.append("&");

        sb.append("serverID=").append(data.getServerId() == null ? "" : data.getServerId());
        sb.append("&");

        sb.append("serverName=").append(data.getServerName() == null ? "" : data.getServerName());
        sb.append("&");

        sb.append("appID=").append(LYSDK.getInstance().getAppID());
        sb.append("&");

        sb.append("channelID=").append(LYSDK.getInstance().getCurrChannelself());
        sb.append("&");

        sb.append("subChannelID=").append(LYSDK.getInstance().getSubChannel());
        sb.append("&");

        sb.append("extension=").append(data.getExtension() == null ? "" : data.getExtension());

        // When the notify URL is null or empty, the string ends with "extension=…" directly
        // followed by the app key.
        if (!TextUtils.isEmpty(data.getPayNotifyUrl())) {
            sb.append("&notifyUrl=");
            sb.append(data.getPayNotifyUrl());
        }
        sb.append(LYSDK.getInstance().getAppKey());

        // The separators are encoded too, so "=" becomes %3D and "&" becomes %26 in the hashed
        // text.
        String encoded = URLEncoder.encode(sb.toString(), "UTF-8");

        String sign = EncryptUtils.md5(encoded).toLowerCase();
        Log.d("LYSDK",
                "The getOrderID sign is " + sign);
        return sign;
    }

    /**
     * A null or empty reply gives a blank token without touching the stored auth JSON.
     */
    private static UToken parseAuthResult(String authResult) {
        if (null == authResult || TextUtils.isEmpty(authResult)) {
            return new UToken();
        }
        try {
            JSONObject jsonObj = new JSONObject(authResult);
            // A missing or non-integer state throws `JSONException`, which is caught below and
            // gives a blank token.
            int state = jsonObj.getInt("state");

            // States 23 and 26 keep the whole reply on the SDK through `setAuthJsonData`; every
            // other state clears it to null.
            if (23 == state) {
                LYSDK.getInstance().setAuthJsonData(jsonObj);
                GUtils.toastMsg("state: " + jsonObj.optInt("state") + "data: " + jsonObj.optString("data"));
                android.util.Log.d("LYSDK",
                        "auth failed. the state is " + state);
                LYAliyunSLS.login_server_fail(LYSDK.getInstance().getContext(), state + "", jsonObj.optString("data"));
                return new UToken();
            } else if (26 == state) {
                LYSDK.getInstance().setAuthJsonData(jsonObj);
                GUtils.toastMsg("state: " + jsonObj.optInt("state") + "  data: " + jsonObj.optString("data"));
                android.util.Log.d("LYSDK",
                        "auth failed. the state is " + state);
                LYAliyunSLS.login_server_fail(LYSDK.getInstance().getContext(), state + "", jsonObj.optString("data"));
                return new UToken();
            } else {
                LYSDK.getInstance().setAuthJsonData(null);
                // Only state 1 counts as success. Any other value shows the server's data text and
                // reports a login failure.
                if (state != 1) {
                    //登陆失败提示信息
                    GUtils.toastMsg("state: " + jsonObj.optInt("state") + "  data: " + jsonObj.optString("data"));
                    android.util.Log.d("LYSDK",
                            "auth failed. the state is " + state);
                    LYAliyunSLS.login_server_fail(LYSDK.getInstance().getContext(), state + "", jsonObj.optString("data"));
                    return new UToken();
                }
                Log.i("LYSDK", "AuthResult = " + authResult);

                // data must be an object holding userID, sdkUserID, username, sdkUserName and
                // token, or a `JSONException` gives a blank token. A non-numeric userID throws
                // `NumberFormatException`, which escapes this method and is caught in `auth`.
                JSONObject data = jsonObj.getJSONObject("data");
                LRealNameInfo realNameInfo = null;
                JSONObject realNameInfoJson = data.optJSONObject("realNameInfo");
                Log.i("LYSDK", "realNameInfoJson = " + realNameInfoJson);
                if (realNameInfoJson != null) {
                    realNameInfo = LRealNameInfo.parseFromJson(realNameInfoJson.toString());
                }
                //解析防沉迷信息
                int antiAddictType = 0;
                String antiAddictDesc = "";
                JSONObject antiAddictInfo = data.optJSONObject("antiAddictInfo");
                if (antiAddictInfo != null) {
                    antiAddictType = antiAddictInfo.optInt("antiAddictType");
                    antiAddictDesc = antiAddictInfo.optString("antiAddictDesc");
                }

                UToken token = new UToken(Long.parseLong(data.getString("userID")), data.getString("sdkUserID"),
                        data.getString("username"), data.getString("sdkUserName"),
                        data.getString("token"), data.optString("extension", ""), antiAddictType, antiAddictDesc,
                        realNameInfo);
                handlerAdid(token, data);
                // The UUID comes from the local installation id, not from the server reply.
                token.setUUID(Installation.id(LYSDK.getInstance().getApplication()));
                Log.i("LYSDK", "adId = " + token.getAdId());
                LYAliyunSLS.login_server_success(LYSDK.getInstance().getContext());
                return token;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new UToken();
    }

    /**
     * Sets an adId only when adInfo exists. `optString` yields an empty string when adInfo has no
     * adId key.
     */
    private static void handlerAdid(UToken token, JSONObject data) {
        JSONObject adinfo = data.optJSONObject("adInfo");
        if (adinfo != null) {
            token.setAdId(adinfo.optString("adId"));
        }
    }

    /**
     * A state other than 1 still returns a `LyResult`, after a toast and a failure report; only
     * parse errors give null.
     */
    private static LyResult parseOrderResult(String orderResult) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(orderResult);
            if (jsonObj == null) {
                return null;
            }
            // `optInt` turns a missing state into 0, which triggers the failure toast. `getInt`
            // below then throws, so the method returns null.
            int state = jsonObj.optInt("state");
            if (state != 1) {
                GUtils.toastMsg("state: " + jsonObj.optInt("state") + "  data: " + jsonObj.optString("data"));
                LYAliyunSLS.get_order_fail(LYSDK.getInstance().getContext(), jsonObj.optInt("state"), jsonObj.optString("data"));
            }
            return new LyResult(jsonObj.getInt("state"), jsonObj.getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
