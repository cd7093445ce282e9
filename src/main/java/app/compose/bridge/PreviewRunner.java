/*
 * Replays one of thirty composables that take nothing but a Composer and the $changed flags. An
 * instance holds only the saved flags and a case number, and invoke maps that number to a fixed
 * static call. Every branch applies the same flag adjustment, so adding a target needs only a new
 * case label and a number for the caller to pass.
 */
package app.compose.bridge;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for composables that take only a {@link Composer} and the
 * {@code $changed} flags; {@code caseIndex} selects which one is invoked.
 */
public final class PreviewRunner implements Function2 {
    /**
     * Values 0 to 28 reach their own case, and any other value, negative ones included, falls
     * through to the default. A mistyped number therefore renders the semantic colour preview
     * instead of failing.
     */
    public final int caseIndex;
    /**
     * The $changed value from the composable's first run, kept as-is and adjusted only when invoke
     * replays the call.
     */
    public final int changedFlags;

    /**
     * The flags come first and the case number second, the reverse of the field order, so swapping
     * them at a call site still compiles but selects a different target.
     */
    public PreviewRunner(int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.changedFlags = changedFlags;
    }

    /**
     * Function2 requires two parameters; only the first, the Composer, is read, and the second is
     * ignored.
     */
    @Override
    public Object invoke(Object composer, Object unused) {
        Composer c = (Composer) composer;
        // Case 28 is listed before 0, but switch labels match by value, so their order has no
        // effect.
        switch (caseIndex) {
            case 28:
                // Each branch ORs bit 0 into the saved flags before updateChangedFlags, so a
                // stored 0b0110 becomes 0b0111. Compose reads bit 0 as the force flag, so the
                // replayed call runs its body instead of skipping.
                com.syrino.android.app.theme.MNColorKt.StaticColorsPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 0 : com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt.TextFieldPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 1 : com.syrino.android.features.course.compose.components.CourseNoContentComponentKt.CourseNoContentComponentPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 2 : com.syrino.android.features.course.compose.components.CourseProgressComponentKt.CourseProgressComponentRegularPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 3 : com.syrino.android.features.course.compose.components.CourseProgressComponentKt.CourseProgressComponentCompletedPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 4 : com.syrino.android.features.course.compose.components.CourseProgressComponentKt.CourseProgressComponentRegularNoImagePreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 5 : com.syrino.android.features.course.compose.components.CourseProgressComponentKt.CourseProgressComponentMinimalRegularPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 6 : com.syrino.android.features.profile.components.StreakCalendarComponentKt.StreakCalendarComponentPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            // Neighbouring numbers often share a source file: 2 to 5 the course progress file, 6
            // and 7 the streak calendar, 8 to 11 the profile preview. Nothing here depends on that
            // grouping.
            case 7 : com.syrino.android.features.profile.components.StreakCalendarComponentKt.WeekDayColumn(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 8 : com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt.loadingBadgesShimmer(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 9 : com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt.loadingActionsShimmer(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 10 : com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt.loadingMiniBioShimmer(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 11 : com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt.loadingPersonShimmer(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 12 : com.syrino.android.app.component.button.SelectableButtonRowComponentKt.DrawerTextComponentPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 13 : com.syrino.android.app.component.button.SelectableButtonRowComponentKt.SelectableButtonRowComponentPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 14 : com.syrino.android.features.quiz.components.QuizResultsCompositeKt.CustomDivider(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 15 : com.syrino.android.features.gamification.components.GiftsCountComponentKt.PreviewGiftsCountComponent(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 16 : com.syrino.android.app.component.indicators.LiveActivityIndicatorComponentKt.LiveActivityIndicatorPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 17 : com.syrino.android.features.gamification.screens.GameCenterScreenKt.LoadingPersonShimmer(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 18 : com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt.ArrowIcon(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 19 : com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItemKt.GlobalFeatureItemPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 20 : com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItemKt.EmptyGlobalFeatureItemPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            // This loadingPersonShimmer is distinct from the one in case 11, and case 17 calls a
            // third with a capital L; each is reached through its own file class.
            case 21 : com.syrino.android.features.profile.screens.ProfileEditScreenKt.loadingPersonShimmer(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 22 : com.syrino.android.features.profile.screens.ProfileEditScreenKt.itemSpacer(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 23 : com.syrino.android.features.chat.compose.conversation.list.ConversationListItemComponentKt.PreviewConversationListItemComponent(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 24 : com.syrino.android.features.drawer.components.links.LinkItemKt.LinkItemPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 25 : com.syrino.android.ui.compose.components.icon.IconComponentKt.DrawerIconComponent(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 26 : com.syrino.android.ui.compose.components.galtetro.GalteTroComponentKt.VerticalInfinitePreviewWithButton(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            case 27 : com.syrino.android.ui.compose.components.galtetro.GalteTroComponentKt.VerticalInfinitePreviewWithSpinner(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)); break;
            // Runs for any caseIndex not listed above, so the semantic colour preview has no
            // number of its own and serves as the fallback.
            default:
                com.syrino.android.app.theme.MNColorKt.SemanticColorsPreview(c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        }
        // The composables return nothing, so Unit.INSTANCE is returned to satisfy Function2's
        // Object result.
        return Unit.INSTANCE;
    }
}
