/*
 * A composable function object that lays out another shared composable lambda inside a FlowRow. It
 * follows Compose's skip protocol: it either emits the row or skips to the end of its group.
 */
package app.theme;

import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.ComposableSingletons$MNColorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MNColorLambda implements Function2 {
    /**
     * A single shared instance serves every caller, since the function holds no state.
     */
    public static final MNColorLambda INSTANCE = new MNColorLambda();

    public MNColorLambda() {
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body is skipped only when the low two bits of the changed mask equal 2 and the
        // composer allows skipping. For example, changed=6 gives 6&3=2, so with skipping on, the
        // row is not emitted.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-955834573, changed, -1, "com.syrino.android.app.theme.ComposableSingletons$MNColorKt.lambda-2.<anonymous> (MNColor.kt:73)");
            }
            // The last int, 63, sets bits 0 to 5, marking the six leading arguments as defaulted.
            FlowLayoutKt.FlowRow(null, null, null, 0, 0, null, ComposableSingletons$MNColorKt.INSTANCE.getLambda_1$app_folxHealthRelease(), composer, 1572864, 63);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
