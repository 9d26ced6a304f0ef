package com.ly.sdk.verify;

import com.ly.sdk.utils.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

public class MapsUtils {

    /**
     * Sorted "k=v" pairs joined by "&", then the key, md5 in lowercase. An existing "sign" entry
     * is left out.
     */
    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(appKey);
        return EncryptUtils.md5(sb.toString()).toLowerCase();
    }
}
