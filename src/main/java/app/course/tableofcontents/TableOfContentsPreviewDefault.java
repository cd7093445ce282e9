/*
 * Renders the table of contents screen with fixed sample data as a Compose preview body, shared
 * through INSTANCE. When Compose reports nothing changed, it returns early. Otherwise it wraps the
 * work in optional tracing and creates four callbacks once through the composer's remembered
 * slots. It then builds a TableOfContentsScreenModel with no progress, an empty list, an empty set
 * and a true flag, and passes it to TableOfContentsScreen.
 */
package app.course.tableofcontents;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;

import app.compose.bridge.TestTagSemanticsLambda;
import app.feed.callbacks.IntArgAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TableOfContentsPreviewDefault implements Function2 {
    public static final TableOfContentsPreviewDefault INSTANCE = new TableOfContentsPreviewDefault();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // This is Compose's skip rule: when the low two bits of the mask equal 2 and the composer
        // allows skipping, the earlier output is kept and nothing below runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-891425101, changed, -1, "com.syrino.android.features.course.compose.screens.ComposableSingletons$TableOfContentsScreenKt.lambda-4.<anonymous> (TableOfContentsScreen.kt:647)");
        }
        composer.startReplaceGroup(-1793493320);
        // Each callback is read from the composer's slot and is only created when the slot still
        // holds the Empty marker, so recomposition reuses the same instances instead of allocating
        // new ones.
        Object rememberedValue = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        if (rememberedValue == companion.getEmpty()) {
            rememberedValue = new IntArgAction(3);
            composer.updateRememberedValue(rememberedValue);
        }
        Function0 function0 = (Function0) rememberedValue;
        composer.startReplaceGroup(-1793497160);
        Object rememberedValue2 = composer.rememberedValue();
        if (rememberedValue2 == companion.getEmpty()) {
            rememberedValue2 = new TestTagSemanticsLambda(14);
            composer.updateRememberedValue(rememberedValue2);
        }
        Function1 function1 = (Function1) rememberedValue2;
        composer.startReplaceGroup(-1793495816);
        Object rememberedValue3 = composer.rememberedValue();
        if (rememberedValue3 == companion.getEmpty()) {
            rememberedValue3 = new TestTagSemanticsLambda(15);
            composer.updateRememberedValue(rememberedValue3);
        }
        Function1 secondFunction1 = (Function1) rememberedValue3;
        composer.startReplaceGroup(-1793494344);
        Object rememberedValue4 = composer.rememberedValue();
        if (rememberedValue4 == companion.getEmpty()) {
            rememberedValue4 = new IntArgAction(4);
            composer.updateRememberedValue(rememberedValue4);
        }
        composer.endReplaceGroup();
        // The trailing 0 is the change mask and 2 (binary 10) is the defaults mask, which tells
        // TableOfContentsScreen to use its default for the second parameter, passed here as null.
        TableOfContentsScreenKt.TableOfContentsScreen(new TableOfContentsScreenModel(null, null, kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.SetsKt.emptySet(), true, function0, function1, secondFunction1, (Function0) rememberedValue4), null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
