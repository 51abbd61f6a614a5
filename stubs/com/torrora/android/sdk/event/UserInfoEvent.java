/*
 * Stand-in for the account SDK's account event, posted through EventBus to its screens.
 */
package com.torrora.android.sdk.event;

public class UserInfoEvent {
    public static final String USERINFO_UPDATE = "action.userinfo_update";
    public static final String SHOW_ALERT = "action.show_alert";
    public final String action;
    public final String message;

    public UserInfoEvent(String action, String message) {
        this.action = action;
        this.message = message;
    }
}
