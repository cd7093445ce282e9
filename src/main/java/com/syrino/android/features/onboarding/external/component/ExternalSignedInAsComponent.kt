/*
 * Shows the "signed in as" row from an ExternalSignedInAsModel and sends taps on the whole row to
 * the model's signalClick. getLayoutResource names the layout that the view binding binds to.
 * onInitializeLayout attaches the tap listener to the root view. onPopulateView copies the email
 * and the style's colours into the label, email and sign-out views.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * "Signed in as <email>" with a sign-out action; the whole row is the tap target.
 */
class ExternalSignedInAsComponent(model: ExternalSignedInAsModel) :
    BaseComponent<ExternalSignedInAsComponent, ExternalSignedInAsModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_signed_in_as

    private val viewBinding by AutoComponentViewBinding(this, ComponentSignedInAsBinding::bind)

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val style = model.componentStyle
        // The row is set to GONE, taking no space, when the style is not shown or the email is
        // blank. For example, ExternalSignedInAsEmptyStyle hides it, and so does an email of "
        // ".
        rootView.visibility = if (style.isShown && model.email.isNotBlank()) View.VISIBLE else View.GONE
        // Style colours are resolved against the view's context only here, when the view is
        // populated.
        viewBinding.label.setTextColor(style.labelColor.get(viewContext))
        viewBinding.email.text = model.email
        viewBinding.email.setTextColor(style.emailColor.get(viewContext))
        viewBinding.signOut.setTextColor(style.actionColor.get(viewContext))
    }
}
