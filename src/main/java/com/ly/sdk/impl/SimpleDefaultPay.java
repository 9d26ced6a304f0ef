package com.ly.sdk.impl;

import com.ly.sdk.IPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;

/**
 * Pay plugin of a channel without one: every payment fails.
 */
public class SimpleDefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void pay(PayParams data) {
        LYSDK.getInstance().onResult(11, "sdk pay failed.");
    }
}
