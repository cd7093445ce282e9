/*
 * Compose restart lambda shared by ten composable targets. invoke takes the Composer and picks the
 * target by classId. It then re-calls that target with the four stored values and the saved flags,
 * after ORing in 1 and passing them through updateChangedFlags. The field names fit only the
 * BottomTabsPager case. In every other case the slots hold unrelated values, cast to whatever each
 * target expects. The general constructor takes classId explicitly, while the other two fix it at
 * 7 or 0. If a constructor fills a slot with a type its case does not cast to, a
 * ClassCastException is thrown when recomposition invokes this lambda.
 */
package compose.lambdas;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.fragment.app.FragmentManager;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.bottom.components.BottomTabsPagerKt;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.json.PersonTinyData;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel;
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog;
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel;
import com.syrino.android.features.content.posts.global.components.SpaceSelectionScreenKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.NetworkSearchScreenKt;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.features.profile.screens.LongTextCustomFieldScreenKt;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponentKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BottomTabsPagerScopeUpdate implements Function2 {
    /**
     * Changed-flags bitmask captured when the original composable was called. invoke never uses
     * the flags passed in and always rebuilds from this value.
     */
    public final int changed;
    /**
     * Ids 0 to 8 each have their own case, and any other value falls through to
     * SpaceSelectionScreen.
     */
    public final int classId;
    public final Object tabs;
    public final Object tabsState;
    /**
     * Read as the first argument in every case except 6, where it is the dialog whose member
     * function is called.
     */
    public final Object pagerState;
    /**
     * Holds the second argument in all cases but 7, where it is passed third.
     */
    public final Object updatedOnTabClick;

    /**
     * Argument order is changed flags, then classId, then the four values stored in
     * pagerState, updatedOnTabClick, tabs and tabsState. The casts in the matching
     * case of invoke must agree with this order.
     */
    public BottomTabsPagerScopeUpdate(int i, int i2, Object obj, Object obj2, Object obj3, Object obj4) {
        this.classId = i2;
        this.pagerState = obj;
        this.updatedOnTabClick = obj2;
        this.tabs = obj3;
        this.tabsState = obj4;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The second parameter, the flags from the caller, is ignored in every case.
        Composer composer = (Composer) o;
        int updateChangedFlags;
        switch (this.classId) {
            case 0:
                // For a saved changed of 6, the OR gives 7 before updateChangedFlags adjusts it.
                // Every case repeats this step.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The model is read from tabsState and onItemSelected from tabs, so the fourth and
                // third slots are crossed relative to field order.
                DrilldownSelectionComponentKt.DefaultItemRenderer((DrilldownRendererData) this.pagerState, (Function1) this.updatedOnTabClick, (DrilldownSelectionModel) this.tabsState, (Function1) this.tabs, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatMessageComponentKt.ChatMessageContent((ChatMessageScope) this.pagerState, (Function0) this.updatedOnTabClick, (Function0) this.tabs, (MutableInteractionSource) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatMessageComponentKt.TextMessageComponent((ChatMessageTypeModel.TextMessage) this.pagerState, (Function0) this.updatedOnTabClick, (Function0) this.tabs, (MutableInteractionSource) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 3:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Here the first slot carries a composable Function2 and updatedOnTabClick a
                // ScrollState. Any constructor call for id 3 must pass them in that order.
                LongTextCustomFieldScreenKt.LongTextCustomFieldScreen((Function2) this.pagerState, (ScrollState) this.updatedOnTabClick, (CustomField) this.tabs, (MutableState) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 4:
                AvatarSize editAvatarSize = ProfileEditScreenKt.profileAvatarSize;
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // In case 4 the first slot is a ScrollState, unlike case 3, where the ScrollState
                // sits second.
                ProfileEditScreenKt.customFieldContainer((ScrollState) this.pagerState, (UserState.Success) this.updatedOnTabClick, (CustomField) this.tabs, (Function2) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 5:
                AvatarSize profileAvatarSize = ProfileScreenKt.avatarSize;
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProfileScreenKt.title((MNUserScope) this.pagerState, (CollapsingToolbarState) this.updatedOnTabClick, (PersonState) this.tabs, (FollowButtonState) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 6:
                UsersReactionsDialog.Companion companion = UsersReactionsDialog.Companion;
                // The dialog in pagerState is the receiver, so only the remaining three stored
                // values become arguments.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((UsersReactionsDialog) this.pagerState).UserReactionItem((PersonTinyData) this.updatedOnTabClick, (String) this.tabs, (Function0) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 7:
                // tabs is read as the second argument and updatedOnTabClick as the third, unlike
                // field order. This matches the classId 7 constructor.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BottomTabsPagerKt.BottomTabsPager((PagerState) this.pagerState, (List) this.tabs, (Function1) this.updatedOnTabClick, (FragmentManager) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 8:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Both leading slots are MNString values here, so swapping them at construction
                // would not fail a cast and would silently swap the two texts.
                NetworkSearchScreenKt.networkSearchListItem((MNString) this.pagerState, (MNString) this.updatedOnTabClick, (String) this.tabs, (Function0) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Any classId not matched above lands here. An unexpected id therefore fails on
                // these casts rather than doing nothing.
                SpaceSelectionScreenKt.SpaceSelectionScreen((SpaceSelectionModel) this.pagerState, (PaddingValues) this.updatedOnTabClick, (AnimatedVisibilityScope) this.tabs, (SharedTransitionScope) this.tabsState, composer, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes classId at 7. The fragment manager goes into tabsState and the click callback into
     * updatedOnTabClick, as case 7 expects.
     */
    public BottomTabsPagerScopeUpdate(PagerState pagerState, List tabs, Function1 onTabClick, FragmentManager fragmentManager, int changed) {
        this.classId = 7;
        this.pagerState = pagerState;
        this.tabs = tabs;
        this.updatedOnTabClick = onTabClick;
        this.tabsState = fragmentManager;
        this.changed = changed;
    }

    /**
     * Fixes classId at 0. The model goes into tabsState and onItemSelected into tabs, matching
     * how case 0 casts them.
     */
    public BottomTabsPagerScopeUpdate(DrilldownRendererData rendererData, Function1 onItemClick, DrilldownSelectionModel model, Function1 onItemSelected, int changed) {
        this.classId = 0;
        this.pagerState = rendererData;
        this.updatedOnTabClick = onItemClick;
        this.tabsState = model;
        this.tabs = onItemSelected;
        this.changed = changed;
    }
}
