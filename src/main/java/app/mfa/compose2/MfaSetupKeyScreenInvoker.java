/*
 * Captures every argument of one MFA setup-key screen call so the call can be repeated later with
 * a Composer. Invoking it calls the screen again with the same values in the same order, passing
 * the stored changed flags, ORed with 1, through updateChangedFlags. The Integer argument is
 * unboxed but otherwise ignored, so a null there throws.
 */
package app.mfa.compose2;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.mfa.data.MFASetupPayload;
import com.syrino.android.features.mfa.screens.MFASetupKeyScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MfaSetupKeyScreenInvoker implements Function2 {
    public final Function2 slotContent;
    public final ScrollState scrollState;
    public final MFASetupPayload payload;
    public final Function0 payloadAction;
    public final TextFieldState textFieldState;
    public final boolean flag;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function0 tertiaryAction;
    /**
     * Flags from the original call, reused on every invoke so the repeated call matches the first.
     */
    public final int changed;

    public MfaSetupKeyScreenInvoker(Function2 function2, ScrollState scrollState, MFASetupPayload mFASetupPayload, Function0 function0, TextFieldState textFieldState, boolean z, Function0 function02, Function0 function03, Function0 function04, int i) {
        this.slotContent = function2;
        this.scrollState = scrollState;
        this.payload = mFASetupPayload;
        this.payloadAction = function0;
        this.textFieldState = textFieldState;
        this.flag = z;
        this.primaryAction = function02;
        this.secondaryAction = function03;
        this.tertiaryAction = function04;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The argument order must match the screen function's parameter list exactly. Several
        // parameters share the Function0 type, so a swap would still compile but bind the wrong
        // action.
        MFASetupKeyScreenKt.MFASetupKeyScreen(this.slotContent, this.scrollState, this.payload, this.payloadAction, this.textFieldState, this.flag, this.primaryAction, this.secondaryAction, this.tertiaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
