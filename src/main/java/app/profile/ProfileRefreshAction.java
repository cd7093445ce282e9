/*
 * Reloads part of the model's current profile when invoked: kind 0 loads supplemental data and any
 * other kind loads similarities. The person is read from the model when the action is invoked, not
 * when it is built, so the latest person is used. If the model has no person yet, the action does
 * nothing.
 */
package app.profile;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileRefreshAction implements Function0 {
    public final int kind;
    public final ProfileFragmentModel model;

    public ProfileRefreshAction(ProfileFragmentModel profileFragmentModel, int i) {
        this.kind = i;
        this.model = profileFragmentModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ProfileFragmentModel profileFragmentModel = this.model;
                Person person = profileFragmentModel.getPerson();
                if (person != null) {
                    profileFragmentModel.loadSupplementalData(person);
                }
                return Unit.INSTANCE;
            }
            default: {
                ProfileFragmentModel profileFragmentModel = this.model;
                Person person = profileFragmentModel.getPerson();
                if (person != null) {
                    profileFragmentModel.loadSimilarities(person);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
