/*
 * Wraps a profile custom field as a no-argument callback. When invoked, it asks the loaded person
 * state to open the editor at that field by passing a ProfileEditScrollTarget.CustomField built
 * from the field's id, and it always returns Unit.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.PersonState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomFieldEditAction implements Function0 {
    public final int type;
    public final PersonState.Success state;
    public final CustomField field;

    /**
     * Only the state and field are captured here; onEditClick is read from the state each time
     * invoke runs.
     */
    public CustomFieldEditAction(PersonState.Success success, CustomField customField, int type) {
        this.type = type;
        this.state = success;
        this.field = customField;
    }

    @Override
    public final Object invoke() {
        // Every type value reaches the same onEditClick call with the same target, including
        // values other than 0 and 1.
        switch (this.type) {
            case 0:
                // The id is boxed as a Long; no scroll state goes with it, so the second constructor
                // parameter is null.
                this.state.getOnEditClick().invoke(new ProfileEditScrollTarget.CustomField(Long.valueOf(this.field.getId()), null));
                return Unit.INSTANCE;
            case 1:
                this.state.getOnEditClick().invoke(new ProfileEditScrollTarget.CustomField(Long.valueOf(this.field.getId()), null));
                return Unit.INSTANCE;
            default:
                this.state.getOnEditClick().invoke(new ProfileEditScrollTarget.CustomField(Long.valueOf(this.field.getId()), null));
                return Unit.INSTANCE;
        }
    }
}
