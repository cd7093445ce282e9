/*
 * Runs one click behaviour on an untyped target, choosing it by an integer kind; the action is
 * serializable. Kind 0 runs an ActionTask. Kinds 1 and 2 handle the default and small
 * external-link attachment components. Kinds 3 and 4 call onboarding model methods. Any other
 * value treats the target as a checklist item component. Each branch casts the target to the type
 * its kind expects, so a mismatched pair throws ClassCastException when run.
 */
package app.callbacks3

import app.actions2.ActionTask
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable

class ClickAction(
    val target: Any,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> (target as ActionTask).run()
            1 -> {
                val component = target as ExternalLinkAttachmentDefaultComponent
                // A model with its own click handler takes the click. Otherwise a read event is
                // sent for the embedded link before its URL is handed to UrlUtil.
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else {
                    component.model.externalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.model.externalLinkAttachment.url)
                }
            }
            2 -> {
                val component = target as ExternalLinkAttachmentSmallComponent
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else {
                    component.model.externalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.model.externalLinkAttachment.url)
                }
            }
            3 -> (target as InternalAlertPendingApprovalOnlyFragmentModel).onPendingApprovalAction()
            4 -> (target as InternalOnboardingFooterModel).markNextButtonIdle()
            else -> {
                // This branch catches every kind outside 0 to 4, including negatives. It marks the
                // item's progress, passing the component itself and true.
                val component = target as ChecklistItemComponent
                component.model.item.updateProgress(component, true)
            }
        }
    }
}
