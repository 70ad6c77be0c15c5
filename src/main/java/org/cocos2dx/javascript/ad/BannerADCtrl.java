/*
 * Loads one banner express ad through the ad SDK and places its rendered view in a host
 * FrameLayout. ADCtrlInit must run first: it stores the frame and creates the ad loader once on a
 * lazily created shared instance. loadAD then clears the frame, requests one ad, binds the
 * listeners and starts rendering. The rendered view reaches the frame only if
 * AppActivity.bannerISShow is true at render time. hideAD, a load error or a dislike selection
 * empties the frame again.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.config.DislikeDialog;
import org.cocos2dx.javascript.config.TTAdManagerHolder;
import org.cocos2dx.javascript.config.ToastCtrl;

public class BannerADCtrl {
	private static final String TAG="AndroidInterface_ban=>";
	private static BannerADCtrl _instance = null;
	private FrameLayout frameLayout;

	private TTAdNative mTTAdNative;
	/**
	 * Set just before render() so the render callbacks can log the elapsed milliseconds.
	 */
	private long startTime = 0;
	/**
	 * Set to true on the first active-download callback and never reset, so the "downloading"
	 * toast shows at most once for the life of this instance.
	 */
	private boolean mHasShowDownloadActive = false;

	private TTNativeExpressAd mTTAd;

	public static void ADCtrlInit(FrameLayout frameLayout){
		Instance().InitBanner(frameLayout);
	}
	public static BannerADCtrl Instance(){
		if(_instance == null){
			_instance = new BannerADCtrl();
		}
		return _instance;
	}

	/**
	 * The null check makes only the first call count; a later call with a different frame keeps
	 * the first frame and loader.
	 */
	public void InitBanner(FrameLayout frameLayout){
		if (mTTAdNative == null) {
			this.frameLayout = frameLayout;
			mTTAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.Instance());
			TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.Instance());
		}
	}


	public void loadAD(){
		loadExpressAd("945117701",600,0);
	}

	/**
	 * frameLayout is assigned in InitBanner, so this and loadAD need that call to have run first.
	 */
	public void hideAD(){
		frameLayout.removeAllViews();
	}
	private void loadExpressAd(String codeId, int expressViewWidth,int expressViewHeight) {
		Log.i(TAG,"开始初始化Banner");
		// Removing the old banner before the request means a failed or empty load leaves the frame
		// blank rather than showing a stale ad.
		frameLayout.removeAllViews();
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
				.build();


		mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

			@Override
			public void onError(int code, String message) {
				Log.i(TAG,"加载失败");
				ToastCtrl.showToast(AppActivity.GetActivity(), "load error : " + code + ", " + message);
				frameLayout.removeAllViews();
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// An empty result returns without touching the frame, which was already cleared
				// above.
				if (ads == null || ads.size() == 0){
					return;
				}
				// Only the first ad is used, matching the request count of 1; it replaces any
				// earlier ad held in mTTAd.
				mTTAd = ads.get(0);
				bindAdListener(mTTAd);
				startTime = System.currentTimeMillis();
				mTTAd.render();

			}
		});
	}

	private void bindAdListener(TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				Log.i(TAG,"广告被点击");
				ToastCtrl.showToast(AppActivity.GetActivity(), "广告被点击");
			}

			@Override
			public void onAdShow(View view, int type) {
				Log.i(TAG,"广告展示");
				ToastCtrl.showToast(AppActivity.GetActivity(), "广告展示");
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
				Log.i(TAG,"渲染失败");
				Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
				ToastCtrl.showToast(AppActivity.GetActivity(),  msg+" code:"+code);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Log.i(TAG,"渲染成功");
				Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
				ToastCtrl.showToast(AppActivity.GetActivity(), "渲染成功");
				// If the flag is false the rendered view is dropped and the frame keeps whatever
				// it already held.
				if(AppActivity.bannerISShow){
					frameLayout.removeAllViews();
				 	frameLayout.addView(view);
				}
			}
		});
		// Passing false selects the SDK's built-in dislike callback rather than the custom dialog.
		bindDislike(ad, false);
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
				// Active-download progress can repeat, so the flag turns it into a single toast.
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

	/**
	 * With customStyle true, builds a DislikeDialog from the ad's filter words; otherwise
	 * registers the SDK dislike callback. Either way, a choice clears the banner from the frame.
	 */
	private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
		if (customStyle){

			List<FilterWord> words = ad.getFilterWords();
			// With no filter words there is nothing to list, so no dialog is attached and the ad
			// gets no dislike handling at all.
			if (words == null || words.isEmpty()){
				return;
			}

			final DislikeDialog dislikeDialog = new DislikeDialog(AppActivity.Instance(), words);
			dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
				@Override
				public void onItemClick(FilterWord filterWord) {
					ToastCtrl.showToast(AppActivity.GetActivity(), "点击 " + filterWord.getName());
					frameLayout.removeAllViews();
				}
			});
			ad.setDislikeDialog(dislikeDialog);
			return;
		}
		ad.setDislikeCallback(AppActivity.GetActivity(), new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onSelected(int position, String value) {
				ToastCtrl.showToast(AppActivity.GetActivity(), "点击 " + value);
				frameLayout.removeAllViews();

			}

			@Override
			public void onCancel() {
				ToastCtrl.showToast(AppActivity.GetActivity(), "点击取消 ");

			}
		});
	}
}
