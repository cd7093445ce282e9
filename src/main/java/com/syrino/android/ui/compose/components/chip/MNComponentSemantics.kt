package com.syrino.android.ui.compose.components.chip

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.syrino.android.ui.compose.semantics.BackgroundColorKey
import com.syrino.android.ui.compose.semantics.ForegroundColorKey

/** Semantics key for the model a component was drawn from. */
val ComponentModelKey = SemanticsPropertyKey<Any?>("ComponentModel")

/**
 * The semantics block a component hands to Modifier.semantics: its resolved background and
 * foreground colors (hex strings) and the model it was drawn from, so UI tests can read them.
 */
class MNComponentSemantics(
    private val backgroundColor: String,
    private val foregroundColor: String,
    private val extra: Any? = null,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver[BackgroundColorKey] = backgroundColor
        receiver[ForegroundColorKey] = foregroundColor
        receiver[ComponentModelKey] = extra
    }
}
