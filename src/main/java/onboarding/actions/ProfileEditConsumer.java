/*
 * Reacts to a text change on a profile form field: it receives the field's EditModel and its new
 * text and asks the fragment model to recompute whether saving is enabled. The index picks a
 * switch branch, but every branch does the same work, so which field fired does not change the
 * result. The arguments are only cast, never read, yet a caller passing other types gets a
 * ClassCastException.
 */
package onboarding.actions;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.component.edit.EditModel;
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel;

import java.io.Serializable;

/**
 * Refreshes the save state of the profile form whenever one of its fields changes.
 */
public final class ProfileEditConsumer implements MNBiConsumer, Serializable
{
    // Selects which profile field this consumer was created for.
    public final int index;
    public final ExternalAccountManagementFragmentModel model;

    public ProfileEditConsumer(ExternalAccountManagementFragmentModel externalAccountManagementFragmentModel, int i)
    {
        this.index = i;
        this.model = externalAccountManagementFragmentModel;
    }

    @Override
    public final void accept(Object obj, Object obj2)
    {
        int i = this.index;
        ExternalAccountManagementFragmentModel this_ = this.model;
        // Index 0, index 1 and any other value all end in updateSaveEnabled; the casts run even
        // though their results go unused.
        switch(i)
        {
            case 0:
                EditModel editModel = (EditModel) obj;
                String text = (String) obj2;
                this_.updateSaveEnabled();
                return;

            case 1:
                EditModel editModel2 = (EditModel) obj;
                String text2 = (String) obj2;
                this_.updateSaveEnabled();
                return;

            default:
                EditModel editModel3 = (EditModel) obj;
                String text3 = (String) obj2;
                this_.updateSaveEnabled();
                return;
        }
    }
}
