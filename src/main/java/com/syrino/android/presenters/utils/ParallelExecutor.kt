package com.syrino.android.presenters.utils

import com.syrino.android.app.network.CommandError
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Starts every added task at once and calls onSuccess after the last one completes. Tasks with
 * breakOnFailure send their error straight to onError.
 */
class ParallelExecutor
{
    val tasks = ArrayList<ParallelTask>()
    val pendingTaskCount = AtomicInteger(0)

    fun addTask(task : ParallelTask): ParallelExecutor
    {
        Timber.d("Adding Task: ${task.logMessage}")
        tasks.add(task)

        return this
    }

    fun execute(onSuccess: () -> Unit, onError: (CommandError) -> Unit = {})
    {
        // An empty task list succeeds immediately.
        if(this.tasks.isEmpty())
        {
            Timber.w("Task List Empty!")
            onSuccess()

            return
        }

        // The count is raised to the full size before any task starts, so tasks that complete
        // synchronously cannot reach zero early. A breaking failure never counts down, so
        // onSuccess is not called after it.
        pendingTaskCount.addAndGet(tasks.size)

        this.tasks.forEach { task ->
            // A task finished from outside waits for finish() instead of a success callback.
            if (task.isFinishedExternally)
            {
                synchronized(externalCompletions) { externalCompletions.add { onTaskComplete(task, onSuccess) } }
            }
            task.execute(onSuccess = { onTaskComplete(task, onSuccess) }, onError = {
                if (task.breakOnFailure)
                {
                    onError(it)
                }
                else
                {
                    onTaskComplete(task, onSuccess)
                }
            })
        }
    }

    // Calls onSuccess once every pending task has finished.
    private fun onTaskComplete(task: ParallelTask, onSuccess: () -> Unit)
    {
        val pending = pendingTaskCount.decrementAndGet()
        if(pending == 0)
        {
            onSuccess()
        }
    }

    /** Completions of the running tasks that are finished from outside, oldest first. */
    private val externalCompletions = ArrayList<() -> Unit>()

    /**
     * Finishes the oldest running task that is finished from outside (one added with a no-argument
     * task); [owner] is whoever added it, for the log.
     */
    fun finish(owner: kotlin.reflect.KClass<*>)
    {
        val completion = synchronized(externalCompletions) { externalCompletions.removeFirstOrNull() }
        if (completion == null)
        {
            Timber.w("No running task to finish for ${owner.simpleName}")
            return
        }
        Timber.d("Task finished by ${owner.simpleName}")
        completion()
    }

    fun isEmpty() = tasks.isEmpty()
    fun isNotEmpty() = tasks.isNotEmpty()

    class ParallelTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        private val taskCallback: (onSuccess: () -> Unit, onError: (CommandError) -> Unit) -> Unit)
    {
        /** True for a task that ends when its owner calls [ParallelExecutor.finish]. */
        var isFinishedExternally: Boolean = false
            private set

        /** A task that only starts work; it ends when its owner calls [ParallelExecutor.finish]. */
        constructor(logMessage: String, breakOnFailure: Boolean, task: () -> Unit) :
            this(logMessage, breakOnFailure, { _, _ -> task() })
        {
            isFinishedExternally = true
        }

        fun execute(onSuccess: () -> Unit, onError: (CommandError) -> Unit)
        {
            Timber.d("Executing Task: $logMessage")
            this.taskCallback(onSuccess, onError)
        }
    }
}
