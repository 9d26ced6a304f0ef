/*
 * Reports play time to a server and fetches a server timestamp, both by posting an encrypted JSON
 * body from a newly started background thread. reportTime sends the logged-in user's ID and the
 * DurationStatistics countdown time. It decrypts the reply and, when the code is 200 and the game
 * limit type is nonzero, hands the daily duration, total duration and server time to
 * LYRatingSystemConfig. getTimestamp sends a body with fixed account fields and returns the
 * decrypted reply text through CallBack. Both bodies share the "common" block built by
 * createCommon and createClient, and both threads read the public mutable reportUrl when they run.
 */
package com.ly.sdk.rating.timer;

import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.Config;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.utils.SE;
import com.ly.sdk.utils.SdkInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LYReport {
    /**
     * 在线时长服务器地址
     */
    public static String reportUrl = "https://dmp.sdk.example/server/sdk/online";

    public static void reportTime(){
        Log.d("LYSDK","LYReport token = " + LYSDK.getInstance().getUToken());
        // The null check has to come first because the type check on the next line dereferences
        // the token.
        if(LYSDK.getInstance().getUToken() == null) return;
        // 仅在防沉迷类型为 0 时上报时长
        if(LYSDK.getInstance().getUToken().getAntiAddictType() != LYRatingSystemConfig.ANTIADDICTTYPE_NORMAL) return;
        // The network call is made off the calling thread so the caller does not wait for it. Any
        // exception, including a failed post or decrypt, is only printed, and nothing is retried.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The JSON text is encrypted by SE.DO_ENCRYPT before posting, and the reply
                    // bytes are passed on still encrypted.
                    byte[] resultbyte = LYHttpUtils.httpPostByte(reportUrl, SE.DO_ENCRYPT(creteReportTimeJson()));
                    Log.d("LYSDK", "reportTime url = " + reportUrl);
                    Log.d("LYSDK", "reportTime Json = " + creteReportTimeJson());
                    parseTimeReport(resultbyte);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Posts to the same endpoint as reportTime and passes the decrypted response text to
     * callBack.onSuccess on the worker thread. On an exception callBack.onFail is called there.
     */
    public static void getTimestamp(Context context,CallBack callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] resultbyte = LYHttpUtils.httpPostByte(reportUrl, SE.DO_ENCRYPT(createGetTimeStampJson(context)));
                    Log.d("LYSDK", "reportTime url = " + reportUrl);
                    Log.d("LYSDK", "reportTime Json = " + createGetTimeStampJson(context));
                    // Unlike reportTime, the reply is not parsed here; the whole decrypted text
                    // goes to onSuccess.
                    String resultstr = SE.DO_DECRYPT(resultbyte);
                    callBack.onSuccess(resultstr);
                } catch (Exception e) {
                    e.printStackTrace();
                    // onFail carries no detail, so the cause is visible only in the printed stack
                    // trace.
                    callBack.onFail();
                }
            }
        }).start();
    }

    /**
     * onSuccess receives the full decrypted response body from getTimestamp, not a value extracted
     * from it.
     */
    public interface CallBack {
        void onSuccess(String timestamp);

        void onFail();
    }

    /**
     * Gives a 32-character lowercase hex string: the UUID's 36-character canonical form with its
     * four hyphens removed.
     */
    public static String randomGet() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }

    /**
     * Uses fixed account, limit, interval and real-name values rather than the user token, so it
     * does not depend on a login having happened.
     */
    private static String createGetTimeStampJson(Context context){
        JSONObject timeReport = new JSONObject();
        try {
            timeReport.put("accountId", "0");
            timeReport.put("limitType",0);
            timeReport.put("intervalTs",1);
            timeReport.put("realNameId","0");
            timeReport.put("common",createCommon(context));

        } catch (JSONException e) {
            // On a JSONException the fields put so far are kept, and the partial object's text is
            // still returned.
            e.printStackTrace();
        }
        return timeReport.toString();
    }

    /**
     * Needs a non-null user token, which reportTime checks before calling this. intervalTs carries
     * the countdown time from DurationStatistics.
     */
    private static String creteReportTimeJson(){
        JSONObject timeReport = new JSONObject();
        try {
            timeReport.put("accountId","" + LYSDK.getInstance().getUToken().getUserID());
            timeReport.put("intervalTs",DurationStatistics.getInstance().getCountdownTime());
            timeReport.put("ExtendParamBean","");
            timeReport.put("common",createCommon(LYSDK.getInstance().getContext()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeReport.toString();
    }

    /**
     * context must be non-null because getPackageName is called on it. The client object is nested
     * as a JSON object, not as a string.
     */
    private static JSONObject createCommon(Context context){
        JSONObject common = new JSONObject();
        try {
            common.put("deviceId",GUtils.getDeviceID(context));
            common.put("packageName",context.getPackageName());
            common.put("platform", "ANDROID");
            common.put("client",createClient());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return common;
    }

    private static JSONObject createClient(){
        JSONObject client = new JSONObject();
        try {
            client.put("version", SdkInfo.sdkVersionName);
            client.put("buildNo", SdkInfo.SDK_BUILD_VERSION);
            client.put("os", Config.OS);
            client.put("language", "CHINA");
            client.put("sdkServerType",Config.SDKSERVERTYPE);
            client.put("sdkPackageType","STANDARD");
            client.put("sdkUiType","MAINLAND");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * A non-200 code is only logged, and a reply that is not valid JSON is caught and printed. On
     * 200 the three values read as 0 when absent, because optLong is used.
     */
    private static void parseTimeReport(byte[] contentbyte) {
        String resultstr = SE.DO_DECRYPT(contentbyte);
        Log.d("LYSDK","resultstr =  " + SE.DO_DECRYPT(contentbyte));
        try {
            JSONObject json = new JSONObject(resultstr);
            int code = json.optInt("code");
            if(code == 200){
                JSONObject data = json.optJSONObject("data");
                long curDayDuration = data.optLong("curDayDuration");
                long totalDuration = data.optLong("totalDuration");
                long currentTime = data.optLong("currentTime");
                // The time-limit handler runs only when the user plugin reports a nonzero game
                // limit type; otherwise the parsed values go unused.
                if(LYUser.getInstance().supportGameLimmitType() != 0) {
                    LYRatingSystemConfig.handleTimeLimmitEevent(curDayDuration,totalDuration,currentTime);
                }

            }else{
                Log.d("LYSDK","reportTime fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
