/*
 * Shows ChooserScreen for preview with its flag argument set to false and three remembered
 * callbacks. For each callback it opens a keyed replace group, reads the stored value, and builds
 * and stores a CallbackLambda only when nothing is stored yet, so the same three objects are
 * passed on every recomposition.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.norneria.CallbackLambda;

import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChooserScreenPreviewLambda implements Function2 {
    public static final ChooserScreenPreviewLambda INSTANCE = new ChooserScreenPreviewLambda();

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int changed = ((Number) arg2).intValue();
        // The preview body runs unless the low two bits of changed are 2 and the composer can
        // skip. In that case skipToGroupEnd keeps the earlier output and ChooserScreen is not
        // called.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(586432007, changed, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$ChooserScreenKt.lambda-3.<anonymous> (ChooserScreen.kt:372)");
            }
            composer.startReplaceGroup(-59397369);
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Empty is the sentinel for a slot with nothing stored, so CallbackLambda(21) is
            // created only on first composition and reused afterwards.
            if (remembered == companion.getEmpty()) {
                remembered = new CallbackLambda(21);
                composer.updateRememberedValue(remembered);
            }
            Function0 firstCallback = (Function0) remembered;
            // Starts a replace group under this key and reads the remembered value, in the same way
            // as the first slot.
            composer.startReplaceGroup(-59395674);
            Object remembered2 = composer.rememberedValue();
            if (remembered2 == companion.getEmpty()) {
                remembered2 = new CallbackLambda(22);
                composer.updateRememberedValue(remembered2);
            }
            Function0 secondCallback = (Function0) remembered2;
            composer.startReplaceGroup(-59394010);
            Object remembered3 = composer.rememberedValue();
            if (remembered3 == companion.getEmpty()) {
                remembered3 = new CallbackLambda(23);
                composer.updateRememberedValue(remembered3);
            }
            Function0 thirdCallback = (Function0) remembered3;
            composer.endReplaceGroup();
            // Passes false where ChooserScreenAltPreviewLambda passes true. The callbacks made
            // from 21, 22 and 23 go to the first three parameters in that order.
            ChooserScreenKt.ChooserScreen(firstCallback, secondCallback, thirdCallback, false, null, composer, 438, 24);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
