package app.wrapper

import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A request that waits in [taskQueue] until it is at the head; [start] runs it and [taskSource]
 * completes its task.
 */
interface ClickLambda {
    val taskQueue: TaskQueue
    val taskSource: TaskCompletionSource<*>

    fun start()
}
