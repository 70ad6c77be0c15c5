/*
 * Loads and shows one interstitial express ad through the ad SDK. init creates the ad loader from
 * the application context on a lazily created shared instance. loadAD requests one ad 350 wide,
 * binds the interaction listeners, then renders it. When rendering succeeds the ad is shown right
 * away over the current activity. For download-type ads a second listener reports download
 * progress through toasts.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.config.TTAdManagerHolder;
import org.cocos2dx.javascript.config.ToastCtrl;

public class InteractionADCtrl {
	private static final String TAG="AndroidInter_inter=>";

	private static InteractionADCtrl _instance=null;
	private TTAdNative mTTAdNative;
	private boolean mHasShowDownloadActive = false;
	private TTNativeExpressAd mTTAd;

	public static void init(){
		Instance().initAD();
	}
	public static InteractionADCtrl Instance(){
		if(_instance == null){
			_instance = new InteractionADCtrl();
		}
		return _instance;
	}

	/**
	 * No null guard, so each call replaces mTTAdNative with a new loader.
	 */
	public void initAD(){
		mTTAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.getAppCtx());
		TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.Instance());
		Log.i(TAG,"开始初始化插屏广告");

	}

	public void loadAD(){
		loadExpressAd("945117703",350,0);
	}

	/**
	 * Relies on initAD having set mTTAdNative; the request is sent even if an earlier ad is still
	 * loading or showing.
	 */
	private void loadExpressAd(String codeId, int expressViewWidth,int expressViewHeight) {

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
				.build();


		mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

			@Override
			public void onError(int code, String message) {
				ToastCtrl.showToast(AppActivity.GetActivity(), "load error : " + code + ", " + message);
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				if (ads == null || ads.size() == 0){
					return;
				}
				// The newest ad overwrites mTTAd, and the render callback shows whatever mTTAd
				// holds when it fires.
				mTTAd = ads.get(0);
				bindAdListener(mTTAd);
				startTime = System.currentTimeMillis();
				mTTAd.render();

			}
		});
	}

	/**
	 * Stamped right before render() so the render callbacks can log elapsed milliseconds.
	 */
	long startTime = 0;
	private void bindAdListener(TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
			@Override
			public void onAdDismiss() {
				ToastCtrl.showToast(AppActivity.GetActivity(), "广告关闭");
			}

			@Override
			public void onAdClicked(View view, int type) {
				ToastCtrl.showToast(AppActivity.GetActivity(), "广告被点击");
			}

			@Override
			public void onAdShow(View view, int type) {
				ToastCtrl.showToast(AppActivity.GetActivity(), "广告展示");
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
				Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
				ToastCtrl.showToast(AppActivity.GetActivity(),  msg+" code:"+code);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
				ToastCtrl.showToast(AppActivity.GetActivity(), "渲染成功");
				// Showing happens only on render success; a render failure only logs and toasts,
				// so nothing appears.
				mTTAd.showInteractionExpressAd(AppActivity.Instance().getActivity());
			}
		});
		// 4: download-type interaction
		if (ad.getInteractionType() != 4){
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
				ToastCtrl.showToast(AppActivity.GetActivity(), "点击开始下载", Toast.LENGTH_LONG);
			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
				// Never reset, so only the first active-download callback on this instance shows
				// the toast.
				if (!mHasShowDownloadActive) {
					mHasShowDownloadActive = true;
					ToastCtrl.showToast(AppActivity.GetActivity(), "下载中，点击暂停", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
				ToastCtrl.showToast(AppActivity.GetActivity(), "下载暂停，点击继续", Toast.LENGTH_LONG);
			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
				ToastCtrl.showToast(AppActivity.GetActivity(), "下载失败，点击重新下载", Toast.LENGTH_LONG);
			}

			@Override
			public void onInstalled(String fileName, String appName) {
				ToastCtrl.showToast(AppActivity.GetActivity(), "安装完成，点击图片打开", Toast.LENGTH_LONG);
			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
				ToastCtrl.showToast(AppActivity.GetActivity(), "点击安装", Toast.LENGTH_LONG);
			}
		});
	}
}
