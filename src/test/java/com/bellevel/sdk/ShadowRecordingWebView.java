package com.bellevel.sdk;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records every URL and "javascript:" call that the app loads in a WebView, in order.
 */
@Implements(WebView.class)
public class ShadowRecordingWebView extends ShadowWebView {
    public static final List<String> LOADS = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    @Override
    protected void loadUrl(String url) {
        LOADS.add(url);
        super.loadUrl(url);
    }
}
