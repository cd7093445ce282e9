/*
 * Packs two no-argument callbacks of SettingsPrivateResponsesFragment into one class chosen by
 * kind. Kind 0 reads the custom_field_id argument, and any other kind saves through the view
 * model.
 */
package app.settings.plan;

import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument lambdas of SettingsPrivateResponsesFragment, selected by kind.
 */
public final class PrivateResponsesCallback implements Function0 {
    public final int kind;
    public final SettingsPrivateResponsesFragment fragment;

    public PrivateResponsesCallback(SettingsPrivateResponsesFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        SettingsPrivateResponsesFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                {
                    SettingsPrivateResponsesFragment.Companion companion = SettingsPrivateResponsesFragment.Companion;
                    // Null is passed as the fallback for when the argument is absent, and the
                    // result is cast to Long, so the caller may get null back.
                    return (Long) fragment.getArgumentSafe("custom_field_id", null);
                }
            default:
                // Unit is returned after onSave because this branch exists only for its side
                // effect.
                fragment.getViewModel().onSave();
                return Unit.INSTANCE;
        }
    }
}
