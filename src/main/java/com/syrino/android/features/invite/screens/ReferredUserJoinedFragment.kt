/*
 * Builds a celebratory popup shown when a member invited by the current user has joined. It shows
 * a confetti foreground, the new member's name and avatar, and a button to message them. When the
 * ambassador program is enabled, it also shows either a reward-status card or a share prompt, with
 * a copyable referral link in a footer card. create() stores the MemberData under "user", and the
 * newUser property and two flags from the current User are read lazily. onCreate logs the view and
 * requests the referral link, whose callback fills the clipboard field. onSetupComponents sizes
 * components by the isNewLevelReached flag and assembles header, card or share text, and footer in
 * that order; onDetach clears the new-level flag on the user.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Popup shown when a user invited by the current user has joined. Instances should come from
 * create(), which supplies the "user" argument.
 */
class ReferredUserJoinedFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * The getter always returns true and the setter discards any assigned value.
     */
    override var isSkipOnBack: Boolean
        get() = true
        set(value) {}

    /**
     * lateinit because its label depends on newUser and the user's chat settings; it is only
     * created in onSetupComponents, and any earlier access throws.
     */
    private lateinit var actionButtonComponent: LegacyButtonComponent

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val nameTextComponent = TextComponent(TextModel())
    private val avatarComponent = StackedAvatarComponent(StackedAvatarModel())
    private val rewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    private val dividerComponent = DividerComponent.separator(
        ifDarkLight(
            dark = MNColor.grey_7,
            light = MNColor.semantic_placeholder
        ),
        false
    )
    private val nextLevelTextComponent = TextComponent(TextModel())
    private val shareTextComponent = TextComponent(TextModel())
    private val clipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())
    /**
     * The header is a plain container; the reward card and the footer start as white cards.
     */
    private val headerContainer = ContainerComponent.create()
    private val rewardCardContainer = ContainerComponent.createWhiteCard()
    private val footerContainer = ContainerComponent.createWhiteCard()

    /**
     * Cast back from the argument written by create(); a missing or different value makes the cast
     * throw.
     */
    private val newUser: MemberData by lazy {
        requireArguments().getSerializable("user") as MemberData
    }

    /**
     * Evaluated once at first use, so a later change to the program setting does not alter this
     * screen.
     */
    private val shouldShowShareSection: Boolean by lazy {
        User.current().ambassadorProgram.isEnabled
    }

    /**
     * Read once and reused for every layout choice below, so they stay consistent even after
     * onDetach clears the flag on the user.
     */
    private val isNewLevelReached: Boolean by lazy {
        User.current().isAmbassadorNewLevelReached
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LegacyAnalytics.sendEvent("viewed invite accepted modal", "view", "modal", "viewed_invite_accepted_modal", Network.current().id)
        // The link arrives asynchronously and is written into the clipboard model, which is marked
        // dirty after the in-place change.
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            { referralLink ->
                clipboardFieldComponent.model.textToCopy = referralLink.referralLink
                clipboardFieldComponent.model.markDirty()
            },
            { assertNoApiError() }
        )
    }

    /**
     * Clears the user's new-level-reached flag when the popup leaves, before the base detach runs.
     */
    override fun onDetach() {
        User.current().clearAmbassadorNewLevelReached()
        super.onDetach()
    }

    override fun onSetupComponents() {
        // Body and footer share one background color, chosen per dark or light mode.
        withBodyBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder))
        withFooterBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder))

        // Offers a private message when chat with the new member is enabled, otherwise a greeting
        // call to action.
        actionButtonComponent = LegacyButtonComponent.create(
            when {
                User.current().isPrivateChatEnabled(newUser) -> MNString.fromStringRes(R.string.msg_action_private_message)
                else -> MNString.fromStringRes(R.string.invite_say_hi_cta)
            },
            LegacyButtonStyle.FILL_NETWORK_NO_MARGINS,
        )

        // setTitle returns the model, so the color style is set on the same chained expression.
        titleComponent.model.setTitle(
            MNString.fromStringRes(R.string.really_excited_to_have_you_join_us, newUser.firstName)
        ).colorStyle = TitleColorStyle.DEFAULT_LIGHT
        titleComponent.attachToFragment(this)

        // The confetti view fills the whole fragment as a foreground and starts its animation as
        // soon as it is created.
        setCustomForeground(
            KonfettiView(requireContext()).also {
                it.startRainParty()
            },
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Padding is added only for a new level, the only case in which this card is added to the
        // body.
        with(rewardCardContainer) {
            if (isNewLevelReached) {
                withHorizontalPaddingRes(R.dimen.padding_04)
                withVerticalPaddingRes(R.dimen.padding_03)
                withBottomMarginRes(R.dimen.padding_36)
            }
        }

        with(footerContainer) {
            withHorizontalPaddingRes(R.dimen.padding_16)
            // The footer's top padding is 18 with a new level and 16 otherwise; only then is it
            // styled as a card.
            withTopPaddingRes(if (isNewLevelReached) R.dimen.padding_18 else R.dimen.padding_16)
            withBottomPaddingRes(R.dimen.padding_12)
            withBottomMarginRes(R.dimen.padding_40)
            style = if (isNewLevelReached) ContainerComponent.Style.CARD else ContainerComponent.Style.NONE
        }

        with(headerContainer) {
            withHorizontalPaddingRes(R.dimen.padding_24)
            // The header sits higher (32 instead of 48 top padding) when the reward card follows.
            withTopPaddingRes(if (isNewLevelReached) R.dimen.padding_32 else R.dimen.padding_48)
            withBottomPaddingRes(R.dimen.padding_32)
        }
        nameTextComponent.model.apply {
            styleResourceId = R.style.headline2Highest
            color = ifDarkLight(
                dark = MNColor.grey_1,
                light = MNColor.textPrimaryColor
            )
            horizontalAnchor = HorizontalAlignment.CENTER

            // The name line uses the full name, while the title above uses only the first name.
            text = MNString.fromStringRes(R.string.invite_user_name, newUser.fullName)
        }

        avatarComponent.model.apply {
            addAvatar(newUser.avatarUrl, StackedAvatarView.BorderStyle.NONE)
            setSize(StackedAvatarView.Size.HUGE)
        }

        avatarComponent.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        // The avatar gets a small vertical margin beside the reward card and a much larger one
        // without it.
        avatarComponent.withVerticalMarginRes(
            if (isNewLevelReached) R.dimen.padding_04
            else R.dimen.padding_38
        )

        (actionButtonComponent.model as LegacyButtonModel).onClickHandler = {
            // A private conversation between the current member and the one who just joined.
            PairConversationDetailFragment.launchForMember(newUser)
        }

        shareTextComponent.model.apply {
            styleResourceId = R.style.subtitle2Highest
            color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
            text = MNString.fromStringRes(R.string.invite_ambassador_share_cta)
        }

        // Copying the link records on the user that the invite-joined modal was shown.
        clipboardFieldComponent.model.apply {
            setThemeContext(Network.current())
            onAfterCopied = { User.current().setInviteUserJoinedModalShown() }
        }

        // The divider width and the reward status size both use the padding_50 dimension.
        if (isNewLevelReached) {
            val separatorSize = MNDimen.fromDimensionRes(R.dimen.padding_50)
            dividerComponent.model.width = separatorSize

            rewardStatusComponent.model.apply {
                size = separatorSize
                // Tapping the reward status also records the modal as shown.
                onClickHandler = { User.current().setInviteUserJoinedModalShown() }
            }

            nextLevelTextComponent.model.apply {
                styleResourceId = R.style.subtitle1Highest
                color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                horizontalAnchor = HorizontalAlignment.CENTER
                // With a next level, the plural form follows its minimumReferral. For example, 5
                // selects the form for 5 and formats in the level name and 5. Without one, an
                // all-levels-unlocked message is used.
                text = User.current().nextAmbassadorLevel.let { nextLevel ->
                    if (!nextLevel.isEmpty) {
                        MNString.fromPluralStringRes(
                            R.plurals.reward_next_level_description,
                            nextLevel.minimumReferral,
                            nextLevel.name,
                            nextLevel.minimumReferral,
                        )
                    } else {
                        MNString.fromStringRes(R.string.reward_host_all_levels_unlocked_message)
                    }
                }
            }

            // Margins are applied only in this branch, since the text is shown only inside the
            // reward card.
            nextLevelTextComponent.withTopMarginRes(R.dimen.padding_12)
            nextLevelTextComponent.withHorizontalMarginsRes(R.dimen.padding_04)
        }

        // The header order is name, avatar, then action button, and the header is always added.
        headerContainer.addChild(nameTextComponent)
        headerContainer.addChild(avatarComponent)
        headerContainer.addChild(actionButtonComponent)

        addBodyComponent(headerContainer)
        // Without the ambassador program only the header is shown: no card, share text or referral
        // link.
        if (shouldShowShareSection) {
            if (isNewLevelReached) {
                rewardCardContainer.addChild(rewardStatusComponent)
                rewardCardContainer.addChild(dividerComponent)
                rewardCardContainer.addChild(nextLevelTextComponent)

                addBodyComponent(rewardCardContainer)
            } else {
                // In the share variant the field gets a mode-dependent background and is marked
                // dirty to pick up the change.
                clipboardFieldComponent.model.apply {
                    fieldBackgroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                    markDirty()
                }

                addBodyComponent(shareTextComponent)
            }

            // The clipboard field is in the footer in both variants.
            footerContainer.addChild(clipboardFieldComponent)

            addBodyComponent(footerContainer)
        }
    }

    override fun isPopupNavigation(): Boolean = true

    companion object {
        /**
         * MemberData is cast to Serializable before storing; the newUser property reads it back
         * from "user".
         */
        fun create(newUser: MemberData): ReferredUserJoinedFragment {
            val fragment = ReferredUserJoinedFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["user"] = newUser
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
