/*
 * Renders a reward level status: an arc progress ring around the current level icon, the current
 * level name, an earned message and a referrals-to-next-level line. onInitializeLayout applies
 * fixed ring styling and the referrals text once. onRenderLayout reads the model on each render to
 * choose the chevron, the locked or earned state, and the ring's size, color and progress.
 */
package com.syrino.android.features.invite.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class RewardStatusComponent(model: RewardStatusModel) : BaseComponent<RewardStatusComponent, RewardStatusModel>(
    model
) {
    private val binding: ComponentRewardStatusBinding by AutoComponentViewBinding(this) {
        ComponentRewardStatusBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int =
        R.layout.component_reward_status

    override fun onInitializeLayout(view: View) {

        binding.nextLevelProgress.apply {
            setRounded(true)
            setProgressWidth(MNDimen.fromDimensionRes(R.dimen.px_7))
            // The track color differs between dark and light mode; the filled portion's color is
            // set per render from the model.
            setProgressBackgroundColor(ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor))

        }

        binding.referralsToNextLevelText.apply {
            setTextSizeRes(R.dimen.sp_14)
            setTextIconMarginRes(R.dimen.px_12)
            // This text is assigned only during initialization, so re-rendering does not change
            // it.
            text = model.referralsText
            setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
            setIconColor(ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor))
        }

    }

    override fun onRenderLayout() {
        // A chevron marks the line as tappable only when the model is clickable; otherwise any
        // earlier icon is cleared so a reused view loses it.
        if(model.isClickable()) {
            binding.referralsToNextLevelText.icon = R.drawable.ic_20_chevron_right
        } else {
            binding.referralsToNextLevelText.clearIcon()
        }

        // The locked state needs both conditions. For example, hasCurrentLevelStatus false with
        // hasNextLevelMinimumReferral true shows the lock, while any other combination shows the
        // earned name and badge.
        if (!model.hasCurrentLevelStatus && model.hasNextLevelMinimumReferral) {
            binding.currentLevelName.gone()
            binding.earnedMessage.setText(MNString.fromStringRes(R.string.earned_status_1_message))
            binding.currentLevelIcon.setImageResource(R.drawable.ic_24_lock_closed)
            // The lock gets a muted background tint instead of a badge image.
            ColorPainter.paintBackground(binding.currentLevelIcon, ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor))
        } else {
            binding.currentLevelName.visible()
            binding.earnedMessage.setText(MNString.fromStringRes(R.string.earned_status_2_message))

            binding.currentLevelName.text = model.currentLevelName
            // The badge image is loaded from the model's URL.
            binding.currentLevelIcon.load(model.levelBadgeIconUrl)
        }

        binding.nextLevelProgress.apply {
            // Width and height both come from model.size, which keeps the ring square.
            setLayoutParamsWidth(model.size.get(context))
            setLayoutParamsHeight(model.size.get(context))
            setProgressColor(model.levelColor)
            // The arc spans 220 degrees rather than a full circle, leaving an open gap in the
            // ring.
            arcAngle = 220f
            progress = model.currentProgress
        }
    }

    override fun onPopulateView() = Unit
}
