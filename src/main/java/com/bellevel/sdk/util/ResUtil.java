package com.bellevel.sdk.util;

/**
 * Resource ids by name, as in the SDK.
 */
public class ResUtil extends com.ly.sdk.rating.realname.ResUtil {
}
