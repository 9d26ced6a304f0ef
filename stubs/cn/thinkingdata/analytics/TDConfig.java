package cn.thinkingdata.analytics;

import android.content.Context;

/**
 * Stand-in for the ThinkingData SDK (not served by any registry): the project's app id and
 * receiver URL.
 */
public class TDConfig {
    final String appId;
    final String serverUrl;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl, String name) {
        return new TDConfig(appId, serverUrl);
    }
}
