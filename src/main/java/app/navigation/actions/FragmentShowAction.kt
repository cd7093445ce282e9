/*
 * Shows a fragment in one of three ways: it pushes it into a full-screen container dialog for
 * popup navigation, hands it to the main fragment as a child, or runs a replace transaction on the
 * main activity's fragment manager. If the main fragment isn't showing, or the activity isn't
 * initialized and active, a copy of this action with case 1 or 2 goes onto the navigator's cached
 * action lists instead. Running such a copy passes the stored arguments back to
 * FragmentNavigator.showFragment.
 */
package app.navigation.actions

import androidx.fragment.app.FragmentManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.features.onboarding.internal.DismissListener
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import java.io.Serializable
import timber.log.Timber

/**
 * The case field picks the branch in runThrows. It is 0 for an immediate show, 1 for a replay
 * queued behind the main fragment and 2 for one queued behind the activity.
 */
class FragmentShowAction(
    val fragment: MBFragment,
    val clearBackstack: Boolean,
    val animation: FragmentAnimation,
    val containerId: Int,
    val skipBackCheck: Boolean,
    val forceDismiss: Boolean,
    val dismissListener: OnDialogDismissListener?,
    val case: Int):
    MNAction, Serializable {

    override fun runThrows()
    {
        // Case 0 shows the fragment now; other cases replay a deferred request through the navigator
        when (case)
        {
            0 ->
            {
                // The effective flag is true if the caller asked for it or the fragment always
                // skips on back. Queued copies store this resolved value, not the field.
                val skipBackCheck = this.skipBackCheck || this.fragment.isSkipOnBack
                if (MBApplication.isMainActivityInitialized)
                {
                    // The drawer is closed only after checking initialization, because
                    // mainActivity may not exist yet.
                    MBApplication.mainActivity.closeDrawer(true)
                }
                if (this.fragment.isPopupNavigation())
                {
                    // The skip flag is recorded before the fragment is pushed or shown, in both
                    // popup branches.
                    FragmentNavigator.updateSkipOnBack(this.fragment, skipBackCheck)
                    if (FullScreenContainerDialog.isShowing())
                    {
                        if (this.dismissListener != null)
                        {
                            FullScreenContainerDialog.instance?.addOnDismissListener(this.dismissListener)
                        }
                        // The animation is always SLIDE_RIGHT here, whatever this.animation holds.
                        // The flag goes in inverted and then as is: with skipBackCheck true, the
                        // arguments are false, then true.
                        FullScreenContainerDialog.instance?.pushFragment(
                            this.fragment,
                            !skipBackCheck,
                            FragmentAnimation.SLIDE_RIGHT,
                            skipBackCheck)
                    }
                    else
                    {
                        // The initial fragment is set on the class before the dialog is
                        // constructed and shown.
                        FullScreenContainerDialog.setInitialFragment(this.fragment)
                        val dialog: MBDialog = FullScreenContainerDialog()
                        if (this.dismissListener != null)
                        {
                            dialog.addOnDismissListener(this.dismissListener)
                        }
                        // A DismissListener(1) is attached to every new container dialog, whether
                        // or not the caller supplied a listener.
                        dialog.addOnDismissListener(DismissListener(1))
                        FragmentNavigator.showDialog(dialog)
                    }
                }
                else
                {
                    val showInMainFragment = this.fragment.shouldDisplayInMainFragment()
                    if (showInMainFragment)
                    {
                        if (FragmentNavigator.isMainFragmentShowing())
                        {
                            // After the main fragment takes the child, any container dialog left
                            // open is dismissed.
                            FragmentNavigator.mainFragment?.apply { this.handleShowChildFragment(fragment) }
                            FullScreenContainerDialog.dismissIfShowing()
                        }
                        else
                        {
                            // The main fragment isn't showing yet, so a case 1 copy is queued with
                            // the resolved skip flag.
                            FragmentNavigator.cachedMainFragmentUiActions.add(
                                FragmentShowAction(this.fragment, this.clearBackstack, this.animation, this.containerId, skipBackCheck, this.forceDismiss, this.dismissListener, 1))
                        }
                    }
                    else if (MBApplication.isMainActivityInitialized
                        && MBApplication.mainActivity.isActive)
                    {
                        // forceDismiss only chooses between a forced dismissal and a normal one.
                        if (forceDismiss)
                            FullScreenContainerDialog.forceDismissIfShowing(true)
                        else
                            FullScreenContainerDialog.dismissIfShowing()

                        // If a fragment of the same class is already on the back stack, the stack
                        // pops back to its entry and stops there. Flag 0 is not inclusive, so that
                        // entry stays. The new fragment is not added, and clearBackstack and
                        // animation are ignored.
                        if (this.fragment.isSingleBackstackInstance())
                        {
                            val existingInstance = MBApplication.mainActivity.supportFragmentManager.findFragmentByClass(this.fragment.javaClass)
                            if (existingInstance != null)
                            {
                                MBApplication.mainActivity.supportFragmentManager.popBackStack(FragmentNavigator.getFragmentTag(existingInstance), 0)
                                Timber.d("Found instance of %s in backstack, popping back!", this.fragment.fragmentTag)
                                return
                            }
                        }
                        if (this.clearBackstack)
                        {
                            try
                            {
                                // Null with POP_BACK_STACK_INCLUSIVE pops every entry. An
                                // IllegalStateException is only logged, and the replace below
                                // still runs.
                                MBApplication.mainActivity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            }
                            catch (e: IllegalStateException)
                            {
                                Timber.e(e)
                            }
                        }
                        val transaction = MBApplication.mainActivity.supportFragmentManager.beginTransaction()
                        AnimationHelper.setFragmentAnimation(transaction, this.animation)
                        // The same tag names the fragment and its back stack entry, and the
                        // single-instance pop above looks entries up by this tag.
                        transaction.replace(this.containerId, this.fragment, FragmentNavigator.getFragmentTag(this.fragment))
                        transaction.addToBackStack(FragmentNavigator.getFragmentTag(this.fragment))
                        FragmentNavigator.updateSkipOnBack(this.fragment, skipBackCheck)
                        transaction.commit()
                    }
                    else
                    {
                        // The activity isn't ready, so a case 2 copy is queued with the resolved
                        // skip flag.
                        FragmentNavigator.cachedActivityUiActions.add(
                            FragmentShowAction(this.fragment, this.clearBackstack, this.animation, this.containerId, skipBackCheck, this.forceDismiss, this.dismissListener, 2))
                    }
                }
            }

            1 ->
            {
                // Case 1 and every other value take the same path, through
                // FragmentNavigator.showFragment with the stored arguments.
                FragmentNavigator.showFragment(
                    this.fragment,
                    this.clearBackstack,
                    this.animation,
                    this.containerId,
                    this.skipBackCheck,
                    this.forceDismiss,
                    this.dismissListener)
            }
            else ->
            {
                FragmentNavigator.showFragment(
                    this.fragment,
                    this.clearBackstack,
                    this.animation,
                    this.containerId,
                    this.skipBackCheck,
                    this.forceDismiss,
                    this.dismissListener)
            }

        }
    }
}
