package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base of the internal onboarding screens, shown inside the internal onboarding container: the
 * model's header model becomes the header component, its footer model the back/next footer.
 */
abstract class BaseInternalOnboardingFragment<T : BaseInternalOnboardingFragmentModel> : FullComponentFragment() {

    val viewModel: T by lazy { onSetupViewModel() }

    var headerComponent: InternalOnboardingHeaderComponent? = null
        private set

    var footerComponent: InternalOnboardingFooterComponent? = null
        private set

    abstract fun onSetupViewModel(): T

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = viewModel.viewScreenAnalyticsEventModel

    override fun onSetupComponents() {
        viewModel.headerModel?.let { model ->
            val component = InternalOnboardingHeaderComponent(model)
            headerComponent = component
            addHeaderComponent(component)
        }

        onSetupFooterComponents()
    }

    /** Adds the footer components; screens add theirs before or after calling this. */
    open fun onSetupFooterComponents() {
        viewModel.footerModel?.let { model ->
            val component = InternalOnboardingFooterComponent(model)
            footerComponent = component
            addFooterComponent(component)
        }
    }
}
