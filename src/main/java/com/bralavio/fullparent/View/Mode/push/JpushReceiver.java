/*
 * Answers each broadcast with a single call to UserPrefs.getUserAgreeProtocol(), without reading
 * the context or the intent.
 */
package com.bralavio.fullparent.View.Mode.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralavio.fullparent.Utils.UserPrefs;

public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserPrefs.getUserAgreeProtocol();
    }
}
