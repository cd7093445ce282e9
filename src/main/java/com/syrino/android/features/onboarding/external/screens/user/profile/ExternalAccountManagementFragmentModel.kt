/*
 * Holds the UI state for an account-management screen in external onboarding: first name, last
 * name and email fields seeded from the current user, an avatar with an add/delete photo button,
 * and save, sign-out and delete-account controls. Every edit calls updateSaveEnabled, which
 * enables save only when all three fields hold non-blank text. saveChanges checks the names, then
 * the email format, then writes the values into User.current() and commits them, keeping the save
 * button busy until a callback clears it. Avatar display and the photo button label are kept in
 * step by refreshAvatar, loadAvatar and the onProfilePhotoChanged hook, all of which end in the
 * two-argument refreshAvatar.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.views.StackedAvatarView
import app.compose.theme.createTextModel
import timber.log.Timber

class ExternalAccountManagementFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.ACCOUNT_MANAGEMENT
    /**
     * Takes the inherited footer, if there is one, with its next button hidden, so this screen
     * submits through saveButtonModel instead.
     */
    override val footerModel: ExternalOnboardingFooterModel? =
        super.footerModel?.apply { setNextButtonVisible(false) }

    /**
     * Both a text change and the IME action only recompute save enablement here; ACTION_NEXT hands
     * focus onward rather than submitting.
     */
    val firstName: EditModel =
        EditModel().apply {
            val defaultStyle = ExternalEditComponentOnboardingStyle()
            setHintText(MNString.fromStringRes(2131886820))
            setInputStyle(EditComponentInputStyle.NAME)
            setDefaultComponentStyle(defaultStyle)
            setHintText(MNString.fromStringRes(2131886820))
            setInputStyle(EditComponentInputStyle.NAME)
            setFocusedComponentStyle(ExternalEditComponentFocusedStyle())
            setErrorComponentStyle(ExternalEditComponentWarningStyle())
            // The user's name is read once, when the model is built, so later changes to the user
            // object do not refresh this field.
            setInputText(MNString.fromString(User.current().firstName))
            setTextChangeHandler { updateSaveEnabled() }
            setImeOptions(EditComponentImeOptions.ACTION_NEXT)
            setEditorActionHandler { updateSaveEnabled() }
        }

    /**
     * Built the same way as firstName, seeded from the user's last name.
     */
    val lastName: EditModel =
        EditModel().apply {
            val defaultStyle = ExternalEditComponentOnboardingStyle()
            setHintText(MNString.fromStringRes(2131887422))
            setInputStyle(EditComponentInputStyle.NAME)
            setDefaultComponentStyle(defaultStyle)
            setHintText(MNString.fromStringRes(2131887422))
            setInputStyle(EditComponentInputStyle.NAME)
            setFocusedComponentStyle(ExternalEditComponentFocusedStyle())
            setErrorComponentStyle(ExternalEditComponentWarningStyle())
            setInputText(MNString.fromString(User.current().lastName))
            setTextChangeHandler { updateSaveEnabled() }
            setImeOptions(EditComponentImeOptions.ACTION_NEXT)
            setEditorActionHandler { updateSaveEnabled() }
        }

    val emailModel: EditModel =
        createEmailEditComponentModel().apply {
            setInputText(MNString.fromString(User.current().email))
            setTextChangeHandler { updateSaveEnabled() }
            setImeOptions(EditComponentImeOptions.ACTION_DONE)
            // Unlike the name fields, the email's done action submits straight through
            // saveChanges, so the keyboard can save without the button.
            setEditorActionHandler { saveChanges() }
        }

    val avatarModel: StackedAvatarModel =
        StackedAvatarModel().apply {
            setSize(StackedAvatarView.Size.SMALL)
        }

    /**
     * Starts with empty text; the add or delete label is filled in later by
     * updateAddDeleteProfilePhotoButtonText or the two-argument refreshAvatar.
     */
    val addDeleteProfilePhotoButtonModel: ButtonModel =
        createPrimaryActionButtonModel(MNString.EMPTY).apply {
            setHeight(MNDimen.fromDimensionRes(R.dimen.button_default_height))
            setComponentStyle(SimpleWhiteOutlineButtonStyle())
            setOnClickHandler {
                // The action is chosen from isDefaultAvatar at tap time: a default avatar means
                // add a photo, anything else means delete it.
                if (User.current().isDefaultAvatar) addPhotoIfPossible.invoke(it)
                else deletePhotoIfPossible.invoke(it)
            }
        }

    /**
     * Any photo change re-syncs the avatar image and the button label together.
     */
    override fun onProfilePhotoChanged() = refreshAvatar(avatarModel, addDeleteProfilePhotoButtonModel)

    val deleteAccountTextModel: TextModel =
        createTextModel(R.style.Paragraph2Semibold).apply {
            setColor(ifDarkLight(MNColor.grey_6, MNColor.textTertiaryColor))
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setText(MNString.fromStringRes(R.string.delete_account))
            // A new dialog is built on every tap.
            setOnClickHandler { deleteAccountDialog().show() }
        }

    val saveButtonModel: ButtonModel =
        createPrimaryActionButtonModel(MNString.fromStringRes(R.string.save)).apply {
            setComponentStyle(FillButtonStyle())
            setOnClickHandler { saveChanges() }
        }

    val signOutButtonModel =
        createSecondaryActionButtonModel(MNString.fromStringRes(R.string.sign_out)).apply {
            setComponentStyle(OnDarkOutlineButtonStyle())
            setOnClickHandler { signOutDialog(it).show() }
        }

    /* =========================================================================================
     * Public Methods
     * =========================================================================================
     */
    fun refreshAvatar() {
        // Presence is decided by ExternalOnboarding for the current strategy type. The boolean
        // passed next is false when an avatar exists and true when it does not, matching the
        // isDefaultAvatar value the profile-photo screen passes for the same button.
        if (ExternalOnboarding.isUserAvatarPresent(strategy.currentStrategyType)) {
            updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, false)
            loadAvatar()
        } else {
            updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, true)
            avatarModel.gone()
        }
    }

    fun loadAvatar() {
        // Makes the avatar visible, shows the current avatarUrl with no border, then runs the
        // two-argument refresh so the image and button label agree.
        avatarModel.show()
        avatarModel.setAvatar(
            AvatarUrlItem(
                User.current().avatarUrl,
                StackedAvatarView.BorderStyle.NONE
            )
        )
        refreshAvatar(avatarModel, addDeleteProfilePhotoButtonModel)
    }

    fun saveChanges() {
        // Only the names get the blank check; the email gets its own format check below.
        val fields = listOf(firstName, lastName)

        // Check if First Name and Last Name fields are valid and display error message if invalid
        fields.forEach { model ->
            model.setLeftMessageText(MNString.EMPTY).setHasError(false)
            // The previous message and error flag are cleared and redrawn first, so a field the
            // user has fixed loses its old warning.
            model.markDirty()
            if (model.inputText.isBlank) {
                model.setLeftMessageText(MNString.fromStringRes(R.string.required))
                model.setHasError(true)
                model.markDirty()
                Timber.e("Required field not filled out")
                // Stops at the first blank field. With both names blank, only firstName shows the
                // required message, and neither the email nor the user object is touched.
                return
            }
        }

        // Validate email and display error if invalid
        emailModel.setHasError(false)
        emailModel.markDirty()

        // inputText is resolved through the handler before checking. For example, "ann@" fails,
        // shows the invalid-address message, and returns before anything is written to the user.
        if (!StringUtil.isValidEmailAddress(emailModel.inputText.get(handler))) {
            emailModel.setLeftMessageText(MNString.fromStringRes(R.string.invalid_email_address))
            emailModel.setHasError(true)
            emailModel.markDirty()
            Timber.e("Invalid Email Address")
            return
        }

        // All three values are written into the User.current() instance before commitChanges is
        // called.
        val user = User.current()
        user.setFirstName(firstName.inputText.get(handler))
        user.setLastName(lastName.inputText.get(handler))
        user.setEmail(emailModel.inputText.get(handler))

        // Busy is set before the commit starts, so the button shows progress while the request is
        // open.
        saveButtonModel.markBusy(true)

        // Both callbacks do the same cleanup, recomputing enablement and clearing busy, so the
        // button recovers whichever one runs.
        User.current().commitChanges(handler, {
            updateSaveEnabled()
            saveButtonModel.markBusy(false)
        }, {
            updateSaveEnabled()
            saveButtonModel.markBusy(false)
        })

    }

    fun updateSaveEnabled() {
        // Saving is only allowed when every field has a value
        val fields = listOf(firstName, lastName, emailModel)
        // isNotBlank treats whitespace as empty, so a last name of "   " keeps save disabled.
        val fieldsFilled : Boolean = fields.all { model ->
            model.inputText.isNotBlank
        }
        saveButtonModel.markEnabled(fieldsFilled)
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // Keeps the base header setup and replaces only the subtitle.
        model.setSubTitle(MNString.fromStringRes(2131886591))
    }
}
