/*
 * A crash record of an account number, the stack trace text and an extra string, fixed at
 * construction. toString renders all three, and CmgeAnalytics logs that text.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * 崩溃日志
 */
public class CrashLogInfoData {
    private final String accountNum;
    private final String stackTrace;
    private final String extra;

    public CrashLogInfoData(String accountNum, String stackTrace, String extra) {
        this.accountNum = accountNum;
        this.stackTrace = stackTrace;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CrashLogInfoData [accountNum=" + accountNum + ", stackTrace=" + stackTrace + ", extra=" + extra + "]";
    }
}
