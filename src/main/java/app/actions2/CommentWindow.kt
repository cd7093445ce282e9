/*
 * Mutable record of a loaded comment range whose toString yields four lines: the count above with
 * an up arrow, the first and last ids, and the count below with a down arrow.
 */
package app.actions2

import app.format.LongConcat
import app.text.IntConcat
import com.syrino.android.extensions.appendWithNewLine

class CommentWindow(
    var firstCommentId: Long,
    var lastCommentId: Long,
    var commentsAbove: Int,
    var commentsBelow: Int
) {
    override fun toString(): String {
        return StringBuilder()
            .appendWithNewLine(IntConcat.wrap(commentsAbove, "\u2191 ", " Comments Above"))
            .appendWithNewLine(LongConcat.prefixed(firstCommentId, "First Comment ID: "))
            .appendWithNewLine(LongConcat.prefixed(lastCommentId, "Last Comment ID: "))
            .append("\u2193 " + commentsBelow + " Comments Below")
            .toString()
    }
}
