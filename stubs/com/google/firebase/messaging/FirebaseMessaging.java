/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose real
 * package needs Google Play services and Google's servers, which no machine here has. It keeps
 * this install's push token (made once, then kept in the app's private preferences) and the topics
 * the install subscribed to, on the real play-services-tasks Task API: each Task completes on the
 * main thread.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOPICS = "topics";
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** This install's token: made on the first call, the same one afterwards. */
    public Task<String> getToken() {
        return Tasks.call(() -> {
            SharedPreferences prefs = prefs();
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        });
    }

    /** Records the topic for this install; the Task completes once it is recorded. */
    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.call(() -> {
            SharedPreferences prefs = prefs();
            Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<>()));
            topics.add(topic);
            prefs.edit().putStringSet(KEY_TOPICS, topics).commit();
            return null;
        });
    }
}
