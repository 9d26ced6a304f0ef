/*
 * Payment and order bridge that sends both pay requests and order extra info to the CSSuperSDKSDK
 * singleton and claims support for every event; the constructor ignores its activity.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.ly.sdk.IOrder;
import com.ly.sdk.IPay;
import com.ly.sdk.PayParams;

import java.util.Map;

public class CSSuperSDKPay implements IPay, IOrder {

    public CSSuperSDKPay(Activity activity) {

    }

    @Override
    public void pay(PayParams params) {
        CSSuperSDKSDK.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String event) {
        return true;
    }

    @Override
    public Map<String, Object> orderExInfo() {
        return CSSuperSDKSDK.getInstance().getOrderExInfo();
    }
}
