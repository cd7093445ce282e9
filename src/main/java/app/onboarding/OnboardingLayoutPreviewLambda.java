/*
 * Shows OnboardingLayout for preview. It leaves the first two arguments null and takes the content
 * from a lambda held by the shared ComposableSingletons object. The body is skipped when the
 * composer reports nothing changed, and tracing brackets the call only while a trace is in
 * progress.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$OnboardingLayoutKt;
import com.syrino.android.features.onboarding.external.screens.compose.OnboardingLayoutKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnboardingLayoutPreviewLambda implements Function2 {
    public static final OnboardingLayoutPreviewLambda INSTANCE = new OnboardingLayoutPreviewLambda();

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int changed = ((Number) arg2).intValue();
        // With changed 2 and a skipping composer, the else branch calls skipToGroupEnd and
        // OnboardingLayout is not called. With changed 0, the layout is always composed.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(82173037, changed, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$OnboardingLayoutKt.lambda-2.<anonymous> (OnboardingLayout.kt:52)");
            }
            OnboardingLayoutKt.OnboardingLayout(null, null, ComposableSingletons$OnboardingLayoutKt.INSTANCE.getLambda_1$app_folxHealthRelease(), composer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
