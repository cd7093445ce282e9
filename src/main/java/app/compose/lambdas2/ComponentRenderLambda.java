/*
 * Stores the arguments of one composable call so that the call can be repeated later with whatever
 * Composer is then supplied. A caller builds the object with a variant number, a primary and a
 * secondary argument, and the changed and default bitmasks. invoke then picks one of twenty-three
 * call targets by variant, casts the two stored arguments to that target's parameter types, and
 * calls it with refreshed changed flags. The variant and the runtime types of primary and
 * secondary must agree, or the casts in invoke throw ClassCastException.
 */
package app.compose.lambdas2;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.component.indicators.LiveActivityIndicatorComponentKt;
import com.syrino.android.app.component.indicators.NumberActivityIndicatorComponentKt;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.scope.MNNetworkScopeKt;
import com.syrino.android.data.constants.BadgeSize;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.chat.compose.ChatConversationStarterComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel;
import com.syrino.android.features.chat.fragments.ConversationListFragment;
import com.syrino.android.features.course.compose.components.CourseNoContentComponentKt;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.CourseNoContentModel;
import com.syrino.android.features.course.compose.models.CourseProgressModel;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;
import com.syrino.android.features.drawer.components.SharedComponentsKt;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponentKt;
import com.syrino.android.features.gamification.components.StreaksComponentKt;
import com.syrino.android.features.gamification.data.StreakDayData;
import com.syrino.android.features.gamification.models.GiftReceivedModel;
import com.syrino.android.features.gamification.screens.GiftReceivedScreenKt;
import com.syrino.android.features.indicators.components.MoreActivityIndicatorComponentKt;
import com.syrino.android.features.profile.components.StreakCalendarComponentKt;
import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.models.ReactionsBarModel;
import com.syrino.android.features.webui.compose.BottomWebNavBarKt;
import com.syrino.android.features.webui.compose.BottomWebNavBarModel;
import com.syrino.android.ui.components.search.SearchComponentKt;
import com.syrino.android.ui.components.search.SearchModel;
import com.syrino.android.ui.compose.components.icon.IconComponentKt;
import com.syrino.android.ui.compose.components.icon.IconModel;
import com.syrino.android.ui.compose.components.listitems.NotificationListItemComponentKt;
import com.syrino.android.ui.compose.components.listitems.NotificationListItemModel;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsComponentKt;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsModel;

import java.time.ZonedDateTime;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Recompose-scope lambda that re-invokes one of several composables, chosen by {@code variant},
 * with the stored arguments and changed/default flags.
 */
public final class ComponentRenderLambda implements Function2 {
    /**
     * Selects the call target in invoke: values 0 through 21 map to specific composables, and any
     * other value, negative ones included, falls through to BottomWebNavBar.
     */
    public final int variant;
    /**
     * Second argument of the repeated call. It is usually a Modifier, but for some variants it is
     * a List, a String, a Function0 or a Function3, so its type depends on variant.
     */
    public final Object secondary;
    /**
     * First argument of the repeated call, typically the model. For variant 14 it is the
     * ConversationListFragment whose ScreenContent is called, and for variants 11 and 15 it is a
     * function rather than a model.
     */
    public final Object primary;
    /**
     * Changed bitmask captured from the original call. invoke never passes it on as is; it always
     * ORs in bit 0 first.
     */
    public final int changedFlags;
    /**
     * Default bitmask, passed unchanged to the target so it knows which parameters were left at
     * their default values in the original call.
     */
    public final int defaultFlags;

    /**
     * Builds the scope for targets whose model argument comes first, so each parameter lands
     * directly in the field of the same meaning.
     */
    public ComponentRenderLambda(Object primary, Object secondary, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    // The modifier comes first here and is stored as the secondary argument.
    public ComponentRenderLambda(Modifier modifier, Object primary, int changedFlags, int defaultFlags, int variant) {
        // Both constructors fill the same five fields, so invoke cannot tell which one was used;
        // only the variant decides how primary and secondary are passed on.
        this.variant = variant;
        this.secondary = modifier;
        this.primary = primary;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Repeats the stored call. It takes the Composer from the first argument, builds the changed
     * mask from the stored flags and dispatches on variant. Every branch returns Unit.INSTANCE,
     * and a mismatched argument type shows up here as a ClassCastException.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int defaultFlags = this.defaultFlags;
        Object secondary = this.secondary;
        Object primary = this.primary;
        int changedFlags = this.changedFlags;
        int variant = this.variant;
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Each branch repeats the same flag step. For example, stored changedFlags 6 (binary 110)
        // becomes 7 (binary 111) after the OR, and that value goes through updateChangedFlags
        // before the call. In Compose's convention the lowest bit forces the composable to
        // recompose rather than skip.
        switch (variant) {
            case 0: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // For model-first targets such as this one, primary is the model and secondary is
                // the Modifier.
                CourseNoContentComponentKt.CourseNoContentComponent((CourseNoContentModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CourseProgressComponentKt.CourseProgressComponent((CourseProgressModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                TableOfContentsItemComponentKt.TableOfContentsItemComponent((TableOfContentsItemModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                TableOfContentsScreenKt.TableOfContentsScreen((TableOfContentsScreenModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Neither argument is a Modifier here: primary is the ZonedDateTime and secondary
                // is a List, and StreakColumn takes them in that order.
                StreakCalendarComponentKt.StreakColumn((ZonedDateTime) primary, (List) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SearchComponentKt.SearchComponent((SearchModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // For this target, secondary holds a String, not a Modifier.
                StreaksComponentKt.streakDayComponent((StreakDayData) primary, (String) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The argument order is reversed: the Modifier in secondary goes first and the
                // BadgeSize in primary goes second.
                LiveActivityIndicatorComponentKt.LiveActivityIndicator((Modifier) secondary, (BadgeSize) primary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                NumberActivityIndicatorComponentKt.NumberActivityIndicator((MNString) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 9: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ReactionsBarComponentKt.ReactionsBarComponent((ReactionsBarModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 10: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Here secondary is the Function0 passed as the screen's second parameter.
                GiftReceivedScreenKt.GiftReceivedScreen((GiftReceivedModel) primary, (Function0) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 11: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Again the Modifier goes first, and primary holds the Function3 content that is
                // passed second.
                SharedComponentsKt.IconContainer((Modifier) secondary, (Function3) primary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 12: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatConversationStarterComponentKt.ChatConversationStarterComponent((ChatConversationStarterModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 13: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatMessageComponentKt.ChatMessageLineSeparator((ChatMessageScope) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 14: {
                int stable = ConversationListFragment.$stable;
                // Here primary is the receiver: ScreenContent is an instance method of the stored
                // fragment, and secondary supplies its Function0 argument.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ((ConversationListFragment) primary).ScreenContent((Function0) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 15: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // For this pill, primary is a Function0, not a model.
                MoreActivityIndicatorComponentKt.MoreActivityPill((Function0) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 16: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The Modifier in secondary is passed first and the NavigationDrawerState in
                // primary second.
                ComposableNavigationDrawerKt.SolmeBexNavigationDrawer((Modifier) secondary, (NavigationDrawerState) primary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 17: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                MiniEventCardComponentKt.MiniEventCardComponent((Event) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 18: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                IconComponentKt.IconComponent((IconModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 19: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The Modifier is passed before the model for this target as well.
                NotificationListItemComponentKt.NotificationListItemComponent((Modifier) secondary, (NotificationListItemModel) primary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 20: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Here secondary holds the Function3 content passed along with the Network.
                MNNetworkScopeKt.MNNetworkScope((Network) primary, (Function3) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 21: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                LoadingDotsComponentKt.LoadingDotsComponent((LoadingDotsModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            // Reached for variant 22 and for any value outside 0 to 21, so an unexpected variant
            // renders BottomWebNavBar and casts primary to BottomWebNavBarModel.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                BottomWebNavBarKt.BottomWebNavBar((BottomWebNavBarModel) primary, (Modifier) secondary, composer, updateChangedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
