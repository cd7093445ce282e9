/*
 * Builds composed modifiers, with kind choosing between two effects and enabled steering each.
 * Kind 0 mirrors content horizontally, but only when enabled is set and the layout direction is
 * right-to-left. Any other kind adds theme padding: spacing200 at start, top and bottom, and at
 * the end either zero when enabled or spacing100 when not. Each branch pairs its trace start with
 * a trace end. Each branch also closes one more replace group than it opens itself, and the value
 * that startComposedGroup returns is used only for tracing.
 */
package app.ui.countdown;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ScaleKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.LayoutDirection;

import app.compose.theme.UtilityFunctions;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function3;

public final class DirectionalModifier implements Function3 {
    public final int kind;
    /**
     * Means "allow mirroring" for kind 0 and "drop end padding" for other kinds.
     */
    public final boolean enabled;

    public DirectionalModifier(boolean enabled, int kind) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        switch (kind) {
            case 0: {
                Modifier $this$composed = (Modifier) arg0;
                Composer composer = (Composer) arg1;
                int changed = UtilityFunctions.startComposedGroup((Number) arg2, $this$composed, "$this$composed", composer, 1689243839);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1689243839, changed, -1, "com.syrino.android.extensions.mirror.<anonymous> (Modifier.kt:167)");
                }
                boolean mirror;
                // The layout-direction read sits in its own replace group, which is ended before
                // the result is used, so the group starts and ends in this branch stay paired.
                composer.startReplaceGroup(642802303);
                // Mirror horizontally only in right-to-left layouts
                if (this.enabled && composer.consume(CompositionLocalsKt.getLocalLayoutDirection()) == LayoutDirection.Rtl) {
                    mirror = true;
                } else {
                    mirror = false;
                }
                composer.endReplaceGroup();
                if (mirror) {
                    // Scaling x by -1 and y by 1 flips content left to right about its center and
                    // leaves the vertical axis as it is.
                    $this$composed = ScaleKt.scale($this$composed, -1.0f, 1.0f);
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer.endReplaceGroup();
                return $this$composed;
            }
            default: {
                Modifier $this$conditional = (Modifier) arg0;
                Composer composer = (Composer) arg1;
                int changed = UtilityFunctions.startComposedGroup((Number) arg2, $this$conditional, "$this$conditional", composer, -669647412);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-669647412, changed, -1, "com.syrino.android.features.course.compose.components.CourseProgressComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CourseProgressComponent.kt:149)");
                }
                MNTheme theme = MNTheme.INSTANCE;
                // The theme is looked up again for each side rather than once, but every side
                // except the end uses the same spacing200 value.
                float startPadding = theme.getSpaces(composer, 6).getSpacing200_D9Ej5fM();
                composer.startReplaceGroup(-503455152);
                // For example, with enabled true the padding becomes start spacing200, top
                // spacing200, end 0 and bottom spacing200; with enabled false the end becomes
                // spacing100.
                float endPadding = this.enabled ? Dp.constructor_impl((float) 0) : theme.getSpaces(composer, 6).getSpacing100_D9Ej5fM();
                composer.endReplaceGroup();
                // Arguments follow Compose's start, top, end, bottom order.
                Modifier padded = PaddingKt.padding_qDBjuR0($this$conditional, startPadding, theme.getSpaces(composer, 6).getSpacing200_D9Ej5fM(), endPadding, theme.getSpaces(composer, 6).getSpacing200_D9Ej5fM());
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer.endReplaceGroup();
                return padded;
            }
        }
    }
}
