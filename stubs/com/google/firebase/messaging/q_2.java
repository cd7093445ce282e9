// Stand-in for a class that the original build's shrinker made from firebase-messaging and that no real
// library holds: a topic operation, "S" (subscribe) or "U" (unsubscribe), and its topic.
package com.google.firebase.messaging;

public final class q_2 {
    public final String a;
    public final String b;

    public q_2(String operation, String topic) {
        this.a = operation;
        this.b = topic;
    }
}
