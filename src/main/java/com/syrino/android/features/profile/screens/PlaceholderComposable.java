/*
 * Draws a custom field's placeholder as decoration text inside a long-text input. The placeholder
 * string is converted to an MNString and shown in the theme's secondary text color with the
 * body-input typography. It uses the same Compose skip check as the other composables, so an
 * unchanged call with skipping allowed keeps its previous output.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.ui.compose.components.text.TextComponentKt;
import com.syrino.android.ui.compose.components.text.TextModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaceholderComposable implements Function2 {
    public final CustomField customField;

    public PlaceholderComposable(CustomField customField) {
        this.customField = customField;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int num = ((Number) changedArg).intValue();
        // It skips only when the two low flag bits are exactly 2 and the composer allows it. Any
        // other value, such as 0 or 1, draws the text.
        if ((num & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1561456262, num, -1, "com.syrino.android.features.profile.screens.LongTextCustomFieldScreen.<anonymous>.<no name provided>.Decoration.<anonymous>.<anonymous> (LongTextCustomFieldScreen.kt:110)");
            }
            // The test tag lets UI tests find this text by its fixed name, so renaming the string
            // breaks any test that looks it up.
            TextComponentKt.TextComponent(new TextModel(StringKt.toMNString(this.customField.getPlaceholder()), null, app.compose.theme.UtilityFunctions.secondaryTextColor(MNTheme.INSTANCE, composer, 6), false, false, false, 0, false, false, false, 0, 2042, null), MNTheme.INSTANCE.getTypography(composer, 6).getBodyInput(), TestTagKt.testTag(Modifier.Companion, "Text Field Placeholder"), null, null, null, composer, 384, 56);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
