/*
 * Forwards game analytics events and user properties to Point and keeps a shared GameRoleData
 * record current. The three-argument doCustomizeEvent is the main path. It uploads the event, then
 * copies role fields from params into GameRoleData in two passes: one keyed mostly in camelCase
 * (roleId) for legacy action names, one in snake_case (role_id) for newer names. It then builds a
 * UserExtraData snapshot from that record and hands it to LYUser.submitExtraData. Upload needs
 * LYSDKEventV2.init or LYSDKEventV2.closeLYSDKEvent to be true, but the role passes and channel
 * submission run whatever those flags are.
 */
package com.ly.sdk.eventlog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.verify.UToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEvent {

    // actiontype  派发
    public static void doPropertiesEvent(Context activity, LYProPertiesType actiontype, HashMap<String, Object> params) {
        // Forwarded only while either flag is true; otherwise the call does nothing.
        if (LYSDKEventV2.init || LYSDKEventV2.closeLYSDKEvent) {
            // Starts as user_set, so any enum value without a case below is still sent as
            // user_set.
            PropertiesType pt = PropertiesType.user_set;
            switch (actiontype) {
                case user_set:
                    pt = PropertiesType.user_set;
                    break;
                case user_setOnce:
                    pt = PropertiesType.user_setOnce;
                    break;
                case user_add:
                    pt = PropertiesType.user_add;
                    break;
            }
            Point.doPropertiesEvent(activity, pt,params);
        }
    }

    /**
     * This overload passes isfirstEvent and firstCheckId through to Point. Unlike the
     * three-argument overload, it neither updates GameRoleData nor submits channel data, and a
     * Point exception is printed and swallowed.
     */
    public static void doCustomizeEvent(Context activity, String action, boolean isfirstEvent, String firstCheckId, HashMap<String, Object> params) {
        if (LYSDKEventV2.init || LYSDKEventV2.closeLYSDKEvent) {
            try {
                Point.doCustomizeEvent(activity, action, isfirstEvent, firstCheckId, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Delegates straight to Point with no check of the init or closed flags, unlike the event
     * methods.
     */
    public static HashMap<String, String> getPublicData(Context activity){

        return Point.getPublicData(activity);

    }
    // 上传事件
    public static void doCustomizeEvent(Context activity, String action, HashMap<String, Object> params) {
        // Logged before any gate, so a call shows in the log even when nothing is uploaded.
        Log.i("LYSDK", "doCustomizeEvent action= " + action + "  params = " + params);
        try {
            // The try covers only the Point upload; a failure there is printed and the role
            // updates below still run.
            if (LYSDKEventV2.init || LYSDKEventV2.closeLYSDKEvent) {
                Log.i("LYSDK","新埋点上报事件："+action);
                Point.doCustomizeEvent(activity, action, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both update passes write this event's params into GameRoleData before setChannelRoleData
        // reads it, so the submitted UserExtraData carries values from this very event. When an
        // action is in both lists, such as vip_levelup, the V2 pass runs second and its keys win
        // on conflict.
        updateChannelRoleData(action, params);
        updateChannelRoleDataV2(action, params);
        setChannelRoleData(action, params);
    }


    /**
     * Only legacy action names update the record. Keys absent from params leave stored values
     * unchanged, so the record builds up across events. A key present with a null value is stored
     * as the text "null" by parseStr.
     */
    private static void updateChannelRoleData(String action, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(action)) {
            Log.e("LYSDK", "updateChannelRoleData action 为 空");
            return;
        }
        Log.i("LYSDK","updateChannelRoleData action= " + action);
        if ("login".equals(action) || "sdk_register".equals(action) || "levelup".equals(action) || "vip_levelup".equals(action) || "rename".equals(action) || "register".equals(action)) {
            //1、角色Id
            //2、角色名
            //3、所在服务器Id
            //4、所在服务器名
            //5、等级
            //6、vip
            //7、战力
            //8、金币
            if (params.containsKey("roleId") || params.containsKey("role_id")) {
                // roleId is preferred when both roleId and role_id are present.
                GameRoleData.getRoleDataInstance().setRoleId(parseStr(params, params.containsKey("roleId") ? "roleId" : "role_id"));
            }
            if (params.containsKey("roleName")) {
                GameRoleData.getRoleDataInstance().setRoleName(parseStr(params, "roleName"));
            }
            if (params.containsKey("roleLevel")) {
                GameRoleData.getRoleDataInstance().setRoleLevel(parseStr(params, "roleLevel"));
            }
            // Checked after roleLevel, so "level" wins when both are given: {roleLevel:5, level:7}
            // leaves level "7".
            if (params.containsKey("level")) {
                GameRoleData.getRoleDataInstance().setRoleLevel(parseStr(params, "level"));
            }
            if (params.containsKey("serverId")) {
                GameRoleData.getRoleDataInstance().setServerId(parseStr(params, "serverId"));
            }
            if (params.containsKey("serverName")) {
                GameRoleData.getRoleDataInstance().setServerName(parseStr(params, "serverName"));
            }
            // A value parseNumber cannot read becomes 0 and still replaces the stored money
            // amount.
            if (params.containsKey("moneyNum")) {
                GameRoleData.getRoleDataInstance().setMoneyNum(parseNumber(params, "moneyNum"));
            }
            // parseLong reads only a Long or a numeric String; an Integer value stores 0.
            if (params.containsKey("createTime")) {
                GameRoleData.getRoleDataInstance().setRoleCreateTime(parseLong(params, "createTime"));
            }
            // vip is preferred over vip_level here; the V2 pass checks them in the opposite order.
            if (params.containsKey("vip") || params.containsKey("vip_level")) {
                GameRoleData.getRoleDataInstance().setVip(parseStr(params, params.containsKey("vip") ? "vip" : "vip_level"));
            }
            if (params.containsKey("power")) {
                GameRoleData.getRoleDataInstance().setPower(parseStr(params, "power"));
            }
            // Read after power, so power_value overrides power when both are present.
            if (params.containsKey("power_value")) {
                GameRoleData.getRoleDataInstance().setPower(parseStr(params, "power_value"));
            }
            //工会上报
            if (params.containsKey("partyID")) {
                GameRoleData.getRoleDataInstance().setPartyID(parseStr(params, "partyID"));
            }
            if (params.containsKey("partyName")) {
                GameRoleData.getRoleDataInstance().setPartyName(parseStr(params, "partyName"));
            }
            if (params.containsKey("partyMasterID")) {
                GameRoleData.getRoleDataInstance().setPartyMasterID(parseStr(params, "partyMasterID"));
            }
            if (params.containsKey("partyMasterName")) {
                GameRoleData.getRoleDataInstance().setPartyMasterName(parseStr(params, "partyMasterName"));
            }
            Log.e("LYSDK","更新角色信息数据："+GameRoleData.getRoleDataInstance().toString());
        }
    }

    /**
     * Same copy into GameRoleData for a second action list with snake_case keys. The list is
     * rebuilt on every call and matched by exact, case-sensitive string equality.
     */
    private static void updateChannelRoleDataV2(String action, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(action)) {
            Log.e("LYSDK", "updateChannelRoleData action 为 空");
            return;
        }
        Log.i("LYSDK","updateChannelRoleDataV2 action= " + action);
        //v2
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add("select_server");//游戏选择服务器
        actionList.add("create_new_role");//游戏创建角色
        actionList.add("enter_game");//游戏进入游戏
        actionList.add("trigger_levelup");//游戏等级提升
        actionList.add("exit_game");//游戏退出游戏
        actionList.add("enter_dungeon");//游戏进入关卡
        actionList.add("quit_dungeon");//游戏退出关卡
        actionList.add("vip_levelup");//游戏vip提升
        actionList.add("tutorial_begin");//游戏-开始教程
        actionList.add("tutorial_completion");//游戏-新手引导
        actionList.add("finish_launch");//游戏载入完成

        if (actionList.contains(action)) {
            if (params.containsKey("role_id")) {
                GameRoleData.getRoleDataInstance().setRoleId(parseStr(params, "role_id"));
            }
            if (params.containsKey("role_name")) {
                GameRoleData.getRoleDataInstance().setRoleName(parseStr(params, "role_name"));
            }
            if (params.containsKey("role_level")) {
                GameRoleData.getRoleDataInstance().setRoleLevel(parseStr(params, "role_level"));
            }
            // Read after role_level, so level wins when both are present.
            if (params.containsKey("level")) {
                GameRoleData.getRoleDataInstance().setRoleLevel(parseStr(params, "level"));
            }
            if (params.containsKey("server_id")) {
                GameRoleData.getRoleDataInstance().setServerId(parseStr(params, "server_id"));
            }
            if (params.containsKey("server_name")) {
                GameRoleData.getRoleDataInstance().setServerName(parseStr(params, "server_name"));
            }
            if (params.containsKey("money_num")) {
                GameRoleData.getRoleDataInstance().setMoneyNum(parseNumber(params, "money_num"));
            }
            if (params.containsKey("role_create_time")) {
                GameRoleData.getRoleDataInstance().setRoleCreateTime(parseLong(params, "role_create_time"));
            }
            if (params.containsKey("power")) {
                GameRoleData.getRoleDataInstance().setPower(parseStr(params, "power"));
            }
            if (params.containsKey("power_value")) {
                GameRoleData.getRoleDataInstance().setPower(parseStr(params, "power_value"));
            }
            if (params.containsKey("vip")) {
                GameRoleData.getRoleDataInstance().setVip(parseStr(params, "vip"));
            }
            // Read after vip, so vip_level wins here, the reverse of the first pass.
            if (params.containsKey("vip_level")) {
                GameRoleData.getRoleDataInstance().setVip(parseStr(params, "vip_level"));
            }
            if (params.containsKey("party_name")) {
                GameRoleData.getRoleDataInstance().setPartyName(parseStr(params, "party_name"));
            }
            if (params.containsKey("party_id")) {
                GameRoleData.getRoleDataInstance().setPartyID(parseStr(params, "party_id"));
            }
            if (params.containsKey("party_master_id")) {
                GameRoleData.getRoleDataInstance().setPartyMasterID(parseStr(params, "party_master_id"));
            }
            if (params.containsKey("party_master_name")) {
                GameRoleData.getRoleDataInstance().setPartyMasterName(parseStr(params, "party_master_name"));
            }
            Log.e("LYSDK","埋点v2_更新角色信息数据："+GameRoleData.getRoleDataInstance().toString());
        }
    }

    /**
     * Runs for every non-empty action, listed or not, so channel data is submitted on each
     * three-argument doCustomizeEvent call. The role fields come from the shared GameRoleData
     * record rather than from params; params are attached only as the original data.
     */
    private static void setChannelRoleData(String action, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(action)) {
            Log.e("LYSDK", "setChannelRoleData action 为 空");
            return;
        }
        //**************需要渠道上传的数据******************
        UserExtraData data = new UserExtraData();
        // Unlisted actions get data type -1 and are still submitted.
        setDataTypeV2(data,action);
        data.setAction(action);

        data.setMoneyNum(GameRoleData.getRoleDataInstance().getMoneyNum());
        // Stored milliseconds become seconds by integer division, e.g. 1700000000123 becomes
        // 1700000000.
        data.setRoleCreateTime(GameRoleData.getRoleDataInstance().getRoleCreateTime() / 1000L);//毫秒转秒级时间戳
        data.setRoleID(GameRoleData.getRoleDataInstance().getRoleId());
        data.setRoleName(GameRoleData.getRoleDataInstance().getRoleName());
        data.setRoleLevel(GameRoleData.getRoleDataInstance().getRoleLevel());
        // Taken from the wall clock at submit time and left in milliseconds, unlike the create
        // time above.
        data.setRoleLevelUpTime(System.currentTimeMillis());
        data.setServerID(GameRoleData.getRoleDataInstance().getServerId());
        data.setServerName(GameRoleData.getRoleDataInstance().getServerName());
        data.setPartyID(GameRoleData.getRoleDataInstance().getPartyID());
        data.setPartyName(GameRoleData.getRoleDataInstance().getPartyName());
        data.setPartyMasterID(GameRoleData.getRoleDataInstance().getPartyMasterID());
        data.setPartyMasterName(GameRoleData.getRoleDataInstance().getPartyMasterName());
        data.setVip(GameRoleData.getRoleDataInstance().getVip());
        data.setPower(GameRoleData.getRoleDataInstance().getPower());
        data.setOriginalData(params);
        Log.i("LYSDK", "角色信息：" + data.toString());
        LYUser.getInstance().submitExtraData(data);
    }

    /**
     * Maps an action name to the numeric data type that channel plugins receive. Several old and
     * new names share one code: enter_game, click_enter, sdk_login and login all give 3. A null
     * action throws NullPointerException from the string switch; setChannelRoleData rules that out
     * with TextUtils.isEmpty first.
     */
    public static void  setDataTypeV2(UserExtraData data,String action){
        switch (action){
            //===游戏选择服务器
            case "select_server":{
                data.setDataType(1);
            }
            break;
            //===游戏创建角色
            case "create_new_role":
            case "register": {
                data.setDataType(2);
            }
            break;
            //===游戏进入游戏
            case "enter_game":
            case "click_enter":
            case "sdk_login"://和登录统一
            case "login": {
                data.setDataType(3);
            }
            break;
            //===游戏等级提升
            case "trigger_levelup":
            case "levelup": {
                data.setDataType(4);
            }
            break;
            //===游戏退出游戏
            case "exit_game":
            case "logout": {
                data.setDataType(5);
            }
            break;
            //===游戏进入关卡
            case "enter_dungeon":{
                data.setDataType(6);
            }
            break;
            //===游戏退出关卡
            case "quit_dungeon":{
                data.setDataType(7);
            }
            break;
            //===游戏vip提升
            case "vip_levelup":{
                data.setDataType(8);
            }
            break;
            //===游戏-开始教程
            case "tutorial_begin":{
                // Codes do not follow list order: tutorial_begin gets 15 while tutorial_completion
                // gets 9.
                data.setDataType(15);
            }
            break;
            //===游戏新手引导
            case "tutorial_completion":{
                data.setDataType(9);
            }
            break;
            //===游戏载入完成
            case "finish_launch":{
                data.setDataType(10);
            }
            break;
            //===游戏点击通关礼包
            case "pass_key_gamecard":{
                data.setDataType(11);
            }
            break;
            //===游戏开始加载
            case "start_loading":{
                data.setDataType(12);
            }
            break;
            //===客户端：游戏加载完毕
            case "finish_loading":{
                data.setDataType(13);
            }
            break;
            //===客户端：发货
            case "client_delivery":{
                data.setDataType(14);
            }
            break;
            // Any name not listed, including the empty string, gets -1.
            default:{
                data.setDataType(-1);
            }
            break;
        }
    }

    /**
     * Describes the app build and device as JSON. On JSONException it prints the error and returns
     * null, so a caller must handle null.
     */
    private static JSONObject cacheBuildJson(Context activity) {
        try {
            JSONObject build = new JSONObject();
            // Formats in the device's default time zone and locale, and writes no zone in the
            // output.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            build.put("uploadTime", df.format(new Date()));
            build.put("applicationId", activity.getPackageName());
            build.put("sdkPackageType", Config.SDKSERVERTYPE);
            build.put("sdkUiType", "API(无UI风格)");
            build.put("osVersion", "Android_" + Build.VERSION.RELEASE);
            build.put("platformType", "Android");

            // Each of the three asset ids is added only when non-empty, so a missing one leaves
            // its key out of the JSON rather than holding an empty value.
            String channelSortId = AssetsUtil.getChannelSortId(activity);
            if (!TextUtils.isEmpty(channelSortId)) {
                build.put("channelSortId", channelSortId);
            }
            String subpackageId = AssetsUtil.getProjectId(activity);
            if (!TextUtils.isEmpty(subpackageId)) {
                build.put("subpackageId", subpackageId);
            }
            String channelId = AssetsUtil.getChannelId(activity);
            if (!TextUtils.isEmpty(channelId)) {
                build.put("channelId", channelId);
            }
            return build;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * String.valueOf turns a missing or null value into the text "null" and a number into its
     * decimal text, e.g. 42 becomes "42".
     */
    private static String parseStr(HashMap<String, Object> params, String key) {
        return String.valueOf(params.get(key));
    }

    /**
     * Reads only an Integer or a numeric String; a Long or Double yields 0. A String with a
     * decimal point keeps its whole part, so "12.5" gives 12; "" or any other text gives 0.
     */
    private static int parseNumber(HashMap<String, Object> params, String key) {
        int r = 0;
        Object obj = params.get(key);
        if (obj instanceof Integer) {
            r = (int) obj;
        } else if (obj instanceof String) {
            String value = (String) obj;
            try {
                r = (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * Reads only a Long or a numeric String. An Integer, a Double or text such as "1.5" gives 0,
     * and parse errors are printed and swallowed.
     */
    private static long parseLong(HashMap<String, Object> params, String key) {
        Object obj = params.get(key);
        long r = 0;
        try {
            if (obj instanceof Long) {
                r = (long) obj;
            } else if (obj instanceof String) {
                String value = (String) obj;
                r = Long.parseLong(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Adds identity keys to the given map in place and returns that same map; with no UToken the
     * map comes back untouched. Whenever a token exists, account and phone are set to empty
     * strings and userId is the token's user id as text, e.g. 123 becomes "123".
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
