package app.reactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.gone
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.data.BaseDraft

/**
 * Runs a moment after the last edit of a draft with a pending link: the link is resolved, then the
 * composer hides its link spinner and redraws with the link preview.
 */
class MessageReactionLambda(
    private val draft: BaseDraft,
    private val composer: ComposerComponent,
    private val kind: Int
) : Runnable {
    override fun run() {
        draft.resolveLink(FragmentNavigator.subscriptionHandler, MNAction {
            composer.binding().linkSpinner.gone()
            composer.renderAndPopulate()
        })
    }
}
