/*
 * Holds one of thirty calls behind a single Kotlin Function2 so the call can be stored and run
 * again later. The constructor fixes a target object, an int and a case number. Each invoke casts
 * the target to the type its case expects and calls the matching member or top-level composable
 * function. Every case except 23 treats the arguments as a Composer and an Integer and passes the
 * stored int, with its lowest bit set, through updateChangedFlags. Case 23 instead takes a Boolean
 * and an AppUpdateInfo and may open an update prompt.
 */
package app.compose;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.features.badges.dialogs.MiriNorPopup;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.ChatMessageScopeImpl;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.gamification.components.GiftTransactionItemKt;
import com.syrino.android.features.gamification.components.GiftsCountComponentKt;
import com.syrino.android.features.gamification.components.MilestoneEmojiComponentKt;
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel;
import com.syrino.android.features.gamification.models.GiftTransactionItemModel;
import com.syrino.android.features.gamification.models.GiftsCountModel;
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel;
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt;
import com.syrino.android.features.gamification.screens.SendGiftDialog;
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment;
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment;
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterComponentKt;
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel;
import com.syrino.android.features.profile.components.StreakCalendarComponentKt;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment;
import com.syrino.android.features.profile.screens.ProfileEditFragment;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.ui.DebugToolsScreenKt;
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentComponentKt;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentStyle;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonSize;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog;
import com.syrino.android.ui.fragments.compose.BaseComposeFragment;
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment;

import app.compose.ui.DayData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Because the raw Function2 type is used, both arguments and the result are plain Object. Every
 * branch returns Unit.INSTANCE, so callers get no value back.
 */
public final class ComposeDispatcher implements Function2 {

    /**
     * Selects the branch in invoke. Values 0 to 28 have their own cases; any other value,
     * including a negative one, falls through to the ProfileEditFragment default.
     */
    public final int switchId;
    /**
     * The receiver or first argument of the selected call. Its runtime type must match the cast in
     * the chosen case, or invoke throws ClassCastException. For case 23 it must be a Context.
     */
    public final Object target;
    /**
     * In the composable cases this is a changed bit mask that is adjusted before each call. Case
     * 23 passes it to launchUpdatePrompt as a plain int instead.
     */
    public final int changed;

    /**
     * Parameters arrive in the order target, changed, switchId, which differs from the field
     * order, so positional calls must keep that order. Nothing is checked here; a mismatch between
     * target type and switchId shows up only when invoke runs.
     */
    public ComposeDispatcher(Object target, int changed, int switchId) {
        this.switchId = switchId;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        boolean booleanValue;
        int changedFlags = this.changed;
        Object targetObject = this.target;
        // Example: a dispatcher built with a DayData target, changed 6 and switchId 3 runs case 3.
        // It calls StreakDay(day, composer, updateChangedFlags(7)), because 6 | 1 is 7. A stored
        // value that already has bit 0 set, such as 7, is unchanged by the OR.
        switch (this.switchId) {
            case 0:
                ((Integer) second).intValue();
                ((BaseSmallDialog) targetObject).Content((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) second).intValue();
                ((BaseComposeFragment) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) second).intValue();
                ((BaseExternalOnboardingComposeFragment) targetObject).Footer((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) second).intValue();
                // Some cases call top-level functions and pass the target as their first argument
                // rather than as the receiver. These are cases 3, 4, 8, 15, 16, 17, 19, 20, 21,
                // 24, 25 and 26.
                StreakCalendarComponentKt.StreakDay((DayData) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                ((Integer) second).intValue();
                DebugToolsScreenKt.DebugToolsScreen((AlertDialog) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                ((Integer) second).intValue();
                ((MFASetupKeyFragment) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
                ((Integer) second).intValue();
                ((MFATokenPromptFragment) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 7:
                ((Integer) second).intValue();
                ((ProfilePreviewDialog) targetObject).Content((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                ((Integer) second).intValue();
                ProfilePreviewScreenKt.ProfilePreviewScreenPreview((PersonState) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 9:
                ((Integer) second).intValue();
                ((MiriNorPopup) targetObject).Content((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 10:
                ((Integer) second).intValue();
                ((CustomFieldsDrilldownFragment) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 11:
                ((Integer) second).intValue();
                ((BadgeListFragment) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 12:
                ((Integer) second).intValue();
                ((SentVerifyEmailPopup) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 13:
                ((Integer) second).intValue();
                ((PageableComposeRecyclerComponent) targetObject).ComposeContent((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 14:
                ((Integer) second).intValue();
                ((SimpleComposeRecyclerComponent) targetObject).ComposeContent((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 15:
                ((Integer) second).intValue();
                GiftTransactionItemKt.GiftTransactionItem((GiftTransactionItemModel) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 16:
                ((Integer) second).intValue();
                GiftsCountComponentKt.GiftsCountComponent((GiftsCountModel) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 17:
                ((Integer) second).intValue();
                MilestoneEmojiComponentKt.MilestoneEmojiComponent((MilestoneEmojiComponentModel) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 18:
                ((Integer) second).intValue();
                ((NotificationFragment) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 19:
                ((Integer) second).intValue();
                FileAttachmentComponentKt.Preview((FileAttachmentStyle) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 20:
                ((Integer) second).intValue();
                ExternalOnboardingFooterComponentKt.ExternalOnboardingFooter((ExternalOnboardingFooterModel) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 21:
                ((Integer) second).intValue();
                GiftTransactionDetailsScreenKt.GiftTransactionDetailsScreen((GiftTransactionDetailsModel) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 22:
                ((Integer) second).intValue();
                ((SendGiftDialog) targetObject).Content((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 23:
                // Unlike every other case, the first argument here must be a non-null Boolean (a
                // null one throws NullPointerException on unboxing). The second is an
                // AppUpdateInfo rather than an Integer, and no Composer is involved.
                booleanValue = ((Boolean) first).booleanValue();
                AppUpdateInfo info = (AppUpdateInfo) second;
                // Only prompt when an update is available and its info was delivered
                if (booleanValue && info != null) {
                    // The stored int is passed unchanged, without the OR with 1 or the
                    // updateChangedFlags step that the composable cases apply.
                    AppUtil.launchUpdatePrompt((Context) targetObject, info, changedFlags);
                }
                return Unit.INSTANCE;
            case 24:
                ((Integer) second).intValue();
                SimpleButtonComponentKt.PreviewSimpleButtonComponent((SimpleButtonSize) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 25:
                ((Integer) second).intValue();
                // Case 25 casts to the implementation class ChatMessageScopeImpl, while case 26
                // accepts any ChatMessageScope. A target that only implements the interface
                // therefore works for case 26 but fails the cast in case 25.
                ChatMessageComponentKt.ChatMessageDateSeparator((ChatMessageScopeImpl) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 26:
                ((Integer) second).intValue();
                ChatMessageComponentKt.ChatRepliesBar((ChatMessageScope) targetObject, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 27:
                ((Integer) second).intValue();
                ((BaseConversationDetailFragment) targetObject).EmptyChatState((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 28:
                ((Integer) second).intValue();
                ((LongTextCustomFieldFragment) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) second).intValue();
                ((ProfileEditFragment) targetObject).TitleComponentSlot((Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
