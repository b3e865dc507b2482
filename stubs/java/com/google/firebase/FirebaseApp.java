/*
 * Stand-in for Firebase's FirebaseApp, which can't be had here (the served Firebase needs AndroidX).
 * Setting it up does nothing more; nothing here talks to a network.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
