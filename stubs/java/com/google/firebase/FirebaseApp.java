/*
 * Stand-in for Firebase's FirebaseApp, which can't be had here (the served Firebase needs AndroidX).
 * It only remembers the context it was set up with; nothing talks to a network.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }
}
