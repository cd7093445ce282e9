/*
 * Compose preview body, shared as a single instance, that renders a TitleComponent with a
 * transparent-style model and three preset slot lambdas, wrapped in optional tracing.
 */
package app.compose.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.ComposableSingletons$TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleComponentPreview implements Function2 {
    public static final TitleComponentPreview INSTANCE = new TitleComponentPreview();

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int changed = ((Number) $changed).intValue();
        // When the low two bits of changed equal 2 and the composer is skipping, nothing is drawn
        // and the group is closed, e.g. changed 6 gives 6 & 3 = 2.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1689559135, changed, -1, "com.syrino.android.ui.compose.components.title.ComposableSingletons$TitleComponentKt.lambda-20.<anonymous> (TitleComponent.kt:279)");
        }
        TitleModel titleModel = new TitleModel(true, ColorStyle.TRANSPARENT);
        // Modifier, padding and the trailing Function2 are passed as null; the three slots come
        // from the shared ComposableSingletons lambdas.
        TitleComponentKt.TitleComponent(titleModel, null, ComposableSingletons$TitleComponentKt.INSTANCE.getLambda_17$app_folxHealthRelease(), ComposableSingletons$TitleComponentKt.INSTANCE.getLambda_18$app_folxHealthRelease(), ComposableSingletons$TitleComponentKt.INSTANCE.getLambda_19$app_folxHealthRelease(), null, null, composer, 28032, 98);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
