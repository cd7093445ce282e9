/*
 * Pushes a fragment into a ContainerFragment's child fragment manager, in the full-screen
 * container slot, as a runnable action. It may first dismiss a full-screen dialog, return early
 * when a single-instance fragment is already on the back stack, or clear the whole back stack. It
 * then sets the new fragment's skip-on-back flag and parent tag before committing.
 */
package app.navigation.actions2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;

import java.io.Serializable;

import timber.log.Timber;

public final class ShowChildFragmentAction implements MNAction, Serializable
{
    public final ContainerFragment container;
    public final MBFragment        fragment;
    public final boolean           clearBackStack;
    public final boolean           skipOnBack;
    public final FragmentAnimation animation;

    public ShowChildFragmentAction(ContainerFragment container,
                                   MBFragment fragment,
                                   boolean clearBackStack,
                                   FragmentAnimation animation,
                                   boolean skipOnBack)
    {
        this.container      = container;
        this.fragment       = fragment;
        this.clearBackStack = clearBackStack;
        this.animation      = animation;
        this.skipOnBack     = skipOnBack;
    }

    @Override
    public void runThrows()
    {
        if (!container.needsInitialFragment)
        {
            FullScreenContainerDialog.dismissIfShowing();
        }

        if (fragment.isSingleBackstackInstance())
        {
            // When popToFragment returns true, an existing instance was reached, so no transaction
            // is made and the animation, clearBackStack and skipOnBack of this action are not
            // applied.
            if (container.popToFragment(fragment.getClass()))
            {
                Timber.d("Found instance of " + fragment.getFragmentTag() + " in backstack, popping back!");
                return;
            }
        }

        if (clearBackStack)
        {
            // A null name with the inclusive flag pops every entry of the child back stack.
            container.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction ft = container.getChildFragmentManager().beginTransaction();

        AnimationHelper.setFragmentAnimation(ft, animation);
        // The same tag is used for the replace and for the back stack entry.
        ft.replace(R.id.full_screen_container, fragment, FragmentNavigator.getFragmentTag(fragment));
        ft.addToBackStack(FragmentNavigator.getFragmentTag(fragment));

        Timber.v("Setting " + fragment.getFragmentTag() + " to skipOnBack: " + skipOnBack);
        fragment.setSkipOnBack(skipOnBack);
        // Parent tags chain to the nearest fragment that does not skip on back. For example, with
        // A shown and not skipping, pushing B with skipOnBack gives B the parent tag of A. Pushing
        // C next finds that B skips, so C copies B's parent and also points at A.
        MBFragment currentFragment = container.getCurrentChildFragment();
        if (currentFragment == null)
        {
            Timber.d("Got a null currentFragment in ContainerFragment.setSkipOnBack():\n" + DebugHelper.getStackTrace());
        }
        else if (skipOnBack && !currentFragment.isSkipOnBack())
        {
            String tag = currentFragment.getFragmentTag();
            Timber.v(fragment.getFragmentTag() + " parent tag: " + tag);
            fragment.setParentTag(tag);
        }
        else if (currentFragment.isSkipOnBack())
        {
            // This branch also runs when skipOnBack is false, so a non-skipping fragment pushed
            // over a skipping one still inherits that fragment's parent tag. When currentFragment
            // is null, no parent tag is set.
            Timber.v(fragment.getFragmentTag() + " parent tag: " + currentFragment.getParentTag());
            fragment.setParentTag(currentFragment.getParentTag());
        }

        ft.commit();
    }
}
