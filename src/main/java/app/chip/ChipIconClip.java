/*
 * Clips a given Modifier to a circle as a composable Function3. invoke takes the modifier, the
 * composer and the changed-bits int, and chains a clip with the shared circle shape inside one
 * replace group. It returns the new modifier. The input modifier is extended rather than replaced,
 * so modifiers earlier in the chain still apply.
 */
package app.chip;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;

import kotlin.jvm.functions.Function3;

public final class ChipIconClip implements Function3 {
    public static final ChipIconClip INSTANCE = new ChipIconClip();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Modifier $this$conditional = (Modifier) p1;
        Composer $composer = (Composer) p2;
        int realChanged = ((Number) p3).intValue();
        $composer.startReplaceGroup(-1536973120);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1536973120, realChanged, -1, "com.syrino.android.ui.compose.components.chip.Icon.<anonymous> (ChipComponent.kt:168)");
        }
        Modifier modifierClip = ClipKt.clip($this$conditional, RoundedCornerShapeKt.getCircleShape());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return modifierClip;
    }
}
