/*
 * Supplies one of two plans from the fragment's bundle on each invoke call: kind 0 returns the
 * first plan, and any other kind returns the second. The fragment is read at call time, so the
 * result follows whatever bundle the fragment holds then.
 */
package app.actions3;

import com.syrino.android.features.payments.screens.BaseAboutPlanFragment;

import kotlin.jvm.functions.Function0;

public final class AboutPlanFragmentSupplier implements Function0 {
    public final int kind;
    public final BaseAboutPlanFragment fragment;

    public AboutPlanFragmentSupplier(BaseAboutPlanFragment baseAboutPlanFragment, int i) {
        this.kind = i;
        this.fragment = baseAboutPlanFragment;
    }

    @Override
    public final Object invoke() {
        BaseAboutPlanFragment fragment = this.fragment;
        // Only 0 is tested, so 1 or any other value, negatives included, falls through to the
        // second plan.
        switch (this.kind) {
            case 0:
                BaseAboutPlanFragment.Companion companion = BaseAboutPlanFragment.Companion;
                return fragment.getBundle().getFirstPlan();
            default:
                BaseAboutPlanFragment.Companion companion2 = BaseAboutPlanFragment.Companion;
                return fragment.getBundle().getSecondPlan();
        }
    }
}
