package com.weltatro.zettakit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltatro.zettakit.intef.OnReceiverListener;

/**
 * Hands every broadcast it receives to its listener, the screen that registered it.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    private OnReceiverListener listener;

    public MyBroadcastReceiver(OnReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onReceiverData(intent);
        }
    }

    /**
     * Broadcasts action with the extras inside this app, e.g. "action_updata" so that the open
     * screens reload their lists.
     */
    public static void sendActionUpData(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
