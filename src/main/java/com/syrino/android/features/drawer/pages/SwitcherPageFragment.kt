/*
 * Builds the drawer's network switcher page. onSetupComponents lays out, once, a title, an empty
 * container for the network list and, when allowed, an add button in the footer.
 * onUpdateFragmentView clears that container on each update and refills it with one menu row per
 * saved network. Each row carries an optional unread badge, a selected state and tap and
 * long-press handlers, and the page is rendered only after the rows are in place. Setup must run
 * before updates, because only the container created there is part of the body.
 */
package com.syrino.android.features.drawer.pages

import android.content.Intent

import app.drawer2.NetworkSwitcherConsumer
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.simpleName
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

import timber.log.Timber

class SwitcherPageFragment(
    drawerHost: DrawerHost,
) : BasePageFragment(drawerHost) {

    var pendingRefresh: Boolean = false
    /**
     * The default keeps the field non-null, but onSetupComponents replaces it with the instance
     * added to the body; rows added before that would not show.
     */
    var networkListContainer: ContainerComponent = ContainerComponent.create()

    override val statusBarColor get() = MNColor.EMPTY

    override fun onSetupComponents() {
        Timber.d("Setting Up Network Switcher Page...")

        this.addBodyComponent(DividerComponent.spaceDivider40dp())

        val textMenuTitle = TextModel().apply {
            setText(MNString.fromStringRes(R.string.network_switcher_menu_title))
            setStyleResourceId(R.style.TextMediumDarkGreyCaps)
            setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
            setAllCaps(true)
            setAlpha(0.6f)
        }

        this.addBodyComponent(
            TextComponent(textMenuTitle).apply {
                withLeftMarginRes(R.dimen.content_margin_large)
                withBottomMarginRes(R.dimen.margin_medium)
            }
        )

        // Network list
        networkListContainer = ContainerComponent.create()
        this.addBodyComponent(networkListContainer)
        // Add network button
        if (!AppConfig.isSavedNetworkLimitReached) {
            // The limit is checked only at setup, so later refreshes do not add or remove the plus
            // button.
            val buttonModel = IconGroupModel().addIconResId(R.drawable.ic_plus_icon)
            this.addFooterComponent(
                IconGroupComponent(buttonModel).setSize(32).setColor(1)
                    .setIconClickListener { _ ->
                        this@SwitcherPageFragment.onClickNetWorkSelectAddNew()
                    })
        }

        this.addFooterComponent(DividerComponent.spaceDivider40dp())

        withBodyMarginsRes(R.dimen.content_margin_xlarge, null, null, null)
        withFooterMarginsRes(R.dimen.margin_large, null, null, null)
    }

    override fun isContextValid(): Boolean {
        // Comparing with true makes a null isActive count as invalid.
        return ExternalOnboarding.isActive == true
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        Timber.d("Refreshing Switcher Menu")
        // Clearing first keeps repeated updates from duplicating rows.
        networkListContainer.clearChildren()
        for (network in AppConfig.savedNetworksList) {
            // The count stays null, so no badge is shown, when indicators are disabled or the
            // network is current.
            var unreadIndicatorCount = if (!AppConfig.areNetworkSwitcherIndicatorsEnabled) {
                null
            } else if (network.isCurrent) {
                // The current network shows no indicator count.
                null
            } else {
                // This uses the first indicator entry with this network's id and sums its unread
                // messages and notifications. A missing entry or a zero sum gives null, so 3 plus
                // 0 shows a badge of 3 and 0 plus 0 shows none.
                IndicatorsRepository.getNetworkSwitcherIndicators()
                    .firstOrNull { it.networkId == network.id }
                    ?.run { unreadMessageCount + unreadNotificationCount }
                    ?.takeIf { it > 0 }
            }
            val model = MenuItemModel().apply {
                setTitle(network.name)
                setLeftAvatar(network.lightAvatarUrl)
                unreadIndicatorCount?.let { count ->
                    setRightBadge(
                        BadgeModel.createSimpleBadge(
                            StringUtil.minifyNumber(count).toMNString(),
                            ifDarkLight(MNColor.white, MNColor.fillInvertedColor),
                            ifDarkLight(MNColor.grey_1, MNColor.textInvertedColor),
                            size = BadgeSize.TINY
                        )
                    )
                }
                // Selection compares ids with Network.current(), which is a separate check from
                // the isCurrent flag used for the badge.
                toggleSelected(Network.current().id == network.id)

                // Each handler builds a consumer for the network captured by this row when the row
                // is clicked.
                setOnClickHandler { this@SwitcherPageFragment.onClickNetworkSelect(network).accept(it) }
                setLongClickListener { this@SwitcherPageFragment.onLongClickNetworkSelect(network).accept(it) }
                // The row is tagged with its network id.
                dataTag = network.id
            }
            val container = MenuItemComponent(model).apply { setStyle(MenuItemComponent.Style.BACKGROUND_DARK) }
            networkListContainer.addChild(container)
        }

        // Rendering waits until every row has been added, so the list is populated in one pass.
        renderAndPopulate()
    }

    // Adding a network closes the drawer and opens the onboarding chooser.
    private fun onClickNetWorkSelectAddNew() {
        drawerHost.closeDrawer()
        ExternalOnboarding.navigator.beginChooser()
    }

    // A tap switches to the row's network (only closes the drawer for the current one).
    private fun onClickNetworkSelect(network: Network) = NetworkSwitcherConsumer(this, network)

    // A long press asks before the saved network is removed from the list.
    private fun onLongClickNetworkSelect(network: Network) = NetworkSwitcherConsumer(network, this)

    override fun toString() = simpleName()

    override fun shouldUnselectDrawerOnPause() = false
}
