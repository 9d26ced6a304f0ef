/*
 * Captures device, app, channel and SDK values in the constructor and serializes them into one
 * JSON object for event reporting, labelled "behaviorPublic" with data type "1". All reading
 * happens at construction, and buildJson only copies the fields, so a single instance always
 * reports the same snapshot. parseJson does nothing. cpCustomExt, customerEmail, customerPhone,
 * sdkBuild and subpackageId are never assigned here, so they stay null. org.json drops a key when
 * its value is null, so those keys are absent from the output.
 */
package com.ly.sdk.point.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.ly.sdk.LYSDK;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.SdkInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DasicData implements JsonParseInterface {
    
    /**
     * Section name returned by getShortName().
     */
    private final String _DasicData_Jason_Name = "behaviorPublic";
    //android device id                             
    private JSONObject androidDeviceID;
    private String bundleId;            //application bundle id                  
    private String appVersion;          //app client version                     
    private String channelId;           //app sell channel id                    
    private String cpCustomExt;         //cp user ext info                       
    private String customerEmail;       //user e-mail                                            
    private String customerPhone;       //user mobile phone 
    private String deviceModel;         //user device model(phone name)          
    private boolean isDebug = false;            //wheth app is debug                     
    private boolean isSingleGame = false;       //app is single game                     
    private String networkType;         //user network type                      
    private String operateTime;         //data create time
    private String osVersion;           //android version                        
    /**
     * Never changed in this class, so it is always reported as 1.
     */
    private int platformType = 1;       //1:android;2: ios   
    private int regionVersion = 0;      //0：china 1:outside
    private String sdkVersion;          //sdk version
    private String sdkBuild;
    /**
     * The 6 default never survives construction: the constructor overwrites it with
     * Configuration.orientation, which is 1 for portrait, 2 for landscape or 0 when undefined.
     */
    private int viewOreintation = 6;    //1:portait screen; 2 landscape screen; default(6)-unspecified
    private String sdkUdid;             //sdk device id
    private String userAgent;
    private String subpackageId;
    private String channelSortId;

    @Override
    public String toString() {
        return "DasicData [androidDeviceID=" + androidDeviceID
                + ", bundleId=" + bundleId + ", appVersion=" + appVersion
                + ", channelId=" + channelId + ", cpCustomExt=" + cpCustomExt
                + ", customerEmail=" + customerEmail + ", customerPhone="
                + customerPhone + ", deviceModel=" + deviceModel + ", isDebug="
                + isDebug + ", isSingleGame=" + isSingleGame + ", networkType="
                + networkType + ", operateTime=" + operateTime + ", osVersion="
                + osVersion + ", platformType=" + platformType
                + ", regionVersion=" + regionVersion + ", sdkVersion="
                + sdkVersion + ", sdkBuild=" + sdkBuild + ", viewOreintation="
                + viewOreintation + ", sdkUdid=" + sdkUdid + ", userAgent="
                + userAgent + ", subpackageId=" + subpackageId
                + ", channelSortId=" + channelSortId + "]";
    }

    public DasicData(Context ctx) {
        // Built first and embedded as a nested JSON object under "androidDeviceId".
        androidDeviceID = (new AndroidDeviceId(ctx)).buildJson();
        bundleId = ctx.getPackageName();
        // A null package name becomes "".
        if (bundleId == null || bundleId.equals("")) {
            bundleId = "";
        }
        
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            // versionName can be null, in which case the "appVersion" key is left out of the JSON.
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        
        // Concatenating with "" turns the channel value into text, whatever its type.
        channelId = LYSDK.getInstance().getCurrChannelself()+"";
        
        deviceModel = GUtils.getPhoneMod(ctx);
        // Only an empty result from GUtils falls back to Build.MODEL; a null result skips this
        // step and becomes "" in the next check.
        if ("".equals(deviceModel)) {
            deviceModel = Build.MODEL;
        }
        if (deviceModel == null || "".equals(deviceModel)) {
            deviceModel = "";
        }   
        
        networkType = GUtils.getNetworkTypeName(ctx);
        // Only null becomes "unknown"; an empty string is kept as is.
        if (networkType == null ) {
            networkType = "unknown";
        }
        
        Date d = new Date();
        // HH is the 0-23 hour, so a time just after midnight prints as 00:05:00. Default locale
        // and time zone apply.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        operateTime = dateFormat.format(d);
        
        // For example "Android_13" on a device whose release string is 13.
        osVersion = "Android_" + Build.VERSION.RELEASE;
        sdkVersion = SdkInfo.sdkVersionName;
        
        
        Configuration mConfiguration = ctx.getResources().getConfiguration(); //获取设置的配置信息
        viewOreintation = mConfiguration.orientation; //获取屏幕方向
        
        sdkUdid = GUtils.getDeviceID(ctx);
        userAgent = GUtils.getWebViewUA(ctx);
        
        // Read from the SDK parameters; a missing value becomes "" so the key is still written.
        channelSortId = LYSDK.getInstance().getSDKParams().getString("channelSortId");

        if (channelSortId == null) {
            channelSortId = "";
        }
    }
    

    @Override
    public JSONObject buildJson() {
        // Any JSONException discards the whole object and returns null, so callers must handle
        // null rather than a partial result.
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("androidDeviceId", androidDeviceID);
            obj.put("applicationId",  bundleId);
            obj.put("appVersion", appVersion);
            obj.put("channelId", channelId);
            obj.put("cpCustomExt", cpCustomExt);
            obj.put("customerEmail", customerEmail);
            obj.put("customerPhone", customerPhone);
            obj.put("deviceModel", deviceModel);
            obj.put("isDebug", isDebug);
            obj.put("isSingleGame", isSingleGame);
            obj.put("subpackageId", subpackageId);
            obj.put("networkType", networkType);
            obj.put("osVersion", osVersion);
            obj.put("platformType", platformType);
            obj.put("regionVersion", regionVersion);
            obj.put("sdkVersion", sdkVersion);
            obj.put("sdkBuild", sdkBuild);
            obj.put("viewOreintation", viewOreintation);
            obj.put("sdkUdid", sdkUdid );
            obj.put("userAgent", userAgent);
            obj.put("channelSortId", channelSortId);
        } catch (JSONException e) {
            obj = null;
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void parseJson(JSONObject obj) {
    }

    @Override
    public String getShortName() {
        return _DasicData_Jason_Name;
    }
    
    @Override
    public String getDataType() {
        // Fixed type code paired with getShortName() for this payload.
        return "1";
    }


}
