/*
 * Dispatches on the constructor's kind to run one of many small single-argument bodies, so one
 * Function1 type can stand in for a semantics block, a graphics-layer block, a badge bar click
 * handler or a badge view setup. Most kinds cast the argument to SemanticsPropertyReceiver and set
 * a fixed test tag that UI tests use to find an element. Every branch except 16 and 25 returns
 * Unit. The caller must pair each kind with the argument type its branch casts to, because a
 * mismatch throws ClassCastException when invoked.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import coil.compose.AsyncImagePainter

import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.models.Person
import com.syrino.android.features.badges.dialogs.MiriNorPopup
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.views.BadgeView

/**
 * Shared single-argument lambda bodies; [kind] selects which one runs.
 */
class ProfileScreenSemanticsLambda(val kind: Int) : (Any?) -> Any? {

    /**
     * Kind is fixed for each instance, so an instance always runs the same branch; any kind
     * outside 0 to 28 falls to the else branch.
     */
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                // Kinds 0 and 11 set the same "Cover Photo" tag, and kinds 1 and 3 both set
                // "Personal Links Section", so tests that match on one of these strings find
                // whichever element used either kind.
                val semantics = obj as SemanticsPropertyReceiver
                semantics.testTag = "Cover Photo"
            }
            1 -> {
                val semantics2 = obj as SemanticsPropertyReceiver
                semantics2.testTag = "Personal Links Section"
            }
            2 -> {
                val it = obj as Person
            }
            3 -> {
                val semantics3 = obj as SemanticsPropertyReceiver
                semantics3.testTag = "Personal Links Section"
            }
            4 -> {
                val semantics4 = obj as SemanticsPropertyReceiver
                semantics4.testTag = "Events Section"
            }
            5 -> {
                val semantics5 = obj as SemanticsPropertyReceiver
                semantics5.testTag = "Chat Button"
            }
            6 -> {
                val semantics6 = obj as SemanticsPropertyReceiver
                semantics6.testTag = "Recognize Button"
            }
            7 -> {
                val semantics7 = obj as SemanticsPropertyReceiver
                semantics7.testTag = "Flex Spaces Section"
            }
            8 -> {
                val it2 = obj as Person
            }
            9 -> {
                val semantics8 = obj as SemanticsPropertyReceiver
                semantics8.testTag = "Mini Bio Section"
            }
            10 -> {
                val model = obj as BadgeBarItemModel
                // Handles a badge bar tap by opening the popup for the tapped item's id, which the
                // popup's create call receives as given.
                MiriNorPopup.create(model.id).show()
            }
            11 -> {
                val semantics9 = obj as SemanticsPropertyReceiver
                semantics9.testTag = "Cover Photo"
            }
            12 -> {
                val semantics10 = obj as SemanticsPropertyReceiver
                semantics10.testTag = "About Me Section"
            }
            13 -> {
                val semantics11 = obj as SemanticsPropertyReceiver
                semantics11.testTag = "Ambassador Section"
            }
            14 -> {
                val semantics12 = obj as SemanticsPropertyReceiver
                semantics12.testTag = "Referred By Section"
            }
            15 -> {
                val semantics13 = obj as SemanticsPropertyReceiver
                semantics13.testTag = "Referred Members Section"
            }
            // This kind maps a number instead of setting a property, so its caller gets an Int
            // back, for example 21 becomes 42; Int overflow wraps, so Int.MAX_VALUE gives -2.
            16 -> return (obj as Int) * 2
            17 -> {
                val semantics14 = obj as SemanticsPropertyReceiver
                semantics14.testTag = "Conversation List Item"
            }
            18 -> {
                val semantics15 = obj as SemanticsPropertyReceiver
                semantics15.testTag = "Conversation List Item Subtitle"
            }
            19 -> {
                val semantics16 = obj as SemanticsPropertyReceiver
                semantics16.testTag = "Conversation List Item Title"
            }
            20 -> {
                val layerScope = obj as GraphicsLayerScope
                // Offscreen compositing draws the layer's content into its own buffer before
                // putting it on screen, so blend effects inside the layer act only on that content
                // and not on what lies behind it.
                layerScope.compositingStrategy = CompositingStrategy.Offscreen
            }
            21 -> {
                val semantics17 = obj as SemanticsPropertyReceiver
                semantics17.testTag = "Conversation List Item Activity Indicator"
            }
            22 -> {
                val view = obj as BadgeView
            }
            23 -> {
                val badgeView = obj as BadgeView
                // Sets up the badge view with a tiny live badge; the two boolean arguments are
                // passed to createLiveBadge as given.
                badgeView.setBadgeModel(BadgeModel.createLiveBadge(BadgeSize.TINY, true, true))
            }
            24 -> {
                val layout = obj as Placeable.PlacementScope?
            }
            25 -> {
                // Returns the painter state unchanged, null included, so this kind works as an
                // identity mapping for image loading states.
                val state = obj as AsyncImagePainter.State?
                return state
            }
            26 -> {
                val layout2 = obj as Placeable.PlacementScope?
            }
            27 -> {
                val it3 = obj as LinkInfo
            }
            28 -> {
                val it4 = obj as LinkInfo
            }
            else -> {
                val it5 = obj as EmojiReactionData
            }
        }
        // All branches that only set a property or show something end here and return Unit.
        return Unit
    }
}
