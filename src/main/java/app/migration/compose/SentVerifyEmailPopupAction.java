/*
 * Supplies the two lambdas that SentVerifyEmailPopup needs, selected by type. The return value
 * differs by code: a factory for 0 and Unit otherwise, so callers must cast to match.
 */
package app.migration.compose;

import com.syrino.android.features.migration.screens.SentVerifyEmailPopup;
import com.syrino.android.features.migration.viewmodels.SentVerifyEmailModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SentVerifyEmailPopupAction implements Function0 {
    // 0 builds the view model factory; any other value resends the verification email
    public final int type;
    public final SentVerifyEmailPopup popup;

    public SentVerifyEmailPopupAction(SentVerifyEmailPopup sentVerifyEmailPopup, int i) {
        this.type = i;
        this.popup = sentVerifyEmailPopup;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        SentVerifyEmailPopup sentVerifyEmailPopup = this.popup;
        switch (i) {
            case 0:
                // When the "sent_to" argument is absent, the given empty-string default is used in
                // its place.
                return new SentVerifyEmailModel.Factory(sentVerifyEmailPopup.getArgumentSafe("sent_to", ""));
            default:
                sentVerifyEmailPopup.getViewModel().sendVerificationEmail();
                return Unit.INSTANCE;
        }
    }
}
