/*
 * Receives Firebase Cloud Messaging callbacks. A new registration token is only logged, and each
 * incoming message is logged and, when it carries a notification payload, shown as a system
 * notification. Tapping that notification opens the login screen through a one-shot pending
 * intent. Notifications go on the "souqiakum" channel, which is created on Android 8.0 and later
 * before posting. Every notification uses id 0, so a new one replaces the one still shown.
 */
package com.lormetia.souqiakum.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.LoginActivity;
import com.lormetia.souqiakum.tools.utils.MyLog;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override

    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // The token is written to the error log only; nothing here stores it or sends it anywhere.
        Log.e("NEW_TOKEN", s);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String TAG = "remoteMessage";
        MyLog.debug(TAG, "Message data payload: " + remoteMessage.toString());
        showNotification (remoteMessage);


    }


    private void showNotification(RemoteMessage remoteMessage) {

        Intent i = new Intent(this, LoginActivity.class);

            // A data-only message has no notification part, so it produces nothing on screen.
            if (remoteMessage.getNotification() != null) {
                MyLog.debug("remoteMessage", Hawk.get("notification", false) + "");

                MyLog.debug("remoteMessage", remoteMessage.getNotification().getBody());

                // With request code 0 and FLAG_ONE_SHOT, the intent can be fired only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                        PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, "souqiakum")
                                .setContentTitle(remoteMessage.getNotification().getTitle())
                                .setContentText(remoteMessage.getNotification().getBody())
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setStyle(new NotificationCompat.BigTextStyle())
                                .setContentIntent(pendingIntent)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setAutoCancel(true);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels exist only from API 26. Creating one with an id that already exists
                // does not duplicate it, so this can run on every message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("souqiakum",
                            "souqiakum channel",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }

                if (notificationManager != null) {
                    notificationManager.notify(0, notificationBuilder.build());
                }
            }
        }


}
