package com.google.firebase.database;

/** Part of the Firebase Realtime Database replacement: why a read was refused. */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
