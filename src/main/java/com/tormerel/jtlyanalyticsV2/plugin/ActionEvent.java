/*
 * Event name strings shared with the analytics plugins: activation, SDK register and login,
 * checkout start and success, role creation, entering the game and level-up.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * Event names that the third-party analytics plugins also receive.
 */
public class ActionEvent {
    public static final String ACTIVATE = "activate";
    public static final String SDK_REGISTER = "sdk_register";
    public static final String SDK_LOGIN = "sdk_login";
    public static final String SDK_INITIATED_CHECKOUT = "sdk_initiated_checkout";
    public static final String SDK_INITIATED_SUCCESS = "sdk_initiated_success";
    public static final String CREATE_NEW_ROLE = "create_new_role";
    public static final String ENTER_GAME = "enter_game";
    public static final String TRIGGER_LEVELUP = "trigger_levelup";
}
