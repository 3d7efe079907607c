package com.zenvarex.four;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

import sdk.analytics.Logger;
import app.util.NetworkUtils;
import codec.StringDecoder;

/**
 * Network changed receiver
 * <p>
 * This class checks network availability
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "")+ isNetworkAvailable);
            Logger.v(NetworkChangedReceiver.class.getSimpleName(), StringDecoder.decode(new byte[]{}, "") + isNetworkAvailable);
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), String.valueOf(isNetworkAvailable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
