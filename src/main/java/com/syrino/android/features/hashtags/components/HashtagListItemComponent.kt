/*
 * Renders one hashtag row and forwards clicks on it. A click passes the hashtag text to the
 * model's handler. Rendering sets the text, then paints the icons, the background and the trending
 * badge. The model's style supplies most colours, computed against the model's theme context,
 * while the highlighted icon takes the current network's button colour. The model's flags decide
 * which markers are visible.
 */
package com.syrino.android.features.hashtags.components

import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.ui.components.todo.base.BaseComponent

@StabilityInferred(parameters = 0)
class HashtagListItemComponent(model: HashtagListItemModel) :
    BaseComponent<HashtagListItemComponent, HashtagListItemModel>(model) {

    /**
     * Bound on first use, not at construction, so rootView is read only once this binding is first
     * needed.
     */
    private val binding: ComponentHashtagListItemBinding by lazy {
        ComponentHashtagListItemBinding.bind(rootView)
    }

    val itemViewContainer: View get() = binding.containerLayout
    val skeleton: View get() = binding.skeleton

    @LayoutRes
    override fun getLayoutResource(): Int =
        R.layout.component_hashtag_list_item

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener {
            // The model is read when the click happens, so the latest hashtagText is sent, and a
            // row with no handler ignores the click.
            model.onHashtagListItemClickedHandler?.accept(model.hashtagText)
        }
    }

    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        binding.hashtagText.text = model.hashtagText

        binding.hashtagHighlightedIcon.paintColor(
            Network.current().theme.buttonColor
        )

        // The dark and light variants pick between two fixed colours, so the style does not affect
        // this icon.
        binding.hashtagSuggestedIcon.paintColor(
            ifDarkLight(MNColor.grey_6, MNColor.iconMutedColor)
        )

        val style = model.style
        val themeContext = model.themeContext

        binding.hashtagIcon.paintColor(
            style.computeHashtagIconColor(themeContext)
        )

        binding.hashtagIconBackground.paintColor(
            style.computeHashtagIconBackgroundColor(themeContext)
        )

        binding.hashtagText.setTextAppearance(
            style.computeHashtagTextStyle(themeContext)
        )

        binding.hashtagText.setTextColor(
            style.computeHashtagTextColor(themeContext)
        )

        binding.hashtagListItemContainer.paintBackground(
            style.computeHashtagListItemContainerColor(themeContext)
        )

        binding.hashtagTrendingBadge.badgeModel = style.computeHashtagTrendingBadgeModel(themeContext)

        binding.hashtagHighlightedIcon.visible(model.isHighlighted)
        binding.hashtagSuggestedIcon.visible(model.isContentSuggestion)
        // The badge only shows for a trending item that is not highlighted; for example, an item
        // that is both highlighted and trending shows the highlighted icon and no badge.
        binding.hashtagTrendingBadge.visible(!model.isHighlighted && model.isTrending)
    }
}
