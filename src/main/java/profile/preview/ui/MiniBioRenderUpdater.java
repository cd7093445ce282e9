/*
 * Re-invokes a composable that takes a single string, each time Compose calls it with a Composer.
 * kind decides whether the string goes to the mini bio renderer or to the embedded-link Avatar.
 * The captured changed bits are ORed with 1 and passed through updateChangedFlags on every path.
 */
package profile.preview.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.ui.compose.components.embeddedlinks.space.SpaceEmbeddedLinkComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MiniBioRenderUpdater implements Function2 {
    // Selects which composable this instance restarts.
    public final int kind;
    public final String text;
    public final int changed;

    public MiniBioRenderUpdater(String text, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int kind = this.kind;
        int changed = this.changed;
        String text = this.text;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Kinds 0 and 1 give the same call. Any other value, negative ones included, reaches
        // Avatar.
        switch (kind) {
            case 0:
                ProfilePreviewScreenKt.renderMiniBio(text, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                ProfilePreviewScreenKt.renderMiniBio(text, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                SpaceEmbeddedLinkComponentKt.Avatar(text, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
