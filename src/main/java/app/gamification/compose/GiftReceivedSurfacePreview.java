/*
 * A single shared instance that draws a Surface in the theme's surface colour. It places the
 * content lambda returned by ComposableSingletons$GiftReceivedScreenKt's lambda_2 getter inside
 * that Surface. It skips to the group end when the changed value's low two bits are 2 and the
 * composer is skipping, and it brackets its work with trace calls only while tracing is on.
 */
package app.gamification.compose;

import androidx.compose.material.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.features.gamification.screens.ComposableSingletons$GiftReceivedScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GiftReceivedSurfacePreview implements Function2 {
    public static final GiftReceivedSurfacePreview INSTANCE = new GiftReceivedSurfacePreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-748798492, changed, -1, "com.syrino.android.features.gamification.screens.ComposableSingletons$GiftReceivedScreenKt.lambda-3.<anonymous> (GiftReceivedScreen.kt:158)");
            }
            // Every Surface argument other than the colour, the content and the composer is passed
            // as null, 0 or 0.0f.
            SurfaceKt.Surface_F_jzlyU(null, null, MNTheme.INSTANCE.getColors(composer, 6).getSurface_0d7_KjU(), 0L, null, 0.0f, ComposableSingletons$GiftReceivedScreenKt.INSTANCE.getLambda_2$app_folxHealthRelease(), composer, 1572864, 59);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
