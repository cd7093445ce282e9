/*
 * Shared base for the view-based external onboarding screen models. Construction builds the
 * default header and footer and passes each through an overridable setup hook. Factory methods
 * bind component models to contextualNetwork.theme. While started, a realtime listener on the
 * current user's private channel sends invite request accepts and rejects to overridable handlers.
 * Helpers run sign-in or sign-up according to primeStrategyType, manage the profile photo across
 * the onboarding credentials and the signed-in user, and build the sign-out and delete-account
 * dialogs.
 */
package com.syrino.android.features.onboarding.external.models

import androidx.annotation.CallSuper
import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditComponentRightIconBehavior
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.events.InviteRequestUpdateEvent
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.user.profile.ActionHandler
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.PhotoSourceLocation
import com.syrino.android.features.media.PhotoSourceNavigator
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.StackedAvatarView
import timber.log.Timber

abstract class BaseExternalOnboardingComponentFragmentModel(
    val handler: SubscriptionHandler
) : ExternalOnboardingFragmentModel
{
    // Non-null exactly while a listener is registered. Start uses it to skip a second
    // registration, and stop uses it to know what to unregister.
    private var inviteRequestUpdateEvent: InviteRequestUpdateEvent? = null

    // Dispatches realtime invite request updates to the accepted / rejected handlers
    private val realtimeListener = MNConsumer<InviteRequestUpdateData> { payload ->
        if (payload.isAccepted) onInviteRequestAccepted(payload) else onInviteRequestRejected()
    }

    // Built during base construction, so an onSetupHeaderModel override runs before the subclass's
    // own fields are set. The click lambda only looks up onHeaderClicked when a click happens.
    private val defaultHeaderModel = ExternalOnboardingHeaderModel().apply {
        setOnClickHandler { onHeaderClicked() }
        onSetupHeaderModel(this)
        markDirty()
    }

    // Built before any subclass initializer runs, so a subclass may read it through
    // super.footerModel while it initializes.
    private val defaultFooterModel = ExternalOnboardingFooterModel().apply {
        setOnBackClickHandler { onFooterBackClicked() }
        // Runs during construction, like the header setup. @CallSuper keeps the theme context
        // applied when a subclass adds its own footer setup.
        onSetupFooterModel(this)
    }

    // Subclasses may override this to supply a different header or none; the default one is built
    // once and reused.
    open val headerModel: ExternalOnboardingHeaderModel? get() = this.defaultHeaderModel

    open val footerModel: ExternalOnboardingFooterModel? get() = this.defaultFooterModel

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null

    // Precedence order: a non-blank membership bundle name, then the selected bundle's name, then
    // the contextual network's name if valid, then the app name. Example: a blank bundle name, no
    // selected bundle and a valid network give the network's name.
    val fallbackHeaderSuperTitle: MNString
        get()
    {
        val title: String
        title = if (!AppSession.membershipStatus.bundleName.isBlank())
        {
            AppSession.membershipStatus.bundleName
        }
        else if (ExternalOnboarding.userCredentials.isBundleSelected)
        {
            ExternalOnboarding.userCredentials.bundle.name
        }
        else if (contextualNetwork.isValid)
        {
            contextualNetwork.name
        }
        else
        {
            AppUtil.getAppName()
        }

        return MNString.fromString(title)
    }

    // Pressing OK signs out with this model's handler before going back.
    open fun onInviteRequestRejected()
    {
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.authorization_error_invite_request_failed)
        builder.withGutter(ActionWithTitle(R.string.string_dialog_ok) {
            App.signOut(handler)
            back()
        })
        builder.show()
    }

    open fun onInviteRequestAccepted(payload: InviteRequestUpdateData)
    {
        // When ExternalOnboarding has no accept consumer set, the accepted payload is dropped.
        val onInviteRequestAccepted: MNConsumer<InviteRequestUpdateData>? = ExternalOnboarding.onInviteRequestAccepted

        onInviteRequestAccepted?.accept(payload)
    }

    open fun startInviteRequestUpdateMonitoring()
    {
        // Calling this more than once registers only one listener.
        if (inviteRequestUpdateEvent != null) return

        Timber.d("Registering Invite Request Update Realtime Event")

        val event = InviteRequestUpdateEvent(realtimeListener)
        // Requires a current user, because its channel name picks the private channel the event is
        // registered on.
        RealtimeSession.registerPrivateEventListener(User.current().channelName, event)
        inviteRequestUpdateEvent = event
    }

    fun stopInviteRequestUpdateMonitoring()
    {
        inviteRequestUpdateEvent?.let { event ->
            Timber.d("Unregistering Invite Request Update Realtime Event")
            // Unregisters from the channel of whoever is the current user at this point, the same
            // lookup used when registering.
            RealtimeSession.unregisterPrivateEventListener(User.current().channelName, event)
        }

        // Cleared even when nothing was registered, so a later start call can register again.
        inviteRequestUpdateEvent = null
    }

    ///////////////////////////////////////////////////////////////////////////
    // Setup Model
    ///////////////////////////////////////////////////////////////////////////

    open fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        // With no valid contextual network, the header falls back to the app name and the bundled
        // app logo. Otherwise it uses the network's name and light avatar URL.
        if (contextualNetwork.isNotValid)
        {
            model.superTitle = MNString.fromString(AppUtil.getAppName())
            model.setAvatarResId(R.drawable.app_logo)
        }
        else
        {
            model.superTitle = MNString.fromString(contextualNetwork.name)
            model.setAvatar(contextualNetwork.lightAvatarUrl)
        }
    }

    @CallSuper
    open fun onSetupFooterModel(model: ExternalOnboardingFooterModel)
    {
        model.setThemeContext(contextualNetwork.theme, false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Component Creation
    ///////////////////////////////////////////////////////////////////////////

    fun createLinkButtonModel(text: MNString = MNString.EMPTY): LegacyTextModel
    {
        // Every factory below ties its model to contextualNetwork.theme, so screens built from one
        // model share the network's theme.
        val model = LegacyTextModel()
        model.text = text
        model.setThemeContext(contextualNetwork.theme, false)
        return model
    }

    fun createEmailEditComponentModel(): EditModel
    {
        // Only the email field gets separate focused and error styles; the password field below
        // has just the default style.
        val model = EditModel()
        model.defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        model.focusedComponentStyle = ExternalEditComponentFocusedStyle()
        model.errorComponentStyle = ExternalEditComponentWarningStyle()
        model.inputStyle = EditComponentInputStyle.EMAIL
        model.hintText = MNString.fromStringRes(R.string.email)
        model.setThemeContext(contextualNetwork.theme, false)
        return model
    }

    fun createPasswordEditComponentModel(): EditModel
    {
        val model = EditModel()
        model.defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        model.inputStyle = EditComponentInputStyle.PASSWORD
        model.rightIconBehavior = EditComponentRightIconBehavior.HIDE_PASSWORD
        model.hintText = MNString.fromStringRes(R.string.password)
        model.setThemeContext(contextualNetwork.theme, false)
        return model
    }

    fun createPrimaryActionButtonModel(text: MNString = MNString.EMPTY): ButtonModel
    {
        // Built the same way as the secondary button; callers such as the alert model set the
        // style that tells them apart.
        val model = ButtonModel()
        model.setButtonText(text)
        model.setThemeContext(contextualNetwork.theme, false)
        return model
    }

    fun createSecondaryActionButtonModel(text: MNString = MNString.EMPTY): ButtonModel
    {
        val model = ButtonModel()
        model.setButtonText(text)
        model.setThemeContext(contextualNetwork.theme, false)
        return model
    }

    fun createFacebookButtonModel(): ExternalSocialSignInButtonModel
    {
        return ExternalSocialSignInButtonModel.createForFacebook()
    }

    fun createGoogleButtonModel(): ExternalSocialSignInButtonModel
    {
        return ExternalSocialSignInButtonModel.createForGoogle()
    }

    fun createLinkedInButtonModel(): ExternalSocialSignInButtonModel
    {
        return ExternalSocialSignInButtonModel.createForLinkedIn()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utility Functions
    ///////////////////////////////////////////////////////////////////////////

    fun launchProfilePhotoCamera(
        hasExistingUser: Boolean,
        dismissListener: OnDialogDismissListener
    ) {
        // The photo-source picker is opened from inside the CAMERA permission handling, not
        // directly.
        DevicePermissionHandler.handlePermission({
            PhotoSourceNavigator.goToSelectPhotoSource(
                hasExistingUser,
                dismissListener,
                PhotoSourceLocation.SOCIAL_EDITOR,
                R.string.change_profile_photo_title,
                R.id.parent
            )
        }, DevicePermissionHandler.Permission.CAMERA)
    }

    fun performUserAuthorization(
        bypassMembershipValidation: Boolean,
        onComplete: MNConsumer<AppSessionResult>,
        onRerouted: MNAction = MNAction { }
    )
    {
        // A rerouted result goes to onRerouted only when validation is not bypassed. Example:
        // isRerouted true with bypassMembershipValidation true still reaches onComplete.
        val resultConsumer = MNConsumer<AppSessionResult> { result ->
            if (result.isRerouted && !bypassMembershipValidation) onRerouted.run() else onComplete.accept(result)
        }

        // Checked by identity and before the sign-in and sign-up flags. This failure and the
        // fallback below answer onComplete at once with invalidState, so onRerouted is never
        // called for them.
        if (primeStrategyType === ExternalOnboardingStrategy.CREATE_NETWORK)
        {
            Timber.e("User Authorization not available for a New Network!")
            onComplete.accept(AppSessionResult.invalidState())
        }
        else if (primeStrategyType.isSignInStrategy)
        {
            Timber.d("Signing User In...")
            AppSession.intermediateSignIn(handler, ExternalOnboarding.userCredentials, resultConsumer)
        }
        else if (primeStrategyType.isSignUpStrategy)
        {
            Timber.d("Signing User Up...")
            AppSession.intermediateSignUp(handler, ExternalOnboarding.userCredentials, resultConsumer)
        }
        else
        {
            Timber.e("Attempted to authorize user without a known prime authorization flow.")
            onComplete.accept(AppSessionResult.invalidState())
        }
    }

    open fun onHeaderClicked()
    {
        // Override to customize the onclick behavior of the model.
    }

    open fun onFooterBackClicked()
    {
        // Default footer back behavior; it is bound to the footer's back handler during
        // construction.
        strategy.goBack()
    }

    /** The name the member entered or brought along (their account's once signed in). */
    fun getUserFirstName(): MNString =
        MNString.fromString(if (canUseCurrentUser) User.current().firstName else ExternalOnboarding.userCredentials.firstName)

    // Reads from the same source as getUserFirstName: the signed-in account when canUseCurrentUser
    // is true, otherwise the onboarding credentials.
    fun getUserLastName(): MNString =
        MNString.fromString(if (canUseCurrentUser) User.current().lastName else ExternalOnboarding.userCredentials.lastName)

    fun getUserEmailAddress(): MNString =
        MNString.fromString(if (canUseCurrentUser) User.current().email else ExternalOnboarding.userCredentials.email)

    /** Opens the photo picker; the photo it hands back is kept (a signed-in member's saved at once), then the screen is refreshed. */
    val addPhotoIfPossible: ActionHandler = {
        launchProfilePhotoCamera(canUseCurrentUser, OnDialogDismissListener { data ->
            @Suppress("DEPRECATION")
            data?.getParcelableExtra<android.graphics.Bitmap>(com.syrino.android.ui.fragments.MBFragment.RESULT_CONTENT)?.let { photo ->
                ExternalOnboarding.userCredentials.avatarBitmap = photo
                // The picked bitmap is always stored in the onboarding credentials; a usable
                // current user also gets it as their avatar, saved straight away.
                if (canUseCurrentUser) { User.current().setNewAvatar(photo); User.current().commitChanges(handler) }
            }
            // Runs even when the picker returns no data or no bitmap, so the screen refreshes in
            // every case.
            onProfilePhotoChanged()
        })
    }

    /** Removes the photo: the one picked during onboarding, and the signed-in member's (saved at once). */
    val deletePhotoIfPossible: ActionHandler = {
        if (ExternalOnboarding.userCredentials.hasAvatarBitmap()) {
            ExternalOnboarding.userCredentials.avatarBitmap = null
        }
        if (canUseCurrentUser) {
            // Both sources are cleared when both apply, so neither can bring the old photo back on
            // the next refresh.
            User.current().clearAvatar()
            User.current().commitChanges(handler)
        }
        onProfilePhotoChanged()
    }

    /** Called once the photo was picked or removed; screens showing the avatar refresh it. */
    open fun onProfilePhotoChanged() {}

    /** Asks before signing out; signing out starts onboarding over. */
    fun signOutDialog(source: Any?): SmallDialogBuilder =
        SmallDialogBuilder()
            .withTitle(R.string.sign_out)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.sign_out, MNAction { ExternalOnboarding.signOut(handler) }))

    /** Asks before deleting the account for good. */
    fun deleteAccountDialog(): SmallDialogBuilder =
        SmallDialogBuilder()
            .withTitle(R.string.delete_account_title)
            .withSubtitle(R.string.delete_account_cannot_undo)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.delete_account, MNAction { ExternalOnboarding.deleteAccount(handler) }))

    fun updateAddDeleteProfilePhotoButtonText(
        buttonModel: ButtonModel,
        isAddProfilePhoto: Boolean
    ) {
        buttonModel.setButtonText(getAddDeleteProfilePhotoText(isAddProfilePhoto))
    }

    // Sets the avatar and the add/delete button text. The onboarding bitmap comes first, then a
    // signed-in user's non-default avatar URL; otherwise the button offers to add a photo.
    fun refreshAvatar(avatarModel: StackedAvatarModel, buttonModel: ButtonModel)
    {
        val userCredentials = ExternalOnboarding.userCredentials

        if (userCredentials.hasAvatarBitmap())
        {
            buttonModel.setButtonText(getAddDeleteProfilePhotoText(false))
            val avatarBitmap = userCredentials.avatarBitmap
            if (avatarBitmap != null)
            {
                avatarModel.setAvatar(AvatarBitmapItem(avatarBitmap, StackedAvatarView.BorderStyle.NONE))
            }
        }
        else if (canUseCurrentUser)
        {
            // When the user still has the default avatar, avatarModel is left unchanged and only
            // the button text switches to add.
            if (!User.current().isDefaultAvatar)
            {
                buttonModel.setButtonText(getAddDeleteProfilePhotoText(false))
                avatarModel.setAvatar(
                    AvatarUrlItem(User.current().avatarUrl, StackedAvatarView.BorderStyle.NONE)
                )
            }
            else
            {
                buttonModel.setButtonText(getAddDeleteProfilePhotoText(true))
            }
        }
        else
        {
            buttonModel.setButtonText(getAddDeleteProfilePhotoText(true))
        }

        // Both models are marked dirty on every path, including those where only the button text
        // changed.
        avatarModel.markDirty()
        buttonModel.markDirty()
    }

    companion object
    {
        // true gives the add-photo text and false the delete text. For example, refreshAvatar
        // passes false whenever a photo is already present.
        protected fun getAddDeleteProfilePhotoText(isAddProfilePhoto: Boolean): MNString
        {
            return MNString.fromStringRes(if (isAddProfilePhoto) R.string.add_profile_photo_no_u else R.string.delete_close)
        }
    }
}
