/*
 * Renders one member row in search results. onInitializeLayout makes the whole row clickable, and
 * onPopulateView copies the model's member data into the bound views. The binding is built from
 * rootView by AutoComponentViewBinding, so it is read only inside the lifecycle callbacks, after
 * the layout exists.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.lambdas2.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultMemberComponent(model : SearchResultMemberModel)
    : BaseComponent<SearchResultMemberComponent, SearchResultMemberModel>(model)
{
    val binding by AutoComponentViewBinding(this) { ComponentSearchResultMemberBinding.bind(rootView) }

    override fun getLayoutResource() : Int = R.layout.component_search_result_member

    override fun onInitializeLayout(view : View)
    {
        rootView.setOnClickListener(::openMember)
    }

    /**
     * The click is forwarded to ComponentClickListener with this component and a fixed integer,
     * rather than being handled here.
     */
    private fun openMember(view: View) = ComponentClickListener(this, 0).onClick(view)

    override fun onRenderLayout()
    {

    }

    override fun onPopulateView()
    {
        val member = model.memberData

        // The attribution title depends on both the member and model.spaceContext, and it is
        // resolved to text with viewContext.
        binding.resultTypeBadge.setTitle(member.getAttributionTitle(model.spaceContext).get(viewContext))
        binding.resultTypeBadge.visible()

        binding.body.text = HtmlUtil.stripHtml(member.fullName)

        // One isNotBlank check drives both the icon and the support text, so they stay in step. A
        // whitespace-only location counts as blank.
        binding.supportIcon.visible(member.location.isNotBlank())
        binding.supportText.toggleVisibilityWithAction(member.location.isNotBlank())
        {
            setBodyText(it, member, true)
        }

        binding.avatar.setAvatarUrl(member.avatarUrl)
    }
}
