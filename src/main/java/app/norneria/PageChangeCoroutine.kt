/*
 * Passes the page index unchanged to the view model's onPageChange.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

suspend fun MainFragment.pageChangeCoroutine(pageIndex: Int) = with(viewModel) {
    onPageChange(pageIndex)
}
