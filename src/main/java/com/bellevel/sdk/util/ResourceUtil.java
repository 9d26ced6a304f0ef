package com.bellevel.sdk.util;

/**
 * Strings by resource id, as in the SDK.
 */
public class ResourceUtil extends com.ly.sdk.rating.realname.ResUtil {
}
