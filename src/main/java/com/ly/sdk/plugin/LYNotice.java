/*
 * init and showAnnouncement each do a signed GET on a new thread, parse the JSON answer and hand
 * the result to the listener through LYSDK's main-thread runner. The announcement list is then
 * walked by showNext: each item becomes a non-cancelable AlertDialog whose buttons advance to the
 * next index. The listener hears of each show and click and finally a dismiss with code 0.
 * jumpWebViewPage opens an item's url in the protocol screen, using the info map the listener
 * received.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.ly.sdk.protocol.LYProtocolActivity;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.MapsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告：announcements of the SDK server, shown one dialog after another.
 */
public class LYNotice {
    private static LYNotice instance;

    public static LYNotice getInstance() {
        if (instance == null) {
            instance = new LYNotice();
        }
        return instance;
    }

    /**
     * Adds channelId, then adds a sign computed with the app key over the map as it stands,
     * changing and returning the same map; sign goes in last so channelId is among the signed
     * entries.
     */
    private static Map<String, String> signed(Map<String, String> params) {
        params.put("channelId", "" + LYSDK.getInstance().getCurrChannelself());
        params.put("sign", MapsUtils.sign(params, LYSDK.getInstance().getAppKey()));
        return params;
    }

    /**
     * Answers 10 when the server accepts, otherwise the server's state (-1 without an answer).
     */
    public void init(Context context, final IAnnouncementInitListener listener) {
        new Thread() {
            @Override
            public void run() {
                String result = LYHttpUtils.httpGet(LYProxy.getLYServerUrl() + "/notice/init",
                        signed(new HashMap<String, String>()));
                // Defaults kept when the answer can't be parsed: code -1 and "network error".
                int code = -1;
                String msg = "network error";
                try {
                    JSONObject json = new JSONObject(result);
                    // State 1 becomes 10 and other states pass through, e.g. state 3 gives 3, and
                    // a missing state reads as 0.
                    code = json.optInt("state") == 1 ? 10 : json.optInt("state");
                    // msg becomes the data field, or "" when it is absent.
                    msg = json.optString("data");
                } catch (Exception e) {
                    Log.e("LYSDK", "notice init failed", e);
                }
                final int resultCode = code;
                final String resultMsg = msg;
                // The listener runs on the main thread, so it may touch UI.
                LYSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitResult(resultCode, resultMsg);
                    }
                });
            }
        }.start();
    }

    public void showAnnouncement(final NoticeDataParams dataParams, final IAnnouncementListener listener) {
        // Params are collected on the caller's thread; signed adds channelId and sign later on the
        // worker thread.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sceneId", dataParams.getSceneId());
        params.put("platform", dataParams.getPlatform());
        params.put("channelSortId", dataParams.getChannelSortId());
        params.put("sdkAccountId", dataParams.getSdkAccountId());
        // Concatenation turns a null roleId into the text "null".
        params.put("roleId", "" + dataParams.getRoleId());
        params.put("gameLanguage", dataParams.getGameLanguage());
        params.put("gameRegion", dataParams.getGameRegion());
        params.put("facePhotoLocation", "" + dataParams.getFacePhotoLocation());
        new Thread() {
            @Override
            public void run() {
                String result = LYHttpUtils.httpGet(LYProxy.getLYServerUrl() + "/notice/list", signed(params));
                JSONArray list = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // Only state 1 yields a list; any other state, a missing data array or a parse
                    // error leaves list null, which ends in dismiss -1.
                    if (json.optInt("state") == 1) {
                        list = json.getJSONArray("data");
                    }
                } catch (Exception e) {
                    Log.e("LYSDK", "notice list failed", e);
                }
                final JSONArray announcements = list;
                LYSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (announcements == null) {
                            listener.onAnnouncementDismiss(-1, "get announcement failed");
                        } else {
                            // Starts the dialog chain at index 0; an empty array dismisses with
                            // code 0 at once.
                            showNext(announcements, 0, listener);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Advances by button clicks: each dialog's handler calls showNext with index + 1, so one
     * dialog is open at a time. E.g. with two items the chain shows index 0, then 1, and index 2
     * dismisses with code 0.
     */
    private void showNext(final JSONArray announcements, final int index, final IAnnouncementListener listener) {
        if (index >= announcements.length()) {
            listener.onAnnouncementDismiss(0, "announcement end");
            return;
        }
        JSONObject item = announcements.optJSONObject(index);
        // Any type other than exactly "FACE_PHOTO", including a missing one, counts as NOTICE.
        final AnnouncementType type = "FACE_PHOTO".equals(item.optString("type"))
                ? AnnouncementType.FACE_PHOTO : AnnouncementType.NOTICE;
        // Missing fields become empty strings through optString; this map is what the listener and
        // jumpWebViewPage receive.
        final HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("title", item.optString("title"));
        info.put("content", item.optString("content"));
        info.put("url", item.optString("url"));
        // Not cancelable, so only a button can close it and move the chain on.
        AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext())
                .setTitle(item.optString("title")).setMessage(item.optString("content")).setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showNext(announcements, index + 1, listener);
                    }
                });
        // The detail button appears only for a non-empty url; it reports the click, then advances
        // as the other button does.
        if (item.optString("url").length() > 0) {
            builder.setNeutralButton("查看详情", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onAnnouncementClick(type, info);
                    showNext(announcements, index + 1, listener);
                }
            });
        }
        builder.show();
        // Reported right after show() is called for this item.
        listener.onAnnouncementShow(type, info);
    }

    public void jumpWebViewPage(AnnouncementType type, HashMap<String, Object> info) {
        // Casts LYSDK's context to Activity and reads url and title from the info map built in
        // showNext.
        LYProtocolActivity.showProtocol((Activity) LYSDK.getInstance().getContext(), (String) info.get("url"),
                (String) info.get("title"));
    }
}
