/*
 * Shows a popup whose title bar is themed by a space and whose body is a single card of
 * truncatable HTML. create stores the title, space, card title and HTML under the ARGUMENT_ keys.
 * onSetupComponents reads them back with fallbacks and builds the title and card from them.
 */
package com.syrino.android.features.about.screens

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.TruncatableHtmlModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.BaseInfoFragment

class HtmlBreakoutFragment : BaseInfoFragment<HtmlBreakoutFragment>() {
    /**
     * Built once per instance with corner style 1 and theme colouring. Setup only adds the theme
     * context and the title text.
     */
    val titleComponent = TitleComponent(TitleModel.createFor(this).apply {
        setCornerStyle(1)
        setColorStyle(TitleColorStyle.THEME)
    })

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The hero container is turned off before any content is added.
        toggleHeroContainer(false)
        // Each read gets a fallback: an empty string for the texts and Space.EMPTY for the space
        // context.
        val title = getArgumentSafe(ARGUMENT_TITLE, "")
        val spaceContext = getArgumentSafe(ARGUMENT_SPACE_CONTEXT, Space.EMPTY)
        val cardTitle = getArgumentSafe(ARGUMENT_CARD_TITLE, "")
        val cardHtml = getArgumentSafe(ARGUMENT_HTML, "")

        titleComponent.model
            .setThemeContext(spaceContext)
            .setTitle(title)
        titleComponent.attachToFragment(this)

        // The HTML composite gets default horizontal margins and is wrapped in a card headed by
        // cardTitle.
        addCardedComponent(
            cardTitle,
            TruncatableHtmlComposite(
                TruncatableHtmlModel().apply { setHtml(cardHtml) }
            ).withDefaultHorizontalMargins()
        )

        addBottomSpacer()
    }

    override fun isPopupNavigation() = true

    companion object {
        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_SPACE_CONTEXT = "space_context"
        const val ARGUMENT_CARD_TITLE = "card_title"
        const val ARGUMENT_HTML = "html"

        fun create(
            title: String,
            spaceContext: Space,
            cardTitle: String,
            cardHtml: String
        ): HtmlBreakoutFragment {
            val fragment = HtmlBreakoutFragment()
            // Keys come from the same ARGUMENT_ constants that onSetupComponents reads, so
            // renaming a constant changes both sides together.
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf(
                    ARGUMENT_TITLE to title,
                    ARGUMENT_SPACE_CONTEXT to spaceContext,
                    ARGUMENT_CARD_TITLE to cardTitle,
                    ARGUMENT_HTML to cardHtml
                )
            )
            return fragment
        }
    }
}
