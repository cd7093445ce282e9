/*
 * Shows search results as LinkComponent rows, one per result, each with the post's title and a
 * forward chevron. Every row has the same view type: onCreateViewHolder builds a component and its
 * view, and onBindViewHolder reuses that component by overwriting its title and click handler.
 */
package com.syrino.android.ui.components.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel

/**
 * A plain list of posts (search results that hold a post): one row per post with its title and a
 * chevron; a tap opens the post.
 */
class PostListAdapter(private val posts: List<SearchResultData>) : RecyclerView.Adapter<ComponentViewHolder<LinkComponent>>()
{
    override fun getItemCount(): Int = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder<LinkComponent>
    {
        val component = LinkComponent(LinkModel().setRightIconChevronForward())
        component.createView(LayoutInflater.from(parent.context), parent)
        return ComponentViewHolder(component)
    }

    override fun onBindViewHolder(holder: ComponentViewHolder<LinkComponent>, position: Int)
    {
        val post = posts[position].post
        holder.component.model.setTitle(post.title)
        // The handler captures this position's post, so a recycled row opens the post it was last
        // bound to.
        holder.component.model.setOnClickHandler { PostNavigationBuilder().withPostId(post.id).withSpinner(true).go() }
        // Model changes appear only once the component renders and repopulates its view.
        holder.component.renderAndPopulate()
    }
}
