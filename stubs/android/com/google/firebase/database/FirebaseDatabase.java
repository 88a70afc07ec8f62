/*
 * Stand-in for Firebase Realtime Database (not served by the registry here; its server is a host
 * that can't be had): values are kept in memory on this device. Only the members the app calls.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
