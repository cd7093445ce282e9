/*
 * Stateless singleton function that, given a Composer and an int, reads the theme's background
 * color inside a replace group and returns it boxed as a Color.
 */
package ui.compose.loading;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class LoadingDotsBackgroundColor implements Function2 {
    public static final LoadingDotsBackgroundColor INSTANCE = new LoadingDotsBackgroundColor();

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Opens a group that endReplaceGroup closes before the return; the two calls must stay
        // paired or the composer's group structure is broken.
        composer.startReplaceGroup(1265264666);
        // Trace events are emitted only while composition tracing is active, and each start needs
        // its matching end below.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1265264666, intValue, -1, "com.syrino.android.ui.compose.components.loadingdots.LoadingDotsStyle.<anonymous> (LoadingDotsStyle.kt:24)");
        }
        long background_0d7_KjU = MNTheme.INSTANCE.getColors(composer, 6).getBackground_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // The color is held as a packed long and boxed so it can travel through the generic Object
        // result.
        return Color.box_impl(background_0d7_KjU);
    }
}
