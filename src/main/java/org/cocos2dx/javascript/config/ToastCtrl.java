/*
 * The two-argument form fixes the duration at Toast.LENGTH_SHORT; each call creates and shows a
 * new toast.
 */
package org.cocos2dx.javascript.config;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the ad controllers' messages as toasts.
 */
public class ToastCtrl {
	public static void showToast(Context context, String msg){
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String msg, int duration){
		Toast.makeText(context, msg, duration).show();
	}
}
