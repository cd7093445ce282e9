package solmebex

import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment

/**
 * First page of SolmeBexAdapter's chat (kind 0), space page (1) and event page (2) slots: a spinner
 * placeholder whose resume fetches the conversation or the page's post card (SolmeBexResultConsumer
 * 2, 0, 1), after which the real fragment replaces it.
 */
class AdapterFragmentInitializer(
    val adapter: SolmeBexAdapter,
    val kind: Int
) : () -> MBFragment {
    override fun invoke(): MBFragment {
        val caseIndex = when (kind) {
            0 -> 2
            1 -> 0
            else -> 1
        }
        return PlaceholderFragment.createWithSpinner(
            SolmeBexResultConsumer(caseIndex, adapter, adapter.solmeBexFragment)
        )
    }
}
