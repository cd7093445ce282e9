/*
 * Renders a poll result row: a tag-type badge, a space badge, the stripped poll title, an icon
 * picked from the poll type, and the creator's avatar and name. A click on the row goes to
 * ComponentClickListener with this component and a fixed integer. All data binding happens in
 * onPopulateView, which reads model.tagTypeData and model.pollData.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.lambdas2.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultPollComponent(model : SearchResultPollModel)
    : BaseComponent<SearchResultPollComponent, SearchResultPollModel>(model)
{
    val binding by AutoComponentViewBinding(this) { ComponentSearchResultPollBinding.bind(rootView) }

    override fun getLayoutResource() : Int = R.layout.component_search_result_poll

    override fun onInitializeLayout(view : View)
    {
        rootView.setOnClickListener(::openPoll)
    }

    private fun openPoll(view: View) = ComponentClickListener(this, 1).onClick(view)

    override fun onRenderLayout()
    {

    }

    override fun onPopulateView()
    {
        val tagTypeData = model.tagTypeData
        // A whitespace-only tag name counts as blank, so the type badge is hidden for it.
        binding.resultTypeBadge.toggleVisibilityWithAction(tagTypeData.name.isNotBlank())
        {
            bindSearchResultType(it, tagTypeData)
        }

        val post = model.pollData

        // The space badge needs at least one tag and a space tag that is not of network type. For
        // example, an empty tags list hides it whatever the space tag is.
        binding.spaceNameBadge.toggleVisibilityWithAction(post.tags.isNotEmpty() && !post.spaceTag.isNetworkType())
        {
            it.visible()
            setBadgeParamsByTag(binding.spaceNameBadge, post)
        }

        // This call sits outside the toggle, so the border color is applied even when the badge is
        // hidden.
        binding.spaceNameBadge.setRightBorderColor(post.spaceTag.theme.headerColor)

        binding.body.text = HtmlUtil.stripHtml(post.title)

        // Unknown poll types fall back to the percentage icon
        binding.pollImage.setImageResource(when(post.pollType)
               {
                   "list"        -> R.drawable.icon_poll_list
                   "percentage"  -> R.drawable.icon_poll_percentage
                   "continuous"  -> 2131231647
                   else          -> R.drawable.icon_poll_percentage
               })

        // When the theme's button color is light, the icon takes textOnButtonColor. Otherwise
        // ifDarkLight chooses between grey_7 and semantic_placeholder.
        ColorPainter.paintColor(
                binding.pollImage,
                if(post.spaceTag.theme.isButtonColorLight) post.spaceTag.theme.textOnButtonColor else ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        )

        // The condition is the constant true, so the media binding is requested on every populate.
        binding.pollImage.toggleVisibilityWithAction(true)
        {
            bindSearchResultMedia(it, post)
        }

        binding.attributionAvatar.setAvatarUrl(post.creator.avatarUrl)
        binding.supportText.text = HtmlUtil.stripHtml(post.creator.fullName)
    }

}
