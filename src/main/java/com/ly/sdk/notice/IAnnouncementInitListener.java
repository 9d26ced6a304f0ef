/*
 * Gets the announcement init result on the main thread; 10 means accepted.
 */
package com.ly.sdk.notice;

public interface IAnnouncementInitListener {
    void onInitResult(int code, String msg);
}
