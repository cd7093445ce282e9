/*
 * Handles quiz back and next buttons. Id 0 steps back one question. Any other id shows a
 * keep-going dialog when the current answer is correct, and otherwise steps forward; each step
 * updates the index, moves the pager and refreshes the next button.
 */
package app.actions6

import app.actions3.IndexedAction
import app.actions4.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable

internal class QuizNavigationConsumer(
    private val fragment: QuizFragment,
    private val id: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(data: Any?) {
        val fragment = fragment
        // The cast fails at once if the consumer gets anything but a ButtonModel.
        val model = data as ButtonModel

        when (id) {
            0 -> model.run {
                // The decrement sits inside the safe call, so when viewPagerLayout is null the
                // index stays the same, though refreshNextButton still runs. From index 3, the
                // pager scrolls smoothly to 2.
                fragment.viewPagerComponent.viewPagerLayout?.setCurrentItem(--fragment.currentQuestionIndex, true)
                fragment.refreshNextButton()
            }

            else -> model.run {
                // On a correct answer the index does not move; the dialog's two gutter actions
                // decide what happens next.
                if (fragment.isCurrentQuestionCorrect) SmallDialogBuilder()
                    .withTitle(MNString.fromStringRes(R.string.question_was_correct_keep_going, fragment.quizModel().getSiloName()))
                    .withGutters(
                        ActionWithTitle(R.string.lets_go, IndexedAction(13)),
                        ActionWithTitle(R.string.dont_stop_now, DispatchAction(DispatchAction(fragment, 23), 22))
                    )
                    .show() else {
                    fragment.viewPagerComponent.viewPagerLayout?.setCurrentItem(++fragment.currentQuestionIndex, true)
                    fragment.refreshNextButton()
                }
            }
        }
    }

}
