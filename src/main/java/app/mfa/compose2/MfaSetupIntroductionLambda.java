/*
 * A stateless composable body, shared as one instance, that renders the MFA setup introduction
 * screen with three click callbacks. Each callback is created once per composition position and
 * kept in the composer's remembered slots. As a result, recomposition hands the screen the same
 * instances instead of allocating new ones.
 */
package app.mfa.compose2;

import app.actions5.SwitchAction;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.mfa.screens.MFASetupIntroductionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MfaSetupIntroductionLambda implements Function2 {
    public static final MfaSetupIntroductionLambda INSTANCE = new MfaSetupIntroductionLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the changed flags equal 2 and the composer reports it may skip,
        // nothing is emitted and the whole group is skipped.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are recorded only while tracing is active, and each start is paired
            // with traceEventEnd after the screen call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1258734169, intValue, -1, "com.syrino.android.features.mfa.screens.ComposableSingletons$MFASetupIntroductionScreenKt.lambda-1.<anonymous> (MFASetupIntroductionScreen.kt:94)");
            }
            composer.startReplaceGroup(-312036630);
            Object rememberedValue = composer.rememberedValue();
            // rememberedValue returns the Empty marker on the first composition at this position,
            // so the callback is built and stored once and read back on later recompositions. The
            // three remember steps must keep their order, because remembered slots are matched by
            // position.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new SwitchAction(20);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.startReplaceGroup(-312035510);
            Object rememberedValue2 = composer.rememberedValue();
            if (rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new SwitchAction(21);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function0 function02 = (Function0) rememberedValue2;
            composer.startReplaceGroup(-312034358);
            Object rememberedValue3 = composer.rememberedValue();
            if (rememberedValue3 == Composer.Companion.getEmpty()) {
                rememberedValue3 = new SwitchAction(22);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function0 function03 = (Function0) rememberedValue3;
            composer.endReplaceGroup();
            MFASetupIntroductionScreenKt.MFASetupIntroductionScreen(function0, function02, function03, composer, 438);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
