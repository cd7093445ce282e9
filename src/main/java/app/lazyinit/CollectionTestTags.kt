package app.lazyinit

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState

/** Test tags of the drawer's collection rows. */
enum class UiTestTag(val tag: String) {
    POSTFIX_BUTTON("Postfix Button"),
}

/** What a tap on a collection row does, for the row's test tag. */
enum class UiAction(val tag: String) {
    VIEW_SPACE_POSTS("View Space Posts"),
}

/** Tags a fixed element of a collection row. */
fun SemanticsPropertyReceiver.collectionTestTag(tag: UiTestTag) {
    testTag = tag.tag
}

/** Tags the row of one space with the action a tap on it takes, told apart by the space id. */
fun SemanticsPropertyReceiver.collectionTestTag(itemState: SolmeBexItemState, action: UiAction) {
    testTag = "${action.tag} ${itemState.id}"
}
