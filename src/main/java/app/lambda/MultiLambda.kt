/*
 * Bundles many small callbacks in one class, where the constructorId fixed at creation selects
 * which body runs on every invocation. invoke casts the argument to the type that id expects and
 * hands it to invokeSuspend, which switches on the same id to run the body. The bodies add header,
 * footer or spacer items to lazy lists, set semantics test tags, draw a split fill, and configure
 * realtime clients, dialogs, reaction updates, toasts, navigation and text view listeners. A few
 * bodies return a value, such as a Pusher client, a channel name, a location or a new view; the
 * rest return Unit.
 */
package app.lambda

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.compose.theme.concatStrings
import app.realtime.batch.ChannelBatchRequest
import app.settings.plan.ActionRunner
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeAuthorizer
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.utils.sendNavigationCommand
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.util.HttpChannelAuthorizer
import timber.log.Timber

// constructorId selects which of the bundled lambda bodies runs
class MultiLambda(val constructorId: Int) : Function1<Any?, Any?> {
    /**
     * If the argument's type does not match the id, this throws ClassCastException before any body
     * runs. Ids 1 and 3 both expect a Long, and any id above 24 or below 0 expects a
     * CustomTextView.
     */
    override fun invoke(p1: Any?): Any? {
        return when (constructorId) {
            0 -> {
                this.invokeSuspend(p1 as LazyListScope)
            }
            1 -> {
                this.invokeSuspend(p1 as Long)
            }
            2 -> {
                this.invokeSuspend(p1 as AppTokenData)
            }
            3 -> {
                this.invokeSuspend(p1 as Long)
            }
            4 -> {
                this.invokeSuspend(p1 as SemanticsPropertyReceiver)
            }
            5 -> {
                this.invokeSuspend(p1 as ChannelBatchRequest)
            }
            6 -> {
                this.invokeSuspend(p1 as String)
            }
            7 -> {
                this.invokeSuspend(p1 as UpdatedReactionsData)
            }
            8 -> {
                this.invokeSuspend(p1 as LazyListScope)
            }
            9 -> {
                this.invokeSuspend(p1 as LazyListScope)
            }
            10 -> {
                this.invokeSuspend(p1 as LazyListScope)
            }
            11 -> {
                this.invokeSuspend(p1 as LazyListScope)
            }
            12 -> {
                this.invokeSuspend(p1 as SmallDialogBuilder)
            }
            13 -> {
                this.invokeSuspend(p1 as SemanticsPropertyReceiver)
            }
            14 -> {
                this.invokeSuspend(p1 as SemanticsPropertyReceiver)
            }
            15 -> {
                this.invokeSuspend(p1 as SemanticsPropertyReceiver)
            }
            16 -> {
                this.invokeSuspend(p1 as SemanticsPropertyReceiver)
            }
            17 -> {
                this.invokeSuspend(p1 as DrawScope)
            }
            18 -> {
                this.invokeSuspend(p1 as LocationData)
            }
            19 -> {
                this.invokeSuspend(p1 as JSToastData)
            }
            20 -> {
                this.invokeSuspend(p1 as SelectableFeature)
            }
            21 -> {
                this.invokeSuspend(p1 as Tag)
            }
            22 -> {
                this.invokeSuspend(p1 as Tag)
            }
            23 -> {
                this.invokeSuspend(p1 as Context)
            }
            24 -> {
                this.invokeSuspend(p1 as CustomTextView)
            }
            else -> {
                this.invokeSuspend(p1 as CustomTextView)
            }
        }
    }

    /**
     * Switches on constructorId a second time, so this mapping must stay in step with the casts in
     * invoke; each branch casts again before using the value.
     */
    private fun invokeSuspend(it: Any?): Any? {
        return when (this.constructorId) {
            0 -> {
            val scope = it as LazyListScope

                scope.item { VerticalSpacer100() }
                Unit
            }
            1 -> {
                Unit
            }
            // Sets the token in AppConfig before asking for the configuration, then returns
            // whatever getConfiguration returns instead of Unit.
            2 -> {
            val token = it as AppTokenData

                     AppConfig.setupToken(token.tokenString)
                     CommandExecutor.getCommandService().getConfiguration(NetworkPresenter.getAppAuth2())
                     }
            3 -> {
            it as Long

        sendNavigationCommand(NavigateToProfile(it))
        Unit
            }
            4 -> {
            val semantics = it as SemanticsPropertyReceiver

                    semantics.testTag = "Image Component"
                    Unit
                }
            // Maps a batch request to its channel name and returns that name as the result.
            5 -> {
            val channelBatchRequest = it as ChannelBatchRequest

                     channelBatchRequest.channelName
                 }
            // Builds and returns a Pusher client. A non-blank token gets an HTTP channel
            // authorizer aimed at the server URL joined with pusher/auth, with headers from
            // Realtime.getHeaders, wrapped in RealtimeAuthorizer. A blank or whitespace-only token
            // gives a client with default options and no authorizer.
            6 -> {
            val authToken = it as String

                     if (authToken.isNotBlank()) {
                         HttpChannelAuthorizer(concatStrings(Config.getServerUrl(),
                             "pusher/auth"))
                             .apply { setHeaders(Realtime.getHeaders(authToken)) }
                             .let { Pusher("YOUR_PUSHER_APP_KEY", PusherOptions()
                                 .setChannelAuthorizer(RealtimeAuthorizer(it))) }
                     } else {
                         Pusher("YOUR_PUSHER_APP_KEY")
                     }
                 }
            // Only POST reactions are passed to Feed; every other targetable type is logged at
            // debug level and dropped, and both paths return Unit.
            7 -> {
            val data = it as UpdatedReactionsData

                     when(data.getTargetableType()){
                         TargetableType.POST -> {
                             Feed.realtimePostReactionUpdate(data)
                         }

                         else -> {
                             Timber.d("ReactionEvent: Not supported targetableType: ${data.getTargetableType()}")
                         }
                     }
                     Unit
                 }
            // Ids 8 and 10 add the same Header item, and ids 9 and 11 the same Footer item; each
            // call adds one more item to the scope.
            8 -> {
            val scope = it as LazyListScope

                scope.item { TextComponent(model = TextModel(text = MNString.fromString("Header"))) }
                Unit
                }
            9 -> {
            val scope = it as LazyListScope

                scope.item { TextComponent(model = TextModel(text = MNString.fromString("Footer"))) }
                Unit
            }
            10 -> {
            val scope = it as LazyListScope

                scope.item { TextComponent(model = TextModel(text = MNString.fromString("Header"))) }
                Unit
              }
            11 -> {
            val scope = it as LazyListScope

                scope.item { TextComponent(model = TextModel(text = MNString.fromString("Footer"))) }
                Unit
                }
            // Fills the builder in place with a title, a subtitle and two upper-cased actions;
            // only the second action carries a runner, ActionRunner(15).
            12 -> {
            val builder = it as SmallDialogBuilder

                     builder.withTitle(MNString.fromStringRes(2131887463))
                     builder.withSubtitle(MNString.fromStringRes(2131887462))
                     builder.withGutters(ActionWithTitle(MNString.fromStringRes(2131887842).withUpperCase()),
                         ActionWithTitle(MNString.fromStringRes(2131886853).withUpperCase(), ActionRunner(15)))
                     Unit
                 }
            // Ids 13 to 16, like id 4, only set a testTag string on the semantics receiver, which
            // lets UI tests find these attachment nodes.
            13 -> {
            val semantics = it as SemanticsPropertyReceiver

                    semantics.testTag = "Embedded Link Attachment"
                    Unit
                }
            14 -> {
            val semantics = it as SemanticsPropertyReceiver

                    semantics.testTag = "Media Attachment"
                    Unit
                }
            15 -> {
            val semantics = it as SemanticsPropertyReceiver

                    semantics.testTag = "Image Attachment"
                    Unit
                }
            16 -> {
            val semantics = it as SemanticsPropertyReceiver

                    semantics.testTag = "File Attachment"
                    Unit
                 }
            // Splits the draw area along the diagonal from top-right to bottom-left. The first
            // path starts at the origin and closes the top-left triangle, and the second closes
            // the bottom-right one. For a 100 by 50 area the corners are (0,0), (100,0), (0,50)
            // and then (100,0), (100,50), (0,50).
            17 -> {
            val drawScope = it as DrawScope

                     val pathGrayFilled = Path().apply {
                         lineTo(drawScope.size.width, 0f)
                         lineTo(0f, drawScope.size.height)
                         lineTo(0f, 0f)
                     }

                     // The first triangle is filled with StaticColors.black before the second is
                     // filled with white; the two share the diagonal edge, so together they cover
                     // the whole area.
                     drawScope.drawPath(pathGrayFilled, StaticColors.black)

                     val pathWhiteFilled = Path().apply {
                         moveTo(drawScope.size.width, 0f)
                         lineTo(drawScope.size.width, drawScope.size.height)
                         lineTo(0f, drawScope.size.height)
                         lineTo(drawScope.size.width, 0f)
                     }

                     drawScope.drawPath(pathWhiteFilled, StaticColors.white)
                     Unit
                 }
            // Returns the location held by the data object rather than Unit.
            18 -> {
            val locationData = it as LocationData

                     locationData.getLocation()
                 }
            19 -> {
            val model = it as JSToastData

                     // The toast call is handed to AppUtil.runOnUiThread, and this body returns
                     // Unit no matter when that block runs.
                     AppUtil.runOnUiThread {
                         WebJSHooks.executeToast(model)
                     }
                     Unit
                 }
            20 -> {
            it as SelectableFeature
                     Unit
                 }
            21 -> {
            it as Tag
                     Unit
                 }
            22 -> {
            it as Tag
                     Unit
                 }
            // Creates and returns a new CustomTextView for the given context.
            23 -> {
            it as Context

            CustomTextView(it)
            }
            // Clears the click, long-click and link-click listeners by setting each one to null;
            // the else branch does the same for any id not listed.
            24 -> {
            it as CustomTextView

             it.setOnClickListener(null)
             it.setOnLongClickListener(null)
             it.setOnLinkClickedListener(null)
             Unit
        }
            else -> {
            it as CustomTextView

         it.setOnClickListener(null)
         it.setOnLongClickListener(null)
         it.setOnLinkClickedListener(null)
         Unit
        }
        }

    }
}
