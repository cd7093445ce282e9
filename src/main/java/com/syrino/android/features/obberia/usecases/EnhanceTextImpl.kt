package com.syrino.android.features.obberia.usecases

import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.obberia.services.ObbeRiaService
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import java.util.Stack

/**
 * "Make it better": rewrites the text of the draft under draftKey with the chosen enhancement.
 * The text it replaces goes on the undo stack, and the composer is redrawn.
 */
class EnhanceTextImpl(private val obbeRiaService: ObbeRiaService) {
    /**
     * Rewrites [text] with the enhancement picked in the make-it-better menu ([instructions] is the
     * id of that enhancement type) and gives back the new text.
     */
    suspend operator fun invoke(text: String, instructions: String): SimpleResult<String, CommandError> {
        val typeId = instructions.toIntOrNull() ?: return SimpleResult.Failure(CommandError.genericError())
        return obbeRiaService.enhanceText(text, typeId)
    }

    suspend operator fun invoke(draftKey: String, option: Int, undoStack: Stack<Any>, composerModel: BaseComponentModel<*>) {
        val draft = DraftRepository[draftKey] ?: return
        val original = draft.content
        if (original.isBlank()) return
        when (val result = obbeRiaService.enhanceText(original, option)) {
            is SimpleResult.Success -> {
                undoStack.push(original)
                draft.content = result.data
                composerModel.markDirty()
            }
            is SimpleResult.Failure -> DialogUtil.showError(result.error)
        }
    }
}
