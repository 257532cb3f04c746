/*
 * Stand-in for Firebase Cloud Messaging's message: its notification part holds a title and a body,
 * given by whoever plays the push host's part; a message that carries only data has none.
 */
package com.google.firebase.messaging;

public final class RemoteMessage {

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Notification notification;

    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    /** A message that carries only data: no notification part. */
    public RemoteMessage() {
        notification = null;
    }

    public Notification getNotification() {
        return notification;
    }
}
