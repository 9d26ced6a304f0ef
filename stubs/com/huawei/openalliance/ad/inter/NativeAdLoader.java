/*
 * Answers one fixed ad on the main looper with no network request: creative type from
 * creativeType, three copies of one stub-server image, titles built from the slot id.
 */
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.SdkServer;

/**
 * Stand-in for the Huawei ads SDK: answers one ad of the first slot on the main looper, with a
 * title, a label and one image on the local ad server; an empty slot id fails with code 3.
 */
public class NativeAdLoader {
    /** Creative type of the ads answered. */
    public static int creativeType = 3;
    private final String[] slotIds;
    private NativeAdListener listener;

    public NativeAdLoader(Activity activity, String[] slotIds) {
        this.slotIds = slotIds;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first slot is served and both arguments are ignored, while Huawei's loader requests
     * every slot id it was given.
     */
    public void loadAds(int deviceType, boolean test) {
        final String slotId = slotIds[0];
        final int type = creativeType;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slotId == null || slotId.isEmpty()) {
                    listener.onAdFailed(3);
                    return;
                }
                Map<String, List<INativeAd>> ads = new HashMap<String, List<INativeAd>>();
                ads.put(slotId, Collections.singletonList(ad(slotId, type)));
                listener.onAdsLoaded(ads);
            }
        });
    }

    private static INativeAd ad(final String slotId, final int type) {
        return new INativeAd() {
            @Override
            public List<ImageInfo> getImageInfos() {
                return Collections.nCopies(3, new ImageInfo(SdkServer.ADDRESS + "/ad/image.png"));
            }

            @Override
            public boolean isExpired() {
                return false;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public int getCreativeType() {
                return type;
            }

            @Override
            public String getTitle() {
                return "广告 " + slotId;
            }

            @Override
            public String getLabel() {
                return "广告";
            }

            @Override
            public String getCta() {
                return "查看详情";
            }

            @Override
            public AppInfo getAppInfo() {
                return new AppInfo("应用 " + slotId);
            }
        };
    }
}
