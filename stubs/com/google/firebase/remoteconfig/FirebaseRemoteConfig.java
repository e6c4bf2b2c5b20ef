// Stands in for Firebase Remote Config (not served here): it fetches the values from the app's content server (MyApplication.baseUrl + "remote-config", a JSON object of strings) on a background thread.
package com.google.firebase.remoteconfig;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the fetched strings in one volatile map, which fetchAndActivate and reset replace whole
 * and getString and getBoolean read.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-config");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Map<String, String> values = Collections.emptyMap();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Stored but never read, so each fetchAndActivate goes to the server, unlike Firebase,
        // which answers from its cache within the minimum fetch interval.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches the values and makes them the active ones; the task fails when the server cannot be read. */
    public Task<Boolean> fetchAndActivate() {
        String address = MyApplication.instance.baseUrl + "remote-config";
        return Tasks.call(executor, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                Map<String, String> fetched = new Gson().fromJson(reader, new TypeToken<HashMap<String, String>>() {
                }.getType());
                boolean changed = !fetched.equals(values);
                values = fetched;
                return changed;
            } finally {
                connection.disconnect();
            }
        });
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }

    /** Drops the active values. */
    public Task<Void> reset() {
        values = Collections.emptyMap();
        return Tasks.forResult(null);
    }
}
