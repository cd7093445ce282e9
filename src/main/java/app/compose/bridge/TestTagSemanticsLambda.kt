/*
 * Serves many call sites from one function type, with the branch fixed by caseIndex at
 * construction. Most branches set a semantics test tag; others render a component, build a CSS
 * font rule, test a weak reference, size a grid item or redact a regex match. The return type
 * depends on the branch: Unit, String, Boolean or GridItemSpan.
 */
package app.compose.bridge

import android.view.View
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.bindings.CallToActionButtonState
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.redact
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.lang.ref.WeakReference

/** Single-argument lambda whose behaviour is selected by [caseIndex]. */
class TestTagSemanticsLambda(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    /**
     * The input is cast to the type the branch expects, so a wrong input type throws
     * ClassCastException.
     */
    override fun invoke(input: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                (input as SemanticsPropertyReceiver).testTag = "Text Field Component"
                Unit
            }
            1 -> {
                (input as SemanticsPropertyReceiver).testTag = "Title Component"
                Unit
            }
            2 -> {
                (input as SemanticsPropertyReceiver).testTag = "Title Component Leading Group"
                Unit
            }
            3 -> {
                (input as SemanticsPropertyReceiver).testTag = "Title Component Center Group"
                Unit
            }
            4 -> {
                (input as SemanticsPropertyReceiver).testTag = "Title Component Trailing Group"
                Unit
            }
            // Renders and populates the component as a side effect, then returns Unit.
            5 -> {
                (input as BaseComponent<*, *>).renderAndPopulate()
                Unit
            }
            6 -> {
                input as CallToActionButtonState
                Unit
            }
            7 -> {
                (input as SemanticsPropertyReceiver).testTag = "Promo card price tile title"
                Unit
            }
            8 -> {
                (input as SemanticsPropertyReceiver).testTag = "Promo card price tile subtitle"
                Unit
            }
            9 -> {
                input as View
                Unit
            }
            // For a weight named Bold this yields font-family Mulish-Bold and a src of
            // fonts/Bold.ttf in the assets. trimIndent drops the blank first and last lines and
            // the shared indentation.
            10 -> {
                // CSS @font-face rule for the bundled font of this weight
                val weight = input as FontWeights
                ("\n        @font-face {\n            font-family: Mulish-" + weight.name +
                    ";\n            src: url(file:///android_asset/fonts/" + weight.name +
                    ".ttf);\n        }\n        ").trimIndent()
            }
            // Returns true once the referent has been cleared or collected.
            11 -> {
                (input as WeakReference<*>).get() == null
            }
            12, 13, 14, 15, 16, 17, 18, 19, 20, 21 -> {
                input as Long
                Unit
            }
            22, 23, 24, 25, 26, 27 -> {
                // Six case indices share this; maxLineSpan makes the item fill a whole grid row.
                GridItemSpan((input as LazyGridItemSpanScope).maxLineSpan)
            }
            else -> {
                (input as MatchResult).value.redact()
            }
        }
    }
}
