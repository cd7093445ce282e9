/*
 * Shows one of three card states chosen by the model's style. The card shows the next post's title
 * with either a lock and relative unlock time or an arrow, or it shows only the end-of-course
 * message. The binding comes from the component's view, onInitializeLayout wires the click, and
 * onPopulateView sets every child's visibility and text from the model.
 */
package com.syrino.android.features.detail.components

import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Card leading to the next post of a course. A locked post shows when it unlocks and cannot be
 * opened; at the end of the course only the message is shown.
 */
class PostNavigationCardComponent(model: PostNavigationCardModel) :
    BaseComponent<PostNavigationCardComponent, PostNavigationCardModel>(model) {

    private val binding: ComponentPostNavigationCardBinding by AutoComponentViewBinding(this) {
        ComponentPostNavigationCardBinding.bind(it)
    }

    override fun getLayoutResource(): Int = R.layout.component_post_navigation_card

    override fun onInitializeLayout(view: View) {
        // The listener covers the whole card and reads model.style at tap time, so LOCKED and LAST
        // cards take the tap without signalling.
        binding.root.setOnClickListener {
            if (model.style == PostNavigationCardStyle.UNLOCKED) model.signalClick()
        }
    }

    override fun onPopulateView() {
        // LAST swaps the post layout for the message, and every other style shows the post layout
        // and hides the message.
        val isLast = model.style == PostNavigationCardStyle.LAST
        binding.postLayout.visible(!isLast)
        binding.messageText.visible(isLast)
        // Texts are written even to views hidden just above, so every field is refreshed whatever
        // the style.
        binding.messageText.text = model.message.get(viewContext)
        binding.postTitleText.text = model.postTitle
        binding.subtitleText.visible(model.style == PostNavigationCardStyle.LOCKED)
        // The relative time is formatted for every style, though only a LOCKED card shows the
        // subtitle.
        binding.subtitleText.text = TimeWizard.formatRelative(model.timeUnlockedAsSubtitle, TimeFormat.Relative.Long, viewContext)
        // Lock and arrow never show together: LOCKED shows the lock, UNLOCKED the arrow, LAST
        // neither.
        binding.lockIcon.visible(model.style == PostNavigationCardStyle.LOCKED)
        binding.arrowIcon.visible(model.style == PostNavigationCardStyle.UNLOCKED)
    }
}
