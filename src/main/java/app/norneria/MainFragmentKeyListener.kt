/*
 * Handles the back key for either kind of main fragment. If the main tab isn't selected, it
 * switches to it and consumes the key; otherwise the key passes on. keyType 0 expects a
 * LegacyMainFragment and selects the tab directly, while any other value expects a MainFragment
 * and switches in a coroutine.
 */
package app.norneria

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.launch

internal class MainFragmentKeyListener(
    private val fragment: MBFragment,
    private val keyType: Int
) : View.OnKeyListener {
    /**
     * Keys other than back are never consumed, whatever the key type.
     */
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean = when (keyType) {
        0 -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val legacyFragment = fragment as LegacyMainFragment
                if (!legacyFragment.mainTab.isSelected) {
                    legacyFragment.mainTab.select()
                    // Returning true consumes the key; false lets the view system handle it
                    // further.
                    true
                } else {
                    false
                }
            } else false
        }
        else -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val mainFragment = fragment as MainFragment
                if (!mainFragment.viewModel.mainTab.isSelected) {
                    // True is returned at once, before the launched switch has finished.
                    mainFragment.lifecycleScope.launch { mainFragment.mainTabSwitchCoroutine() }
                    true
                } else {
                    false
                }
            } else false
        }
    }
}
