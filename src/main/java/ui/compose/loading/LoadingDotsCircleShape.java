/*
 * Stateless singleton function that, given a Composer and an int, reads the theme's circle corner
 * shape inside a replace group and returns it.
 */
package ui.compose.loading;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class LoadingDotsCircleShape implements Function2 {
    public static final LoadingDotsCircleShape INSTANCE = new LoadingDotsCircleShape();

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Opens a group that endReplaceGroup closes before the return; the two calls must stay
        // paired or the composer's group structure is broken.
        composer.startReplaceGroup(2029676458);
        // The int argument is used only here, in the trace start, which runs only while
        // composition tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2029676458, intValue, -1, "com.syrino.android.ui.compose.components.loadingdots.LoadingDotsSize.<anonymous> (LoadingDotsSize.kt:41)");
        }
        RoundedCornerShape circle = MNTheme.INSTANCE.getRadii(composer, 6).getCircle();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // The shape is already an object, so, unlike the color and spacing functions, it is
        // returned without boxing.
        return circle;
    }
}
