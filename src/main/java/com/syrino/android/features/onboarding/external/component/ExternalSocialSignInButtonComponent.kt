/*
 * Renders one social sign-in button from an ExternalSocialSignInButtonModel. onInitializeLayout
 * makes the whole root view a tap target that calls the model's signalClick. onPopulateView sets
 * the provider icon and the resolved label text.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A social sign-in button: the provider's logo and label; a tap goes to the model's click handler.
 */
class ExternalSocialSignInButtonComponent(model: ExternalSocialSignInButtonModel) :
    BaseComponent<ExternalSocialSignInButtonComponent, ExternalSocialSignInButtonModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_social_signin_button

    private val viewBinding by AutoComponentViewBinding(this, ComponentSocialSigninButtonBinding::bind)

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        viewBinding.icon.setImageResource(model.iconResId)
        // The label is kept as an MNString resource, so it becomes text only here, with the view's
        // context.
        viewBinding.label.text = model.text.get(viewContext)
    }
}
