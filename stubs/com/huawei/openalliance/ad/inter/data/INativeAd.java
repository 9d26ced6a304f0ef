package com.huawei.openalliance.ad.inter.data;

import java.util.List;

/**
 * Stand-in for the Huawei ads SDK: a native ad.
 */
public interface INativeAd {
    List<ImageInfo> getImageInfos();

    boolean isExpired();

    boolean isValid();

    int getCreativeType();

    String getTitle();

    String getLabel();

    String getCta();

    AppInfo getAppInfo();
}
