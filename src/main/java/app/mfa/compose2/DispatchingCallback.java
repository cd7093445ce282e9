/*
 * A single no-argument callback whose behavior is fixed by an integer variant, grouping unrelated
 * actions and factories behind one type. Some variants perform a side effect and return Unit:
 * going back through the fragment navigator, dismissing a full-screen dialog, or showing the
 * notification settings screen. Others return a new object: a view-model factory, a blank
 * fragment, or a test-tagged Modifier. The remaining variants, and any value outside 0 to 28, do
 * nothing and return Unit, so callers must know which variant they built in order to cast the
 * result correctly.
 */
package app.mfa.compose2;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.repositories.Segments;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel;
import com.syrino.android.features.content.posts.services.PostServiceImpl;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.gamification.components.StreaksComponentKt;
import com.syrino.android.features.notifications.NotificationsFragmentModel;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl;
import com.syrino.android.features.quiz.screens.QuizFragment;
import com.syrino.android.features.quiz.screens.QuizQuestionFragment;
import com.syrino.android.features.quiz.services.AnswerServiceImpl;
import com.syrino.android.features.quiz.services.AttemptServiceImpl;
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl;
import com.syrino.android.features.quiz.viewmodel.QuizViewModel;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerModel;
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.screens.BlankFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatchingCallback implements Function0 {
    /**
     * Set once in the constructor and never changed; each invoke dispatches on it.
     */
    public final int variant;

    public DispatchingCallback(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variant 0 is a no-op, usable wherever a callback is required but no action is
                // wanted.
                return Unit.INSTANCE;
            case 1:
                BadgeListFragment.Companion companion = BadgeListFragment.Companion;
                // Each call builds a new factory with a fresh members service and the IO
                // dispatcher. Only the Segments singleton is shared between calls.
                CoroutineDispatcher coroutineDispatcher = Dispatchers.getIO();
                MembersServiceImpl membersServiceImpl = new MembersServiceImpl();
                Segments segments = Segments.INSTANCE;
                return new BadgeListFragmentModel.Factory(segments, membersServiceImpl, coroutineDispatcher);
            case 2:
                // Variants 2 and 11 behave the same way.
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                PostCard.Companion companion2 = PostCard.Companion;
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                FullScreenContainerDialog.dismissIfShowing();
                return Unit.INSTANCE;
            case 15:
                // This variant returns a Modifier, not Unit. UI tests look up the list by this tag
                // string, so changing it breaks any test that finds the list by it.
                return TestTagKt.testTag(Modifier.Companion, "Compose Recycler List");
            case 16:
                int stable = BaseComposeRecyclerModel.$stable;
                return Unit.INSTANCE;
            case 17:
                int stable2 = PageableComposeRecyclerModel.$stable;
                return Unit.INSTANCE;
            case 18:
                // A new fragment is created on each call.
                return new BlankFragment();
            case 19:
                QuizFragment.Companion companion7 = QuizFragment.Companion;
                // Variants 19 and 20 return factories built the same way, each with its own new
                // post, answer and attempt services.
                return new QuizViewModel.Factory(new GetQuestionDataUseCaseImpl(new PostServiceImpl()), new AnswerServiceImpl(), new AttemptServiceImpl());
            case 20:
                QuizQuestionFragment.Companion companion8 = QuizQuestionFragment.Companion;
                return new QuizViewModel.Factory(new GetQuestionDataUseCaseImpl(new PostServiceImpl()), new AnswerServiceImpl(), new AttemptServiceImpl());
            case 21:
                return Unit.INSTANCE;
            case 22:
                // Builds and shows the settings screen in one step, then returns Unit.
                SettingsNotificationsFragment.Companion.create().show();
                return Unit.INSTANCE;
            case 23:
                NotificationFragment.Companion companion10 = NotificationFragment.Companion;
                return new NotificationsFragmentModel.Factory();
            case 24:
                return Unit.INSTANCE;
            case 25:
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            case 28:
                return Unit.INSTANCE;
            default:
                // Variants above 28 and negative values fall through here as silent no-ops, so an
                // out-of-range variant fails quietly instead of throwing.
                return Unit.INSTANCE;
        }
    }
}
