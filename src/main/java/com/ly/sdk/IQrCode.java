/*
 * QR-code login plugin: it is initialised with an activity, shows the scan view with a listener,
 * and takes status updates through refreshUIState.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.qrcode.IScanQrCodeListener;

/**
 * 扫码二维码登录插件
 */
public interface IQrCode {
    void initScanQrCode(Activity activity);

    void showScanQrCodeView(Activity activity, IScanQrCodeListener listener);

    void refreshUIState(int status, String qrCode, String serverResult);
}
