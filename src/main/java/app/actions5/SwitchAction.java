/*
 * Function0 whose effect and result depend on variant. Most variants do nothing and return Unit.
 * Others navigate back through FragmentNavigator, force-dismiss the full-screen container dialog,
 * or build and return an object such as a view-model factory or an AppEventsLogger. Callers that
 * use the return value must cast it according to the variant they constructed.
 */
package app.actions5;

import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.repositories.Segments;
import com.syrino.android.features.badges.dialogs.MiriNorPopup;
import com.syrino.android.features.badges.usecases.GetBadgeUseCaseImpl;
import com.syrino.android.features.badges.viewmodels.MiriNorPopupFragmentModel;
import com.syrino.android.features.feed.components.polls.PollComposite;
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl;
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.ui.components.TruncatableHtmlModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.dialogs.BaseContainerDialog;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class SwitchAction implements Function0 {
    /**
     * Selects the branch in invoke. Values with no listed case fall to the default, which returns
     * Unit.
     */
    public final int variant;

    public SwitchAction(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // Variants 0, 1, 2, 5, 10, 16, 17 and 20 to 28 return Unit with no other effect.
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                {
                    // Only reads the field; the value is unused.
                    int stable = TruncatableHtmlModel.$stable;
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // Only reads the field; the value is unused.
                    int stable = PollComposite.$stable;
                    return Unit.INSTANCE;
                }
            case 5:
                return Unit.INSTANCE;
            case 6:
                // Variants 6, 18 and 19 share this back-navigation step.
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 7:
                {
                    // Variant 7: when a container dialog instance exists, it gets a return Intent
                    // with the boolean extra Key::mfa_success set to true before the
                    // force-dismiss. With no instance, only the dismiss runs.
                    BaseContainerDialog instance = FullScreenContainerDialog.getInstance();
                    if (instance != null) {
                        instance.setReturnIntent(new Intent().putExtra("Key::mfa_success", true));
                    }
                    FullScreenContainerDialog.forceDismissIfShowing();
                    return Unit.INSTANCE;
                }
            case 8:
                // Variant 8 dismisses without setting any return Intent.
                FullScreenContainerDialog.forceDismissIfShowing();
                return Unit.INSTANCE;
            case 9:
                {
                    // Variant 9 repeats variant 7 step for step.
                    BaseContainerDialog instance = FullScreenContainerDialog.getInstance();
                    if (instance != null) {
                        instance.setReturnIntent(new Intent().putExtra("Key::mfa_success", true));
                    }
                    FullScreenContainerDialog.forceDismissIfShowing();
                    return Unit.INSTANCE;
                }
            case 10:
                return Unit.INSTANCE;
            case 11:
                // Variant 11 returns a new profile-preview factory backed by a new
                // MembersServiceImpl on every call, not Unit.
                return new ProfilePreviewDialogModel.Factory(new MembersServiceImpl());
            case 12:
                {
                    // Only reads the field; the value is unused.
                    AvatarSize avatarSize = ProfilePreviewScreenKt.getAvatarSize();
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    // Only reads the field; the value is unused.
                    AvatarSize avatarSize = ProfilePreviewScreenKt.getAvatarSize();
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    LegacyAnalytics analytics = LegacyAnalytics.INSTANCE;
                    // Variant 14 returns a new AppEventsLogger for the application context on each
                    // call.
                    return AppEventsLogger.Companion.newLogger(MBApplication.Companion.getContext());
                }
            case 15:
                {
                    MiriNorPopup.Companion companion = MiriNorPopup.Companion;
                    Segments segments = Segments.INSTANCE;
                    // Variant 15 builds a badge use case over the Segments singleton and returns a
                    // popup view-model factory that uses the IO dispatcher.
                    GetBadgeUseCaseImpl impl = new GetBadgeUseCaseImpl(segments);
                    CoroutineDispatcher io = Dispatchers.getIO();
                    return new MiriNorPopupFragmentModel.Factory(impl, io);
                }
            case 16:
                return Unit.INSTANCE;
            case 17:
                return Unit.INSTANCE;
            case 18:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 19:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 20:
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            case 22:
                return Unit.INSTANCE;
            case 23:
                return Unit.INSTANCE;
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
            // Reached for variant 29 and above and for negative values.
            default:
                return Unit.INSTANCE;
        }
    }
}
