/*
 * Collects device identifiers once, in the constructor, and serializes the non-empty ones to JSON
 * for reporting. AAID, OAID and VAID come from a JSON string the platform supplies. IMEI and
 * Android ID are read only after LYProtocolDialog has saved the user's consent. The installation
 * id is taken on every construction. buildJson emits only the values that are set, and parseJson
 * does nothing.
 */
package com.ly.sdk.point.entity;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.utils.Installation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device identity.
 * 设备识别数据
 */
public class AndroidDeviceId implements JsonParseInterface{
	/**
	 * Key name returned by getShortName.
	 */
	private final String _AndroidDeviceID_Jason_Name = "androidDeviceId";
	
	/**
	 * Android平台ID——AAID。
	 */
	private String aaid = null;
	/**
	 * Device IMEI.
	 * 如果是安卓平台，需要传递IMEI作为设备的唯一ID标识符，传参名称：imei，是一个string类型
	 */
	private String imei = null;
	/**
	 * Android平台ID——OAID。
	 */
	private String oaid = null;
	/**
	 * Device UUID.
	 * 自定义一个uuid
	 */
	private String uuid = null;
	/**
	 * Android平台ID——VAID。
	 */
	private String vaid = null;
	/**
	 * Android平台ID——Android ID。
	 */
	private String androidId = null;

	
	public AndroidDeviceId(Context context) {
		aaid = null;
		imei = null;
		oaid = null;
		uuid = null;
		vaid = null;
		androidId = null;
		
		// optString gives an empty string for a missing key, so absent ids end up empty rather
		// than null; buildJson skips both alike. A malformed string leaves all three null.
		try {
			String oaidJson = LYPlatform.getInstance().getOAIDParams();
			if (!TextUtils.isEmpty(oaidJson)) {
				JSONObject jsonObject = new JSONObject(oaidJson);
				
				aaid = jsonObject.optString("MSA_AAID");
				oaid = jsonObject.optString("MSA_OAID");
				vaid = jsonObject.optString("MSA_VAID");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		imei = this.getImei(context);

		// Same consent gate as getImei: without a saved agreement, androidId stays null and is
		// left out of the JSON.
		if (LYProtocolDialog.getIsProtocol(context)) {
			androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		uuid = Installation.id(context);
	}

	/**
	 * Returns null when consent is not saved yet, or when the telephony lookup throws; any
	 * exception is printed and swallowed.
	 */
	private String getImei(Context context){
		String imei = null;
		if (LYProtocolDialog.getIsProtocol(context)) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imei;
	}
	
	@Override
	public JSONObject buildJson() {
		// Logs every field, nulls included, under the LYSDK tag before building.
		Log.i("LYSDK", this.toString());

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();

			if (!TextUtils.isEmpty(aaid)) {
				jsonObject.put("aaid", aaid);
			}

			if (!TextUtils.isEmpty(imei)) {
				jsonObject.put("imei", imei);
			}

			if (!TextUtils.isEmpty(oaid)) {
				jsonObject.put("oaid", oaid);
			}

			if (!TextUtils.isEmpty(uuid)) {
				jsonObject.put("uuid", uuid);
			}

			if (!TextUtils.isEmpty(vaid)) {
				jsonObject.put("vaid", vaid);
			}

			if (!TextUtils.isEmpty(androidId)) {
				jsonObject.put("androidId", androidId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			
			// On failure the caller gets null rather than a partly filled object, so callers must
			// handle null.
			jsonObject = null;
		}

		return jsonObject;
	}

	@Override
	public void parseJson(JSONObject jsonObject) {}

	@Override
	public String getShortName() {
		return this._AndroidDeviceID_Jason_Name;
	}

	@Override
	public String getDataType() {
		return "1";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("AndroidDeviceId [");

		sb.append("aaid=");
		sb.append(aaid);

		sb.append(", imei=");
		sb.append(imei);

		sb.append(", oaid=");
		sb.append(oaid);

		sb.append(", uuid=");
		sb.append(uuid);

		sb.append(", vaid=");
		sb.append(vaid);

		sb.append(", androidId=");
		sb.append(androidId);

		sb.append("]");
		return sb.toString();
	}
}
