/*
 * Renders one of three slot contents for an embedded link, picked by kind: 0 draws the model's
 * thumbnail, 1 draws its title then its subtitle, and any other value draws its space tag in the
 * small style. The object is itself a composable lambda taking the scope, the composer and change
 * flags. Each branch decides from those flags whether it may skip, then wraps the content call in
 * trace markers that are emitted only while a trace is in progress.
 */
package app.compose.embeddedlinks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.embeddedlinks.Subtitle
import com.syrino.android.ui.compose.components.embeddedlinks.Thumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.Title
import com.syrino.android.ui.compose.components.embeddedlinks.internal.InternalEmbeddedLinkModel
import com.syrino.android.ui.compose.components.spacetag.SpaceTagComponent
import com.syrino.android.ui.compose.components.spacetag.SpaceTagStyleSmall

class EmbeddedLinkContent(
    val model: InternalEmbeddedLinkModel,
    val kind: Int
) : Function3<EmbeddedLinkScope, Composer, Int, Unit> {
    override fun invoke(scope: EmbeddedLinkScope, composer: Composer, flags: Int) {
        // Kind is fixed at construction, and any value other than 0 or 1 falls to the space-tag
        // branch, which ignores the scope.
        when (kind) {
            0 -> {
                var changed = flags
                // If the caller left the scope's flag bits (0x6) empty, the scope is compared
                // against the composer's remembered value: 0x4 records a change and 0x2 records
                // none.
                if (changed and 0x6 == 0) {
                    changed = changed or if (composer.changed(scope)) 0x4 else 0x2
                }
                // Skipping needs bit 0x1 clear, bits 0x2 and 0x10 both set, and a composer that
                // allows skipping. For example, flags 0x10 with an unchanged scope give 0x12 and
                // skip, while flags 0 give 0x2 and recompose.
                if (changed and 0x13 == 0x12 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            75429984,
                            changed,
                            -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.internal.InternalEmbeddedLinkComponent.<anonymous> (InternalEmbeddedLinkComponent.kt:44)"
                        )
                    }
                    val content: @Composable EmbeddedLinkScope.() -> Unit = { Thumbnail(model.thumbnailUrl, false) }
                    (content as Function3<EmbeddedLinkScope, Composer, Int, Unit>)(scope, composer, changed and 0xe)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            1 -> {
                var changed = flags
                if (changed and 0x6 == 0) {
                    changed = changed or if (composer.changed(scope)) 0x4 else 0x2
                }
                if (changed and 0x13 == 0x12 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1664739999,
                            changed,
                            -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.internal.SmallContent.<anonymous> (InternalEmbeddedLinkComponent.kt:74)"
                        )
                    }
                    val content: @Composable EmbeddedLinkScope.() -> Unit = { Title(model.title); Subtitle(model.subtitle) }
                    (content as Function3<EmbeddedLinkScope, Composer, Int, Unit>)(scope, composer, changed and 0xe)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            else -> {
                // No scope bits are checked here: flags 0x10 can skip, but 0x11 never does.
                if (flags and 0x11 == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -501158814,
                            flags,
                            -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.internal.SmallContent.<anonymous> (InternalEmbeddedLinkComponent.kt:78)"
                        )
                    }
                    val content: @Composable () -> Unit = { SpaceTagComponent(model.spaceTagModel, SpaceTagStyleSmall()) }
                    (content as Function2<Composer, Int, Unit>)(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}
