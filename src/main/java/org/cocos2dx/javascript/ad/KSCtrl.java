/*
 * Reports app activation to a remote endpoint and stores the outcome in private SharedPreferences.
 * activeKS sends the request when c.a() is true or the stored "isActive" value is "false". A
 * "fail" reply stores "false" and schedules another attempt 30 seconds later; any other reply
 * stores "true".
 */
package org.cocos2dx.javascript.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.c.a.a.a.c;

import java.util.Timer;
import java.util.TimerTask;

public class KSCtrl {
    private static final String TAG="AndroidInterface KSCtrl";
    private Context ctx;

    /**
     * Counts failed replies across retries and is never reset. With TOTAL_COUNT 5, failures 1 to 4
     * schedule a retry and the fifth stops, so one call makes at most five requests.
     */
    private int activeCount = 0;
    private int TOTAL_COUNT = 5;

    public KSCtrl(Context context){
        this.ctx=context;
    }

    public void activeKS(){
        Log.i(TAG,"激活快手SDK");
        Boolean newUser= c.a();
        String state = getData("isActive");

        Log.i(TAG,"newUser "+newUser+"   state "+state);
        // getData returns "false" when the key is absent, so a first run always sends the request.
        if(newUser || state.equals("false")){
            String args = "?imei="+Utils.getIMEI(ctx)+"&mac="+Utils.getMac(ctx)+"&androidid="+Utils.getAndroidId(ctx)+"&gameid=6196";
            String url ="https://activation.example/active/index"+args;
            Log.i(TAG,"URL=> "+url);

            Utils.sendByGet(url, new Utils.RequestCallback() {
                @Override
                public void onResult(String result) {
                    Log.d(TAG, "KSActive callBack result: " + result);
                    //如果激活失败30秒后重试，最多TOTAL_COUNT次
                    if(result.equals("fail")){
                        saveData("isActive","false");
                        activeCount++;
                        if(activeCount<TOTAL_COUNT){
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The retry runs on the Timer's thread, not the caller's; the thread ends after it.
                                timer.cancel();
                                activeKS();
                            }
                        },30000);
                        }
                    }else{
                        saveData("isActive","true");
                    }

                }
            });
        }
    }

    public String getData(String key){
        SharedPreferences sp = this.ctx.getSharedPreferences("preferences", this.ctx.MODE_PRIVATE);
        return sp.getString(key, "false");
    }
    public void saveData(String key,String value){
        Log.i(TAG,"key  "+key+"  value "+value);
        SharedPreferences.Editor editor = this.ctx.getSharedPreferences("preferences", ctx.MODE_PRIVATE).edit();
        editor.putString(key,value);
        // commit writes synchronously, so the flag is on disk before the callback returns.
        editor.commit();
    }
}
