/*
 * Holds the UI state for the profile-photo step of external onboarding: a large tappable avatar
 * that starts as a placeholder, welcome text using the user's first name, an add/delete photo
 * button, a signed-in-as row, and a footer whose next button reads Next or Skip. Taps that add a
 * photo go through photoClickHandler to addPhotoIfPossible. After a photo change,
 * onProfilePhotoChanged re-syncs the avatar, the button and the footer label. Next always calls
 * strategy.goForward. Back is shown and handled only under the CREATE_NETWORK prime strategy,
 * which also reports an empty contextual network.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.views.StackedAvatarView
import app.compose.theme.createTextModel

class ExternalProfilePhotoFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.PROFILE_PHOTO
    /**
     * Under CREATE_NETWORK this screen reports Network.EMPTY; every other prime strategy keeps the
     * inherited network.
     */
    override val contextualNetwork: Network
        get() = when (primeStrategyType) {
            ExternalOnboardingStrategy.CREATE_NETWORK -> Network.EMPTY
            else -> super.contextualNetwork
        }
    override val footerModel: ExternalOnboardingFooterModel? =
        super.footerModel?.apply {
            // The Next or Skip label is chosen once here; onProfilePhotoChanged applies the same
            // check again later.
            if (ExternalOnboarding.isUserAvatarPresent(strategy.currentStrategyType))
                setNextButtonAsNext()
            else setNextButtonAsSkip()
            setNextButtonVisible(true)
            // Back is visible only for CREATE_NETWORK, the one case onFooterBackClicked acts on.
            setBackButtonVisible(primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK)
            setOnNextClickHandler {
                commitAndMoveNext()
            }
        }

    val  avatarModel: StackedAvatarModel =
        StackedAvatarModel().apply {
            setSize(StackedAvatarView.Size.HUGE)
            // The lambda reads photoClickHandler only when tapped, after construction has
            // finished, so that property can be declared further down.
            setOnClickHandler {
                photoClickHandler(it)
            }
            // The placeholder shows until refreshAvatar, run from the button initializer below,
            // updates the avatar.
            setPlaceholderAvatar()
        }

    val welcomeNameModel: TextModel =
        createTextModel(R.style.Header6).apply {
            setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            // The first name is resolved once, at construction.
            setText(MNString.fromStringRes(R.string.welcome_first_name, getUserFirstName()))
        }

    val secondaryExplanationModel =
        createTextModel(R.style.Header6).apply {
            setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setText(MNString.fromStringRes(R.string.lets_setup_your_profile))
        }

    val addDeleteProfilePhotoButtonModel =
        ButtonModel().apply {
            setWrapContentWidth()
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setComponentStyle(SimpleWhiteOutlineButtonStyle())
            updateAddDeleteProfilePhotoButtonText(this, User.current().isDefaultAvatar)
            setOnClickHandler {
                // Unlike the account screen, adding a photo here routes through photoClickHandler,
                // which passes avatarModel to addPhotoIfPossible.
                if (User.current().isDefaultAvatar) photoClickHandler(it)
                else deletePhotoIfPossible.invoke(it)
            }
            markEnabled(true)
            refreshAvatar(avatarModel, this)
        }

    val signedInAsModel: ExternalSignedInAsModel =
        ExternalSignedInAsModel().apply {
            setComponentStyle(ExternalSignedInAsOnboardingStyle())
            setEmail(User.current().email)
            setOnClickHandler { signOutDialog(it).show() }
            // Hidden by checking the strategy object's class, not the primeStrategyType enum used
            // elsewhere in this class.
            if (strategy is ExternalNetworkCreationPrimeStrategy) {
                gone()
            }
        }

    val photoClickHandler: ActionHandler = {
        handleProfilePhotoPick()
    }

    val nextClickHandler: ActionHandler = {
        commitAndMoveNext()
    }

    /** Opens the photo picker (camera or gallery) for the avatar. */
    fun handleProfilePhotoPick() = addPhotoIfPossible(avatarModel)

    /** The picked photo stays with the credentials; the member goes on to the next screen. */
    fun commitAndMoveNext() = strategy.goForward()

    override fun onProfilePhotoChanged() {
        refreshAvatar(avatarModel, addDeleteProfilePhotoButtonModel)
        // After the footer label is re-chosen, markDirty makes it redraw.
        footerModel?.apply { if (ExternalOnboarding.isUserAvatarPresent(strategy.currentStrategyType)) setNextButtonAsNext() else setNextButtonAsSkip() }?.markDirty()
    }

    /** Shows (or hides) the busy dots of the add/delete photo button while the photo is handled. */
    fun showLoadingDots(show: Boolean) = addDeleteProfilePhotoButtonModel.markBusy(show)

    /**
     * Under any other prime strategy, back does nothing, even if triggered.
     */
    override fun onFooterBackClicked() {
        when (primeStrategyType) {
            ExternalOnboardingStrategy.CREATE_NETWORK -> super.onFooterBackClicked()
            else -> { /* no-op */ }
        }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // Keeps the base header setup and replaces only the subtitle.
        model.setSubTitle(MNString.fromStringRes(2131886140))
    }

    companion object {

        /** An avatar model assigned here is given the placeholder avatar (see setPlaceholderAvatar). */
        @set:JvmName("assignPlaceholderAvatar") var placeholderAvatar: StackedAvatarModel? = null
            set(value) {
                // The field is stored before the placeholder is applied. Assigning null clears it
                // without touching the model that was there before.
                field = value
                value?.setPlaceholderAvatar()
            }

        fun StackedAvatarModel.setPlaceholderAvatar() {
            setAvatar(
                AvatarDrawableResItem(
                    R.drawable.display_preferences_profile_picture_placeholder,
                    ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                    StackedAvatarView.BorderStyle.NONE
                )
            )
            // Marked dirty so the view redraws with the placeholder drawable.
            markDirty()
        }
    }
}
