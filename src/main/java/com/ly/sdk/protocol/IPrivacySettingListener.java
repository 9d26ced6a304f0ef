/*
 * Marker interface with no methods, so it carries no callback of its own.
 */
package com.ly.sdk.protocol;

public interface IPrivacySettingListener {
}
