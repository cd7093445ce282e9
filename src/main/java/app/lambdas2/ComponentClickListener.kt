/*
 * Dispatches a view click to one of many handlers chosen by an integer selector, and each handler
 * casts target to the one type it expects. The branches navigate, select cards, cancel a dialog,
 * copy text, toggle password masking, switch networks or run a stored action. The listener keeps
 * no state of its own, so each click reads the target's fields as they are at that moment. Any
 * selector without its own branch treats target as a no-argument function and calls it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.lambdas2

import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.Navigation

import com.google.android.material.sidesheet.a_2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.utils.sendNavigationCommand

import io.intercom.android.sdk.activities.IntercomCarouselActivity
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity

import app.actions9.TargetedAction
import app.callbacks2.MultiCallbackConsumer
import app.callbacks3.ClickAction

import k6.c_2
import k6.i_2
import k6.q_2

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Click listener shared by several views; [selector] picks the handler to run on [target].
 */
class ComponentClickListener(
    val target: Any,
    val selector: Int
) : View.OnClickListener {

    /**
     * The clicked view is used only by selectors 4 and 10. Every branch casts target without
     * checking it, so a target that does not match its selector throws ClassCastException when the
     * view is clicked.
     */
    override fun onClick(view: View) {
        when (selector) {
            // The also block runs before the command is sent, so the member id appears in the log
            // before navigation starts.
            0 -> sendNavigationCommand(
                NavigateToProfile(
                    (target as SearchResultMemberComponent).model.memberData.id
                ).also {
                    Timber.d(
                        "Launching Member Profile ${(target as SearchResultMemberComponent).model.memberData.id}"
                    )
                }
            )
            // Selectors 1 and 2 differ only in the source of the card: poll data or plain post
            // data. Both show a spinner while the selected card loads.
            1 -> ContentController.selectCard(
                PostCard.create((target as SearchResultPollComponent).model.pollData)
            ).withSpinner(true).go()
            2 -> ContentController.selectCard(
                PostCard.create((target as SearchResultSimplePostComponent).model.postData)
            ).withSpinner(true).go()
            // The action runs in the component's lifecycleScope, so it is cancelled if that
            // lifecycle ends before the action finishes.
            3 -> (target as SearchResultSpacePageComponent).let { component ->
                component.lifecycleScope.launch { NavigateToSpacePageAction(component)() }
            }
            // The nav controller is found from the clicked view, and target itself supplies the
            // destination.
            4 -> Navigation.findNavController(view).navigate(target as NavDirections)
            // The handler acts only when j is set and the dialog is showing. Otherwise the click
            // is ignored.
            5 -> (target as a_2).let { dialog ->
                if (dialog.j && dialog.isShowing) {
                    // Resolve windowCloseOnTouchOutside once and cache it
                    if (!dialog.l) {
                        // The attribute is read from the dialog's context theme, and true is the
                        // default if the theme does not set it.
                        val array = dialog.context
                            .obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
                        dialog.k = array.getBoolean(0, true)
                        array.recycle()
                        // Setting l makes later clicks reuse the cached k without reading the
                        // theme again.
                        dialog.l = true
                    }
                    if (dialog.k) {
                        dialog.cancel()
                    }
                }
            }
            // Inside run, this is the card component, and it is passed to the callback along with
            // the card's inviteCallback.
            6 -> (target as AmbassadorCardComponent).run {
                MNCallback.safeInvoke(inviteCallback, this)
                // The analytics event is tagged with the id of the network that is current when
                // the click happens.
                LegacyAnalytics.sendEvent(
                    "clicked invite button on member card",
                    "click",
                    "button",
                    "member_card_invite_button",
                    Network.current().id
                )
                InviteFragment().show()
            }
            // The onAfterCopied hook runs before the text reaches the clipboard. A success toast
            // is shown afterwards, and if the hook is null it is skipped.
            7 -> (target as ClipboardFieldComponent).model.run {
                onAfterCopied?.invoke()
                AppUtil.setClipboardText(textToCopy, String.empty(), false)
                ToastUtil.showSuccess(componentStyle.successMessage)
            }
            // forceRefresh asks the space screen to reload its data instead of reusing what it
            // already has.
            8 -> sendNavigationCommand(
                NavigateToSpace((target as Tag).id, forceRefresh = true)
            )
            9 -> (target as EventListCardComponent).model.signalMoreMenuClick()
            // The carousel's own view click (the served SDK's activity is the listener: close).
            10 -> (target as IntercomCarouselActivity).onClick(view)
            // The served SDK's search screen is Compose and holds neither view listener: nothing to run.
            11 -> target as IntercomArticleSearchActivity
            // As with selector 11, the cast is the only effect, so a target of another type
            // throws.
            12 -> target as IntercomActivityArticleSearchBinding
            13 -> {
                val delegate = target as c_2
                val editText = delegate.i
                // If the delegate has no edit text, the click does nothing and q is not called.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.q()
                }
            }
            14 -> (target as i_2).u()
            15 -> {
                val delegate = target as q_2
                if (delegate.f != null) {
                    // Toggle password visibility while keeping the cursor position
                    val selectionEnd = delegate.f.selectionEnd
                    // When the field currently masks its text, the mask is removed. When it shows
                    // plain text, or uses another transformation, the password mask is applied.
                    if (delegate.f != null && delegate.f.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection. The restore is skipped
                    // then, so setSelection is never called with a negative offset. For example, a
                    // cursor at offset 5 stays at 5 after the swap.
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            16 -> (target as ExternalNetworkListItemComponent).run {
                Timber.d("Switching to saved network %s", model.name)
                // A model without a network id causes no switch; only the log line runs. The id is
                // converted to Long before the switch.
                model.networkId?.let { networkId ->
                    App.switchToNetwork(this, networkId.toLong(), MultiCallbackConsumer(1))
                }
            }
            // If onUndoClick is null, the click does nothing.
            17 -> (target as ComposerToolbarOptionMenuComponent).model.onUndoClick?.run {
                run()
            }
            18 -> (target as LargeIndividualPromptCard).run {
                // The card removes itself from its own prompt set.
                promptSet.dynamicRemovePrompt(this@run)
            }
            // Selectors 19 to 22 run the same code. They differ only in the ClickAction each
            // listener was built with.
            19 -> (target as ClickAction).run()
            20 -> (target as ClickAction).run()
            21 -> (target as ClickAction).run()
            22 -> (target as ClickAction).run()
            23 -> (target as WelcomeDetailComponent).model.signalOnCloseButtonClick()
            24 -> (target as SmallIndividualPromptCard).incompleteTitleClickListener.run()
            // Selectors 25 and 26 also share code and run the TargetedAction given as target.
            25 -> (target as TargetedAction).run()
            26 -> (target as TargetedAction).run()
            else -> (target as () -> Unit).invoke()
        }
    }
}
