/*
 * Wraps one composable call so it can be run again later: the constructors store a receiver, one
 * argument, the caller's changed flags and a selector, and invoke replays the call with the
 * Composer it is given. invoke sets the lowest bit of the stored flags, runs them through
 * RecomposeScopeImplKt.updateChangedFlags, and switches on kind to pick one of 29 calls, either an
 * instance method on the cast receiver or a static function taking receiver and arg1. Fields are
 * final, so one instance replays the same call with the same inputs each time. Every branch
 * returns Unit.INSTANCE.
 */
package app.compose.bridge;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.ui.compose.PreviewableKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for composable calls: {@code kind} picks the call, which gets the stored
 * receiver and argument, the current {@link Composer} and the updated changed flags.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ComposeCallLambda implements Function2 {
    // Values 0 to 28 each pick their own branch in invoke; any other value, negative ones
    // included, falls into the default branch, which treats receiver as a
    // LongTextCustomFieldFragment.
    public final int kind;
    // Usually the object whose composable method is called, but for kinds 18, 21, 22 and 28 it is
    // the first argument of a static function, and for kind 17 it is the second argument of
    // Previewable.
    public final Object receiver;
    // Cast to whatever type the chosen branch expects, so a kind paired with an arg1 of another
    // type fails with ClassCastException only when invoke runs.
    public final Object arg1;
    // Changed bits from the first call; invoke reuses them on every replay.
    public final int flags;

    // Parameters come in the order receiver, arg1, flags, kind, unlike the field order; nothing
    // here checks that kind matches the types of receiver and arg1.
    public ComposeCallLambda(Object receiver, Object arg1, int flags, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.arg1 = arg1;
        this.flags = flags;
    }

    // Runs the stored call against the given Composer; the result is always Unit.INSTANCE.
    @Override
    public Object invoke(Object composer, Object changed) {
        // Throws ClassCastException if the first argument is not a Composer.
        Composer c = (Composer) composer;
        // Sets bit 0 whatever was stored, then each branch passes updateChangedFlags of this
        // value: flags 6 gives f = 7, and flags 7 stays 7.
        int f = this.flags | 1;
        switch (kind) {
            // Same Decoration call shape as kind 14, but on the app's own decorator type instead
            // of the Compose TextFieldDecorator interface.
            case 0:
                ((BorderedTextFieldDecorator) receiver)
                        .Decoration((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                // Function2 must return an Object, so each branch returns Unit explicitly rather
                // than falling through.
                return Unit.INSTANCE;
            case 1:
                ((com.syrino.android.ui.dialogs.compose.SmallDialog) receiver)
                        .Body((com.syrino.android.ui.dialogs.compose.SmallDialogScope) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 2:
                ((com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment) receiver)
                        .Theme((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 3:
                ((com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog) receiver)
                        .Body((com.syrino.android.ui.dialogs.compose.SmallDialogScope) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 4:
                ((com.syrino.android.features.course.screens.TableOfContentsComposeFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 5:
                ((com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 6:
                ((com.syrino.android.features.mfa.fragments.MFASetupKeyFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 7:
                ((com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 8:
                ((com.syrino.android.features.mfa.fragments.MFATokenPromptFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 9:
                ((com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 10:
                ((com.syrino.android.features.badges.screens.BadgeListFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 11:
                ((com.syrino.android.features.migration.screens.SentVerifyEmailPopup) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            // arg1 is passed uncast as a plain Object; only RenderItem decides what item types it
            // accepts.
            case 12:
                ((com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent) receiver)
                        .RenderItem(arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            // Unlike most branches, the content here is a three-argument lambda (Function3), not a
            // Function2.
            case 13:
                ((com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent) receiver)
                        .PullToRefreshContainer((kotlin.jvm.functions.Function3) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 14:
                ((androidx.compose.foundation.text.input.TextFieldDecorator) receiver)
                        .Decoration((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 15:
                ((com.syrino.android.features.notifications.screens.NotificationFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            // Same receiver class as kind 15 but a different method, so kind tells apart methods
            // as well as classes.
            case 16:
                ((com.syrino.android.features.notifications.screens.NotificationFragment) receiver)
                        .MarkAllAsReadBadge((androidx.compose.foundation.layout.BoxScope) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 17:
                // Previewable receives arg1 first and receiver second, matching the order the
                // second constructor stores them in.
                PreviewableKt.Previewable((Function2<? super Composer, ? super Integer, Unit>) arg1,
                        (Function2<? super Composer, ? super Integer, Unit>) receiver, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 18:
                // Static call, not a method call: receiver must be a String and arg1 an MNString.
                com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt.GiftData((String) receiver,
                        (com.syrino.android.app.models.strings.MNString) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 19:
                ((com.syrino.android.features.gamification.screens.GiftTransactionDialog) receiver)
                        .Body((com.syrino.android.ui.dialogs.compose.SmallDialogScope) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 20:
                ((com.syrino.android.features.gamification.screens.GiftTransactionsFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 21:
                // Static call with a four-argument lambda (Function4) as its second argument.
                com.syrino.android.features.gamification.screens.SendGiftScreenKt.SendGiftScreen((com.syrino.android.features.gamification.models.SendGiftModel) receiver,
                        (kotlin.jvm.functions.Function4) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 22:
                // Static call where receiver is a Person and arg1 the TextFieldState holding the
                // message text.
                com.syrino.android.features.gamification.screens.SendGiftScreenKt.MessageInput((com.syrino.android.data.models.Person) receiver,
                        (androidx.compose.foundation.text.input.TextFieldState) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 23:
                ((com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment) receiver)
                        .Body((androidx.compose.foundation.layout.PaddingValues) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 24:
                ((com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment) receiver)
                        .Body((androidx.compose.foundation.layout.PaddingValues) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 25:
                ((com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment) receiver)
                        .Body((androidx.compose.foundation.layout.PaddingValues) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 26:
                ((com.syrino.android.features.reactions.screens.EmojiPickerDialog) receiver)
                        .Body((com.syrino.android.ui.dialogs.compose.SmallDialogScope) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            // Here arg1 is a Modifier rather than content, so the caller decides the layout of the
            // picker.
            case 27:
                ((com.syrino.android.features.reactions.services.DefaultEmojiPicker) receiver)
                        .EmojiPickerContent((androidx.compose.ui.Modifier) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            case 28:
                // Static call whose second argument is a no-argument callback (Function0).
                com.syrino.android.features.chat.compose.ChatMessageComponentKt.EmojiMessage(
                        (com.syrino.android.features.chat.compose.models.ChatMessageTypeModel.EmojiMessage) receiver,
                        (kotlin.jvm.functions.Function0) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
            // Catches every kind not listed above, not just one specific value, so a mistyped kind
            // still reaches this cast and fails there.
            default:
                ((com.syrino.android.features.profile.screens.LongTextCustomFieldFragment) receiver)
                        .Screen((Function2<? super Composer, ? super Integer, Unit>) arg1, c, RecomposeScopeImplKt.updateChangedFlags(f));
                return Unit.INSTANCE;
        }
    }

    // Previewable call: arg1 is passed first, receiver second.
    public ComposeCallLambda(Function2 arg1, Function2 receiver, int flags) {
        // Fixes kind to 17 so invoke takes the Previewable branch: new ComposeCallLambda(a, b, 5)
        // stores a in arg1 and b in receiver, and invoke then calls Previewable(a, b, composer,
        // updateChangedFlags(5 | 1)).
        this.kind = 17;
        this.arg1 = arg1;
        this.receiver = receiver;
        this.flags = flags;
    }
}
