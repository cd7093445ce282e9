/*
 * Runs an action on the person shown in a profile preview dialog and then closes the dialog. Both
 * constructors take the same two values in opposite order, and the order chosen sets kind: dialog
 * first gives the gift flow, and person first gives a chat.
 */
package profile.preview.ui;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PersonPopupDismissal implements Function0 {
    // 0 opens the gift flow, anything else opens a chat with the person.
    public final int kind;
    public final Person person;
    public final ProfilePreviewDialog dialog;

    public PersonPopupDismissal(ProfilePreviewDialog profilePreviewDialog, Person person) {
        this.kind = 0;
        this.person = person;
        this.dialog = profilePreviewDialog;
    }

    public PersonPopupDismissal(Person person, ProfilePreviewDialog profilePreviewDialog) {
        this.kind = 1;
        this.person = person;
        this.dialog = profilePreviewDialog;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Person person = this.person;
        ProfilePreviewDialog profilePreviewDialog = this.dialog;
        switch (kind) {
            case 0:
                // On both paths, navigation starts before dismiss() is called, so the dialog is
                // still open while the navigation call runs.
                profilePreviewDialog.navigateToSendGift(person);
                profilePreviewDialog.dismiss();
                return Unit.INSTANCE;
            default:
                PairConversationDetailFragment.Companion.launchForMember(person);
                profilePreviewDialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
