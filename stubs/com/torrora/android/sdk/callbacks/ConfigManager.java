/*
 * Stand-in for the account SDK's client settings, which its server gives: plain defaults here.
 */
package com.torrora.android.sdk.callbacks;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    public boolean hideLogout;
    public boolean showUid;
    public boolean hideTrash;
    public boolean disableUnbind;

    public static ConfigManager getInstance() {
        return instance;
    }
}
