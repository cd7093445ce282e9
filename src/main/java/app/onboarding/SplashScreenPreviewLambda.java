/*
 * Shows SplashScreen for preview with both boolean arguments false and no completion callback. The
 * body is skipped when the composer reports nothing changed, and tracing runs only while a trace
 * is active.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.onboarding.external.screens.compose.SplashScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SplashScreenPreviewLambda implements Function2 {
    public static final SplashScreenPreviewLambda INSTANCE = new SplashScreenPreviewLambda();

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int changed = ((Number) arg2).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2003024557, changed, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$SplashScreenKt.lambda-2.<anonymous> (SplashScreen.kt:162)");
            }
            // Null goes where SplashScreenComposable passes its stored onComplete, so this preview
            // supplies no completion callback of its own.
            SplashScreenKt.SplashScreen(false, false, null, composer, 0, 7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
