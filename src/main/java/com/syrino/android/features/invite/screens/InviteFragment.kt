/*
 * Builds an invite screen for one space, identified by the id in the fragment's arguments, as a
 * column of white cards. onCreateView starts the referral link request and sets the ambassador
 * flag. onSetupComponents reads that flag, configures every component and adds only the cards this
 * space qualifies for. The referral link is shared state: the copy button reads it directly, and
 * buildInviteMessage turns it into the text that the share and email buttons send. Until a link
 * has arrived, those buttons send an error message instead.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import app.callbacks.dispatch.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.ActionManager
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.presenters.EmailContactsPresenter
import com.syrino.android.app.presenters.InviteFriendsPresenter
import com.syrino.android.app.utils.Clip
import com.syrino.android.app.utils.Intents
import com.syrino.android.app.utils.Toaster
import com.syrino.android.data.constants.ActionType
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotCurrentNetwork
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Fragment used to invite friends to Network and Spaces
 */
@StabilityInferred(parameters = 0)
class InviteFragment : FullComponentFragment(),
    DisableSpaceContext {
    companion object {
        @JvmStatic
        fun createForSpace(spaceId: Long): InviteFragment {
            // Use this factory to create the fragment, because the lazy spaceId later reads the
            // "space" key through requireArguments, which throws if no arguments were set.
            val fragment = InviteFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["space"] = spaceId
            for ((key, value) in map) {
                // The spaceId is boxed to java.lang.Long, which is Serializable, so the cast
                // succeeds and getLong("space") can read the value back as a Long.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Stays false unless onCreateView finds both conditions true. It decides whether the status
     * card is configured and whether it is added to the body.
     */
    private var ambassadorEnabled = false

    /**
     * Lazy, so the arguments are read on first use rather than at construction, when
     * createForSpace has not yet attached them.
     */
    val spaceId: Long by lazy { requireArguments().getLong("space") }
    /**
     * Each card holds exactly one child (or the ambassador group), so every action gets its own
     * card, padding and margin.
     */
    private val statusCard = ContainerComponent.createWhiteCard()
    private val clipboardCard = ContainerComponent.createWhiteCard()
    private val firstActionCard = ContainerComponent.createWhiteCard()
    private val secondActionCard = ContainerComponent.createWhiteCard()
    private val thirdActionCard = ContainerComponent.createWhiteCard()
    private val fourthActionCard = ContainerComponent.createWhiteCard()
    private val fifthActionCard = ContainerComponent.createWhiteCard()
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val rewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    private val ambassadorLevelText = TextComponent(TextModel())
    private val referralLinkField = ClipboardFieldComponent(ClipboardFieldModel())
    private val firstOptionButton = NavigationButtonComponent.forInvite()
    private val secondOptionButton = NavigationButtonComponent.forInvite()
    private val thirdOptionButton = NavigationButtonComponent.forInvite()
    private val fourthOptionButton = NavigationButtonComponent.forInvite()
    private val fifthOptionButton = NavigationButtonComponent.forInvite()
    private val helpLinkText = TextComponent(TextModel())
    /**
     * Used both as the divider width and as the reward status size, so the two stay the same
     * width.
     */
    private val dividerWidth = MNDimen.fromDimensionRes(R.dimen.horizontal_margin_x2)
    private val divider = DividerComponent.separator(
        MNColor.grey_7.ifDarkLight(MNColor.borderColor),
        false
    )

    /**
     * The share and email handlers read this when clicked rather than when built, so they pick up
     * the message rebuilt after the link arrives.
     */
    private var messageText: MNString = MNString.EMPTY

    /**
     * Stays at its initial value until the link request succeeds. buildInviteMessage treats a
     * blank value as "no link yet".
     */
    private var referralLink = String.empty()

    /**
     * The cast throws if the stored space is not an OwnableSpace. Being lazy, it resolves on first
     * access, such as from the click handlers or from setup.
     */
    private val space: OwnableSpace by lazy { Spaces.get(spaceId) as OwnableSpace }

    // region Lifecycle
    override fun isPopupNavigation() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The link arrives through a callback: it is stored for the copy button, shown in the link field and put
        // into the invite message. On failure an error toast is shown and referralLink keeps its previous value.
        NetworkPresenter.getReferralLink(
            this,
            spaceId,
            { referralLink = it.referralLink; SwitchConsumer(referralLinkField, 19).accept(it); messageText = buildInviteMessage(false) },
            { Toaster.showError(it) }
        )

        // While the link is still blank, buildInviteMessage returns the error message.
        messageText = buildInviteMessage(false)

        // The feature flag is checked on the current network, not on this space, and the space
        // itself must also be a Network. For example, a plain space inside a network that has the
        // flag on still gets false.
        ambassadorEnabled = Network.current()
            .isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)
            && Spaces.get(spaceId) is Network

        // The request, the initial message and the flag are all in place before the superclass
        // builds the view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSetupComponents() {
        withBodyBackgroundColor(MNColor.grey_7.ifDarkLight(MNColor.surfaceColor))

        with(titleComponent.model) {
            setColorStyle(TitleColorStyle.DEFAULT_LIGHT.ifDarkLight(TitleColorStyle.DEFAULT))
                .setTitle(R.string.invite_friends)
        }

        titleComponent.attachToFragment(this)

        this.statusCard.withHorizontalPaddingRes(R.dimen.horizontal_margin)
        this.statusCard.withVerticalPaddingRes(R.dimen.medium_margin)
        this.statusCard.withBottomMarginRes(R.dimen.reward_margin)

        this.clipboardCard.withHorizontalPaddingRes(R.dimen.content_margin)
        this.clipboardCard.withTopPaddingRes(R.dimen.screen_margin)
        this.clipboardCard.withBottomPaddingRes(R.dimen.container_padding)
        this.clipboardCard.withBottomMarginRes(R.dimen.fragment_margin)

        // The margin is resolved once and reused, so all five action cards are spaced alike.
        val actionCardMargin = resolveDimen(R.dimen.screen_margin_x3)
        this.firstActionCard.withBottomMargin(actionCardMargin)
        this.secondActionCard.withBottomMargin(actionCardMargin)
        this.thirdActionCard.withBottomMargin(actionCardMargin)
        this.fourthActionCard.withBottomMargin(actionCardMargin)
        this.fifthActionCard.withBottomMargin(actionCardMargin)

        // These badge colors are shared by all five option buttons.
        val defaultIconColor = MNColor.grey_4.ifDarkLight(MNColor.iconMutedColor)
        val defaultBackgroundColor = MNColor.white_alpha15.ifDarkLight(MNColor.fillColor)

        // This block only configures the ambassador components. The same flag later decides
        // whether they are added to the status card and whether that card goes into the body.
        if (ambassadorEnabled) {
            with(divider.model) {
                width = dividerWidth
            }

            with(rewardStatusComponent.model) {
                size = dividerWidth
                onClickHandler = { NetworkPresenter.showAmbassadorsList(space) }
            }

            with(ambassadorLevelText.model) {
                styleResourceId = R.style.MN_Paragraph_Two
                color = MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
                horizontalAnchor = HorizontalAlignment.CENTER

                // When the level is empty, a fixed "no more levels" text is shown. Otherwise
                // minimumReferral is passed twice: first as the quantity for the plural resource,
                // then again among the format arguments after the level name.
                val level = User.current().nextAmbassadorLevel
                text = if (!level.isEmpty) {
                    MNString.fromPluralStringRes(
                        R.plurals.next_required_referrals,
                        level.minimumReferral,
                        level.name,
                        level.minimumReferral
                    )
                } else {
                    MNString.fromStringRes(R.string.no_more_levels)
                }
            }

            ambassadorLevelText.withTopMarginRes(R.dimen.container_padding)
            ambassadorLevelText.withHorizontalMarginsRes(R.dimen.horizontal_margin)
        }

        with(referralLinkField.model) {
            setThemeContext(space)
            // Copying from the field fires the same action type as the copy button, so both copy
            // paths are counted together.
            onAfterCopied = { ActionManager.fire(ActionType.INVITE_FRIENDS_COPY_PRESSED) }
        }

        with(firstOptionButton.model) {
            setTitle(R.string.copy_invite_link_title)
            setSubtitle(R.string.copy_invite_link_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.ic_copy_line, defaultIconColor, defaultBackgroundColor
            )
            // Copies whatever referralLink holds at click time; before the request succeeds, that
            // is still its initial value.
            onClickHandler = {
                Clip.copy(referralLink)
                ActionManager.fire(ActionType.INVITE_FRIENDS_COPY_PRESSED)
                Toaster.showToast(MNString.fromStringRes(R.string.link_copied_toast))
            }
        }

        with(secondOptionButton.model) {
            setTitle(R.string.share_invite_link_title)
            setSubtitle(R.string.share_invite_link_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.ic_share_fill, defaultIconColor, defaultBackgroundColor
            )
            // The message is resolved to plain text with the fragment's context at click time,
            // which requires the fragment to be attached. Before the link arrives, the error
            // message is what gets shared.
            onClickHandler = {
                ActionManager.fire(ActionType.INVITE_FRIENDS_SHARE_PRESSED)
                Intents.openShareOverlay(
                    MNString.fromStringRes(R.string.share_invite_link_title),
                    messageText.get(requireContext())
                )
            }
        }

        with(thirdOptionButton.model) {
            setTitle(R.string.invite_via_email_title)
            setSubtitle(R.string.invite_via_email_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.ic_mail_send_line, defaultIconColor, defaultBackgroundColor
            )
            // Unlike the share path, the message is passed on as an MNString without being
            // resolved here.
            onClickHandler = {
                ActionManager.fire(ActionType.INVITE_FRIENDS_EMAIL_PRESSED)
                Intents.sendEmail(
                    MNString.fromStringRes(R.string.email_invite_title),
                    messageText
                )
            }
        }

        with(fourthOptionButton.model) {
            setTitle(R.string.email_contacts_invite_title)
            setSubtitle(R.string.email_contacts_invite_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.ic_contact_fill, defaultIconColor, defaultBackgroundColor
            )
            // Two actions are fired, the generic INVITE_PRESSED and then the contacts-specific
            // one. The waitlist button follows the same pattern.
            onClickHandler = {
                ActionManager.fire(ActionType.INVITE_PRESSED)
                ActionManager.fire(ActionType.INVITE_FRIENDS_CONTACTS_PRESSED)
                EmailContactsPresenter.onInviteContacts(space)
            }
        }

        with(fifthOptionButton.model) {
            setTitle(R.string.email_waitlist_invite_title)
            setSubtitle(R.string.email_waitlist_invite_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.ic_user_line, defaultIconColor, defaultBackgroundColor
            )
            onClickHandler = {
                ActionManager.fire(ActionType.INVITE_PRESSED)
                ActionManager.fire(ActionType.INVITE_FRIENDS_WAIT_LIST_PRESSED)
                InviteFriendsPresenter.openWaitlistEmails(space)
            }
        }

        this.helpLinkText.withMarginsRes(R.dimen.content_margin)

        with(this.helpLinkText.model) {
            styleResourceId = R.style.MN_Caption
            // The link color comes from the space's theme, so this line also forces the lazy space
            // to resolve.
            color = this@InviteFragment.space.theme.textLinkDarkLightModeColor
            text = MNString.fromStringRes(R.string.invite_friends_help_link)
            onClickHandler = {
                ActionManager.fire(ActionType.HELP_PRESSED)
                Intents.openPublicPost(this@InviteFragment, R.integer.link_invite)
            }
        }

        // Children must be added before the cards go into the body. The addChild order is the
        // on-screen order: reward status, divider, then level text.
        if (ambassadorEnabled) {
            this.statusCard.addChild(rewardStatusComponent)
            this.statusCard.addChild(divider)
            this.statusCard.addChild(ambassadorLevelText)
        }
        this.clipboardCard.addChild(referralLinkField)
        this.firstActionCard.addChild(firstOptionButton)
        this.secondActionCard.addChild(secondOptionButton)
        this.thirdActionCard.addChild(thirdOptionButton)
        this.fourthActionCard.addChild(fourthOptionButton)
        this.fifthActionCard.addChild(fifthOptionButton)

        // Body order is: status card (ambassador only), link field, copy, share, email (only when
        // the space is not the current network), contacts, waitlist, and the optional help link
        // last.
        if (ambassadorEnabled) this.addBodyComponent(statusCard)
        this.addBodyComponent(clipboardCard)
        this.addBodyComponent(firstActionCard)
        this.addBodyComponent(secondActionCard)
        if (space.isNotCurrentNetwork) this.addBodyComponent(thirdActionCard)
        this.addBodyComponent(fourthActionCard)
        this.addBodyComponent(fifthActionCard)

        // Both conditions must hold. A host of a public space, for example, does not see the help
        // link.
        if (space.isHostOrModerator && space.isPrivate) {
            this.addBodyComponent(helpLinkText)
        }
    }
    // endregion

    // region Helpers
    private fun buildInviteMessage(isAmbassadorInvite: Boolean): MNString {
        // Three cases: a blank link yields the error message; a Network gets a template filled
        // with the link only; any other space gets a template filled with silo name, space name
        // and link. isAmbassadorInvite only chooses between the ambassador and the regular
        // template within each case.
        return if (referralLink.isBlank()) {
            MNString.fromStringRes(R.string.invite_error_message)
        } else if (space is Network) {
            val messageResId = isAmbassadorInvite.iff(
                R.string.invite_ambassador_message_network,
                R.string.invite_message_network
            )

            // Network templates take a single format argument, the link.
            MNString.fromStringRes(
                messageResId,
                referralLink
            )
        } else {
            val messageResId = isAmbassadorInvite.iff(
                R.string.invite_ambassador_message_space,
                R.string.invite_message_space
            )

            // The argument order (silo name, space name, link) must match the placeholder order in
            // both space templates.
            MNString.fromStringRes(
                messageResId,
                space.siloName,
                space.name,
                referralLink
            )
        }
    }
    // endregion
}
