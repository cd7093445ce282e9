/*
 * A single shared instance that renders SendGiftScreen with sample data. It builds two persons
 * from user data, each with a membership badge, a short bio and a points balance of 100. It then
 * builds five gift definitions and wraps everything in a SendGiftModel. A send callback is created
 * once through rememberedValue and updateRememberedValue, so recompositions reuse the same object.
 * Nothing is built when the low two bits of the changed value are 2 and the composer is skipping.
 */
package app.gamification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.data.json.UserData;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.gamification.data.GiftDefinitionData;
import com.syrino.android.features.gamification.models.SendGiftModel;
import com.syrino.android.features.gamification.screens.SendGiftScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class SendGiftScreenPreview implements Function2 {
    public static final SendGiftScreenPreview INSTANCE = new SendGiftScreenPreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-266855146, changed, -1, "com.syrino.android.features.gamification.screens.ComposableSingletons$SendGiftScreenKt.lambda-2.<anonymous> (SendGiftScreen.kt:401)");
            }
            Person.Companion companion = Person.Companion;
            UserData userData = new UserData();
            userData.id = 1L;
            userData.firstName = "John";
            userData.lastName = "Doe";
            userData.avatarUrl = "https://www.example.com/avatar.jpg";
            userData.membership.badge = "Printmaking";
            userData.miniBio = "All about printmaking: etching, woodcut, silkscreening, linocuts, you name it!";
            Person person = companion.create(userData);
            // The balance is set on the gamification summary of the already created person, not
            // through the user data.
            person.getGamificationSummary().pointsBalance = 100;
            UserData otherUserData = new UserData();
            otherUserData.id = 1L;
            otherUserData.firstName = "John";
            otherUserData.lastName = "Doe";
            otherUserData.avatarUrl = "https://www.example.com/avatar.jpg";
            otherUserData.membership.badge = "Printmaking";
            otherUserData.miniBio = "All about printmaking: etching, woodcut, silkscreening, linocuts, you name it!";
            Unit unit = Unit.INSTANCE;
            Person otherPerson = companion.create(otherUserData);
            otherPerson.getGamificationSummary().pointsBalance = 100;
            // Ids run from 1 to 5 in array order, and listOf keeps that order in the list handed
            // to the model.
            GiftDefinitionData[] giftDefinitions = new GiftDefinitionData[5];
            GiftDefinitionData firstGift = new GiftDefinitionData();
            firstGift.id = 1L;
            firstGift.name = "High Five";
            // The first gift costs 105 points, more than the 100-point balance of either person;
            // the other four cost 5, so the preview has one gift above the balance and four below
            // it.
            firstGift.costInPoints = 105;
            giftDefinitions[0] = firstGift;
            GiftDefinitionData secondGift = new GiftDefinitionData();
            secondGift.id = 2L;
            secondGift.name = "High Five";
            secondGift.costInPoints = 5;
            giftDefinitions[1] = secondGift;
            GiftDefinitionData thirdGift = new GiftDefinitionData();
            thirdGift.id = 3L;
            thirdGift.name = "High Five";
            thirdGift.costInPoints = 5;
            giftDefinitions[2] = thirdGift;
            GiftDefinitionData fourthGift = new GiftDefinitionData();
            fourthGift.id = 4L;
            fourthGift.name = "High Five";
            fourthGift.costInPoints = 5;
            giftDefinitions[3] = fourthGift;
            GiftDefinitionData fifthGift = new GiftDefinitionData();
            fifthGift.id = 5L;
            fifthGift.name = "High Five";
            fifthGift.costInPoints = 5;
            giftDefinitions[4] = fifthGift;
            List<GiftDefinitionData> giftList = CollectionsKt__CollectionsKt.listOf(giftDefinitions);
            SendGiftModel sendGiftModel = new SendGiftModel(person, otherPerson, giftList, null, 8, null);
            // The fixed-key replace group surrounds the remember step, tying the stored callback
            // to this place in the composition; start and end must stay paired.
            composer.startReplaceGroup(2021095586);
            Object remembered = composer.rememberedValue();
            // On first composition the slot holds the composer's empty marker, so a new listener
            // is created and stored; later passes find it and reuse it.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new RsvpButtonClickListener();
                composer.updateRememberedValue(remembered);
            }
            Function4 onSend = (Function4) remembered;
            composer.endReplaceGroup();
            // The remembered object is cast to a four-argument function and passed as the send
            // callback.
            SendGiftScreenKt.SendGiftScreen(sendGiftModel, onSend, composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
