package com.syrino.android.ui.components

import android.view.View
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a NavigationButtonModel from component_navigation_button. The factories give the rows of
 * the settings, profile, invite and status screens.
 */
class NavigationButtonComponent(model: NavigationButtonModel) :
    BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model)
{
    companion object
    {
        @JvmStatic
        fun forSettings(text: String, avatars: List<AvatarItem>): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                setTitle(text)
                this.avatars = avatars
            })

        @JvmStatic
        @JvmOverloads
        fun forProfile(
            title: String,
            subtitle: String = "",
            avatars: List<AvatarItem> = emptyList(),
            showChevron: Boolean = true,
            onClick: MNConsumer<NavigationButtonModel>? = null,
        ): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                setTitle(title)
                setSubtitle(subtitle)
                this.avatars = avatars
                setShowChevron(showChevron)
                setOnClickHandler(onClick)
            })

        @JvmStatic
        fun forInvite(): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply { subtitleMaxLines = 3 })

        /** A status row: the text with the given icon in place of the chevron. */
        @JvmStatic
        fun forStatus(text: String, @DrawableRes rightIcon: Int): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                setTitle(text)
                this.rightIcon = rightIcon
            })

        @JvmStatic
        fun forAmbassadorLevels(): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                titleMaxLines = 2
                setShowChevron(false)
            })
    }

    val binding: ComponentNavigationButtonBinding by viewBinding(ComponentNavigationButtonBinding::bind)

    override fun getLayoutResource(): Int = R.layout.component_navigation_button

    override fun onInitializeLayout(view: View)
    {
        attachViewClickListener(view)
    }

    override fun onRenderLayout()
    {
        binding.title.maxLines = model.titleMaxLines
        binding.subtitle.maxLines = if (model.style == NavigationButtonModel.Style.CONTACTS) 1 else model.subtitleMaxLines
    }

    /** Shows [count] in the right badge (e.g. unread help-center conversations); 0 hides the badge. */
    fun setBadgeCount(count: Int): NavigationButtonComponent = apply {
        model.setBadge(
            if (count > 0) com.syrino.android.models.view.BadgeModel.createSimpleBadge(
                MNString.fromString(count.toString()),
                com.syrino.android.app.models.colors.MNColor.fillWarningColor,
                com.syrino.android.app.models.colors.MNColor.white,
            ) else null
        )
        if (isLayoutInitialized()) renderAndPopulate()
    }

    override fun onPopulateView()
    {
        binding.title.text = model.title.get(viewContext)
        binding.subtitle.text = model.subtitle.get(viewContext)
        binding.subtitle.visibility = if (model.hasSubtitle()) View.VISIBLE else View.GONE

        binding.badge.visibility = if (model.badge != null) View.VISIBLE else View.GONE
        binding.badge.setBadgeModel(model.badge)
        binding.titleBadge.visibility = if (model.titleBadge != null) View.VISIBLE else View.GONE
        binding.titleBadge.setBadgeModel(model.titleBadge)

        binding.avatars.visibility = if (model.hasAvatars()) View.VISIBLE else View.GONE
        if (model.hasAvatars()) binding.avatars.setAvatars(model.avatars)

        binding.leftIcon.visibility = if (model.showLeftIcon) View.VISIBLE else View.GONE
        if (model.showLeftIcon) binding.leftIcon.setImageResource(model.leftIcon)

        binding.indicator.visibility = if (model.hasIndicator) View.VISIBLE else View.GONE
        if (model.hasIndicator) binding.indicator.setCount(model.indicatorCount)

        val rightIcon = if (model.rightIcon != 0) model.rightIcon else R.drawable.ic_chevron_right
        binding.chevron.setImageResource(rightIcon)
        binding.chevron.visibility = if (model.showChevron || model.rightIcon != 0) View.VISIBLE else View.GONE
    }

    override fun onShowSpinner(busy: Boolean)
    {
        binding.chevron.visibility = if (busy) View.INVISIBLE else if (model.showChevron || model.rightIcon != 0) View.VISIBLE else View.GONE
        binding.spinner.visibility = if (busy) View.VISIBLE else View.GONE
    }
}
