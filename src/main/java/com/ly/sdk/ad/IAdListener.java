/*
 * Callbacks across a banner, native or popup ad's life: load, show, click, skip, close and
 * failure.
 */
package com.ly.sdk.ad;

public interface IAdListener {
    void onShow();

    void onLoaded();

    void onFailed(int code, String msg);

    void onClicked();

    void onClosed();

    void onSkip();
}
