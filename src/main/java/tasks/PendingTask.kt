package tasks

/**
 * A task posted to run later (com.google.common.util.concurrent.f1 kind 15 runs [perform]).
 */
fun interface PendingTask {
    fun perform()
}
