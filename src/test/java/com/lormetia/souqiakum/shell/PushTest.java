/*
 * Drives the push service's callbacks directly under Robolectric and checks what reaches the
 * NotificationManager. A message with a title and body must post one notification on the
 * "souqiakum" channel and create that channel; a message with neither must post nothing. The
 * notification's tap is then followed by launching LoginActivity with its saved intent for a user
 * marked as signed in.
 */
package com.lormetia.souqiakum.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.lormetia.souqiakum.activities.LoginActivity;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fcm.MyFirebaseMessagingService;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push (MyFirebaseMessagingService): a notification message is shown on "souqiakum"; its tap opens the app for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aNotificationMessageIsShownAndADataOnlyOneIsNot() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // onNewToken runs before any message; nothing in this test asserts what the service does
        // with the token.
        service.onNewToken("token-1");
        service.onMessageReceived(new RemoteMessage(null, null));
        // The manager's notification count stays 0 for a message whose title and body are both
        // null.
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage("Order #7", "Your order is on its way"));
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("souqiakum", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("souqiakum"));
        assertEquals("Order #7", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order is on its way", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent held in the content PendingIntent, so its target class
        // can be checked without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());

        // is_login is set to true before LoginActivity is built from the tap intent; with it set,
        // the activity must start MainActivity and finish itself.
        Hawk.put("is_login", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
