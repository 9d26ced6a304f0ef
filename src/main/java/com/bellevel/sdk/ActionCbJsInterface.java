/*
 * Turns each call from the WebView page into a Message on the handler given to the constructor, so
 * the work runs on that handler's thread instead of the bridge thread. The message's what is the
 * code from JS_MSG_TYPE. Its obj carries the page's string, or for native ads a map of geometry,
 * and its arg1 carries the banner position. The handler must switch on the same codes and read the
 * same map keys, and no page call waits for a result.
 */
package com.bellevel.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.util.HashMap;

/**
 * The H5 page's bridge (CmgeH5gameandroidsdk): every call becomes a Handler message.
 */
public class ActionCbJsInterface {

	/**
	 * Each constant carries an explicit code from 1 to 16, so reordering the constants does not
	 * change the what value the handler sees; a new constant needs a code no other uses.
	 */
	public enum JS_MSG_TYPE {
		userLogin(1), pay(2), exit(3), submitRoleInfo(4), logout(5), switchAccount(6), queryAntiAddiction(7),
		realNameRegister(8), openCLServer(9), showBannerAd(10), showPopAd(11), loadRewardVideoAd(12),
		showRewardVideoAd(13), hideBannerAd(14), showNativeAd(15), hideNativeAd(16);

		private final int value;

		JS_MSG_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Every message goes here; send dereferences it on each page call, so it must be non-null.
	 */
	private final Handler handler;

	/**
	 * Messages go to the activity's handler.
	 */
	public ActionCbJsInterface(Activity activity, Handler handler) {
		this.handler = handler;
	}

	private void send(JS_MSG_TYPE type, Object obj, int arg1) {
		Message msg = handler.obtainMessage(type.getValue(), obj);
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	/**
	 * Boxes the native ad values under the keys type, x, y, w and h; the handler must read exactly
	 * these keys.
	 */
	private HashMap<String, Object> nativeAdArgs(int type, int x, int y, int w, int h) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("x", x);
		map.put("y", y);
		map.put("w", w);
		map.put("h", h);
		return map;
	}

	@JavascriptInterface
	public void userLogin() {
		send(JS_MSG_TYPE.userLogin, null, 0);
	}

	@JavascriptInterface
	public void pay(String orderJson) {
		send(JS_MSG_TYPE.pay, orderJson, 0);
	}

	@JavascriptInterface
	public void exit() {
		send(JS_MSG_TYPE.exit, null, 0);
	}

	@JavascriptInterface
	public void submitRoleInfo(String roleJson) {
		send(JS_MSG_TYPE.submitRoleInfo, roleJson, 0);
	}

	@JavascriptInterface
	public void logout(String text) {
		send(JS_MSG_TYPE.logout, text, 0);
	}

	@JavascriptInterface
	public void switchAccount(String text) {
		send(JS_MSG_TYPE.switchAccount, text, 0);
	}

	@JavascriptInterface
	public void queryAntiAddiction() {
		send(JS_MSG_TYPE.queryAntiAddiction, null, 0);
	}

	@JavascriptInterface
	public void realNameRegister() {
		send(JS_MSG_TYPE.realNameRegister, null, 0);
	}

	@JavascriptInterface
	public void openCLServer() {
		send(JS_MSG_TYPE.openCLServer, null, 0);
	}

	@JavascriptInterface
	public void showBannerAd(int position) {
		// The position goes in arg1 and obj stays null for this message.
		send(JS_MSG_TYPE.showBannerAd, null, position);
	}

	@JavascriptInterface
	public void showPopAd() {
		send(JS_MSG_TYPE.showPopAd, null, 0);
	}

	@JavascriptInterface
	public void loadRewardVideoAd() {
		send(JS_MSG_TYPE.loadRewardVideoAd, null, 0);
	}

	@JavascriptInterface
	public void showRewardVideoAd() {
		send(JS_MSG_TYPE.showRewardVideoAd, null, 0);
	}

	@JavascriptInterface
	public void hideBannerAd() {
		send(JS_MSG_TYPE.hideBannerAd, null, 0);
	}

	@JavascriptInterface
	public void showNativeAd(int type, int x, int y, int w, int h) {
		send(JS_MSG_TYPE.showNativeAd, nativeAdArgs(type, x, y, w, h), 0);
	}

	@JavascriptInterface
	public void hideNativeAd(int type) {
		// Reuses the show layout with zero geometry, so the handler reads one map shape for both
		// codes; e.g. hideNativeAd(2) sends {type=2, x=0, y=0, w=0, h=0}.
		send(JS_MSG_TYPE.hideNativeAd, nativeAdArgs(type, 0, 0, 0, 0), 0);
	}
}
