/*
 * Loads the developer properties file from assets into an SDKParams object and copies selected ad
 * settings from it into public static fields that the ad classes read. getSDKParams has to run
 * before those classes use the fields; until then each id field holds its empty default.
 */
package com.soldetix.supersdk;

import android.content.Context;

import com.ly.sdk.SDKParams;
import com.ly.sdk.SDKTools;

import java.util.Map;

/**
 * 广告参数读取
 */
public class ParamsTools {

    public static String APP_ID = "";

    public static String BANNER_POS_ID = "";
    public static String INTERSTITIAL_POS_ID = "";
    public static String SPLASH_POS_ID = "";//开屏广告代码位
    public static String LAND_SPLASH_POS_ID = "";
    public static String REWARD_VIDEO_POS_ID = "";
    public static String NATIVE_TEMPLET_POS_ID = "";
    public static String NATIVE_TEMPLET_1080_1060_ID = "";
    public static String NATIVE_TEMPLET_225_150_ID = "";
    public static String NATIVE_TEMPLET_1280_720_ID = "";
    public static String NATIVE_TEMPLET_1080_607_ID = "";

    public static int SPLASH_TIME = 3;//开屏广告延时时间
    public static int BANNER_AD_TIME = 15;//banner广告切换时间


    public static String TITLE = "标题：广告";
    public static String DESC = "描述：欢迎使用";

    public static SDKParams getSDKParams(Context context) {
        // The map comes only from the asset file named here, so a key must appear in that file to
        // be picked up by parseSDKParams.
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, "ly_developer_config.properties");
        SDKParams sdkparams = new SDKParams(configs);
        parseSDKParams(sdkparams);
        return sdkparams;
    }


    /**
     * 开发者根据需求解析需要使用的数据
     */
    private static void parseSDKParams(SDKParams params) {
        // Each field is overwritten with the value under its key; the keys are fixed strings, so
        // renaming one in the properties file needs the matching change here.
        APP_ID = params.getString("HUAWEI_AD_APPID");

        BANNER_POS_ID = params.getString("HUAWEI_AD_BANNER_POS_ID");
        INTERSTITIAL_POS_ID = params.getString("HUAWEI_AD_INTERSTITIAL_POS_ID");
        SPLASH_POS_ID = params.getString("HUAWEI_AD_SPLASH_POS_ID");
        REWARD_VIDEO_POS_ID = params.getString("HUAWEI_AD_REWARD_VIDEO_POS_ID");
        NATIVE_TEMPLET_POS_ID = params.getString("HUAWEI_AD_NATIVE_TEMPLET");
        NATIVE_TEMPLET_1080_1060_ID = params.getString("HUAWEI_AD_NATIVE_TEMPLET_1080_1060_ID");
        NATIVE_TEMPLET_225_150_ID = params.getString("HUAWEI_AD_NATIVE_TEMPLET_225_150_ID");
        NATIVE_TEMPLET_1280_720_ID = params.getString("HUAWEI_AD_NATIVE_TEMPLET_1280_720_ID");
        NATIVE_TEMPLET_1080_607_ID = params.getString("HUAWEI_NATIVE_TEMPLET_1080_607_ID");
    }

}
