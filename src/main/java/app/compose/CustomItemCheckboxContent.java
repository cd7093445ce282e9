/*
 * Acts as a single composable body that the Compose runtime invokes with a Composer and an integer
 * change mask; the integer given at construction selects which of twenty-nine branches runs, and
 * the stored object supplies the screen, dialog, state or model that branch renders. Most branches
 * follow one path: they skip when the runtime reports nothing to redo, and otherwise open an
 * optional trace section, read what they need from the target, remember any callbacks in the
 * composition so later passes reuse them, call one or more composable functions, close the trace
 * and return Unit. Two branches instead compute and return a ThemeData inside a replaceable group
 * and never skip. The case index and the target must agree, because each branch casts the target
 * to the one type it expects.
 */
package app.compose;

import app.bindings.StateToggleAction;

import app.ui.lambdas.ComponentBindingAction;

import references.FunctionReferenceAdapter2;

import app.recycler.pagination.SimpleRecyclerContent;

import app.gamification.compose.ActionDispatcher;
import app.gamification.compose.SendGiftContentComposable;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.syrino.android.app.models.images.UrlImage;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.data.constants.AspectRatio;
import com.syrino.android.data.constants.ImageScale;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.features.chat.fragments.ConversationListFragment;
import com.syrino.android.features.chat.fragments.ConversationListContent;
import com.syrino.android.features.chat.fragments.ConversationBodyContent2;
import com.syrino.android.features.customfields.screens.ComposableSingletons$CustomFieldsDrilldownFragmentKt;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.gamification.components.GiftsCountComponentKt;
import com.syrino.android.features.gamification.models.GiftsCountModel;
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment;
import com.syrino.android.features.gamification.screens.SendGiftDialog;
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment;
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment;
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment;
import com.syrino.android.features.mfa.screens.MFASetupIntroductionScreenKt;
import com.syrino.android.features.mfa.screens.MFASetupRequiredScreenKt;
import com.syrino.android.features.mfa.screens.MFATokenPromptScreenKt;
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel;
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel;
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup;
import com.syrino.android.features.migration.screens.SentVerifyEmailScreenKt;
import com.syrino.android.features.notifications.screens.ComposableSingletons$NotificationFragmentKt;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel;
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment;
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment;
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreenKt;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.ProfilePreviewModel;
import com.syrino.android.features.profile.screens.ComposableSingletons$LongTextCustomFieldFragmentKt;
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment;
import com.syrino.android.features.profile.screens.LongTextTitleSlot;
import com.syrino.android.features.profile.screens.LongTextTitleSlot2;
import com.syrino.android.features.profile.screens.YourProfileFragment;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.ui.components.ComposeComponentAdapter;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent;
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentModel;
import com.syrino.android.ui.compose.components.image.ImageComponentKt;
import com.syrino.android.ui.compose.components.image.ImageModel;
import com.syrino.android.ui.compose.components.popups.PopupLayoutKt;
import com.syrino.android.ui.compose.components.popups.PopupLayoutState;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;
import com.syrino.android.ui.dialogs.compose.BaseComposePopup;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog;
import com.syrino.android.ui.dialogs.compose.ComposableSingletons$SmallDialogKt;
import com.syrino.android.ui.dialogs.compose.SmallDialog;
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment;
import com.syrino.android.ui.fragments.compose.FullComposeFragment;

import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import collections.MapFactory;

import app.compose.bridge.ComposeLambda;
import app.ui.dispatch.ComponentBindingSupplier;
import app.mfa.compose.MFATokenPromptAction;
import app.mfa.compose2.DispatchingCallback;
import app.migration.compose.SentVerifyEmailPopupAction;
import app.recycler.pagination.PullToRefreshContent;
import app.dispatch4.ExternalChooserActionCallback;
import app.ui.content.ConfigSupplier;
import profile.preview.ui.ProfilePreviewContent;
import customfields.CustomFieldsTitleContent;
import notifications.NotificationTitleContent;

/**
 * Holds no composition state of its own, because whatever a branch remembers is stored in the
 * Composer it is handed. One instance can therefore be invoked on every recomposition, and the
 * callbacks it remembered on earlier passes are still found on later ones.
 */
public final class CustomItemCheckboxContent implements Function2 {
    /**
     * Selects the branch in invoke: values 0 through 27 each have their own case, and every other
     * int, negative ones included, falls to the default branch that reads an Event's theme. It is
     * final and set only in the constructor, so an instance always runs the same branch.
     */
    public final int caseIndex;
    /**
     * The object the chosen branch renders from. Its required type depends on caseIndex: 1 needs a
     * BaseSmallDialog, 2 a MutableState, 10 a PersonState and 16 a List. A mismatch surfaces as a
     * ClassCastException when invoke runs, not when the instance is constructed.
     */
    public final Object target;

    /**
     * Takes the target first and the branch index second, which is the reverse of the order in
     * which the fields are declared above.
     */
    public CustomItemCheckboxContent(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Holds the change mask, which each branch unboxes from the Number passed as the second
        // argument before it tests the skip bits or hands the mask to the trace call.
        int intValue;
        // Every case casts the first argument to Composer and the second to Number, so a caller
        // that passes the two arguments in the opposite order fails with a ClassCastException
        // before any content is composed.
        switch (this.caseIndex) {
            case 0:
                Composer composer2 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Runs the body unless the low two bits of the change mask equal 2 and the
                // composer says it may skip. With a mask of 6, 6 & 3 = 2, so a skipping composer
                // keeps the previous output. With a mask of 1, 1 & 3 = 1, so the body always runs.
                if ((intValue & 3) != 2 || !composer2.getSkipping()) {
                    // Trace calls only happen while a composition trace is being recorded, so the
                    // label string is not passed anywhere otherwise. Each traceEventStart must
                    // stay paired with the traceEventEnd in the same branch.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1130511506, intValue, -1, "com.syrino.android.ui.dialogs.compose.BaseComposePopup.onCreateView.<anonymous>.<anonymous> (BaseComposePopup.kt:31)");
                    }
                    ((BaseComposePopup) this.target).Content(composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Tells the composer to jump past this group's recorded contents, so the
                    // children from the previous composition stay in place unchanged and nothing
                    // in the body is re-read.
                    composer2.skipToGroupEnd();
                }
                // Every branch except the two theme lookups returns Unit, the value a composable
                // content lambda is expected to yield.
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-75320423, intValue, -1, "com.syrino.android.ui.dialogs.compose.BaseSmallDialog.Content.<anonymous> (BaseSmallDialog.kt:56)");
                    }
                    // Reads the dialog's popup state and modifier straight from its fields, so
                    // PopupLayout receives whatever values those fields hold at this pass.
                    BaseSmallDialog baseSmallDialog = (BaseSmallDialog) this.target;
                    PopupLayoutState popupLayoutState = baseSmallDialog.popupLayoutState;
                    // Adds the shared small-dialog test tag on top of the dialog's own modifier,
                    // so UI tests can locate this popup whatever modifier the dialog was built
                    // with.
                    Modifier modifier = TestTagKt.testTag(baseSmallDialog.modifier, com.syrino.android.app.constants.TestTags.INSTANCE.getSMALL_DIALOG());
                    // The scope handed to PopupLayout is the dialog's LifecycleCoroutineScope,
                    // which androidx cancels when that lifecycle is destroyed.
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(baseSmallDialog);
                    // The remember below sits in its own replaceable group, so the composer can
                    // match the stored slot to the same call on the next pass.
                    composer3.startReplaceGroup(-499314917);
                    // changed compares the dialog with the value recorded on the previous pass by
                    // equality. When they differ, a new callback is built, so the callback never
                    // keeps pointing at an earlier dialog.
                    boolean changedInstance = composer3.changed(baseSmallDialog);
                    Object rememberedValue = composer3.rememberedValue();
                    // Composer.Companion.getEmpty() is the sentinel the composer returns on the
                    // first pass, when nothing has been stored yet. Either condition builds and
                    // stores a new ComponentBindingSupplier; otherwise the stored one is reused as
                    // is.
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ComponentBindingSupplier(baseSmallDialog, 20);
                        composer3.updateRememberedValue(rememberedValue);
                    }
                    composer3.endReplaceGroup();
                    // Passes the tagged modifier, popup state, remembered callback and scope, plus
                    // a composable lambda that renders the dialog's body through
                    // DialogBodyContent. rememberComposableLambda keeps one lambda instance in
                    // this composition slot and swaps in the new block on later passes, so the
                    // lambda's identity stays stable.
                    PopupLayoutKt.PopupLayout(modifier, popupLayoutState, (Function0) rememberedValue, lifecycleScope, ComposableLambdaKt.rememberComposableLambda(-294740023, true, new DialogBodyContent(baseSmallDialog), composer3, 54), composer3, 24576, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer4 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // The state write and the dialog below sit behind the same skip check, so a
                // skipped pass neither sets the state nor rebuilds the dialog.
                if ((intValue & 3) != 2 || !composer4.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1015000255, intValue, -1, "com.syrino.android.ui.dialogs.compose.ComposableSingletons$SmallDialogKt.lambda-2.<anonymous>.<anonymous> (SmallDialog.kt:186)");
                    }
                    ((MutableState) this.target).setValue(true);
                    // The MutableState is set to true on every pass that is not skipped, before
                    // the callback is looked up and before the dialog is composed.
                    composer4.startReplaceGroup(-404214511);
                    Object rememberedValue2 = composer4.rememberedValue();
                    // No key is compared here, so the StateToggleAction is built only on the first
                    // pass. The same instance, holding the same MutableState, is reused on every
                    // later pass.
                    if (rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new StateToggleAction((MutableState) this.target, 2);
                        composer4.updateRememberedValue(rememberedValue2);
                    }
                    composer4.endReplaceGroup();
                    // A new SmallDialog is built on every non-skipped pass from just the
                    // remembered callback and a prebuilt singleton content lambda. Its Content is
                    // then composed inline within this composition.
                    new SmallDialog(null, null, (Function0) rememberedValue2, null, ComposableSingletons$SmallDialogKt.INSTANCE.getLambda_1$app_folxHealthRelease(), 11, null).Content(composer4, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer5 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Because this branch returns a value, it has no skip check: it must run each time
                // to produce its result. It wraps its work in a replaceable group instead.
                composer5.startReplaceGroup(-958184332);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-958184332, intValue, -1, "com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment.Theme.<anonymous> (BaseExternalOnboardingComposeFragment.kt:22)");
                }
                // Walks from the fragment to its view model, then to the contextual network, then
                // to that network's theme. The view model is cast to
                // ExternalOnboardingFragmentModel, so a fragment whose view model has another type
                // fails at this point.
                ThemeData theme = ((ExternalOnboardingFragmentModel) ((BaseExternalOnboardingComposeFragment) this.target).getViewModel()).getContextualNetwork().getTheme();
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // Closes the group before returning, so the composer's group stack is left
                // balanced for the caller.
                composer5.endReplaceGroup();
                // Returns the ThemeData itself rather than Unit. If getTheme yields null, that
                // null is returned as is.
                return theme;
            case 4:
                Composer composer6 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Composes only the fragment's Footer; no other part of the fragment is drawn by
                // this branch.
                if ((intValue & 3) != 2 || !composer6.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1386100491, intValue, -1, "com.syrino.android.ui.fragments.compose.FullComposeFragment.Screen.<anonymous>.<anonymous> (FullComposeFragment.kt:33)");
                    }
                    ((FullComposeFragment) this.target).Footer(composer6, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer7 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer7.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1924997961, intValue, -1, "com.syrino.android.ui.components.ComposeComponentAdapter.onComponentViewAttached.<anonymous> (ComposeComponentAdapter.kt:36)");
                    }
                    ComposeComponentAdapter composeComponentAdapter = (ComposeComponentAdapter) this.target;
                    // Calls the adapter's stored render function with the render model the adapter
                    // returns at this pass, passing 0 as the change mask.
                    composeComponentAdapter.getRender().invoke(composeComponentAdapter.getRenderModel(), composer7, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer8 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer8.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1149685472, intValue, -1, "com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment.Screen.<anonymous> (MFASetupIntroductionFragment.kt:50)");
                    }
                    // Builds three click callbacks that point at methods of the fragment's view
                    // model. Each is remembered in its own replaceable group and keyed on the view
                    // model.
                    MFASetupIntroductionFragment mFASetupIntroductionFragment = (MFASetupIntroductionFragment) this.target;
                    // getViewModel is called again before each remember, so each callback is keyed
                    // on the view model returned at that moment rather than on one shared local.
                    MFASetupIntroductionFragmentModel viewModel = mFASetupIntroductionFragment.getViewModel();
                    composer8.startReplaceGroup(-1355291569);
                    boolean changed = composer8.changed(viewModel);
                    Object rememberedValue3 = composer8.rememberedValue();
                    if (changed || rememberedValue3 == Composer.Companion.getEmpty()) {
			            // Creates a FunctionReferenceAdapter2 bound to this view model with the
			            // name and signature of onContinueClicked. It is later cast both to
			            // KFunction and to Function0, so the adapter must implement both types.
			            rememberedValue3 = new FunctionReferenceAdapter2(0, viewModel, MFASetupIntroductionFragmentModel.class, "onContinueClicked", "onContinueClicked()V", 0, 1);
                        composer8.updateRememberedValue(rememberedValue3);
                    }
                    composer8.endReplaceGroup();
                    // The stored slot value comes back as Object and is cast to KFunction; a value
                    // of another type stored in this slot would fail here.
                    KFunction kFunction = (KFunction) rememberedValue3;
                    MFASetupIntroductionFragmentModel viewModel2 = mFASetupIntroductionFragment.getViewModel();
                    composer8.startReplaceGroup(-1355289490);
                    boolean changed2 = composer8.changed(viewModel2);
                    Object rememberedValue4 = composer8.rememberedValue();
                    if (changed2 || rememberedValue4 == Composer.Companion.getEmpty()) {
			            // Same construction for onSignOutClicked; only the method name, the
			            // signature and the final int differ from the continue callback.
			            rememberedValue4 = new FunctionReferenceAdapter2(0, viewModel2, MFASetupIntroductionFragmentModel.class, "onSignOutClicked", "onSignOutClicked()V", 0, 2);
                        composer8.updateRememberedValue(rememberedValue4);
                    }
                    composer8.endReplaceGroup();
                    KFunction kFunction2 = (KFunction) rememberedValue4;
                    MFASetupIntroductionFragmentModel viewModel3 = mFASetupIntroductionFragment.getViewModel();
                    composer8.startReplaceGroup(-1355287409);
                    boolean changed3 = composer8.changed(viewModel3);
                    Object rememberedValue5 = composer8.rememberedValue();
                    if (changed3 || rememberedValue5 == Composer.Companion.getEmpty()) {
			            // Same construction again for onNeedHelpClicked, keyed on the view model
			            // returned by the third getViewModel call.
			            rememberedValue5 = new FunctionReferenceAdapter2(0, viewModel3, MFASetupIntroductionFragmentModel.class, "onNeedHelpClicked", "onNeedHelpClicked()V", 0, 3);
                        composer8.updateRememberedValue(rememberedValue5);
                    }
                    composer8.endReplaceGroup();
                    // Passes the three references in continue, sign-out, help order. All three
                    // share the Function0 type, so swapping them would still compile but would
                    // swap which view-model method each one calls.
                    MFASetupIntroductionScreenKt.MFASetupIntroductionScreen((Function0) kFunction, (Function0) kFunction2, (Function0) ((KFunction) rememberedValue5), composer8, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer9 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer9.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-822817130, intValue, -1, "com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment.Screen.<anonymous> (MFASetupRequiredFragment.kt:30)");
                    }
                    MFASetupRequiredFragment mFASetupRequiredFragment = (MFASetupRequiredFragment) this.target;
                    // The loading flag is read from the view model on each non-skipped pass and
                    // passed as a plain boolean, so the screen receives the value as it stood at
                    // this pass.
                    boolean isSignOutButtonLoading = mFASetupRequiredFragment.getViewModel().isSignOutButtonLoading();
                    composer9.startReplaceGroup(746932906);
                    // changedInstance compares by reference rather than by equality, so only a
                    // different fragment object causes the callback to be rebuilt.
                    boolean changedInstance2 = composer9.changedInstance(mFASetupRequiredFragment);
                    Object rememberedValue6 = composer9.rememberedValue();
                    if (changedInstance2 || rememberedValue6 == Composer.Companion.getEmpty()) {
                        // The callback captures the fragment itself, not its view model.
                        rememberedValue6 = new ComponentBindingAction(mFASetupRequiredFragment, 14);
                        composer9.updateRememberedValue(rememberedValue6);
                    }
                    composer9.endReplaceGroup();
                    // Passes the loading flag followed by the single remembered callback.
                    MFASetupRequiredScreenKt.MFASetupRequiredScreen(isSignOutButtonLoading, (Function0) rememberedValue6, composer9, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer10 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer10.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(46508244, intValue, -1, "com.syrino.android.features.mfa.fragments.MFATokenPromptFragment.Screen.<anonymous> (MFATokenPromptFragment.kt:100)");
                    }
                    MFATokenPromptFragment mFATokenPromptFragment = (MFATokenPromptFragment) this.target;
                    // The scroll state, the input field state and the loading flag all come from
                    // the view model. The first two are passed as the holder objects the view
                    // model returns, so their values live with the view model rather than with
                    // this composition.
                    ScrollState scrollState = mFATokenPromptFragment.getViewModel().getScrollState();
                    TextFieldState mfaInputState = mFATokenPromptFragment.getViewModel().getMfaInputState();
                    boolean isContinueButtonLoading = mFATokenPromptFragment.getViewModel().isContinueButtonLoading();
                    composer10.startReplaceGroup(1055384844);
                    // The continue callback is keyed on the fragment by reference and built from
                    // MFATokenPromptAction, whereas sign-out and help below are references on the
                    // view model keyed by equality.
                    boolean changedInstance3 = composer10.changedInstance(mFATokenPromptFragment);
                    Object rememberedValue7 = composer10.rememberedValue();
                    if (changedInstance3 || rememberedValue7 == Composer.Companion.getEmpty()) {
                        rememberedValue7 = new MFATokenPromptAction(mFATokenPromptFragment, 1);
                        composer10.updateRememberedValue(rememberedValue7);
                    }
                    composer10.endReplaceGroup();
                    Function0 function0 = (Function0) rememberedValue7;
                    MFATokenPromptFragmentModel viewModel4 = mFATokenPromptFragment.getViewModel();
                    composer10.startReplaceGroup(1055399912);
                    boolean changed4 = composer10.changed(viewModel4);
                    Object rememberedValue8 = composer10.rememberedValue();
                    if (changed4 || rememberedValue8 == Composer.Companion.getEmpty()) {
			            // Builds a FunctionReferenceAdapter2 to the token-prompt view model's
			            // onSignOutClicked; it is rebuilt only when changed reports a different
			            // view model.
			            rememberedValue8 = new FunctionReferenceAdapter2(0, viewModel4, MFATokenPromptFragmentModel.class, "onSignOutClicked", "onSignOutClicked()V", 0, 7);
                        composer10.updateRememberedValue(rememberedValue8);
                    }
                    composer10.endReplaceGroup();
                    KFunction kFunction3 = (KFunction) rememberedValue8;
                    MFATokenPromptFragmentModel viewModel5 = mFATokenPromptFragment.getViewModel();
                    composer10.startReplaceGroup(1055401993);
                    boolean changed5 = composer10.changed(viewModel5);
                    Object rememberedValue9 = composer10.rememberedValue();
                    if (changed5 || rememberedValue9 == Composer.Companion.getEmpty()) {
			            // Same construction for onNeedHelpClicked on the view model returned by
			            // the latest getViewModel call.
			            rememberedValue9 = new FunctionReferenceAdapter2(0, viewModel5, MFATokenPromptFragmentModel.class, "onNeedHelpClicked", "onNeedHelpClicked()V", 0, 8);
                        composer10.updateRememberedValue(rememberedValue9);
                    }
                    composer10.endReplaceGroup();
                    // Arguments go in scroll, input, loading, continue, sign-out, help order; the
                    // last three are all Function0, so their order is not checked by the types.
                    MFATokenPromptScreenKt.MFATokenPromptScreen(scrollState, mfaInputState, isContinueButtonLoading, function0, (Function0) kFunction3, (Function0) ((KFunction) rememberedValue9), composer10, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                Composer composer11 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer11.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-291507759, intValue, -1, "com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog.Content.<anonymous> (ProfilePreviewDialog.kt:68)");
                    }
                    // Follows the same shape as the small-dialog branch, but the modifier passed
                    // to PopupLayout is null and no test tag is added.
                    ProfilePreviewDialog profilePreviewDialog = (ProfilePreviewDialog) this.target;
                    PopupLayoutState popupLayoutState2 = profilePreviewDialog.popupLayoutState;
                    LifecycleCoroutineScope lifecycleScope2 = LifecycleOwnerKt.getLifecycleScope(profilePreviewDialog);
                    composer11.startReplaceGroup(-1299616246);
                    // The dismiss-side callback is keyed on the dialog by reference, so a new
                    // ComponentBindingAction is built only when a different dialog object is
                    // composed.
                    boolean changedInstance4 = composer11.changedInstance(profilePreviewDialog);
                    Object rememberedValue10 = composer11.rememberedValue();
                    if (changedInstance4 || rememberedValue10 == Composer.Companion.getEmpty()) {
                        rememberedValue10 = new ComponentBindingAction(profilePreviewDialog, 15);
                        composer11.updateRememberedValue(rememberedValue10);
                    }
                    composer11.endReplaceGroup();
                    Function0 function02 = (Function0) rememberedValue10;
                    // The popup body is ProfilePreviewContent over the same dialog, held in a
                    // remembered composable lambda so its identity stays the same across passes.
                    PopupLayoutKt.PopupLayout(null, popupLayoutState2, function02, lifecycleScope2, ComposableLambdaKt.rememberComposableLambda(-527020543, true, new ProfilePreviewContent(profilePreviewDialog), composer11, 54), composer11, 24576, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                Composer composer12 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer12.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1128258014, intValue, -1, "com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenPreview.<anonymous> (ProfilePreviewScreen.kt:437)");
                    }
                    PersonState personState = (PersonState) this.target;
                    // Renders the profile preview from fixed values: a ProfilePreviewModel built
                    // from 1L and true, the target person, and supplemental state derived from
                    // that same person, with the remaining optional parameters passed as null.
                    ProfilePreviewScreenKt.ProfilePreviewScreen(new ProfilePreviewModel(1L, true), personState, ProfilePreviewScreenKt.supplementalState(personState), null, null, null, null, null, composer12, 6, 248);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer13 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer13.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1034179038, intValue, -1, "com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment.TitleComponentSlot.<anonymous> (CustomFieldsDrilldownFragment.kt:100)");
                    }
                    // Builds the title model with false and the semantic colour style, unlike the
                    // notification and long-text titles, which pass true.
                    TitleModel titleModel = new TitleModel(false, ColorStyle.SEMANTIC, 1, null);
                    MNTheme mNTheme = MNTheme.INSTANCE;
                    // Padding is the theme's spacing150 horizontally and spacing050 vertically,
                    // both read through the composer.
                    PaddingValues paddingValues = PaddingKt.PaddingValues_YgX7TsA(mNTheme.getSpaces(composer13, 6).getSpacing150_D9Ej5fM(), mNTheme.getSpaces(composer13, 6).getSpacing050_D9Ej5fM());
                    // Three content slots go to the title component: a shared singleton lambda,
                    // then two remembered lambdas that both wrap the same fragment, one built by
                    // ComposeLambda with 6 and one by CustomFieldsTitleContent.
                    TitleComponentKt.TitleComponent(titleModel, null, ComposableSingletons$CustomFieldsDrilldownFragmentKt.INSTANCE.getLambda_1$app_folxHealthRelease(), ComposableLambdaKt.rememberComposableLambda(-1276329821, true, new ComposeLambda((CustomFieldsDrilldownFragment) this.target, 6), composer13, 54), ComposableLambdaKt.rememberComposableLambda(18089026, true, new CustomFieldsTitleContent((CustomFieldsDrilldownFragment) this.target), composer13, 54), paddingValues, null, composer13, 28032, 66);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                Composer composer14 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer14.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1664935314, intValue, -1, "com.syrino.android.features.migration.screens.SentVerifyEmailPopup.Screen.<anonymous> (SentVerifyEmailPopup.kt:107)");
                    }
                    SentVerifyEmailPopup sentVerifyEmailPopup = (SentVerifyEmailPopup) this.target;
                    // The email address is read from the view model as a plain string on each
                    // non-skipped pass.
                    String sentToEmailAddress = sentVerifyEmailPopup.getViewModel().getSentToEmailAddress();
                    composer14.startReplaceGroup(1406129035);
                    Object rememberedValue11 = composer14.rememberedValue();
                    // This callback takes only an int and nothing from the popup, so it is created
                    // on the first pass with no key and the same instance is reused on every pass
                    // after.
                    if (rememberedValue11 == Composer.Companion.getEmpty()) {
                        rememberedValue11 = new DispatchingCallback(14);
                        composer14.updateRememberedValue(rememberedValue11);
                    }
                    composer14.endReplaceGroup();
                    Function0 function03 = (Function0) rememberedValue11;
                    composer14.startReplaceGroup(1406131684);
                    // The second callback does capture the popup, so it is keyed on the popup by
                    // reference and rebuilt only when a different popup object is composed.
                    boolean changedInstance5 = composer14.changedInstance(sentVerifyEmailPopup);
                    Object rememberedValue12 = composer14.rememberedValue();
                    if (changedInstance5 || rememberedValue12 == Composer.Companion.getEmpty()) {
                        rememberedValue12 = new SentVerifyEmailPopupAction(sentVerifyEmailPopup, 1);
                        composer14.updateRememberedValue(rememberedValue12);
                    }
                    composer14.endReplaceGroup();
                    Function0 function04 = (Function0) rememberedValue12;
                    // Arguments go in address, unkeyed callback, popup callback, sending flag
                    // order; the sending flag is read from the view model inline at this call.
                    SentVerifyEmailScreenKt.SentVerifyEmailScreen(sentToEmailAddress, function03, function04, sentVerifyEmailPopup.getViewModel().isSendingEmail(), composer14, 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer14.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                Composer composer15 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Delegates the whole body to the recycler component's own ComposeContent, with no
                // remembered values of its own.
                if ((intValue & 3) != 2 || !composer15.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1659633394, intValue, -1, "com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent.onInitializeLayout.<anonymous> (BaseComposeRecyclerComponent.kt:55)");
                    }
                    ((BaseComposeRecyclerComponent) this.target).ComposeContent(composer15, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer15.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 14:
                Composer composer16 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Wraps the component's content in its pull-to-refresh container and hands it a
                // remembered lambda built from PullToRefreshContent over the same component.
                if ((intValue & 3) != 2 || !composer16.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1389703397, intValue, -1, "com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent.ComposeContent.<anonymous> (PageableComposeRecyclerComponent.kt:18)");
                    }
                    ((PageableComposeRecyclerComponent) this.target).PullToRefreshContainer(ComposableLambdaKt.rememberComposableLambda(1838733039, true, new PullToRefreshContent((PageableComposeRecyclerComponent) this.target), composer16, 54), composer16, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer16.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 15:
                Composer composer17 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Mirrors the pageable branch, but for the simple recycler component, whose inner
                // content comes from SimpleRecyclerContent.
                if ((intValue & 3) != 2 || !composer17.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1234410221, intValue, -1, "com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent.ComposeContent.<anonymous> (SimpleComposeRecyclerComponent.kt:17)");
                    }
                    ((SimpleComposeRecyclerComponent) this.target).PullToRefreshContainer(ComposableLambdaKt.rememberComposableLambda(-684154851, true, new SimpleRecyclerContent((SimpleComposeRecyclerComponent) this.target), composer17, 54), composer17, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer17.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 16:
                Composer composer18 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer18.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(950188259, intValue, -1, "com.syrino.android.features.gamification.components.PreviewGiftsCountComponent.<anonymous> (GiftsCountComponent.kt:123)");
                    }
                    // Builds sample data from a map of 1L to 1, 2L to 10 and 3L to 100, together
                    // with the target, which must be a List or the cast fails. A fresh model is
                    // constructed on each non-skipped pass.
                    GiftsCountComponentKt.GiftsCountComponent(new GiftsCountModel(MapFactory.mapOf(TuplesKt.to(1L, 1), TuplesKt.to(2L, 10), TuplesKt.to(3L, 100)), (List) this.target), composer18, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer18.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 17:
                Composer composer19 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer19.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-348197630, intValue, -1, "com.syrino.android.features.notifications.screens.NotificationFragment.TitleComponentSlot.<anonymous> (NotificationFragment.kt:110)");
                    }
                    // Builds the title model with true and the semantic style; the true flag is
                    // what differs from the custom-fields title.
                    TitleModel titleModel2 = new TitleModel(true, ColorStyle.SEMANTIC);
                    ComposableSingletons$NotificationFragmentKt composableSingletons$NotificationFragmentKt = ComposableSingletons$NotificationFragmentKt.INSTANCE;
                    // Two of the slots are shared singleton lambdas, and only the middle one is
                    // remembered per fragment through NotificationTitleContent. The padding
                    // argument is left null.
                    TitleComponentKt.TitleComponent(titleModel2, null, composableSingletons$NotificationFragmentKt.getLambda_1$app_folxHealthRelease(), ComposableLambdaKt.rememberComposableLambda(1180018589, true, new NotificationTitleContent((NotificationFragment) this.target), composer19, 54), composableSingletons$NotificationFragmentKt.getLambda_2$app_folxHealthRelease(), null, null, composer19, 28032, 98);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer19.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 18:
                Composer composer20 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer20.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-80269445, intValue, -1, "com.syrino.android.ui.compose.components.attachments.ImageAttachmentComponent.<anonymous> (ImageAttachmentComponent.kt:38)");
                    }
                    // Builds a URL image from the attachment's url, with crop scaling, the HD
                    // aspect ratio and MNString.EMPTY as its text argument; the other options are
                    // passed as null.
                    UrlImage urlImage = new UrlImage(((ImageAttachmentModel) this.target).getUrl(), ImageScale.CROP, AspectRatio.HD, null, null, null, MNString.EMPTY, 56, null);
                    // Wraps the image in an ImageModel with false and composes it with no modifier
                    // and no further options.
                    ImageComponentKt.ImageComponent(new ImageModel(urlImage, false, 2, null), null, null, composer20, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer20.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 19:
                Composer composer21 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Delegates the title slot to the fragment's own GiftTransactionsTitle.
                if ((intValue & 3) != 2 || !composer21.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1972051475, intValue, -1, "com.syrino.android.features.gamification.screens.GiftTransactionsFragment.TitleComponentSlot.<anonymous> (GiftTransactionsFragment.kt:108)");
                    }
                    ((GiftTransactionsFragment) this.target).GiftTransactionsTitle(composer21, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer21.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 20:
                Composer composer22 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer22.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(468623467, intValue, -1, "com.syrino.android.features.gamification.screens.SendGiftDialog.Content.<anonymous> (SendGiftDialog.kt:68)");
                    }
                    // Uses the same PopupLayout wiring as the profile preview dialog: a null
                    // modifier, the dialog's popup state, a callback and the dialog's lifecycle
                    // scope.
                    SendGiftDialog sendGiftDialog = (SendGiftDialog) this.target;
                    PopupLayoutState popupLayoutState3 = sendGiftDialog.popupLayoutState;
                    LifecycleCoroutineScope lifecycleScope3 = LifecycleOwnerKt.getLifecycleScope(sendGiftDialog);
                    composer22.startReplaceGroup(683632559);
                    // The ActionDispatcher callback is keyed on the dialog by reference, so it is
                    // rebuilt only when a different dialog object is composed.
                    boolean changedInstance6 = composer22.changedInstance(sendGiftDialog);
                    Object rememberedValue13 = composer22.rememberedValue();
                    if (changedInstance6 || rememberedValue13 == Composer.Companion.getEmpty()) {
                        rememberedValue13 = new ActionDispatcher(sendGiftDialog, 0);
                        composer22.updateRememberedValue(rememberedValue13);
                    }
                    composer22.endReplaceGroup();
                    Function0 function05 = (Function0) rememberedValue13;
                    // The body lambda is built from SendGiftContentComposable over the same
                    // dialog.
                    PopupLayoutKt.PopupLayout(null, popupLayoutState3, function05, lifecycleScope3, ComposableLambdaKt.rememberComposableLambda(-1015977413, true, new SendGiftContentComposable(sendGiftDialog), composer22, 54), composer22, 24576, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer22.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 21:
                Composer composer23 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer23.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1431672190, intValue, -1, "com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment.Body.<anonymous> (ExternalChooserComposeFragment.kt:31)");
                    }
                    // Three callbacks are built from ExternalChooserActionCallback on the same
                    // fragment with 0, 1 and 2. Each is remembered in its own group and rebuilt
                    // only when the fragment instance changes.
                    ExternalChooserComposeFragment externalChooserComposeFragment = (ExternalChooserComposeFragment) this.target;
                    composer23.startReplaceGroup(-2051097337);
                    boolean changedInstance7 = composer23.changedInstance(externalChooserComposeFragment);
                    Object rememberedValue14 = composer23.rememberedValue();
                    if (changedInstance7 || rememberedValue14 == Composer.Companion.getEmpty()) {
                        rememberedValue14 = new ExternalChooserActionCallback(externalChooserComposeFragment, 0);
                        composer23.updateRememberedValue(rememberedValue14);
                    }
                    composer23.endReplaceGroup();
                    Function0 function06 = (Function0) rememberedValue14;
                    composer23.startReplaceGroup(-2051095511);
                    boolean changedInstance8 = composer23.changedInstance(externalChooserComposeFragment);
                    Object rememberedValue15 = composer23.rememberedValue();
                    if (changedInstance8 || rememberedValue15 == Composer.Companion.getEmpty()) {
                        rememberedValue15 = new ExternalChooserActionCallback(externalChooserComposeFragment, 1);
                        composer23.updateRememberedValue(rememberedValue15);
                    }
                    composer23.endReplaceGroup();
                    Function0 function07 = (Function0) rememberedValue15;
                    composer23.startReplaceGroup(-2051093616);
                    boolean changedInstance9 = composer23.changedInstance(externalChooserComposeFragment);
                    Object rememberedValue16 = composer23.rememberedValue();
                    if (changedInstance9 || rememberedValue16 == Composer.Companion.getEmpty()) {
                        rememberedValue16 = new ExternalChooserActionCallback(externalChooserComposeFragment, 2);
                        composer23.updateRememberedValue(rememberedValue16);
                    }
                    composer23.endReplaceGroup();
                    // Passes the three callbacks in that order with false and no fourth callback,
                    // in contrast with the transition branch, which passes true and a fourth
                    // callback.
                    ChooserScreenKt.ChooserScreen(function06, function07, (Function0) rememberedValue16, false, null, composer23, 0, 24);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer23.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 22:
                Composer composer24 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer24.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-626610996, intValue, -1, "com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment.Body.<anonymous> (SplashChooserTransitionFragment.kt:24)");
                    }
                    // The three ConfigSupplier callbacks take only an int and nothing from the
                    // fragment, so each is created on the first pass with no key and then reused.
                    composer24.startReplaceGroup(-727271482);
                    Object rememberedValue17 = composer24.rememberedValue();
                    if (rememberedValue17 == Composer.Companion.getEmpty()) {
                        rememberedValue17 = new ConfigSupplier(22);
                        composer24.updateRememberedValue(rememberedValue17);
                    }
                    Function0 function08 = (Function0) rememberedValue17;
                    composer24.startReplaceGroup(-727270298);
                    Object rememberedValue18 = composer24.rememberedValue();
                    if (rememberedValue18 == Composer.Companion.getEmpty()) {
                        rememberedValue18 = new ConfigSupplier(23);
                        composer24.updateRememberedValue(rememberedValue18);
                    }
                    Function0 function09 = (Function0) rememberedValue18;
                    composer24.startReplaceGroup(-727269114);
                    Object rememberedValue19 = composer24.rememberedValue();
                    if (rememberedValue19 == Composer.Companion.getEmpty()) {
                        rememberedValue19 = new ConfigSupplier(24);
                        composer24.updateRememberedValue(rememberedValue19);
                    }
                    composer24.endReplaceGroup();
                    Function0 function010 = (Function0) rememberedValue19;
                    composer24.startReplaceGroup(-727265906);
                    SplashChooserTransitionFragment splashChooserTransitionFragment = (SplashChooserTransitionFragment) this.target;
                    // The fourth callback does capture the fragment, and it is keyed with changed,
                    // which compares by equality, rather than with changedInstance, which compares
                    // by reference.
                    boolean changed6 = composer24.changed(splashChooserTransitionFragment);
                    Object rememberedValue20 = composer24.rememberedValue();
                    if (changed6 || rememberedValue20 == Composer.Companion.getEmpty()) {
                        rememberedValue20 = new ActionDispatcher(splashChooserTransitionFragment, 7);
                        composer24.updateRememberedValue(rememberedValue20);
                    }
                    composer24.endReplaceGroup();
                    // Passes true and the fourth callback; the plain chooser branch passes false
                    // and null in those positions.
                    ChooserScreenKt.ChooserScreen(function08, function09, function010, true, (Function0) rememberedValue20, composer24, 3510, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer24.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 23:
                Composer composer25 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer25.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1090596680, intValue, -1, "com.syrino.android.features.chat.fragments.BaseConversationDetailFragment.onSetupBody.<anonymous> (BaseConversationDetailFragment.kt:714)");
                    }
                    // Wraps the conversation body in MNTheme, passing Boolean.TRUE as the first
                    // option and null for the other options. The body comes from a remembered
                    // ConversationBodyContent2 lambda over the fragment.
                    MNThemeKt.MNTheme(Boolean.TRUE, null, null, null, null, null, null, null, null, ComposableLambdaKt.rememberComposableLambda(-1584695148, true, new ConversationBodyContent2((BaseConversationDetailFragment) this.target), composer25, 54), composer25, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer25.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 24:
                Composer composer26 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer26.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1783524477, intValue, -1, "com.syrino.android.features.chat.fragments.ConversationListFragment.onSetupComponents.<anonymous> (ConversationListFragment.kt:161)");
                    }
                    // Uses the same theme wrapper as the conversation-detail branch, with the list
                    // content supplied by ConversationListContent over the fragment.
                    MNThemeKt.MNTheme(Boolean.TRUE, null, null, null, null, null, null, null, null, ComposableLambdaKt.rememberComposableLambda(514407369, true, new ConversationListContent((ConversationListFragment) this.target), composer26, 54), composer26, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer26.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 25:
                Composer composer27 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer27.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2031949805, intValue, -1, "com.syrino.android.features.profile.screens.LongTextCustomFieldFragment.TitleComponentSlot.<anonymous> (LongTextCustomFieldFragment.kt:76)");
                    }
                    TitleModel titleModel3 = new TitleModel(true, ColorStyle.SEMANTIC);
                    // Like the notification title, this passes true and the semantic style, but
                    // both custom slots are remembered per fragment, through LongTextTitleSlot and
                    // LongTextTitleSlot2.
                    TitleComponentKt.TitleComponent(titleModel3, null, ComposableSingletons$LongTextCustomFieldFragmentKt.INSTANCE.getLambda_1$app_folxHealthRelease(), ComposableLambdaKt.rememberComposableLambda(-368126034, true, new LongTextTitleSlot((LongTextCustomFieldFragment) this.target), composer27, 54), ComposableLambdaKt.rememberComposableLambda(-245222097, true, new LongTextTitleSlot2((LongTextCustomFieldFragment) this.target), composer27, 54), null, null, composer27, 28032, 98);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer27.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 26:
                Composer composer28 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Delegates the title slot to the fragment's gameCenterTitle.
                if ((intValue & 3) != 2 || !composer28.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1184651859, intValue, -1, "com.syrino.android.features.profile.screens.YourProfileFragment.TitleComponentSlot.<anonymous> (YourProfileFragment.kt:95)");
                    }
                    ((YourProfileFragment) this.target).gameCenterTitle(composer28, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer28.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 27:
                Composer composer29 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) != 2 || !composer29.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2071017517, intValue, -1, "com.syrino.android.features.drawer.pages.SolmeBexNavigationDrawer.<anonymous> (ComposableNavigationDrawer.kt:102)");
                    }
                    // Draws only the drawer header from the target, which must be a
                    // NavigationDrawerState.
                    ComposableNavigationDrawerKt.drawHeader((NavigationDrawerState) this.target, composer29, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer29.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Reached for any case index not listed above. Like case 3 it returns a value, so it
            // always runs and has no skip path.
            default:
                Composer composer30 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                composer30.startReplaceGroup(-1568337803);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1568337803, intValue, -1, "com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent.<anonymous> (MiniEventCardComponent.kt:38)");
                }
                // Reads the theme from the event's space tag, following the same shape as the
                // onboarding branch's lookup through its contextual network.
                ThemeData theme2 = ((Event) this.target).getSpaceTag().getTheme();
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer30.endReplaceGroup();
                // Returns that ThemeData rather than Unit, after the group has been closed.
                return theme2;
        }
    }
}
