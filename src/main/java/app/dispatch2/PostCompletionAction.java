/*
 * Sends the completion status of a coursework post through its composite model, passing along the
 * subscription handler and the success and error actions.
 */
package app.dispatch2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.Serializable;

public final class PostCompletionAction implements MNAction, Serializable {
    public final CourseworkCompositeModel model;
    public final SubscriptionHandler subscriptionHandler;
    public final boolean completed;
    public final MNAction onSuccess;
    public final MNAction onError;

    public PostCompletionAction(CourseworkCompositeModel courseworkCompositeModel, SubscriptionHandler subscriptionHandler, boolean z, MNAction mNAction, MNAction mNAction2) {
        this.model = courseworkCompositeModel;
        this.subscriptionHandler = subscriptionHandler;
        this.completed = z;
        this.onSuccess = mNAction;
        this.onError = mNAction2;
    }

    @Override
    public final void runThrows() {
        int stable = CourseworkCompositeModel.$stable;
        // Every field is passed straight through, so the completed flag given at construction is
        // the value sent, and onSuccess or onError run only if the model calls them.
        this.model.updatePostCompletionStatus(this.subscriptionHandler, this.completed, this.onSuccess, this.onError);
    }
}
