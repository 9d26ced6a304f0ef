package com.ly.sdk.impl;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;

/**
 * User plugin of a channel without one: supports nothing.
 */
public class SimpleDefaultUser extends LYUserAdapter {

    public SimpleDefaultUser() {
        LYSDK.getInstance().onResult(1, "init success");
    }
}
