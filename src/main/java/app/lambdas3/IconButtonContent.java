/*
 * Captures every argument of one IconButtonContent composable call. When invoked with a Composer,
 * it re-issues that call with the stored values, so the composable can run again without its
 * original caller. Only the Composer argument is used: the second argument is ignored, and the
 * call's result is replaced by Unit.
 */
package app.lambdas3;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponentKt;
import com.syrino.android.ui.compose.components.spinner.SpinnerSize;
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonContent implements Function2 {
    public final long containerColor;
    public final long contentColor;
    public final boolean enabled;
    public final boolean focusable;
    public final float leadingGap;
    public final MNString label;
    public final int labelResId;
    public final MutableInteractionSource mutableInteractionSource;
    public final Function0 onClick;
    public final Modifier rootModifier;
    public final boolean selected;
    public final SpinnerSize size;
    public final float strokeWidth;
    public final SpinnerStyle spinnerStyle;
    public final float trailingGap;
    /**
     * changed and defaults are the caller's bit flags and must be passed back in the same
     * order.
     */
    public final int changed;
    public final int defaults;

    /**
     * Parameters arrive in the order IconButtonContent takes them, not in field declaration order.
     * j and j2 are the container and content colors, and f, f2 and f3 are the leading gap,
     * trailing gap and stroke width.
     */
    public IconButtonContent(long j, long j2, SpinnerStyle spinnerStyle, Function0 function0, float f, float f2, float f3, SpinnerSize spinnerSize, int i, MNString mNString, Modifier modifier, boolean z, boolean z2, MutableInteractionSource mutableInteractionSource, boolean z3, int i2, int i3) {
        this.containerColor = j;
        this.contentColor = j2;
        this.spinnerStyle = spinnerStyle;
        this.onClick = function0;
        this.leadingGap = f;
        this.trailingGap = f2;
        this.strokeWidth = f3;
        this.size = spinnerSize;
        this.labelResId = i;
        this.label = mNString;
        this.rootModifier = modifier;
        this.enabled = z;
        this.selected = z2;
        this.mutableInteractionSource = mutableInteractionSource;
        this.focusable = z3;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The stored changed flags get their lowest bit set and pass through updateChangedFlags
        // before the call, while defaults is passed unchanged.
        IconButtonComponentKt.IconButtonContent(this.containerColor, this.contentColor, this.spinnerStyle,
                this.onClick, this.leadingGap, this.trailingGap, this.strokeWidth, this.size, this.labelResId,
                this.label, this.rootModifier, this.enabled, this.selected, this.mutableInteractionSource,
                this.focusable, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                this.defaults);
        // Function2 must return an Object, so Unit stands in for the composable's void result.
        return Unit.INSTANCE;
    }
}
