package org.cocos2dx.javascript.ad;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Device ids and the GET request that KSCtrl's activation uses.
 */
public class Utils {
    private static final String TAG="AndroidInterface Utils";

    public static String getIMEI(Context ctx){
        try {
            String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Android 10 and later refuse the device id to ordinary apps.
            return "";
        }
    }

    public static String getMac(Context ctx){
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getAndroidId(Context ctx){
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Runs the GET on a background thread and hands the body's text to the callback there, or
     * "fail" when the request fails (no connection, an error status).
     */
    public static void sendByGet(final String url, final RequestCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    InputStream in = new URL(url).openConnection().getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    result = out.toString("UTF-8");
                } catch (IOException e) {
                    Log.e(TAG, "GET failed: " + url, e);
                    result = "fail";
                }
                callback.onResult(result);
            }
        }).start();
    }

    public interface RequestCallback {
        void onResult(String result);
    }
}
