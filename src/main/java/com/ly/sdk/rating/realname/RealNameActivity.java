/*
 * startRealNameActivity launches the page for result, carrying the isForceRealName flag. onCreate
 * loads the real-name page into a JavaScript-enabled WebView with appId, channelId and userId. The
 * page calls onRealNameComplete through the bridge, which sets the result code and closes the
 * activity. The flag only decides whether back can leave.
 */
package com.ly.sdk.rating.realname;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ly.sdk.LYSDK;
import com.ly.sdk.rating.LYRatingSystem;
import com.ly.sdk.rating.LYRatingSystemConfig;

/**
 * The SDK's real-name page. When the page reports completion through the LYRealName bridge,
 * the activity returns REALNAME_ACTIVITY_RESULT_CODE to request 1264.
 */
public class RealNameActivity extends Activity {

    /**
     * The context must be an Activity, because the cast is needed to call startActivityForResult.
     */
    public static void startRealNameActivity(Context context, boolean isForceRealName) {
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("isForceRealName", isForceRealName);
        ((Activity) context).startActivityForResult(intent, LYRatingSystem.REALNAME_ACTIVITY_REQUEST_CODE);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "LYRealName");
        String userId = LYSDK.getInstance().getUToken() == null ? "" : "" + LYSDK.getInstance().getUToken().getUserID();
        // userId is an empty string when there is no UToken, so the query always has all three
        // keys.
        webView.loadUrl(LYRatingSystemConfig.realNamePageUrl + "?appId=" + LYSDK.getInstance().getAppID()
                + "&channelId=" + LYSDK.getInstance().getCurrChannelself() + "&userId=" + userId);
    }

    @JavascriptInterface
    public void onRealNameComplete() {
        setResult(LYRatingSystem.REALNAME_ACTIVITY_RESULT_CODE);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A forced real name cannot be left without completing it.
        if (!getIntent().getBooleanExtra("isForceRealName", false)) {
            super.onBackPressed();
        }
    }
}
