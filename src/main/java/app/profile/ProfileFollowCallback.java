/*
 * Runs one profile action on a person when invoked, chosen by kind. Kinds 1, 4, 7 and 9 ask for
 * unfollow confirmation. Kind 2 loads supplemental data and kind 3 loads similarities. Kinds 0, 5
 * and 6, and any kind outside 0 to 9, toggle follow. Kind 8 carries out the unfollow itself.
 */
package app.profile;

import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileFollowCallback implements Function0 {
    public final int kind;
    public final ProfileFragmentModel model;
    public final Person person;

    /**
     * The parameters come in the order kind, person, model. FollowUserAction builds kinds 1 and 10
     * this way.
     */
    public ProfileFollowCallback(int i, Person person, ProfileFragmentModel profileFragmentModel) {
        this.kind = i;
        this.model = profileFragmentModel;
        this.person = person;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.toggleFollow(this.person);
                return Unit.INSTANCE;
            case 1:
                this.model.confirmUnfollow(this.person);
                return Unit.INSTANCE;
            case 2:
                this.model.loadSupplementalData(this.person);
                return Unit.INSTANCE;
            case 3:
                this.model.loadSimilarities(this.person);
                return Unit.INSTANCE;
            case 4:
                this.model.confirmUnfollow(this.person);
                return Unit.INSTANCE;
            case 5:
                this.model.toggleFollow(this.person);
                return Unit.INSTANCE;
            case 6:
                this.model.toggleFollow(this.person);
                return Unit.INSTANCE;
            case 7:
                this.model.confirmUnfollow(this.person);
                return Unit.INSTANCE;
            case 8:
                // Kind 8 first sets the button to Loading, then calls unFollowUser with the
                // person's id. It passes two callbacks: a FollowUserAction of kind 1, whose
                // unfollow branch lowers the count and shows NotFollowing, and a
                // ProfileLoadErrorHandler of kind 3.
                FollowButtonState.Loading loading = FollowButtonState.Loading.INSTANCE;
                ProfileFragmentModel profileFragmentModel = this.model;
                profileFragmentModel.setFollowButtonState(loading);
                Person person = this.person;
                NetworkPresenter.unFollowUser(null, person.getId(), new FollowUserAction(1, person, profileFragmentModel), new ProfileLoadErrorHandler(3, person, profileFragmentModel));
                return Unit.INSTANCE;
            case 9:
                this.model.confirmUnfollow(this.person);
                return Unit.INSTANCE;
            default:
                this.model.toggleFollow(this.person);
                return Unit.INSTANCE;
        }
    }
}
