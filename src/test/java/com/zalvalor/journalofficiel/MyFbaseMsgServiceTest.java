/*
 * Feeds RemoteMessage objects straight to MyFbaseMsgService.onMessageReceived and inspects the
 * shadow NotificationManager. A message with a title and a body must post exactly one
 * notification. That notification must carry both texts, the app's small icon and color, and a
 * content intent that starts MainActivity. A message without a body, or without a notification
 * payload, must post nothing.
 */
package com.zalvalor.journalofficiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFbaseMsgServiceTest {

    /**
     * Both tests read from the application's notification manager, which is where the service
     * posts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void messageBecomesANotificationThatOpensTheApp() {
        Robolectric.setupService(MyFbaseMsgService.class)
                .onMessageReceived(new RemoteMessage("Nouveau journal", "JO n° 12 de 2026"));

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Nouveau journal", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("JO n° 12 de 2026", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_newjournal, notification.getSmallIcon().getResId());
        assertEquals(app.getResources().getColor(R.color.colornotif), notification.color);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithoutBodyOrWithoutNotificationPostsNothing() {
        MyFbaseMsgService service = Robolectric.setupService(MyFbaseMsgService.class);
        // Both calls go to the same service, and the list stays empty only if neither of them
        // posts.
        service.onMessageReceived(new RemoteMessage("Titre", null));
        service.onMessageReceived(new RemoteMessage());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
