/*
 * Turns a stored target and an integer kind into a value on demand, by implementing a no-argument
 * function. On each call, the target is cast to the type paired with the kind. The result is then
 * one of these: a view binding bound to the target's rootView, an argument read from a dialog or
 * fragment with a fallback, the current text of a field, or a new state flow. The kind is fixed
 * when the supplier is built, and every call does the work again rather than caching it. Two
 * kinds, 20 and 21, dismiss a dialog as a side effect instead of only producing a value.
 */
package app.ui.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.databinding.ComponentSpaceLinkAttachmentBinding
import com.syrino.android.databinding.ComponentSpaceLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.compose.components.textfield.TextFieldModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl
import kotlinx.coroutines.flow.MutableStateFlow

// Supplies a binding or argument for [target]; [kind] selects which one.
class ComponentBindingSupplier(
    val target: Any,
    val kind: Int,
) : () -> Any? {
    /**
     * The when has an else branch, so every Int produces something. Only 0 to 28 have their own
     * branch; any other value, such as -1 or 99, reaches the avatar detail binding. Each call
     * binds again, so a caller that needs one binding instance must keep the first result.
     */
    override fun invoke(): Any? = when (kind) {
        // Every bind branch casts the target to the component paired with its kind. A target of
        // another type throws ClassCastException here; it does not return null.
        0 -> ComponentInternalLinkAttachmentBinding.bind((target as InternalLinkAttachmentDefaultComponent).rootView)
        1 -> ComponentInternalLinkSmallAttachmentBinding.bind((target as InternalLinkAttachmentSmallComponent).rootView)
        // Kind 2 reads the field's text when invoke runs, not when the supplier was built. Two
        // calls made around an edit therefore return different text.
        2 -> (target as TextFieldModel).inputText.text
        3 -> ComponentPlanLinkAttachmentBinding.bind((target as PlanLinkAttachmentDefaultComponent).rootView)
        4 -> ComponentPlanLinkSmallAttachmentBinding.bind((target as PlanLinkAttachmentSmallComponent).rootView)
        // RxUtil's empty action is passed as the default for "dismiss". The result is cast to
        // MNAction, so a stored value of any other type throws ClassCastException.
        5 -> (target as WelcomeChecklistCompleteDialog).getArgumentSafe("dismiss", RxUtil.getEmptyAction()) as MNAction
        6 -> ComponentPollLinkAttachmentBinding.bind((target as PollLinkAttachmentDefaultComponent).rootView)
        7 -> ComponentPollLinkSmallAttachmentBinding.bind((target as PollLinkAttachmentSmallComponent).rootView)
        // This is the same lookup as kind 5, but on the fragment, so the dialog and the fragment
        // supply the same action type.
        8 -> (target as WelcomeChecklistCompleteFragment).getArgumentSafe("dismiss", RxUtil.getEmptyAction()) as MNAction
        9 -> ComponentAttributionBinding.bind((target as AttributionComponent).rootView)
        10 -> ComponentItemPreviewCardBinding.bind((target as ItemPreviewCardComponent).rootView)
        11 -> ComponentPromoCardBinding.bind((target as LegacyPromoCardComponent).rootView)
        12 -> ComponentMemberListItemBinding.bind((target as MemberListComponent).rootView)
        13 -> ComponentMiniEventCardBinding.bind((target as MiniEventCardComponent).rootView)
        14 -> ComponentProductListItemBinding.bind((target as ProductListItemComponent).rootView)
        15 -> ComponentProductListItemPriceBinding.bind((target as ProductListItemPriceComponent).rootView)
        16 -> ComponentStackedAvatarBinding.bind((target as StackedAvatarComponent).rootView)
        17 -> ComponentSpaceLinkAttachmentBinding.bind((target as SpaceLinkAttachmentDefaultComponent).rootView)
        18 -> ComponentSpaceLinkSmallAttachmentBinding.bind((target as SpaceLinkAttachmentSmallComponent).rootView)
        19 -> ComponentBundleCardBinding.bind((target as BundleCardComponent).rootView)
        // Kind 20 calls onDismiss before dismiss, so onDismiss runs while the dialog is still
        // shown. The branch returns whatever dismiss() yields.
        20 -> {
            (target as BaseSmallDialog<*>).let {
                it.onDismiss()
                it.dismiss()
            }
        }
        // Kind 21 reaches the dialog through the scope and dismisses it without calling onDismiss,
        // unlike kind 20.
        21 -> (target as SmallDialogScopeImpl).dialog.dismiss()
        // Kind 22 builds a new MutableStateFlow on every call, seeded with isDirty() at that
        // moment. The draft keeps no reference to the flow, so later changes to the draft do not
        // update it.
        22 -> MutableStateFlow((target as BaseDraft).isDirty())
        23 -> ComponentVideoAttachmentBinding.bind((target as VideoAttachmentComponent).rootView)
        // A missing "space" argument yields SolmeBex.EMPTY rather than null, so callers must
        // check for the empty space themselves.
        24 -> (target as ExpiredSubscriptionPopup).getArgumentSafe("space", SolmeBex.EMPTY) as SolmeBex
        // This mirrors kind 24 on the fragment, with the same SolmeBex.EMPTY fallback.
        25 -> (target as AboutSolmeBexFragment).getArgumentSafe("space", SolmeBex.EMPTY) as SolmeBex
        // Course.EMPTY is the fallback. The cast goes to the star-projected Course because its
        // type argument cannot be checked at runtime.
        26 -> (target as FullTableOfContentsPopup).getArgumentSafe("course", Course.EMPTY) as Course<*>
        // Like the other bind branches, this creates a fresh binding over the component's existing
        // rootView; it does not inflate a new view.
        27 -> ComponentTableOfContentItemBinding.bind((target as TableOfContentItemComponent).rootView)
        // A new binding object is made on each call, even for the same progress bar component.
        28 -> ComponentProgressBarBinding.bind((target as ProgressBarComponent).rootView)
        else -> ComponentAvatarDetailBinding.bind((target as AvatarDetailComponent).rootView)
    }
}
