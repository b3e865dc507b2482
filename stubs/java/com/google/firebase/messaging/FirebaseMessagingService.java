/*
 * Stand-in for Firebase's messaging service, which can't be had here: a plain Service whose
 * onMessageReceived the app overrides. No push message arrives by itself; a caller hands one in.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
