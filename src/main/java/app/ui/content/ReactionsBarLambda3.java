/*
 * Renders a reactions bar whose reaction list and current-user list are both empty and whose first
 * boolean flag is true. The click, long-click and add-reaction handlers are saved in the composer
 * on first composition and reused afterwards, so the model built on each pass carries the same
 * handler objects.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.models.ReactionsBarModel;

import java.util.List;

import app.mfa.compose2.DispatchingCallback;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReactionsBarLambda3 implements Function2 {
    public static final ReactionsBarLambda3 INSTANCE = new ReactionsBarLambda3();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        // Skips only when the low two bits of changed equal 2 and the composer can skip. Every
        // other case composes.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1380443478, changed, -1, "com.syrino.android.features.reactions.components.ComposableSingletons$ReactionsBarComponentKt.lambda-3.<anonymous> (ReactionsBarComponent.kt:304)");
            }
            // Both lists are empty, so the model holds no reactions and no current-user reactions.
            List list = CollectionsKt.emptyList();
            List list1 = CollectionsKt.emptyList();
            composer.startReplaceGroup(-2116021904);
            Object rememberedClick = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The Empty marker means nothing is stored yet. The handler is built once and saved
            // for later passes.
            if (rememberedClick == companion.getEmpty()) {
                // Selectors 4 and 5 here, where the other samples use 0 to 3.
                rememberedClick = new ActionDispatchFunction(4);
                composer.updateRememberedValue(rememberedClick);
            }
            Function1 onReactionClicked = (Function1) rememberedClick;
            composer.startReplaceGroup(-2116020496);
            Object rememberedLongClick = composer.rememberedValue();
            if (rememberedLongClick == companion.getEmpty()) {
                rememberedLongClick = new ActionDispatchFunction(5);
                composer.updateRememberedValue(rememberedLongClick);
            }
            Function1 onReactionLongClicked = (Function1) rememberedLongClick;
            composer.startReplaceGroup(-2116019120);
            Object rememberedAddClick = composer.rememberedValue();
            if (rememberedAddClick == companion.getEmpty()) {
                rememberedAddClick = new DispatchingCallback(29);
                composer.updateRememberedValue(rememberedAddClick);
            }
            composer.endReplaceGroup();
            // Unlike the other two samples, the first boolean flag is true. Null with mask 2 keeps
            // the second parameter's default.
            ReactionsBarComponentKt.ReactionsBarComponent(new ReactionsBarModel(list, onReactionClicked, onReactionLongClicked, list1, ((Function0) rememberedAddClick), true, false), null, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
