/*
 * Shows the header of the search screen before any query is run. Populating sets the main text
 * from the model and fills the description string with the model's space. Rendering applies text
 * appearances and colors, the container background and the icon tint, each computed by the model's
 * style for the model's theme context.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchInitialStateHeaderComponent(
    model: SearchInitialStateHeaderModel
) : BaseComponent<SearchInitialStateHeaderComponent, SearchInitialStateHeaderModel>(model) {
    val b by AutoComponentViewBinding(this) { ComponentSearchInitialStateHeaderBinding.bind(rootView) }

    override fun onPopulateView() {
        b.mainText.text = model.text
        // The model's space value fills the placeholder in the search description string resource.
        b.descriptionText.text = resolveString(R.string.search_enter_description, model.space)
    }

    override fun onRenderLayout() {
        with(b) {
            val style = model.style
            val themeContext = model.themeContext

            mainText.run {
                setTextAppearance(style.computeHeaderMainTextStyle(themeContext))
                setTextColor(style.computeHeaderMainTextColor(themeContext))
            }

            descriptionText.run {
                setTextAppearance(style.computeDescriptionTextStyle(themeContext))
                setTextColor(style.computeDescriptionTextColor(themeContext))
            }

            // Unlike the text colors, the container color is first resolved against the view
            // context and then applied.
            headerContainer.setBackgroundColor(style.computeHeaderContainerColor(themeContext).get(viewContext))

            ColorPainter.paintColor(icon, style.computeIconColor(themeContext))
        }
    }

    override fun getLayoutResource(): Int = R.layout.component_search_initial_state_header

    /**
     * Nothing to set up here, so the header registers no click listener.
     */
    override fun onInitializeLayout(view: View) {}
}
