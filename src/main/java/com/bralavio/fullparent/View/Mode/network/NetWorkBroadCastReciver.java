package com.bralavio.fullparent.View.Mode.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kb.c_2;

import app.model.BaseEvent;

public class NetWorkBroadCastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        c_2.c().j(new BaseEvent("no_net"));

    }
}
