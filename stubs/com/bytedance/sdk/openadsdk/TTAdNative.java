package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK, which no registry here serves: a load answers at once with the slot's
 * count of placeholder ads, or with the error that a test's own setError call gives.
 */
public class TTAdNative {
    private static int errorCode;
    private static String errorMessage;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Every later load fails with this code and message; a null message ends that. */
    public static void setError(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener);
    }

    private void load(AdSlot adSlot, NativeExpressAdListener listener) {
        if (errorMessage != null) {
            listener.onError(errorCode, errorMessage);
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.adCount; i++) {
            ads.add(new TTNativeExpressAd(context, adSlot));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
