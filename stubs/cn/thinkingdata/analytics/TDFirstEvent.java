package cn.thinkingdata.analytics;

import org.json.JSONObject;

/**
 * Stand-in for the ThinkingData SDK: an event counted once per first-check id.
 */
public class TDFirstEvent {
    final String eventName;
    final JSONObject properties;
    String firstCheckId;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }
}
