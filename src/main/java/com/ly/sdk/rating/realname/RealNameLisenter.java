/*
 * Callback for a real-name attempt; both the done and fail calls carry an int from value.
 */
package com.ly.sdk.rating.realname;

import com.ly.sdk.verify.LRealNameInfo;

public interface RealNameLisenter {
    void onRealNameDone(LRealNameInfo realNameInfo, int from);

    void onRealNameFail(int from);
}
