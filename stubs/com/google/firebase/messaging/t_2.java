// Stand-in for a class that the original build's shrinker made from firebase-messaging and that no real
// library holds: queues topic operations (d) and runs the queue (f) through the served FirebaseMessaging,
// finishing each operation's task with the outcome.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayDeque;

public final class t_2 {
    private final ArrayDeque<q_2> operations = new ArrayDeque<>();
    private final ArrayDeque<TaskCompletionSource<Void>> results = new ArrayDeque<>();

    /** Queues the operation; the task finishes when it has run. */
    public synchronized Task<Void> d(q_2 operation) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        operations.add(operation);
        results.add(result);
        return result.getTask();
    }

    /** Runs the queued operations in order. */
    public synchronized void f() {
        while (!operations.isEmpty()) {
            q_2 operation = operations.poll();
            TaskCompletionSource<Void> result = results.poll();
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            Task<Void> task = "S".equals(operation.a)
                    ? messaging.subscribeToTopic(operation.b)
                    : messaging.unsubscribeFromTopic(operation.b);
            task.addOnCompleteListener(done -> {
                if (done.isSuccessful()) {
                    result.trySetResult(null);
                } else {
                    result.trySetException(done.getException());
                }
            });
        }
    }
}
