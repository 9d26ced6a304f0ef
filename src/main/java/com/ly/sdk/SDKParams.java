/*
 * Wraps a string config map for lookups; a null map behaves as an empty one.
 */
package com.ly.sdk;

import java.util.Map;

/**
 * SDK 参数
 */
public class SDKParams {
    private Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs == null ? null : configs.get(key);
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        // Null when the key is absent; any trimmed text other than "true" in any letter case gives
        // false.
        return value == null ? null : Boolean.valueOf(value.trim());
    }
}
