/*
 * Runs one UI update chosen by flag, with data used as a trigger value or passed on as a value.
 * Each branch casts target to the type it expects, so a target of a different type throws
 * ClassCastException. Most branches act only when data has one particular value.
 */
package app.welcome.actions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeProgressModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * Runs one of several UI update callbacks, selected by [flag], with the given value.
 */
class ChecklistUpdateCallback(
    private val data: Int,
    private val target: Any?,
    val flag: Int): () -> Unit {

    /**
     * Works like the primary constructor with the first two arguments swapped, so callers can pass
     * target or data first.
     */
    constructor(target: Any?, data: Int, flag: Int) : this(data, target, flag)

    override fun invoke() {
        when (flag) {
            0 -> {
                if (data == 2) {
                    // For flag 0 with data 2, the dialog is marked pending only when the checklist
                    // is complete and no full-screen container dialog is already showing.
                    if ((target as WelcomeChecklistFragment).currentChecklist.isComplete()
                        && !FullScreenContainerDialog.isShowing()
                    ) {
                        target.pendingCompleteDialog = true
                    }
                }
            }

            1 -> {
                if (data == 0) {
                    (target as SolmeBexFragment).spaceHeaderComponent
                        .getModel()
                        .markDirty()
                }
            }

            // Here data is not tested; it is passed straight through as the tab index.
            2 -> {
                (target as GiftTransactionsFragment).viewModel.setSelectedTabIndex(data)
            }

        // global live event
            3 -> {
                if (data == 0) (target as GlobalLiveItemComponent).updateMemberCount()
            }

        // report request body progress
            4 -> {
                (target as ProgressRequestBody).onProgress.accept(data)
            }

            5 -> {
                if (data.isEqualAny(2)) {
                    // Completion is read from the current network's checklist, not from target.
                    // The model is marked dirty whether the checklist is complete or not, and
                    // after any completion signal.
                    val isComplete = Network.current().welcomeChecklist.isComplete()
                    if (isComplete) (target as WelcomeProgressModel).signalOnChecklistComplete()
                    (target as WelcomeProgressModel).markDirty()
                }
            }

            else -> {
                // Every flag outside 0 to 5 lands here. For example, flag 9 with data 1 marks the
                // item model dirty.
                if (data.isEqualAny(1)) {
                    (target as ChecklistItemModel).markDirty()
                }
            }
        }
    }
}
