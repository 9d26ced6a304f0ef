/*
 * Same dialog as PayTipDialog; its nested callback extends the parent's, so only callbacks of this
 * narrower type can be passed.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;

/**
 * 未实名支付限制提示
 */
public class PayTipRealNameDialog extends PayTipDialog {

    public interface CallBackInterface extends PayTipDialog.CallBackInterface {
    }

    public PayTipRealNameDialog(Context context, String msg, CallBackInterface callBack) {
        super(context, msg, callBack);
    }
}
