/*
 * Sends analytics events for SDK stages (init, login, authorization, server login, order and
 * charge, QR code) through Point.reportCustomLog. Each event uses type "log", a module name, an
 * event name prefixed with "ly_", and a source of "sdkserver" for the server-login events or
 * "sdkclient" for the others. Login and charge events attach the current channel ID from LYSDK,
 * plus codes, descriptions, or product and order IDs. charge_success takes no order argument and
 * reads the shared lastPayParams instead, so that field must be assigned before the call for order
 * fields to be sent. The class also fetches a log-service token from the SDK server using an MD5
 * signature, and forwards debug text when the analytics library reports, via reflection, that it
 * supports this.
 */
package com.ly.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.AliSLS;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.log.Log;
import com.ly.sdk.verify.LYProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LYAliyunSLS {
	/**
	 * 上次的充值参数，用来保存充值成功的信息
	 */
	public static PayParams lastPayParams;

	/**
	 * Sends an empty map, so no channel ID is attached to this event.
	 */
	public static void game_launch(Context context) {
		String type = "log";
		String module = "init";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		Point.reportCustomLog(context,type,module,"ly_game_launch",source,msg);
	}

	/**
	 * The caller's map is passed through unchanged, with no channel ID added; init_complete,
	 * authorize_start and authorize_fail work the same way.
	 */
	public static void init_start(Context context,HashMap<String, Object> msg) {
		String type = "log";
		String module = "init";
		String source = "sdkclient";
		Point.reportCustomLog(context,type,module,"ly_init_start",source,msg);
	}

	public static void init_complete(Context context,HashMap<String, Object> msg) {
		String type = "log";
		String module = "init";
		String source = "sdkclient";
		Point.reportCustomLog(context,type,module,"ly_init_complete",source,msg);
	}
	/**
	 * Also writes an info log line before reporting.
	 */
	public static void login_start(Context context) {
		Log.i("LYSDK","LYAliyunSLS login_start");
		String type = "log";
		String module = "login";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		Point.reportCustomLog(context,type,module,"ly_login_start",source,msg);
	}

	public static void authorize_start(Context context,HashMap<String, Object> msg) {
		String type = "log";
		String module = "login";
		String source = "sdkclient";
		Point.reportCustomLog(context,type,module,"ly_authorize_start",source,msg);
	}

	public static void authorize_success(Context context) {
		String type = "log";
		String module = "login";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		Point.reportCustomLog(context,type,module,"ly_authorize_success",source,msg);
	}

	public static void authorize_fail(Context context,HashMap<String, Object> msg) {
		String type = "log";
		String module = "login";
		String source = "sdkclient";
		Point.reportCustomLog(context,type,module,"ly_authorize_fail",source,msg);
	}

	public static void login_server_start(Context context) {
		String type = "log";
		String module = "login";
		String source = "sdkserver";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		Point.reportCustomLog(context,type,module,"ly_login_server_start",source,msg);
	}

	public static void login_server_success(Context context) {
		String type = "log";
		String module = "login";
		String source = "sdkserver";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		Point.reportCustomLog(context,type,module,"ly_login_server_success",source,msg);
	}

	/**
	 * code arrives here as a String, whereas login_fail takes an int and converts it.
	 */
	public static void login_server_fail(Context context,String code,String desc) {
		String type = "log";
		String module = "login";
		String source = "sdkserver";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		msg.put("code",code);
		msg.put("desc",desc);
		Point.reportCustomLog(context,type,module,"ly_login_server_fail",source,msg);
	}

	public static void login_success(Context context) {
		String type = "log";
		String module = "login";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		Point.reportCustomLog(context,type,module,"ly_login_success",source,msg);
	}

	public static void login_fail(Context context,int code,String desc) {
		String type = "log";
		String module = "login";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		// code+"" turns the int into text, so 1001 is sent as "1001" and matches the string codes
		// of the server events.
		msg.put("code",code+"");
		msg.put("desc",desc);
		Point.reportCustomLog(context,type,module,"ly_login_fail",source,msg);
	}

	/**
	 * data must be non-null because its getters are called without a check. Only product and game
	 * order IDs are known at this stage; get_order_success adds the SDK order ID.
	 */
	public static void charge_start(Context context,PayParams data) {
		String type = "log";
		String module = "charge";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		msg.put("product_id",data.getProductId());
		msg.put("game_order_id", data.getGameOrderId());
		Point.reportCustomLog(context,type,module,"ly_charge_start",source,msg);
	}

	public static void get_order_start(Context context,PayParams data) {
		String type = "log";
		String module = "charge";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		msg.put("product_id",data.getProductId());
		msg.put("game_order_id", data.getGameOrderId());
		Point.reportCustomLog(context,type,module,"ly_get_order_start",source,msg);
	}

	public static void get_order_success(Context context, PayParams data) {
		String type = "log";
		String module = "charge";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		msg.put("product_id",data.getProductId());
		msg.put("game_order_id", data.getGameOrderId());
		// getOrderID is the SDK-side order ID, sent under a key separate from the game's own order
		// ID.
		msg.put("ly_order_id", data.getOrderID());
		Point.reportCustomLog(context,type,module,"ly_get_order_success",source,msg);
	}

	public static void get_order_fail(Context context,int code,String desc) {
		String type = "log";
		String module = "charge";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		msg.put("code",code+"");
		msg.put("desc",desc);
		Point.reportCustomLog(context,type,module,"ly_get_order_fail",source,msg);
	}

	public static void charge_success(Context context) {
		String type = "log";
		String module = "charge";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		// When lastPayParams is null the event is still sent, with an empty map that has no
		// channel ID either.
		if (lastPayParams != null) {
			msg.put("channel_id", LYSDK.getInstance().getCurrChannelself());
			msg.put("product_id", lastPayParams.getProductId());
			msg.put("game_order_id", lastPayParams.getGameOrderId());
			msg.put("ly_order_id", lastPayParams.getOrderID());
		}
		Point.reportCustomLog(context,type,module,"ly_charge_success",source,msg);
	}

	public static void charge_fail(Context context,int code,String desc) {
		String type = "log";
		String module = "charge";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("channel_id",LYSDK.getInstance().getCurrChannelself());
		msg.put("code",code+"");
		msg.put("desc",desc);
		Point.reportCustomLog(context,type,module,"ly_charge_fail",source,msg);
	}

	/**
	 * 输出debug日志
	 *
	 * @param log 打印内容
	 */
	public static void debugLogToAlisls(String log) {
		// The reflection check runs on every call, and when it returns false the text is dropped
		// silently. The application object from LYSDK is used, not a caller context.
		if(isSupportAliSlSDebugLog()) {
			HashMap<String, Object> msg = new HashMap<>();
			msg.put("log",log);
			AliSLS.aliYunSls_debug_log(LYSDK.getInstance().getApplication(), msg);
		}
	}

	/**
	 * 是否支持上报debug日志
	 *
	 * @return boolean
	 */
	public static boolean isSupportAliSlSDebugLog() {
		// Starts as false, so each caught failure below leaves the answer as "not supported".
		boolean isSupportAliSlSDebugLog = false;
		try {
			Class<?> clazz = Class.forName("com.tormerel.jtlyanalyticsV2.utils.AliSLS");
			// Looks up the no-argument overload; the two-argument call used for sending is a
			// different overload.
			Method method = clazz.getMethod("aliYunSls_debug_log");
			// invoke with a null receiver works only for a static method, and its Boolean result
			// is unboxed by the cast.
			isSupportAliSlSDebugLog = (boolean) method.invoke(null);

		} catch (ClassNotFoundException e) {
			// 类不存在时视为不支持
		} catch (InvocationTargetException | IllegalAccessException e) {
			// 调用失败时视为不支持
		} catch (NoSuchMethodException e) {
			// 方法不存在时视为不支持
		}
		return isSupportAliSlSDebugLog;
	}

	/**
	 * 获取aliyun的token
	 * @return aliyun的token
	 */
	public static String getAliyunSLSToken(Context context) {
		// The HTTP post is made on the calling thread, not on a new one.
		android.util.Log.i("LYSDK","getAliyunSLSToken start ");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channelID",String.valueOf(LYSDK.getInstance().getCurrChannelself()));
		// The sign is the lowercase MD5 hex of "channelID=" followed by the channel and the app
		// key with no separator. For example, channel 12 and key "k" hash the text
		// "channelID=12k".
		String sign = EncryptUtils.md5("channelID=" + LYSDK.getInstance().getCurrChannelself()  + LYSDK.getInstance().getAppKey()).toLowerCase();
		params.put("sign",sign);
		String SLStoken = LYHttpUtils.httpPost(LYProxy.getLYServerUrl() + "/config/getSlsToken", params);
		// Logs only whether a response arrived, not the token itself.
		android.util.Log.i("LYSDK","SLStoken received = " + !TextUtils.isEmpty(SLStoken));
		if(!TextUtils.isEmpty(SLStoken)){
			String s = parseData(SLStoken);
			// An empty data field is mapped to "{}", as is an empty response, so callers get JSON
			// object text in every case.
			if(TextUtils.isEmpty(s)){
				return "{}";
			}
			return s;
		}
		return "{}";
	}

	/**
	 * optString gives "" when "data" is missing and gives an object's JSON text when it is
	 * present. Unparseable input returns "{}".
	 */
	private static String parseData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			return jsonObject.optString("data");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "{}";
	}

	/**
	 * SDK开始生成二维码
	 *
	 * @param context 上下文
	 */
	public static void qrcode_start(Context context) {
		// QR events use the "utility" module and attach no channel ID; this one sends an empty
		// map.
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		Point.reportCustomLog(context,type,module,"ly_qrcode_start",source,msg);
	}

	/**
	 * 扫码成功
	 *
	 * @param context 上下文
	 * @param qrCodeContent 扫码内容
	 */
	public static void qrcode_scan_success(Context context,String qrCodeContent) {
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("qrcode_content",qrCodeContent);
		Point.reportCustomLog(context,type,module,"ly_qrcode_scan_success",source,msg);
	}

	/**
	 * 扫码失败
	 *
	 * @param context 上下文
	 * @param desc 失败描述
	 */
	public static void qrcode_scan_fail(Context context,String desc) {
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		// QR failures use the key "error_desc", while login and charge failures use "desc".
		msg.put("error_desc",desc);
		Point.reportCustomLog(context,type,module,"ly_qrcode_scan_fail",source,msg);
	}

	/**
	 * 扫码内容验证成功，确定二维码合法
	 *
	 * @param context 上下文
	 * @param qrcodeContent 二维码内容
	 * @param qrcodeId 二维码id
	 */
	public static void qrcode_verify_success(Context context,String qrcodeContent,String qrcodeId) {
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("qrcode_content",qrcodeContent);
		msg.put("qrcode_id",qrcodeId);
		Point.reportCustomLog(context,type,module,"ly_qrcode_verify_success",source,msg);
	}

	/**
	 * 扫码内容验证失败，确定二维码不合法
	 *
	 * @param context 上下文
	 * @param qrcodeContent 二维码内容
	 * @param errorDesc 验证失败原因
	 */
	public static void qrcode_verify_fail(Context context,String qrcodeContent,String errorDesc) {
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("qrcode_content",qrcodeContent);
		msg.put("error_desc",errorDesc);
		Point.reportCustomLog(context,type,module,"ly_qrcode_verify_fail",source,msg);
	}

	/**
	 * 扫码授权成功
	 *
	 * @param context 上下文
	 * @param qrCodeId 二维码id
	 */
	public static void qrcode_authorize_success(Context context, String qrCodeId) {
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("qrcode_id",qrCodeId);
		Point.reportCustomLog(context,type,module,"ly_qrcode_authorize_success",source,msg);
	}

	/**
	 * 扫码授权失败
	 *
	 * @param context 上下文
	 * @param qrCodeId 二维码id
	 */
	public static void qrcode_authorize_fail(Context context, String qrCodeId) {
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("qrcode_id",qrCodeId);
		Point.reportCustomLog(context,type,module,"ly_qrcode_authorize_fail",source,msg);
	}

	/**
	 * 二维码状态上报成功
	 *
	 * @param context 上下文
	 * @param qrCodeId 二维码id
	 * @param qrcodeStatus 二维码状态
	 */
	public static void qrcode_status_upload_success(Context context, String qrCodeId, String qrcodeStatus) {
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("qrcode_id",qrCodeId);
		msg.put("qrcode_status",qrcodeStatus);
		Point.reportCustomLog(context,type,module,"ly_qrcode_status_upload_success",source,msg);
	}

	/**
	 * 上报二维码状态失败
	 *
	 * @param context 上下文
	 * @param qrCodeId 二维码id
	 * @param qrcodeStatus 二维码状态
	 * @param errorCode 错误码
	 * @param errorDesc 错误描述
	 */
	public static void qrcode_status_upload_fail(Context context, String qrCodeId, String qrcodeStatus,String errorCode,String errorDesc) {
		String type = "log";
		String module = "utility";
		String source = "sdkclient";
		HashMap<String, Object> msg = new HashMap<>();
		msg.put("qrcode_id",qrCodeId);
		msg.put("qrcode_status",qrcodeStatus);
		// errorCode is passed as text, unlike the int codes of the charge and login failure
		// events.
		msg.put("error_code",errorCode);
		msg.put("error_desc",errorDesc);
		Point.reportCustomLog(context,type,module,"ly_qrcode_status_upload_fail",source,msg);
	}
}
