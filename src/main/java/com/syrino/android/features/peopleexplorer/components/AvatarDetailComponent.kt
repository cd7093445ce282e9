package com.syrino.android.features.peopleexplorer.components

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.clicks.AvatarDetailAction
import app.clicks.PrivateChatButtonAction
import app.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Detail card of the member selected in the people explorer: a large avatar over a blurred copy
 * of it, the name, the mini bio or the similarities with the current user, a chat button, and
 * an invite section for the owning space. The drawing itself is done by [AvatarDetailAction].
 */
class AvatarDetailComponent(model: AvatarDetailModel) :
    BaseComponent<AvatarDetailComponent, AvatarDetailModel>(model) {

    val binding: ComponentAvatarDetailBinding by AutoComponentViewBinding(this, ComponentAvatarDetailBinding::bind)

    override fun getLayoutResource(): Int = R.layout.component_avatar_detail

    override fun onInitializeLayout(view: View) {
        binding.inviteButton.setOnClickListener(ViewClickDispatcher(binding, this, 0))
        val chatToggle = PrivateChatButtonAction(this, 1)
        TogglePrivateChatHandler().subscribeToEvent(this) { event -> chatToggle(event) }
    }

    override fun onPopulateView() {
        AvatarDetailAction(binding, this, 0).invoke(binding.root as? ConstraintLayout ?: return)
        AvatarDetailAction(this, binding).invoke(null)
    }
}
