package com.lenovo.lps.gamesdk.task;

/**
 * Both methods have empty bodies, so calls record nothing.
 */
public final class TaskHelper {
    public static void recordTag(String tag) {
    }

    public static void recordLevel(int level) {
    }
}
