/*
 * Static settings shared across the process; both stay null until something assigns them.
 */
package com.bellevel.sdk;

public class Config {
	/** H5 游戏地址 */
	public static String URL;
	public static String packageName;
}
