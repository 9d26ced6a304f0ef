/*
 * Feeds the SDK's login, channel and device data into the Point analytics library and starts event
 * reporting. initAnalytics installs a token provider, initializes Point once with a PointDataProxy
 * whose callbacks read live SDK state on every query, and activates events at once if the user has
 * already agreed to the protocol. Device identifiers come back empty until that agreement.
 * initThirdAnalytics is the step for after agreement: it starts the third-party parts, calibrates
 * Point's clock from a server timestamp and activates events. Both methods return early when
 * LYSDKEventV2.closeLYSDKEvent is set.
 */
package com.ly.sdk.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.AliyunSLSTokenProxy;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.rating.timer.LYReport;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.Installation;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.utils.SdkInfo;
import com.ly.sdk.verify.UToken;

import org.json.JSONObject;

public class AnalyticsUtil {
    /**
     * Set at the end of the first complete initAnalytics, so later calls return before Point.init.
     * Nothing in this class resets it.
     */
    private static boolean init = false;
    private static String sessionId = null;

    private static String channelsortid = null;

    /**
     * The first non-empty value from Point is cached. An empty or null result is fetched again on
     * the next call.
     */
    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = Point.getSessionId(LYSDK.getInstance().getApplication());
        }
        return sessionId;
    }

    public static void initAnalytics(final Context context) {
        // Installed before the close and already-initialized checks, so every call replaces the
        // token provider even when nothing else runs.
        Point.setAliyunTokenProxy(new AliyunSLSTokenProxy() {
            @Override
            public String getToken() {
                return LYAliyunSLS.getAliyunSLSToken(context);
            }
        });
        if (LYSDKEventV2.closeLYSDKEvent) {
            Log.i("LYSDK", "close sdkEvent initAnalytics");
            return;
        }
        if (init) {
            Log.i("LYSDK", "has initAnalytics,don't call again");
            return;
        }
        // The protocol flag passed here is read once, at init time. The callbacks below re-check
        // agreement on every call through isAgreeProtocol, using the context given to
        // initAnalytics rather than the ctx that Point passes in.
        Point.init(context, "U8", LYProtocolDialog.getIsProtocol(context), SdkInfo.sdkVersionName, SdkInfo.SDK_BUILD_VERSION, new PointDataProxy() {
            @Override
            public String getWebViewUA(Context ctx) {
                if (!isAgreeProtocol(context)) {
                    return "";
                }
                return GUtils.getWebViewUA(ctx);
            }

            @Override
            public String getLocalUUID(Context ctx) {
                return Installation.id(ctx);
            }


            @Override
            public String getPhoneMod(Context ctx) {
                if (!isAgreeProtocol(context)) {
                    return "";
                }
                return GUtils.getPhoneMod(ctx);
            }

            @Override
            public String getOaid(Context ctx) {
                if (!isAgreeProtocol(context)) {
                    return "";
                }
                return getOaidFormLYSdk();
            }

            @Override
            public String getAndroidId(Context ctx) {
                if (!isAgreeProtocol(context)) {
                    return "";
                }
                return GUtils.getAndroidId(context);
            }

            @Override
            public String getSessionId(Context context) {
                return AnalyticsUtil.getSessionId();
            }

            @Override
            public String getChannelSortId(Context context) {
                // A non-empty channel sort id set on LYSDK at run time takes priority over the
                // "channelSortId" value in the SDK params.
                SDKParams params = LYSDK.getInstance().getSDKParams();
                String channelsortID = "";
                if (LYSDK.getInstance().getSetChannelSortId() != null && !LYSDK.getInstance().getSetChannelSortId().equals("")) {
                    channelsortID = LYSDK.getInstance().getSetChannelSortId();
                } else {
                    channelsortID = params.getString("channelSortId");
                }
                return channelsortID;
            }

            @Override
            public String getSubpackageId(Context context) {
                return null;
            }

            @Override
            public String getAccountId(Context context) {
                // Before login no UToken exists, so this and getChannelAccountId return "". After
                // login they return the ids turned into strings.
                UToken uToken = LYSDK.getInstance().getUToken();
                String userid = "";
                if (uToken != null) {
                    userid = uToken.getUserID() + "";
                }
                return userid;
            }

            @Override
            public String getChannelAccountId(Context context) {
                UToken uToken = LYSDK.getInstance().getUToken();
                String channeluserid = "";
                if (uToken != null) {
                    channeluserid = uToken.getSdkUserID() + "";
                }
                return channeluserid;
            }

            @Override
            public String getPhone(Context context) {
                return null;
            }

            @Override
            public String getChannelId(Context context) {
                return LYSDK.getInstance().getCurrChannelself() + "";
            }

            @Override
            public String getSdkServerType(Context context) {
                return "U8";
            }

            @Override
            public String getPackageType(Context context) {
                return "STANDARD";
            }

            @Override
            public String getSdkUiType(Context context) {
                return "UI";
            }

            @Override
            public String getSdkVersion(Context context) {
                return SdkInfo.sdkVersionName;
            }

            @Override
            public String getSdkBuild(Context context) {
                return SdkInfo.SDK_BUILD_VERSION;
            }

            @Override
            public String getAccountNum(Context context) {
                return null;
            }

            @Override
            public String getIMSI(Context ctx) {
                if (!isAgreeProtocol(context)) {
                    return "";
                }
                return GUtils.getCurrentImsi(ctx);
            }

            @Override
            public String getCurrentImei(Context ctx) {
                if (!isAgreeProtocol(context)) {
                    return "";
                }
                return GUtils.getCurrentImei(ctx);
            }

            @Override
            public String getNetworkTypeName(Context ctx) {
                if (!isAgreeProtocol(context)) {
                    return "";
                }
                return GUtils.getNetworkTypeName(ctx);
            }

            // Reads "MSA_OAID" from the JSON string that LYUser holds. It returns "" when that
            // string is empty, is not valid JSON, or lacks the key, because getString then throws
            // and OAID keeps its initial value.
            private String getOaidFormLYSdk() {
                String OAIDString = LYUser.getInstance().getOAIDParams();
                String OAID = "";
                if (TextUtils.isEmpty(OAIDString)) {
                    return OAID;
                }
                try {
                    OAID = new JSONObject(OAIDString).getString("MSA_OAID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                com.ly.sdk.log.Log.i("LYSDK", "test OAID  = " + OAID);
                return OAID;
            }
        });

        GUtils.isFirstLaunch(context);

        // Both flags are set only after Point.init has returned, so a throw inside init leaves
        // them false and a later call tries again.
        init = true;
        LYSDKEventV2.init = true;
        Log.i("LYSDK", "Point init success");
        // Without agreement, activation waits until initThirdAnalytics is called.
        if (isAgreeProtocol(context)) {
            LYSDKEventV2.sdkEventActivate();
        }
    }

    /**
     * Unlike initAnalytics, this does not check or set init, so each call repeats the third-party
     * init, the timestamp request and the activation.
     */
    public static void initThirdAnalytics() {
        if (LYSDKEventV2.closeLYSDKEvent) {
            Log.i("LYSDK", "close sdkEvent initAnalytics");
            return;
        }
        Point.initThirdAfterAgreedProtocol(LYSDK.getInstance().getContext());
        // Expects a body like {"data":{"currentTime":...}} and passes that value to
        // Point.calibrateTime. A missing data object gives null from optJSONObject, and the
        // exception that follows is only logged. A missing currentTime gives 0.
        LYReport.getTimestamp(LYSDK.getInstance().getContext(), new LYReport.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Log.i("LYSDK", "getTimestamp = " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.optJSONObject("data");
                        long currentTime = data.optLong("currentTime");
                        Log.i("LYSDK", "getTimestamp currentTime = " + currentTime);
                        Point.calibrateTime(currentTime);

                    } catch (Exception e) {
                        Log.e("LYSDK", "getTimestamp object");
                    }
                } else {
                    Log.e("LYSDK", "getTimestamp 返回结果为null");
                }
            }

            @Override
            public void onFail() {

            }
        });
        LYSDKEventV2.sdkEventActivate();
    }


    /**
     * Returns false when the context is null or the protocol has not been agreed, and logs each
     * case. As a result, every device callback logs on each call made before agreement.
     */
    private static boolean isAgreeProtocol(Context context) {
        if (context == null) {
            Log.i("LYSDK", "isAgreeProtocol context is null");
            return false;
        }
        if (!LYProtocolDialog.getIsProtocol(context)) {
            Log.i("LYSDK", "must argee Protocol first");
            return false;
        }
        return true;
    }
}
