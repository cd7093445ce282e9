/*
 * Runs the action behind a settings navigation button and leaves the button idle afterwards. Kinds
 * 0 through 4 only call markIdle on the stored model, and kinds 3 and 4 are identical. Any other
 * kind first writes a debug line through Timber and then calls markIdle.
 */
package app.settings.plan;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.settings.fragments.SettingsAccountFragment;
import com.syrino.android.features.settings.fragments.SettingsCancelFragment;
import com.syrino.android.features.settings.fragments.SettingsPlanFragment;
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment;
import com.syrino.android.features.settings.fragments.SettingsRootFragment;
import com.syrino.android.ui.components.NavigationButtonModel;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Settings navigation button actions; each kind returns its button to the idle state.
 */
public final class SettingsNavigationAction implements MNAction, Serializable {
    public final int kind;
    public final NavigationButtonModel model;

    /**
     * The NavigationButtonModel is used below as a BaseComponentModel. Because the action is
     * Serializable, the model must also serialize for the action to be written out.
     */
    public SettingsNavigationAction(NavigationButtonModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void runThrows() {
        BaseComponentModel model = this.model;
        switch (kind) {
            case 0:
                {
                    int stable = SettingsAccountFragment.$stable;
                    model.markIdle();
                    return;
                }
            case 1:
                {
                    SettingsCancelFragment.Companion companion = SettingsCancelFragment.Companion;
                    model.markIdle();
                    return;
                }
            case 2:
                {
                    SettingsPlanFragment.Companion companion = SettingsPlanFragment.Companion;
                    model.markIdle();
                    return;
                }
            case 3:
                {
                    SettingsPurchasesFragment.Companion companion = SettingsPurchasesFragment.Companion;
                    model.markIdle();
                    return;
                }
            case 4:
                {
                    SettingsPurchasesFragment.Companion companion = SettingsPurchasesFragment.Companion;
                    model.markIdle();
                    return;
                }
            default:
                {
                    int stable = SettingsRootFragment.$stable;
                    // Only this default branch logs, and it logs before markIdle, so the line is
                    // written even if markIdle then throws.
                    Timber.Forest.d("Launching Purchases...");
                    model.markIdle();
                    return;
                }
        }
    }
}
