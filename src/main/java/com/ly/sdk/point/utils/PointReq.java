/*
 * Builds one form post to LYProxy.getLYServerUrl() + "/point/report". The JSON body holds the
 * payload under its short name and its dataType. When withPublic is set, it also holds a DasicData
 * built from the context under that object's short name. The whole object is sent as the single
 * form field "data". The post blocks the calling thread, which is why Point runs it on a new
 * thread.
 */
package com.ly.sdk.point.utils;

import android.content.Context;

import com.ly.sdk.log.Log;
import com.ly.sdk.point.entity.DasicData;
import com.ly.sdk.point.entity.JsonParseInterface;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LYProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts an event, with the public behaviour data when asked, to the SDK server's point path.
 */
public class PointReq {
    private final Context context;

    private PointReq(Context context) {
        this.context = context;
    }

    public static PointReq getInstance(Context context) {
        // Each call makes a new object, so nothing is shared between requests.
        return new PointReq(context);
    }

    public String request(JsonParseInterface data, boolean withPublic) {
        try {
            JSONObject body = new JSONObject();
            body.put(data.getShortName(), data.buildJson());
            body.put("dataType", data.getDataType());
            if (withPublic) {
                DasicData dasicData = new DasicData(context);
                body.put(dasicData.getShortName(), dasicData.buildJson());
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", body.toString());
            return LYHttpUtils.httpPost(LYProxy.getLYServerUrl() + "/point/report", params);
        } catch (Exception e) {
            Log.e("LYSDK", "point request failed", e);
            return null;
        }
    }
}
