// Plain stand-in for Firebase Cloud Messaging's FirebaseMessaging (the library is not served here),
// with only what the app calls: topic subscriptions are recorded and logged, nothing is sent.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    }

    public boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
