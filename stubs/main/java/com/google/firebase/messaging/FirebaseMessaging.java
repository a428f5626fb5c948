// Stand-in for Firebase Messaging: n() the instance; with no server to issue one, the token request
// q() fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging n() { return INSTANCE; }

    public Task<String> q() {
        return new Task<>(null, new IOException("No server to issue a token"));
    }
}
