/*
 * Adapts a two-argument edit callback (an EditModel and a second value) to the
 * InternalQuestionAnswerModel of the composite given at construction. Kind 0 treats the second
 * value as new answer text, and any other kind treats it as a focus event.
 */
package consumers2

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerComposite
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel

import java.io.Serializable

// kind 0 forwards answer text changes, any other kind forwards focus events to the composite's model.
class AnswerConsumer(@JvmField val composite: InternalQuestionAnswerComposite, @JvmField val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(o: Any?, o1: Any?) {
        // The EditModel argument is cast, but both branches act only on the composite's model.
        val model = o as EditModel?
        when (kind) {
            0 -> {
                val answer = o1 as String?
                val model = composite.model as InternalQuestionAnswerModel
                // A null answer throws NullPointerException here.
                model.signalAnswerChanged(answer!!)
            }
            else -> {
                val focus = o1 as Boolean?
                val model = composite.model as InternalQuestionAnswerModel
                model.signalOnFocus()
            }
        }
    }
}
