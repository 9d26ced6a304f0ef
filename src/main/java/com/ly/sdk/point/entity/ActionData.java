/*
 * Extends the click event with an ext JSON object and is reported under "behaviorAction", keeping
 * the inherited eventId, time and dataType.
 */
package com.ly.sdk.point.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为事件，ext 为附加数据
 */
public class ActionData extends ClickData {
    private JSONObject ext;

    public ActionData(String eventId) {
        super(eventId);
    }

    /**
     * Throws JSONException on text that is not a JSON object; a later call replaces the earlier
     * ext.
     */
    public void addExt(String ext) throws JSONException {
        this.ext = new JSONObject(ext);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject obj = super.buildJson();
        try {
            // org.json removes a key that is put with a null value, so without addExt no "ext"
            // field is sent.
            obj.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String getShortName() {
        return "behaviorAction";
    }
}
