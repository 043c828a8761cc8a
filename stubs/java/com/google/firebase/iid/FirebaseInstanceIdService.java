// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase Instance ID): no token is
// issued here, so onTokenRefresh runs only when a caller calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
