/*
 * Handles a click by casting the stored target per its kind and firing one action. The action may
 * run a dispatcher or runnable, signal a model, toggle or expand a component, dismiss a dialog,
 * start a download or follow a deep link. The clicked view itself is never read; all the behaviour
 * comes from target and kind. Each listener instance owns its own debouncer, and only kind 21 uses
 * it. A target whose type does not match its kind fails with ClassCastException on the click, not
 * when the listener is built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.ui.dispatch

import com.syrino.android.app.callbacks.MNAction

import actions.ActionDispatcher
import app.actions4.DispatchAction
import app.actions5.ErrorConsumer
import app.bindings.ComponentActionLambda
import app.ui.lambdas.ActionCallback
import app.video.VideoActionRunnable
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.emoji2.emojipicker.EmojiViewHolder
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.CourseProgressCardComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import timber.log.Timber

// Runs the click action for [target]; [kind] selects which one.
class ComponentClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    /**
     * The debouncer is created once per listener, so its lock state spans every click on this
     * instance.
     */
    private val debouncer = MNDebouncer()

    override fun onClick(view: View) {
        val target = target
        when (kind) {
            // Kinds 0 through 5, 8 and 9 all do the same thing: they run the target as an
            // ActionDispatcher.
            0, 1, 2, 3, 4, 5 -> (target as ActionDispatcher).run()
            6 -> {
                // `this$0` is the enclosing component, and that component, not the adapter, is
                // what the consumer receives. When no consumer is set, the click does nothing.
                val this0 = (target as LegacyPresenceBarComponent.PresenceBarAdapter).`this$0`
                val clickConsumer = this0.clickConsumer
                if (clickConsumer != null) {
                    clickConsumer.accept(this0)
                }
            }
            7 -> {
                val member = target as MemberListComponent
                // The list only ever expands here. Clicking a list that is already expanded does
                // nothing and never collapses it.
                if (!member.model.isExpanded) {
                    member.expand()
                }
            }
            8 -> (target as ActionDispatcher).run()
            9 -> (target as ActionDispatcher).run()
            10 -> (target as VideoActionRunnable).run()
            11 -> (target as TableOfContentItemComponent).itemModel.signalExpandItemClickListener()
            // This branch toggles the card's accordion: an open accordion is closed and a closed
            // one is opened. Both calls pass false.
            12 -> (target as CourseProgressCardComponent).let { card ->
                if (card.isAccordionOpen()) card.closeAccordion(false) else card.openAccordion(false)
            }
            13 -> (target as VideoDialog).dismiss()
            14 -> {
                val event = target as EventInfoComposite
                // Each click sends RsvpResponse.NONE. It builds a fresh DispatchAction(event, 6)
                // and ErrorConsumer(5) and passes them with the event itself.
                event.rsvpHandler().handleRsvpClick(event, RsvpResponse.NONE, DispatchAction(event, 6), ErrorConsumer(5))
            }
            // There is no debounce here, so every click calls downloadFileInBackground again for
            // the same asset.
            15 -> AssetHandler.downloadFileInBackground(target as AssetData)
            16 -> (target as ActionCallback).component.model.signalSeeMoreClick()
            17 -> (target as CheckBoxComponent).checkBoxModel.signalTooltipClick()
            // Clicks made before the GIF has loaded are dropped; signalClick fires only once
            // isGifLoaded is true.
            18 -> (target as GifPickerItemComponent).also { component ->
                if ((component.model as GifPickerItemModel).isGifLoaded) {
                    (component.model as GifPickerItemModel).signalClick()
                }
            }
            19 -> {
                Timber.d("See More Clicked")
                (target as HtmlBlocksComponent).let {
                    // The callback is passed through MNCallback.safeInvoke, with the component as
                    // its argument.
                    MNCallback.safeInvoke(it.seeMoreCallback, it)
                }
            }
            20 -> (target as MenuItemComponent).menuItemModel.signalRightItemClickListener()
            // One debouncer is kept per listener, so its lock carries over between clicks.
            21 -> debouncer.lockableAction((ComponentActionLambda((target as ProgressButtonComponent), 9) as (MNAction) -> Unit))
                .run()
            22 -> (target as SwitchComponent).model.signalTitleClick()
            23 -> {
                Timber.d("Dismissing Component")
                (target as UnimplementedComponent).model.apply {
                    // The model is hidden and marked dirty before the dismiss signal, so anything
                    // reacting to the signal already sees the updated model.
                    gone()
                    markDirty()
                    signalDismissClick()
                }
            }
            24 -> (target as RecyclerComponent).model.signalOnFloatingBadgeClick()
            25 -> (target as ToggleableButtonComponent).buttonModel.signalToggle()
            26 -> {
                // Announces the click, then hands the shown emoji to the holder's listener.
                (target as EmojiViewHolder).run {
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                    onEmojiPickedListener.invoke(this, emojiViewItem)
                }
            }
            27 -> (target as ToggleGutterItem).model.signalToggle()
            28 -> {
                // This takes moreLink from the adapter's discovery, while the else branch takes it
                // from a BaseDiscovery target directly.
                DeepLinkManager.handleLink((target as DiscoveryMembersAdapter).discovery.moreLink)
            }
            else -> {
                // Every kind outside 0 to 28 lands here, so a wrong kind code shows up as a cast
                // failure to BaseDiscovery.
                Timber.d("More Clicked")
                DeepLinkManager.handleLink((target as BaseDiscovery).moreLink)
            }
        }
    }
}
