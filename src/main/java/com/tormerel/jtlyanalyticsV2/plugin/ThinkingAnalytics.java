/*
 * Sends game analytics events to the ThinkingData SDK through a single lazily created instance.
 * init reads an app id and server URL, creates the SDK, logs out and identifies the device by the
 * locally cached UUID. doCustomizeEvent applies rules per event name: login on enter_game, a
 * retained-day count on open_game, and money scaling on checkout events. It then merges the
 * caller's map over properties that ThinkingData builds from SDKInfoCache, tracks the event, and
 * afterwards clears cached account or role values. The SDK reference is static and null until init
 * succeeds, so each sending path checks it first.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.TDFirstEvent;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalytics extends AbsAnalytics {

    /**
     * Holder idiom: INTSANCE is created when getInstance first touches this class, and JVM class
     * initialization makes it happen once.
     */
    private static class ThinkInstance {
        static final ThinkingAnalytics INTSANCE = new ThinkingAnalytics();
    }

    /**
     * Caches the enable lookup: 0 means not read yet, 1 enabled, 2 disabled, so the config is read
     * at most once per instance.
     */
    private int paramsEnableStyle = 0;
    private ThinkingAnalytics(){

    }
    private static final String THINGKING_PARAMS = "TA_APP_ID";
    private static final String THINGKING_SERVER_URL = "TA_SERVER_URL";
    private static final String THINKINGANALYTICS = "THINKINGANALYTICS_ENABLE_CONFIG";

    private static String THINKING_DEV_APPID;
    public static String THINKING_SERVER_URL;
    private static ThinkingAnalyticsSDK thinkingAnalyticsSDK;
    private JSONObject cacheJsonObject;

    /**
     * Reports support only when AssetsUtil.getClass resolves the SDK class name to a non-null
     * class.
     */
    @Override
    public boolean isSupport() {
        String className = "cn.thinkingdata.analytics.ThinkingAnalyticsSDK";
        Class sdkClass = AssetsUtil.getClass(className);
        return sdkClass != null;
    }

    /**
     * Returns the cached result of the THINKINGANALYTICS_ENABLE_CONFIG lookup, true when
     * getConfigParamsEnable reported true.
     */
    @Override
    public boolean isTurnoff(Context context) {
        return getCurrentConfigParamsEnable(context);
    }

    protected boolean getCurrentConfigParamsEnable(Context context) {
        // Only the first call reads the config; later changes to it are not seen.
        if (paramsEnableStyle == 0) {
            boolean isCurrentConfigParamsEnable = getConfigParamsEnable(context,THINKINGANALYTICS);
            paramsEnableStyle = isCurrentConfigParamsEnable ?1:2;
        }
        return paramsEnableStyle == 1;
    }

    @Override
    public String getAnalyticsPluginName() {
        return "ThinkingAnalytics";
    }

    @Override
    protected String getSimpleName() {
        return "ThinkingAnalytics";
    }

    /**
     * Stores both values in the static fields that init passes to TDConfig, and returns true when
     * either is empty, meaning init must stop.
     */
    private boolean getParams(Context mContext) {
        THINKING_DEV_APPID = getParams(mContext, THINGKING_PARAMS);
        THINKING_SERVER_URL = getParams(mContext, THINGKING_SERVER_URL);

        return TextUtils.isEmpty(THINKING_DEV_APPID )||TextUtils.isEmpty(THINKING_SERVER_URL);
    }

    public static ThinkingAnalytics getInstance() {
        return ThinkInstance.INTSANCE;
    }

    @Override
    public void init(final Context context) {
        // Runs in order: enable check, parameter check, SDK creation, then logout and identify;
        // any early return leaves thinkingAnalyticsSDK null.
        if(!isEnable(context)){
            Log.i("egmc","isEnable(context)：false = ThinkingData is not enable ");
            return;
        }

        // 缺少 app id 或 server url 时不初始化
        if (this.getParams(context)){
            return;
        }

        String packageStr = context.getPackageName();

        TDConfig config = TDConfig.getInstance(context, THINKING_DEV_APPID, THINKING_SERVER_URL, packageStr);

        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(config);

        //先登出，再用本地 UUID 标识
        thinkingAnalyticsSDK.logout();

        // The same local UUID is later used as the first-check id for the activate event, so
        // identity and first-event dedup share one key.
        String localuuid = SDKInfoCache.getInstance().getLocalUUID(context);
        thinkingAnalyticsSDK.identify(localuuid);

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void loginPoint(Context context, String userId) {

    }

    @Override
    public void registPoint(Context context, String registType) {
    }

    @Override
    public void preOrder(Context context, HashMap<String, Object> data) {

    }

    @Override
    public void payPoint(Context context, HashMap<String, Object> data) {

    }

    @Override
    public void doPointRole(Context context, String roleUpdateAction, HashMap<String, Object> roleData) {

    }

    @Override
    public void doCustomizeEvent(Context context, String actionType, HashMap<String, Object> payMap) {
        // activate goes out as a first event keyed by the local UUID; every other name is tracked
        // normally without a check id.
        if (actionType.equalsIgnoreCase("activate")) {
            String firstCheckId = SDKInfoCache.getInstance().getLocalUUID(context);
            this.doCustomizeEvent(context,actionType,true,firstCheckId,payMap);
        }else {
            this.doCustomizeEvent(context,actionType,false,null,payMap);
        }
    }

    public void doCustomizeEvent(Context context, String actionType, boolean firstTrack, String checkID, HashMap<String, Object> payMap) {

        // Works on a copy so that retained_day and charging_money are added or replaced without
        // changing the caller's map.
        HashMap<String, Object> map = new HashMap(payMap);

        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData doCustomizeEvent eventName = " + actionType + " hashMap = " + map);
        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData doCustomizeEvent" + !isEnable(context));
        if(!isEnable(context)){
            com.tormerel.jtlyanalyticsV2.utils.Log.i("egmc","isEnable(context)：false = ThinkingData is not enable ");
            return;
        }


        if (actionType.equals("enter_game")) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK login");

            // Login uses the cached role_id, so role data must be cached before enter_game
            // arrives. Without the SDK (init returned early) there is no login.
            if (thinkingAnalyticsSDK != null) {
                // Uses the role_id cached at this moment; if none is cached, the SDK gets whatever
                // getValueByCache returns for a missing key.
                thinkingAnalyticsSDK.login(SDKInfoCache.getInstance().getValueByCache(context, "role_id"));
            }
        } else if (actionType.equals("sdk_login") || actionType.equals("sdk_register")) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK sdk_login");

            // Runs before the event JSON is built at the line below, so the sdk_login or
            // sdk_register event itself carries no earlier account values unless the caller's map
            // supplies them.
            resetLoginData();
        } else if (actionType.equals("open_game")) {
            // The first open_game stores today's local midnight; later opens keep that first
            // value.
            long thisActiveTimestamp = this.getActiveTimestamp(context);
            if (0 == thisActiveTimestamp) {   //首次激活
                this.setActiveTimestamp(context);
            }

            long firstActiveTimestamp = this.getActiveTimestamp(context);
            // If the stored value still reads as zero, open_game returns here without being
            // tracked.
            if (firstActiveTimestamp == 0L) {
                return;
            } else {
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Whole days between the first activation midnight and today's midnight, e.g.
                // activated on day 1 and opened on day 4 gives 3 × 86400000 / 86400000 = 3;
                // opening on the activation day gives 0.
                int retainedDay = (int)((calendar.getTimeInMillis() - firstActiveTimestamp) / 86400000L);
                map.put("retained_day", retainedDay);
            }
        }else if (actionType.equals("sdk_initiated_checkout")||actionType.equals("sdk_initiated_success")){
            // Replaces the caller's charging_money with handleMoney's result, e.g. 650 becomes
            // 6.5; a missing or null value becomes 0.
            map.put("charging_money", this.handleMoney(map));
        }

        // Built for this event from what SDKInfoCache holds now, the role of earlier events
        // among it, so that one event's own keys do not go out with later events.
        JSONObject jsonObject = new ThinkingData().buildJson();

        try {
            // Caller keys overwrite cached properties of the same name; a JSONException stops the
            // copy and the partly filled object is still sent.
            for (String s : map.keySet()) {
                Object o = map.get(s);
                jsonObject.put(s, o);
            }
        } catch (JSONException e) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "e.printStackTrace ", e);
        }

        if (DebugHelper.getInstance().isDebugOn()) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData = " + jsonObject.toString());
        }


        // Checked after the JSON is built, so without the SDK the event is only logged and never
        // sent.
        if(thinkingAnalyticsSDK == null) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
            return;
        }
        if (firstTrack) {

            // TDFirstEvent lets the SDK treat this as a first-time event; without a check id the
            // SDK applies its own default.
            TDFirstEvent tdFirstEvent = new TDFirstEvent(actionType,jsonObject);

            if (!TextUtils.isEmpty(checkID)) {
                tdFirstEvent.setFirstCheckId(checkID);
            }

            thinkingAnalyticsSDK.track(tdFirstEvent);
        }else {
            thinkingAnalyticsSDK.track(actionType,jsonObject);
        }

        //切换角色后，登出并清除缓存中的server_id、role_id、role_name
        if (actionType.equals("switch_roles")){
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK switch_roles");

            // Logout and clearing run after track, so the switch_roles event still carries the old
            // role's properties.
            thinkingAnalyticsSDK.logout();
            clearCacheRoleData();
        } else if (actionType.equals("sdk_account_logout")){
            // Clears account and role values but, unlike switch_roles, does not call logout on the
            // SDK.
            clearCacheWhenSwitchRole();
        }
    }

    /**
     * Builds the property JSON once and reuses it until one of the clear methods sets
     * cacheJsonObject back to null.
     */
    private JSONObject getDataJson() {
        if(cacheJsonObject == null) {
            ThinkingData thinkingData = new ThinkingData();
            cacheJsonObject = thinkingData.buildJson();
        }
        return cacheJsonObject;
    }

    /**
     * Clears only account-level values; server and role values stay cached.
     */
    private void resetLoginData() {
        cacheJsonObject =null;
        SDKInfoCache.getInstance().clearValue("account_id");
        SDKInfoCache.getInstance().clearValue("account_num");
        SDKInfoCache.getInstance().clearValue("channel_account_id");
        SDKInfoCache.getInstance().clearValue("phone");
    }

    /**
     * Clears account and role values together.
     */
    private void clearCacheWhenSwitchRole() {
        cacheJsonObject =null;
        SDKInfoCache.getInstance().clearValue("account_id");
        SDKInfoCache.getInstance().clearValue("account_num");
        SDKInfoCache.getInstance().clearValue("channel_account_id");
        SDKInfoCache.getInstance().clearValue("phone");
        SDKInfoCache.getInstance().clearValue("server_id");
        SDKInfoCache.getInstance().clearValue("role_id");
        SDKInfoCache.getInstance().clearValue("role_name");
    }

    /**
     * Clears only role-level values, so the account stays attached to later events.
     */
    private void clearCacheRoleData(){
        cacheJsonObject = null;
        SDKInfoCache.getInstance().clearValue("server_id");
        SDKInfoCache.getInstance().clearValue("role_id");
        SDKInfoCache.getInstance().clearValue("role_name");
    }



    /**
     * Uses a freshly built JSON rather than the cache, and every value is sent as its string form,
     * so null becomes "null". Nothing is sent when init returned early without the SDK.
     */
    public void doPropertiesEvent(Context context, PropertiesType pType, HashMap<String, Object> hashMap) {
        if(!isEnable(context)){
            Log.i("egmc","isEnable(context)：false = ThinkingData is not enable ");
            return;
        }
        if(thinkingAnalyticsSDK == null) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
            return;
        }

        JSONObject jsonObject = new ThinkingData().buildJson();
        try {
            for (String s : hashMap.keySet()) {
                jsonObject.put(s, "" + hashMap.get(s));
            }
        } catch (JSONException e) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "e.printStackTrace ", e);
        }

        // A pType not matched by these cases sends nothing.
        switch (pType) {
            case user_add:
                thinkingAnalyticsSDK.user_add(jsonObject);
                break;
            case user_set:
                thinkingAnalyticsSDK.user_set(jsonObject);
                break;
            case user_setOnce:
                thinkingAnalyticsSDK.user_setOnce(jsonObject);
                break;
        }
    }

    /**
     * 记录激活日期
     * @param context
     */
    public void setActiveTimestamp(Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timestamp = calendar.getTimeInMillis();

        SharedPreferences sp = context.getSharedPreferences("ADID", context.MODE_PRIVATE);
        //获取编辑器
        SharedPreferences.Editor edit = sp.edit();
        // apply writes to disk in the background but updates the in-memory preferences at once,
        // which lets the read that follows in doCustomizeEvent see the new value.
        edit.putLong("Timestamp", timestamp).apply();
    }

    public long getActiveTimestamp(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("ADID", context.MODE_PRIVATE);
        // 0 when never set, which doCustomizeEvent treats as not yet activated.
        long timestamp = sharedPreferences.getLong("Timestamp", 0l);
        return timestamp;
    }
    /**
     *处理 金额大小
     * @param map
     * @return
     */
    public double handleMoney(HashMap map){
        // The value is in hundredths: an Integer or the string "650" both parse to 650 and give
        // 6.5. A non-integer string such as "6.5" makes parseInt throw NumberFormatException,
        // which is not caught here.
        if(!map.containsKey("charging_money")){
            return 0;
        }

        Object moneyValue = map.get("charging_money");
        if(moneyValue == null){
            return 0;
        }

        int value = Integer.parseInt(String.valueOf(moneyValue));
        return (double) value / 100;
    }

    /**
     * @param timestamp 跟服务器端同步的时间戳
     */
    public void calibrateTime(long timestamp) {
        // calibrateTime is static on the SDK class, but it is applied here only after init has
        // created the instance.
        if(thinkingAnalyticsSDK == null){
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
            return;
        }

        ThinkingAnalyticsSDK.calibrateTime(timestamp);
        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK calibrateTime to " + timestamp);

    }

}
