/*
 * Singleton that asks the channel user plugin whether "showProtocol" is supported and shows the
 * SDK protocol dialog, passing the listener straight through; getInstance creates the single
 * instance lazily and without locking.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.protocol.LYProtocolDialog;

/**
 * 渠道隐私协议
 */
public class LYProtocol {
    private static LYProtocol instance;

    public static LYProtocol getInstance() {
        if (instance == null) {
            instance = new LYProtocol();
        }
        return instance;
    }

    public boolean supportChannel() {
        return LYUser.getInstance().isSupport("showProtocol");
    }

    public void showProtocol(Activity activity, IProtocolListener listener) {
        LYProtocolDialog.showDialog(activity, false, listener);
    }
}
