/*
 * Builds the about screen for a SolmeBex space passed in through the fragment arguments, using a
 * header-then-cards layout with its own host and bundle rules. The space is read lazily from the
 * "space" argument, so create must have put it there before onSetupComponents first touches space.
 * Most checks ask Network.current() whether the PRIVACY_BREAKDOWN flag is on. That choice switches
 * between an access-gated and explorable rule set and an older paid, public and secret one. When a
 * pricing carousel is added, it takes the place of the bottom spacer and may be followed by a
 * no-access note.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle
import app.about.bundles.AboutSolmeBexConsumer
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AboutLinkType
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.Serializable

class AboutSolmeBexFragment: BaseAboutFragment<AboutSolmeBexFragment>() {
    /**
     * Evaluated on first access rather than at construction. requireArguments throws when no
     * arguments are set, and the cast fails when "space" is absent or not a SolmeBex.
     */
    override val space: SolmeBex by lazy { requireArguments().getSerializable("space") as SolmeBex }

    override fun onSetupComponents() {
        super.onSetupComponents()

        val flag = TransitionalFeatureFlag.PRIVACY_BREAKDOWN
        if (flag.isEnabled()) {
            setupHeader(BadgeModel.createStatusBadge(space, false))
        } else {
            setupHeader(
                BadgeModel.createStatusBadge(space, false),
                BadgeModel.createPrivacyBadge(space, ContrastStyle.DARK)
            )
        }

        // Hosts skip the hide test entirely. For everyone else, the flag is read from the current
        // network rather than from the space. For example, a non-host viewing a secret, unjoined
        // SolmeBex with the flag off stops after the header.
        if (!User.current().isHost && when {
            Network.current().isFeatureFlagEnabled(flag) -> !space.isJoinable && !space.isAccessGated && !space.isMember
            else -> space.isSecret && !space.isMember
        }) {
            // Just the header, no body
            return
        }

        // Instructors card
        val query = MemberQueryOptions.create("instructors")
        val presenterName = space.attributionDisplayName
        // Members are fetched inline through fetchMembers with the instructors query, and the
        // count shown is memberCount. The same query drives the invite callback.
        addPresenceMembersCard(
            presenterName,
            space.memberCount,
            false,
            { fetchMembers(query, it) },
            { post { inviteMembers(query) } }
        )

        // Description card
        addDescriptionCard(
            space.name,
            space
        )

        // About card
        if (!Network.current().isFeatureFlagEnabled(flag)) {
            // Same rule as on the network screen, except that isLiteVersion is read here as a
            // property.
            addAboutCard(
                !isOutsideOfCurrentNetwork() && (space.isMember || space.isPublic) && !isLiteVersion,
                AboutLinkType.INFO,
                AboutLinkType.MEMBER_COUNT,
                AboutLinkType.WEBSITE_URL,
                AboutLinkType.LOCATION
            )
        }

        // Table of Contents card with accordion
        addTableOfContentsCard(space)

        // Manage card
        if (space.isMember) {
            // Depends only on membership, so a member viewing from outside the current network
            // still gets the manage card.
            addManageCard()
        }

        // Welcome posts card
        val welcomePosts = when {
            // Viewers outside the current network get no welcome posts. Inside it, members qualify
            // under both rules; non-members qualify only if the space is explorable (flag on) or
            // public (flag off).
            isOutsideOfCurrentNetwork() -> false
            Network.current().isFeatureFlagEnabled(flag) -> space.isMember || space.isExplorable
            else -> space.isMember || space.isPublic
        }
        if (welcomePosts) {
            addWelcomePostsCard()
        }

        // Pricing bundles card
        val addBundles = when {
            // Every case needs a non-member, a multiple suggested plan bundle type and no lite
            // mode. On top of that, the space must be access gated (flag on) or paid (flag off).
            // For example, a paid space that is not gated gets no carousel while the flag is on.
            Network.current().isFeatureFlagEnabled(flag) -> space.isAccessGated && !space.isMember && space.isSuggestedPlanBundleTypeMultiple && !isLiteVersion
            else -> space.isPaid && !space.isMember && space.isSuggestedPlanBundleTypeMultiple && !isLiteVersion
        }
        // The bottom spacer is added only when no carousel is, so a screen with bundles ends with
        // the carousel or the no-access note.
        if (addBundles) {
            // Consumer index 1 handles the carousel itself, and its click handler opens checkout.
            addBottomBundleCarouselCard(
                R.string.about_included,
                AboutSolmeBexConsumer(this, 1),
                { openCheckout() }
            )

            if (Network.current().isFeatureFlagEnabled(flag)) {
                // The no-access note needs the flag plus a joinable, gated space the viewer has
                // not joined. Its text is formatted with the space name, and taps go to consumer
                // index 2.
                if (!space.isMember && space.isJoinable && space.isAccessGated) {
                    addBodyComponent(
                        TextComponent(
                            TextModel().apply {
                                setStyleResourceId(2131952262)
                                setColor(ifDarkLight(MNColor.black, MNColor.textPrimaryColor))
                                setText(
                                    MNString.fromStringRes(
                                        R.string.about_bundle_no_access,
                                        space.name
                                    )
                                )
                                // Inside apply, this is the TextModel, so the fragment has to be
                                // named explicitly.
                                setOnClickHandler(AboutSolmeBexConsumer(this@AboutSolmeBexFragment, 2))
                            }
                        )
                            .withHorizontalMarginsRes(2131166308)
                            .withVerticalMarginRes(2131166308)
                    )
                }
            }
        } else {
            // Bottom spacer
            addBottomSpacer()
        }
    }

    override fun isPopupNavigation() = true

    companion object {
        @JvmStatic
        fun create(
            solmeBex: SolmeBex,
            showLiteVersion: Boolean = false,
            scrolledToBottom: Boolean = false
        ): AboutSolmeBexFragment =
            AboutSolmeBexFragment().also { fragment ->
                fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                    // Every value is cast to Serializable, so create throws unless the SolmeBex
                    // instance is Serializable. The booleans box to java.lang.Boolean, which is
                    // Serializable. Any existing arguments bundle is kept and added to.
                    mapOf<String, Any?>(
                        "space" to solmeBex,
                        "lite" to showLiteVersion,
                        "scrolled_to_bottom" to scrolledToBottom
                    ).forEach { putSerializable(it.key, it.value as Serializable) }
                }
            }
    }
}
