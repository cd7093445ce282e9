/*
 * Hosts a Compose view inside the component framework. The layout holds a single composeView, and
 * onInitializeLayout sets its content once to CreatePostCallback, given the component's model.
 * That model is a new SearchResultSegmentModelAdapter made by the no-argument constructor. The
 * populate and render hooks are empty, so the composable does all the drawing.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.search.models.SearchResultSegmentModelAdapter
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultSegmentComponent : BaseComponent<SearchResultSegmentComponent, SearchResultSegmentModelAdapter>(SearchResultSegmentModelAdapter())
{
    private val binding by AutoComponentViewBinding(this) { ComposeViewLayoutBinding.bind(rootView) }

    override fun getLayoutResource() : Int = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View)
    {
        binding.composeView.setContent { CreatePostCallback(model) }
    }

    override fun onPopulateView()
    {

    }

    override fun onRenderLayout()
    {

    }
}
