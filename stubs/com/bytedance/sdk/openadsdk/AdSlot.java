/*
 * Builder fills one AdSlot that build returns; sizes are truncated, so 320.9 gives width 320.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK, which no registry here serves: what an ad request asks for.
 */
public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int adCount;
    int width;
    int height;

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            adSlot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            adSlot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            adSlot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            adSlot.width = (int) width;
            adSlot.height = (int) height;
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
