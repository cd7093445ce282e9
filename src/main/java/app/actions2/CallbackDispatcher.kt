/*
 * Routes one incoming value to one of five behaviors chosen by kind. It can merge fetched root
 * comments and, for a reply target, fetch its thread. It can store fetched network data and finish
 * TOTP setup, or swap a placeholder for a horizontal discovery carousel or hide it. It can request
 * an RSVP status change, or apply an RSVP response to an event and the user's maps. The six fields
 * are untyped and are cast inside acceptThrows to what the chosen kind expects, so each
 * constructor call must pair its values with the matching kind or a cast throws.
 */
package app.actions2

import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.ActionCallback
import app.dispatch4.ComponentRefresher
import app.handlers.ConsumerHandler
import app.login.LoginFlow
import app.relay.ConsumerRelay
import app.session.SessionCallback
import app.text.IntConcat
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.mfa.data.MFATotpSetup
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseInfoFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

// The meaning of each captured value depends on [kind].
class CallbackDispatcher private constructor(
    val primary: Any?,
    val event: Any?,
    val holder: Any?,
    val action: Any?,
    val consumer: Any?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Fixes kind 3. The RSVP response is read from rsvpRef only when acceptThrows runs, so the box
     * may be filled after this dispatcher is built.
     */
    constructor(
        handler: SubscriptionHandler,
        event: Event,
        rsvpRef: Ref.ObjectRef<*>,
        onSuccess: MNAction,
        onError: MNConsumer<*>
    ) : this(primary = handler, event = event, holder = rsvpRef as Any?, action = onSuccess, consumer = onError, kind = 3)

    /**
     * Forwards kind unchanged; apart from parameter order it narrows holder and action to
     * Serializable.
     */
    constructor(
        event: Any?,
        holder: Serializable?,
        action: Serializable?,
        primary: Any?,
        consumer: Any?,
        kind: Int
    ) : this(primary, event, holder, action, consumer, kind)

    /**
     * Same forwarding, with action typed as MNAction, the type every branch except kind 1 casts it
     * to.
     */
    constructor(
        event: Any?,
        holder: Any?,
        primary: Any?,
        consumer: Any?,
        action: MNAction?,
        kind: Int
    ) : this(primary, event, holder, action, consumer, kind)

    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        // Each branch casts o differently: a comment list for 0, NetworkData for 1, a bundle list
        // for 2 and a Boolean for 3, while the else branch never reads o.
        when (kind) {
            0 -> {
                val data = o as ListData<CommentData>
                val detail = event as PostDetail
                // Root comments are stored on the detail before branching, so both paths below
                // work on the updated detail.
                detail.setRootComments(data)
                val commentData = holder as CommentData
                val onLoaded = action as MNAction?
                if (!commentData.hasParent()) {
                    Timber.d(IntConcat.wrap(data.size(), "Fetched ", " around target comment."))
                    // A top-level target needs no further fetch, so onLoaded is invoked right
                    // away.
                    MNCallback.safeInvoke(onLoaded)
                } else {
                    Timber.d("Fetching child thread centered around target (child) comment...")
                    // For a reply target, its thread is fetched using the target id and the id it
                    // replies to. onLoaded is handed to ChildCommentsConsumer instead of being
                    // called here, and errors reach consumer through ConsumerRelay kind 14.
                    NetworkPresenter.getChildrenComments(
                        primary as SubscriptionHandler?,
                        detail.postId,
                        commentData.id,
                        commentData.replyToId,
                        null,
                        null,
                        Network.current()
                            .isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
                        ChildCommentsConsumer(detail, commentData, 0, onLoaded),
                        ConsumerRelay(14, consumer as MNConsumer<Any?>?)
                    )
                }
            }
            1 -> {
                val data = o as NetworkData
                (event as Ref.ObjectRef<NetworkData>).element = data
                // The intermediate network is set before completeTotpSetup is called, with holder
                // as its string argument and the login flow and consumer wrapped in
                // SessionCallback kind 16.
                AppSession.intermediateNetwork = Network.from(data)
                AppSession.completeTotpSetup(
                    holder as String?,
                    action as MFATotpSetup?,
                    SessionCallback(primary as LoginFlow?, consumer as Function1<Any?, Unit>?, 16)
                )
            }
            2 -> {
                val bundles = o as List<BundleThinData>
                val container = event as ContainerComponent
                val placeholder = holder as PlaceholderComponent
                if (!bundles.isEmpty()) {
                    // With at least one bundle, the recycler takes the placeholder's slot in the
                    // container and gets an adapter tied to the fragment.
                    val recycler = primary as RecyclerComponent
                    container.replaceChild(placeholder, recycler)
                    val adapter = DiscoveryCardAdapter(Network.intermediate(true))
                    val fragment = consumer as BaseInfoFragment<*>
                    adapter.updateFragment(fragment)
                    adapter.updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))
                    adapter.setSideMarginsRes(2131166264)
                    // Orientation 0 is horizontal in LinearLayoutManager, and false keeps the item
                    // order unreversed.
                    val layoutManager = LinearLayoutManager(fragment.viewContext, 0, false)
                    val model = recycler.model
                    model.setAdapter(adapter)
                    model.setLayoutManager(layoutManager)
                    model.setHeight(MNDimen.fromDimensionRes(2131165272))
                    recycler.withTopMarginRes(2131167033)
                    recycler.withBottomMarginRes(2131167033)
                    recycler.renderAndPopulate()
                    // A ComponentRefresher of kind 2 for the recycler runs on the fragment after
                    // 500 ms.
                    fragment.runWithDelay(500L, ComponentRefresher(recycler, 2))
                } else {
                    // With an empty list, the placeholder is removed and the container hidden;
                    // action is invoked only on this path.
                    container.removeChild(placeholder)
                    (container.model as ContainerModel).gone()
                    MNCallback.safeInvoke(action as MNAction?)
                }
            }
            3 -> {
                // o is the full-event flag, passed straight to markRsvpStatus.
                val forFullEvent = o as Boolean
                // The dark loading dialog is shown before the request is made.
                LoadingDialog.showDark()
                val user = User.current()
                // The response is read from the box at this point; response!! throws if it was
                // never set.
                val response = (holder as Ref.ObjectRef<*>).element as RsvpResponse?
                user.markRsvpStatus(
                    primary as SubscriptionHandler,
                    event as Event,
                    response!!,
                    forFullEvent,
                    ActionCallback(12, action as MNAction?),
                    ConsumerHandler(2, consumer as MNConsumer<Any?>?)
                )
            }
            else -> {
                // Covers every kind other than 0 to 3. The response is written to the event first,
                // then to the user's maps, and action is cast non-null and run last.
                val rsvpEvent = event as Event
                val response = holder as RsvpResponse
                rsvpEvent.response = response
                val notBlankOrNull = (primary as String?).isNotBlankOrNull()
                val user = consumer as User
                // Example: primary "x" stores the response under currentInstance.id. A blank or
                // null primary instead removes that instance entry and stores the response under
                // the event id.
                if (notBlankOrNull) {
                    user.data.rsvpsInstanceMap.put(rsvpEvent.currentInstance.id, response)
                } else {
                    user.data.rsvpsInstanceMap.remove(rsvpEvent.currentInstance.id)
                    user.data.rsvpsMap.put(rsvpEvent.id, response)
                }
                (action as MNAction).run()
            }
        }
    }
}
