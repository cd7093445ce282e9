/*
 * Responds to an editor action on one of three profile fields, chosen by index. Each call receives
 * the field's EditModel, the action code as an Integer and the KeyEvent, and returns Boolean true
 * only when it acted. Index 0 hands focus to the last-name field, index 1 hands it to the email
 * field, and any other index saves. A null action code, or a code other than the one a branch
 * checks, returns false and leaves the event unhandled.
 */
package onboarding.actions;

import android.view.KeyEvent;

import com.syrino.android.app.callbacks.MNTriResponder;
import com.syrino.android.app.component.edit.EditModel;
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel;

/**
 * Handles the keyboard action of a profile field: "next" (5) moves focus on,
 * "done" (6) on the last field saves the changes.
 */
public final class ProfileFieldKeyResponder implements MNTriResponder
{
    // Selects which profile field this responder was created for.
    public final int index;
    public final ExternalAccountManagementFragmentModel model;

    public ProfileFieldKeyResponder(ExternalAccountManagementFragmentModel model, int index)
    {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object accept(Object obj, Object obj2, Object obj3)
    {
        int i = this.index;
        ExternalAccountManagementFragmentModel externalAccountManagementFragmentModel = this.model;
        // Example: index 1 with code 5 focuses the email model and returns true, while index 1
        // with code 6 returns false.
        switch (i) {
            case 0:
                EditModel editModel = (EditModel) obj;
                Integer num = (Integer) obj2;
                KeyEvent keyEvent = (KeyEvent) obj3;
                // The action code may be null; that case falls through to false instead of failing
                // on unboxing.
                if (num != null) {
                    int value2 = num.intValue();

                    if (value2 == 5) {
                        externalAccountManagementFragmentModel.getLastName().requestFocus();
                        Boolean handled = true;
                        return handled;

                    }
                }
                return false;
            case 1: {
                EditModel editModel3 = (EditModel) obj;
                Integer num2 = (Integer) obj2;
                KeyEvent keyEvent3 = (KeyEvent) obj3;
                if (num2 != null) {
                    int value3 = num2.intValue();
                    if (value3 == 5) {
                        externalAccountManagementFragmentModel.getEmailModel().requestFocus();
                        Boolean handled = true;
                        return handled;
                    }
                }
                return false;
            }
            // Here only code 6 triggers a save, so code 5 on this field returns false.
            default:
                EditModel editModel2 = (EditModel) obj;
                Integer num3 = (Integer) obj2;
                KeyEvent keyEvent2 = (KeyEvent) obj3;

                if (num3 != null) {
                    int value4 = num3.intValue();
                    if (value4 == 6) {
                        externalAccountManagementFragmentModel.saveChanges();
                        Boolean handled = true;
                        return handled;
                    }
                }
                return false;
        }
    }
}
