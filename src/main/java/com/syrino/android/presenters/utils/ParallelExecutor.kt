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

    fun isEmpty() = tasks.isEmpty()
    fun isNotEmpty() = tasks.isNotEmpty()

    class ParallelTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        private val taskCallback: (onSuccess: () -> Unit, onError: (CommandError) -> Unit) -> Unit)
    {
        fun execute(onSuccess: () -> Unit, onError: (CommandError) -> Unit)
        {
            Timber.d("Executing Task: $logMessage")
            this.taskCallback(onSuccess, onError)
        }
    }
}
