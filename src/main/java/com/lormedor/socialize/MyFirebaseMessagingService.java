/*
 * Turns incoming push messages into local notifications. When a message carries a data payload,
 * its user field names the person shown in the title, and StateClass shows the notification.
 * Messages that only have a notification part are logged and nothing else is done with them.
 */
package com.lormedor.socialize;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d("FIRESOCIALIZE", "FIREBASE KURDE DZIALA");
        if(remoteMessage.getData().size() > 0)
        {
            Log.d("FIRESOCIALIZE", "Message data payload: " + remoteMessage.getData());
            JSONObject json= new JSONObject(remoteMessage.getData());
            try {
                // A payload without a user key throws here, and the message is dropped without a
                // notification.
                StateClass.showNotification(getApplicationContext(), json.getString("user")+ " just changed his link", "Click to check it out!", json.getString("user"));
            }catch (Exception e){}
        }
        if(remoteMessage.getNotification() != null)
        {
            Log.d("FIRESOCIALIZE", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
