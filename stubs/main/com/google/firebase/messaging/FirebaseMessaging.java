/* Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging 22.0.0): topic subscriptions are kept on the device. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for FirebaseMessaging (com.google.firebase:firebase-messaging 22.0.0), the app's
 * handle on push delivery. The real one needs Google Play services and Google's servers (an
 * installation id, a registration token, then the topic subscription on the FCM backend), none
 * of which run here. This class replaces the library's class in this build (stubs/main compiles
 * over the unpacked AAR classes); the rest of the library stays real, and its
 * FirebaseMessagingService, which the app's service extends, does not use this class.
 * Subscribing and unsubscribing complete at once and are kept here, where the subscriptions the
 * FCM backend would hold for this device can be read. Only the members the app calls are here.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new TreeSet<>();

    FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /** The topics this device is subscribed to, as the FCM backend would hold them. */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return new TreeSet<>(topics);
        }
    }
}
