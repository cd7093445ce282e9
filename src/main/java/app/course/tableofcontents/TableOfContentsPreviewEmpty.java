/*
 * Renders the table of contents screen with an empty model as a Compose preview body, shared
 * through INSTANCE. It takes the same steps as the default preview body: skip when nothing
 * changed, start a trace if one is active, remember four callbacks in the composer's slots, call
 * TableOfContentsScreen once, and end the trace. Its model has no progress, an empty list, an
 * empty set and a false flag.
 */
package app.course.tableofcontents;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;

import java.util.List;

import app.compose.bridge.TestTagSemanticsLambda;
import app.feed.callbacks.IntArgAction;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TableOfContentsPreviewEmpty implements Function2 {
    public static final TableOfContentsPreviewEmpty INSTANCE = new TableOfContentsPreviewEmpty();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits of the mask are 2 and the composer may skip, the earlier output
        // stands and the body returns at once.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1374513794, changed, -1, "com.syrino.android.features.course.compose.screens.ComposableSingletons$TableOfContentsScreenKt.lambda-5.<anonymous> (TableOfContentsScreen.kt:663)");
        }
        // Unlike the callbacks below, the list is not kept in a remembered slot and is fetched
        // again on each run of the body.
        List emptyList = CollectionsKt.emptyList();
        composer.startReplaceGroup(-285927591);
        // The slot holds the Empty marker only on the first composition, so each callback is built
        // once and the same instance is returned on later recompositions.
        Object rememberedValue = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        if (rememberedValue == companion.getEmpty()) {
            rememberedValue = new IntArgAction(5);
            composer.updateRememberedValue(rememberedValue);
        }
        Function0 function0 = (Function0) rememberedValue;
        composer.startReplaceGroup(-285931431);
        Object rememberedValue2 = composer.rememberedValue();
        if (rememberedValue2 == companion.getEmpty()) {
            rememberedValue2 = new TestTagSemanticsLambda(16);
            composer.updateRememberedValue(rememberedValue2);
        }
        Function1 function1 = (Function1) rememberedValue2;
        composer.startReplaceGroup(-285930087);
        Object rememberedValue3 = composer.rememberedValue();
        if (rememberedValue3 == companion.getEmpty()) {
            rememberedValue3 = new TestTagSemanticsLambda(17);
            composer.updateRememberedValue(rememberedValue3);
        }
        Function1 secondFunction1 = (Function1) rememberedValue3;
        composer.startReplaceGroup(-285928615);
        Object rememberedValue4 = composer.rememberedValue();
        if (rememberedValue4 == companion.getEmpty()) {
            rememberedValue4 = new IntArgAction(6);
            composer.updateRememberedValue(rememberedValue4);
        }
        composer.endReplaceGroup();
        // Passing false as the fifth model argument separates this preview from the default one,
        // which passes true with the same empty data. The final 2 makes the screen use its default
        // for the null second parameter.
        TableOfContentsScreenKt.TableOfContentsScreen(new TableOfContentsScreenModel(null, null, emptyList, kotlin.collections.SetsKt.emptySet(), false, function0, function1, secondFunction1, (Function0) rememberedValue4), null, composer, 0, 2);
        // The trace is ended only when tracing is active, which pairs this call with the start
        // call above so trace events stay balanced.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
