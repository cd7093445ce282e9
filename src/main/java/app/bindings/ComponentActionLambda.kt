/*
 * Implements a single `(Any?) -> Any?` function whose behaviour is fixed when the object is built,
 * by `caseIndex`. `invoke` casts `arg` and `target` to the types the selected case expects.
 * Depending on the case, it binds a view, fills a `ConstraintSet`, adds `LazyListScope` content,
 * or returns a Boolean comparison. The caller must pair each index with a matching `target` and
 * `arg`, because every case uses unchecked `as` casts, which throw `ClassCastException` on a
 * mismatch. Indices 0 to 28 have their own branches, and any other value falls into the clipping
 * branch at the end.
 */
package app.bindings

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import app.compose.bridge.ComposeLambda
import app.gamification.compose.EmptyStateItemLambda
import app.recycler.pagination.ComposeItemLambda
import app.ui.dispatch.ComponentClickDispatcher
import app.ui.lambdas.ActionCallback
import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.navigation.bottom.LegacyBottomNavigationTab
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.matchHeight
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.gamification.components.GiftCountContent
import com.syrino.android.features.gamification.data.StreakDayData
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.ui.LiveVideoAvatarView
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AutoClearedValue
import com.syrino.android.ui.utils.AutoClearedValueObserver
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IndicatorView
import com.syrino.android.ui.views.StickyToastView
import java.lang.ref.WeakReference

/**
 * Single-argument callback that runs one of several small handlers, chosen by [caseIndex],
 * against [target].
 */
class ComponentActionLambda(
    @JvmField val target: Any?,
    @JvmField val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * Cases 1, 2, 13, 26 and 28 return a Boolean directly. Every other case falls through to the
     * trailing `return Unit`, so callers that ignore the result can treat this as a plain
     * consumer.
     */
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Any `PrivateChatEvent` is accepted, but only the toggle subtype can change the
                // member's state.
                val event = arg as PrivateChatEvent
                val component = target as MemberListComponent
                val member = component.model.member
                if (event is ToggleMemberPrivateChatEvent) {
                    // Events for a different user leave the member's private-chat flag untouched.
                    if (event.userId == member.id) {
                        member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                    }
                }
                // The view is refreshed for every event in this case, even when the flag did not
                // change.
                component.refreshView()
            }

            1 -> {
                // `isAssignableFrom` is true when the `target` class is the fragment's runtime
                // class or a subclass of it. For example, a `QuizFragment` argument with
                // `QuizFragment::class.java` as target gives true.
                return (arg as MBFragment).javaClass.isAssignableFrom(target as Class<*>)
            }

            2 -> {
                // `==` calls `equals` on the referent. A cleared reference yields null, which
                // matches only when `target` is also null.
                return ((arg as WeakReference<*>).get() == target)
            }

            // Stores the measured height in pixels into the int state, so composables that read it
            // see the new value on their next recomposition.
            3 -> {
                (target as MutableIntState).intValue = (arg as LayoutCoordinates).size.height
            }

            // A null owner skips registration through the safe calls. Otherwise the owner's
            // lifecycle gets an observer that wraps the target `AutoClearedValue`.
            4 -> {
                ((arg as LifecycleOwner?))?.lifecycle?.addObserver(
                    AutoClearedValueObserver(target as AutoClearedValue<*>)
                )
            }

            // Each click on the image is forwarded to the target's `ActionCallback` through a
            // `ComponentClickDispatcher` built with 16.
            5 -> {
                ((arg as ShapeableImageView).setOnClickListener(
                    ComponentClickDispatcher(target as ActionCallback, 16)
                ))
            }

            6 -> {
                ((arg as CustomTextView).setText(
                    ((target as CollapsibleContainerComponent<*, *>).model.contentSummary)
                ))
            }

            // The ratio string is built as "width:height" from the model. A 320×240 preview, for
            // instance, yields "320:240" for the GIF view.
            7 -> {
                val component = target as GifPickerItemComponent
                ((arg as ConstraintSet)).setDimensionRatio(
                    component.binding.gifView.id,
                    component.model.previewWidth.toString() + ":" + component.model.previewHeight
                )
            }

            8 -> {
                (((arg as ConstraintSet)).let {
                    // These first three calls run in every case. The subtitle branches below then
                    // adjust the same set.
                    it.matchHeight(2131363504, 0)
                    it.connect(R.id.imageView, 1, R.id.spaceNameTextView, 1)
                    it.connect(R.id.imageView, 2, R.id.textContainer, 2)
                    val component = target as LinkComponent
                    // Without a subtitle, only the three base connections above apply.
                    if (component.model.hasSubtitle()) {
                        if (component.model.subtitleAlignment == 1) {
                            // Clears the side-2 anchor of the image set just above, so the members
                            // text can attach to that side with its own margin.
                            it.clear(R.id.imageView, 2)
                            it.connect(
                                R.id.spaceMembersTextView,
                                1,
                                R.id.imageView,
                                2,
                                component.resolveDimen(2131166588)
                            )
                            it.connect(
                                R.id.spaceMembersTextView,
                                3,
                                ConstraintLayout.LayoutParams.PARENT_ID,
                                3,
                                component.resolveDimen(2131166364)
                            )
                        } else {
                            // In this branch the image keeps its side-2 link to the text
                            // container. Its side-4 anchor is cleared so the members text can
                            // attach there instead.
                            it.connect(R.id.imageView, 2, R.id.textContainer, 2)
                            it.clear(R.id.imageView, 4)
                            it.connect(R.id.spaceMembersTextView, 1, R.id.imageView, 1)
                            it.connect(R.id.spaceMembersTextView, 3, R.id.imageView, 4)
                        }
                    }
                })
            }

            9 -> {
                val unlock = arg as MNAction
                // A new dialog is built on each call, and actions are added in the order
                // `dialogActions` lists them.
                val builder = SmallDialogBuilder()
                for (action in (target as ProgressButtonComponent).dialogActions) {
                    builder.addAction(action)
                }
                builder.show()
                // `unlock.run()` is called right after `show()` returns. It does not wait for the
                // user to pick an action.
                unlock.run()
            }

            10 -> {
                ((arg as ConstraintSet)).let {
                    val component = target as HorizontalSplitContainerComponent
                    // Each of the three containers gets a weight that `ColumnWidth` derives from
                    // the same `model.weight`.
                    component.constrainContainer(
                        it,
                        component.binding.leftComponentContainer,
                        ColumnWidth.getLeftWeight(component.model.weight)
                    )
                    component.constrainContainer(
                        it,
                        component.binding.centerComponentContainer,
                        ColumnWidth.getCenterWeight(component.model.weight)
                    )
                    component.constrainContainer(
                        it,
                        component.binding.rightComponentContainer,
                        ColumnWidth.getRightWeight(component.model.weight)
                    )
                }
            }

            // Loads the model's background image URL into the thumbnail view passed in.
            11 -> {
                (((arg as ThumbnailView)).loadThumbnail(
                    (target as VerticalSplitContainerComponent).model.backgroundImageUrl
                ))
            }

            12 -> {
                ((arg as LiveVideoAvatarView).let {
                    val component = target as SpaceHeaderComponent
                    // The aspect ratio is set first because the height computed next divides by
                    // it.
                    it.aspectRatio = component.model.onlineLiveSpace.aspectRatio
                    // Portrait spaces scale the base dimension by `1 / aspectRatio`, and other
                    // spaces use it unchanged. For example, 300 px at ratio 0.75 gives 400 px in
                    // portrait, and `toInt` drops any fraction.
                    it.setFixedHeight(
                        if (component.model.onlineLiveSpace.isPortrait) ((component.resolveDimen(
                            2131166754
                        ) / it.aspectRatio).toInt()) else component.resolveDimen(2131166754)
                    )
                    it.shouldUseLowDefinition = true
                    it.surfaceBackgroundColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
                    it.borderColor = component.model.space.overrideTheme.headerColor
                    it.fallbackAvatar = component.model.onlineLiveSpace.parentTag.avatarUrl
                    it.mediaUri = Uri.parse(component.model.onlineLiveSpace.url)
                    it.livespaceId = component.model.onlineLiveSpace.id
                    // The player is started after the URI and id are set. Muting and
                    // `updateLayout` follow, so the layout pass sees the final configuration.
                    it.initializePlayer(Uri.parse(component.model.onlineLiveSpace.url))
                    it.mute = true
                    it.updateLayout()
                })
            }

            13 -> {
                // Two renderer entries count as the same when their keys are equal, whatever else
                // they hold.
                return (((arg as DrilldownRendererData<*>)).key == (target as DrilldownRendererData<*>).key)
            }

            14 -> {
                // The resource string is filled with the owning space's name and the card
                // location. The location is cut to 25 characters with an ellipsis by `StringUtil`.
                val card = target as PostCard
                ((arg as MNStringBuilder).append(
                    2131886304,
                    card.owningSpaceTag.name,
                    StringUtil.truncateTextWithEllipsis(card.location, 25)
                ))
            }

            // Adds one lazy-list item whose content comes from the target `QuizResultsComposite`
            // through `ComposeLambda` with case 8.
            15 -> {
                (arg as LazyListScope).item(
                    content = composableLambdaInstance(
                        -323792708,
                        true,
                        ComposeLambda(target as QuizResultsComposite, 8)
                    ) as @Composable LazyItemScope.() -> Unit
                )
            }

            16 -> {
                val scope = arg as LazyListScope
                val component = target as PageableComposeRecyclerComponent<Any?>
                val pageableModel = component.model.pageableModel
                // List-backed models hand their item list straight to `items`. Other models are
                // sized by `count`, and `ComposeItemLambda` renders each index from the component
                // and model.
                if (pageableModel is ListIndexablePageableModel<*>) {
                    scope.items(pageableModel.items) { item ->
                        component.ItemContent(item)
                    }
                } else {
                    scope.items(
                        pageableModel.count,
                        itemContent = composableLambdaInstance(
                            1077965524,
                            true,
                            ComposeItemLambda(component, pageableModel, 0)
                        ) as @Composable LazyItemScope.(Int) -> Unit
                    )
                }
            }

            17 -> {
                (((arg as StickyToastView)).let {
                    val component = target as RecyclerComponent
                    // Style, title, icon and spinner are all reapplied from the model on each
                    // call.
                    it.setStyle(component.model.floatingBadgeStyle)
                    it.setTitle(
                        component.model.floatingBadgeText
                            .get(it.context)
                    )
                    val iconRes = component.model.floatingBadgeIconRes
                    // When no icon resource is set, the right icon is cleared, so an icon from an
                    // earlier binding does not stay visible.
                    if (iconRes != null) {
                        it.setRightIcon(iconRes)
                    } else {
                        it.clearRightIcon()
                    }
                    it.toggleSpinner(component.model.showFloatingBadgeSpinner)
                })
            }

            18 -> {
                (((arg as LazyListScope)).let {
                    val component = target as SimpleComposeRecyclerComponent<Any?>
                    // Header and footer are optional. When present, they add their content before
                    // and after the items, and a null one adds nothing.
                    component.model.header?.invoke(it)
                    it.items(component.model.items) { item ->
                        component.ItemContent(item)
                    }
                    component.model.footer?.invoke(it)
                })
            }

            19 -> {
                (((arg as IndicatorView)).let {
                    // These fixed colour and size values are set before the style branch. `NONE`
                    // keeps them but adds no bullet or count.
                    it.innerColorStyle = 8
                    it.outerColorStyle = 1
                    it.size = 1
                    // `COUNT` carries its own style and count. `BULLET` uses style 1 with a bullet
                    // mark.
                    when (val indicatorStyle = (target as LegacyBottomNavigationTab).indicatorStyle) {
                        LegacyBottomNavigationTab.IndicatorStyle.BULLET -> {
                            it.setStyle(1)
                            it.setBullet()
                        }

                        is LegacyBottomNavigationTab.IndicatorStyle.COUNT -> {
                            it.setStyle(indicatorStyle.style)
                            it.setCount(indicatorStyle.count)
                        }

                        LegacyBottomNavigationTab.IndicatorStyle.NONE -> {}
                    }
                })
            }

            20 -> {
                val fragment = target as SolmeBexFragment
                // The image path is requested at the screen width and a height taken from a
                // dimension resource, cropped. While it loads, a colour drawable chosen by dark or
                // light theme is shown.
                fragment.binding.backgroundImageView.load(
                    ImgUtil.generateImagePath(
                        fragment.primarySpaceContext.backgroundImageUrl,
                        Config.getScreenWidth(fragment.viewContext),
                        fragment.resolveDimen(2131167176),
                        ImageScale.CROP
                    ),
                    ColorDrawable(
                        fragment.resolveColor(
                            ifDarkLight(
                                2131099877,
                                2131100642
                            )
                        )
                    )
                )
            }

            // The Boolean argument decides whether the quiz action button's model is marked
            // enabled.
            21 -> {
                (((target as QuizFragment).actionButton).model).markEnabled(
                    arg as Boolean
                )
            }

            22 -> {
                val adapter = target as LogsFragment.LogsAdapter
                @Suppress("UNCHECKED_CAST")
                val logs = arg as List<Nothing>
                // The whole list is replaced, and `notifyDataSetChanged` rebinds every row because
                // no finer-grained change is reported.
                adapter.logs = logs
                adapter.notifyDataSetChanged()
            }

            23 -> {
                (((arg as LazyListScope)).let {
                    val model = target as GiftsCountModel
                    // One lazy item is added per gift definition id, in the map's key order. Each
                    // item reads its count from the shared model.
                    val gifts = model.giftCountByDefinitionId.keys.toList()
                    it.items(gifts) { definitionId ->
                        GiftCountContent(definitionId, model)
                    }
                })
            }

            // Tests can tell the two day states apart by this tag, which depends only on the
            // `credited` flag.
            24 -> {
                ((arg as SemanticsPropertyReceiver)).testTag = (if ((target as StreakDayData).credited) {
                    "Streak Day Credited"
                } else {
                    "Streak Day Uncredited"
                })
            }

            25 -> {
                // The argument is ignored here. The broadcast is started for the discovery
                // fragment's current space.
                LiveBroadcastActivity.Companion.startForCaster(
                    (target as DiscoveryFragment).space
                )
            }

            26 -> {
                val data = arg as CurrentUserEmojiReactionData
                val other = target as CurrentUserEmojiReactionData
                // Two reactions match only when both the targetable id and the base emoji are
                // equal.
                return data.targetableId == other.targetableId && data.baseEmoji == other.baseEmoji
            }

            // Adds one lazy-list item that shows the target `MNString` through
            // `EmptyStateItemLambda`.
            27 -> {
                (arg as LazyListScope).item(
                    content = composableLambdaInstance(
                        1126984478,
                        true,
                        EmptyStateItemLambda(target as MNString)
                    ) as @Composable LazyItemScope.() -> Unit
                )
            }

            28 -> {
                // Returns true only for entries whose key is absent from `existingFields`. This
                // lets a filter keep just the fields not already present.
                return !(target as ExternalRequestAccess).existingFields.containsKey((arg as Map.Entry<*, *>).key)
            }

            else -> {
                ((arg as ContentDrawScope)).let {
                    // The diameter is converted to pixels with the draw scope's density and then
                    // doubled. For example, 10 dp at density 2 gives 20 px, and doubled 40 px.
                    val indicatorDiameter = ((target as SingleAvatarSize).indicatorDiameter)
                    val indicatorDiameterPx = with(it) { indicatorDiameter.toPx() } * 2
                    // The oval spans a square from the origin to that doubled size, so the clip is
                    // a circle touching the top-left corner.
                    val path = Path()
                    path.addOval(
                        Rect(
                            Offset.Zero,
                            Offset(indicatorDiameterPx, indicatorDiameterPx)
                        )
                    )
                    // Draw the content only inside the circle of twice the indicator diameter
                    it.clipPath(path, ClipOp.Intersect) {
                        // The content is drawn inside the `clipPath` block, so nothing outside the
                        // circle is painted.
                        it.drawContent()
                    }
                }
            }
        }
        // All cases that do not return earlier end here with `Unit`.
        return Unit
    }
}
