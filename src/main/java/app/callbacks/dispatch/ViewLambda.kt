/*
 * Serves as one shared lambda whose behaviour depends on tag: tags 0 and 5 and every unmatched tag
 * return whether an avatar's person id, a conversation message id or a live attendee id equals
 * colorLong; tags 1, 2, 4 and 6 write a colour hex string, plus a test tag for 2, 4 and 6, onto
 * semantics; tag 3 draws a cross. Each branch casts param with as, so a value of the wrong type
 * throws ClassCastException.
 */
package app.callbacks.dispatch

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.ui.components.semantics.semanticBackgroundColor

/** Shared lambda body selected by [tag]; [colorLong] holds either an id to match or a packed color value. */
class ViewLambda(val colorLong: Long, val tag: Int) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? = when (tag) {
        0 -> with(param as Avatar) { person.id == colorLong }
        1 -> {
            (param as SemanticsPropertyReceiver).semanticBackgroundColor = Color(colorLong.toULong()).toHexString()
            Unit
        }
        2 -> {
            (param as SemanticsPropertyReceiver).testTag = "Clickable Row"
            // The cast on the previous line smart-casts param, so no second cast is needed.
            param.semanticBackgroundColor = Color(colorLong.toULong()).toHexString()
            Unit
        }
        3 -> {
            val drawScope = param as DrawScope
            drawScope.drawLine(
                color = Color(colorLong.toULong()),
                start = Offset.Zero,
                end = Offset(drawScope.size.width, drawScope.size.height),
                strokeWidth = with(drawScope) { 2.dp.toPx() }
            )
            // The first line runs top-left to bottom-right and this one top-right to bottom-left,
            // each 2dp wide in the scope's pixels.
            drawScope.drawLine(
                color = Color(colorLong.toULong()),
                start = Offset(drawScope.size.width, 0f),
                end = Offset(0f, drawScope.size.height),
                strokeWidth = with(drawScope) { 2.dp.toPx() }
            )
            Unit
        }
        4 -> {
            (param as SemanticsPropertyReceiver).testTag = "Number Activity Indicator"
            param.semanticBackgroundColor = Color(colorLong.toULong()).toHexString()
            Unit
        }
        5 -> with(param as Conversation) { messageId == colorLong }
        6 -> {
            (param as SemanticsPropertyReceiver).testTag = "Navigation Header"
            param.semanticBackgroundColor = Color(colorLong.toULong()).toHexString()
            Unit
        }
        else -> with(param as LiveAttendeeAvatar) { id == colorLong }
    }
}
