// Stand-in for Firebase Messaging's RemoteMessage (a push service this machine lacks): a test builds
// one with the public constructor; title and body both null make a data-only message (no notification).
package com.google.firebase.messaging;

public final class RemoteMessage {
    private final Notification mNotification;

    public RemoteMessage(String title, String body) {
        mNotification = title == null && body == null ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{notification=" + (mNotification == null ? null
                : mNotification.mTitle + ": " + mNotification.mBody) + "}";
    }

    public static final class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
