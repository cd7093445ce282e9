/*
 * Awaits a text enhancement. On success it replaces the selected composer text with the result and
 * turns on undo. On failure it shows an error dialog.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.utils.DialogUtil

internal suspend fun PostFragment.makeItBetter(textToMakeBetter: String, instructions: String) {
    when (val result = enhanceText.invoke(textToMakeBetter, instructions)) {
        is SimpleResult.Success -> {
            // Caches text so that the user can undo the "make-it-better"
            undoStack.push(textToMakeBetter)
            composerComponent.replaceSelectedText(result.data)
            composerToolbarComponent.toggleMakeItBetterUndoButton(true)
        }

        is SimpleResult.Failure -> DialogUtil.showError(result.error)
    }
    // This sits after the when, so the busy state set before launch is cleared after success and
    // after failure.
    toggleMakeItBetterBusy(false)
}
