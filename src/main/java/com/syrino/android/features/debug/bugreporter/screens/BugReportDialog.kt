/*
 * Builds the dialog's layout in code: a title above an empty FrameLayout with the id
 * container_layout, into which the reporter page is added once. Dismissing the dialog clears the
 * filer's busy flag, so a later shake can open a new report.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.ui.dialogs.MBDialog

/**
 * "Report a bug": the dialog that hosts the bug reporter page ([BugReporterFragment]), which files
 * the report in the issue tracker. Closing the dialog ends the filing.
 */
class BugReportDialog : MBDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16dp converted to pixels, for example 32 px at density 2.0; the title has no bottom
        // padding, so it sits close to the page below it.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(TextView(context).apply {
                text = "Report a bug"
                textSize = 20f
                setTextColor(Color.BLACK)
                setPadding(padding, padding, padding, 0)
            })
            addView(FrameLayout(context).apply { id = R.id.container_layout })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a fresh start: after a restore the child fragment manager brings the page back
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow adds the page synchronously, so it is in place before this method returns.
            childFragmentManager.beginTransaction().add(R.id.container_layout, BugReporterFragment()).commitNow()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        JiraFiler.markFilingBug(false)
        super.onDismiss(dialog)
    }
}
