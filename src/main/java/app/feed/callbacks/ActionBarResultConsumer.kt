/*
 * Acts on the MoreMenuResult picked from one of an action bar's more menus and does the matching
 * work on that bar's post. Kind 0 serves the root menu and kind 1 the menu for a post still
 * processing, as ActionBarClickListener sets them up. The same menuAction id can mean different
 * work under each kind, and ids not listed here are ignored. The argument has to be a
 * MoreMenuResult; any other value fails the cast with ClassCastException.
 */
package app.feed.callbacks

import actions.ActionConsumer
import actions.ActionSwitch
import app.feed.suggestions.MultiActionCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

internal class ActionBarResultConsumer(
    private val component: ActionBarComponent,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val actionBar = component
        val result = o as MoreMenuResult
        when (kind) {
            0 -> {
                // Menu action ids as reported by MoreMenuResult
                when (result.menuAction) {
                    // Action 13 reuses the add-reaction hook that a member's tap on the action bar
                    // calls.
                    13 -> {
                        val model = actionBar.model as ActionBarModel
                        model.onAddReactionClick?.invoke()
                    }

                    6 -> {
                        PostFragment.fromPostCard(actionBar.model.postCardModel).show()
                    }

                    // Action 1 calls renderAndPopulate on this same bar.
                    1 -> {
                        actionBar.renderAndPopulate()
                    }
                }
            }

            else -> {
                when (result.menuAction) {
                    6 -> {
                        // Articles are edited through WebUiNavigator; every other card type opens
                        // PostFragment, as action 6 does in the root menu.
                        if (actionBar.model.postCardModel is ArticleCard) {
                            WebUiNavigator.inNetwork()
                                .editArticle(actionBar.model.postCardModel as ArticleCard)
                                .show()
                        } else {
                            PostFragment.fromPostCard(actionBar.model.postCardModel).show()
                        }
                    }

                    7 -> {
                        // The deletion is wrapped in ActionCallback kind 3 so it can either run
                        // directly or be handed to the event dialog.
                        val deleteAction: MNAction = ActionCallback(actionBar, 3)
                        // Event cards first get the single-versus-all-instances dialog, and both
                        // callbacks passed to it receive the event card; every other card runs the
                        // deletion at once.
                        if (actionBar.model.postCardModel is EventCard) {
                            val postCardModel = actionBar.model.postCardModel
                            val eventInstance = postCardModel as EventCard
                            DialogUtil.showSingleVsAllInstanceDialog(
                                3,
                                false,
                                MultiActionCallback(eventInstance, deleteAction, 10),
                                EventCardDialogAction(eventInstance, 0)
                            )
                        } else {
                            deleteAction.run()
                        }
                    }

                    11 -> {
                        // The dark loading dialog is shown before moveToDraft starts, so it is up
                        // while the move runs; the component itself goes in as the first argument.
                        LoadingDialog.showDark()
                        actionBar.model.postCardModel.moveToDraft(
                            actionBar,
                            ActionSwitch(20),
                            ActionConsumer(22)
                        )
                    }

                    12 -> {
                        // Action 12 opens the configured native video FAQ link in a browser.
                        AppUtil.launchBrowser(AppConfig.nativeVideoFaqLink)
                    }
                }
            }
        }
    }
}
