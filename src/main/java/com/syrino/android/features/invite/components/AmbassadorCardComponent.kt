package com.syrino.android.features.invite.components

import android.view.View
import app.lambdas2.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentAmbassadorCardBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The member card inviting to the ambassador program: the member's reward status and an invite
 * button, which opens the invite screen.
 */
class AmbassadorCardComponent(model: RewardStatusModel = RewardStatusModel()) :
    BaseComponent<AmbassadorCardComponent, RewardStatusModel>(model) {

    /** Told of each invite tap, before the invite screen opens. */
    var inviteCallback: MNConsumer<AmbassadorCardComponent>? = null

    override fun getLayoutResource(): Int = R.layout.component_ambassador_card

    private val binding by AutoComponentViewBinding(this, ComponentAmbassadorCardBinding::bind)

    private val rewardStatus = RewardStatusComponent(model)

    override fun onInitializeLayout(view: View) {
        binding.rewardStatusContainer.addView(rewardStatus.createView(android.view.LayoutInflater.from(view.context), binding.rewardStatusContainer))
        binding.inviteButton.setOnClickListener(ComponentClickListener(this, 6))
    }

    override fun onPopulateView() {
        rewardStatus.renderAndPopulate()
    }
}
