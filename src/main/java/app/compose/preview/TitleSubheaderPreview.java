/*
 * Compose preview body, shared as a single instance, that draws the text "Example subheader" at 16
 * sp with ellipsis overflow, with optional tracing around it.
 */
package app.compose.preview;

import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.style.TextOverflow;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleSubheaderPreview implements Function2 {
    public static final TitleSubheaderPreview INSTANCE = new TitleSubheaderPreview();

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int changed = ((Number) $changed).intValue();
        // Drawing is skipped when the low two bits of changed equal 2 and the composer reports
        // skipping; otherwise the text is emitted on each call.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-854774715, changed, -1, "com.syrino.android.ui.compose.components.title.ComposableSingletons$TitleComponentKt.lambda-9.<anonymous> (TitleComponent.kt:224)");
        }
        TextKt.Text__4IGK_g("Example subheader", null, 0L, TextUnitKt.getSp(16), null, null, null, 0L, null, null, 0L, TextOverflow.Companion.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, composer, 3078, 3120, 120822);
        // traceEventEnd runs only when tracing is active, matching the traceEventStart guard
        // above; both paths return Unit.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
