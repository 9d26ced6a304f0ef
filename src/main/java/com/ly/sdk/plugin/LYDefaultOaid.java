package com.ly.sdk.plugin;

import com.soldetix.supersdk.utils.MSADeviceIdUtil;

import org.json.JSONObject;

/**
 * OAID params from the MSA ids kept on the device.
 */
public class LYDefaultOaid {
    private static LYDefaultOaid instance;

    public static LYDefaultOaid getInstance() {
        if (instance == null) {
            instance = new LYDefaultOaid();
        }
        return instance;
    }

    public String getOAIDJsonParams() {
        return new JSONObject(MSADeviceIdUtil.getInstance().getMSADeviceId()).toString();
    }
}
