/*
 * Renders the table of contents screen filled with sample data as a Compose preview body, shared
 * through INSTANCE. It asks TableOfContentsScreenKt for a sample progress model and a sample item
 * list built with true, and puts 2L into a one-element set. It then remembers four callbacks in
 * the composer's slots and passes all of these in one TableOfContentsScreenModel to
 * TableOfContentsScreen. The skip check and the tracing around the body match the other preview
 * bodies.
 */
package app.course.tableofcontents;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.course.compose.models.CourseProgressModel;
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;

import java.util.List;
import java.util.Set;

import app.compose.bridge.TestTagSemanticsLambda;
import app.feed.callbacks.IntArgAction;

import fetch.FetchResultRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TableOfContentsPreviewWithItems implements Function2 {
    public static final TableOfContentsPreviewWithItems INSTANCE = new TableOfContentsPreviewWithItems();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // If the low two bits of the mask equal 2 and the composer allows skipping, the body is
        // skipped and the earlier output is kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(845590017, changed, -1, "com.syrino.android.features.course.compose.screens.ComposableSingletons$TableOfContentsScreenKt.lambda-7.<anonymous> (TableOfContentsScreen.kt:697)");
        }
        // The sample data is rebuilt on every run of the body; only the callbacks further down are
        // kept across recompositions.
        CourseProgressModel sampleCourseProgressModel = TableOfContentsScreenKt.sampleCourseProgressModel();
        // Passing true is the only input that differs from the progress preview, which calls
        // sampleItems with false and otherwise builds the same data.
        List items = TableOfContentsScreenKt.sampleItems(true);
        // FetchResultRunnable.setOf wraps the single Long 2L, and that set becomes the model's
        // fourth argument.
        Set ids = FetchResultRunnable.setOf(2L);
        composer.startReplaceGroup(-1565753093);
        Object rememberedValue = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        // A new callback is created only while the slot still holds the Empty marker; after that,
        // the stored instance is reused.
        if (rememberedValue == companion.getEmpty()) {
            rememberedValue = new IntArgAction(9);
            composer.updateRememberedValue(rememberedValue);
        }
        Function0 function0 = (Function0) rememberedValue;
        composer.startReplaceGroup(-1565756933);
        Object rememberedValue2 = composer.rememberedValue();
        if (rememberedValue2 == companion.getEmpty()) {
            rememberedValue2 = new TestTagSemanticsLambda(20);
            composer.updateRememberedValue(rememberedValue2);
        }
        Function1 function1 = (Function1) rememberedValue2;
        composer.startReplaceGroup(-1565755589);
        Object rememberedValue3 = composer.rememberedValue();
        if (rememberedValue3 == companion.getEmpty()) {
            rememberedValue3 = new TestTagSemanticsLambda(21);
            composer.updateRememberedValue(rememberedValue3);
        }
        Function1 secondFunction1 = (Function1) rememberedValue3;
        composer.startReplaceGroup(-1565754117);
        Object rememberedValue4 = composer.rememberedValue();
        if (rememberedValue4 == companion.getEmpty()) {
            rememberedValue4 = new IntArgAction(10);
            composer.updateRememberedValue(rememberedValue4);
        }
        composer.endReplaceGroup();
        // The model receives the sample progress, null, the sample items, the id set and false.
        // The trailing 0 and 2 are the change mask and the defaults mask, so the screen's second
        // parameter takes its default.
        TableOfContentsScreenKt.TableOfContentsScreen(new TableOfContentsScreenModel(sampleCourseProgressModel, null, items, ids, false, function0, function1, secondFunction1, (Function0) rememberedValue4), null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
