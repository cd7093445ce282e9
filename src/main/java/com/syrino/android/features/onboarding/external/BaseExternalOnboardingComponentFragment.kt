package com.syrino.android.features.onboarding.external

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base of the view-based external onboarding screens. The screen's model comes from the current
 * strategy (onSetupViewModel); its header model becomes the header component above the body and
 * its footer model the back/next footer.
 */
abstract class BaseExternalOnboardingComponentFragment<T : BaseExternalOnboardingComponentFragmentModel> :
    FullComponentFragment() {

    val strategy: BaseExternalStrategy
        get() = ExternalOnboarding.navigator.currentStrategy

    val viewModel: T by lazy { onSetupViewModel() }

    var headerComponent: ExternalOnboardingHeaderComponent? = null
        private set

    var footerComponent: ExternalOnboardingFooterComponent? = null
        private set

    abstract fun onSetupViewModel(): T

    /** Runs while the view is created, before onSetupComponents. */
    open fun onCreateComponents(inflater: LayoutInflater, savedInstanceState: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState).also { onCreateComponents(inflater, savedInstanceState) }

    /** Aligns the informer's children horizontally (a Gravity value). */
    fun withInformerHorizontalAlignment(gravity: Int) {
        (informerContainer.rootView as? LinearLayout)?.gravity = gravity
    }

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = viewModel.viewScreenAnalyticsEventModel

    override fun onSetupComponents() {
        viewModel.headerModel?.let { model ->
            val component = ExternalOnboardingHeaderComponent(model)
            headerComponent = component
            addHeaderComponent(component)
        }

        onSetupFooterComponents()
    }

    /** Adds the footer components; screens add theirs before or after calling this. */
    open fun onSetupFooterComponents() {
        viewModel.footerModel?.let { model ->
            val component = ExternalOnboardingFooterComponent(model)
            footerComponent = component
            addFooterComponent(component)
        }
    }
}
