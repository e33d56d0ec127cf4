/*
 * Stand-in for Google's Firebase Cloud Messaging service, which can't be had here: a started
 * service that hands the extras of the intent that started it (a com.google.firebase.MESSAGING_EVENT)
 * to onMessageReceived as a RemoteMessage, as the push service does on a device.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
