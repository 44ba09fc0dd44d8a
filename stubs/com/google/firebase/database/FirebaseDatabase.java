// Stand-in for firebase-database (not served): one JSON tree kept in a file of the app's files dir; writes are
// stored at once and every listener on a path that a write touches gets a new snapshot on the main thread.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>();
    final Gson gson = new Gson();
    private JsonObject root;

    private FirebaseDatabase(File file) {
        this.file = file;
        try {
            root = file.exists() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        } catch (IOException | RuntimeException e) {
            // A file that cannot be read or parsed starts an empty tree, which the next write
            // saves over it.
            root = new JsonObject();
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        Context app = ActivityThread.currentApplication();
        File file = new File(app.getFilesDir(), "firebase_database.json");
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String part : split(path)) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(part);
        }
        return node;
    }

    synchronized void write(String path, JsonElement value) {
        String[] parts = split(path);
        JsonObject node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement next = node.get(parts[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                node.add(parts[i], next);
            }
            node = next.getAsJsonObject();
        }
        if (value == null || value.isJsonNull()) {
            node.remove(parts[parts.length - 1]);
        } else {
            node.add(parts[parts.length - 1], value);
        }
        try {
            // Each write rewrites the whole tree to the file; Firebase sends the change to its
            // server instead.
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            String watched = (String) entry[0];
            if (watched.startsWith(path) || path.startsWith(watched)) {
                notifyListener(watched, (ValueEventListener) entry[1]);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        notifyListener(path, listener);
    }

    void notifyListener(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(read(path));
        main.post(() -> listener.onDataChange(snapshot));
    }

    private static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
