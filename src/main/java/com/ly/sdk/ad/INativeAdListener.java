/*
 * Marker interface for native ad callbacks; it declares no methods.
 */
package com.ly.sdk.ad;

public interface INativeAdListener {
}
