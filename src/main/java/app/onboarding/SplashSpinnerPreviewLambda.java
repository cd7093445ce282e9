/*
 * Shows a SIZE_40 spinner in the DEFAULT style for preview, skipping the body when the composer
 * reports nothing changed. Tracing begins and ends around the spinner only while a trace is in
 * progress.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.compose.components.spinner.SpinnerComponentKt;
import com.syrino.android.ui.compose.components.spinner.SpinnerSize;
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SplashSpinnerPreviewLambda implements Function2 {
    public static final SplashSpinnerPreviewLambda INSTANCE = new SplashSpinnerPreviewLambda();

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int changed = ((Number) arg2).intValue();
        // For example, changed 6 has low bits 2, so a skipping composer jumps to skipToGroupEnd.
        // Changed 5 has low bits 1, so the spinner is drawn.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(570764217, changed, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$SplashScreenKt.lambda-1.<anonymous> (SplashScreen.kt:115)");
            }
            // The null second argument leaves that parameter for SpinnerComponent to fill.
            SpinnerComponentKt.SpinnerComponent(SpinnerSize.SIZE_40, null, SpinnerStyle.DEFAULT, composer, 390, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
