/*
 * Adds a circular border, one dp wide, in the theme's border color to the modifier it receives, as
 * a composable lambda. INSTANCE is a stateless singleton, so every caller shares one object.
 */
package app.compose.ui;

import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.compose.ComposeLambdaSupport;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function3;

public final class StreakDayBorder implements Function3 {
    public static final StreakDayBorder INSTANCE = new StreakDayBorder();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        // The replace group opened here must be closed by endReplaceGroup before the method
        // returns, which keeps the composer's groups balanced; the value this call returns is
        // passed on to traceEventStart.
        int changed = ComposeLambdaSupport.startReplaceGroup((Number) obj3, modifier, "$this$conditional", composer, 1223330331);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1223330331, changed, -1,
                    "com.syrino.android.features.profile.components.StreakDay.<anonymous> (StreakCalendarComponent.kt:283)");
        }
        // Thin circular border in the theme's border color
        Modifier bordered = BorderKt.border_xT4_qwU(modifier, Dp.constructor_impl(1),
                MNTheme.INSTANCE.getColors(composer, 6).getBorder_0d7_KjU(), RoundedCornerShapeKt.getCircleShape());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return bordered;
    }
}
