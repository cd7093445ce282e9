/*
 * Replays a SplashScreen call from the stored logo and progress flags and completion callback,
 * taking only the Composer from the caller. The stored changed mask gets its lowest bit set before
 * it goes through updateChangedFlags, and the default mask is passed unchanged.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.onboarding.external.screens.compose.SplashScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SplashScreenComposable implements Function2 {
    public final Function0 onComplete;
    public final int changedFlags;
    public final int defaultFlags;
    public final boolean showLogo;
    public final boolean showProgress;

    public SplashScreenComposable(boolean showLogo,
                                  boolean showProgress,
                                  Function0 onComplete,
                                  int changedFlags,
                                  int defaultFlags) {
        this.showLogo = showLogo;
        this.showProgress = showProgress;
        this.onComplete = onComplete;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer) arg2).intValue();
        // For example, a stored changedFlags of 4 becomes 5 before updateChangedFlags sees it.
        SplashScreenKt.SplashScreen(this.showLogo, this.showProgress, this.onComplete,
                (Composer) arg1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
