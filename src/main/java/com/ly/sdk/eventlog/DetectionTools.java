/*
 * Each public method sends one "sdk_api_detection" event through LYSDKEventV2 with the application
 * as context and a single api_name param. The api_name equals the method's own name without its
 * detection_ prefix.
 */
package com.ly.sdk.eventlog;

import com.ly.sdk.LYSDK;

import java.util.HashMap;

/**
 * Reports each call of a public SDK api as an event.
 */
public class DetectionTools {

    private static void detection(String apiName) {
        // A new map is built on each call, so events never share a params object.
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_name", apiName);
        // Uses the application, not the current activity, as the event's context.
        LYSDKEventV2.sdkEvent(LYSDK.getInstance().getApplication(), "sdk_api_detection", params);
    }

    /**
     * E.g. this one sends api_name "sdk_standard_login_api".
     */
    public static void detection_sdk_standard_login_api() {
        detection("sdk_standard_login_api");
    }

    public static void detection_sdk_user_center_api() {
        detection("sdk_user_center_api");
    }

    public static void detection_sdk_exit_api() {
        detection("sdk_exit_api");
    }

    public static void detection_sdk_initiated_checkout_api() {
        detection("sdk_initiated_checkout_api");
    }

    public static void detection_sdk_NDA_show_api() {
        detection("sdk_NDA_show_api");
    }

    public static void detection_sdk_get_adid_api() {
        detection("sdk_get_adid_api");
    }

    public static void detection_sdk_get_oaid_api() {
        detection("sdk_get_oaid_api");
    }

    public static void detection_sdk_get_channelsortid_api() {
        detection("sdk_get_channelsortid_api");
    }

    public static void detection_sdk_get_uuid_api() {
        detection("sdk_get_uuid_api");
    }

    public static void detection_sdk_customer_service_api() {
        detection("sdk_customer_service_api");
    }

    public static void detection_sdk_get_param_api() {
        detection("sdk_get_param_api");
    }

    /**
     * Sends "sdk_initiated_checkout_middleground_api", distinct from the plain checkout event
     * above.
     */
    public static void detection_sdk_initiated_checkout_middleground_api() {
        detection("sdk_initiated_checkout_middleground_api");
    }
}
