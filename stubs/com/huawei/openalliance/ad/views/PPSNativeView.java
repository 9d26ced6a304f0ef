package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

/**
 * Stand-in for the Huawei ads SDK: the native ad's root view, which keeps the registered ad.
 */
public class PPSNativeView extends RelativeLayout {
    private INativeAd nativeAd;

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        this.nativeAd = ad;
    }

    public void register(INativeAd ad, List<View> clickableViews, NativeVideoView videoView) {
        this.nativeAd = ad;
    }

    /**
     * A download button is taken for an ad that promotes an app.
     */
    public boolean register(AppDownloadButton button) {
        return nativeAd != null && nativeAd.getAppInfo() != null;
    }
}
