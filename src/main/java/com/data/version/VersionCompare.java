package com.data.version;

/**
 * Handed to the game page as "Version".
 */
public class VersionCompare {
}
