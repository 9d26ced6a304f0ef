/*
 * Lets the analytics layer ask the host for device, network, account, channel and SDK build
 * values, each read with the given Context. InitUtils has matching static helpers for several
 * device values: IMEI, IMSI, user agent, network type, phone model and Android id.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

/**
 * Device, account and SDK facts that the host SDK supplies to the analytics.
 */
public interface PointDataProxy {
    String getCurrentImei(Context context);

    String getLocalUUID(Context context);

    String getIMSI(Context context);

    String getWebViewUA(Context context);

    String getNetworkTypeName(Context context);

    String getPhoneMod(Context context);

    String getOaid(Context context);

    String getAndroidId(Context context);

    String getSessionId(Context context);

    String getChannelSortId(Context context);

    String getSubpackageId(Context context);

    String getAccountId(Context context);

    String getChannelAccountId(Context context);

    String getPhone(Context context);

    String getChannelId(Context context);

    String getSdkServerType(Context context);

    String getPackageType(Context context);

    String getSdkUiType(Context context);

    String getSdkVersion(Context context);

    String getSdkBuild(Context context);

    String getAccountNum(Context context);
}
