/*
 * Stand-in for Firebase Performance's network tracing: it hands back the connection it is given,
 * so the request goes on through the JVM's own HttpURLConnection.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
