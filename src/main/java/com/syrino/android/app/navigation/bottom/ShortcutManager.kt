package com.syrino.android.app.navigation.bottom

import androidx.core.content.pm.ShortcutManagerCompat
import androidx.fragment.app.Fragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.features.search.screens.SearchFragment
import timber.log.Timber

/**
 * The tab sections the launcher can open directly (home, search, profile). Selecting a tab
 * counts as using that section, which the launcher uses to rank its shortcuts; reselecting the
 * home tab scrolls the feed it shows back to the top.
 */
class ShortcutManager private constructor() {

    companion object {
        const val SHORTCUT_HOME = "home"
        const val SHORTCUT_SEARCH = "search"
        const val SHORTCUT_PROFILE = "profile"

        private val instance = ShortcutManager()

        @JvmStatic
        fun get(): ShortcutManager = instance
    }

    fun launchHome() = reportUsed(SHORTCUT_HOME)

    /** Opens search over the current space, on top of the current tab (the search tab is never selected). */
    fun launchSearch() {
        reportUsed(SHORTCUT_SEARCH)
        SearchFragment.create(Spaces.currentSpace.value.id).show()
    }

    fun launchProfile() = reportUsed(SHORTCUT_PROFILE)

    /**
     * Scrolls the feed that the main tab (either main screen form) shows back to the top: its global feed, or the
     * feed of the space that took its place (whose view the global feed no longer has).
     */
    fun scrollFeedToTop() {
        mainContainer()?.let { shownFeed(it.childFragmentManager.fragments) }?.feedComponent?.scrollToTop(true)
    }

    private fun mainContainer(): MainContainerFragment? = when (val main = FragmentNavigator.getMainFragment()) {
        is LegacyMainFragment -> main.tabAdapter?.getMainContainerFragment()
        is MainFragment -> main.viewModel.getCurrentContainerFragment(main.childFragmentManager) as? MainContainerFragment
        else -> null
    }

    /** The feed among [fragments] and their children that shows (a space's tabs keep their other pages started, not resumed). */
    private fun shownFeed(fragments: List<Fragment>): BaseFeedFragment? = fragments.filter { it.isVisible && it.isResumed }
        .firstNotNullOfOrNull { it as? BaseFeedFragment ?: shownFeed(it.childFragmentManager.fragments) }

    private fun reportUsed(shortcutId: String) {
        Timber.d("Shortcut section used: $shortcutId")
        try {
            ShortcutManagerCompat.reportShortcutUsed(MBApplication.getContext(), shortcutId)
        } catch (e: Exception) {
            Timber.w(e, "Could not report shortcut use")
        }
    }
}
