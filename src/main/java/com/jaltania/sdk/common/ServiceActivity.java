/*
 * Unity player activity that binds to LocalService on request and relays events to one
 * SDKCallbackListener: open, close, listener init, and updates pushed by the service. It also
 * reports the network type as a string. onCreate builds the intent and the connection that
 * openService and closeService use, so those two must only be called after onCreate. Service
 * updates arrive through the callback set in onServiceConnected and reach the listener via
 * onListenerUpdate. The mIsOpen flag makes repeated open or close calls no-ops, and onDestroy
 * closes the service.
 */
package com.jaltania.sdk.common;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;
import com.jaltania.android.common.LocalService;
import com.jaltania.android.common.SDKCallbackListener;

public class ServiceActivity extends UnityPlayerActivity {
    /**
     * Built in onCreate; bindService in openService needs it to be non-null.
     */
    private Intent mMyServiceIntent;

    private ServiceConnection mConnection;
    /**
     * Set once the bind completes and cleared on disconnect, so it stays null between openService
     * and onServiceConnected.
     */
    private LocalService mService;
    private static final String TAG = "ServiceActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mMyServiceIntent = new Intent(this, LocalService.class);

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder)
            {
                Log.d(TAG, "onServiceConnected");
                // The cast only works if LocalService's onBind returns its LocalBinder.
                LocalService.LocalBinder binderBridge = (LocalService.LocalBinder) iBinder;
                mService = binderBridge.getService();
                // Updates are routed through onListenerUpdate so they are dropped while the
                // service is not marked open.
                mService.setCallback(new LocalService.Callback() {
                    @Override
                    public void update()
                    {
                        onListenerUpdate();
                    }
                });
            }
            @Override
            public void onServiceDisconnected(ComponentName componentName)
            {
                Log.d(TAG, "onServiceDisconnected");
                mService = null;
            }
        };
    }
    private SDKCallbackListener mCallbackListener;
    /**
     * Guards bind and unbind; unbindService on a connection that is not bound throws
     * IllegalArgumentException.
     */
    private boolean mIsOpen = false;

    // The method used for opening
    public void openService()
    {
        if (mIsOpen)
            return;
        // The open callback fires right after the bind is requested, not when it connects, so
        // mService may still be null inside it.
        mIsOpen = true;
        Log.d(TAG, "StartService");
        bindService(mMyServiceIntent, mConnection, this.BIND_AUTO_CREATE);
        if (mCallbackListener != null)
            mCallbackListener.OnOpenServiceCallback();
    }

    // The method used for closing.
    public void closeService()
    {
        if (!mIsOpen)
            return;
        Log.d(TAG, "StopService");
        unbindService(mConnection);
        mIsOpen = false;
        if (mCallbackListener != null)
            mCallbackListener.OnCloseServiceCallback();
    }

    // The method used for getting network type: 0 = none, 1 = other, 2 = Wi-Fi.
    public String getNetType()
    {
        // Stays 0 when there is no active network, it is not available, or the lookup throws.
        int nettype = 0;
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network.
            if (info != null && info.isAvailable()) {
                // Wi-Fi data.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    nettype = 2;
                }
                // Any other connection, e.g. mobile data.
                else {
                    nettype = 1;
                }
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "getNetType: " + e.toString());
        }
        // For example, an active Wi-Fi connection returns "2" and no connection returns "0".
        return String.valueOf(nettype);
    }

    public void initListener(SDKCallbackListener listener)
    {
        Log.d(TAG, "initListener");
        // Replaces any earlier listener; passing null clears it without any callback.
        mCallbackListener = listener;
        if (mCallbackListener != null)
            mCallbackListener.OnInitListener();
    }

    public void unInitListener()
    {
        Log.d(TAG, "unInitListener");
        // Only drops the listener; the service binding and mIsOpen are left as they are.
        mCallbackListener  = null;
    }
    public void onListenerUpdate()
    {
        // Drops updates that arrive after closeService.
        if (!mIsOpen)
            return;
        if (mCallbackListener != null)
        {
            Log.d(TAG, "onListenerUpdate");
            mCallbackListener.OnUpdate();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unbinds before the activity is destroyed; otherwise Android reports a leaked
        // ServiceConnection.
        closeService();
        super.onDestroy();
    }
}
