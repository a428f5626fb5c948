// Stand-in for Firebase Messaging: with no server to issue one, the token request fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    /**
     * Always fails here, unlike Firebase Messaging, which fetches a token.
     */
    public Task<String> getToken() {
        return new Task<>(null, new IOException("No server to issue a token"));
    }
}
