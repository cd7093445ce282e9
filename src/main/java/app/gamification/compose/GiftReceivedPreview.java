/*
 * A single shared instance that renders GiftReceivedScreen with sample data. The data is a person
 * built from user data with id 1 and a gift definition with id 1 costing 5 points, both wrapped in
 * a GiftReceivedModel. When the low two bits of the changed value are 2 and the composer is
 * skipping, it skips to the group end instead.
 */
package app.gamification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.data.json.UserData;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.gamification.data.GiftDefinitionData;
import com.syrino.android.features.gamification.models.GiftReceivedModel;
import com.syrino.android.features.gamification.screens.GiftReceivedScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GiftReceivedPreview implements Function2 {
    public static final GiftReceivedPreview INSTANCE = new GiftReceivedPreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1572229672, changed, -1, "com.syrino.android.features.gamification.screens.ComposableSingletons$GiftReceivedScreenKt.lambda-2.<anonymous> (GiftReceivedScreen.kt:161)");
            }
            Person.Companion companion = Person.Companion;
            UserData userData = new UserData();
            userData.id = 1L;
            userData.firstName = "John";
            userData.lastName = "Doe";
            userData.avatarUrl = "https://www.example.com/avatar.jpg";
            // Person.Companion.create reads the filled user data, so every field must be set
            // before this call.
            Person person = companion.create(userData);
            GiftDefinitionData giftDefinitionData = new GiftDefinitionData();
            giftDefinitionData.id = 1L;
            giftDefinitionData.name = "Inspiring";
            giftDefinitionData.costInPoints = 5;
            // Apart from the composer, the model is the only non-null argument.
            GiftReceivedScreenKt.GiftReceivedScreen(new GiftReceivedModel(person, giftDefinitionData), null, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
