/*
 * Builds the common property set for ThinkingData events from values in SDKInfoCache, looked up
 * with the context held in Point.mContext. Each listed key is copied only when its cached value is
 * non-empty, except subpackage_id, which is also written when it is an empty string. The parse and
 * name methods of JsonParseInterface do nothing here or return null.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingData implements JsonParseInterface {

    /**
     * Returns a new object on every call, so the caller can add keys without touching other
     * events. A JSONException stops filling at that key and returns the partial object.
     */
    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        Context context = Point.mContext;

        try {
            addKeyToJson(context, jsonObject, "session_id");
            addKeyToJson(context, jsonObject, "channel_sort_id");
            addKeyToJson(context, jsonObject, "package_name");
            addKeyToJson(context, jsonObject, "subpackage_id");
            addKeyToJson(context, jsonObject, "ad_extend_id");
            addKeyToJson(context, jsonObject, "idfa");
            addKeyToJson(context, jsonObject, "idfv");
            addKeyToJson(context, jsonObject, "imei");

            addKeyToJson(context, jsonObject, "oaid");

            addKeyToJson(context, jsonObject, "android_id");
            addKeyToJson(context, jsonObject, "imsi");
            addKeyToJson(context, jsonObject, "uuid");
            addKeyToJson(context, jsonObject, "channel_id");
            addKeyToJson(context, jsonObject, "ad_id");
            addKeyToJson(context, jsonObject, "app_instance_id");
            addKeyToJson(context, jsonObject, "appsflyer_id");
            addKeyToJson(context, jsonObject, "sdk_server_type");
            addKeyToJson(context, jsonObject, "sdk_package_type");
            addKeyToJson(context, jsonObject, "sdk_ui_type");
            addKeyToJson(context, jsonObject, "sdk_version");
            addKeyToJson(context, jsonObject, "sdk_build");
            addKeyToJson(context, jsonObject, "app_version");
            addKeyToJson(context, jsonObject, "app_build");
            addKeyToJson(context, jsonObject, "os_version");
            // app_version is listed a second time; that put writes the same cached value again.
            addKeyToJson(context, jsonObject, "app_version");
            addKeyToJson(context, jsonObject, "platform_type");
            addKeyToJson(context, jsonObject, "device_model");
            addKeyToJson(context, jsonObject, "user_agent");
            addKeyToJson(context, jsonObject, "account_id");
            addKeyToJson(context, jsonObject, "account_num");
            addKeyToJson(context, jsonObject, "channel_account_id");
            addKeyToJson(context, jsonObject, "phone");//账号绑定的手机号
            addKeyToJson(context, jsonObject, "server_id");
            addKeyToJson(context, jsonObject, "server_name");
            addKeyToJson(context, jsonObject, "role_id");
            addKeyToJson(context, jsonObject, "role_name");
            addKeyToJson(context, jsonObject, "is_simulator");
            addKeyToJson(context, jsonObject, "sdk_analysis_version");
            addKeyToJson(context, jsonObject, "sdk_analysis_build");
        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }

        return jsonObject;
    }

    /**
     * Reads the key from SDKInfoCache and copies it only when it is non-empty, so keys without a
     * value are absent rather than set to "".
     */
    private void addKeyToJson(Context context, JSONObject jsonObject, String key) throws JSONException {
        String value = SDKInfoCache.getInstance().getValueByCache(context, key);
        if(!TextUtils.isEmpty(value)){
            jsonObject.put(key, value);
        }

        //subpackage_id 即使为空也写入
        if("subpackage_id".equals(key)) {
            // An empty string is stored as ""; a null value makes JSONObject.put remove the key,
            // so it is absent in that case.
            jsonObject.put(key, value);
        }
    }

    public void parseJson(JSONObject jsonObject) {

    }

    public String getShortName() {
        return null;
    }

    public String getDataType() {
        return null;
    }
}
