/*
 * Bound service that calls the registered Callback.update about once a second on the main thread.
 * Timing starts once setCallback runs: it stores the callback and restarts a self-reposting
 * Runnable on a main-looper Handler. onUnbind stops that Runnable and drops the callback.
 */
package com.jaltania.android.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 绑定期间每秒回调一次 Callback.update
 */
public class LocalService extends Service {
    private static final long UPDATE_INTERVAL_MS = 1000;

    public interface Callback {
        void update();
    }

    public class LocalBinder extends Binder {
        public LocalService getService() {
            return LocalService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;

    /**
     * Re-posts itself after every run, even with no callback, so the chain runs until
     * removeCallbacks stops it.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCallback != null) {
                mCallback.update();
            }
            mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public void setCallback(Callback callback) {
        mCallback = callback;
        // Removing first keeps a second setCallback from starting a second chain, which would
        // double the update rate.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, UPDATE_INTERVAL_MS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mHandler.removeCallbacks(mTick);
        mCallback = null;
        // Returning false means onRebind is not called, so after a later bind the tick stays
        // stopped until setCallback runs again.
        return false;
    }
}
