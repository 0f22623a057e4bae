package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Part of the Firebase Realtime Database replacement: one path in the in-memory tree. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                this.path.add(key);
            }
        }
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, String.join("/", path) + "/" + pathString);
    }

    /** Stores the object, mapped to JSON, at this path; null removes what is there. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            for (String key : path.subList(0, path.size() - 1)) {
                if (!(parent.get(key) instanceof JsonObject)) {
                    parent.add(key, new JsonObject());
                }
                parent = parent.getAsJsonObject(key);
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                parent.remove(last);
            } else {
                // Maps the object with Gson rather than Firebase's own object mapper, so what is
                // stored follows Gson's rules for fields.
                parent.add(last, new Gson().toJsonTree(value));
            }
        }
    }

    /** Answers once, later on the main looper, with what is stored at this path then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement value;
                synchronized (database) {
                    value = database.root;
                    for (String key : path) {
                        value = value instanceof JsonObject ? ((JsonObject) value).get(key) : null;
                    }
                    value = value == null ? null : value.deepCopy();
                }
                // Always answers through onDataChange; unlike Firebase, which calls onCancelled
                // when a read is refused, this stub never calls onCancelled.
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }
}
