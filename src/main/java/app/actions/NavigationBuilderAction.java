/*
 * Kotlin Function0 that opens the about fragment through a
 * PlanAboutLauncher.BundleNavigationBuilder when invoked and returns Unit.
 */
package app.actions;

import com.syrino.android.features.payments.PlanAboutLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationBuilderAction implements Function0 {
    public final PlanAboutLauncher.BundleNavigationBuilder builder;
    public final int kind;

    public NavigationBuilderAction(PlanAboutLauncher.BundleNavigationBuilder bundleNavigationBuilder, int i) {
        this.kind = i;
        this.builder = bundleNavigationBuilder;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so kind does not change the result: every kind calls
        // showAboutFragment and returns Unit.
        switch (this.kind) {
            case 0:
                PlanAboutLauncher.BundleNavigationBuilder bundleNavigationBuilder = this.builder;
                bundleNavigationBuilder.showAboutFragment();
                return Unit.INSTANCE;
            default:
                PlanAboutLauncher.BundleNavigationBuilder bundleNavigationBuilder2 = this.builder;
                bundleNavigationBuilder2.showAboutFragment();
                return Unit.INSTANCE;
        }
    }
}
