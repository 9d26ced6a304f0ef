/*
 * Lists three kinds of user-property update: user_set, user_setOnce and user_add.
 */
package com.tormerel.jtlyanalyticsV2;

public enum PropertiesType {
    user_set, user_setOnce, user_add
}
