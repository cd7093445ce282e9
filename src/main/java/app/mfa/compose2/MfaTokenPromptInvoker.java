/*
 * Holds the arguments of one MFA token prompt screen call and, when invoked with a Composer, calls
 * the screen again with those same values. The stored changed flags are ORed with 1 and passed
 * through updateChangedFlags. The Integer argument is unboxed and ignored, so it must not be null.
 */
package app.mfa.compose2;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.mfa.screens.MFATokenPromptScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MfaTokenPromptInvoker implements Function2 {
    public final ScrollState scrollState;
    public final TextFieldState textFieldState;
    public final boolean flag;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function0 tertiaryAction;
    /**
     * Flags recorded from the original call, reused unchanged on each invoke.
     */
    public final int changed;

    public MfaTokenPromptInvoker(ScrollState scrollState, TextFieldState textFieldState, boolean z, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.scrollState = scrollState;
        this.textFieldState = textFieldState;
        this.flag = z;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.tertiaryAction = function03;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The three Function0 parameters share a type, so their order here must match the screen
        // function's. Swapping them would compile but bind the wrong action.
        MFATokenPromptScreenKt.MFATokenPromptScreen(this.scrollState, this.textFieldState, this.flag, this.primaryAction, this.secondaryAction, this.tertiaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
