package transitions;

import android.transition.Transition;

/**
 * Transition listener whose callbacks all do nothing; subclasses override the ones they need.
 */
public abstract class ClickLambda implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
