/*
 * A full-screen activity that shows a web page under a title bar, started through showProtocol
 * with "url" and "title" extras. onCreate reads the extras, sets the screen orientation from a
 * display_mode marker in the URL when one is present, and then inflates the layout. initWebView
 * then configures and loads the page, and initTile wires up the back button and the title. The
 * back button steps through WebView history before closing the activity.
 */
package com.ly.sdk.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.ResourceHelper;

public class LYProtocolActivity extends Activity {

    private WebView webview;
    private String url;
    private String title;
    private WebViewPositionBean mWebViewPositionBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the window is laid out without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // The "url" extra is required, because contains() is called on it directly below.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        Log.d("lySDK", "ly protocol title:" + title + ";url:" + url);

        // 设置横竖屏位置
        if (url.contains("display_mode=") || url.contains("display_mode/")){
            // The display_mode value is parsed into a bean, and the orientation is requested
            // before the layout is inflated.
            mWebViewPositionBean = GUtils.setDisplayModeValue(url);
            setWebViewPosition(mWebViewPositionBean);
        }

        setContentView(ResourceHelper.getIdentifier(this,
                "R.layout.ly_protocol_webview"));
        initWebView();
        initTile();
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        webview = (WebView) ResourceHelper.getView(this,
                "R.id.ly_p_webprotocol");
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        // No cache is used, so each opening fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false); // 关闭本地DOM存储功能

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮

        // A wide viewport with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); // 设置比例

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is never shown over a failed
                // TLS check.
                handler.cancel(); // 证书无效时不加载页面
            }
        });

        // A plain WebChromeClient gives the page default handling of JavaScript dialogs and
        // progress.
        webview.setWebChromeClient(new WebChromeClient());

        webview.loadUrl(url);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTile() {
        LinearLayout back = (LinearLayout) ResourceHelper.getView(this,
                "R.id.ly_p_back");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back walks the WebView history first and closes the activity only when there is
                // no earlier page.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finishPage();
                }
            }
        });

        TextView titletv = (TextView) ResourceHelper.getView(this,
                "R.id.ly_p_title");
        // The title view may be absent from the layout, so it is checked before setting text.
        if (titletv != null) {
            titletv.setText(title);
        }

    }

    private void finishPage() {
        finish();
    }

    public static void showProtocol(Activity context, String protocolUrl,
            String title) {
        // Failures to start the activity are printed and swallowed, so callers get no error.
        try {
            Intent intent = new Intent(context, LYProtocolActivity.class);
            intent.putExtra("url", protocolUrl);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置横竖屏
    private void setWebViewPosition(WebViewPositionBean webViewPositionBean) {
        if (webViewPositionBean == null) return;

        // On API 26 the activity always follows the one behind it, whatever the bean says.
        // Otherwise a game orientation of 0 also follows the activity behind, a screen orientation
        // equal to SCREEN_ORIENTATION_PORTRAIT forces portrait, and any other value forces
        // landscape; for example, game orientation 1 with screen orientation 0 gives landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (webViewPositionBean.getGameScreenOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == webViewPositionBean.getScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
