/*
 * Contract for an analytics backend: init with the application, start, then report register,
 * purchase, role creation, level-ups, pause, resume and exit.
 */
package com.ly.sdk.eventlog;

import android.app.Activity;
import android.app.Application;

public interface StatisticsInterface {
    void init(Application application);

    void start();

    void register(String method, boolean success);

    void purchase(boolean paySuccess, float payAmount, String orderID);

    void exit();

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onGameUpgradeRole(int roleLevel);

    void onGameCreateRole(String roleID);
}
