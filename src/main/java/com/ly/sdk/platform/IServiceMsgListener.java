/*
 * Listener for service messages; it declares no methods.
 */
package com.ly.sdk.platform;

public interface IServiceMsgListener {
}
