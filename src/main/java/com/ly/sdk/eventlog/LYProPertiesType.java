/*
 * Three user property write modes, used by their names.
 */
package com.ly.sdk.eventlog;

public enum LYProPertiesType {
    user_set, user_setOnce, user_add
}
