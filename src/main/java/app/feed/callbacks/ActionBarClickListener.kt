/*
 * Routes taps on a post's action bar to one of three behaviours, chosen by the kind fixed at
 * construction: kind 0 leads to onCheerClick or onAddReactionClick, kind 1 opens a new comment,
 * and any other kind shows a more menu. Kinds 0 and 1 first check whether the current user belongs
 * to the post's owning space. If not, they show one of two join dialogs, chosen by the
 * PRIVACY_BREAKDOWN feature flag. Follow-up work goes to callback objects built with the same
 * component, so a dialog result acts on this action bar.
 */
package app.feed.callbacks

import actions.ActionConsumer
import actions.ActionDispatcher
import android.view.View
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.ui.utils.DialogUtil

internal class ActionBarClickListener(
    private val component: ActionBarComponent,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val actionBar = component
        when (kind) {
            0 -> {
                val owningSpaceTag = actionBar.model.postCardModel.owningSpaceTag
                // With emoji reactions off, the cheer path runs whatever the membership, so this
                // check has to stay ahead of the membership test.
                if (!actionBar.emojiReactionsEnabled) {
                    actionBar.onCheerClick()
                    return
                }
                // Members get no dialog; the safe call means nothing happens when
                // onAddReactionClick is null.
                if (User.current().isMemberOf(owningSpaceTag)) {
                    val model = actionBar.model as ActionBarModel
                    model.onAddReactionClick?.invoke()
                    return
                }
                // For non-members with the flag on, the about-page join dialog gets action objects
                // built from plain ints only, not from this component.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        owningSpaceTag.id,
                        owningSpaceTag.name,
                        owningSpaceTag.isAccessGated,
                        owningSpaceTag.isJoinable,
                        false,
                        IntArgAction(0),
                        ActionConsumer(21)
                    )
                    return
                }
                // With the flag off, ActionCallback(actionBar, 0) goes with the join dialog so its
                // result can act on this action bar.
                DialogUtil.showJoinOwningSpaceDialog(
                    owningSpaceTag,
                    ActionCallback(actionBar, 0)
                )
            }

            1 -> {
                // The comment work is wrapped once, so members can run it at once and non-members
                // can run it later through the ActionDispatcher after joining.
                val lazy = ActionBarInvoker(actionBar, 1)
                val owningSpaceTag = actionBar.model.postCardModel.owningSpaceTag
                if (User.current().isMemberOf(owningSpaceTag)) {
                    lazy.invoke()
                } else if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        owningSpaceTag.id,
                        owningSpaceTag.name,
                        owningSpaceTag.isAccessGated,
                        owningSpaceTag.isJoinable,
                        false,
                        IntArgAction(2),
                        ActionConsumer(25)
                    )
                } else {
                    DialogUtil.showJoinOwningSpaceDialog(
                        owningSpaceTag,
                        ActionDispatcher(
                            lazy, 27
                        )
                    )
                }
            }

            else -> {
                // A post still processing gets the reduced menu, whose result goes to
                // ActionBarResultConsumer kind 1; the full root menu below uses kind 0.
                if (actionBar.model.isPostProcessing) {
                    DialogUtil.showProcessingPostMoreMenu(
                        actionBar.model.postCardModel,
                        ActionBarResultConsumer(actionBar, 1)
                    )
                    return
                }
                DialogUtil.showRootMoreMenu(
                    actionBar.viewContext, actionBar.model.postCardModel, actionBar.model.feedHost.getHostContext(), ActionBarResultConsumer(
                        actionBar,
                        0
                    )
                )
            }
        }
    }
}
