/*
 * Suspend entry that passes each indicator change to the fragment as a full setupTabLayout
 * rebuild, with no other work in between.
 */
package solmebex

import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.indicators.api.Indicators

class SolmeBexFragmentRefresher(private val fragment: SolmeBexFragment) {
    /**
     * Rebuilds the tabs whenever the indicators change.
     */
    suspend fun refresh(indicators: Indicators) {
        fragment.setupTabLayout()
    }
}
