/*
 * Opens this app's store page through a market: URI built from its package name, and logs instead
 * of crashing when no app can handle the intent.
 */
package com.ly.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ly.sdk.log.Log;

public class LYSDKExt {

    /**
     * 跳转应用商店详情页
     */
    public static void toMarket(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            // Starts the store in a new task, apart from the game's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("LYSDK", "no app store to open", e);
        }
    }
}
