package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * Replacement for the Firebase Realtime Database client and its server: one in-memory JSON tree
 * for the process, read and written through DatabaseReference.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to the node at a slash-separated path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
