/*
 * Routes clicks on a bundle card's views to one of two signals on the component's model, chosen by
 * the selector given at construction.
 */
package app.callbacks.dispatch3;

import android.view.View;

import com.syrino.android.features.payments.components.BundleCardComponent;
import com.syrino.android.features.payments.components.BundleCardModel;

public final class BundleCardClickListener implements View.OnClickListener {
    public final BundleCardComponent component;
    public final int selector;

    @Override
    public final void onClick(View view) {
        // Selector 0 signals the more-details button; every other value signals the primary
        // button. The model is fetched from the component on each click rather than stored.
        switch (this.selector) {
            case 0:
                BundleCardComponent.Companion companion = BundleCardComponent.Companion;
                this.component.getModel().signalMoreDetailsButtonClick();
                break;
            default:
                BundleCardComponent.Companion companion2 = BundleCardComponent.Companion;
                this.component.getModel().signalPrimaryButtonClick();
                break;
        }
    }

    public BundleCardClickListener(BundleCardComponent bundleCardComponent, int i) {
        this.selector = i;
        this.component = bundleCardComponent;
    }
}
