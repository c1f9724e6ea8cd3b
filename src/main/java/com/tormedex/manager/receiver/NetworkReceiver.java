/*
 * Turns connectivity broadcasts into NETWORK_CONNECTION_STATE_CHANGE events carrying a
 * ConnectionState on the event bus; other actions and broadcasts without network info are ignored.
 */
package com.tormedex.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.event.bus.EventBusHelper;
import common.event.bus.EventFactory;

public class NetworkReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if(networkInfo!=null){
                // A connected, available network posts CONNECTION only for Wi-Fi or mobile, so a
                // connected network of another type posts nothing; any other state, such as
                // connecting or disconnected, posts DISCONNECTION.
                if(NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()){
                    if (networkInfo.getType()== ConnectivityManager.TYPE_WIFI||networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                        EventBusHelper.post(EventFactory.create("NETWORK_CONNECTION_STATE_CHANGE", ConnectionState.CONNECTION));
                    }
                }else {
                    EventBusHelper.post(EventFactory.create("NETWORK_CONNECTION_STATE_CHANGE", ConnectionState.DISCONNECTION));
                }
            }
        }

    }

    public enum ConnectionState {
        CONNECTION,DISCONNECTION;
    }
}
