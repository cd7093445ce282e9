/*
 * A shared, stateless composable body that shows the MFA setup-required screen with its boolean
 * argument set to false and one click callback. The callback is remembered at its slot, so every
 * recomposition passes the same instance.
 */
package app.mfa.compose2;

import app.actions5.SwitchAction;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.mfa.screens.MFASetupRequiredScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MfaSetupRequiredLambda implements Function2 {
    public static final MfaSetupRequiredLambda INSTANCE = new MfaSetupRequiredLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The body is skipped entirely when the low two bits of the flags equal 2 and the composer
        // allows skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1531102343, intValue, -1, "com.syrino.android.features.mfa.screens.ComposableSingletons$MFASetupRequiredScreenKt.lambda-1.<anonymous> (MFASetupRequiredScreen.kt:76)");
            }
            composer.startReplaceGroup(259102053);
            Object rememberedValue = composer.rememberedValue();
            // On first composition the slot holds the Empty marker, so the callback is created and
            // stored; afterwards the stored one is reused.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new SwitchAction(27);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.endReplaceGroup();
            MFASetupRequiredScreenKt.MFASetupRequiredScreen(false, function0, composer, 54);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
