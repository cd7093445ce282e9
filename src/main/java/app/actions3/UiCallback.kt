/*
 * Shared callback where kind picks one of nine branches. Each branch casts the argument, and
 * target where it is used, to the types it expects, and flag adjusts the behaviour. The branches
 * open the space's company URL in a browser, show the camera fragment, handle an AppSessionResult
 * on a social auth screen, launch ConversationOpenCoroutine, build the conversation filter menu,
 * launch members directory navigation, run an MNAction, revert a switch after a failed command,
 * and show a visibility tooltip on a story. The casts are unchecked, so a caller must pair each
 * kind with matching target and argument types or a ClassCastException is thrown.
 */
package app.actions3

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.gone
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.chat.fragments.ConversationFilterAction
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMenuAction
import com.syrino.android.features.chat.fragments.ConversationOpenCoroutine
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.MembersDirectoryNavigation
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.utils.DialogUtil
import app.actions.DismissDispatcher
import app.onboarding.external.MembershipValidationCallback
import kotlinx.coroutines.launch
import java.io.Serializable
import timber.log.Timber

// Shared callback; kind selects which handler runs.
class UiCallback(
    val target: Any,
    val flag: Boolean,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(_arg: Any?) {
        when (kind) {
            0 -> {
                _arg as LinkModel
                if (flag) {
                    target as BaseAboutPlanFragment<*>
                    Timber.d("Opening Link: %s", target.space.companyUrl)
                    AppUtil.launchBrowser(target.space.companyUrl)
                }
            }
            1 -> {
                _arg as Boolean
                // Only a true argument goes on; false leaves the screen unchanged.
                if (!_arg) return
                // flag picks the camera mode: true creates it for an existing user, false for
                // network creation. Dismiss events reach the target through DismissDispatcher kind
                // 1.
                FragmentNavigator.showFragment(
                    newFragment = if (flag) CameraFragment.createForExistingUser(true) else CameraFragment.createForNetworkCreation(),
                    dismissListener = DismissDispatcher(
                        target as OnDialogDismissListener,
                        1
                    )
                )
            }
            2 -> {
                val result = _arg as AppSessionResult
                val success = result.isSuccess
                target as BaseExternalSocialAuthFragmentModel
                // On success, membership status is refreshed with the target's handler and two
                // callbacks built from the target. On failure, the original error is shown and the
                // screen goes back.
                if (success) {
                    AppSession.membershipStatus.refreshMembershipStatus(
                        target.handler, ConversationMenuAction(target, flag, 3), MembershipValidationCallback(
                            target,
                            0
                        )
                    )
                } else {
                    DialogUtil.showError(result.originalError)
                    target.goBack()
                }
                // Cleared on both paths, so the pending state never outlasts this result.
                target.authorizationPending = false
            }
            3 -> {
                val conversation = _arg as Conversation
                target as BaseConversationDetailFragment
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when
                // that lifecycle is destroyed.
                target.lifecycleScope.launch(
                    block = ConversationOpenCoroutine(
                        conversation,
                        target,
                        flag
                    )
                )
            }
            4 -> {
                _arg as IconGutterModel
                val builder = SmallDialogBuilder(LegacySmallDialog())
                target as ConversationListFragment
                // Each filter entry toggles on the current value. For example, showArchived true
                // offers unarchive through filter action 0, and false offers show archived through
                // action 1. The value is cast to Boolean, so a null value throws.
                builder.addAction(
                    if (target.showArchived
                            .value as Boolean
                    ) ActionWithTitle(
                        R.string.unarchive,
                        ConversationFilterAction(target, 0)
                    ) else ActionWithTitle(
                        R.string.show_archived_chats,
                        ConversationFilterAction(target, 1)
                    )
                )
                builder.addAction(
                    if (target.showScheduled
                            .value as Boolean
                    ) ActionWithTitle(
                        R.string.show_all_chats,
                        ConversationFilterAction(target, 2)
                    ) else ActionWithTitle(
                        R.string.show_scheduled_chats, ConversationFilterAction(
                            target, 3
                        )
                    )
                )
                // The archive action is added only when flag is true.
                if (flag) {
                    builder.addAction(
                        ActionWithTitle(R.string.archive, ConversationAction(0))
                    )
                }
                builder.withCancelIfGutterEmpty(true)
                builder.show()
            }
            5 -> {
                _arg as LinkModel
                if (flag) {
                    target as BaseAboutFragment<*>
                    target.lifecycleScope.launch(block = MembersDirectoryNavigation(target))
                }
            }
            6 -> {
                _arg as LegacyPresenceBarComponent
                if (!flag) {
                    (target as MNAction).run()
                }
            }
            7 -> {
                // A failed command reverts the switch: it is set idle and toggled to !flag. For
                // example, flag true leaves the switch off.
                _arg as CommandError
                Timber.w(_arg)
                DialogUtil.showError(_arg)
                (target as SwitchModel).markIdle()
                (target as SwitchModel).setToggled(!flag)
            }
            else -> {
                _arg as StoryModel
                target as StoryComponent
                // The tooltip text fills the string resource with the owning space's name, its
                // privacy as user-facing text, and the network's silo name for that space type.
                val content = MNString.fromStringRes(
                    R.string.visibility_tooltip_copy,
                    _arg.postCard.owningSpaceTag.name,
                    SpacePrivacy.toUserFacingString(
                        _arg.postCard.owningSpaceTag.privacy
                    ),
                    Network.current().getSiloName(_arg.postCard.owningSpaceTag.toSpaceType())
                )
                TipWithButton.create(
                    message = content,
                    target = TipTarget.fromView(target.rootView)
                )
                    .show()
                // The preference is written only when flag is false; in both cases the coachmark
                // view is hidden afterwards.
                if (!flag) {
                    SharedPrefUtil.putBoolean("pref_showed_visibility_context_tooltip", true)
                }
                target.b.coachmark.gone()
            }
        }
    }

    /**
     * Secondary constructor that takes flag before target; it only reorders the arguments for the
     * primary constructor.
     */
    constructor(flag: Boolean, target: Any, kind: Int) : this(target, flag, kind)
}
