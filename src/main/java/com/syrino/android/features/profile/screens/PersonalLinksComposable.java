/*
 * Composes a person's personal links as a FlowRow, whose items come from a remembered lambda that
 * captures the person. When the changed flags and the composer allow a skip, it keeps the previous
 * output instead of laying the row out again.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.compose.bridge.ComposeLambda;
import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.data.models.Person;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.compose.theme.UtilityFunctions;

public final class PersonalLinksComposable implements Function2 {
    public final Person person;

    public PersonalLinksComposable(Person person) {
        this.person = person;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int num = ((Number) changedArg).intValue();
        // The body runs unless the low two bits of the changed flags equal 2 and the composer
        // permits skipping. For example, num 2 with skipping on jumps to the group end, while num
        // 0 or 3 always lays out the row.
        if ((num & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(344032960, num, -1, "com.syrino.android.features.profile.screens.PersonalLinks.<anonymous> (ProfileScreen.kt:1838)");
            }
            Arrangement arrangement = Arrangement.INSTANCE;
            // Both arrangement arguments come from identical spacingArrangement calls, so the gaps
            // between items match the gaps between rows. The item lambda is remembered, so it is
            // not rebuilt on every recomposition.
            FlowLayoutKt.FlowRow(null, UtilityFunctions.spacingArrangement(MNTheme.INSTANCE, composer, 6, arrangement), UtilityFunctions.spacingArrangement(MNTheme.INSTANCE, composer, 6, arrangement), 0, 0, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-507664859, true, new ComposeLambda(this.person, 16), composer, 54), composer, 1572864, 57);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
