/*
 * Supplies the two composable bodies of a poll embedded link, chosen by kind: kind 0 shows
 * PollLinkContent for the model inside the given EmbeddedLinkScope, and any other kind shows the
 * model's space tag in the small style and ignores the scope. Both branches follow the same order:
 * work out the change bits, skip the whole group when nothing changed and the composer allows
 * skipping, or else run the body, with trace events around it while tracing is on.
 */
package app.dravirex

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkModel
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollLinkContent
import com.syrino.android.ui.compose.components.spacetag.SpaceTagComponent
import com.syrino.android.ui.compose.components.spacetag.SpaceTagStyleSmall

/**
 * kind is fixed at construction, so a given instance always renders the same one of the two
 * branches.
 */
class PollLayoutFunction(
    val model: PollEmbeddedLinkModel,
    val kind: Int,
) : Function3<EmbeddedLinkScope, Composer, Int, Unit> {

    override fun invoke(embeddedScope: EmbeddedLinkScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                var changed = changed
                // When bits 2 and 4 are both clear, the caller gave no information about the
                // scope, so the composer is asked: the result is 4 if the scope changed and 2 if
                // it did not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(embeddedScope)) 4 else 2
                }
                // Worked example: changed 16 with an unchanged scope becomes 18, and 18 masked
                // with 19 is 18, so a skipping composer skips; a changed scope gives 20, masked to
                // 16, so the content runs.
                if ((changed and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Start and end are each guarded by their own check, so they pair up only if
                    // the tracing state is the same before and after the body.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            925326433,
                            changed,
                            -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkComponent.<anonymous>.<anonymous> (PollEmbeddedLinkComponent.kt:63)"
                        )
                    }
                    // Masking with 14 passes on only the scope's change bits.
                    // The lowered call: the composable lambda is run with this composer.
                    val content: @Composable EmbeddedLinkScope.() -> Unit = { PollLinkContent(model) }
                    @Suppress("UNCHECKED_CAST")
                    (content as Function3<EmbeddedLinkScope, Composer, Int, Unit>)(embeddedScope, composer, changed and 14)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                // This branch never reads the scope, so it makes no scope check: changed 16 skips
                // when the composer is skipping, while 17, with the low bit set, always runs.
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1679188760,
                            changed,
                            -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.poll.SmallContent.<anonymous> (PollEmbeddedLinkComponent.kt:116)"
                        )
                    }
                    val tag: @Composable () -> Unit = { SpaceTagComponent(model.spaceTagModel, SpaceTagStyleSmall()) }
                    // The tag lambda receives 0 as its change bits, so none of this call's change
                    // state is passed on to it.
                    @Suppress("UNCHECKED_CAST")
                    (tag as Function2<Composer, Int, Unit>)(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }

}
