/*
 * Empty class for native ad data; it declares no members.
 */
package com.ly.sdk.ad;

public class NativeAdData {
}
