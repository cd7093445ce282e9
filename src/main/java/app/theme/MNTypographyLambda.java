/*
 * A composable function object that wraps a shared composable lambda in a white Material Surface.
 * Like other generated content lambdas, it skips to the end of its group when its inputs are
 * unchanged and the composer can skip.
 */
package app.theme;

import androidx.compose.material.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.ComposableSingletons$MNTypographyKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MNTypographyLambda implements Function2 {
    public static final MNTypographyLambda INSTANCE = new MNTypographyLambda();

    public MNTypographyLambda() {
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body runs unless changed&3 equals 2 and the composer is skipping. With changed=2 and
        // skipping on, skipToGroupEnd is called instead.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1992730948, changed, -1, "com.syrino.android.app.theme.ComposableSingletons$MNTypographyKt.lambda-2.<anonymous> (MNTypography.kt:252)");
            }
            // The default mask 59 is binary 111011. Bit 2 is clear because the colour, the third
            // argument, is passed explicitly as white, while the other five leading arguments use
            // their defaults.
            SurfaceKt.Surface_F_jzlyU(null, null, Color.Companion.getWhite_0d7_KjU(), 0L, null, 0.0f, ComposableSingletons$MNTypographyKt.INSTANCE.getLambda_1$app_folxHealthRelease(), composer, 1573248, 59);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
