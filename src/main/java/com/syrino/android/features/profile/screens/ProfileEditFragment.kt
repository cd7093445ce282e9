/*
 * Hosts the profile edit screen in a fragment. The companion stores a scroll target and a refresh
 * flag in the arguments, and onCreateView passes both to the view model's populateUser. Screen
 * draws the title slot above ProfileEditScreen, which shares the view model's user and scroll
 * state with the base fragment's scroll queries. Edits sit on User.current(). onBack checks its
 * dirty flag before leaving. onFragmentResult applies child-screen results, either through the
 * view model or straight onto that user.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable

class ProfileEditFragment : BaseComposeFragment<ProfileEditFragmentModel>(), OnFragmentBackListener,
    CurrentNetworkContext {

    companion object {
        const val ARGUMENT_TARGET = "target"

        @JvmStatic
        @JvmOverloads
        fun create(
            target: ProfileEditScrollTarget = ProfileEditScrollTarget.None,
            refreshUser: Boolean = true,
        ) =
            ProfileEditFragment().apply {
                // A new fragment has no arguments, so a fresh Bundle is made; the target and the
                // "refresh_user" flag are read back under the same keys in onCreateView.
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_TARGET, target)
                    putBoolean("refresh_user", refreshUser)
                }
            }
    }

    // BaseComposeFragment
    override val viewModel: ProfileEditFragmentModel by viewModels {
        // The factory runs only when the fragment's view-model store has no instance yet, so the
        // model and its about-me questions use case outlive view re-creation.
        viewModelFactory { initializer { ProfileEditFragmentModel(GetAboutMeQuestionsImpl(AboutMeServiceImpl())) } }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            // The title slot (back, the screen's name and save) comes as content, above the fields.
            Column {
                content?.invoke()
                ProfileEditScreen(userState = viewModel.userState, scrollState = viewModel.scrollState)
            }
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            ProfileEditTitle()
        }
    }

    override fun isPopupNavigation(): Boolean = true

    override fun canScrollDown(): Boolean = viewModel.scrollState.canScrollForward

    override fun canScrollUp(): Boolean = viewModel.scrollState.canScrollBackward

    override fun onBack(onContinueBack: MNAction?) {
        // The shared current user's dirty flag decides whether leaving needs a confirmation first.
        if (User.current().isDirty) {
            // Are you sure you want to discard your changes?
            val goBack: (Boolean) -> Unit = { discard ->
                if (discard) {
                    User.current().clearChanges()
                    MNCallback.safeInvoke(onContinueBack)
                }
            }

            SmallDialogBuilder().apply {
                withTitle(R.string.profile_edit_discard_changes_confirmation)
                withGutters(
                    ActionWithTitle(2131886581, { goBack(true) }),
                    ActionWithTitle(2131888117, { goBack(false) })
                )
                show()
            }
        } else {
            MNCallback.safeInvoke(onContinueBack)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The target defaults to None and is removed right after reading, so any later
        // onCreateView for this fragment gets None and does not scroll again.
        val target: ProfileEditScrollTarget = getArgumentSafe(ARGUMENT_TARGET, ProfileEditScrollTarget.None)

        arguments?.remove(ARGUMENT_TARGET)

        // Unlike the target, the refresh flag stays in the arguments, so every view creation
        // passes the same value to populateUser, defaulting to true.
        val refreshUser = getArgumentSafe("refresh_user", true)

        viewModel.populateUser(refreshUser, target)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)

        // Blank ids are skipped; otherwise a result is applied only when both its request id and
        // its type match, so a mismatched type is dropped silently.
        if (requestId.isBlank()) return

        when {
            requestId == viewModel.aboutMeQuestionsRequestId && result is Long -> viewModel.onAboutMeSuggestionResult(result)
            requestId == viewModel.customFieldRequestId && result is CustomFieldEditResult -> {
                // Custom-field selections bypass the view model and are set on the current user by
                // field id.
                User.current().setSelectedSegments(result.customFieldId, result.selectedItems)
            }

            requestId == viewModel.locationRequestId && result is LocationData -> viewModel.onLocationResult(result)
        }
    }
}
