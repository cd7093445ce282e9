/*
 * Reads one argument from a product list popup on each invoke: kind 0 returns the "bundle"
 * argument and any other kind the "plan" argument. Each call passes a freshly built empty data
 * object to getArgumentSafe as the fallback.
 */
package app.actions3;

import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.features.payments.screens.ProductListPopup;
import com.syrino.android.ui.fragments.MBFragment;

import kotlin.jvm.functions.Function0;

public final class ProductListArgumentSupplier implements Function0 {
    public final int kind;
    public final ProductListPopup popup;

    public ProductListArgumentSupplier(ProductListPopup productListPopup, int i) {
        this.kind = i;
        this.popup = productListPopup;
    }

    @Override
    public final Object invoke() {
        MBFragment fragment = this.popup;
        switch (this.kind) {
            case 0:
                ProductListPopup.Companion companion = ProductListPopup.Companion;
                // A new BundleData is constructed on every call, even when the argument is present
                // and the fallback goes unused.
                return fragment.getArgumentSafe("bundle", new BundleData());
            default:
                ProductListPopup.Companion companion2 = ProductListPopup.Companion;
                return fragment.getArgumentSafe("plan", new PlanData());
        }
    }
}
