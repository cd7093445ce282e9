package com.syrino.android.features.debug.bugreporter.screens

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport

/**
 * Asks what went wrong and hands the report (with the app version and its log) to a mail or
 * chat app of the reporter's choice. Closing the dialog ends the filing.
 */
class BugReportDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { hint = "What went wrong?" }
        return AlertDialog.Builder(requireContext())
            .setTitle("Report a bug")
            .setView(input)
            .setPositiveButton("Send") { _, _ -> send(input.text.toString()) }
            .setNegativeButton("Cancel", null)
            .create()
    }

    private fun send(description: String) {
        val report = BugReport(summary = description.lineSequence().firstOrNull().orEmpty(), description = description)
        report.attachFile(BugAttachment.createTextFile("Logs.txt", DebugHelper.getLogs()))
        val text = buildString {
            appendLine(report.description)
            appendLine()
            appendLine(AppUtil.getFullVersionInfo())
            report.attachments.forEach { appendLine().appendLine(it.fileName).appendLine(String(it.fileData)) }
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, report.summary)
            .putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, "Send bug report"))
    }

    override fun onDismiss(dialog: DialogInterface) {
        JiraFiler.markFilingBug(false)
        super.onDismiss(dialog)
    }
}
