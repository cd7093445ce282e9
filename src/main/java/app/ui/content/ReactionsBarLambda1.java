/*
 * Builds a fixed sample reactions bar and renders it. The bar has four emoji reactions with counts
 * 2, 5, 1 and 7, the last carrying a map of five variants, and an empty current-user list. Its
 * click handlers are stored in the composer so they keep their identity across recompositions. The
 * class holds no state, so the static INSTANCE serves every use.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.data.EmojiReactionData;
import com.syrino.android.features.reactions.models.ReactionsBarModel;

import java.util.List;

import app.mfa.compose2.DispatchingCallback;
import util.MapFactory;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReactionsBarLambda1 implements Function2 {
    public static final ReactionsBarLambda1 INSTANCE = new ReactionsBarLambda1();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows skipping. Any other combination composes the bar.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1391883287, changed, -1, "com.syrino.android.features.reactions.components.ComposableSingletons$ReactionsBarComponentKt.lambda-1.<anonymous> (ReactionsBarComponent.kt:215)");
            }
            // The variant counts 1+2+1+2+1 add up to 7, which is the count given to the fourth
            // reaction.
            List list = CollectionsKt.listOf(new EmojiReactionData[]{new EmojiReactionData("\uD83D\uDE03", java.util.Collections.emptyMap(), 2), new EmojiReactionData("\uD83D\uDE21", java.util.Collections.emptyMap(), 5), new EmojiReactionData("\uD83D\uDE31", java.util.Collections.emptyMap(), 1), new EmojiReactionData("\uD83D\uDC4D", MapFactory.mapOf(new Pair[]{TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFB", 1), TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFC", 2), TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFD", 1), TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFE", 2), TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFF", 1)}), 7)});
            // Empty list passed as the model's fourth argument. The second sample fills this slot
            // with one current-user reaction.
            List list1 = CollectionsKt.emptyList();
            composer.startReplaceGroup(-836221042);
            Object rememberedClick = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The composer returns its Empty marker only when nothing is stored yet. The handler
            // is then built once and saved, and later passes reuse the saved object.
            if (rememberedClick == companion.getEmpty()) {
                rememberedClick = new ActionDispatchFunction(0);
                composer.updateRememberedValue(rememberedClick);
            }
            Function1 onReactionClicked = (Function1) rememberedClick;
            composer.startReplaceGroup(-836219634);
            Object rememberedLongClick = composer.rememberedValue();
            if (rememberedLongClick == companion.getEmpty()) {
                rememberedLongClick = new ActionDispatchFunction(1);
                composer.updateRememberedValue(rememberedLongClick);
            }
            Function1 onReactionLongClicked = (Function1) rememberedLongClick;
            composer.startReplaceGroup(-836218258);
            Object rememberedAddClick = composer.rememberedValue();
            if (rememberedAddClick == companion.getEmpty()) {
                rememberedAddClick = new DispatchingCallback(27);
                composer.updateRememberedValue(rememberedAddClick);
            }
            composer.endReplaceGroup();
            // Null, together with default mask 2 (bit 1), leaves the component's second parameter
            // at its default. The two false flags differ from the third sample, which sets the
            // first flag to true.
            ReactionsBarComponentKt.ReactionsBarComponent(new ReactionsBarModel(list, onReactionClicked, onReactionLongClicked, list1, ((Function0) rememberedAddClick), false, false), null, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
