/*
 * Renders a second fixed reactions bar with the same four reactions as the first sample, plus one
 * current-user reaction tied to the fourth reaction. The click, long-click and add-reaction
 * handlers are looked up in the composer and built only when nothing is stored yet. After that,
 * every recomposition passes the same handler objects into a new ReactionsBarModel.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData;
import com.syrino.android.features.reactions.data.EmojiReactionData;
import com.syrino.android.features.reactions.models.ReactionsBarModel;

import java.util.List;

import app.mfa.compose2.DispatchingCallback;
import util.ListFactory;
import util.MapFactory;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReactionsBarLambda2 implements Function2 {
    public static final ReactionsBarLambda2 INSTANCE = new ReactionsBarLambda2();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        // Composition is skipped only when the low two bits of changed are 2 and the composer
        // reports it may skip. Otherwise the bar is built and rendered.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-664176401, changed, -1, "com.syrino.android.features.reactions.components.ComposableSingletons$ReactionsBarComponentKt.lambda-2.<anonymous> (ReactionsBarComponent.kt:257)");
            }
            // Variant counts 1, 2, 1, 2 and 1 sum to 7, the total given to the fourth reaction.
            List list = CollectionsKt.listOf(new EmojiReactionData[]{new EmojiReactionData("\uD83D\uDE03", java.util.Collections.emptyMap(), 2), new EmojiReactionData("\uD83D\uDE21", java.util.Collections.emptyMap(), 5), new EmojiReactionData("\uD83D\uDE31", java.util.Collections.emptyMap(), 1), new EmojiReactionData("\uD83D\uDC4D", MapFactory.mapOf(new Pair[]{TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFB", 1), TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFC", 2), TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFD", 1), TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFE", 2), TuplesKt.to("\uD83D\uDC4D\uD83C\uDFFF", 1)}), 7)});
            // The two strings equal the fourth reaction's key and the third variant key of its
            // map, the one whose count is 1.
            List list1 = ListFactory.listOf(new CurrentUserEmojiReactionData("\uD83D\uDC4D", "\uD83D\uDC4D\uD83C\uDFFD"));
            composer.startReplaceGroup(671380495);
            Object rememberedClick = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The Empty marker shows that no handler is stored yet. The handler is created and
            // saved once, so its identity stays the same across passes.
            if (rememberedClick == companion.getEmpty()) {
                // Uses selectors 2 and 3, where the first sample uses 0 and 1 and the third uses 4
                // and 5.
                rememberedClick = new ActionDispatchFunction(2);
                composer.updateRememberedValue(rememberedClick);
            }
            Function1 onReactionClicked = (Function1) rememberedClick;
            composer.startReplaceGroup(671381903);
            Object rememberedLongClick = composer.rememberedValue();
            if (rememberedLongClick == companion.getEmpty()) {
                rememberedLongClick = new ActionDispatchFunction(3);
                composer.updateRememberedValue(rememberedLongClick);
            }
            Function1 onReactionLongClicked = (Function1) rememberedLongClick;
            composer.startReplaceGroup(671383279);
            Object rememberedAddClick = composer.rememberedValue();
            if (rememberedAddClick == companion.getEmpty()) {
                rememberedAddClick = new DispatchingCallback(28);
                composer.updateRememberedValue(rememberedAddClick);
            }
            composer.endReplaceGroup();
            // Null with default mask 2 leaves the second parameter at its default. Both boolean
            // flags are false, as in the first sample.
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
