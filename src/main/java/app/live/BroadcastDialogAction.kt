/*
 * Function object whose invoke casts target and arg to the types the chosen kind expects, then
 * runs one small callback. The callbacks fill a two-button dialog, apply a session approval
 * response, bind or draw view state, or test map entries. A target or arg of the wrong type for
 * the kind fails with ClassCastException at the cast. Only kind 4 returns a meaningful Boolean;
 * every other kind returns Unit.
 */
package app.live

import app.actions8.ActionRunner
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.compose.components.pulsar.PulsarStyle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.CustomTextView
import org.walletconnect.Session
import org.walletconnect.nullOnThrow
import person.FollowUpAction
import wallet.CallbackErrorNotifier

// One function class for several unrelated callbacks; kind selects which one runs on target.
internal class BroadcastDialogAction(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Sets the title and two gutter actions from resource ids; the second action runs
                // BroadcastAction 17, which ends the speaker session.
                val builder = arg as SmallDialogBuilder
                builder.withTitle(2131888107)
                builder.withGutters(
                    ActionWithTitle(2131886341),
                    ActionWithTitle(2131888555,
                        BroadcastAction(this.target as LiveBroadcastFragment, 17)
                    )
                )
            }
            1 -> {
                // Same dialog shape as kind 0, but the second button runs the target itself, so
                // the target must be an MNAction for this kind.
                val builder = arg as SmallDialogBuilder
                builder.withTitle(2131886645)
                builder.withGutters(
                    ActionWithTitle(2131886341),
                    ActionWithTitle(2131888555, this.target as MNAction)
                )
            }
            2 -> {
                val session = this.target as WcSession
                val response = arg as Session.MethodCall.Response
                try {
                    @Suppress("UNCHECKED_CAST")
                    val map = response.result as? Map<String, *>
                    if (map != null) {
                        // Peer, accounts and chain are all overwritten from the parsed params
                        // before onSessionUpdated, so the update sees them together.
                        val params = session.parseSessionParams(map)
                        session.peerId = params.peerData?.id
                        session.peerMeta = params.peerData?.meta
                        session.accounts = params.accounts
                        session.chainId = params.chainId
                        session.onSessionUpdated()
                        for (callback in session.callbacks) {
                            try {
                                // Each callback gets Approved or Closed from params.approved; a
                                // throw from one callback is caught and wrapped, so the loop still
                                // reaches the remaining callbacks.
                                callback.onStatus(
                                    if (params.approved) Session.Status.Approved else Session.Status.Closed
                                )
                            } catch (e: Throwable) {
                                nullOnThrow(CallbackErrorNotifier(callback, e, 21))
                            }
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    session.handleError(e)
                }
            }
            3 -> {
                val component = this.target as MembershipStatusAtAGlanceComponent
                component.binding.statusLabel.setText(component.model.statusText)
            }
            4 -> {
                val entry = arg as Map.Entry<*, *>
                // Returns true only for entries whose key is not yet in fieldValues: if
                // fieldValues has key "a", entry ("a", x) gives false and ("b", y) gives true.
                return !(this.target as InternalRequestAccess).fieldValues.containsKey(entry.key)
            }
            5 -> {
                val scope = arg as DrawScope
                val style = this.target as PulsarStyle
                // Draws a fully opaque circle with the start radius converted from dp to pixels at
                // the scope's density, centered on the scope's default center.
                scope.drawCircle(
                    color = style.pulsarColor,
                    radius = with(scope) { style.pulsarStartRadius.toPx() },
                    alpha = 1.0f
                )
            }
            6 -> {
                val set = arg as ConstraintSet
                val component = this.target as ImageAttachmentComponent
                // The aspect ratio is passed in its string form, which setDimensionRatio parses,
                // so 1.5 becomes "1.5".
                set.setDimensionRatio(component.binding.thumbnailView.id, component.aspectRatio.toString())
            }
            7 -> {
                (this.target as FollowUpAction).run()
            }
            8 -> {
                val view = arg as CustomTextView
                val model = this.target as PostChecklistModel
                // The text is set as HTML first, then strikethrough and alpha are applied from the
                // same model.
                view.setTextAsHtml(model.description)
                view.toggleStrikethrough(model.shouldStrikethrough)
                view.alpha = model.alphaFactor
            }
            else -> {
                // Any kind above 8 binds a suggestion avatar: square shape and size 64 are applied
                // before the image URL is set.
                val view = arg as AvatarView
                val model = this.target as SuggestionChecklistModel
                view.alpha = model.alphaFactor
                view.styleModel.avatarShape = SingleAvatarShape.SQUARE
                view.setSize(64)
                view.setAvatarUrl(model.imageUrl)
            }
        }
        // Every kind except 4 ends here and returns Unit.
        return Unit
    }
}
