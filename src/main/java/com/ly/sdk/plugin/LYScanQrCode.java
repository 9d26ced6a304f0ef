/*
 * Opens a QR-code scanning screen through the plugin PluginFactory loads, and reports scan status
 * back to the server. Scanning opens only when LYProxy.tokenResultStr holds a login result whose
 * state is 1. Reporting builds form parameters plus an MD5 signature over a fixed-order query
 * string, posts them from a background AsyncTask, and passes any non-empty response to the
 * plugin's refreshUIState on the UI thread.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.ly.sdk.IQrCode;
import com.ly.sdk.LYSDK;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.log.Log;
import com.ly.sdk.qrcode.IScanQrCodeListener;
import com.ly.sdk.rating.realname.ResUtil;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LYProxy;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 扫码二维码登录插件
 */
public class LYScanQrCode {
	/**
	 * Null when no plugin loads; showScanQrcodeView and the report task's onPostExecute check for
	 * this.
	 */
	private IQrCode qrcodePlugin;
	private static LYScanQrCode instance;

	private LYScanQrCode() {
	}

	public static LYScanQrCode getInstance() {
		if (instance == null) {
			instance = new LYScanQrCode();
		}
		return instance;
	}

	public void init(Activity activity) {
		// With a null activity the plugin is still stored but initScanQrCode is not called.
		qrcodePlugin = (IQrCode) PluginFactory.getInstance().initPlugin(13);
		if (qrcodePlugin != null) {
			if (activity != null) {
				qrcodePlugin.initScanQrCode(activity);
				Log.i("LYSDK", "LYScanQrCode init done");
			}
		} else {
			Log.i("LYSDK", "LYScanQrCode init qrcodePlugin is null");
		}
	}

	public void showScanQrcodeView(Activity activity, IScanQrCodeListener scanQrCodeListener) {
		if (qrcodePlugin == null) {
			Log.e("LYSDK", "showScanQrcodeView qrcodePlugin is null");
			return;
		}
		if (activity == null || scanQrCodeListener == null) {
			Log.e("LYSDK", "showScanQrcodeView qrcodePlugin activity is null");
			return;
		}
		// An empty token string means no login result: shows the limit toast and logs a failure
		// event.
		if (TextUtils.isEmpty(LYProxy.tokenResultStr)) {
			Toast.makeText(activity, ResUtil.getStringId(activity, "ly_login_qrcode_limit"), Toast.LENGTH_SHORT).show();
			LYAliyunSLS.qrcode_scan_fail(activity, "登录数据为空，用户未登录。");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(LYProxy.tokenResultStr);
			// A missing state reads as 0, so only an explicit 1 opens the scanner.
			int state = jsonObject.optInt("state");
			if (1 == state) {
				qrcodePlugin.showScanQrCodeView(activity, scanQrCodeListener);
			} else {
				Toast.makeText(activity, ResUtil.getStringId(activity, "ly_login_qrcode_limit"), Toast.LENGTH_SHORT).show();
				LYAliyunSLS.qrcode_scan_fail(activity, "用户未登录成功。");
			}
		} catch (Exception e) {
			Log.e("LYSDK", "showScanQrcodeView test log ", e);
			LYAliyunSLS.qrcode_scan_fail(activity, "打开二维码界面异常，异常内容：" + e);
		}
	}

    public void qrCodeReportService(int status, String qrCode) {
		Log.i("LYSDK", "qrCodeReportService start status==" + status);
		ReportQrCodeTask reportQrCodeTask = new ReportQrCodeTask(status, qrCode);
		// executeOnExecutor with the thread pool lets the report run alongside other AsyncTasks
		// from API 11 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			reportQrCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			reportQrCodeTask.execute(new Void[0]);
		}
    }

	/**
	 * Returns the raw server response, or null if any step throws.
	 */
	private String getQrCodeInfo(int status, String qrCode) {
		String resultStr = null;
		try {
			// extension carries the data field of the login result, or an empty string if it
			// cannot be read.
			String data = optJsonData(LYProxy.tokenResultStr);
			Map<String, String> params = new HashMap<String, String>();
			params.put("qrCodeStatus", String.valueOf(status));
			params.put("scanCodeType", "0");//扫码渠道固定为0
			params.put("channelSortId", LYSDK.getInstance().getChannelSortId());//渠道分类ID
			params.put("packageName",LYSDK.getInstance().getPackageName());
			params.put("qrCode", qrCode);//二维码内容
			params.put("channelID", String.valueOf(LYSDK.getInstance().getCurrChannelself()));//渠道号
			params.put("extension", data);
			params.put("deviceID", GUtils.getDeviceID(LYSDK.getInstance().getContext()));
			// The signed string lists the same parameters with keys in alphabetical order, each
			// value URL-encoded and joined by &, while the posted map holds the raw values.
			// Example start: channelID=<id>&channelSortId=<sort>&deviceID=...
			StringBuilder sb = new StringBuilder();
			sb.append("channelID=").append(urlEncoderLocal(String.valueOf(LYSDK.getInstance().getCurrChannelself()))).append("&");
			sb.append("channelSortId=").append(urlEncoderLocal(LYSDK.getInstance().getChannelSortId())).append("&");
			sb.append("deviceID=").append(urlEncoderLocal(GUtils.getDeviceID(LYSDK.getInstance().getContext()))).append("&");
			sb.append("extension=").append(urlEncoderLocal(data)).append("&");
			sb.append("packageName=").append(urlEncoderLocal(LYSDK.getInstance().getPackageName())).append("&");
			sb.append("qrCode=").append(urlEncoderLocal(qrCode)).append("&");
			sb.append("qrCodeStatus=").append(urlEncoderLocal(String.valueOf(status))).append("&");
			sb.append("scanCodeType=0");//扫码渠道固定为0
			// Appended directly after scanCodeType=0 with no separator, before hashing.
			sb.append("YOUR_SIGN_SALT");
			String sign = EncryptUtils.md5(sb.toString());
			Log.d("LYSDK", "sign ===" + sign);
			params.put("sign", sign);
			resultStr = LYHttpUtils.httpPost(LYProxy.getLYServerUrl() + "/user/verifyQrCode", params);
			Log.i("LYSDK", "resultStr===" + resultStr);
		} catch (Exception e) {
			Log.e("LYSDK", "test log getQrCodeInfo", e);
		}
		return resultStr;
	}

	/**
	 * Returns null if encoding throws, for example on a null input; StringBuilder.append then
	 * writes the text null into the signed string.
	 */
	private String urlEncoderLocal(String str) {
		String encodeStr = null;
		try {
			encodeStr = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			Log.e("LYSDK","log test ",e);
		}
		return encodeStr;
	}

	/**
	 * Returns an empty string on any parse error, and optString also gives an empty string when
	 * data is absent.
	 */
	private String optJsonData(String str) {
		String data = "";
 		try {
			JSONObject jsonObject = new JSONObject(str);
			data = jsonObject.optString("data");
			Log.i("LYSDK", "data===" + data);
 		} catch (Exception e) {
 			Log.e("LYSDK", "test log optJsonData", e);
		}
		return data;
	}

	/**
	 * Holds one status and code; the request runs in doInBackground and the UI refresh in
	 * onPostExecute.
	 */
	private class ReportQrCodeTask extends AsyncTask<Void, Void, String> {
    	 private int codeStatus;
    	 private String qrCode;
    	 public ReportQrCodeTask(int codeStatus, String qrCode) {
    	 	this.codeStatus = codeStatus;
    	 	this.qrCode = qrCode;
		 }

		 @Override
		 protected String doInBackground(Void... params) {
			return getQrCodeInfo(codeStatus, qrCode);
		 }

		 @Override
		 protected void onPostExecute(String s) {
			// A null or empty response, including the null returned after an exception in
			// getQrCodeInfo, is logged and the plugin UI is not refreshed.
			if (TextUtils.isEmpty(s)) {
				Log.e("LYSDK", "上报结果异常，返回值为空");
				return;
			}
			//调用展示二维码码值的状态
			if (qrcodePlugin != null) {
				qrcodePlugin.refreshUIState(codeStatus, qrCode, s);
			}
		 }
	 }

}
