/*
 * Single-method callback that LYProtocol passes to LYProtocolDialog.showDialog.
 */
package com.ly.sdk.protocol;

public interface IProtocolListener {
    void onAgreed();
}
