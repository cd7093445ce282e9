/*
 * Composable lambda body that shows a MoreActivityPill with a remembered ProfileScreenProvider
 * built with 21 as its callback; the Integer argument is unused. The provider is stored inside its
 * own replace group on first composition and read back on each later recomposition, so the same
 * Function0 instance is passed every time.
 */
package app.overlay;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.indicators.components.MoreActivityIndicatorComponentKt;
import com.syrino.android.features.profile.screens.ProfileScreenProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ListIndicatorOverlayLambda4 implements Function3 {
    public static final ListIndicatorOverlayLambda4 INSTANCE = new ListIndicatorOverlayLambda4();

    public ListIndicatorOverlayLambda4() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((Integer) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Integer value, Composer composer, int changed) {
        // The body is skipped only when changed & 17 equals 16 and the composer is skipping;
        // changed 17 gives 17, so the pill is emitted again.
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-798461618, changed, -1, "com.syrino.android.features.drawer.components.overlay.ComposableSingletons$ListIndicatorOverlayKt.lambda-4.<anonymous> (ListIndicatorOverlay.kt:129)");
        }
        composer.startReplaceGroup(698094882);
        Object objRememberedValue = composer.rememberedValue();
        // An empty slot means no provider has been remembered in this group yet; after it is
        // stored, later passes take the existing branch and reuse it.
        if (objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = new ProfileScreenProvider(21);
            composer.updateRememberedValue(objRememberedValue);
        }
        composer.endReplaceGroup();
        MoreActivityIndicatorComponentKt.MoreActivityPill((Function0) objRememberedValue, null, composer, 6, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
