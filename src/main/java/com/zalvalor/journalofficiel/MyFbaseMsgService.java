/*
 * Turns incoming Firebase Cloud Messaging notification messages into system notifications that
 * reopen MainActivity when tapped. onMessageReceived keeps only messages with a notification body
 * and passes the title, the body and an id taken from the message's hash code to showNotification.
 */
package com.zalvalor.journalofficiel;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFbaseMsgService extends FirebaseMessagingService {


    private void showNotification(String body, String title, int id) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP means that if MainActivity is already in the task, the activities above it are
        // finished and it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Using the id as the request code gives each message its own PendingIntent, so one does
        // not reuse another's; ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "notification")
                        .setSmallIcon(R.drawable.ic_stat_newjournal)
                        .setColor(getResources().getColor(R.color.colornotif))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is used for notify, so two messages with equal hash codes would replace each
        // other's notification.
        notificationManager.notify(id, notificationBuilder.build());



    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);


        // Check if message is notification message.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            showNotification(body, title, remoteMessage.hashCode());
        }


    }


}
