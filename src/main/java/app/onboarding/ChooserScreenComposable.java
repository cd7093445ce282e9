/*
 * Replays a ChooserButton call from stored fields, taking only the Composer from the caller. It
 * builds the changed mask from the stored one rather than from the second argument.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-invokes ChooserButton with the exact arguments captured from the previous
 * composition.
 */
public final class ChooserScreenComposable implements Function2 {
    public final Function0 onClick;
    /**
     * The changed mask from the original call. invoke sets its lowest bit before passing it on, so
     * for example 6 becomes 7 and 7 stays 7.
     */
    public final int changedFlags;
    /**
     * Passed unchanged as the last argument of ChooserButton.
     */
    public final int defaultFlags;
    public final MNString subtitle;
    public final Modifier modifier;
    public final int titleFlags;
    public final MNString title;

    public ChooserScreenComposable(MNString title,
                                   int titleFlags,
                                   MNString subtitle,
                                   Modifier modifier,
                                   Function0 onClick,
                                   int changedFlags,
                                   int defaultFlags) {
        this.title = title;
        this.titleFlags = titleFlags;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer) arg2).intValue();
        // The second argument is read only by the unboxing above and its value is dropped, so
        // anything but an Integer throws ClassCastException before ChooserButton is called.
        ChooserScreenKt.ChooserButton(this.title, this.titleFlags, this.subtitle, this.modifier, this.onClick, (Composer) arg1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
