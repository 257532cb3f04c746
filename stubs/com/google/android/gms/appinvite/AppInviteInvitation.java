/*
 * Stand-in for Google Play services' app invitations: as no invitation service exists here, the
 * builder makes a plain share Intent (ACTION_SEND, text/plain) with the title as subject and the
 * message and deep link as text, which any app that sends text can take.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    public static final class IntentBuilder {
        private final CharSequence title;
        private CharSequence message = "";
        private Uri deepLink;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, deepLink == null ? message : message + "\n" + deepLink);
            return intent;
        }
    }
}
