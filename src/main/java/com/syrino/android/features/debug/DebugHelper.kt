package com.syrino.android.features.debug

import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.FrameLayout
import app.actions5.TouchHandler
import com.syrino.android.app.managers.Config
import com.syrino.android.ui.views.CustomTextView
import timber.log.Timber

/**
 * Helpers for debugging: stack traces for log lines, the process log for the crash dialog, and
 * (in debug builds) a small label over the screen that can be dragged out of the way.
 */
object DebugHelper {
    /** Where the debug label was last dragged to; the drag handler measures moves from here. */
    @JvmStatic
    var lastLeftMargin: Float = 0f

    @JvmStatic
    var lastTopMargin: Float = 0f

    private const val SHORT_STACK_DEPTH = 8

    /** The calling thread's stack, without the frames of this helper and of getStackTrace. */
    @JvmStatic
    fun getStackTrace(): String = currentStack().joinToString("\n") { "\tat $it" }

    @JvmStatic
    fun getShortStackTrace(): String = currentStack().take(SHORT_STACK_DEPTH).joinToString("\n") { "\tat $it" }

    private fun currentStack(): List<StackTraceElement> =
        Thread.currentThread().stackTrace.dropWhile {
            it.className != DebugHelper::class.java.name
        }.dropWhile { it.className == DebugHelper::class.java.name }

    /** This process's log as logcat holds it; empty when it cannot be read. */
    @JvmStatic
    fun getLogs(): String = try {
        val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "time", "--pid=${android.os.Process.myPid()}"))
        process.inputStream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        Timber.w(e, "Could not read the log")
        ""
    }

    /** Debug builds only: puts a draggable build label over the screen. */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun initDebugView(container: FrameLayout) {
        if (!Config.isDebug()) return
        val label = CustomTextView(container.context)
        label.text = "DEBUG"
        label.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.START,
        )
        label.setOnTouchListener(TouchHandler(label, 2))
        container.addView(label)
    }
}
