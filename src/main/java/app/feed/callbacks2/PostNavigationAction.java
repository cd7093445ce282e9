/*
 * Runs one post-navigation step, chosen by an integer code, against a shared
 * PostNavigationBuilder, and implements Serializable alongside MNAction. Code 0 either opens the
 * post, opens a course item, or refreshes the owning space first. Any other code calls onSuccess.
 */
package app.feed.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.feed.navigation.PostNavigationBuilder;

import java.io.Serializable;

public final class PostNavigationAction implements MNAction, Serializable {
    // 0 opens the post; any other value completes the builder
    public final int type;
    public final PostNavigationBuilder builder;

    public PostNavigationAction(PostNavigationBuilder postNavigationBuilder, int i) {
        this.type = i;
        this.builder = postNavigationBuilder;
    }

    @Override
    public final void runThrows() {
        int i = this.type;
        PostNavigationBuilder postNavigationBuilder = this.builder;
        switch (i) {
            case 0:
                // Posts that are not course items never look up their owning space.
                if (postNavigationBuilder.getPostCard().isNotCourseItem()) {
                    postNavigationBuilder.navigateToPost();
                    return;
                } else if (OwnableSpace.Companion.get(postNavigationBuilder.getPostCard().getOwningSpaceId()).isValid() && !postNavigationBuilder.getForceRefreshCourse()) {
                    postNavigationBuilder.navigateToCourseItem();
                    return;
                } else {
                    // Otherwise the space is refreshed from the current fragment, and the outcome
                    // goes to the two callbacks built over the same builder with codes 1 and 2.
                    OwnableSpace.Companion.refresh(FragmentNavigator.getCurrentFragment(), postNavigationBuilder.getPostCard().getOwningSpaceId(), null, null, new PostNavigationCallback(postNavigationBuilder, 1), new PostNavigationCallback(postNavigationBuilder, 2));
                    return;
                }
            case 1:
                postNavigationBuilder.onSuccess();
                return;
            default:
                postNavigationBuilder.onSuccess();
                return;
        }
    }
}
