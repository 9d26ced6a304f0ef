/*
 * Callback that receives an int status and a qrcode string in one call.
 */
package com.ly.sdk.qrcode;

public interface IScanQrCodeListener {
    void onScanQrCodeStatus(int status, String qrcode);
}
