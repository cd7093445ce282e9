/*
 * Composes the title of the small poll layout in the primary text color, using the typography that
 * the scope's style resolves for titles. The scope is checked with the composer first, so an
 * unchanged scope lets a skipping composer skip the whole group. Otherwise the text is composed,
 * with trace events around it while tracing is on.
 */
package app.dravirex

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Holds only the model; the scope, whose style supplies the typography, arrives with each call.
 */
class PollSmallContentFunction(val model: PollEmbeddedLinkModel) :
        Function3<EmbeddedLinkScope, Composer, Int, Unit> {
    override fun invoke(embeddedScope: EmbeddedLinkScope, composer: Composer, changed: Int) {
        var changed = changed
        // When bits 2 and 4 are clear, the scope's state is unknown, so the composer's own
        // comparison adds 4 if it changed or 2 if it is the same.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(embeddedScope)) 4 else 2
        }
        // Example: a caller passing 16 with an unchanged scope ends up with 18, so a skipping
        // composer skips; a changed scope gives 20, masked to 16, so the title is drawn.
        if ((changed and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    406654055,
                    changed,
                    -1,
                    "com.syrino.android.ui.compose.components.embeddedlinks.poll.SmallContent.<anonymous> (PollEmbeddedLinkComponent.kt:105)"
                )
            }
            // The title is read once here and captured by the lambda below.
            val title = model.title
            // The title is kept to one line and cut off with an ellipsis when it is too long.
            // The lowered call: the composable lambda is run with this composer.
            val text: @Composable () -> Unit = {
                TextComponent(
                    TextModel(
                        value = title.toMNString(),
                        textColor = MNTheme.colors.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    ),
                    embeddedScope.style.resolveTypographyTitle(),
                )
            }
            // Passing 0 as the change bits gives the text lambda no change state from this call.
            @Suppress("UNCHECKED_CAST")
            (text as Function2<Composer, Int, Unit>)(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
