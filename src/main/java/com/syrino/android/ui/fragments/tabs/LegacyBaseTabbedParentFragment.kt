/*
 * Hosts a set of child fragments behind tabs and a no-swipe pager, with a title bar and a floating
 * action button above them. Subclasses register each child by slug through registerTab, and
 * insertion order in childTabs is the tab order, so pager positions and slugs map through the same
 * IndexedMap. switchToChild moves the pager, retitles the filter badge and calls
 * onSwitchedToChild, which by default force-refreshes the child when it is a
 * LegacyBaseTabbedChildListFragment. Scroll checks and view updates are passed on to whichever
 * child the pager currently shows.
 */
package com.syrino.android.ui.fragments.tabs

import tabs.TabInfo
import tabs.TabPagerAdapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.databinding.ListFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.gone
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment

import timber.log.Timber

/**
 * This is an abstract base class for enabling the display of tabs and tab related content.
 * It handles displaying the tabs as well as managing the UI context of what tab is currently selected
 *
 * For a child of this class, it would need to register itself to actually have content associated with the backing indices on the selected tab.
 * At present, the [LegacyBaseTabbedChildListFragment] is the standard class with enough functionality for pagination and the like to display an async list of contents.
 */
@Deprecated("There are various reasons why this experience was deprecated, " +
        "ranging from design language not being consistent across platforms to ramming in " +
        "a button in place of the tabs while maintaing the naming of tabs" +
        "and functionality of a page viewer.  In general we are moving away from multiple " +
        "states held in individual fragments to be swapped between and instead are aiming toward " +
        "a more consistent unified filtering paradigm" +
        "of mutable state in a single fragment controlled by filters and sorting methods")
abstract class LegacyBaseTabbedParentFragment : MBFragment() {

    val titleComponent = TitleComponent(TitleModel())
    /**
     * Keyed by slug; each value holds the fragment and its HTML-stripped title, and an entry's
     * position in this map is its pager index.
     */
    val childTabs = IndexedMap<String, TabInfo>()
    var pagerAdapter : TabPagerAdapter? = null

    var binding by autoCleared<ListFragmentBinding>()

    /**
     * When true, onUpdateFragmentView also asks the current child to update its view.
     */
    var needsChildUpdate = false

    /**
     * Hidden by default; a subclass overrides this to show a button.
     */
    open val floatingActionButtonModel : FloatingActionButtonModel = FloatingActionButtonModel().apply {
        gone()
        markDirty()
    }
    open val tabMode: Int get() = TabLayout.MODE_FIXED

    abstract fun onPopulateParent()
    /**
     * Receives an action to run once the subclass has finished its setup.
     */
    abstract fun onSetupParent(onComplete: MNAction)

    //region - Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.list_fragment, container, false)
        binding = ListFragmentBinding.bind(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so subclass population must cope with being
        // repeated.
        onPopulateParent()
    }

    open fun showTitle(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FloatingActionButtonComponent(floatingActionButtonModel).attachRootView(binding.floatingActionButton)
        // With showTitle false the title layout is hidden, and the title setters further down
        // return early.
        if (!showTitle()){
            binding.titleLayout.root.gone()
        } else {
            titleComponent.setup {
                configureFor(this@LegacyBaseTabbedParentFragment)
                colorStyle = TitleColorStyle.DEFAULT_DARK
                setCornerStyle(0)
                setPrimaryLeftAsDrawer()
                markDirty()
            }.attachToFragment(this, binding.titleLayout.root)
        }

        // Once setup completes, the pager gets its tabs and child updates pass to the current tab
        // (ActionDispatcher kind 26; onUpdateFragmentView checks the flag).
        onSetupParent(actions.ActionDispatcher(this, 26))
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        if (needsChildUpdate) {
            // Does nothing when no child is registered at the current pager position.
            currentChildFragment?.updateViewIfReady()
        }
    }

    override fun isViewAvailable(): Boolean = this.isVisible
    //endregion - Lifecycle

    //region - MBFragment stuff
    //region - canScrollX
    override fun canScrollDown(): Boolean {
        // Falls back to the base behaviour when no child sits at the current pager position.
        return currentChildFragment?.canScrollDown() ?: super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return currentChildFragment?.canScrollUp() ?: super.canScrollUp()
    }
    //endregion
    //endregion - MBFragment stuff

    val currentChildFragment: MBFragment? get() = childTabs[binding.noSwipeTabPager.currentItem]?.fragment

    fun getChildFragment(slug: String): MBFragment? {
        return childTabs[slug]?.fragment
    }

    fun registerTab(slug: String, title: String, fragment: MBFragment) {
        Timber.d("Registering Child List: $slug (${fragment::class.java.simpleName})")
        // A duplicate slug only logs a warning; the assignment still goes ahead with the new
        // fragment and title.
        if (childTabs.contains(slug)) Timber.w("Duplicate Child Tab Slug Detected!")
        // Titles are stored without HTML so the tab and badge show plain text.
        childTabs[slug] = TabInfo(fragment, HtmlUtil.stripHtml(title))
    }

    open fun onSwitchedToChild(slug: String) {
        // Force is true, so switching tabs reloads the child even when its needsRefresh says no,
        // unless a load is already running.
        refreshChildList(slug, true)
    }

    fun switchToChild(slug: String) {
        if (childTabs.contains(slug)) {
            // Example: with slugs a, b and c registered in that order, switchToChild("c") resolves
            // to index 2 and continues through the position overload.
            val index = childTabs.indexAtKey(slug)
            switchToChild(index)
        } else {
            Timber.w("Attempted to switch to a child list that does not exist: $slug")
        }
    }

    fun switchToChild(position: Int) {
        // Negative or too large positions log a warning and leave the pager where it is.
        if (position >= 0 && position < childTabs.size) {
            binding.noSwipeTabPager.currentItem = position
            // The badge falls back to an empty title if no entry is found at the position.
            binding.basicFilterBadge.setTitle(childTabs[position]?.title ?: "")
            childTabs.keyAtIndex(position)?.let(::onSwitchedToChild)
        } else {
            Timber.w("Attempted to switch to a child list that was out of bounds: $position (Size: ${childTabs.size})")
        }
    }

    fun refreshChildList(slug: String, force: Boolean = false) {
        // Children that are not list fragments fail the cast and are skipped without a message.
        val fragment = getChildFragment(slug) as? LegacyBaseTabbedChildListFragment<*>
        fragment?.refreshList(force)
    }

    fun setTitleSecondaryRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if(!showTitle()) return
        // Each icon or title change marks the model dirty so the title bar redraws.
        titleComponent.model.setSecondaryRightIcon(iconId) { onClicked.run() }.markDirty()
    }

    fun setTitleThirdRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if(!showTitle()) return
        titleComponent.model.setTertiaryRightIcon(iconId) { onClicked.run() }.markDirty()
    }

    fun setTitleRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if(!showTitle()) return
        titleComponent.model.setPrimaryRightIcon(iconId) { onClicked.run() }.markDirty()
    }

    fun setTitleLeftBackOrDismiss() {
        if(!showTitle()) return
        // Unlike the other title setters, this one does not mark the model dirty.
        titleComponent.model.setPrimaryLeftAsBackOrDismiss(this)
    }

    @JvmOverloads
    fun setTitle(text: String, onClicked: MNAction = MNAction { }) {
        if(!showTitle()) return
        titleComponent.model.setTitle(HtmlUtil.stripHtml(text)) { onClicked.run() }.markDirty()
    }

    fun removeTitleSecondaryRightItem() {
        // The remove methods do not check showTitle, so they edit the model even while the title
        // is hidden.
        titleComponent.model.removeSecondaryRightItem().markDirty()
    }
    fun removeTitleThirdRightItem() {
        titleComponent.model.removeTertiaryRightItem().markDirty()
    }

}
