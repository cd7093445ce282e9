/*
 * Holds every argument of one composable call so the call can be replayed later with a Composer
 * and an Integer. The kind field picks the target: 0 calls VerticalGalteTroComponent, 1 calls
 * HorizontalGalteTroComponent, and any other value calls MNTheme. The first constructor serves
 * kinds 0 and 1. The second always sets kind 2 and stores Function2 values in the same slots.
 * invoke casts each slot back to the type its branch needs.
 */
package app.galtetro;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroComponentKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GalteTroComposableLambda implements Function2
{
    /**
     * The first constructor takes kind from its caller, and the second always sets it to 2, so
     * only that constructor reaches the MNTheme branch.
     */
    public final int kind;
    /**
     * Declared as Object or Function because a slot's type depends on kind: for kind 2, model
     * holds a Boolean and every other slot holds a Function2.
     */
    public final Object model;
    public final Function onLoad;
    public final Object modifier;
    public final Object arrangement;
    public final Object contentPadding;
    public final Function itemContent;
    public final Function2 header;
    public final Function2 footer;
    public final Function emptyContent;
    public final Object listState;
    /**
     * Change and default bit masks from the original call; invoke forwards defaultFlags unchanged
     * and changedFlags with its lowest bit set.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * For kind 0, arrangement must be an Arrangement.Vertical, and for kind 1 an
     * Arrangement.Horizontal, or the cast in invoke throws ClassCastException.
     */
    public GalteTroComposableLambda(GalteTroModel model, Function1 onLoad, Modifier modifier, Object arrangement, PaddingValues contentPadding, Function1 itemContent, Function2 header, Function2 footer, Function1 emptyContent, LazyListState listState, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.model = model;
        this.onLoad = onLoad;
        this.modifier = modifier;
        this.arrangement = arrangement;
        this.contentPadding = contentPadding;
        this.itemContent = itemContent;
        this.header = header;
        this.footer = footer;
        this.emptyContent = emptyContent;
        this.listState = listState;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Runs the stored call in the Composer given as the first argument and returns Unit, since the
     * composables produce no value.
     */
    @Override
    public final Object invoke(Object o, Object o1)
    {
        Object listState = this.listState;
        Object contentPadding = this.contentPadding;
        Object arrangement = this.arrangement;
        Object modifier = this.modifier;
        Function emptyContent = this.emptyContent;
        Function itemContent = this.itemContent;
        Function onLoad = this.onLoad;
        Object model = this.model;
        int changedFlags = this.changedFlags;
        switch (this.kind)
        {
            case 0:
            {
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // Sets bit 0 and passes the mask through updateChangedFlags, the adjustment
                // Compose applies when a restart lambda calls a composable again.
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                GalteTroComponentKt.VerticalGalteTroComponent((GalteTroModel) model, (Function1) onLoad,
                        (Modifier) modifier, (Arrangement.Vertical) arrangement, (PaddingValues) contentPadding,
                        (Function1) itemContent, header, footer, (Function1) emptyContent, (LazyListState) listState,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;
            }
            case 1:
            {
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                GalteTroComponentKt.HorizontalGalteTroComponent((GalteTroModel) model,
                        (Function1) onLoad, (Modifier) modifier, (Arrangement.Horizontal) arrangement,
                        (PaddingValues) contentPadding, (Function1) itemContent, header, footer,
                        (Function1) emptyContent, (LazyListState) listState, composer, changed, defaultFlags);
                return Unit.INSTANCE;
            }
            default:
            {
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                ProvidableCompositionLocal localThemeState = MNThemeKt.LocalThemeState;
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The argument order follows the second constructor's parameter order: header and
                // footer come second and third, then onLoad, itemContent, emptyContent, modifier,
                // arrangement, contentPadding and listState.
                MNThemeKt.MNTheme((Boolean) model, header, footer, (Function2) onLoad, (Function2) itemContent,
                        (Function2) emptyContent, (Function2) modifier, (Function2) arrangement,
                        (Function2) contentPadding, (Function2) listState, composer, changed, defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The parameter names reuse the field names, so each Function2 goes back out of invoke in the
     * position it came in. For example, the fourth parameter is stored in onLoad and becomes
     * MNTheme's fourth argument.
     */
    public GalteTroComposableLambda(Boolean model, Function2 header, Function2 footer, Function2 onLoad,
            Function2 itemContent, Function2 emptyContent, Function2 modifier, Function2 arrangement,
            Function2 contentPadding, Function2 listState, int changedFlags, int defaultFlags) {
        this.kind = 2;
        this.model = model;
        this.header = header;
        this.footer = footer;
        this.onLoad = onLoad;
        this.itemContent = itemContent;
        this.emptyContent = emptyContent;
        this.modifier = modifier;
        this.arrangement = arrangement;
        this.contentPadding = contentPadding;
        this.listState = listState;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
