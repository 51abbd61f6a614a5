package com.data.version;

/**
 * A static field, so the path lasts for the whole process and is shared by every caller.
 */
public class ResManager {
    /**
     * Where the game's downloaded resources are kept.
     */
    public static String resPath;
}
