/*
 * A shared, stateless composable body that shows the MFA token prompt screen with its own
 * remembered state: a text field state, a scroll state starting at position 0, the boolean
 * argument false, and three callbacks. The first two callbacks are SwitchAction instances. The
 * third is a DispatchingCallback with variant 0, which does nothing when invoked. All of these are
 * remembered by position, so recomposition keeps the typed text, the scroll offset and the
 * callback identities.
 */
package app.mfa.compose2;

import app.actions5.SwitchAction;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.mfa.screens.MFATokenPromptScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MfaTokenPromptLambda implements Function2 {
    public static final MfaTokenPromptLambda INSTANCE = new MfaTokenPromptLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // As in the other bodies, the group is skipped when the low two bits of the flags equal 2
        // and the composer allows it.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1298277337, intValue, -1, "com.syrino.android.features.mfa.screens.ComposableSingletons$MFATokenPromptScreenKt.lambda-1.<anonymous> (MFATokenPromptScreen.kt:122)");
            }
            composer.startReplaceGroup(541803667);
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (rememberedValue == companion.getEmpty()) {
                // Created only on first composition. Keeping it in the slot is what preserves
                // entered text across recompositions.
                rememberedValue = new TextFieldState(null, 0L, 3, null);
                composer.updateRememberedValue(rememberedValue);
            }
            TextFieldState textFieldState = (TextFieldState) rememberedValue;
            composer.endReplaceGroup();
            // rememberScrollState keeps its own remembered slot, so its place in the call sequence
            // matters as much as the explicit remember blocks around it.
            ScrollState scrollStateRememberScrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
            composer.startReplaceGroup(541811332);
            Object rememberedValue2 = composer.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new SwitchAction(28);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function0 function0 = (Function0) rememberedValue2;
            composer.startReplaceGroup(541812452);
            Object rememberedValue3 = composer.rememberedValue();
            if (rememberedValue3 == companion.getEmpty()) {
                rememberedValue3 = new SwitchAction(29);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function0 function02 = (Function0) rememberedValue3;
            composer.startReplaceGroup(541813604);
            Object rememberedValue4 = composer.rememberedValue();
            if (rememberedValue4 == companion.getEmpty()) {
                // Variant 0 returns Unit without any action, so the prompt screen's third callback
                // is inert here.
                rememberedValue4 = new DispatchingCallback(0);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function0 function03 = (Function0) rememberedValue4;
            composer.endReplaceGroup();
            MFATokenPromptScreenKt.MFATokenPromptScreen(scrollStateRememberScrollState, textFieldState, false, function0, function02, function03, composer, 224688);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
