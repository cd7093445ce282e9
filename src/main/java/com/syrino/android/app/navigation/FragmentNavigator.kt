/*
 * Routes screen navigation for the main activity: it works out which fragment is on screen,
 * handles back presses, shows fragments and dialogs, and switches tabs of the registered main
 * fragment. currentFragment is the hub most methods read, preferring the full-screen container
 * dialog, then the main fragment's child, then the activity container. Shared state is the
 * registered mainFragment plus two queues of deferred actions: showDialog queues itself while the
 * activity is inactive, and resolveScreenContext queues the show when it must finish the activity,
 * so the matching resume method has to be called later to replay them. Parent tags set by
 * updateSkipOnBack decide where handleDefaultBack pops to.
 */
package com.syrino.android.app.navigation

import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.Config
import app.navigation.actions.FragmentShowAction
import com.syrino.android.app.navigation.bottom.IMainFragment
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.LegacyMainFragment.TabTarget
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.extensions.isNull
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.drawer.DrawerHostFragment
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.constants.ScreenContext
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

object FragmentNavigator {
    /**
     * Set only through registerMainFragment and unregisterMainFragment. The getter is renamed so
     * it does not clash on the JVM with the explicit getMainFragment() below.
     */
    @get:JvmName("mainFragmentValue")
    var mainFragment: IMainFragment? = null
        private set

    @JvmStatic
    fun getMainFragment(): IMainFragment? = mainFragment

    /**
     * Filled by showDialog while the activity is inactive; drained in insertion order by
     * resumeCachedActivityUIActions.
     */
    val cachedActivityUiActions = ArrayList<MNAction>()
    /**
     * Filled by resolveScreenContext when the activity is finished for a new screen context;
     * drained by resumeCachedMainFragmentUIActions and checked by hasMainFragmentUIActions.
     */
    val cachedMainFragmentUiActions = ArrayList<MNAction>()

    /**
     * Builds the padding for the stack dump, e.g. indent(4) gives four spaces.
     */
    private fun indent(count: Int): String = StringUtils.repeat(" ", count)

    /**
     * Pops the activity back stack down to the current fragment's parent, keeping the parent's
     * entry because the flag is 0. The activity's own back handling runs only when there is no
     * current fragment or it has no parent tag.
     */
    fun handleDefaultBack() {
        currentFragment
            ?.parentTag
            ?.let { parentTag ->
                MBApplication
                    .getMainActivity()
                    .supportFragmentManager
                    .findFragmentByTag(parentTag)?.let {
                        // Pops by getFragmentTag of the found fragment, so the back stack entry
                        // must have been named with that same tag for the pop to match.
                        MBApplication
                            .getMainActivity()
                            .supportFragmentManager
                            .popBackStack(getFragmentTag(it), 0)
                    }
                // Returning Unit keeps the elvis below from running once a parent tag exists; if
                // no fragment carries that tag, the back press does nothing.
                Unit
            } ?: MBApplication
            .getMainActivity()
            .superOnBackPressed()
    }

    /**
     * Writes one fragment at the given indent and, when it has child fragments, recurses into its
     * child manager four spaces deeper inside braces.
     */
    private fun appendFragmentTree(sb: StringBuilder, f: Fragment, indent: Int) {
        sb.append(indent(indent))
        sb.append(f)
        f.childFragmentManager.let {
            if (it.fragments.isEmpty()) {
                sb.append("\n")
            } else {
                sb.append(" {")
                sb.append("\n")
                appendFragmentManagerState(sb, it, indent + 4)
                sb.append(indent(indent))
                sb.append("}")
                sb.append("\n")
            }
        }
    }

    /**
     * Writes two blocks, Backstack and Added, each listing fragments four spaces deeper. Back
     * stack entries are resolved by name to fragments in stack order; an entry whose name matches
     * no fragment is left out.
     */
    private fun appendFragmentManagerState(sb: StringBuilder, fm: FragmentManager, indent: Int) {
        sb.append(indent(indent))
        sb.append("Backstack {")
        sb.append("\n")
        val backstackIndent = indent + 4
        (0 until fm.backStackEntryCount).forEach { index ->
            fm.findFragmentByTag(fm.getBackStackEntryAt(index).name)
                ?.let { appendFragmentTree(sb, it, backstackIndent) }
        }
        sb.append(indent(indent))
        sb.append("}")
        sb.append("\n")

        sb.append(indent(indent))
        sb.append("Added {")
        sb.append("\n")
        fm.fragments.forEach { appendFragmentTree(sb, it, backstackIndent) }
        sb.append(indent(indent))
        sb.append("}")
        sb.append("\n")
    }

    /** Same as [currentFragment], for callers written against the getter. */
    @JvmStatic
    fun getCurrentFragment(): MBFragment? = currentFragment

    /**
     * Order matters: a showing full-screen dialog wins even when its getInstance() returns null,
     * in which case the result is null rather than falling through to the main fragment.
     */
    @JvmStatic
    val currentFragment: MBFragment?
        @JvmName("currentFragmentValue")
        get() = when {
            FullScreenContainerDialog.isShowing() -> FullScreenContainerDialog.getInstance()?.currentFragment
            // A showing main fragment with no current child falls back to whatever the activity
            // container holds.
            isMainFragmentShowing() -> mainFragment?.currentChildFragment
                ?: getMainActivityFragment(R.id.activity_fragment_container)
            else -> getMainActivityFragment(R.id.activity_fragment_container)
        }

    /**
     * Like currentFragment but ignores the full-screen dialog, returns null when the main fragment
     * has no child, and logs nothing.
     */
    @JvmStatic
    val currentFragmentNonDialog: MBFragment?
        get() = when {
            isMainFragmentShowing() -> mainFragment?.currentChildFragment
            else -> if (MBApplication.isMainActivityInitialized()) {
                MBApplication.getMainActivity().supportFragmentManager
                    .findFragmentById(R.id.activity_fragment_container) as MBFragment?
            } else {
                null
            }
        }

    private fun getMainActivityFragment(@IdRes containerId: Int): MBFragment? =
        if (MBApplication.isMainActivityInitialized()) {
            MBApplication.getMainActivity().supportFragmentManager
                .findFragmentById(containerId)
                .let {
                    (it as MBFragment?)
                        .also { fragment ->
                            if (fragment == null) {
                                // Leaves a breadcrumb in crash reports whenever the container is
                                // empty while the activity exists.
                                FirebaseCrashlytics.getInstance().log("FragmentNavigator, findFragmentById(R.id.activity_fragment_container) is null")
                            }
                        }
                }
        } else {
            null
        }

    /**
     * Gives an empty string, never null, when nothing is on screen.
     */
    @JvmStatic
    val currentFragmentTag: String
        get() = currentFragment?.fragmentTag ?: String.empty()

    /**
     * Class simple name plus hash code, such as "SomeFragment@12345"; used as the dialog tag and
     * as the name matched by the back stack pops in this object.
     */
    @JvmStatic
    fun getFragmentTag(frag: Fragment): String {
        return "${frag.javaClass.simpleName}@${frag.hashCode()}"
    }

    /**
     * Synchronized on the object, so overlapping back presses run one at a time. The first
     * matching branch wins: full-screen dialog, open drawer, main fragment's own handling, then
     * the activity back stack.
     */
    @JvmStatic
    @Synchronized
    fun handleBackPressed() {
        Timber.d("Handling Back Pressed")

        // The drawer is asked to close before any check, whenever the activity exists.
        if (MBApplication.isMainActivityInitialized()) {
            MBApplication
                .getMainActivity()
                .closeDrawer(true)
        }

        // The back press is ignored when nothing is on screen or the current fragment's
        // canNavigate() returns false.
        if (currentFragment != null && currentFragment?.canNavigate() != false) {
            // If the full screen container dialog is visible
            when {
                FullScreenContainerDialog.isShowing() -> {
                    Timber.d("Redirecting Back Press: Full Screen Container Dialog")
                    FullScreenContainerDialog.getInstance()?.popFragment()
                }

                MBApplication.getMainActivity().isDrawerOpen() -> {
                    Timber.d("Drawer was open, closing")
                    MBApplication.getMainActivity().closeDrawer(true)
                }
                // If the main fragment exists and is showing down the ladder
                isMainFragmentShowing() && mainFragment?.handleBackPressed() == true -> {
                    // Back handled, stop here
                    Timber.d("Redirecting Back Press: Main Fragment Child")
                }

                else -> {
                    val fm = MBApplication.getMainActivity().supportFragmentManager
                    when {
                        // With a single entry left, popping would empty the container, so the
                        // activity is finished instead.
                        fm.backStackEntryCount == 1 -> {
                            Timber.d("Main Activity Exit")
                            MBApplication.getMainActivity().finish()
                        }

                        else -> {
                            // The first visible fragment, other than the drawer host, that has its
                            // own child back stack gets only that child stack popped by one entry.
                            val fragmentWithChildBackStack = fm.fragments.firstOrNull {
                                (it != null) && it.isVisible &&
                                (it !is DrawerHostFragment) &&
                                (it.childFragmentManager.backStackEntryCount > 0)
                            }
                            if (fragmentWithChildBackStack != null) {
                                fragmentWithChildBackStack.childFragmentManager.popBackStack()
                            } else {
                                // Handle On Back Listener
                                (currentFragment as? OnFragmentBackListener)?.let {
                                    Timber.d("Invoking On Back Handler...")
                                    // The listener decides whether to continue; handleDefaultBack
                                    // runs only if it invokes the callback it is given.
                                    it.onBack { handleDefaultBack() }
                                } ?: handleDefaultBack()
                            }
                        }
                    }
                }
            }
        } else {
            Timber.d("Aborting Back Press: Fragment navigation disabled!")
        }
    }

    @JvmStatic
    @get:JvmName("hasCurrentFragment")
    val hasCurrentFragment: Boolean get() = currentFragment != null

    /**
     * JvmOverloads gives Java a no-argument form that dumps the main activity's manager at debug
     * level.
     */
    @JvmOverloads
    fun printFragmentStack(manager: FragmentManager = MBApplication.getMainActivity().supportFragmentManager) {
        val sb = StringBuilder()
        sb.append("Fragment Stack:\n")
        appendFragmentManagerState(sb, manager, 4)
        Timber.d(sb.toString())
    }

    @JvmStatic
    fun showDialog(dialog: DialogFragment) {
        if (!MBApplication.getMainActivity().isActive) {
            // The queued action calls showDialog again, so on replay the activity check is
            // repeated.
            val dialogAction = MNAction { showDialog(dialog) }

            cachedActivityUiActions.add(dialogAction)
            return
        }

        if (MBApplication.isMainActivityInitialized()) {
            MBApplication.getMainActivity().closeDrawer(true)
        }

        // Tagged with getFragmentTag so each dialog instance gets its own tag.
        dialog.show(MBApplication.getMainActivity().supportFragmentManager, getFragmentTag(dialog))
    }

    /**
     * The actual transaction is carried out by the FragmentShowAction, which resolveScreenContext
     * either runs at once or queues until a new activity resumes the cached actions. A null
     * fragment is ignored.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun showFragment(
        newFragment: MBFragment?,
        clearStack: Boolean = false,
        animationType: FragmentAnimation = FragmentAnimation.SLIDE_RIGHT,
        @IdRes containerViewId: Int = R.id.activity_fragment_container,
        skipOnBack: Boolean = false,
        forceShow: Boolean = false,
        dismissListener: OnDialogDismissListener? = null
    ) {
        if (newFragment == null) {
            Timber.d("Target fragment was null. Skipping navigation.")
            return
        }

        resolveScreenContext(newFragment, FragmentShowAction(
            newFragment,
            clearStack,
            animationType,
            containerViewId,
            skipOnBack,
            forceShow,
            dismissListener,
            0
        ))
    }

    /**
     * Creates and attaches an arguments bundle if the fragment has none, then stores a request id
     * from IdFactory under "result_request_id" after the current fragment is prepared to receive
     * that result. Returns the id, or an empty string without showing anything when there is no
     * current fragment.
     */
    @JvmStatic
    fun showFragmentForResult(newFragment: MBFragment): String {
        val arguments = newFragment.arguments ?: Bundle().also { newFragment.arguments = it }

        return currentFragment
            ?.let { currentFragment ->
                val requestId = IdFactory.generate(currentFragment)
                currentFragment.prepareForFragmentResult(requestId)
                arguments.putString("result_request_id", requestId)
                showFragment(newFragment)
                requestId
            } ?: run {
                Timber.e("Failed launching ${newFragment.tag} for result, current Fragment is null!")
                String.empty()
            }
    }

    /**
     * Any full-screen dialog is dismissed first. A showing main fragment switches tabs itself;
     * otherwise an existing LegacyMainFragment is popped back to and flagged to reload, or a new
     * one is shown with the stack cleared.
     */
    fun switchMainTab(tabTarget: TabTarget) {
        FullScreenContainerDialog.dismissIfShowing()

        when {
            isMainFragmentShowing() -> mainFragment?.let {
                when (tabTarget) {
                    TabTarget.CONVERSATIONS -> it.switchToConversationsTab()

                    TabTarget.SEARCH -> it.switchToSearchTab()

                    TabTarget.NOTIFICATION -> it.switchToNotificationTab()

                    TabTarget.PROFILE -> it.switchToProfileTab()

                    TabTarget.MAIN_FEED -> it.switchToMainTab()
                }
            }

            else -> MBApplication.getMainActivity().supportFragmentManager.findFragmentByClass(
                LegacyMainFragment::class.java
            )?.let {
                // Pop to any remaining LegacyMainFragment
                MBApplication.getMainActivity().supportFragmentManager
                    .popBackStack(getFragmentTag(it), 0)

                when (tabTarget) {
                    TabTarget.CONVERSATIONS -> LegacyMainFragment.profileNeedsToLoad = true

                    TabTarget.SEARCH -> Unit

                    TabTarget.NOTIFICATION -> LegacyMainFragment.notificationsContainerNeedsToLoad = true

                    TabTarget.PROFILE -> LegacyMainFragment.profileNeedsToLoad = true

                    TabTarget.MAIN_FEED -> LegacyMainFragment.mainContainerNeedsToLoad = true
                }
                // Unit keeps the elvis from also showing a new LegacyMainFragment once an existing
                // one was found.
                Unit
            } ?: showFragment(LegacyMainFragment.create(tabTarget) as MBFragment, true)
        }
    }

    /**
     * Marks a fragment to be skipped on back and records where back should land. Example: from
     * normal fragment A, skip fragment B gets A's tag; from B, skip fragment C inherits A's tag,
     * so back from C pops straight to A.
     */
    fun updateSkipOnBack(fragment: MBFragment, skipOnBack: Boolean) {
        Timber.v("Setting ${fragment.fragmentTag} to skipOnBack: $skipOnBack")
        fragment.isSkipOnBack = skipOnBack

        currentFragment?.let { currentFragment ->
            if (skipOnBack && !currentFragment.isSkipOnBack) {
                // If the parent fragment is the main fragment, set to that, else to the current
                // standing fragment
                val parentTag = when {
                    // While the main fragment is showing without the full-screen dialog, back
                    // lands on the main fragment rather than its child tab.
                    isMainFragmentShowing() && !FullScreenContainerDialog.isShowing() -> mainFragment as? MBFragment
                    else -> currentFragment
                }?.fragmentTag

                Timber.v("${fragment.fragmentTag} parent tag: $parentTag")
                fragment.parentTag = parentTag
            } else if (currentFragment.isSkipOnBack) {
                // We are navigating between skip does and so the original parent tag should be
                // inherited
                Timber.v("${fragment.fragmentTag} parent tag: ${currentFragment.parentTag}")
                // Only reached when the current fragment is itself skipped, whatever skipOnBack
                // is.
                fragment.parentTag = currentFragment.parentTag
            }
        } ?: Timber.d("Got a null currentFragment in \"setSkipOnBack\":\n${DebugHelper.getStackTrace()}")
    }

    /**
     * Reads the entry one below the top: with three entries it looks up index 1. Fewer than two
     * entries, or a name matching no fragment, give null.
     */
    fun getPreviousFragmentClass(manager: FragmentManager): Class<out Fragment>? =
        if (manager.backStackEntryCount < 2) {
            null
        } else {
            manager.findFragmentByTag(
                manager.getBackStackEntryAt(manager.backStackEntryCount - 2).name
            )?.javaClass
        }

    /**
     * The main activity serves as the handler; the renamed getter avoids a JVM clash with
     * getSubscriptionHandler().
     */
    val subscriptionHandler: SubscriptionHandler
        @JvmName("subscriptionHandlerValue") get() = MBApplication.getMainActivity()

    @JvmStatic
    fun getSubscriptionHandler(): SubscriptionHandler = subscriptionHandler

    /** Draws the current screen again from its data (e.g. after the network's data changed). */
    @JvmStatic
    fun refreshContent() {
        getCurrentFragment()?.updateViewIfReady()
    }

    fun hasMainFragmentUIActions() = cachedMainFragmentUiActions
        .isNotEmpty()

    /**
     * Removes every added fragment, then every fragment named by a back stack entry, each in its
     * own transaction committed with commit(), so removal happens asynchronously.
     */
    fun initialize(fragmentManager: FragmentManager) {
        // Remove all fragments
        fragmentManager.fragments.forEach { f ->
            f?.let {
                fragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }
        }

        // Remove all backstack fragments
        (0 until fragmentManager.backStackEntryCount).forEach { index ->
            fragmentManager.findFragmentByTag(
                fragmentManager.getBackStackEntryAt(index).name
            )?.let {
                fragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }
        }
    }

    /**
     * Counts as showing only when the main fragment is an MBFragment with an available view; null
     * gives false.
     */
    fun isMainFragmentShowing() = (mainFragment as? MBFragment)?.isViewAvailable() == true

    /**
     * Compares exact classes, so a subclass of classDef does not match.
     */
    fun <T : MBFragment> isShowingFragment(classDef: Class<T>): Boolean {
        return currentFragment?.javaClass == classDef
    }

    fun popToConversationListFragment() = switchMainTab(TabTarget.CONVERSATIONS)

    fun popToNotificationsFragment() = switchMainTab(TabTarget.NOTIFICATION)

    fun popToProfileFragment() = switchMainTab(TabTarget.PROFILE)

    /**
     * Accepts null, LegacyMainFragment or MainFragment. Any other type is reported to the server,
     * throws in debug builds, and otherwise is ignored so the previous main fragment stays
     * registered.
     */
    fun registerMainFragment(baseFragment: IMainFragment?) {
        if (baseFragment != null && baseFragment !is LegacyMainFragment && baseFragment !is MainFragment) {
            val fragmentTag = (baseFragment as? MBFragment)?.fragmentTag
            val errorMessage = "Tried to set a $fragmentTag instance as MainFragment!"
            Log.toServer(Log.Label.WRONG_MAIN_FRAGMENT, errorMessage)

            if (Config.isDebug()) {
                throw IllegalStateException(errorMessage)
            }
        } else {
            mainFragment = baseFragment
        }
    }

    /**
     * A target needing a screen context other than NONE and different from the activity's forces
     * the activity to finish, with onNext queued for replay. When the activity supports
     * picture-in-picture and the target allows it, finishing and queueing happen only in the
     * enterPipMode callback.
     */
    fun resolveScreenContext(targetFragment: MBFragment, onNext: MNAction) {
        val activity = MBApplication.getMainActivity()

        if (targetFragment.screenContext != ScreenContext.NONE
            && !activity.isNull
            && targetFragment.screenContext != activity.screenContext
        ) {
            val currentActivity = MBApplication.getMainActivity()
            if (currentActivity is BasePipActivity
                && !targetFragment.isPipDisabled()
            ) {
                currentActivity.enterPipMode {
                    currentActivity.finish()
                    cachedMainFragmentUiActions.add(onNext)
                }
            } else {
                currentActivity.finish()

                cachedMainFragmentUiActions
                    .add(onNext)
            }
        } else {
            if (targetFragment.isPipDisabled()) {
                // Before showing a fragment that disables picture-in-picture, any open
                // picture-in-picture window is told to close.
                MBApplication.eventBus.send(PipWindowForceCloseEvent(), MBApplication.scope)
            }

            onNext.run()
        }
    }

    /**
     * Runs the queued actions in order, then clears the list so each runs at most once.
     */
    fun resumeCachedActivityUIActions() {
        cachedActivityUiActions
            .forEach { it.run() }

        cachedActivityUiActions
            .clear()
    }

    /**
     * Called once the replacement activity is ready; runs queued show actions in order, then
     * clears them.
     */
    fun resumeCachedMainFragmentUIActions() {
        cachedMainFragmentUiActions
            .forEach { it.run() }

        cachedMainFragmentUiActions
            .clear()
    }

    /**
     * Forwards the intent only while the full-screen dialog is showing; otherwise it is dropped.
     */
    fun setReturnIntent(intent: Intent) {
        if (FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.getInstance()
                ?.setReturnIntent(intent)
        }
    }

    /**
     * After this, isMainFragmentShowing returns false and currentFragment falls back to the
     * activity container.
     */
    fun unregisterMainFragment() {
        mainFragment = null
    }
}
