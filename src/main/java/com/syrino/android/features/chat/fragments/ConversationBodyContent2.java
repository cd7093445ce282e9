/*
 * Compose content lambda for the conversation body. It emits a Scaffold with a transparent color
 * argument, and the Scaffold's content is a remembered ConversationBodyContent for the same
 * fragment.
 */
package com.syrino.android.features.chat.fragments;

import androidx.compose.material.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConversationBodyContent2 implements Function2
{
    public final BaseConversationDetailFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // If the low two bits of the flags equal 2 and the composer allows skipping, the whole
        // group is skipped; otherwise the Scaffold is emitted again.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            // Trace events are emitted only while a composition trace is running, and each start
            // is paired with the end below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1584695148, intValue, -1, "com.syrino.android.features.chat.fragments.BaseConversationDetailFragment.onSetupBody.<anonymous>.<anonymous> (BaseConversationDetailFragment.kt:716)");
            }
            // rememberComposableLambda keeps one lambda under this key across recompositions
            // instead of creating a new one each pass.
            Function3 composableLambda = (Function3) ComposableLambdaKt.rememberComposableLambda(-134250286, true, new ConversationBodyContent(this.fragment), composer, 54);
            Color.Companion companion = Color.Companion;
            ScaffoldKt.Scaffold_27mzLpw(null, null, null, null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, companion.getTransparent_0d7_KjU(), 0L, composableLambda, composer, 0, 12779520, 98303);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public ConversationBodyContent2(BaseConversationDetailFragment baseConversationDetailFragment)
    {
        this.fragment = baseConversationDetailFragment;
    }
}
