/*
 * Builds a root FrameLayout with one banner frame along its bottom and hands that frame to
 * BannerADCtrl. It then starts the interstitial controller and KSCtrl's activation, and keeps
 * itself in a static field. The game's show and hide calls arrive as static methods that post
 * their work to the UI thread through that instance, so each one needs onCreate to have run first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.ad.BannerADCtrl;
import org.cocos2dx.javascript.ad.InteractionADCtrl;
import org.cocos2dx.javascript.ad.KSCtrl;

/**
 * The activity that Android launches. The game's scripts reach Java only through its static
 * methods, which the engine's JS bridge calls by reflection.
 */
public class AppActivity extends Activity {
	/**
	 * Set only in onCreate; until then Instance and GetActivity return null and the other static
	 * methods cannot reach the UI thread.
	 */
	private static AppActivity _instance = null;
	// Read by BannerADCtrl: a rendered banner is added only while this is set.
	public static boolean bannerISShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_instance = this;
		FrameLayout rootLayout = new FrameLayout(this);
		FrameLayout bannerFrame = new FrameLayout(this);
		rootLayout.addView(bannerFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(rootLayout);

		BannerADCtrl.ADCtrlInit(bannerFrame);
		InteractionADCtrl.init();
		new KSCtrl(this).activeKS();
	}

	public static AppActivity Instance(){
		return _instance;
	}
	public static Activity GetActivity(){
		return _instance;
	}
	public static Context getAppCtx(){
		return _instance.getApplicationContext();
	}
	public Activity getActivity(){
		return this;
	}

	public static void showBannerAD(){
		_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Raising the flag before the load lets a render that comes back later still add
				// the banner; hideBannerAD lowers it first, so a late render adds nothing.
				bannerISShow = true;
				BannerADCtrl.Instance().loadAD();
			}
		});
	}

	public static void hideBannerAD(){
		_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerISShow = false;
				BannerADCtrl.Instance().hideAD();
			}
		});
	}

	public static void showInteractionAD(){
		_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InteractionADCtrl.Instance().loadAD();
			}
		});
	}
}
