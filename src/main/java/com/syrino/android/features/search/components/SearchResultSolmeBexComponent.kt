/*
 * Renders a search result row for the space held in model.solmeBex: a tag-type badge, a membership
 * badge, the stripped name, an optional subtitle and an image. A click on the row goes to
 * ViewClickDispatcher with this component and a fixed integer. onPopulateView fills every view
 * from the model each time it runs.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.ui.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSolmeBexBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.search.models.SearchResultSolmeBexModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultSolmeBexComponent(model : SearchResultSolmeBexModel)
    : BaseComponent<SearchResultSolmeBexComponent, SearchResultSolmeBexModel>(model)
{
    val binding by AutoComponentViewBinding(this) { ComponentSearchResultSolmeBexBinding.bind(rootView) }

    override fun getLayoutResource() : Int = R.layout.component_search_result_flex_space

    override fun onInitializeLayout(view : View)
    {
        rootView.setOnClickListener(::openSolmeBex)
    }

    private fun openSolmeBex(view: View) = ViewClickDispatcher(this, 29).onClick(view)

    override fun onRenderLayout()
    {

    }

    override fun onPopulateView()
    {
        val tagTypeData = model.tagTypeData
        binding.resultTypeBadge.toggleVisibilityWithAction(tagTypeData.name.isNotBlank())
        {
            bindSearchResultType(it, tagTypeData)
        }

        val space = model.solmeBex
        // The result is nullable, and a null hides joinedBadge. The !! below relies on the action
        // lambda running only when the condition is true.
        val membershipBadge = BadgeModel.createMembershipBadge(space, true)
        binding.joinedBadge.toggleVisibilityWithAction(membershipBadge != null)
        {
            bindBadge(it, membershipBadge!!)
        }

        binding.body.text = HtmlUtil.stripHtml(space.name)
        // A blank or whitespace-only subtitle hides the description. bindSearchResultBody receives
        // the whole space, not just the subtitle.
        binding.description.toggleVisibilityWithAction(space.subtitle.isNotBlank())
        {
            bindSearchResultBody(it, space)
        }

        // Only lightAvatarUrl decides whether the image shows, yet bindSearchResultMedia receives
        // the whole space.
        binding.spaceImage.toggleVisibilityWithAction(space.lightAvatarUrl.isNotBlank())
        {
            bindSearchResultMedia(it, space)
        }
    }
}
