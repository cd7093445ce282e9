/*
 * Builds the about screen for a network space: a header first, then body cards appended in a fixed
 * order. The space comes from Network.intermediate(true) when the fragment is constructed.
 * onSetupComponents decides which cards appear from the space's membership and visibility flags,
 * the signed-in user's network membership, and whether the viewer is outside the current network.
 * The PRIVACY_BREAKDOWN flag switches between two rule sets for the header badges, the hide test,
 * the about card and the bundle carousel.
 */
package com.syrino.android.features.about.screens

import app.about.bundles.AboutNetworkLoader
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.AboutLinkType
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.fragments.BaseAboutFragment

class AboutNetworkFragment : BaseAboutFragment<AboutNetworkFragment>() {
    /**
     * Resolved once per fragment instance, and space refers to this same object, so every check in
     * onSetupComponents reads one network.
     */
    private val network = Network.intermediate(true)

    override val space = network

    /**
     * The early return after the header means a hidden network gets no body cards and no bottom
     * spacer either.
     */
    @Suppress("ComplexMethod")
    override fun onSetupComponents() {
        super.onSetupComponents()

        val flag = TransitionalFeatureFlag.PRIVACY_BREAKDOWN
        // This branch reads the flag's global state. With it on, only the status badge is shown;
        // with it off, a dark-contrast privacy badge is added next to it.
        if (flag.isEnabled()) {
            setupHeader(BadgeModel.createStatusBadge(space, false))
        } else {
            setupHeader(
                BadgeModel.createStatusBadge(space, false),
                BadgeModel.createPrivacyBadge(space, ContrastStyle.DARK)
            )
        }

        // This test reads the flag from the space instead. With the flag, the body is hidden when
        // the viewer cannot join, passes no access gate and is not a member. Without it, only
        // secret spaces the viewer has not joined are hidden. For example, a secret network with
        // isMember false and the flag off stops here.
        if (when {
            space.isFeatureFlagEnabled(flag) -> !space.isJoinable && !space.isAccessGated && !space.isMember
            else -> space.isSecret && !space.isMember
        }) {
            // Just the header, no body
            return
        }

        // 1. Hosts and moderators card
        if (!isOutsideOfCurrentNetwork()) {
            val query = MemberQueryOptions.create("hosts_moderators")
            val presenterName = space.attributionDisplayName
            // Loader index 0 marks this card's loader, while the bundle carousel uses index 1. The
            // invite callback reuses the hosts_moderators query built above.
            addPresenceMembersCard(
                presenterName,
                space.hostCount,
                false,
                AboutNetworkLoader(this, 0),
                { post { inviteMembers(query) } }
            )
        }

        // 2. Description card
        addDescriptionCard(
            space.name,
            space
        )

        // 3. About card with member count and location
        if (!Network.current().isFeatureFlagEnabled(flag)) {
            // Shown only while the current network lacks the flag. The first argument is true only
            // for a viewer inside the network who is a member or is viewing a public space,
            // outside lite mode.
            addAboutCard(
                !isOutsideOfCurrentNetwork() && (space.isMember || space.isPublic) && !isLiteVersion(),
                AboutLinkType.INFO,
                AboutLinkType.MEMBER_COUNT,
                AboutLinkType.WEBSITE_URL,
                AboutLinkType.LOCATION
            )
        }

        // 4. Manage card
        when {
            isOutsideOfCurrentNetwork() -> { /* Do not render */ }
            else -> addManageCard()
        }

        // 5. Ambassador card
        if (!isOutsideOfCurrentNetwork() && User.current().hasNetworkMembership
            && space.canInvite() && space.isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
            // All four conditions are required: inside the network, network membership, invite
            // permission on the space, and the AMBASSADOR flag on the space.
            addBodyComponent(AmbassadorCardComponent())
        }

        // 6. Welcome Posts card
        when {
            // Inside viewers without network membership match neither branch, so they get no
            // welcome posts card.
            isOutsideOfCurrentNetwork() -> { /* Do not render */ }

            // 6.1 - Members of the network see the welcome posts
            User.current().hasNetworkMembership -> addWelcomePostsCard()
        }

        // 7. Pricing bundles card
        if (space.isFeatureFlagEnabled(flag) && !User.current().hasNetworkMembership) {
            // Offered only to users without network membership when the space has the flag. The
            // click handler is an empty lambda, so any tap behaviour comes from the loader.
            addBottomBundleCarouselCard(
                R.string.about_included,
                AboutNetworkLoader(this, 1),
                { }
            )
        }

        // Bottom spacer
        addBottomSpacer()
    }

    override fun isPopupNavigation() = true

    companion object {
        @JvmStatic
        fun create(showLiteVersion: Boolean, scrolledToBottom: Boolean): AboutNetworkFragment {
            val fragment = AboutNetworkFragment()
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf(
                    "lite" to showLiteVersion,
                    "scrolled_to_bottom" to scrolledToBottom
                )
            )
            return fragment
        }
    }
}
