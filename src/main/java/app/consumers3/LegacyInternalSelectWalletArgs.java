/*
 * Reads one argument from a wallet-selection fragment each time it is invoked, acting as a
 * no-argument Kotlin function. The variant fixed at construction picks which argument key is read,
 * so one class can back several lazily resolved values. Nothing is cached here, so every call
 * reads the argument again.
 */
package app.consumers3;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.fragments.MBFragment;

import kotlin.jvm.functions.Function0;

public final class LegacyInternalSelectWalletArgs implements Function0 {

    // 0: plan data, 1: bundle data, otherwise: dismiss handler
    public final int variant;

    public final LegacyInternalSelectWalletFragment fragment;

    /**
     * The variant is stored unchecked: any int is accepted, and values other than 0 or 1 all
     * select the dismiss-handler branch.
     */
    public LegacyInternalSelectWalletArgs(LegacyInternalSelectWalletFragment legacyInternalSelectWalletFragment, int i) {
        this.variant = i;
        this.fragment = legacyInternalSelectWalletFragment;
    }

    @Override
    public final Object invoke() {
        MBFragment legacyInternalSelectWalletFragment = this.fragment;
        switch (this.variant) {
            case 0:
                LegacyInternalSelectWalletFragment.Companion companion = LegacyInternalSelectWalletFragment.Companion;
                // The default is built before getArgumentSafe runs, so a new PlanData is created
                // on every call, even when the argument is present.
                return legacyInternalSelectWalletFragment.getArgumentSafe("plan_data", new PlanData());
            case 1:
                LegacyInternalSelectWalletFragment.Companion companion2 = LegacyInternalSelectWalletFragment.Companion;
                return legacyInternalSelectWalletFragment.getArgumentSafe("bundle_data", new BundleData());
            default:
                LegacyInternalSelectWalletFragment.Companion companion3 = LegacyInternalSelectWalletFragment.Companion;
                // Variants such as 2 or -1 land here. RxUtil's empty consumer is passed as the
                // default, and the result is cast to MNConsumer.
                return (MNConsumer) legacyInternalSelectWalletFragment.getArgumentSafe("on_dismiss_handler", RxUtil.getEmptyConsumer());
        }
    }
}
