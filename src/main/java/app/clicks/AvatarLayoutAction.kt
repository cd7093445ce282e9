/*
 * Runs one of six view jobs, picked by kind, on an argument whose type depends on that kind, with
 * binding and canChat reused as a general payload and flag. Kinds 0 and 1 edit a ConstraintSet,
 * kind 2 draws in a ContentDrawScope, kind 3 sets semantics, kind 4 loads an image view, and any
 * other kind finishes handling a deep link result. Each branch casts both the argument and binding
 * to what it needs, so a mismatched kind throws ClassCastException.
 */
package app.clicks

import actions.DeepLinkResultAction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.semantics.setExpanded
import com.syrino.android.ui.components.semantics.setSemanticPosition
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.AsyncShapeableImageView
import timber.log.Timber

class AvatarLayoutAction(
    val canChat: Boolean,
    val binding: Any?,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Builds the drawing action, kind 2, with the avatar sizes as payload and canChat deciding
     * whether the cutout is cleared.
     */
    constructor(avatarSize: BiAvatarSize, canChat: Boolean) : this(canChat, avatarSize, 2)

    override fun invoke(constraintSet: Any?) {
        // kind selects which of the layout actions runs
        when (kind) {
            0 -> {
                constraintSet as ConstraintSet
                binding as ComponentAvatarDetailBinding

                // With the flag set the secondary button spans the full width, pinned to the
                // parent's right edge; otherwise it takes half the width and its right constraint
                // is removed.
                if (canChat) {
                    constraintSet.connect(binding.secondaryButton.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    constraintSet.constrainPercentWidth(binding.secondaryButton.id, 1f)
                } else {
                    constraintSet.constrainPercentWidth(binding.secondaryButton.id, 0.5F)
                    constraintSet.clear(binding.secondaryButton.id, ConstraintSet.RIGHT)
                }
            }
            1 -> {
                constraintSet as ConstraintSet
                val linkBinding: ComponentLinkBinding = (binding as LinkComponent).binding
                // The fixed view id is pinned on all four sides to either the left image or the
                // right icon, so it takes that view's bounds.
                val id = (if (canChat) linkBinding.leftImage else linkBinding.rightIcon).id
                constraintSet.connect(2131363327, ConstraintSet.TOP, id, ConstraintSet.TOP)
                constraintSet.connect(2131363327, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT)
                constraintSet.connect(2131363327, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
                constraintSet.connect(2131363327, ConstraintSet.LEFT, id, ConstraintSet.LEFT)
            }
            2 -> with(constraintSet as ContentDrawScope) {
                val sizes = binding as BiAvatarSize
                val avatarPx = sizes.avatarSize.toPx()
                val path = Path()
                // Content is clipped to a circle of avatarSize across, anchored at the top-left
                // corner.
                path.addOval(Rect(Offset.Zero, Offset(avatarPx, avatarPx)))
                clipPath(path, ClipOp.Intersect) {
                    this@with.drawContent()
                }
                if (canChat) {
                    // Clears a circle around the second avatar so the two avatars stay apart
                    val rect = if (layoutDirection == LayoutDirection.Rtl) {
                        // For example, with totalSize 40, avatarSize 24 and spacing 4,
                        // left-to-right gives start 12 and a rect from (12,12) to (40,40), while
                        // right-to-left gives left -16 and x running from -16 to 12 with the same
                        // y. Either way the cleared circle is avatarSize plus spacing across, here
                        // 28.
                        val left = -(sizes.totalSize.toPx() - avatarPx)
                        Rect(
                            Offset(left, (sizes.totalSize - (sizes.spacing + sizes.avatarSize)).toPx()),
                            Offset(sizes.spacing.toPx() + avatarPx + left, sizes.totalSize.toPx())
                        )
                    } else {
                        val start = (sizes.totalSize - (sizes.spacing + sizes.avatarSize)).toPx()
                        Rect(
                            Offset(start, start),
                            Offset(sizes.totalSize.toPx(), sizes.totalSize.toPx())
                        )
                    }
                    val cutout = Path()
                    cutout.addOval(rect)
                    // BlendMode.Clear erases the content already drawn under the oval, leaving
                    // transparent pixels rather than painting black.
                    drawPath(cutout, Color.Black, blendMode = BlendMode.Clear)
                }
            }
            3 -> {
                val receiver = constraintSet as SemanticsPropertyReceiver
                // Here canChat is reused as the expanded state, and binding must be a
                // SolmeBexCollectionState.
                receiver.setExpanded(canChat)
                receiver.setSemanticPosition((binding as SolmeBexCollectionState).position)
            }
            4 -> {
                val view = constraintSet as AsyncShapeableImageView
                // The flag picks circle or square, and binding must be the image address string to
                // load.
                view.shape = if (canChat) SingleAvatarShape.CIRCLE else SingleAvatarShape.SQUARE
                view.load(binding as String)
            }
            else -> {
                val result = constraintSet as DeepLinkResult
                Timber.d("Clearing deferred Intent.")
                // The deferred intent is dropped and the loading dialog closed before either
                // branch, so this happens whether the result succeeded or not.
                LaunchManager.pendingIntent = null
                LoadingDialog.close()
                @Suppress("UNCHECKED_CAST")
                val function = binding as (DeepLinkResult) -> Unit
                // Only with the flag set does a failed result show an error dialog first, handing
                // the callback and result to a DeepLinkResultAction of kind 9; success, or a
                // cleared flag, calls the callback at once.
                if (canChat && !result.isSuccess) {
                    DialogUtil.showError(result.originalError, DeepLinkResultAction(function, result, 9))
                } else {
                    function(result)
                }
            }
        }
    }
}
