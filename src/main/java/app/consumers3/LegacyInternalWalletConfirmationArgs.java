/*
 * Resolves one of four arguments from a wallet-confirmation fragment on demand, as a no-argument
 * Kotlin function whose branch is fixed by the variant given at construction. Each invocation
 * calls getArgumentSafe again with a newly built default, so repeated calls do not share a result.
 */
package app.consumers3;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.features.web3.models.json.Wallet;
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.fragments.MBFragment;

import kotlin.jvm.functions.Function0;

public final class LegacyInternalWalletConfirmationArgs implements Function0 {

    // 0: plan data, 1: bundle data, 2: wallet, otherwise: dismiss handler
    public final int variant;

    public final LegacyInternalWalletConfirmationFragment fragment;

    /**
     * The variant is kept as given; only 0, 1 and 2 pick specific keys, and every other value
     * falls to the dismiss branch.
     */
    public LegacyInternalWalletConfirmationArgs(LegacyInternalWalletConfirmationFragment legacyInternalWalletConfirmationFragment, int i) {
        this.variant = i;
        this.fragment = legacyInternalWalletConfirmationFragment;
    }

    @Override
    public final Object invoke() {
        MBFragment legacyInternalWalletConfirmationFragment = this.fragment;
        switch (this.variant) {
            case 0:
                LegacyInternalWalletConfirmationFragment.Companion companion = LegacyInternalWalletConfirmationFragment.Companion;
                // Each call builds a fresh PlanData as the default, whether or not the fragment
                // holds the argument.
                return legacyInternalWalletConfirmationFragment.getArgumentSafe("plan_data", new PlanData());
            case 1:
                LegacyInternalWalletConfirmationFragment.Companion companion2 = LegacyInternalWalletConfirmationFragment.Companion;
                return legacyInternalWalletConfirmationFragment.getArgumentSafe("bundle_data", new BundleData());
            case 2:
                LegacyInternalWalletConfirmationFragment.Companion companion3 = LegacyInternalWalletConfirmationFragment.Companion;
                // The Wallet default is likewise constructed anew on every call of this branch.
                return legacyInternalWalletConfirmationFragment.getArgumentSafe("wallet_data", new Wallet());
            default:
                LegacyInternalWalletConfirmationFragment.Companion companion4 = LegacyInternalWalletConfirmationFragment.Companion;
                // The dismiss key here is "on_dismiss", and the result is cast to MNConsumer.
                // RxUtil's empty consumer is the default.
                return (MNConsumer) legacyInternalWalletConfirmationFragment.getArgumentSafe("on_dismiss", RxUtil.getEmptyConsumer());
        }
    }
}
