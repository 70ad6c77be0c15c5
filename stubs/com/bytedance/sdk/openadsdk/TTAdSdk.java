package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK, which no registry here serves: the entry that hands out the manager.
 */
public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
