/*
 * Shows one of two bodies, chosen by the "type" argument: a centred text label, or a white spinner
 * whose caller-supplied action runs on resume. The two companion factories write the type and its
 * payload into the arguments Bundle, and the lazy members read them back on first use.
 * requireArguments throws when no Bundle is set, so the fragment is built through these factories.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class PlaceholderFragment : FullComponentFragment(), DisableSpaceContext
{
    //region Members
    private val contentType by lazy { requireArguments().getSerializable("type") as SmallDialogContent }
    // This argument is only written for LABEL fragments. Reading it on a SPINNER fragment casts
    // null to String and throws, so onSetupComponents reads it only in the LABEL branch.
    private val label by lazy { requireArguments().getSerializable("label") as String }
    // This argument is only written for SPINNER fragments, and it is read only when contentType is
    // SPINNER.
    private val spinnerAction by lazy { requireArguments().getSerializable("spinner_Action") as MNConsumer<PlaceholderFragment> }
    //endregion

    companion object
    {
        fun createWithLabel(label: String): PlaceholderFragment
        {
            val fragment = PlaceholderFragment()
            // Reuses an arguments Bundle that is already set, or starts a new one.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("type", SmallDialogContent.LABEL)
            arguments.putSerializable("label", label)
            fragment.arguments = arguments
            return fragment
        }

        fun createWithSpinner(onResumeAction: MNConsumer<PlaceholderFragment>): PlaceholderFragment
        {
            val fragment = PlaceholderFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("type", SmallDialogContent.SPINNER)
            // The consumer must also be Serializable to go into the Bundle; otherwise this cast
            // throws ClassCastException.
            arguments.putSerializable("spinner_Action", onResumeAction as Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onResume()
    {
        super.onResume()
        // This runs on every resume, not only the first, so the action gets this fragment again
        // each time it comes back.
        if (contentType == SmallDialogContent.SPINNER) spinnerAction.accept(this)
    }

    override fun onSetupComponents()
    {
        if (contentType == SmallDialogContent.LABEL) {
            withBodyCenterGravity()
            addBodyComponent(TextComponent(TextModel().apply {
                text = label.toMNString()
                horizontalAnchor = HorizontalAlignment.CENTER
                styleResourceId = 2131952270
                color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
            }))
        }
        else if (contentType == SmallDialogContent.SPINNER) {
            addBodyComponent(PlaceholderComponent.whiteSpinnerPlaceholder())
        }
    }

    override fun shouldUnselectDrawerOnPause(): Boolean = false

    override fun canBodyScroll(): Boolean = false
}
