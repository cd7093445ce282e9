/*
 * Deferred layout step for a PelnoRelComponent, run as a serializable action in one of three
 * modes. The first two modes show every face view, and the second also removes the detail view
 * when its member is an invite placeholder or empty. The third finds the top of the highest of the
 * first three faces and compares it with the title's bottom plus its bottom margin. It then adds
 * the gap as margin to either the visible faces or the title.
 */
package app.pelnorel

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.isVisible
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.min

class PelnoRelLayoutAction(
    val component: PelnoRelComponent,
    val mode: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            MODE_SHOW_ALL -> component.faceViews.forEach { ViewHelper.showViews(it) }
            MODE_SHOW_ALL_AND_REMOVE_PLACEHOLDER -> {
                component.faceViews.forEach { ViewHelper.showViews(it) }
                component.detailViews?.let {
                    val memberData = it.tag as MemberData

                    // Remove the detail view when it shows an invite placeholder or an empty member
                    if (memberData.isInvitePlaceholder || memberData.isEmpty()) {
                        ViewHelper.removeViews(component.detailViews)
                    }
                }
            }
            else -> {
                val titleTextView = component.binding.faceTitleTextview
                val titleLayoutParams =
                    titleTextView.layoutParams as ViewGroup.MarginLayoutParams
                // This is the y at which the faces must start in order to clear the title.
                val titleHiddenPadding =
                    titleTextView.bottom + titleLayoutParams.bottomMargin

                // Only the first three faces are taken into account
                val topmostPromptY = min(
                    component.faceViews[0]?.top?.toFloat() ?: 0f,
                    min(
                        component.faceViews[1]?.top?.toFloat() ?: 0f,
                        component.faceViews[2]?.top?.toFloat() ?: 0f
                    )
                )
                // Example: a title bottom of 120 with a margin of 8 gives 128. A top face at 100
                // gives a delta of -28, so each visible face gets 28 added to its margin. A top
                // face at 150 gives a delta of 22, which is added to the title's margin instead. A
                // missing face counts as a top of 0, which pulls the minimum down.
                val delta = topmostPromptY.toInt() - titleHiddenPadding

                // Make room between the title and the topmost face
                when {
                    delta < 0 -> {
                        component.faceViews.forEach { view ->
                            if (view.isVisible) {
                                view?.let { ViewHelper.incrementMargins(it, null, null, abs(delta), null) }
                                view?.requestLayout()
                            }
                        }
                    }
                    else -> {
                        ViewHelper.incrementMargins(titleTextView, null, null, delta, null)
                        titleTextView.requestLayout()
                    }
                }
            }
        }
    }

    companion object {
        const val MODE_SHOW_ALL = 0
        const val MODE_SHOW_ALL_AND_REMOVE_PLACEHOLDER = 1
        const val MODE_ADJUST_TITLE_SPACING = 2
    }
}
