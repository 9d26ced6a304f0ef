/*
 * Callback interface for showing SDK UI; it declares no methods.
 */
package com.ly.sdk.base;

public interface IShowSdkUiCallBack {
}
