package org.cocos2dx.javascript.config;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands the ad controllers the SDK's TTAdManager.
 */
public class TTAdManagerHolder {
	public static TTAdManager get(){
		return TTAdSdk.getAdManager();
	}
}
