/*
 * Shows the given fragment in the tabs through the view model, using this fragment's child
 * fragment manager.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.ui.fragments.MBFragment

suspend fun MainFragment.fragmentDisplayCoroutine(contentFragment: MBFragment) = with(viewModel) {
    showFragmentInTabs(childFragmentManager, contentFragment)
}
