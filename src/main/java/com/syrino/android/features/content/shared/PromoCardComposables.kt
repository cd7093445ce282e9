/*
 * Renders a space's promo card in Compose: a card frame, a membership chip or price tile, and the
 * primary and secondary call-to-action buttons. PromoCardComponent creates a
 * MutableState<CallToActionState>. PromoCardFrame rebuilds it once through buildCallToActionState,
 * and PromoCardContent draws from that shared holder. Every click handler built here receives the
 * same holder. joinSpace (for non-limited members), openSpace and showSpaceAbout2 mark the clicked
 * slot as loading through setButtonLoading before starting their action, then pass the holder and
 * button on to their callbacks.
 */
@file:JvmName("PromoCardComponentKt")
package com.syrino.android.features.content.shared

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import callbacks.SimpleCallback
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import handlers.DialogCallback
import handlers.SpaceJoinHandler
import kotlinx.coroutines.CoroutineScope
import promocard.ActionFailureCallback
import promocard.ActionSuccessCallback
import promocard.CallToActionButton
import promocard.CallToActionClick
import promocard.CallToActionState
import app.bindings.CallToActionType
import promocard.ClickHandlerWrapper
import promocard.FreePlanJoinClick
import promocard.PromoCardCallback
import promocard.PromoCardContent

/**
 * Minimum card height for non-members, where the card has room for the call-to-action buttons.
 */
val IS_NOT_MEMBER_CARD_HEIGHT = 240.dp
/**
 * The button size used in the height arithmetic below; changing it changes the member card height
 * too.
 */
val CALL_TO_ACTION_BUTTON_STYLE = SimpleButtonSize.Medium
/**
 * Member cards leave out the button row, so the row's height is subtracted. With a minimum height
 * of 40dp and padding of 8dp, for example, this gives 240 - 40 - 8 * 2 = 184dp.
 */
val IS_MEMBER_CARD_HEIGHT: Dp =
    IS_NOT_MEMBER_CARD_HEIGHT - CALL_TO_ACTION_BUTTON_STYLE.minimumHeight - CALL_TO_ACTION_BUTTON_STYLE.padding * 2

@Preview
@Composable
fun Price_isBundleTypeMultiplePreview(modifier: Modifier = Modifier) {
    // Sets suggestedPlanBundleMultiple to true and gives the plan a non-empty id. The id is meant
    // to steer both the price tile and buildCallToActionState past their empty-plan checks.
    val specSpace = SolmeBexData().apply {
        name = "The Art of Business"
        subtitle =
            "This is the Sales Pitch for a plan. Lorem ipsum dolor sit amet, beware the malevolent toast creatures of ChatToastModel. Suspendisse vitae fear the giant toast of ToastComponent placerat metus."
        avatarImageUrl = "http://anything can go here, to make the default avatar show... so hello \u2fba"
        suggestedPlanBundleMultiple = true
        suggestedPlan = PlanData().apply {
            id = Long.MAX_VALUE
        }
    }
    // The author is given the contributor role; the fourth MNSpaceScope argument is passed as
    // false.
    val author = UserData().apply { membership.role = UserRole.CONTRIBUTOR }
    MNSpaceScope(
        SolmeBexImpl(specSpace),
        User.from(author),
        Network.from(NetworkData()),
        false
    ) {
        PromoCardComponent()
    }
}

@Composable
fun MNSpaceScope.PromoCardComponent() {
    // This scope lives as long as the composition, and buildCallToActionState hands it only to
    // FreePlanJoinClick.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // The placeholder state captured here is replaced once the launched effect rebuilds the buttons.
    val modelState = remember { mutableStateOf(buildCallToActionState(this, mutableStateOf(CallToActionState(CallToActionButton(), CallToActionButton(), SimpleCallback(3))), coroutineScope)) }
    // The frame receives this scope, so the LaunchedEffect rebuild in the frame uses the same
    // space, user and coroutine scope as the first build.
    PromoCardFrame(this, modelState, coroutineScope)
}

@Composable
fun createMembershipOrPriceTile(scope: MNSpaceScope) {
    // Membership is tested before the host role, so the host chip appears only for hosts who are
    // also members. Non-members fall through to the price tile branches.
    if (scope.user.isSolmeBexMember(scope.space.id)) {
        if (scope.user.isHost) {
            ChipComponent(
                ChipModel(
                    size = ChipSize.Medium,
                    label = MNString.fromStringRes(R.string.common_host),
                    leadingIcon = ImageResourceId(
                        R.drawable.ic_chip_host,
                        contentDescription = MNString.EMPTY
                    )
                ),
                modifier = Modifier
                    .wrapContentWidth(Alignment.End)
                    .testTag("Membership to space status chip")
            )
        } else {
            // Both chips share one test tag, so tests can find the chip whatever the role.
            ChipComponent(
                ChipModel(
                    size = ChipSize.Medium,
                    label = MNString.fromStringRes(R.string.common_member),
                    leadingIcon = ImageResourceId(
                        R.drawable.ic_chip_member,
                        contentDescription = MNString.EMPTY
                    )
                ),
                modifier = Modifier
                    .wrapContentWidth(Alignment.End)
                    .testTag("Membership to space status chip")
            )
        }
    } else {
        // The checks run in order: empty plan, then multiple bundles, then free. A non-empty plan
        // that is neither bundled nor free draws nothing.
        if (scope.space.suggestedPlan.isEmpty()) {
            /* nothing to show */
        } else if (scope.space.isSuggestedPlanBundleMultiple) {
            // The column is right-aligned so the two stacked labels line up with the card's
            // trailing edge.
            Column(
                modifier = Modifier.wrapContentWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                TextComponent(
                    model = TextModel(
                        text = MNString.fromStringRes(R.string.common_available_plans),
                        color = MNTheme.colors.primaryTextColor
                    ),
                    style = MNTheme.typography.heading4,
                    modifier = Modifier.semantics {
                    }
                )
                TextComponent(
                    model = TextModel(
                        text = MNString.fromStringRes(R.string.space_multiple_hero_memberships),
                        color = MNTheme.colors.secondaryTextColor
                    ),
                    style = MNTheme.typography.labelSmall,
                    modifier = Modifier.semantics {
                    }
                )
            }
        } else if (scope.space.isSuggestedPlanFree) {
            // Only a single free plan reaches this branch, because the multiple-bundle case is
            // checked first.
            Box(
                modifier = Modifier.wrapContentWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                TextComponent(
                    model = TextModel(
                        text = MNString.fromStringRes(R.string.common_free_plan),
                        color = MNTheme.colors.primaryTextColor
                    ),
                    style = MNTheme.typography.heading4,
                    modifier = Modifier.testTag("Promo card price tile title")
                )
            }
        }
    }
}

@Composable
fun PromoCardFrame(
    scope: MNSpaceScope,
    modelState: MutableState<CallToActionState>,
    coroutineScope: CoroutineScope
) {
    // The first state was built against a separate throwaway holder, so its click handlers would
    // update a state nobody observes. Rebuilding here binds them to modelState. With the Unit key
    // this runs once each time the frame enters composition; a later change in membership does not
    // rerun it.
    LaunchedEffect(Unit) { modelState.value = buildCallToActionState(scope, modelState, coroutineScope) }
    // Uses the same membership test as the member branch of buildCallToActionState, which puts
    // default-constructed buttons in both slots. The shorter height therefore matches a card
    // without a button row.
    val height = if (scope.user.isSolmeBexMember(scope.space.id)) IS_MEMBER_CARD_HEIGHT else IS_NOT_MEMBER_CARD_HEIGHT
    Card(
        modifier = Modifier.heightIn(min = height),
        shape = RoundedCornerShape(MNTheme.radii.medium),
        backgroundColor = MNTheme.colors.fill,
        border = BorderStroke(1.dp, MNTheme.colors.border),
    ) {
        // Content reads modelState, so each reassignment by setButtonLoading or the rebuild
        // recomposes it.
        PromoCardContent(modelState, scope) // card content
    }
}

/**
 * Picks the button pair from the user and the space, and the first matching branch wins, so
 * reordering branches changes behaviour. A host with a non-empty plan, for example, stops at the
 * host branch and never reaches the plan-type checks. Each button's click handler is bound to
 * ctaModelState, and each branch uses the same PromoCardCallback.
 */
fun buildCallToActionState(
    scope: MNSpaceScope,
    ctaModelState: MutableState<CallToActionState>,
    coroutineScope: CoroutineScope
): CallToActionState =
    when {
        // Members get default-constructed buttons in both slots, matching the shorter member card
        // height.
        scope.user.isSolmeBexMember(scope.space.id) -> {
            CallToActionState(
                CallToActionButton(),
                CallToActionButton(),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        // Hosts get View and About whatever the plan setup, because this branch comes before every
        // plan check.
        scope.user.isHost -> {
            CallToActionState(
                createActionButton(R.string.common_view, CallToActionType.PRIMARY, CallToActionClick(scope, ctaModelState, 0)),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 16)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        /** All SolmeBex types with 0 plans **/
        scope.space.suggestedPlan.isEmpty() && scope.space.bundleCount() == 0
                && scope.space.isJoinable -> {
            // With no plan, no bundles and a joinable space, the user gets Join plus About.
            CallToActionState(
                createActionButton(R.string.common_join, CallToActionType.PRIMARY, CallToActionClick(scope, ctaModelState, 1)),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 2)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        // The same empty setup in a space that cannot be joined leaves the primary slot as a
        // default button and offers only About.
        scope.space.suggestedPlan.isEmpty() && scope.space.bundleCount() == 0
                && !scope.space.isJoinable -> {
            CallToActionState(
                CallToActionButton(),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 3)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        /** All SolmeBex types with > 0 plans **/
        scope.space.suggestedPlan.isEmpty() && scope.space.bundleCount() > 0 -> {
            // With no suggested plan but at least one bundle, the card still offers Join.
            CallToActionState(
                createActionButton(R.string.common_join, CallToActionType.PRIMARY, CallToActionClick(scope, ctaModelState, 4)),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 5)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        // A free trial is checked before the bundle plan type, so a monthly plan that has a trial
        // takes this branch and its click values.
        scope.space.suggestedPlan.hasFreeTrial() -> {
            CallToActionState(
                createActionButton(R.string.common_join, CallToActionType.PRIMARY, CallToActionClick(scope, ctaModelState, 6)),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 7)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        // Matches any of the four recurring or subscription bundle types, and only for plans
        // without a trial.
        scope.space.suggestedPlanBundlePlanType == BundlePlanType.MONTH ||
                scope.space.suggestedPlanBundlePlanType == BundlePlanType.YEAR ||
                scope.space.suggestedPlanBundlePlanType == BundlePlanType.MONTH_YEAR ||
                scope.space.suggestedPlanBundlePlanType == BundlePlanType.SUBSCRIPTION -> {
            CallToActionState(
                createActionButton(R.string.common_join, CallToActionType.PRIMARY, CallToActionClick(scope, ctaModelState, 8)),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 9)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        // Token gating is reached only when the plan has no trial and none of the four bundle
        // types above.
        scope.space.suggestedPlan.isTokenGated() -> {
            CallToActionState(
                createActionButton(R.string.common_join, CallToActionType.PRIMARY, CallToActionClick(scope, ctaModelState, 10)),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 11)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        scope.space.isSuggestedPlanFree || scope.space.isSuggestedPlanNonpaid -> {
            // This is the only branch whose Join uses FreePlanJoinClick, and the only one that
            // needs coroutineScope.
            CallToActionState(
                createActionButton(R.string.common_join, CallToActionType.PRIMARY, FreePlanJoinClick(scope, ctaModelState, 0, coroutineScope)),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 12)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        // One-time purchases are checked after the free case, so a free one-time plan takes the
        // branch above.
        scope.space.suggestedPlan.isOneTimePurchase() -> {
            CallToActionState(
                createActionButton(R.string.common_join, CallToActionType.PRIMARY, CallToActionClick(scope, ctaModelState, 13)),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 14)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
        else -> {
            // Any configuration not matched above is reported with the space id. The card then
            // shows only About, so the user still has a way forward.
            Log.toServer(
                Log.Label.UNABLE_TO_CALCULATE_CALL_TO_ACTION_BUTTONS,
                "Entered fallback clause. Unknown SolmeBex configuration encountered for: ${scope.space.id}."
            )
            CallToActionState(
                CallToActionButton(),
                createActionButton(R.string.common_about, CallToActionType.SECONDARY, CallToActionClick(scope, ctaModelState, 15)),
                PromoCardCallback(scope, ctaModelState, 0),
            )
        }
    }

/**
 * The click lambda is wrapped in a ClickHandlerWrapper, and the type set here later decides which
 * slot setButtonLoading updates.
 */
fun createActionButton(textId: Int, emphasis: CallToActionType, onClick: (CallToActionButton) -> Unit) =
    CallToActionButton(
        type = emphasis,
        title = MNString.fromStringRes(textId),
        clickHandler = ClickHandlerWrapper(onClick, 0)
    )

/**
 * Either shows a dialog or starts a join, depending on the user's membership level.
 */
fun joinSpace(scope: MNSpaceScope, ctaModelState: MutableState<CallToActionState>, button: CallToActionButton) {
    // Limited members are routed to the about-page dialog, and no button is put into the loading
    // state on this path.
    if (scope.user.isLimitedMember()) {
        showJoinViaAboutDialog(scope)
    } else {
        // Loading is set before the asynchronous join starts, so the button reflects the pending
        // request right away.
        setButtonLoading(ctaModelState, button.type, true)
        // The success handler and the failure callback both receive the state holder and the
        // clicked button.
        scope.space.join(
            FragmentNavigator.subscriptionHandler,
            SpaceJoinHandler(scope, ctaModelState, 1, button),
            ActionFailureCallback(ctaModelState, button, 3)
        )
    }
}

fun openSpace(scope: MNSpaceScope, ctaModelState: MutableState<CallToActionState>, button: CallToActionButton) {
    // Loading is set first, and both navigation callbacks receive the same holder and button.
    setButtonLoading(ctaModelState, button.type, true)
    sendNavigationCommand(
        NavigateToSpace(
            scope.space.id,
            forceLoad = true,
            onSuccess = ActionSuccessCallback(ctaModelState, button, 1),
            onFailure = ActionFailureCallback(ctaModelState, button, 4)
        )
    )
}

/**
 * Passes the space's id, name, access-gated flag and joinable flag, with the fifth argument fixed
 * to false.
 */
fun showJoinViaAboutDialog(scope: MNSpaceScope) {
    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
        scope.space.id,
        MNString.fromString(scope.space.name),
        scope.space.isAccessGated,
        scope.space.isJoinable,
        false,
        SimpleCallback(4),
        DialogCallback(7)
    )
}

/**
 * Sets loading on the clicked slot, then asks the space to show its about page. One success
 * callback and two failure callbacks are passed, each bound to the same holder and button.
 */
fun showSpaceAbout2(
    scope: MNSpaceScope,
    ctaModelState: MutableState<CallToActionState>,
    button: CallToActionButton,
    isSpaceOpen: Boolean
) {
    setButtonLoading(ctaModelState, button.type, true)
    scope.space.showSpaceAbout(
        ActionSuccessCallback(ctaModelState, button, 0),
        ActionFailureCallback(ctaModelState, button, 0),
        ActionFailureCallback(ctaModelState, button, 1),
        isSpaceOpen
    )
}

/**
 * Uses a default-constructed button and isSpaceOpen = false. The slot that shows loading therefore
 * depends on the default button's type.
 */
fun showSpaceAboutDefault(scope: MNSpaceScope, ctaModelState: MutableState<CallToActionState>, button: CallToActionButton = CallToActionButton()) =
    showSpaceAbout2(scope, ctaModelState, button, false)

/**
 * Loading is keyed by button type rather than button identity, so any PRIMARY-typed button updates
 * the primary slot. Each branch assigns a new copy, because the state holder reacts only to a
 * newly assigned value.
 */
fun setButtonLoading(ctaModelState: MutableState<CallToActionState>, emphasis: CallToActionType, isLoading: Boolean) =
    when (emphasis) {
        // A NONE-typed button never shows loading, and the state is left untouched.
        CallToActionType.NONE -> { }
        CallToActionType.SECONDARY -> {
            ctaModelState.value = ctaModelState.value.copy(
                secondaryCallToActionButtonState = ctaModelState.value.secondaryCallToActionButtonState.copy(isLoading = isLoading)
            )
        }
        CallToActionType.PRIMARY -> {
            ctaModelState.value = ctaModelState.value.copy(
                primaryCallToActionButtonState = ctaModelState.value.primaryCallToActionButtonState.copy(isLoading = isLoading)
            )
        }
    }
