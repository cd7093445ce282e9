package app.gamification.compose;

import com.syrino.android.app.navigation.commands.NavigateToProfile;
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel;
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt;
import com.syrino.android.utils.NavigationUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler that opens a participant's profile from the gift transaction details screen.
 */
public final class ProfileNavigationAction implements Function0 {
    public final GiftTransactionDetailsModel model;
    // 0 opens the sender's profile, otherwise the receiver's
    public final int variant;

    public ProfileNavigationAction(GiftTransactionDetailsModel model, int variant) {
        this.variant = variant;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        GiftTransactionDetailsModel giftTransactionDetailsModel = this.model;
        switch (this.variant) {
            case 0: {
                // Reading this field only makes sure the screen class is initialized; it does not
                // change the navigation.
                // The mask 58 leaves every NavigateToProfile argument at its default except the id
                // and the third one, which is true.
                NavigationUtilsKt.sendNavigationCommand(new NavigateToProfile(giftTransactionDetailsModel.getSender().getId(), null, true, null, null, null, 58, null));
                return Unit.INSTANCE;
            }
            default: {
                NavigationUtilsKt.sendNavigationCommand(new NavigateToProfile(giftTransactionDetailsModel.getReceiver().getId(), null, true, null, null, null, 58, null));
                return Unit.INSTANCE;
            }
        }
    }
}
