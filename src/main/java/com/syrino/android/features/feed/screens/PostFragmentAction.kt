/*
 * Runs one composer action on a PostFragment, picked by the integer actionId given at
 * construction. It is Serializable and holds only the fragment and the id, and runThrows does the
 * work each time it is called.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.utils.Toaster
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class PostFragmentAction(
    private val fragment: PostFragment,
    private val actionId: Int
) : MNAction, Serializable {

    override fun runThrows() {
        // Ids 0 to 6 each have a branch. Any other id falls through to the save-or-revert dialog,
        // which is shown only when the draft is a DraftQuickPost; otherwise nothing happens.
        // Saving or discarding pops the fragment.
        when (actionId) {
            // Suggestions are searched from the composer's current cursor position.
            1 -> fragment.composerToolbarComponent.searchForSuggestions(fragment.composerComponent.selectionStart)
            2 -> fragment.composerComponent.removeAttachment()
            5 -> {
                with(fragment) {
                    // The typed mention is checked against the draft; a valid one goes to
                    // addSelectedMention through a debounced consumer, and errors appear as a
                    // toast.
                    draft.validateMention(
                        this,
                        composerComponent.mentionText,
                        ::addSelectedMention.debouncedConsumer(),
                        UiErrorConsumer(Toaster::showMessage)
                    )
                }
            }
            3 -> fragment.composerComponent.addHashtagPoundAtCursorPosition()
            4 -> {
                // Undo pops the latest saved text into the selection. With two entries, the first
                // press restores one and keeps the button, and the second empties the stack and
                // hides the button. An empty stack does nothing.
                if (fragment.undoStack.isNotEmpty()) {
                    val stack = fragment.undoStack
                    val predecessor = stack.pop()
                    fragment.composerComponent.replaceSelectedText(predecessor)
                    if (stack.empty()) {
                        fragment.composerToolbarComponent.toggleMakeItBetterUndoButton(false)
                    }
                }
            }
            6 -> {
                // Puts the draft's original tags back, rebuilds the title to match, then closes
                // the loading dialog.
                fragment.draft.restoreOriginalTags()
                fragment.configureTitle()
                LoadingDialog.close()
            }
            0 -> {
                // Removes any background image before setting the theme-dependent grey, so the
                // image does not cover the colour.
                fragment.updateAttributionStyle()
                fragment.clearContainerBackgroundImage()
                fragment.withContainerBackgroundColorRes(
                    ifDarkLight(
                        R.color.grey_7,
                        R.color.grey_5
                    )
                )
            }
            else -> {
                (fragment.draft as? DraftQuickPost)?.let { post ->
                    DialogUtil.showSaveOrRevertPostDraftDialog(post) {
                        // Saving and discarding both report true (DraftPostAction): the fragment is popped.
                        if (it) fragment.popBackStack()
                    }
                }
            }
        }
    }
}
