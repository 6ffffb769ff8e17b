// Stand-in for Firebase Cloud Messaging's client: topic subscriptions, which no message in this build is sent to.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Returns nothing, whereas Firebase returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
