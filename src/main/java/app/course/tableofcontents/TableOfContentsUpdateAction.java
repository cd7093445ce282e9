/*
 * Replays a call to TableOfContentsItems or TableOfContentsNestedItems with the model, item list,
 * fraction and revision it captured, so Compose can restart either composable during
 * recomposition. A kind of 0 selects the first and any other value selects the second. Both cases
 * pass the same captured arguments in the same order.
 */
package app.course.tableofcontents;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restarts one of two table of contents composables, selected by kind.
public final class TableOfContentsUpdateAction implements Function2 {
    public final int kind;
    /**
     * Change mask from the call being replayed; invoke uses this value and discards the mask it
     * receives.
     */
    public final int changedBits;
    public final float fraction;
    public final List items;
    public final TableOfContentsScreenModel model;
    public final long revision;

    public TableOfContentsUpdateAction(TableOfContentsScreenModel model, List items, float fraction, long revision, int changedBits, int kind) {
        this.kind = kind;
        this.model = model;
        this.items = items;
        this.fraction = fraction;
        this.revision = revision;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // ORing in 1 sets the force bit so the restarted call does not skip, and
                // updateChangedFlags adjusts the remaining bits before they are passed on.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                TableOfContentsScreenKt.TableOfContentsItems(this.model, this.items, this.fraction, this.revision, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                TableOfContentsScreenKt.TableOfContentsNestedItems(this.model, this.items, this.fraction, this.revision, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
