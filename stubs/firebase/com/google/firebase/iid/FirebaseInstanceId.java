// Stand-in for Firebase Cloud Messaging (not served by any registry here): only the members the
// app uses. The token is a random UUID-based string made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = "token-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase's.
     */
    public String getToken() {
        return token;
    }
}
