package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Runs tasks one after another, each starting only after the previous task reports back. The index
 * is never reset, so a second execute call resumes past the tasks already run.
 */
class ChainedExecutor
{
    val tasks = ArrayList<ChainedTask>()
    val taskIndex = AtomicInteger(0)

    fun addTask(task: ChainedTask): ChainedExecutor
    {
        Timber.d("Queueing Task: " + task.logMessage)

        this.tasks.add(task)

        return this
    }

    val isEmpty: Boolean get() = this.tasks.isEmpty()

    val isNotEmpty: Boolean get() = !this.tasks.isEmpty()

    @JvmOverloads
    fun execute(
        onSuccess: MNAction,
        onError: MNConsumer<CommandError> = MNConsumer { },
    )
    {
        // An empty chain, or one whose tasks have all run, counts as success.
        if (this.tasks.isEmpty() || this.taskIndex.get() >= this.tasks.size)
        {
            Timber.w("Task Chain Empty!")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // Claims the current task and advances the index before running it, so the callbacks below
        // see whether any task remains.
        val task = this.tasks[this.taskIndex.getAndIncrement()]

        // Runs the next task in the chain, or finishes once all tasks are done
        val taskSuccess = MNAction {
            if (this.taskIndex.get() < this.tasks.size)
                this.execute(onSuccess, onError)
            else
                MNCallback.safeInvoke(onSuccess)
        }
        // A task with breakOnFailure stops the chain and reports the error. Otherwise the failure
        // is ignored and the chain carries on as if the task had succeeded.
        val taskFailure = MNConsumer<CommandError> { error ->
            if (task.breakOnFailure)
                MNCallback.safeInvoke(onError, error)
            else if (this.taskIndex.get() < this.tasks.size)
                this.execute(onSuccess, onError)
            else
                MNCallback.safeInvoke(onSuccess)
        }

        task.execute(taskSuccess, taskFailure)
    }

    /**
     * A task in a Series of Chained Tasks. If `breakOnFailure` is true, the task chain will break when an error occurs
     */
    class ChainedTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        private val taskCallback: MNBiConsumer<MNAction, MNConsumer<CommandError>>)
    {
        fun execute(
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
        {
            Timber.d("Executing Task: " + this.logMessage)
            MNCallback.safeInvoke(this.taskCallback, onSuccess, onError)
        }
    }
}
