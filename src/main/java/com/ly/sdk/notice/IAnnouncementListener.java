/*
 * Callbacks for each shown or clicked announcement, the sequence's end or failure, and tracking
 * data.
 */
package com.ly.sdk.notice;

import org.json.JSONObject;

import java.util.HashMap;

public interface IAnnouncementListener {
    void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> info);

    void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> info);

    void onAnnouncementDismiss(int code, String msg);

    void onAnnouncementDataTrack(JSONObject jsonObject);
}
