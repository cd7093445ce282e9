/*
 * Replays one of three composables during recomposition; each takes a boolean, one object
 * argument, the $changed flags and the $default mask. A constructor stores those values, and
 * invoke later casts the Composer, picks the target by caseIndex and calls it again with them.
 */
package app.compose.bridge;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;
import com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for composables that take a boolean and one further argument
 * besides the {@code $changed} and {@code $default} flags; {@code caseIndex}
 * selects which one is invoked.
 */
public final class ComposableRunner implements Function2 {
    public final int caseIndex;
    /**
     * Holds a Modifier for case 0, a ColorStyle for case 1 and a TableOfContentsItemModel
     * otherwise; a mismatched type fails with ClassCastException only when invoke runs.
     */
    public final Object argument;
    public final boolean enabled;
    public final int changedBits;
    /**
     * The $default mask, passed on unchanged so parameters omitted at the first call keep their
     * defaults on replay.
     */
    public final int otherBits;

    /**
     * Sets caseIndex to 2, which matches no case label, so an instance built here always takes the
     * default StatusIcon branch.
     */
    public ComposableRunner(TableOfContentsItemModel argument, boolean enabled, int changedBits, int otherBits) {
        this.caseIndex = 2;
        this.argument = argument;
        this.enabled = enabled;
        this.changedBits = changedBits;
        this.otherBits = otherBits;
    }

    public ComposableRunner(boolean enabled, Object argument, int changedBits, int otherBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.enabled = enabled;
        this.argument = argument;
        this.changedBits = changedBits;
        this.otherBits = otherBits;
    }

    @Override
    public Object invoke(Object composer, Object unused) {
        Composer c = (Composer) composer;
        switch (caseIndex) {
            case 0:
                // Each branch ORs in bit 0, the force flag, before updateChangedFlags, so the
                // replayed call runs its body instead of skipping.
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                TextFieldComponentKt.TextFieldPreviewSetup(enabled, (Modifier) argument, c, $changed2, otherBits);
                break;
            case 1:
                int $changed1 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                TitleComponentKt.TitleWithBackArrowForPreview(enabled, (ColorStyle) argument, c, $changed1, otherBits);
                break;
            default:
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // StatusIcon takes the model before the boolean, the reverse of the other two
                // targets.
                TableOfContentsItemComponentKt.StatusIcon((TableOfContentsItemModel) argument, enabled, c, $changed, otherBits);
                break;
        }
        return Unit.INSTANCE;
    }
}
