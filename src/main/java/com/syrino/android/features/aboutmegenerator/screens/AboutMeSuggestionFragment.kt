package com.syrino.android.features.aboutmegenerator.screens

import android.os.Bundle
import app.callbacks.dispatch.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.usecases.GenerateAboutMe
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * Asks the member the About Me questions and lets the AI write the About Me text from the
 * answers. The generated text is stored on the member and the interaction id is this screen's
 * result.
 */
class AboutMeSuggestionFragment : FullComponentFragment(), DisableSpaceContext {

    val questions = lazy { getArgumentSafe("questions", AboutMeQuestions()) }

    /** One text field per question, tagged with the question's key. */
    val questionComponents = ArrayList<EditComponent>()

    val aboutMeUseCase = GenerateAboutMe()

    /** True while the text is being generated, so a second tap sends nothing. */
    var submitting = false

    /** The same flag under the name the request's end clears (app/feed/suggestions/MultiActionCallback 9). */
    var isRequestPending: Boolean by this::submitting

    private val headerTitle = TitleComponent(TitleModel())
    private val submitButton = ButtonComponent(ButtonModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        headerTitle.model.configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .setTitle(R.string.ask_ai_to_write_about_me)
        headerTitle.attachToFragment(this)

        questionComponents.clear()
        questions.value.questions.forEach { question ->
            val component = EditComponent(EditModel())
            component.model.apply {
                dataTag = question.key
                // The question itself is the field's hint
                setHintText(MNString.fromString(question.question))
                setInputText(MNString.fromString(questions.value.getAnswer(question.key)))
            }
            component.withDefaultHorizontalMargins()
            questionComponents.add(component)
            addBodyComponent(component)
        }

        submitButton.withDefaultHorizontalMargins()
        submitButton.model.apply {
            buttonText = MNString.fromStringRes(R.string.ask_ai_to_write_about_me)
            onClickHandler = { SwitchConsumer(this@AboutMeSuggestionFragment, 12).accept(this) }
        }
        addBodyComponent(submitButton)
    }

    companion object {
        @JvmStatic
        fun create(questions: AboutMeQuestions): AboutMeSuggestionFragment {
            val fragment = AboutMeSuggestionFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("questions", questions as Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }
}
