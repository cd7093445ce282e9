/*
 * Serves as the success or error consumer that DeepLinkRouter hands to asynchronous fetches, with
 * one numbered branch per callback role. Each branch casts the untyped argument to the type its
 * fetch delivers, either a CommandError or a fetched model such as MemberData, OwnableSpace,
 * Space, ListData or BundleData. It then logs, opens a screen, or both, and reports the outcome on
 * the shared DeepLinkContext through signalSuccess or signalError. Most branches signal right
 * after starting their screen, while branches 8 and 22 leave the signal to callbacks of the screen
 * or navigation command they start.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.MemberList
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

/**
 * Handles the API callbacks used in the [DeepLinkRouter]; [branch] selects
 * which callback this instance acts as.
 */
class DeepLinkCallback(
    val context: DeepLinkContext,
    val branch: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch casts its argument with as, so an argument of another type than the branch
     * expects, or null, makes the cast throw and no signal reaches the context.
     */
    override fun acceptThrows(arg: Any?) {
        // This local value is what the onFinish, onDismiss, onSuccess and onError lambdas in
        // branches 8 and 22 capture.
        val context = context
        // Branches 0 to 28 are matched exactly, and every other value, negative ones included,
        // falls to the else branch, which creates an event. Each body runs inside
        // with(DeepLinkRouter), so members of that object, and extensions declared in it, resolve
        // without a qualifier.
        when (branch) {
            0 ->
                with(DeepLinkRouter) {
                    // Unlike every other error branch here, this one shows the error to the user
                    // as a toast and then reports success, so the deep link completes without an
                    // error signal.
                    val commandError = arg as CommandError
                    ToastUtil.showError(commandError)
                    context.signalSuccess()
                }
            1 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            2 ->
                with(DeepLinkRouter) {
                    val memberData = arg as MemberData
                    // The pair conversation for the fetched member is launched, and success is
                    // signalled straight after the launch call returns.
                    PairConversationDetailFragment.launchForMember(memberData)
                    context.signalSuccess()
                }
            3 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    // Error branches like this one only log the failure and pass the same
                    // CommandError on to signalError; branches 1, 4, 15, 18, 21, 26, 27 and 28
                    // pass it on without logging.
                    Timber.e("Could not fetch member: %s", commandError.message)
                    context.signalError(commandError)
                }
            4 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            5 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Could not open post for comment: %s", commandError.message)
                    context.signalError(commandError)
                }
            6 ->
                with(DeepLinkRouter) {
                    val memberData = arg as MemberData
                    Timber.d("Launching Member Profile %s", memberData.id)
                    // Profile navigation goes through a navigation command keyed only by the
                    // member id; branch 14 sends the same command with the EVENTS scroll target
                    // added.
                    sendNavigationCommand(
                        NavigateToProfile(userId = memberData.id)
                    )
                    context.signalSuccess()
                }
            7 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Could not fetch member: %s", commandError.message)
                    context.signalError(commandError)
                }
            8 ->
                with(DeepLinkRouter) {
                    val space = arg as OwnableSpace
                    // The space's web settings open at the context's wildcard path with its
                    // web-safe query parameters. Success is signalled only from onFinish or
                    // onDismiss, so the deep link stays pending while the web screen is open, and
                    // either way of leaving it counts as success.
                    WebUiNavigator.inSpace(space)
                        .settingsPath(context.wildcardPath)
                        .withQueryParameters(context.webSafeQueryParams)
                        .show(
                            onFinish = { context.signalSuccess() },
                            onDismiss = { context.signalSuccess() }
                        )
                }
            9 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.w("Could not fetch space: %s", commandError.message)
                    context.signalError(commandError)
                }
            10 ->
                with(DeepLinkRouter) {
                    val space = arg as OwnableSpace
                    // The pinned feed screen is built from the fetched space together with the
                    // pinned type carried in the context.
                    PinnedFeedFragment.create(space, context.pinnedType).show()
                    context.signalSuccess()
                }
            11 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Could not fetch space: %s", commandError.message)
                    context.signalError(commandError)
                }
            12 ->
                with(DeepLinkRouter) {
                    val list = arg as ListData<Any?>
                    // The fetched items are wrapped in a MemberList and shown as a prefetched
                    // list, so the screen gets its members without a fetch of its own; the second
                    // argument is an empty string.
                    FragmentNavigator.showFragment(
                        GeneralMembersListFragment.fromPreFetchedList(
                            MemberList(list.items),
                            ""
                        )
                    )
                    context.signalSuccess()
                }
            13 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Could not fetch notification members: %s", commandError.message)
                    context.signalError(commandError)
                }
            14 ->
                with(DeepLinkRouter) {
                    val memberData = arg as MemberData
                    Timber.d("Launching Member Profile %s", memberData.id)
                    sendNavigationCommand(
                        NavigateToProfile(
                            userId = memberData.id,
                            scrollTarget = ProfileScrollTarget.EVENTS
                        )
                    )
                    context.signalSuccess()
                }
            15 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            16 ->
                with(DeepLinkRouter) {
                    val space = arg as OwnableSpace
                    // The search screen is created from context.spaceId, not from the fetched
                    // space, which is used only in the log message below; the log text treats the
                    // search term as optional.
                    SearchFragment
                        .create(context.spaceId, context.searchParam)
                        .show()
                    context.signalSuccess()
                    Timber.d(
                        "Launching Search for space ${space.name} " +
                            "with optional search term ${context.searchParam}"
                    )
                }
            17 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Failed to fetch the space: %s", commandError.message)
                    context.signalError(commandError)
                }
            18 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            19 ->
                with(DeepLinkRouter) {
                    // The bundle is shown together with its own suggestedPlan, both read from the
                    // same fetched BundleData.
                    val data = arg as BundleData
                    FragmentNavigator.showFragment(
                        ProductListPopup.forBundle(data, data.suggestedPlan))
                    context.signalSuccess()
                }
            20 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Failed to fetch the bundle: %s", commandError.message)
                    context.signalError(commandError)
                }
            21 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            22 ->
                with(DeepLinkRouter) {
                    // This branch receives a Space, whereas branches 8, 10, 16, 25 and the else
                    // branch receive an OwnableSpace.
                    val space = arg as Space
                    Timber.d("Going to Feed (if possible) and launching broadcast for space ${context.spaceId}...")
                    // The outcome is reported from the NavigateToFeed callbacks rather than here,
                    // so the signal waits for the feed navigation, and its error reaches
                    // signalError unchanged.
                    sendNavigationCommand(
                        NavigateToFeed(
                            space.id,
                            onSuccess = { context.signalSuccess() },
                            onError = { context.signalError(it) }
                        )
                    )
                }
            23 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Failed to fetch member: %s", commandError.message)
                    context.signalError(commandError)
                }
            24 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Failed to fetch the space: %s", commandError.message)
                    context.signalError(commandError)
                }
            25 ->
                with(DeepLinkRouter) {
                    val space = arg as OwnableSpace
                    // Success is signalled whether or not the space allows creating an article.
                    // Example: for a space whose canCreate returns false for "article", no editor
                    // opens and the else branch signals success, so the link ends quietly.
                    if (space.canCreate(postType = "article")) {
                        WebUiNavigator.inSpace(space)
                            .createArticle()
                            .withQueryParameters(context.webSafeQueryParams)
                            .show()
                        context.signalSuccess()
                    } else {
                        context.signalSuccess()
                    }
                }
            26 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            27 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            28 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            else ->
                with(DeepLinkRouter) {
                    val space = arg as OwnableSpace
                    // Same rule as branch 25 for events: the editor opens only when canCreate
                    // allows "event", and both outcomes signal success.
                    if (space.canCreate(postType = "event")) {
                        WebUiNavigator.inSpace(space)
                            .createEvent()
                            .withQueryParameters(context.webSafeQueryParams)
                            .show()
                        context.signalSuccess()
                    } else {
                        context.signalSuccess()
                    }
                }
        }
    }
}
