package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK, which no registry here serves: the dislike callback's type.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
