/*
 * Caches device and app identifiers for analytics events behind one lazily created instance. The
 * identifier getters read a private SharedPreferences file first. They ask the PointDataProxy,
 * registered through setPointDataProxy, only when the stored value is empty, and they persist
 * whatever it returns. A separate static in-memory map serves keyed lookups through
 * getValueByCache and fills missing entries from the proxy, the build, the package manager or
 * fixed strings. clearValue and setAdExtendId blank entries so they are resolved again, and IMEI
 * and IMSI on the map path are also memoized in static fields for the life of the process.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.util.HashMap;

public class SDKInfoCache {
    private static final String TAG = "Point";
    public String SDK_BUILD_VERSION;

    /**
     * Name of the private preferences file that holds every persisted identifier; the constants
     * below are keys inside it. Renaming any of them leaves values already stored on devices
     * unread, so the getters would fetch and store new ones.
     */
    private static String SP_NAME = "BASE_DATA_SP";
    private static String SP_IMEI = "BASE_DATA_IMEI";
    private static String SP_ANDROIDID = "BASE_DATA_ANDROIDID";
    private static String SP_IMSI = "BASE_DATA_IMSI";
    private static String SP_FIRSTUUID = "BASE_DATA_FIRSTUUID";
    private static String SP_LOCALUUID = "BASE_DATA_LOCALUUID";
    private static String SP_PHONEMOD = "BASE_DATA_PHONEMOD";
    private static String SP_WEBVIEWUA = "BASE_DATA_WEBVIEWUA";
    private static String SP_OAID = "BASE_DATA_OAID";
    private static String SP_SESSIONID = "BASE_DATA_SESSIONID";
    /**
     * Static and shared by every caller, keyed by event field names. A null or empty value counts
     * as unresolved, so getValueByCache computes it again.
     */
    private static HashMap<String, String> cacheMap = new HashMap<String, String>();

    /**
     * Keys of the map returned by getMSADeviceId.
     */
    public static final String OAID = "MSA_OAID";
    public static final String VAID = "MSA_VAID";
    public static final String AAID = "MSA_AAID";
    /**
     * Read by the "ad_extend_id" case of getValueByCache; it stays null until setAdExtendId is
     * called.
     */
    private static String adExtendId;

    public String sdkVersion;

    private static SDKInfoCache instance;

    private SDKInfoCache() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SDKInfoCache getInstance() {
        if (instance == null) {
            instance = new SDKInfoCache();
        }
        return instance;
    }

    private PointDataProxy pointDataProxy;

    /**
     * Holds the three MSA identifiers; it is empty until initDeviceIdentity runs.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Returns the field itself, so changes made by the caller are visible here too.
     */
    public HashMap<String, String> getMSADeviceId() {
        return map;
    }

    /**
     * Each call overwrites all three entries, and null arguments are stored as null.
     */
    public void initDeviceIdentity(String aaid, String oaid, String vaid) {
        map.put(OAID, oaid);
        map.put(VAID, vaid);
        map.put(AAID, aaid);
    }

    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }

    /**
     * Until this is set, the preference-backed getters return only what is already stored, or "",
     * and getImeiFromCache and getImsiFromCache return null.
     */
    public void setPointDataProxy(PointDataProxy pointDataProxy) {
        this.pointDataProxy = pointDataProxy;
    }

    /**
     * The first non-empty value is kept in SharedPreferences and returned on every later call,
     * across restarts too. An empty result is also written but is fetched again next time. apply()
     * writes asynchronously. Before setPointDataProxy the stored value, or "", is returned, as by
     * the other stored-value getters.
     */
    public String getCurrentImei(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getCurrentImei");
        }
        //不允许更改imei
        String imei = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_IMEI, "");
        if (TextUtils.isEmpty(imei) && pointDataProxy != null) {
            imei = pointDataProxy.getCurrentImei(context);
            // putString with null removes the key, so a null from the proxy leaves nothing stored
            // and is fetched again on the next call.
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_IMEI, imei).apply();
        }
        return imei;
    }

    /**
     * Same pattern as getCurrentImei. The "oaid" case in getValueByCache instead asks the proxy
     * directly and never reads this stored value.
     */
    public String getOaid(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getOaid");
        }
        //不允许更改oaid
        String oaid = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_OAID, "");
        if (TextUtils.isEmpty(oaid) && pointDataProxy != null) {
            oaid = pointDataProxy.getOaid(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_OAID, oaid).apply();
        }
        return oaid;
    }

    //不允许更改android_id
    public String getAndroidId(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getAndroidId");
        }
        String androidId = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_ANDROIDID, "");
        if (TextUtils.isEmpty(androidId) && pointDataProxy != null) {
            androidId = pointDataProxy.getAndroidId(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_ANDROIDID, androidId).apply();
        }
        return androidId;
    }

    /**
     * The value persisted here is separate from the static imsi memo used by getValueByCache, so
     * the two paths can return different values.
     */
    public String getIMSI(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getIMSI");
        }
        //不允许更改imsi
        String imsi = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_IMSI, "");
        if (TextUtils.isEmpty(imsi) && pointDataProxy != null) {
            imsi = pointDataProxy.getIMSI(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_IMSI, imsi).apply();
        }
        return imsi;
    }

    //不允许更改uuid
    public String getLocalUUID(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getLocalUUID");
        }
        String localUuid = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_LOCALUUID, "");
        if (TextUtils.isEmpty(localUuid) && pointDataProxy != null) {
            localUuid = pointDataProxy.getLocalUUID(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_LOCALUUID, localUuid).apply();
        }
        return localUuid;
    }

    //不允许更改phoneMod
    public String getPhoneMod(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getPhoneMod");
        }
        String phoneMode = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_PHONEMOD, "");
        if (TextUtils.isEmpty(phoneMode) && pointDataProxy != null) {
            phoneMode = pointDataProxy.getPhoneMod(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_PHONEMOD, phoneMode).apply();
        }
        return phoneMode;
    }

    //不允许更改webviewUA
    public String getWebViewUA(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getWebViewUA");
        }
        String webviewUa = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_WEBVIEWUA, "");
        if (TextUtils.isEmpty(webviewUa) && pointDataProxy != null) {
            webviewUa = pointDataProxy.getWebViewUA(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_WEBVIEWUA, webviewUa).apply();
        }
        return webviewUa;
    }

    //不允许更改sessionId
    public String getSessionId(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getWebViewUA");
        }
        String sessionId = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_SESSIONID, "");
        if (TextUtils.isEmpty(sessionId) && pointDataProxy != null) {
            sessionId = pointDataProxy.getSessionId(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_SESSIONID, sessionId).apply();
        }
        return sessionId;
    }


    /**
     * Copies every entry and overwrites existing keys. String.valueOf turns a null value into the
     * text "null", which is not empty and so is never resolved again. For example, {"channel_id":
     * 12} stores "12".
     */
    public void addDataToCache(HashMap<String, Object> map) {
        for (String key : map.keySet()) {
            Object obj = map.get(key);
            cacheMap.put(key, String.valueOf(obj));
        }
    }

    /**
     * Returns the cached string or computes it for the known keys. For "app_build" with
     * versionCode 57 it returns "57" and caches it. An unknown key leaves data null, so null is
     * returned and the switch runs again on every call.
     */
    public String getValueByCache(Context context, String key) {
        String data = cacheMap.get(key);
        if (TextUtils.isEmpty(data)) {
            // Resolve a missing value and keep it in the cache
            switch (key) {
                case "sdk_version":
                    data = pointDataProxy.getSdkVersion(context);
                    break;
                case "sdk_build":
                    data = pointDataProxy.getSdkBuild(context);
                    break;
                case "app_version":
                    data = getVersionName(context);
                    break;
                case "app_build":
                    data = getVersionCode(context) + "";
                    break;
                case "os_version":
                    data = Build.VERSION.RELEASE;
                    break;
                case "is_simulator":
                    // Always reported as "0"; the device is not inspected.
                    data = "0";
                    break;
                case "platform_type":
                    data = "Android";
                    break;
                case "oaid":
                    data = pointDataProxy.getOaid(context);
                    break;
                case "ad_extend_id":
                    // An unset extend id becomes "". Since "" counts as empty, this key is
                    // recomputed on each lookup until setAdExtendId gives it a value.
                    data = TextUtils.isEmpty(getAdExtendId()) ? "" : getAdExtendId();
                    break;
                case "sdk_analysis_version":
                    data = "3.0.0_2.0.7";
                    break;
                case "sdk_analysis_build":
                    data = "202402261452";
                    break;
                case "device_model":
                    // BRAND "acme" and MODEL "X1" give "acme_X1".
                    data = Build.BRAND + "_" + Build.MODEL;
                    break;
                case "app_instance_id":
                    data = Point.getGoogleAppInstanceId(context);
                    break;
                case "appsflyer_id":
                    data = Point.getAFId(context);
                    break;
                case "ad_id":
                    data = Point.getGoogleADID(context);
                    break;
                case "channel_id":
                    data = pointDataProxy.getChannelId(context);
                    break;
                case "sdk_server_type":
                    data = pointDataProxy.getSdkServerType(context);
                    break;
                case "sdk_package_type":
                    data = pointDataProxy.getPackageType(context);
                    break;
                case "sdk_ui_type":
                    data = pointDataProxy.getSdkUiType(context);
                    break;
                case "channel_sort_id":
                    data = pointDataProxy.getChannelSortId(context);
                    break;
                case "user_agent":
                    data = pointDataProxy.getWebViewUA(context);
                    break;
                case "idfa":
                    data = "";
                    break;
                case "idfv":
                    data = "";
                    break;
                case "subpackage_id":
                    data = pointDataProxy.getSubpackageId(context);
                    break;
                case "package_name":
                    data = context.getPackageName();
                    break;
                case "session_id":
                    data = pointDataProxy.getSessionId(context);
                    break;
                case "channel_account_id":
                    data = pointDataProxy.getChannelAccountId(context);
                    break;
                case "account_id":
                    data = pointDataProxy.getAccountId(context);
                    break;
                case "imei":
                    // Goes through the process-lifetime memo, not the preference-backed
                    // getCurrentImei, so no stored value is read or written here.
                    data = getImeiFromCache(context);
                    break;
                case "android_id":
                    data = pointDataProxy.getAndroidId(context);
                    break;
                case "imsi":
                    data = getImsiFromCache(context);
                    break;
                case "uuid":
                    data = pointDataProxy.getLocalUUID(context);
                    break;
                case "account_num":
                    data = pointDataProxy.getAccountNum(context);
                    break;
                case "phone":
                    data = pointDataProxy.getPhone(context);
                    break;
            }
            // Stores the result even when it is null or empty. Such entries stay unresolved and
            // are computed again next time.
            cacheMap.put(key, data);
        }
        return data;
    }

    /**
     * Stores null rather than removing the key; either way the next getValueByCache call
     * recomputes it. Being static, it can be called before getInstance.
     */
    public static void clearValue(String key) {
        Log.e(TAG, "clearValue == " + key);
        cacheMap.put(key, null);
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return versionCode;
    }

    /**
     * Returns "" when the lookup fails; the versionName itself may also be null.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return version;
    }

    public static String getAdExtendId() {
        return adExtendId;
    }

    /**
     * Blanks a non-empty cached entry so the next lookup reads the new field. With "a1" cached,
     * setAdExtendId("b2") sets the entry to "", and the next getValueByCache("ad_extend_id")
     * returns "b2" and caches it.
     */
    public static void setAdExtendId(String adExtendId) {
        String data = cacheMap.get("ad_extend_id");
        if (!TextUtils.isEmpty(data)) {
            cacheMap.put("ad_extend_id","");
        }
        SDKInfoCache.adExtendId = adExtendId;
    }

    /**
     * The "notset" sentinel separates never fetched from fetched. If the proxy returns null, the
     * memo becomes null and is never fetched again in this process.
     */
    private static String imei = "notset";

    private String getImeiFromCache(Context context) {
        // Returns early without touching the memo, so a call made after setPointDataProxy still
        // fetches the value.
        if (pointDataProxy == null) {
            return null;
        }
        if ("notset".equals(imei)) {
            imei = pointDataProxy.getCurrentImei(context);
        }
        return imei;
    }

    private static String imsi = "notset";

    /**
     * Mirrors getImeiFromCache with its own static memo and the same "notset" sentinel.
     */
    private String getImsiFromCache(Context context) {
        if (pointDataProxy == null) {
            return null;
        }
        if ("notset".equals(imsi)) {
            imsi = pointDataProxy.getIMSI(context);
        }
        return imsi;
    }

}
