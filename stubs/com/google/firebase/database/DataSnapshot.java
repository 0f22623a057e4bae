package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** Part of the Firebase Realtime Database replacement: the value read at one path. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The stored value mapped to the class, or null where nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : new Gson().fromJson(value, valueType);
    }
}
