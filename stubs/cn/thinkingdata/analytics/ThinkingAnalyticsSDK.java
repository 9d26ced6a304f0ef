/*
 * Builds a JSON body per event from the app id, held ids, calibrated time and a copy of the
 * properties, and posts it on one background thread, so events go out singly in call order.
 */
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ThinkingData SDK (not served by any registry): keeps the distinct and account
 * ids and posts each event as JSON to the configured server URL, one at a time in order.
 */
public class ThinkingAnalyticsSDK {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static long timeOffset = 0;
    private final TDConfig config;
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /**
     * A new object each call, so ids set on one are not seen by another; ThinkingData's SDK keeps
     * one instance per app id.
     */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return new ThinkingAnalyticsSDK(config);
    }

    public static void calibrateTime(long timestamp) {
        timeOffset = timestamp - System.currentTimeMillis();
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        this.accountId = null;
    }

    public void track(String eventName, JSONObject properties) {
        send("track", eventName, properties, null);
    }

    public void track(TDFirstEvent event) {
        send("track", event.eventName, event.properties, event.firstCheckId);
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, properties, null);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, properties, null);
    }

    public void user_add(JSONObject properties) {
        send("user_add", null, properties, null);
    }

    private void send(String type, String eventName, JSONObject properties, String firstCheckId) {
        final JSONObject data = new JSONObject();
        try {
            data.put("#app_id", config.appId);
            data.put("#type", type);
            data.put("#event_name", eventName);
            data.put("#distinct_id", distinctId);
            data.put("#account_id", accountId);
            data.put("#first_check_id", firstCheckId);
            data.put("#time", System.currentTimeMillis() + timeOffset);
            data.put("properties", new JSONObject(properties.toString()));
        } catch (Exception e) {
            return;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(config.serverUrl).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = conn.getOutputStream();
                    out.write(data.toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    android.util.Log.e("ThinkingAnalyticsSDK", "send failed", e);
                }
            }
        });
    }
}
