/*
 * Shows ChooserScreen for preview with its flag argument set to true, supplying three no-argument
 * callbacks that are created once and then remembered in the composition. Each callback slot
 * follows the same steps: it starts a keyed replace group, reads the remembered value, and on
 * first use builds a CallbackLambda and stores it.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.norneria.CallbackLambda;

import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChooserScreenAltPreviewLambda implements Function2 {
    public static final ChooserScreenAltPreviewLambda INSTANCE = new ChooserScreenAltPreviewLambda();

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int changed = ((Number) arg2).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1130972847, changed, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$ChooserScreenKt.lambda-4.<anonymous> (ChooserScreen.kt:384)");
            }
            composer.startReplaceGroup(1448163400);
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // On first composition rememberedValue returns the Empty sentinel, so a new
            // CallbackLambda(24) is made and stored. Later runs get the stored object back, which
            // keeps the callback passed to ChooserScreen the same object each time.
            if (remembered == companion.getEmpty()) {
                remembered = new CallbackLambda(24);
                composer.updateRememberedValue(remembered);
            }
            Function0 firstCallback = (Function0) remembered;
            // Opens a keyed group and reads its remembered value.
            composer.startReplaceGroup(1448165095);
            Object remembered2 = composer.rememberedValue();
            if (remembered2 == companion.getEmpty()) {
                remembered2 = new CallbackLambda(25);
                composer.updateRememberedValue(remembered2);
            }
            Function0 secondCallback = (Function0) remembered2;
            composer.startReplaceGroup(1448166759);
            Object remembered3 = composer.rememberedValue();
            if (remembered3 == companion.getEmpty()) {
                remembered3 = new CallbackLambda(26);
                composer.updateRememberedValue(remembered3);
            }
            Function0 thirdCallback = (Function0) remembered3;
            composer.endReplaceGroup();
            // The fourth argument true is the one difference from ChooserScreenPreviewLambda,
            // which passes false. The three remembered callbacks fill the first three parameters
            // in order.
            ChooserScreenKt.ChooserScreen(firstCallback, secondCallback, thirdCallback, true, null, composer, 3510, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
