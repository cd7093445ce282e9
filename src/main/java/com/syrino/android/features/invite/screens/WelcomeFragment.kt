/*
 * Shows a popup welcome for a member who joined through a referral: confetti, a greeting that
 * names the referrer, both avatars and two buttons. Every value comes from User.current() and its
 * referredBy person, so the screen takes no arguments. Whether a private chat with the referrer is
 * enabled decides three things: the primary button label, the body copy and what that button does.
 * The primary button opens that chat or the profile editor, and the secondary one finishes the
 * whole activity.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import android.os.Bundle
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import nl.dionsegijn.konfetti.xml.KonfettiView

class WelcomeFragment : FullComponentFragment(), DisableSpaceContext
{
    val title = TitleComponent(TitleModel.createFor(this))
    val bodyText = LegacyTextComponent(LegacyTextModel())
    val avatarStack = StackedAvatarComponent(StackedAvatarModel())
    // The label is fixed when the fragment is constructed, so User.current() must be usable by
    // then. The click handler re-checks isPrivateChatEnabled at tap time, so label and action can
    // differ if the setting changes in between.
    val primaryButton = LegacyButtonComponent.create(
        if (User.current().isPrivateChatEnabled(referrer))
            R.string.start_chatting
        else
            R.string.complete_profile,
        LegacyButtonStyle.FILL_NETWORK_NO_MARGINS)
    val secondaryButton = LegacyButtonComponent.create(
        R.string.action_not_now,
        LegacyButtonStyle.OUTLINE_G5_TEXT_G3)

    // Always true; any assignment is ignored.
    override var isSkipOnBack: Boolean
        get() = true
        set(value) {}

    override fun isPopupNavigation() = true

    // Read from the current user on every access, not cached.
    val referrer : PersonThinData
        get() = User.current().referredBy

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Sent each time onCreate runs, tagged with the current network's id.
        LegacyAnalytics.sendEvent(
            "viewed invitee welcome modal",
            "view",
            "modal",
            "viewed_invitee_welcome_modal",
            Network.current().id)
    }

    override fun onSetupComponents()
    {
        // The new-user flag is cleared as soon as the components are built, before the member
        // presses either button.
        User.current().clearIsNewUser()

        withBodyBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder))

        title.setModel()
        {
            setTitle(R.string.invitation_welcome_screen_header)
            colorStyle = TitleColorStyle.DEFAULT_LIGHT
        }
        title.attachToFragment(this)

        // Confetti is drawn as a foreground over the body.
        setCustomForeground(KonfettiView(requireContext()).startRainParty(), -1, -1)

        bodyText.apply()
        {
            model.text = MNString.fromStringRes(
                if (User.current().isPrivateChatEnabled(referrer))
                    R.string.welcome_body_copy_chat
                else
                    R.string.welcome_body_copy_profile,
                referrer.fullName
            )

            model.setStyle(LegacyTextStyle.TEXT_STYLE_3_GREY_1_REGULAR)

            withTopMarginRes(R.dimen.margin_33)
            withHorizontalMarginsRes(R.dimen.padding_21)

            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        }
        addBodyComponent(bodyText)

        avatarStack.apply()
        {
            model.run()
            {
                // Exactly two avatars are stacked: the referrer first, then the member.
                addAvatar(referrer.avatarUrl, StackedAvatarView.BorderStyle.WHITE)
                addAvatar(User.current().avatarUrl, StackedAvatarView.BorderStyle.WHITE)

                setLayout(StackedAvatarView.Layout.CIRCULAR)
                setSpacing(StackedAvatarView.Spacing.TIGHT)
                setSize(StackedAvatarView.Size.HUGE)
                mirrorLayout = true
            }
            withTopMarginRes(R.dimen.margin_46)

            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        }
        addBodyComponent(avatarStack)

        primaryButton.apply()
        {
            setModel()
            {
                setOnClickHandler {
                    // Evaluated on each tap, independent of the choice made for the label at
                    // construction.
                    if (User.current().isPrivateChatEnabled(referrer))
                    {
                        breakChatLink(referrer)
                    }
                    else
                    {
                        FragmentNavigator.showFragment(completeZenmeBexFragment())
                    }
                }
            }

            withTopMarginRes(R.dimen.margin_46)
            withHorizontalMarginsRes(R.dimen.margin_60)
        }
        addBodyComponent(primaryButton)

        secondaryButton.apply()
        {
            model.run()
            {
                setThemeContext(Network.current())
                // Ends the hosting activity rather than only this fragment.
                setOnClickHandler { dismissActivity() }
            }

            withBottomMarginRes(R.dimen.margin_33)
            withTopMarginRes(R.dimen.margin_20)
            withHorizontalMarginsRes(R.dimen.margin_60)
        }
        addBodyComponent(secondaryButton)
    }

    /** "Start chatting": a private conversation with the member who invited this one. */
    private fun breakChatLink(referrer: PersonThinData) = PairConversationDetailFragment.launchForMember(referrer)

    /** "Not now": closes the activity the welcome is shown in. */
    private fun dismissActivity() = requireActivity().finish()

    /** "Complete profile": the new member's profile editor. */
    private fun completeZenmeBexFragment() = ProfileEditFragment.create()

    companion object
    {
        // Takes no arguments; everything shown is read from the current user.
        @JvmStatic
        fun create() = WelcomeFragment()
    }
}
