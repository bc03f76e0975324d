/* Stand-in for JPush's common service (not served here): the app declares a subclass with JPush's
   user-service action for the push service to run in; the stand-in service runs in the app's
   own calls, so this one only logs that it was created and offers no binder. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class JCommonService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("JPush", "stand-in common service created: " + getClass().getName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
