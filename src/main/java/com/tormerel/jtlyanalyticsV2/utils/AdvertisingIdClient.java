/*
 * Finds Google Play services' AdvertisingIdClient by reflection and returns the id from
 * getAdvertisingIdInfo, or null when the class is absent.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

/**
 * Google advertising id through Google Play services; null when they are absent.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        Class<?> client;
        try {
            client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            return null;
        }
        // Once the class is found, every failure is thrown; errors raised inside the call arrive
        // wrapped by reflection.
        Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        return (String) info.getClass().getMethod("getId").invoke(info);
    }
}
