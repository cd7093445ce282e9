/*
 * Supplies a Compose modifier step that fixes a drawer header's height at 151 dp. Given a
 * Modifier, a Composer and a change mask, it returns the modifier with that height appended, with
 * optional tracing and a replace group end around the work.
 */
package app.drawer2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.compose.theme.UtilityFunctions;

import kotlin.jvm.functions.Function3;

public final class DrawerHeaderHeightModifier implements Function3 {
    /**
     * The object keeps no state, so this one shared instance serves every call.
     */
    public static final DrawerHeaderHeightModifier INSTANCE = new DrawerHeaderHeightModifier();

    public DrawerHeaderHeightModifier() {
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        Modifier modifier = (Modifier) arg1;
        Composer composer = (Composer) arg2;
        int changed = UtilityFunctions.startReplaceGroupChecked((Number) arg3, modifier, "$this$conditional", composer, 1233175279);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1233175279, changed, -1, "com.syrino.android.features.drawer.pages.Header.<anonymous> (ComposableNavigationDrawer.kt:341)");
        }
        // Dp.constructor_impl(151f) builds the 151 dp value, and height appends it after whatever
        // the incoming modifier already holds.
        Modifier heightModifier = SizeKt.height_3ABfNKs(modifier, Dp.constructor_impl((float) 151));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Runs after the trace has ended, on every call, so the replace group is closed before the
        // new modifier is returned.
        composer.endReplaceGroup();
        return heightModifier;
    }
}
