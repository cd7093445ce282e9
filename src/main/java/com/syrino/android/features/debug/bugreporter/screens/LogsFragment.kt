/*
 * Reads this process's logcat on the IO dispatcher, splits it into non-blank lines and hands them
 * to an adapter whose rows are monospaced TextViews built in code. Each reload replaces the
 * adapter's whole list and redraws every row. reloadLogs runs in the view lifecycle scope, so it
 * may only be called while the fragment has a view.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.debug.DebugHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A debug page of the bug reporter listing the app's recent log lines (logcat of this process),
 * newest last, in a monospaced list. The lines are read off the main thread.
 */
class LogsFragment : Fragment()
{
    /** One row per log line. */
    class LogsAdapter : RecyclerView.Adapter<LogsAdapter.LogViewHolder>()
    {
        class LogViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

        var logs: List<String> = emptyList()

        override fun getItemCount(): Int = logs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder
        {
            val density = parent.resources.displayMetrics.density
            val text = TextView(parent.context).apply {
                typeface = Typeface.MONOSPACE
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                // 8dp of padding at the sides and 2dp above and below, converted with the screen
                // density: at density 3.0 that is 24 px and 6 px.
                setPadding((8 * density).toInt(), (2 * density).toInt(), (8 * density).toInt(), (2 * density).toInt())
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return LogViewHolder(text)
        }

        override fun onBindViewHolder(holder: LogViewHolder, position: Int)
        {
            holder.text.text = logs[position]
        }
    }

    val adapter = LogsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        return RecyclerView(context).apply {
            // stackFromEnd lays the rows out from the bottom, so a short list hugs the bottom edge
            // and a long one opens at its last line.
            layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
            adapter = this@LogsFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        reloadLogs()
    }

    /** Reads the log again and shows it. */
    fun reloadLogs()
    {
        viewLifecycleOwner.lifecycleScope.launch {
            // Reading logcat blocks until the command's output ends, which is why it runs on IO.
            // Blank lines, such as the one after the final newline, are dropped. An unreadable log
            // gives an empty string, which becomes an empty list.
            val lines = withContext(Dispatchers.IO) { DebugHelper.getLogs().lines().filter { it.isNotBlank() } }
            // This runs back on the main thread. Because the coroutine is tied to the view's
            // lifecycle, a result that arrives after the view is destroyed is dropped.
            adapter.logs = lines
            // The whole list changes at once, so a full refresh is used instead of per-item
            // notifications.
            @Suppress("NotifyDataSetChanged")
            adapter.notifyDataSetChanged()
        }
    }
}
