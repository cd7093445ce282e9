/*
 * Keeps a reactions bar's settings as plain properties and mirrors each change into one observable
 * ReactionsBarModel state. Every property setter stores the value, then replaces the whole state
 * with a copy carrying it, so anything reading reactionsBarModel sees a new snapshot. The
 * chainable set* functions go through those setters, while the three callback setters write only
 * into the state.
 */
package com.syrino.android.features.reactions.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ReactionsBarWrapperModel : BaseComponentModel<ReactionsBarWrapperModel>() {

    var showContrastText: Boolean = false
        @JvmName("assignShowContrastText") set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(showContrastText = field)
        }

    /**
     * Null is kept in the field but reaches the state as an empty list.
     */
    var reactions: List<EmojiReactionData>? = null
        @JvmName("assignReactions") set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(reactions = field.orEmpty())
        }

    var showEmptyPickerButton: Boolean = false
        @JvmName("assignShowEmptyPickerButton") set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(showEmptyPickerButton = field)
        }

    var currentUserReactions: List<CurrentUserEmojiReactionData> = listOf()
        @JvmName("assignCurrentUserReactions") set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(currentUserReactions = field)
        }

    val onReactionClick: (EmojiReactionData) -> Unit = {}
    val onReactionLongClick: (EmojiReactionData) -> Unit = {}
    val onAddReactionClicked: () -> Unit = {}

    /**
     * Built from the property values declared above, so it must stay after them; initializers
     * assign fields directly, so no setter runs before this exists.
     */
    val reactionsBarModel: MutableState<ReactionsBarModel> = mutableStateOf(
        ReactionsBarModel(
            reactions.orEmpty(),
            onReactionClick,
            onReactionLongClick,
            currentUserReactions,
            onAddReactionClicked,
            showEmptyPickerButton,
            showContrastText
        )
    )

    fun setShowContrastText(value: Boolean): ReactionsBarWrapperModel = apply { showContrastText = value }
    fun setReactions(value: List<EmojiReactionData>?): ReactionsBarWrapperModel = apply { reactions = value }
    fun setShowEmptyPickerButton(value: Boolean): ReactionsBarWrapperModel = apply { showEmptyPickerButton = value }
    fun setCurrentUserReactions(value: List<CurrentUserEmojiReactionData>): ReactionsBarWrapperModel = apply { currentUserReactions = value }

    /**
     * Replaces only the callback in the state; the matching val above keeps its no-op default.
     */
    fun setOnAddReactionClicked(value: () -> Unit) {
        reactionsBarModel.value = reactionsBarModel.value.copy(onAddReactionClicked = value)
    }

    fun setOnReactionClick(value: (EmojiReactionData) -> Unit) {
        reactionsBarModel.value = reactionsBarModel.value.copy(onReactionClicked = value)
    }

    fun setOnReactionLongClick(value: (EmojiReactionData) -> Unit) {
        reactionsBarModel.value = reactionsBarModel.value.copy(onReactionLongClicked = value)
    }

}
