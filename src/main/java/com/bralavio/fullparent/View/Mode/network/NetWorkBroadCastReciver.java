/*
 * Turns every broadcast it receives, whatever the intent holds, into a BaseEvent tagged "no_net"
 * posted on the default EventBus.
 */
package com.bralavio.fullparent.View.Mode.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import app.model.BaseEvent;

public class NetWorkBroadCastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new BaseEvent("no_net"));

    }
}
