package com.bellevel.sdk;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Results for the H5 page: each runs one JavaScript function in the page on the UI thread.
 */
public class ResponseAction {

	private static void callJs(final WebView webView, final String function, final String arg) {
		if (webView == null) {
			return;
		}
		Runnable call = new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + function + "(" + arg + ")");
			}
		};
		// At once on the UI thread, so that a call made just before the app exits still runs.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			call.run();
		} else {
			webView.post(call);
		}
	}

	public static void loginAction(WebView webView, String json) {
		callJs(webView, "LyOnAndroidLogin", JSONObject.quote(json));
	}

	public static void onPayResultAction(WebView webView, String json) {
		callJs(webView, "LyOnAndroidPayResult", JSONObject.quote(json));
	}

	public static void onExitAction(WebView webView) {
		callJs(webView, "LyOnAndroidExit", "");
	}

	public static void onQueryAntiAddiction(WebView webView, String json) {
		callJs(webView, "LyOnAndroidQueryAntiAddiction", JSONObject.quote(json));
	}

	public static void onRealNameRegister(WebView webView, String json) {
		callJs(webView, "LyOnAndroidRealNameRegister", JSONObject.quote(json));
	}

	public static void onPauseAction(WebView webView) {
		callJs(webView, "LyOnAndroidPause", "");
	}

	public static void onResumeAction(WebView webView) {
		callJs(webView, "LyOnAndroidResume", "");
	}

	public static void receivePictureURI(WebView webView, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		callJs(webView, "LyOnAndroidPicture",
				JSONObject.quote("data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
	}

	/**
	 * Calls the page function named eventName with data as one JavaScript string.
	 */
	public static void onAdEvent(WebView webView, String eventName, String data) {
		callJs(webView, eventName, JSONObject.quote(data));
	}
}
