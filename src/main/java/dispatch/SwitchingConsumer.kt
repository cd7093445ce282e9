/*
 * Dispatches one incoming value to one of thirty handling branches, chosen by the integer
 * handlerId fixed at construction and applied to the object held in target. Each call to
 * acceptThrows casts target, and in most branches the incoming value, to the types that branch
 * expects. It then runs a UI, analytics, navigation or network action on them; some branches
 * ignore the incoming value entirely. The two constructor values are the only state, and nothing
 * is kept between calls, so one instance can be invoked repeatedly. Java serialization of an
 * instance succeeds only if the runtime object in target is itself serializable.
 */
package dispatch

import app.dispatch4.SwitchAction
import app.feed.actions2.ReactionOrLandingAction
import app.settings.plan.SpaceAboutErrorHandler
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.removeAllSpaces
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostFragmentEventConsumer
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInWebViewClient
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.screens.SignedOutFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import solmebex.ButtonModelCallback
import errors.ErrorRetryAction
import contacts.ContactListConsumer
import timber.log.Timber
import java.io.Serializable
import java.util.ArrayList
import java.util.HashSet

/** Consumer that dispatches to one of several handlers, selected by [handlerId], acting on [target]. */
class SwitchingConsumer(val target: Any?, val handlerId: Int) : MNConsumer<Any?>, Serializable  {
    /**
     * Every branch relies on unchecked casts, so a target or value of the wrong runtime type
     * throws ClassCastException out of this method instead of being skipped. A null passed where a
     * branch casts to a non-null type such as String, Boolean or CommandError also throws at the
     * cast.
     */
    override fun acceptThrows(t: Any?) {
        // The id picks exactly one branch: 0 through 28 are matched explicitly, and any other
        // value, including negative ids, falls to the final else. For example, id 9 with t = false
        // on a dialog whose dismissOnOutsideClick() returns true dismisses it and then disables
        // further dismissal. With t = true that branch does nothing.
        when (handlerId) {
            /*   1 */  0 -> SearchFragment.create((target as HashtabFragment).viewModel.space.id, t as String).show()
            /*   2 */  1 -> PairConversationDetailFragment.handleCountResult(target as PairConversationDetailFragment, t as Int?)
            /*   3 */  2 -> { Timber.d("Could not refresh the space data"); (target as SwitchAction).run() }
            /*   4 */  3 -> (target as GlobalFeedFragment).apply { if (feedComponent.canScrollVertically(-1))  feedComponent.scrollToTop()
                                                                else ContentController.selectSpaceForAboutPopup(primarySpaceContext).go() }
            /*   5 */  4 -> { ((target as CommentPagerComponent).model as CommentPagerModel).markIdle(); DialogUtil.showError(t as CommandError) }
            /*   6 */  5 -> DialogHelper.showSpaceOnlyQuickPostsDialog((target as Tag).toSpaceType())
            /*   7 */  6 -> (target as PostFragmentEventConsumer).accept(t as String)
            /*   8 */  7 -> { (target as SavedPostsFragment).feedComponent.scrollToTop() }
            /*   9 */  8 -> { (target as MultiplexConsumer).accept(t as Boolean?) }
            /*  10 */  9 -> (target as BaseContainerDialog).run { if (!(t as Boolean) && dismissOnOutsideClick()) { dismiss(); enableDismiss(false) } }
            /*  11 */ 10 -> (target as FullScreenContainerDialog).run { if (t as Boolean) {} else { dismiss(); enableDismiss(false) } }
            /*  12 */ 11 -> (target as SmallDialogFragment).containerHost.dismissHost()
            /*  13 */ 12 -> { Timber.w("Failed loading welcome posts"); (target as ContainerComponent).model.gone() }
            /*  14 */ 13 -> (target as ErrorFragment).handleResult()
            /*  15 */ 14 -> SignedOutFragment.dismissHostOnClick(target as SignedOutFragment, t as LegacyButtonModel)
            /*  16 */ 15 -> (target as ExternalFacebookAuthFragmentModel).run { authorizationPending = false
                                                        (t as CommandError).let { if (!it.isCode(ErrorCode.CANCELED_OPERATION)) DialogUtil.showError(it) }
                                                        // The Facebook error path first clears
                                                        // authorizationPending and shows the error unless
                                                        // its code is CANCELED_OPERATION. goBack runs in
                                                        // both cases, so a cancelled sign-in returns
                                                        // silently without a dialog.
                                                        goBack() }
            /*  17 */ 16 -> (target as ExternalGoogleAuthFragmentModel).run { authorizationPending = false
                                                        (t as CommandError).let { if (!it.isCode(ErrorCode.CANCELED_OPERATION)) DialogUtil.showError(it) }
                                                        // Same sequence for the Google model: the pending
                                                        // flag is cleared, the dialog is suppressed for
                                                        // CANCELED_OPERATION, and the screen always goes
                                                        // back.
                                                        goBack() }
            /*  18 */ 17 -> (t as BadgeModel).let { when (it.tag) { "sort" -> (target as SearchFragment).viewModel.onSortClickedHandler?.accept(it)
                                        "space_filter" -> (target as SearchFragment).viewModel.onSpaceFilterClickedHandler?.accept(it) } }
            /*  19 */ 18 -> (target as ArrayList<ActionWithTitle>).let { children -> SmallDialogBuilder().let {
                                                            // Actions are added in list order, so the dialog
                                                            // lists them in the same order as the ArrayList held
                                                            // in target. An empty list adds nothing, but show()
                                                            // below still runs.
                                                            children.forEach { child -> it.addAction(child) }
                                                            // show() is called only after every action has been
                                                            // added to the builder.
                                                            it.show() }
                                                        }
            /*  20 */ 19 -> (target as ExternalLinkedInAuthFragmentModel).run { authorizationPending = false
                                                        (t as CommandError).let { if (!it.isCode(ErrorCode.CANCELED_OPERATION)) DialogUtil.showError(it) }
                                                        // Same sequence for the LinkedIn model: the pending
                                                        // flag is cleared, the dialog is suppressed for
                                                        // CANCELED_OPERATION, and the screen always goes
                                                        // back.
                                                        goBack() }
            /*  21 */ 20 -> (target as ExternalLinkedInWebViewClient).let { LoadingDialog.close(); Timber.w(t as CommandError)
                                                        // The loading dialog is closed and the error logged
                                                        // before the web view client's dialog is dismissed
                                                        // with that error. Here t is already smart-cast to
                                                        // CommandError by the cast on the logging call.
                                                        ExternalLinkedInDialog.dismissWithError(it.dialog, t) }
            /*  22 */ 21 -> { LegacyAnalytics.sendEvent("hashtag_search_suggestion_click", "click", "search_suggestions_dropdown", "search")
                          (target as SearchFragmentModel).searchBarModel.run { setSearchTerm(t as String)
                                                        // markDirty follows setSearchTerm, so the search bar
                                                        // model is flagged only after the suggestion text
                                                        // has been written into it. The analytics event is
                                                        // sent before either step.
                                                        markDirty() } }
            /*  23 */ 22 -> { Timber.e("Failed to fetch the bundle: %s", (t as CommandError).message); (target as ReactionOrLandingAction).invoke() }
            /*  24 */ 23 -> { ((target as SolmeBexNavigationCommand) as NavigateToSpaceManagementSettings).run { SpaceManagementFragment.create((t as SolmeBex)).show()
                                                        // The onSuccess callback runs only after the
                                                        // management screen has been created and shown. If
                                                        // the cast of t to SolmeBex throws, onSuccess is
                                                        // never called.
                                                        onSuccess.run() } }
            /*  25 */ 24 -> DialogUtil.showError(t as CommandError, ErrorRetryAction(target as ExternalForgotPasswordSendingFragment, 1))
            /*  26 */ 25 -> (t as List<ContactBody>).let { contacts ->
                                                        // Drop contacts whose phone number (ignoring spaces) was already seen
                                                        val phonesSeen = HashSet<String>()
                                                        (target as ContactListConsumer).accept(
                                                            ArrayList(
                                                                contacts.filter{contact -> phonesSeen.add(contact.phone.removeAllSpaces())}.sortedBy { it.name }
                                                            )
                                                        )
                                                    }
            /*  27 */ 26 -> { val model = User.current(); (target as WelcomeFragment).apply { if (model.isPrivateChatEnabled(referrer)) {
                                // User.current() is read once per call, and its
                                // isPrivateChatEnabled(referrer) decides the path. When it returns
                                // true, an event tagged with the current network id is logged and
                                // a one-to-one conversation with referrer is opened. Otherwise a
                                // profile event is logged and the app navigates to referrer's
                                // profile.
                                LegacyAnalytics.sendEvent(
                                                            "clicked invitee welcome modal say hello button",
                                                            "click",
                                                            "button",
                                                            "clicked_invitee_welcome_say_hello",
                                                            Network.current().id
                                                        )
                                // The conversation is launched only after the analytics event has
                                // been sent, so a failure inside sendEvent stops the launch.
                                PairConversationDetailFragment.launchForMember(referrer) } else { LegacyAnalytics.sendEvent(
                                                            "clicked invitee welcome modal view profile button",
                                                            "click",
                                                            "button",
                                                            "clicked_invitee_welcome_say_hello",
                                                            Network.current().id
                                                        )
                                                        // Navigation uses only referrer.id, sent as a
                                                        // NavigateToProfile command after the profile event
                                                        // is logged.
                                                        sendNavigationCommand(NavigateToProfile(referrer.id)) } } }
            /*  28 */ 27 -> (target as BaseSettingsFragment<*>).onTitleTextClicked()
            /*  29 */ 28 -> { t as ButtonModel; t.markBusy(); (target as MigrationAuthorizationPopup).run {
                                                        // The statement `t as ButtonModel` smart-casts t for
                                                        // the rest of the branch, and the button is marked
                                                        // busy before any request starts. isMigrated chooses
                                                        // the call: migrated popups send the verification
                                                        // email, others finalize the imported subscriptions.
                                                        // Each call receives two ButtonModelCallback
                                                        // instances wrapping the same button, and each
                                                        // callback instance is built with a different
                                                        // integer argument.
                                                        if (isMigrated) NetworkPresenter.sendImportedSubscriptionsVerificationEmail(
                                                            this,
                                                            ButtonModelCallback(t, 4),
                                                            ButtonModelCallback(t, 5)
                                                        ) else NetworkPresenter.finalizeImportedSubscriptions(
                                                            this,
                                                            onSuccess = ButtonModelCallback(t, 6),
                                                            onError = ButtonModelCallback(t, 7)) } }
            /*  30 */ else -> { val model = t as NavigationButtonModel; model.markBusy()
                          // Any handlerId outside 0 to 28 reaches here, so the incoming value must
                          // be a NavigationButtonModel or the cast throws. The button is marked
                          // busy before the handler that wraps it is built.
                          val handler = SpaceAboutErrorHandler(model, 0)
                          // The session sync runs with the SettingsAccountFragment from target and
                          // the handler wrapping the busy button. The handler is the only object
                          // passed along that references the button.
                          AppSession.synchronize(target as SettingsAccountFragment, handler)
                      }
        }
    }
}
