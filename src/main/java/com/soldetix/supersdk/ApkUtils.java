/*
 * Reads an installed package's version name and checks it against a minimum version.
 * getVersionName returns "0.0.0" for an empty name or a package that is not found. The support
 * check treats that fallback as an absent package and answers true. Otherwise it compares the two
 * versions as integers formed by removing the dots.
 */
package com.soldetix.supersdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ApkUtils {

    public static String getVersionName(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return "0.0.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            if (pinfo != null) {
                return pinfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return "0.0.0";
    }

    /**
     * 获取华为HMS版本号
     */
    public static String getHuaweiHMSVersion(Context context) {
        String packageName = "com.huawei.hwid";
        String hmsVersion = getVersionName(context, packageName);
        return hmsVersion;
    }

    /**
     * 判断华为HMS是否支持实名
     */
    public static boolean isHMSSupportRealName(Context context) {
        String hmsVersion = getHuaweiHMSVersion(context);
        // The fallback string from getVersionName is the only signal that the package is absent.
        if (hmsVersion.equalsIgnoreCase("0.0.0")) {
            //未获取到华为HMS版本，一般就是没有安装HMS
            return true;
        }
        String hmsSupportMinVersion = "3.0.3";
        boolean isSupport = false;
        try {
            int mhmsVersion = Integer.valueOf(hmsVersion.replace(".", ""));
            int mhmsSupportMinVersion = Integer.valueOf(hmsSupportMinVersion.replace(".", ""));

            if (mhmsVersion >= mhmsSupportMinVersion) {
                isSupport = true;
            } else {
                isSupport = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSupport = false;
        }

        return isSupport;
    }
}
