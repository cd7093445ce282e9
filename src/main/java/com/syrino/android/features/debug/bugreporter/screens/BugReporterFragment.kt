package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.bugreport.jira.SessionResultConsumer
import app.ui.bindings.ComponentBinder2
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * The debug bug reporter page: a summary, a description, and a send button that files the report
 * in the issue tracker (with the recent logs and the app's logged lines attached). Shown inside a
 * dialog ([hostDialog]), which closes once the report is filed.
 */
class BugReporterFragment : Fragment()
{
    private lateinit var summaryInput: EditText
    private lateinit var descriptionInput: EditText
    private lateinit var send: Button

    /** The dialog this page is shown in, if any. */
    val hostDialog: MBDialog?
        get() = ComponentBinder2(this, 14).invoke() as MBDialog?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        val padding = (16 * density).toInt()
        summaryInput = EditText(context).apply { hint = "Summary" }
        descriptionInput = EditText(context).apply {
            hint = "What went wrong? What did you expect?"
            minLines = 4
        }
        send = Button(context).apply {
            text = "Send report"
            setOnClickListener { sendReport() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(summaryInput)
            addView(descriptionInput)
            addView(send)
        }
    }

    private fun sendReport()
    {
        val summary = summaryInput.text.toString().trim()
        val description = descriptionInput.text.toString().trim()
        if (summary.isEmpty() && description.isEmpty())
        {
            Toast.makeText(requireContext(), "Describe the problem first", Toast.LENGTH_SHORT).show()
            return
        }

        send.isEnabled = false
        val report = BugReport(summary = summary.ifEmpty { description.lineSequence().first() }, description = description)
        report.attachFile(BugAttachment.createTextFile("logs.txt", DebugHelper.getLogs()))
        // The app's log lines kept in its database go with the report as DB_Logs.txt.
        DBPresenter.getLogs { lines ->
            SessionResultConsumer(1, MNConsumer { attachment ->
                report.attachFile(attachment as BugAttachment)
                JiraFiler.fileBug(hostDialog ?: FragmentNavigator.subscriptionHandler, report,
                    { hostDialog?.dismiss() },
                    { error ->
                        send.isEnabled = true
                        DialogUtil.showError(error)
                    })
            }).accept(lines.joinToString("\n"))
        }
    }
}
