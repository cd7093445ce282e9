/*
 * Renders one search result that links to an app. Tapping the row calls the model's startApp. The
 * row text is the link title with HTML stripped, and the trailing arrow is tinted according to
 * dark or light mode.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultAppLinkComponent(
    model: SearchResultAppLinkModel
) : BaseComponent<SearchResultAppLinkComponent, SearchResultAppLinkModel>(model) {
    private val b by AutoComponentViewBinding(this) { ComponentSearchResultAppLinkBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        // The whole row, not just the arrow, is the tap target.
        rootView.setOnClickListener { model.startApp() }
    }

    override fun onPopulateView() {
        b.body.text = HtmlUtil.stripHtml(model.appLinkData.title)
    }

    override fun onRenderLayout() {
        with(b) {
            // The arrow color switches between two palette colors depending on whether dark or
            // light mode is active.
            ColorPainter.paintColor(rightArrow, ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
        }
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_app_link
}
