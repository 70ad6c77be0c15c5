package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK, which no registry here serves: a reason a user may give for disliking an ad.
 */
public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
