/*
 * Non-cancelable alert showing the given message with one confirm button that runs callBack.call.
 * The builder is made once in the constructor, and each show() creates and shows a new dialog from
 * it.
 */
package com.ly.sdk.rating.realname;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 支付限制提示：显示服务器的说明，确定后回调
 */
public class PayTipDialog {

    public interface CallBackInterface {
        void call();
    }

    private final AlertDialog.Builder builder;

    public PayTipDialog(Context context, String msg, final CallBackInterface callBack) {
        builder = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.call();
                    }
                });
    }

    public void show() {
        builder.show();
    }
}
