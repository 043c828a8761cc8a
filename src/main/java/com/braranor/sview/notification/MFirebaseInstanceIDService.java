/*
 * Handles an instance ID token refresh: reads the current token from FirebaseInstanceId and hands
 * it to the private sendRegistrationToken method.
 */
package com.braranor.sview.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToken(refreshedToken);
    }

    private void sendRegistrationToken(String token) {
    }

}
