/*
 * Tests for MyFirebaseMessagingService that deliver a data message as an intent and read back,
 * through Robolectric shadows, the notification posted under id 0. One test follows the
 * notification's content intent from Welcome_activity into Main and checks that the pushed user's
 * links overlay opens. Another checks that a running Main does the same through onNewIntent. A
 * message without a "user" extra must post nothing.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MyFirebaseMessagingService: a link-change push, its notification and where a tap leads. */
public class PushTest extends Screens {

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(Intent message) {
        // The MESSAGING_EVENT action marks the intent as an incoming message. startCommand(0, 1)
        // hands it to the service with no flags and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message.setAction("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
    }

    @Test
    public void dataMessageWithAUserPostsANotificationThatLeadsToMainScanningThatUser() throws Exception {
        signIn();
        String other = profileWithLinks();
        // The pushed user travels as the "user" extra, read by the service as message data.
        push(new Intent().putExtra("user", other));
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals(other + " just changed his link", shadowOf(notification).getContentTitle().toString());

        // The saved intent inside the PendingIntent shows a tap opens Welcome_activity first.
        // Creating Welcome with it starts the next screen, and that intent is then used to open
        // Main, so the user has to survive both hops.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Welcome_activity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(Welcome_activity.class, tapped).create();
        Main main = openMain(nextStarted());
        assertEquals(other, overlay(main, "OverlayForScanner").nameView.getText().toString());
    }

    @Test
    public void messageWithoutAUserPostsNothing() {
        // Even with a notification body present, a missing "user" key leaves no notification under
        // id 0.
        push(new Intent().putExtra("other", "value").putExtra("gcm.notification.body", "hello"));
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void runningMainScansTheUserOfANewLinkChangeIntent() throws Exception {
        signIn();
        String other = profileWithLinks();
        Main main = openMain(null);
        main.onNewIntent(new Intent(context, Main.class).putExtra("info", "linkChange").putExtra("username", other));
        assertEquals(other, overlay(main, "OverlayForScanner").nameView.getText().toString());
    }
}
