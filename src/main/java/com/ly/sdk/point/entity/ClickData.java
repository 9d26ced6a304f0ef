/*
 * A click event serialised as eventId plus its time in epoch milliseconds, sent under
 * "behaviorClick" with dataType "2"; subclasses call this buildJson and add their own fields.
 */
package com.ly.sdk.point.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击事件
 */
public class ClickData implements JsonParseInterface {
    protected String eventId;
    /**
     * The time is taken when the object is built, not when it is sent, so a delayed send still
     * carries the moment of the event.
     */
    protected long time = System.currentTimeMillis();

    public ClickData(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("eventId", eventId);
            obj.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
    }

    @Override
    public String getShortName() {
        return "behaviorClick";
    }

    @Override
    public String getDataType() {
        return "2";
    }
}
