/*
 * Constant strings for the point reporting package: the OS name and the SDK server type.
 */
package com.ly.sdk.point;

public class Config {
    public static final String OS = "ANDROID";
    public static final String SDKSERVERTYPE = "U8";
}
