/*
 * Success or failure callback for a close request, with no arguments.
 */
package com.ly.sdk.platform;

public interface ICloseCallback {
    void onSuccess();

    void onFailed();
}
