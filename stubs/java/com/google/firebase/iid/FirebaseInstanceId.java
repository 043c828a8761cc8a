// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID). No server issues a
// token here, so there is none.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Null: no token has been issued.
     */
    public String getToken() {
        return null;
    }
}
