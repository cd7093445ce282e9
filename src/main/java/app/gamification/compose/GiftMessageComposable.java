/*
 * Draws the gift message of a gift transaction details model as a single text in the primary text
 * colour and the theme's body style, padded with values from the theme's spacing scale. When the
 * low two bits of the changed value equal 2 and the composer is skipping, nothing is drawn and the
 * group is skipped to its end.
 */
package app.gamification.compose;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel;
import com.syrino.android.ui.compose.components.text.TextComponentKt;
import com.syrino.android.ui.compose.components.text.TextModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.compose.theme.UtilityFunctions;

public final class GiftMessageComposable implements Function2 {
    public final GiftTransactionDetailsModel model;

    public GiftMessageComposable(GiftTransactionDetailsModel model) {
        this.model = model;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Number number = (Number) changedArg;
        int iIntValue = number.intValue();
        // Only the two lowest bits count. With changed 6, i is 2, so drawing is skipped if the
        // composer is skipping. With changed 5, i is 1, so the text is drawn.
        int i = iIntValue & 3;
        GiftTransactionDetailsModel giftTransactionDetailsModel = this.model;
        if (i != 2 || !composer.getSkipping()) {
            // Trace calls run only while tracing is in progress and bracket the text drawing.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-561509871, iIntValue, -1, "com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreen.<anonymous>.<anonymous> (GiftTransactionDetailsScreen.kt:127)");
            }
            // The message string is wrapped as an MNString and paired with the theme's primary
            // text colour; the other TextModel arguments are left at the values written here.
            TextModel textModel = new TextModel(MNString.Companion.fromString(giftTransactionDetailsModel.getGiftMessage()), null, UtilityFunctions.primaryTextColor(MNTheme.INSTANCE, composer, 6), false, false, false, 0, false, false, false, 0, 2042, null);
            MNTextStyle body = MNTheme.INSTANCE.getTypography(composer, 6).getBody();
            Modifier.Companion companion = Modifier.Companion;
            MNTheme mNTheme = MNTheme.INSTANCE;
            float spacing150 = mNTheme.getSpaces(composer, 6).getSpacing150_D9Ej5fM();
            // Padding uses spacing200 horizontally and spacing150 vertically.
            TextComponentKt.TextComponent(textModel, body, PaddingKt.padding_VpY3zN4(companion, mNTheme.getSpaces(composer, 6).getSpacing200_D9Ej5fM(), spacing150), null, null, null, composer, 0, 56);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
