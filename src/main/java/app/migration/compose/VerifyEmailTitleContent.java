/*
 * Composable content that draws a TitleComponent from a TitleModel built with false and
 * ColorStyle.SEMANTIC. It passes a shared lambda taken from the popup's singletons holder as the
 * third argument. The usual changed-mask skip and optional tracing wrap the call.
 */
package app.migration.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.migration.screens.ComposableSingletons$SentVerifyEmailPopupKt;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VerifyEmailTitleContent implements Function2 {
    public static final VerifyEmailTitleContent INSTANCE = new VerifyEmailTitleContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        // Low two bits equal to 2, with skipping allowed, ends the group without drawing anything.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1488368496, i, -1, "com.syrino.android.features.migration.screens.ComposableSingletons$SentVerifyEmailPopupKt.lambda-2.<anonymous> (SentVerifyEmailPopup.kt:71)");
        }
        // Only the model and the third argument carry values; every other parameter slot receives
        // null.
        TitleComponentKt.TitleComponent(new TitleModel(false, ColorStyle.SEMANTIC), null, ComposableSingletons$SentVerifyEmailPopupKt.INSTANCE.getLambda_1$app_folxHealthRelease(), null, null, null, null, composer, 384, 122);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
