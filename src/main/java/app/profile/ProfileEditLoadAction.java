/*
 * Loads the data a profile edit screen needs by queuing fetch tasks on a new ParallelExecutor and
 * then running it. Personal links are fetched when forceRefresh is set or the current user has not
 * fetched them yet. Custom fields are fetched when forceRefresh is set or the user's custom field
 * list is empty. execute then receives two callbacks built from the model, the state, forceRefresh
 * and the scroll target.
 */
package app.profile;

import app.bindings.LambdaDispatcher;
import app.tasks.ProfileFetchTask;

import androidx.compose.runtime.MutableState;

import com.syrino.android.data.models.User;
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel;
import com.syrino.android.presenters.utils.ParallelExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileEditLoadAction implements Function0 {
    public final boolean forceRefresh;
    public final ProfileEditFragmentModel model;
    public final MutableState state;
    public final ProfileEditScrollTarget scrollTarget;

    public ProfileEditLoadAction(boolean forceRefresh, ProfileEditFragmentModel profileEditFragmentModel, MutableState mutableState, ProfileEditScrollTarget profileEditScrollTarget) {
        this.forceRefresh = forceRefresh;
        this.model = profileEditFragmentModel;
        this.state = mutableState;
        this.scrollTarget = profileEditScrollTarget;
    }

    @Override
    public final Object invoke() {
        ParallelExecutor parallelExecuter = new ParallelExecutor();
        boolean forceRefresh = this.forceRefresh;
        if (forceRefresh || !User.Companion.current().getHasFetchedPersonalLinks()) {
            parallelExecuter.addTask(new ParallelExecutor.ParallelTask("Fetch personal links", true, new ProfileFetchTask(2)));
        }
        boolean isEmpty = User.Companion.current().getCustomFields().getItems().isEmpty();
        if (forceRefresh || isEmpty) {
            parallelExecuter.addTask(new ParallelExecutor.ParallelTask("Fetch Custom Fields", true, new ProfileFetchTask(3)));
        }
        // When neither condition holds, no task is queued, but execute is still called on the
        // empty executor, so both callbacks are still passed on.
        parallelExecuter.execute((Function0) new LambdaDispatcher(this.model, this.state, 7), new ProfileEditLambda(this.model, forceRefresh, this.scrollTarget));
        return Unit.INSTANCE;
    }
}
