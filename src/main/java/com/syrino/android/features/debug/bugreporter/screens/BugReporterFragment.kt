package com.syrino.android.features.debug.bugreporter.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The debug bug reporter page: a summary, a description, and a send button that shares the
 * report (with the recent logs attached as text) through the system share sheet. Shown inside a
 * dialog ([hostDialog]), which closes once the report was handed off.
 */
class BugReporterFragment : Fragment()
{
    private lateinit var summaryInput: EditText
    private lateinit var descriptionInput: EditText

    /** The dialog this page is shown in, if any. */
    val hostDialog: MBDialog?
        get() = parentFragment as? MBDialog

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
        val send = Button(context).apply {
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
        if (JiraFiler.isFilingBug()) return
        val summary = summaryInput.text.toString().trim()
        val description = descriptionInput.text.toString().trim()
        if (summary.isEmpty() && description.isEmpty())
        {
            Toast.makeText(requireContext(), "Describe the problem first", Toast.LENGTH_SHORT).show()
            return
        }

        JiraFiler.markFilingBug(true)
        val report = BugReport(summary = summary.ifEmpty { description.lineSequence().first() }, description = description)
        report.attachFile(BugAttachment.createTextFile("logs.txt", DebugHelper.getLogs()))

        val text = buildString {
            appendLine(report.summary)
            appendLine()
            appendLine(report.description)
            report.attachments.forEach { attachment ->
                appendLine()
                appendLine("--- ${attachment.fileName} ---")
                appendLine(String(attachment.fileData))
            }
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, report.summary)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, "Send bug report"))
        JiraFiler.markFilingBug(false)
        hostDialog?.dismiss()
    }
}
