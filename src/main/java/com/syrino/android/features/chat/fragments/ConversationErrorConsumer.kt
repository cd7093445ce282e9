/*
 * Gathers many small error and result callbacks into one consumer and picks the handler by the
 * kind given at construction. The single argument is cast to the type each kind expects: a
 * CommandError for most kinds, but also fragments, components, a Boolean, a list, invite update
 * data, a space or any Throwable. So a caller that passes the wrong type for its kind gets a
 * ClassCastException. The error kinds log the error, show it in a toast or dialog, or do both.
 * Kind 12 does the most work: it checks a personal link entry and resolves it through the network
 * presenter.
 */
package com.syrino.android.features.chat.fragments

import androidx.core.util.PatternsCompat

import app.actions.CallbackDispatcher

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.internal.DismissListener
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.profileAvatarSize
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.features.profile.screens.LinkBusyConsumer
import com.syrino.android.features.profile.screens.LinkResolveCallback

import java.io.Serializable

import timber.log.Timber

internal class ConversationErrorConsumer(private val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        // Kinds 0 to 28 each have their own branch; any other value, negatives included, is
        // handled as the overflowed-message failure and must be given a CommandError.
        when (kind) {
            0 -> {
                val fragment = t as PairConversationDetailFragment
                // Kind 0 only shows the pair conversation fragment it receives.
                fragment.show()
            }

            1 -> {
                val e = t as CommandError
                // Kind 1 reports the error in a toast, while the nearby error kinds use a dialog.
                PostDetailFragment.apply { ToastUtil.showError(e) }
            }

            2 -> {
                val e = t as CommandError
                PostDetailFragment.apply { }
            }

            3 -> {
                val e = t as CommandError
                PostDetailFragment.apply { DialogUtil.showError(e) }
            }

            4 -> {
                val e = t as CommandError
                PostDetailFragment.apply { DialogUtil.showError(e) }
            }

            5 -> {
                val e = t as CommandError
                DialogUtil.showError(e)
            }

            6 -> {
                val e = t as CommandError
                // Kind 6 logs the failure at error level first, then shows the same error in a
                // dialog.
                Timber.e("Failed to delete comment: ${e.message}")
                DialogUtil.showError(e)
            }

            7 -> {
                val e = t as CommandError
                PostFragment.apply {
                    // The loading dialog is closed before the error dialog opens, so it does not
                    // stay on screen once the error is shown.
                    LoadingDialog.close()
                    DialogUtil.showError(e)
                }
            }

            8 -> {
                val e = t as CommandError
                with(PostFragment.Companion) {
                    LoadingDialog.close()
                    // Kind 8 differs from kind 7 only in logging the error, with its stack trace,
                    // as a warning.
                    Timber.w(e)
                    DialogUtil.showError(e)
                }
            }

            9 -> {
                val data = t as InviteRequestUpdateData
                InternalOnboarding.apply {
                    // Only paid host approvals are handled here; any invite update without that
                    // flag is logged and App.beginTerminalFailure is called.
                    if (data.isPaidHostApproval) {
                        SmallDialogBuilder(LegacySmallDialog().apply {
                            // The dismiss listener is attached before the dialog is shown, so it
                            // is present for the first dismissal.
                            addOnDismissListener(DismissListener(0))
                        }).apply {
                            // Taps outside the dialog do not close it, so the user leaves it
                            // through the gutter action.
                            withAutoDismissOnOutsideClick(false)
                            // The title fills the approved-pass string with the name of the bundle
                            // in paymentInfo.
                            withTitle(MNString.fromStringRes(R.string.your_pass_request_has_been_approved, paymentInfo.bundle.name))
                            withGutter(ActionWithTitle(R.string.cont))
                            show()
                        }
                    } else {
                        Timber.e("${this::class.simpleName} needs to provide a valid callback to respond to Pusher event for Host Approval.")
                        App.beginTerminalFailure()
                    }
                }
            }

            10 -> {
                val e = t as CommandError
                InternalOnboarding.apply {
                    // Kinds 10 and 11 behave the same: they log the error, then show it in a
                    // dialog.
                    Timber.e(e)
                    DialogUtil.showError(e)
                }
            }

            11 -> {
                val e = t as CommandError
                InternalOnboarding.apply {
                    Timber.e(e)
                    DialogUtil.showError(e)
                }
            }

            12 -> {
                val component = t as LinkEditComponent
                PersonalLinksEditFragment.apply {
                    // Only resolve links that are idle, valid so far and not yet resolved
                    if (component.model.hasResolvedLink || component.model.hasError || component.model.isBusy ||
                        component.inputText.isBlank()) {
                        // This return leaves acceptThrows entirely, so for a resolved, failed,
                        // busy or blank entry nothing is marked busy and no request is sent.
                        return
                    }

                    // One LinkBusyConsumer serves both paths: it goes into the CallbackDispatcher
                    // for the network case and is called directly when the input is not a URL.
                    val api = LinkBusyConsumer(component, 1)

                    // The whole input must match PatternsCompat.WEB_URL; for example, text such as
                    // "my profile" fails and skips the network request.
                    if (PatternsCompat.WEB_URL.matcher(component.inputText).matches()) {
                        // The model is marked busy before the request, so a repeat call while the
                        // request is pending stops at the isBusy check above.
                        component.model.markBusy()
                        NetworkPresenter.resolveEmbeddedLink(
                            component,
                            component.inputText,
                            "personal_link",
                            LinkResolveCallback(component),
                            CallbackDispatcher(api, component, 13))
                    } else {
                        // For text that is not a URL, the consumer is called at once with the
                        // component and no request is made.
                        api.accept(component)
                    }
                }
            }

            13 -> {
                val back = t as Boolean
                profileAvatarSize.apply {
                    // Kind 13 opens the camera screen for an existing user only when the flag is
                    // true, with saveOnBack set to false.
                    if (back) {
                        FragmentNavigator.showFragment(CameraFragment.createForExistingUser(saveOnBack = false))
                    }
                }
            }

            14 -> {
                val origin = t as BaseComponent<*, *>
                // Kind 14 re-renders and repopulates the component it is given.
                origin.renderAndPopulate()
            }

            15 -> {
                val about = t as TextModel
                BaseAboutFragment.apply { }
            }

            16 -> {
                val e = t as CommandError
                BaseAboutFragment.apply { DialogUtil.showError(e) }
            }

            17 -> {
                val e = t as CommandError
                BaseAboutFragment.apply { DialogUtil.showError(e) }
            }

            18 -> {
                val e = t as CommandError
                // Kind 18 only writes the error to the debug log; nothing is shown to the user.
                Timber.d(e)
            }

            19 -> {
                val fragment = t as PlaceholderFragment
                PlaceholderFragment.apply { }
            }

            20 -> {
                val e = t as CommandError
            }

            21 -> {
                val e = t as CommandError
            }

            22 -> {
                val list = t as List<*>
                Feed.apply { }
            }

            23 -> {
                val e = t as CommandError
                Feed.apply { }
            }

            24 -> {
                val e = t as CommandError
                DialogUtil.showError(e)
            }

            25 -> {
                val space = t as OwnableSpace
                with(IndicatorsRepository) {
                    // Kind 25 asks the feed feature of the given space to check for new activity.
                    space.feedFeature.checkFeedForNewActivity()
                }
            }

            26 -> {
                val e = t as CommandError
                SearchFragment.apply { }
            }

            27 -> {
                val error = t as Throwable
                SearchFragmentModel.apply {
                    // Kind 27 accepts any Throwable, not only a CommandError, and only logs it.
                    Timber.e(error)
                }
            }

            28 -> {
                val e = t as CommandError
                Conversation.apply {
                    // Kind 28 logs the failure at error level and shows nothing to the user.
                    Timber.e("Could not fetch current user reactions: ${e.message}")
                }
            }

            else -> {
                val e = t as CommandError
                Conversation.apply {
                    // The overflowed-message failure is logged only as a warning, with no dialog
                    // or toast.
                    Timber.w("Could not fetch overflowed message: ${e.message}")
                }
            }
        }
    }
}
