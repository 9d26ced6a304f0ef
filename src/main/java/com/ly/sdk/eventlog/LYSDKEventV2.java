/*
 * Holds the SDK's own analytics switches plus event-name and parameter-key constants, and sends
 * SDK lifecycle and payment events to Point. Most senders build a param map and go through
 * sdkEvent, which drops the event when closeLYSDKEvent is set or the user has not agreed to the
 * protocol. The two payment senders check only closeLYSDKEvent and call Point directly. GameEvent
 * also reads the static flags to decide whether game events are uploaded, and the
 * StatisticsInterface methods have empty bodies.
 */
package com.ly.sdk.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;
import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class LYSDKEventV2 implements StatisticsInterface {
    /**
     * GameEvent uploads only while this or closeLYSDKEvent is true; sdkEvent here does not read
     * it.
     */
    public static boolean init = false;
    /**
     * When true, sdkEvent and both payment senders return without sending anything.
     */
    public static boolean closeLYSDKEvent = false;

    public static String activate="activate";//激活
    /**
     * Once true, later sdkEventActivate calls are skipped.
     */
    public static boolean callActivate = false;//是否已上报激活
    public static String sdk_activate="sdk_activate";
    public static String sdk_login_start="sdk_login_start";//开始登录
    public static String generic_enum = "generic_enum";
    public static String sdk_login="sdk_login";//登录成功
    public static String account_id="account_id";//用户属性
    public static String account_num="account_num";
    public static String channel_account_id="channel_account_id";
    public static String phone="phone";
    public static String sdk_logout="sdk_account_logout";//登出
    public static String sdk_login_fail="sdk_login_fail";//登录失败
    public static String error_code="error_code";//错误码
    public static String error_message="error_message";//错误信息


    public static String sdk_initiated_checkout = "sdk_initiated_checkout";// 支付--发起充值
    //sdk_initiated_checkout事件字段
    public static String charging_money = "charging_money";//充值|int充值|R|付费|支付金额|
    public static String charging_money_type = "charging_money_type";//|string|R|付费|币种|可选值为CNY、USD。CNY代表人民币，USD代表美元
    public static String vip_level = "vip_level";//vip 等级|
    public static String level = "level";//角色等级|
    public static String power_value = "power_value";//战斗力|
    public static String game_order_id = "game_order_id";//游戏内部订单id|
    public static String channel_order_id = "channel_order_id";//渠道订单id|
    public static String pay_order_id = "pay_order_id";//sdk订单id|
    public static String product_id = "product_id";//购买的产品id|

    public static String sdk_initiated_success = "sdk_initiated_success";// 支付--充值成功


    public static void sdkEventActivate(){
        if(callActivate){
            Log.i("LYSDK", "call sdkEventActivate already , skip this");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        sdkEvent(LYSDK.getInstance().getApplication(), activate, params);
        // Set even when sdkEvent returned early because events were closed or the protocol was not
        // agreed, so in that case this method never sends activate on a later call.
        callActivate = true;
    }


    public static void sdkEventSdkActivate(){
        HashMap<String, Object> params = new HashMap<>();
        sdkEvent(LYSDK.getInstance().getApplication(), sdk_activate, params);
    }

    public static void sdkEventLoginStart(){
        HashMap<String, Object> params = new HashMap<>();
        sdkEvent(LYSDK.getInstance().getApplication(), sdk_login_start, params);
    }

    public static void sdkEventLogin(){
        HashMap<String, Object> params = new HashMap<>();

        sdkEvent(LYSDK.getInstance().getApplication(), sdk_login, params);
    }

    public static void sdkEventLogout(){
        HashMap<String, Object> params = new HashMap<>();
        sdkEvent(LYSDK.getInstance().getApplication(), sdk_logout, params);
    }

    /**
     * The generic_enum parameter hides the static field, so the key must be written as
     * LYSDKEventV2.generic_enum. The value stored under it is the generic_enum parameter.
     */
    public static void sdkEventLoginFail(String code,String msg,String generic_enum){
        HashMap<String, Object> params = new HashMap<>();
        params.put(error_code,code);
        params.put(error_message,msg);
        params.put(LYSDKEventV2.generic_enum,generic_enum);
        sdkEvent(LYSDK.getInstance().getApplication(), sdk_login_fail, params);
    }

    // 上传事件
    public static void sdkEvent(Context activity, String action, HashMap<String, Object> params) {
        // The closed flag is checked before the protocol agreement, so a closed SDK logs only the
        // closed message.
        if (closeLYSDKEvent) {
            Log.i("LYSDK", "close sdkEvent " + action);
            return;
        }
        // 判断是否同意协议
        if (!LYProtocolDialog.getIsProtocol(activity)) {
            // Events raised before agreement are dropped, not queued.
            Log.i("LYSDK", "must argee Protocol first");
            return;
        }

        Log.i("LYSDK", "call sdkEvent " + action);

        // A Point failure is printed and swallowed so the caller never sees it; the "done" log
        // still follows.
        try {
            Point.doCustomizeEvent(activity, action, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("LYSDK", "call sdkEvent " + action+"done");
    }


        // 上传事件
    public static void initiatedCheckout(Context activity, int chargingMoney,String amountType,String vipLevel,String level,String powerValue,String gameOrderId,String channelOrderId,String payOrderId,String buyProductId) {
        // Unlike sdkEvent, no protocol agreement check is made before this checkout event is sent.
        if (closeLYSDKEvent) {
            Log.i("LYSDK", "close sdkEvent initiatedCheckout");
            return;
        }

        Log.i("LYSDK", "call sdkEvent initiatedCheckout ");
        HashMap<String, Object> payparams = new HashMap<>();
        // chargingMoney is stored as an Integer; every other value is a String and may be null.
        payparams.put(charging_money,chargingMoney);//充值金额
        payparams.put(charging_money_type,amountType);//货币类型
        payparams.put(vip_level,vipLevel);//vipLevel
        // The level parameter hides the static key field, hence the qualified name.
        payparams.put(LYSDKEventV2.level,level);//游戏角色等级
        payparams.put(power_value,powerValue);//游戏角色战力
        payparams.put(game_order_id,gameOrderId);//游戏订单号
        payparams.put(channel_order_id,channelOrderId);//渠道订单号
        payparams.put(pay_order_id,payOrderId);//sdk订单号
        payparams.put(product_id,buyProductId);

        try {
            Point.doCustomizeEvent(activity, sdk_initiated_checkout, payparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 上传事件
    public static void sdkInitiatedSuccess(Context activity, int chargingMoney,String amountType,String vipLevel,String level,String powerValue,String gameOrderId,String channelOrderId,String payOrderId,String buyProductId) {
        // Builds the same params as initiatedCheckout but sends sdk_initiated_success; its log
        // lines reuse the initiatedCheckout text, so search logs by that name.
        if (closeLYSDKEvent) {
            Log.i("LYSDK", "close sdkEvent initiatedCheckout");
            return;
        }

        Log.i("LYSDK", "call sdkEvent initiatedCheckout ");
        HashMap<String, Object> payparams = new HashMap<>();
        payparams.put(charging_money,chargingMoney);//充值金额
        payparams.put(charging_money_type,amountType);//货币类型
        payparams.put(vip_level,vipLevel);//vipLevel
        payparams.put(LYSDKEventV2.level,level);//游戏角色等级
        payparams.put(power_value,powerValue);//游戏角色战力
        payparams.put(game_order_id,gameOrderId);//游戏订单号
        payparams.put(channel_order_id,channelOrderId);//渠道订单号
        payparams.put(pay_order_id,payOrderId);//sdk订单号
        payparams.put(product_id,buyProductId);

        try {
            Point.doCustomizeEvent(activity, sdk_initiated_success, payparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


        // 上传事件
    public static void sdkFacePhotoShow(Context activity, HashMap<String, Object> data) {
        // Sent like every SDK event, so the closed flag and the agreement are checked first.
        sdkEvent(activity, "sdk_face_photo_show", data);
    }

        // 上传事件
    public static void sdkH5Eventname(Context activity, JSONObject obj) {
        try {
            // optString yields "" when eventName is absent, and that empty name is still passed
            // on.
            String event = obj.optString("eventName");
            // An event without values is sent with no parameters.
            JSONObject values = obj.has("values") ? obj.optJSONObject("values") : new JSONObject();
            HashMap<String ,Object> hashMap = new HashMap<>();
            // If "values" exists but is not an object, values is null and keys() throws; the catch
            // below prints it and nothing is sent.
            Iterator<String> keys = values.keys();
            while (keys.hasNext()){
               String key = keys.next();
               // getString turns each value into text, so numbers and booleans reach Point as
               // Strings, e.g. 3 becomes "3".
               hashMap.put(key,values.getString(key));
            }

            // Sent like every SDK event, so the closed flag and the agreement are checked first.
            sdkEvent(activity, event, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These callbacks do nothing; events go out only through the static senders above.
     */
    @Override
    public void init(Application application) {

    }

    @Override
    public void start() {

    }

    @Override
    public void register(String method, boolean success) {

    }

    @Override
    public void purchase(boolean paySuccess, float payAmount, String orderID) {

    }

    @Override
    public void exit() {

    }

    @Override
    public void onPause(Activity actvity) {

    }

    @Override
    public void onResume(Activity actvity) {

    }

    @Override
    public void onGameUpgradeRole(int roleLevel) {

    }

    @Override
    public void onGameCreateRole(String roleID) {

    }



    /**
     * Follows the same steps as GameEvent.adduserID: mutates and returns the given map, adding
     * keys only when a UToken exists.
     */
    public static HashMap<String, Object> adduserID(HashMap<String, Object> data) {
        UToken userToken =  LYSDK.getInstance().getUToken();
        if(userToken!=null){
            data.put("userId", "" + userToken.getUserID());
            data.put("account", "");
            data.put("channelUserId", userToken.getSdkUserID());
            data.put("phone", "");
        }
        return data;
    }
}
