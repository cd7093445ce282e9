/*
 * Adapts a one-argument UI callback into an MNAction that passes a fixed Boolean when run: type 0
 * passes false and every other type passes true. Because it is Serializable, it can be used
 * wherever a serializable action is needed.
 */
package com.syrino.android.features.profile.screens;

import app.bindings.UiLambda;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

public final class ProfileEditBooleanAction implements MNAction, Serializable {
    public final int type;
    public final UiLambda callback;

    public ProfileEditBooleanAction(UiLambda uiLambda, int type) {
        this.type = type;
        this.callback = uiLambda;
    }

    @Override
    public final void runThrows() {
        switch (this.type) {
            case 0:
                ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
                this.callback.invoke(Boolean.FALSE);
                return;
            // Any type other than 0, such as 1 or 5, takes this branch and passes true.
            default:
                ProfileEditFragment.Companion companion2 = ProfileEditFragment.Companion;
                this.callback.invoke(Boolean.TRUE);
                return;
        }
    }
}
