/*
 * Shows quiz results as one recycler component: a header built from the model's score fields, an
 * optional footer, and one QuizResultsItemComponent per QuizQuestionAnswers in model.data. All
 * configuration happens in onSetupComponents, which fills the recycler's model and then adds the
 * recycler as a child. The render and populate hooks are empty. Scroll checks are answered by the
 * recycler's model.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.features.quiz.data.QuizQuestionAnswers
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class QuizResultsComposite(
    model: QuizResultsModel
) : BaseCompositeComponent<QuizResultsComposite, QuizResultsModel>(model) {

    /**
     * Created with an empty model at construction; header, footer, binder and items are supplied
     * in onSetupComponents.
     */
    val recycler = SimpleComposeRecyclerComponent(SimpleComposeRecyclerModel<QuizQuestionAnswers>())

    fun canScrollDown(): Boolean = recycler.model.canScrollDown()

    fun canScrollUp(): Boolean = recycler.model.canScrollUp()

    override fun onSetupComponents() {
        recycler.model.apply {
            // The header is a lambda, so model values and the title (resolved against viewContext)
            // are read when the recycler invokes it, not at setup.
            header = {
                quizResultsHeader(
                    model.title.get(this@QuizResultsComposite.viewContext),
                    model.totalCorrect,
                    model.total,
                    model.score,
                    model.passScore,
                    model.passOrFail,
                    model.shouldShowPassCriteria
                )
            }

            // The footer is assigned only when the model has one; otherwise the recycler's footer
            // is left untouched.
            model.footer?.let { footerComponent ->
                footer = { footerComponent }
            }

            componentBinders.register(object : ComponentBinder<QuizQuestionAnswers, QuizResultsItemComponent> {
                // Accepting every item makes this the binder for all rows.
                override fun canBind(data: QuizQuestionAnswers): Boolean = true

                override fun createComponent(): QuizResultsItemComponent {
                    // Each component starts with an empty model and receives its data in
                    // populateComponent.
                    return QuizResultsItemComponent(QuizResultsItemModel())
                }

                override fun populateComponent(component: QuizResultsItemComponent, data: QuizQuestionAnswers) {
                    // Each row is told the total question count (model.data.size) and whether to
                    // reveal the correct answer.
                    component.model.updateFromData(
                        data = data,
                        numberOfQuestions = model.data.size,
                        shouldShowCorrect = model.shouldShowCorrectAnswer,
                    )
                }
            })

            // Items are added after the binder is registered, so a binder exists for them.
            addItems(model.data)
        }

        // The configured recycler is this composite's only child.
        addComponent(recycler)
    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
    }
}
