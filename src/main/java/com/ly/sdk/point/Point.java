/*
 * Sends a click event on a new thread, so PointReq's blocking post stays off the caller's thread;
 * public data is always added and the response is ignored.
 */
package com.ly.sdk.point;

import android.content.Context;

import com.ly.sdk.point.entity.ClickData;
import com.ly.sdk.point.utils.PointReq;

/**
 * 点击埋点
 */
public class Point {

    public static void doCLICK(final Context context, final ClickData clickData) {
        new Thread() {
            @Override
            public void run() {
                PointReq.getInstance(context).request(clickData, true);
            }
        }.start();
    }
}
