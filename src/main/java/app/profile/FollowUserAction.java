/*
 * Updates a profile screen's model after a follow or unfollow. Kind 0 is a follow: it logs, raises
 * the person's follower count by one, sets the button to Following with a callback that asks for
 * unfollow confirmation, and shows a success toast. Any other kind is an unfollow: it logs, lowers
 * the count by one and sets the button to NotFollowing with a callback that toggles follow, with
 * no toast.
 */
package app.profile;

import app.format.IdLabelFormatter;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;
import com.syrino.android.models.utils.ToastUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class FollowUserAction implements MNAction, Serializable {
    public final int kind;
    public final Person person;
    public final ProfileFragmentModel model;

    public FollowUserAction(int i, Person person, ProfileFragmentModel profileFragmentModel) {
        this.kind = i;
        this.person = person;
        this.model = profileFragmentModel;
    }

    @Override
    public final void runThrows() {
        switch (this.kind) {
            case 0: {
                Timber.Forest forest = Timber.Forest;
                Person person = this.person;
                forest.d(IdLabelFormatter.format(person.getId(), "Successfully followed user "), new Object[0]);
                // The count is changed in place on the Person object, so any other code holding
                // that object sees the new value.
                person.setFollowers(person.getFollowers() + 1);
                ProfileFragmentModel profileFragmentModel = this.model;
                profileFragmentModel.setFollowButtonState(new FollowButtonState.Following(new ProfileFollowCallback(1, person, profileFragmentModel)));
                // The toast text fills the follow string resource with the person's first name.
                ToastUtil.Companion.showSuccess(MNString.Companion.fromStringRes(R.string.you_are_now_following_s, person.getFirstName()));
                return;
            }
            default: {
                Timber.Forest forest = Timber.Forest;
                Person person = this.person;
                forest.d(IdLabelFormatter.format(person.getId(), "Successfully un-followed user "), new Object[0]);
                person.setFollowers(person.getFollowers() - 1);
                ProfileFragmentModel profileFragmentModel = this.model;
                profileFragmentModel.setFollowButtonState(new FollowButtonState.NotFollowing(new ProfileFollowCallback(10, person, profileFragmentModel)));
                return;
            }
        }
    }
}
